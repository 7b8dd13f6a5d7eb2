/*
 * Supplies MagicIndicator's common navigator with one text title view per entry in titles and a
 * single line indicator. Title views switch between the accent colour and grey only when the
 * navigator calls onSelected or onDeselected. The indicator stores the title positions the
 * navigator provides and the selected page index, and draws a fixed-width line under the middle of
 * that title. Tapping a title moves the ViewPager to that index.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

import java.util.ArrayList;
import java.util.List;

/**
 * Tab titles of a MagicIndicator over a ViewPager: the selected title is bold in the accent
 * colour with a line under it; tapping a title shows its page.
 */
public class TabPagerAdapter extends CommonNavigatorAdapter {

    private final ViewPager viewPager;
    private final List<String> titles;

    public TabPagerAdapter(Context context, ViewPager viewPager, List<String> titles) {
        this.viewPager = viewPager;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // A null title list counts as no tabs.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public IPagerTitleView getTitleView(Context context, int index) {
        // A new view is built on each call; the lambda captures index, so each title keeps its own
        // page.
        TitleView title = new TitleView(context);
        title.setText(titles.get(index));
        title.setOnClickListener(v -> viewPager.setCurrentItem(index));
        return title;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        return new LineIndicator(context);
    }

    /**
     * Converts dp to pixels by screen density, truncated: 12 dp at density 2.0 gives 24 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }

    /** A tab title: accent colour and bold when selected, grey otherwise. */
    static class TitleView extends TextView implements IPagerTitleView {

        TitleView(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int padding = dp(context, 12);
            setPadding(padding, 0, padding, 0);
        }

        @Override
        public void onSelected(int index, int totalCount) {
            // The two-argument getColor needs Android 6 or later.
            setTextColor(getResources().getColor(R.color.popup_item_checked, null));
            setTypeface(Typeface.DEFAULT_BOLD);
        }

        @Override
        public void onDeselected(int index, int totalCount) {
            setTextColor(getResources().getColor(R.color.dialog_text_content, null));
            setTypeface(Typeface.DEFAULT);
        }

        /**
         * No colour blending happens during a swipe; the look switches at once on selection.
         */
        @Override
        public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
        }

        @Override
        public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
        }
    }

    /** A short line under the selected title. */
    static class LineIndicator extends View implements IPagerIndicator {

        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final int lineHeight;
        private final int lineWidth;
        /**
         * Stays empty until the navigator calls onPositionDataProvide, and onDraw draws nothing
         * until then.
         */
        private List<PositionData> positions = new ArrayList<>();
        /**
         * Starts at 0, so the first tab is underlined as soon as positions arrive, before any page
         * selection is reported.
         */
        private int selected;

        LineIndicator(Context context) {
            super(context);
            paint.setColor(getResources().getColor(R.color.popup_item_checked, null));
            lineHeight = dp(context, 3);
            lineWidth = dp(context, 20);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (selected < 0 || selected >= positions.size()) {
                return;
            }
            PositionData data = positions.get(selected);
            // Example: a title from 100 to 200 px has centre 150; at density 2.0 the line is 40 px
            // wide (130 to 170) and fills the bottom 6 px of the view.
            float center = (data.mLeft + data.mRight) / 2f;
            canvas.drawRect(center - lineWidth / 2f, getHeight() - lineHeight,
                    center + lineWidth / 2f, getHeight(), paint);
        }

        /**
         * Does not follow the swipe; the line jumps when onPageSelected arrives.
         */
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            selected = position;
            invalidate();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPositionDataProvide(List<PositionData> dataList) {
            // Keeps the given list itself and redraws.
            positions = dataList;
            invalidate();
        }
    }
}
