/*
 * Keeps one process-wide greenDAO session over ad_time_period.db. The first getInstance call opens
 * the database with the app context, letting OpenHelper create or upgrade the table. It then wraps
 * the database in a DaoSession that holds the time-period DAO, and callers share that session and
 * its cache through getDaoSession.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import cn.misatix.recover.business.ad.db.ADTimePeriodConfigBeanDao;

/**
 * The app's greenDAO database (the ad time-period switches per ad location), opened once on
 * first use in the app's database folder.
 */
public class DaoManagerProvider {
    static final String DB_NAME = "ad_time_period.db";
    /**
     * Raising it makes OpenHelper.onUpgrade drop and recreate the table, losing every stored row.
     */
    static final int SCHEMA_VERSION = 1;

    /**
     * Volatile so the double-checked creation in getInstance hands other threads a fully built
     * instance.
     */
    private static volatile DaoManagerProvider instance;
    private final DaoSession daoSession;

    private DaoManagerProvider(Context context) {
        // Opening writable runs onCreate for a new file, or onUpgrade when the stored version is
        // lower, on the calling thread.
        Database db = new OpenHelper(context, DB_NAME).getWritableDb();
        daoSession = new DaoSession(db);
    }

    public static DaoManagerProvider getInstance() {
        if (instance == null) {
            synchronized (DaoManagerProvider.class) {
                if (instance == null) {
                    instance = new DaoManagerProvider(AppContext.get());
                }
            }
        }
        return instance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /** The DAOs of one open database; entities read in the session are cached by key. */
    public static class DaoSession extends AbstractDaoSession {
        private final ADTimePeriodConfigBeanDao timePeriodConfigDao;

        public DaoSession(Database db) {
            super(db);
            DaoConfig config = new DaoConfig(db, ADTimePeriodConfigBeanDao.class);
            // Session scope: loading the same key twice in this session returns the same object.
            config.initIdentityScope(IdentityScopeType.Session);
            timePeriodConfigDao = new ADTimePeriodConfigBeanDao(config, this);
            // The DAO is registered under RecordEntry.class, so session calls that look a DAO up
            // by entity class must pass that class.
            registerDao(RecordEntry.class, timePeriodConfigDao);
        }

        public ADTimePeriodConfigBeanDao getTimePeriodConfigDao() {
            return timePeriodConfigDao;
        }
    }

    /** Creates the tables; a new schema version drops and recreates them. */
    static class OpenHelper extends DatabaseOpenHelper {
        OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // True adds IF NOT EXISTS, so an existing table is left as it is.
            ADTimePeriodConfigBeanDao.createTable(db, true);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            ADTimePeriodConfigBeanDao.dropTable(db, true);
            onCreate(db);
        }
    }
}
