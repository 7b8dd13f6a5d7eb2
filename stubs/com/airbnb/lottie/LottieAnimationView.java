/* Stand-in for Lottie's LottieAnimationView (AAR not served here): draws nothing of the animation;
 * it reads the composition JSON from assets for its duration and tracks the playing state
 * (a non-looping animation stops after one run). */
package com.airbnb.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

public class LottieAnimationView extends ImageView {

    private static final long UNKNOWN_DURATION = -1;

    private String animationName;
    private String imageAssetsFolder;
    private boolean cacheComposition = true;
    private boolean loop;
    private boolean animating;
    private long durationMs = UNKNOWN_DURATION;
    private final Runnable endOfRun = () -> animating = false;

    public LottieAnimationView(Context context) {
        super(context);
    }

    public LottieAnimationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Composition JSON file name in assets. */
    public void setAnimation(String assetName) {
        cancelAnimation();
        animationName = assetName;
        durationMs = readDuration(assetName);
    }

    public String getAnimationName() {
        return animationName;
    }

    public void setImageAssetsFolder(String folder) {
        imageAssetsFolder = folder;
    }

    public String getImageAssetsFolder() {
        return imageAssetsFolder;
    }

    public void setCacheComposition(boolean cacheComposition) {
        this.cacheComposition = cacheComposition;
    }

    /** Loops the animation. */
    public void loop(boolean loop) {
        this.loop = loop;
        removeCallbacks(endOfRun);
        if (animating && !loop && durationMs >= 0) {
            postDelayed(endOfRun, durationMs);
        }
    }

    public void playAnimation() {
        removeCallbacks(endOfRun);
        animating = true;
        if (!loop && durationMs >= 0) {
            postDelayed(endOfRun, durationMs);
        }
    }

    public void cancelAnimation() {
        removeCallbacks(endOfRun);
        animating = false;
    }

    public boolean isAnimating() {
        return animating;
    }

    @Override
    protected void onDetachedFromWindow() {
        cancelAnimation();
        super.onDetachedFromWindow();
    }

    /** Duration from the composition's in/out frames and frame rate, or UNKNOWN_DURATION. */
    private long readDuration(String assetName) {
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            JSONObject composition = new JSONObject(out.toString("UTF-8"));
            double frameRate = composition.optDouble("fr", 0);
            double frames = composition.optDouble("op", 0) - composition.optDouble("ip", 0);
            return frameRate > 0 && frames > 0 ? (long) (frames / frameRate * 1000) : UNKNOWN_DURATION;
        } catch (Exception e) {
            return UNKNOWN_DURATION;
        }
    }
}
