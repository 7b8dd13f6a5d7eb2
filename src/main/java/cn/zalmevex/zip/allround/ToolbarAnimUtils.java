package cn.zalmevex.zip.allround;

import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;

/**
 * Height animation of the scan screen's collapsing header: full height while scanning, a lower
 * header for the result. setHeight records the full height once the header was laid out; until
 * then the animations do nothing.
 */
public class ToolbarAnimUtils {

    /** Share of the full height the header keeps when the result is shown. */
    public static final float RESULT_HEIGHT_RATIO = 0.6f;
    public static final long DURATION = 300L;

    private static int fullHeight;

    public static void setHeight(int height) {
        if (height > 0) {
            fullHeight = height;
        }
    }

    public static int getHeight() {
        return fullHeight;
    }

    /** Grows the header back to its full height. */
    public static void showScanningHeader(View header) {
        animateHeight(header, fullHeight);
    }

    /** Lowers the header to RESULT_HEIGHT_RATIO of its full height. */
    public static void showResultHeader(View header) {
        animateHeight(header, (int) (fullHeight * RESULT_HEIGHT_RATIO));
    }

    private static void animateHeight(View header, int target) {
        if (header == null || target <= 0 || header.getLayoutParams() == null) {
            return;
        }
        int start = header.getHeight() > 0 ? header.getHeight() : fullHeight;
        if (start == target) {
            return;
        }
        ValueAnimator animator = ValueAnimator.ofInt(start, target);
        animator.setDuration(DURATION);
        animator.addUpdateListener(animation -> {
            ViewGroup.LayoutParams params = header.getLayoutParams();
            params.height = (int) animation.getAnimatedValue();
            header.setLayoutParams(params);
        });
        animator.start();
    }
}
