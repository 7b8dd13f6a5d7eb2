package cn.zalmevex.zip.allround;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/** Show/dismiss animations for popups. */
public class AnimationHelper {
    public static final long DURATION = 300;

    /** Fades from one alpha to another. */
    public static Animation createAlphaAnimation(float fromAlpha, float toAlpha) {
        AlphaAnimation animation = new AlphaAnimation(fromAlpha, toAlpha);
        animation.setDuration(DURATION);
        return animation;
    }

    /** Grows or shrinks the height from the bottom edge (a bottom sheet opening or closing). */
    public static Animation createAnimation(float fromScale, float toScale) {
        ScaleAnimation animation = new ScaleAnimation(1f, 1f, fromScale, toScale,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 1f);
        animation.setDuration(DURATION);
        return animation;
    }
}
