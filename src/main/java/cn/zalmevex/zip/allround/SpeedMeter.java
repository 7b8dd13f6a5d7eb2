/*
 * Estimates transfer speed in position units per millisecond, using SystemClock uptime. start
 * records the origin. Repeated update calls sample the rate since the previous sample. finish
 * replaces the speed with the average over the whole run, and reset clears the speed and the
 * sample baseline.
 */
package cn.zalmevex.zip.allround;

import android.os.SystemClock;

public class SpeedMeter implements Meter.StartListener, Meter.SampleListener {
    public long startTime;
    public long startPosition;
    public long lastSampleTime;
    public long lastPosition;
    public int intervalMillis = 1000;
    public int speed;
    public long pendingValue;

    @Override
    public void start(long startPosition) {
        startTime = SystemClock.uptimeMillis();
        this.startPosition = startPosition;
    }

    @Override
    public void update(long position) {
        if (intervalMillis <= 0) {
            return;
        }
        boolean shouldRefresh = false;
        // The first call after creation, reset or finish only records a baseline and leaves speed
        // unchanged.
        if (lastSampleTime == 0) {
            shouldRefresh = true;
        } else {
            long dt = SystemClock.uptimeMillis() - lastSampleTime;
            // While speed is still 0, any elapsed time triggers a sample instead of waiting a full
            // interval. For example, 5000 units over 1000 ms give 5; a smaller position gives a
            // negative rate, which is clamped to 0.
            if (dt >= intervalMillis || (speed == 0 && dt > 0)) {
                speed = (int) ((position - lastPosition) / dt);
                speed = Math.max(0, speed);
                shouldRefresh = true;
            }
        }
        if (shouldRefresh) {
            lastPosition = position;
            lastSampleTime = SystemClock.uptimeMillis();
        }
    }

    @Override
    public void setIntervalMillis(int intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

    /**
     * 获取当前测量速度
     */
    @Override
    public int getSpeed() {
        return speed;
    }

    @Override
    public void finish(long endPosition) {
        // Nothing happens if start was never called.
        if (startTime <= 0) {
            return;
        }
        long dataSize = endPosition - startPosition;
        lastSampleTime = 0;
        long time = SystemClock.uptimeMillis() - startTime;
        // If no time has passed, the whole size is used as the speed, which avoids dividing by
        // zero.
        if (time <= 0) {
            speed = (int) dataSize;
        } else {
            speed = (int) (dataSize / time);
        }
    }

    @Override
    public void reset() {
        speed = 0;
        lastSampleTime = 0;
    }
}
