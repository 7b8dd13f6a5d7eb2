/*
 * ViewPager that, while noScroll is set, neither claims nor handles touch events, so swipes cannot
 * change the page.
 */
package cn.daltaro.zld.zip.zipcommonlib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/** ViewPager whose swiping can be switched off (edit mode keeps the page fixed). */
public class CanNoScollViewPager extends ViewPager {

    private boolean noScroll;

    public CanNoScollViewPager(Context context) {
        super(context);
    }

    public CanNoScollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false leaves the touch to the child views, so taps inside the page still work.
        return !noScroll && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Page changes made from code are not affected; only touch is ignored.
        return !noScroll && super.onTouchEvent(ev);
    }
}
