/*
 * Upgrades the greenDAO ad database by handing the schema change to DbMigrationHelper. It passes
 * callbacks that create or drop every DaoMaster table, plus the two DAO classes to migrate.
 */
package cn.daltaro.zldkj.zldadlibrary.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.zalmevex.zip.allround.DbMigrationHelper;

import org.greenrobot.greendao.database.Database;

public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only AdRuleConfigBeanDao and AdRecordBeanDao are passed here, so a new DAO class has to
        // be added to this list to take part in the migration.
        DbMigrationHelper.migrate(db, new DbMigrationHelper.RecreateTablesListener() {
            @Override
            public void onCreateAllTables(Database db, boolean ifNotExists) {
                DaoMaster.createAllTables(db, ifNotExists);
            }

            @Override
            public void onDropAllTables(Database db, boolean ifExists) {
                DaoMaster.dropAllTables(db, ifExists);
            }
        }, AdRuleConfigBeanDao.class, AdRecordBeanDao.class);
    }
}
