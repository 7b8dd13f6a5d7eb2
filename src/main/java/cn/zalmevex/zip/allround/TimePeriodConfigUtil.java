/*
 * Applies the same lookup-and-upsert pattern to RecordEntry rows, matching location against the
 * DAO's AdLocation property and reading the first match. A label of exactly "on" means enabled.
 * findConfig never returns null: it falls back to an unsaved entry named "insert" with label
 * "off". saveConfig is the only method here that writes to the database.
 */
package cn.zalmevex.zip.allround;

import cn.misatix.recover.business.ad.db.ADTimePeriodConfigBeanDao;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.WhereCondition;

public class TimePeriodConfigUtil {
    /**
     * Same text as the name that findConfig and isEnabled give to default entries.
     */
    public static final String INSERT_ACTION = "insert";

    /**
     * The location is kept through setCount and the timestamp is the current time. The entry is
     * not saved.
     */
    public static RecordEntry createConfig(String name, int location, String label) {
        RecordEntry aDTimePeriodConfigBeanKeep = new RecordEntry();
        aDTimePeriodConfigBeanKeep.setName(name);
        aDTimePeriodConfigBeanKeep.setCount(location);
        aDTimePeriodConfigBeanKeep.setLabel(label);
        aDTimePeriodConfigBeanKeep.setTimestamp(System.currentTimeMillis());
        return aDTimePeriodConfigBeanKeep;
    }

    public static RecordEntry findConfig(int location) {
        List<RecordEntry> list;
        AbstractDao<RecordEntry, Long> aDTimePeriodConfigBeanDao = DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigDao();
        try {
            list = aDTimePeriodConfigBeanDao.queryBuilder().where(ADTimePeriodConfigBeanDao.Properties.AdLocation.eq(Integer.valueOf(location)), new WhereCondition[0]).list();
        } catch (Exception e) {
            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
            // A failed query returns an unsaved default with label "off", so callers read it as
            // disabled.
            return createConfig("insert", location, "off");
        }
        if (list != null && list.size() > 0) {
            return list.get(0);
        } else {
            // Unlike findExtraConfig in TimePeriodConfigExtraUtil, a missing row also yields the
            // unsaved default rather than null.
            RecordEntry defaultConfig = createConfig("insert", location, "off");
            return defaultConfig;
        }
    }

    public static boolean isEnabled(int location) {
        List<RecordEntry> list;
        AbstractDao<RecordEntry, Long> aDTimePeriodConfigBeanDao = DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigDao();
        try {
            list = aDTimePeriodConfigBeanDao.queryBuilder().where(ADTimePeriodConfigBeanDao.Properties.AdLocation.eq(Integer.valueOf(location)), new WhereCondition[0]).list();
        } catch (Exception e) {
            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
            return false;
        }
        if (list == null || list.size() <= 0) {
            createConfig("insert", location, "off");
            return false;
        } else {
            list.get(0).getLabel();
            // Case-sensitive: only "on" returns true. Missing rows and failed queries return false
            // above.
            return "on".equals(list.get(0).getLabel());
        }
    }

    /**
     * Edits the entry in place and returns it. saveConfig is what writes it back.
     */
    public static RecordEntry updateConfig(RecordEntry aDTimePeriodConfigBeanKeep, String name, int location, String label) {
        aDTimePeriodConfigBeanKeep.setName(name);
        aDTimePeriodConfigBeanKeep.setLabel(label);
        aDTimePeriodConfigBeanKeep.setCount(location);
        aDTimePeriodConfigBeanKeep.setTimestamp(System.currentTimeMillis());
        return aDTimePeriodConfigBeanKeep;
    }

    public static void saveConfig(String name, int location, String label) {
        List<RecordEntry> list;
        AbstractDao<RecordEntry, Long> aDTimePeriodConfigBeanDao = DaoManagerProvider.getInstance().getDaoSession().getTimePeriodConfigDao();
        boolean skipUpdate = false;
        try {
            list = aDTimePeriodConfigBeanDao.queryBuilder().where(ADTimePeriodConfigBeanDao.Properties.AdLocation.eq(Integer.valueOf(location)), new WhereCondition[0]).list();
        } catch (Exception e) {
            e.printStackTrace();
            // Prints the trace, inserts a fresh entry and toasts the message. skipUpdate then
            // keeps the update branch from reading the null list.
            aDTimePeriodConfigBeanDao.insert(createConfig(name, location, label));
            ToastUtil2.showToast(AppContext.getContext(), e.getMessage());
            list = null;
            skipUpdate = true;
        }
        if (!skipUpdate && (list == null || list.size() <= 0)) {
            aDTimePeriodConfigBeanDao.insert(createConfig(name, location, label));
            skipUpdate = true;
        }
        if (!skipUpdate) {
            // Updates only the first matching row.
            aDTimePeriodConfigBeanDao.update(updateConfig(list.get(0), name, location, label));
        }
    }
}
