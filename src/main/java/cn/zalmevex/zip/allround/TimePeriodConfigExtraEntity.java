/*
 * Holds one time-period setting as plain fields with accessors: an identity, a name and type, a
 * weekly time window, and on/off strings. TimePeriodConfigExtraUtil builds, looks up and persists
 * these objects. It restamps updateTime with the current time on every create or update.
 */
package cn.zalmevex.zip.allround;

public class TimePeriodConfigExtraEntity {

    /**
     * Boxed, so an entity built with the no-argument constructor starts with null here rather than
     * 0.
     */
    public Long recordId;

    /**
     * TimePeriodConfigExtraUtil fills this with System.currentTimeMillis() on each create or
     * update.
     */
    public long updateTime; // 更新时间

    public String periodName;
    /**
     * The util methods find rows by this value, matching it against the DAO's AdLocation property.
     */
    public int periodType;

    public String offValue;
    public int dayOfWeek;
    /**
     * Hours and minutes are stored as given. Nothing here checks their ranges or that the start
     * comes before the end.
     */
    public int startHour;
    public int endHour;
    public int startMinute;
    public int endMinute;
    /**
     * isExtraOn reads only this field and treats the exact string "on" as enabled.
     */
    public String onValue;

    /**
     * Copies each argument straight into its field with no checks.
     */
    public TimePeriodConfigExtraEntity(Long recordId, long updateTime, String periodName, int periodType,
            String offValue, int dayOfWeek, int startHour, int endHour, int startMinute, int endMinute,
            String onValue) {
        this.recordId = recordId;
        this.updateTime = updateTime;
        this.periodName = periodName;
        this.periodType = periodType;
        this.offValue = offValue;
        this.dayOfWeek = dayOfWeek;
        this.startHour = startHour;
        this.endHour = endHour;
        this.startMinute = startMinute;
        this.endMinute = endMinute;
        this.onValue = onValue;
    }

    /**
     * Leaves numbers at 0 and references null. createExtraConfig starts from this and fills the
     * fields through setters.
     */
    public TimePeriodConfigExtraEntity() {
    }

    public String getOnValue() {
        return this.onValue;
    }

    public String getPeriodName() {
        return this.periodName;
    }

    public int getPeriodType() {
        return this.periodType;
    }

    public Long getRecordId() {
        return this.recordId;
    }

    public String getOffValue() {
        return this.offValue;
    }

    public int getEndMinute() {
        return this.endMinute;
    }

    public int getEndHour() {
        return this.endHour;
    }

    public int getStartMinute() {
        return this.startMinute;
    }

    public int getDayOfWeek() {
        return this.dayOfWeek;
    }

    public int getStartHour() {
        return this.startHour;
    }

    public long getUpdateTime() {
        return this.updateTime;
    }

    public void setPeriodName(String periodName) {
        this.periodName = periodName;
    }

    public void setRecordId(Long recordId) {
        this.recordId = recordId;
    }

    public void setPeriodType(int periodType) {
        this.periodType = periodType;
    }

    public void setOffValue(String offValue) {
        this.offValue = offValue;
    }

    public void setEndHour(int endHour) {
        this.endHour = endHour;
    }

    public void setStartMinute(int startMinute) {
        this.startMinute = startMinute;
    }

    public void setEndMinute(int endMinute) {
        this.endMinute = endMinute;
    }

    public void setDayOfWeek(int dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setStartHour(int startHour) {
        this.startHour = startHour;
    }

    public void setOnValue(String onValue) {
        this.onValue = onValue;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

}
