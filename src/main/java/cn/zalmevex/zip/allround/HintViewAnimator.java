package cn.zalmevex.zip.allround;

import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.CycleInterpolator;

/** Draws the eye to a hint (e.g. "please agree to the terms first"): shows it and shakes it sideways. */
public class HintViewAnimator {

    private static final long DURATION_MS = 500;

    public static void animate(View view) {
        if (view == null) {
            return;
        }
        view.setVisibility(View.VISIBLE);
        float distance = 8 * view.getResources().getDisplayMetrics().density;
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, View.TRANSLATION_X, 0f, distance);
        shake.setInterpolator(new CycleInterpolator(3));
        shake.setDuration(DURATION_MS);
        shake.start();
    }
}
