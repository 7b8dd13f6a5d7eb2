/* Stand-in for IndicatorSeekBar (com.warkiz.widget; AAR not served here): a horizontal seek bar
 * drawn as a track, a progress part and a thumb; dragging sets the progress (snapped to the ticks
 * when app:isb_ticks_count is 2 or more) and reports to OnSeekChangeListener. Range and start value
 * come from app:isb_min / isb_max / isb_progress (defaults 0, 100, 0). */
package com.warkiz.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class IndicatorSeekBar extends View {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float min = 0;
    private float max = 100;
    private float progress;
    private int ticksCount;
    private OnSeekChangeListener listener;

    public IndicatorSeekBar(Context context) {
        this(context, null);
    }

    public IndicatorSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            // Only attributes written on the view's own tag are read; values given through styles
            // or themes are not seen, unlike the library, which reads its styleable attributes.
            min = attrs.getAttributeFloatValue(APP_NS, "isb_min", min);
            max = attrs.getAttributeFloatValue(APP_NS, "isb_max", max);
            progress = attrs.getAttributeFloatValue(APP_NS, "isb_progress", min);
            ticksCount = attrs.getAttributeIntValue(APP_NS, "isb_ticks_count", 0);
        }
        if (max <= min) {
            max = min + 100;
        }
        progress = clamp(progress);
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setColor(Color.LTGRAY);
        trackPaint.setStrokeWidth(2 * density);
        progressPaint.setColor(Color.rgb(0x13, 0x93, 0xFC));
        progressPaint.setStrokeWidth(2 * density);
    }

    public void setOnSeekChangeListener(OnSeekChangeListener listener) {
        this.listener = listener;
    }

    public int getProgress() {
        return Math.round(progress);
    }

    public float getProgressFloat() {
        return progress;
    }

    public float getMin() {
        return min;
    }

    public float getMax() {
        return max;
    }

    public synchronized void setProgress(float value) {
        updateProgress(value, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int minHeight = (int) (24 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(minHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float left = trackLeft();
        float right = trackRight();
        float x = left + (right - left) * (progress - min) / (max - min);
        canvas.drawLine(left, y, right, y, trackPaint);
        canvas.drawLine(left, y, x, y, progressPaint);
        // Only the track, the progress line and the thumb are drawn, whatever attributes are set;
        // the library can also draw tick marks, tick texts and an indicator above the thumb.
        canvas.drawCircle(x, y, thumbRadius(), progressPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                updateProgress(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_MOVE:
                updateProgress(valueAt(event.getX()), true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                updateProgress(valueAt(event.getX()), true);
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    private void updateProgress(float value, boolean fromUser) {
        float snapped = clamp(snap(value));
        if (snapped == progress) {
            return;
        }
        progress = snapped;
        invalidate();
        if (listener != null) {
            SeekParams params = new SeekParams(this);
            params.progress = getProgress();
            params.progressFloat = progress;
            params.fromUser = fromUser;
            listener.onSeeking(params);
        }
    }

    private float snap(float value) {
        if (ticksCount < 2) {
            return value;
        }
        float step = (max - min) / (ticksCount - 1);
        return min + Math.round((value - min) / step) * step;
    }

    private float valueAt(float x) {
        float left = trackLeft();
        float right = trackRight();
        float fraction = right > left ? (x - left) / (right - left) : 0;
        return min + Math.max(0, Math.min(1, fraction)) * (max - min);
    }

    private float clamp(float value) {
        return Math.max(min, Math.min(max, value));
    }

    private float thumbRadius() {
        return 7 * getResources().getDisplayMetrics().density;
    }

    private float trackLeft() {
        return getPaddingLeft() + thumbRadius();
    }

    private float trackRight() {
        return getWidth() - getPaddingRight() - thumbRadius();
    }
}
