package cn.zalmevex.zip.allround;

import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;

/**
 * Show and dismiss animations for popups: create(type).toShow() or .toDismiss().
 */
public class AnimationFactory {

    public static final long DURATION = 200L;

    private static final AnimationFactory INSTANCE = new AnimationFactory();

    public static AnimationFactory getInstance() {
        return INSTANCE;
    }

    public Builder create(AnimationType type) {
        return new Builder(type);
    }

    /** Both translation types slide vertically; the direction comes from toShow / toDismiss. */
    public static class Builder {
        public final AnimationType type;

        Builder(AnimationType type) {
            this.type = type;
        }

        /** Slides the popup down from one own height above into place. */
        public Animation toShow() {
            return translate(-1f, 0f);
        }

        /** Slides the popup up by its own height. */
        public Animation toDismiss() {
            return translate(0f, -1f);
        }

        private static Animation translate(float fromY, float toY) {
            Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, fromY,
                    Animation.RELATIVE_TO_SELF, toY);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(DURATION);
            return animation;
        }
    }
}
