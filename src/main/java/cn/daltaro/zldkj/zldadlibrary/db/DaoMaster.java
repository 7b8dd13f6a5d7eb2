/*
 * Describes the ad database's schema for greenDAO. The constructor registers both DAO classes, and
 * every new DaoSession copies their configurations; OpenHelper creates both tables when the
 * database is first made.
 */
package cn.daltaro.zldkj.zldadlibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/** The ad library's database schema (ad rules and ad records) and its sessions. */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed both to the master and to OpenHelper; after a schema change, raising it is what makes
     * the open helper run its upgrade.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db, boolean ifNotExists) {
        AdRuleConfigBeanDao.createTable(db, ifNotExists);
        AdRecordBeanDao.createTable(db, ifNotExists);
    }

    public static void dropAllTables(Database db, boolean ifExists) {
        AdRuleConfigBeanDao.dropTable(db, ifExists);
        AdRecordBeanDao.dropTable(db, ifExists);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        registerDaoClass(AdRuleConfigBeanDao.class);
        registerDaoClass(AdRecordBeanDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the Session identity scope, loading the same row twice within one session returns
        // the same cached object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** Creates the tables in a new database; subclasses decide what an upgrade does. */
    public abstract static class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // ifNotExists is false because onCreate runs only on a newly made database, which has
            // no tables yet.
            createAllTables(db, false);
        }
    }
}
