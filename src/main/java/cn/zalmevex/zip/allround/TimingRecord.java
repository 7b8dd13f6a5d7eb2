/*
 * Holds mutable timing data for one run: mode, count, start and end times, duration and state,
 * each with a plain getter and setter. The three times and state start at -1 until set, while mode
 * and count start at 0. Nothing derives duration from the two times; it is only what setDuration
 * stored.
 */
package cn.zalmevex.zip.allround;

public class TimingRecord {
    public long duration = -1;
    public long endTime = -1;
    public int mode;
    public int count;
    public long startTime = -1;
    public int state = -1;

    public void setState(int state) {
        this.state = state;
    }

    public int getMode() {
        return this.mode;
    }

    public int getCount() {
        return this.count;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public long getDuration() {
        return this.duration;
    }

    public int getState() {
        return this.state;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }
}
