package cn.zalmevex.zip.allround;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.GetAdTimePeriodConfigBean;

/**
 * The ad time periods from the server. Each ad location gets, in the ad time-period table
 * (TimePeriodConfigUtil), the status of the period covering the current weekday and time, or
 * "off" when none covers it.
 */
public class AdTimePeriodCache {
    private static final AdTimePeriodCache INSTANCE = new AdTimePeriodCache();
    private final List<GetAdTimePeriodConfigBean> configs = new ArrayList<>();

    public static AdTimePeriodCache getInstance() {
        return INSTANCE;
    }

    public synchronized void setConfigs(List<GetAdTimePeriodConfigBean> list) {
        configs.clear();
        if (list != null) {
            configs.addAll(list);
        }
        Calendar now = Calendar.getInstance();
        // Calendar: Sunday 1 .. Saturday 7; the config: Monday 1 .. Sunday 7.
        int week = (now.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
        int minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        Map<Integer, String[]> states = new LinkedHashMap<>();
        for (GetAdTimePeriodConfigBean config : configs) {
            String[] state = states.get(config.getAd_location());
            if (state == null) {
                state = new String[]{config.getName(), "off"};
                states.put(config.getAd_location(), state);
            }
            int start = config.getStart_hour() * 60 + config.getStart_minute();
            int end = config.getEnd_hour() * 60 + config.getEnd_minute();
            if (config.getWeek() == week && minute >= start && minute <= end) {
                state[1] = "on".equals(config.getStatus()) ? "on" : "off";
            }
        }
        for (Map.Entry<Integer, String[]> entry : states.entrySet()) {
            try {
                TimePeriodConfigUtil.saveConfig(entry.getValue()[0], entry.getKey(), entry.getValue()[1]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
