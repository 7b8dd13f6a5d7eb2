/*
 * Holds one time-window rule for an ad slot as plain fields, with no checks or derived values.
 * Start and end are split into hour and minute ints, so a reader combines them itself. For
 * example, 9 and 30 give 9*60+30 = 570 minutes into the day.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

/**
 * Ad switch of one ad location for a time period: status "on"/"off", the weekday (1-7) and the
 * start and end time of the period.
 */
public class GetAdTimePeriodConfigBean {
    private String name;
    private int ad_location;
    /**
     * A String, not a boolean, so compare it with equals; any other text or null is possible.
     */
    private String status;
    /**
     * A missing key reads as 0, which lies outside the 1 to 7 range.
     */
    private int week;
    private int start_hour;
    private int start_minute;
    private int end_hour;
    private int end_minute;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getAd_location() {
        return ad_location;
    }

    public void setAd_location(int ad_location) {
        this.ad_location = ad_location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getStart_hour() {
        return start_hour;
    }

    public void setStart_hour(int start_hour) {
        this.start_hour = start_hour;
    }

    public int getStart_minute() {
        return start_minute;
    }

    public void setStart_minute(int start_minute) {
        this.start_minute = start_minute;
    }

    public int getEnd_hour() {
        return end_hour;
    }

    public void setEnd_hour(int end_hour) {
        this.end_hour = end_hour;
    }

    public int getEnd_minute() {
        return end_minute;
    }

    public void setEnd_minute(int end_minute) {
        this.end_minute = end_minute;
    }
}
