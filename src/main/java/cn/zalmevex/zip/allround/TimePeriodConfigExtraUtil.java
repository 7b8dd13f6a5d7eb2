/*
 * Reads and writes TimePeriodConfigExtraEntity rows through the greenDAO DAO taken from
 * DaoManagerProvider's session. Each lookup filters on the DAO's AdLocation property equal to the
 * given periodType and uses only the first row returned. createExtraConfig and updateExtraConfig
 * only fill objects in memory with a fresh timestamp; saveExtraConfig is what inserts or updates.
 * A failed query shows its message as a toast and yields a fallback result instead of an
 * exception.
 */
package cn.zalmevex.zip.allround;

import cn.misatix.recover.business.ad.db.ADTimePeriodConfigExtraBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class TimePeriodConfigExtraUtil {
    public static final String TAG = "ADTimePeriodConfigExtraUtil";

    /**
     * Builds a new unsaved entity. recordId stays null and updateTime is the current time in
     * milliseconds.
     */
    public static TimePeriodConfigExtraEntity createExtraConfig(String periodName, int periodType, int dayOfWeek, int startHour, int endHour, int startMinute, int endMinute, String onValue, String offValue) {
        TimePeriodConfigExtraEntity aDTimePeriodConfigExtraBeanKeep = new TimePeriodConfigExtraEntity();
        aDTimePeriodConfigExtraBeanKeep.setPeriodName(periodName);
        aDTimePeriodConfigExtraBeanKeep.setPeriodType(periodType);
        aDTimePeriodConfigExtraBeanKeep.setDayOfWeek(dayOfWeek);
        aDTimePeriodConfigExtraBeanKeep.setStartHour(startHour);
        aDTimePeriodConfigExtraBeanKeep.setEndHour(endHour);
        aDTimePeriodConfigExtraBeanKeep.setStartMinute(startMinute);
        aDTimePeriodConfigExtraBeanKeep.setEndMinute(endMinute);
        aDTimePeriodConfigExtraBeanKeep.setOnValue(onValue);
        aDTimePeriodConfigExtraBeanKeep.setOffValue(offValue);
        aDTimePeriodConfigExtraBeanKeep.setUpdateTime(System.currentTimeMillis());
        return aDTimePeriodConfigExtraBeanKeep;
    }

    public static TimePeriodConfigExtraEntity findExtraConfig(int periodType) {
        List<TimePeriodConfigExtraEntity> list;
        AbstractDao<TimePeriodConfigExtraEntity, Long> aDTimePeriodConfigExtraBeanDao = DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigExtraDao();
        try {
            // greenDAO's where takes extra conditions as varargs. The empty array makes the
            // AdLocation match the whole filter.
            list = aDTimePeriodConfigExtraBeanDao.queryBuilder().where(ADTimePeriodConfigExtraBeanDao.Properties.AdLocation.eq(Integer.valueOf(periodType)), new WhereCondition[0]).list();
        } catch (Exception e) {
            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
            // On a failed query the caller gets an unsaved default for this periodType: day 1,
            // hours 1 to 2, minutes 3 to 3, onValue "on" and offValue "off".
            return createExtraConfig("ADTimePeriodConfigExtraUtil", periodType, 1, 1, 2, 3, 3, "on", "off");
        }
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            // No match yields null, unlike the failed-query path above.
            return null;
        }
    }

    public static boolean isExtraOn(int periodType) {
        List<TimePeriodConfigExtraEntity> list;
        AbstractDao<TimePeriodConfigExtraEntity, Long> aDTimePeriodConfigExtraBeanDao = DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigExtraDao();
        try {
            list = aDTimePeriodConfigExtraBeanDao.queryBuilder().where(ADTimePeriodConfigExtraBeanDao.Properties.AdLocation.eq(Integer.valueOf(periodType)), new WhereCondition[0]).list();
        } catch (Exception e) {
            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
            // A failed query counts as off.
            return false;
        }
        if (list != null && list.size() > 0) {
            // Only an exact, case-sensitive "on" enables the setting. A null onValue gives false.
            return "on".equals(list.get(0).getOnValue());
        } else {
            // No stored row also means off.
            createExtraConfig("ADTimePeriodConfigExtraUtil", periodType, 1, 1, 2, 3, 3, "on", "off");
            return false;
        }
    }

    /**
     * Overwrites every editable field of the given entity in place, keeps its recordId and returns
     * the same instance. Nothing is written to the database here.
     */
    public static TimePeriodConfigExtraEntity updateExtraConfig(TimePeriodConfigExtraEntity aDTimePeriodConfigExtraBeanKeep, String periodName, int periodType, int dayOfWeek, int startHour, int endHour, int startMinute, int endMinute, String onValue, String offValue) {
        aDTimePeriodConfigExtraBeanKeep.setPeriodName(periodName);
        aDTimePeriodConfigExtraBeanKeep.setPeriodType(periodType);
        aDTimePeriodConfigExtraBeanKeep.setDayOfWeek(dayOfWeek);
        aDTimePeriodConfigExtraBeanKeep.setStartHour(startHour);
        aDTimePeriodConfigExtraBeanKeep.setEndHour(endHour);
        aDTimePeriodConfigExtraBeanKeep.setStartMinute(startMinute);
        aDTimePeriodConfigExtraBeanKeep.setEndMinute(endMinute);
        aDTimePeriodConfigExtraBeanKeep.setOnValue(onValue);
        aDTimePeriodConfigExtraBeanKeep.setOffValue(offValue);
        aDTimePeriodConfigExtraBeanKeep.setUpdateTime(System.currentTimeMillis());
        return aDTimePeriodConfigExtraBeanKeep;
    }

    /**
     * Upserts by periodType. A second save for the same type updates the first matching row
     * instead of adding another one.
     */
    public static void saveExtraConfig(String periodName, int periodType, int dayOfWeek, int startHour, int endHour, int startMinute, int endMinute, String onValue, String offValue) {
        List<TimePeriodConfigExtraEntity> list;
        AbstractDao<TimePeriodConfigExtraEntity, Long> aDTimePeriodConfigExtraBeanDao = DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigExtraDao();
        boolean skipUpdate = false;
        try {
            list = aDTimePeriodConfigExtraBeanDao.queryBuilder().where(ADTimePeriodConfigExtraBeanDao.Properties.AdLocation.eq(Integer.valueOf(periodType)), new WhereCondition[0]).list();
        } catch (Exception e) {
            // If the query throws, a new row is inserted anyway. skipUpdate then keeps the update
            // branch from reading the null list.
            aDTimePeriodConfigExtraBeanDao.insert(createExtraConfig(periodName, periodType, dayOfWeek, startHour, endHour, startMinute, endMinute, onValue, offValue));
            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
            list = null;
            skipUpdate = true;
        }
        // Exactly one of insert or update runs: an empty result inserts and sets skipUpdate, and
        // otherwise the first row is updated.
        if (!skipUpdate && (list == null || list.size() <= 0)) {
            aDTimePeriodConfigExtraBeanDao.insert(createExtraConfig(periodName, periodType, dayOfWeek, startHour, endHour, startMinute, endMinute, onValue, offValue));
            skipUpdate = true;
        }
        if (!skipUpdate) {
            // Only list.get(0) changes. Any further rows with the same periodType keep their old
            // values.
            aDTimePeriodConfigExtraBeanDao.update(updateExtraConfig(list.get(0), periodName, periodType, dayOfWeek, startHour, endHour, startMinute, endMinute, onValue, offValue));
        }
    }
}
