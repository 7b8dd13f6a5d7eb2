package cn.daltaro.zldkj.zldadlibrary;

import android.app.Application;

import cn.daltaro.zldkj.zldadlibrary.db.DaoMaster;
import cn.daltaro.zldkj.zldadlibrary.db.DaoSession;
import cn.daltaro.zldkj.zldadlibrary.db.MySQLiteOpenHelper;

import com.blankj.utilcode.util.Utils;

/**
 * Set-up of the ad library: the application it works in, its server settings and its database
 * (the ad distribution rules), opened on first use.
 */
public class ZldADInitializer {
    /** File name of the ad library's database in the app's database folder. */
    public static final String DB_NAME = "zld_ad.db";

    private static DaoSession daoSession;

    public static Application getApp() {
        return Utils.getApp();
    }

    public static ZldApiConfig getZldApiConfig() {
        return ZldApiConfig.getInstance();
    }

    public static synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            MySQLiteOpenHelper helper = new MySQLiteOpenHelper(getApp(), DB_NAME, null);
            daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        }
        return daoSession;
    }
}
