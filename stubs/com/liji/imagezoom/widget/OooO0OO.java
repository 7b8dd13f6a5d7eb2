/* Stand-in for ImageZoom's view attacher (com.liji.imagezoom, class obfuscated to OooO0OO; AAR not
 * served here): attached to an ImageView, it zooms that view with a pinch or a double tap
 * (scale 1 to 3 about the touch point). */
package com.liji.imagezoom.widget;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

public class OooO0OO {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 3f;

    private final ImageView imageView;

    public OooO0OO(ImageView imageView) {
        this.imageView = imageView;
        ScaleGestureDetector scaleDetector = new ScaleGestureDetector(imageView.getContext(),
                new ScaleGestureDetector.SimpleOnScaleGestureListener() {
                    @Override
                    public boolean onScale(ScaleGestureDetector detector) {
                        zoomTo(imageView.getScaleX() * detector.getScaleFactor(),
                                detector.getFocusX(), detector.getFocusY());
                        return true;
                    }
                });
        GestureDetector tapDetector = new GestureDetector(imageView.getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDown(MotionEvent e) {
                        return true;
                    }

                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        zoomTo(imageView.getScaleX() > MIN_SCALE ? MIN_SCALE : MAX_SCALE, e.getX(), e.getY());
                        return true;
                    }
                });
        imageView.setOnTouchListener((v, event) -> {
            scaleDetector.onTouchEvent(event);
            tapDetector.onTouchEvent(event);
            // Keep the gesture stream coming, and let the view still handle its own clicks.
            v.onTouchEvent(event);
            return true;
        });
    }

    public ImageView getImageView() {
        return imageView;
    }

    private void zoomTo(float scale, float focusX, float focusY) {
        float clamped = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        imageView.setPivotX(focusX);
        imageView.setPivotY(focusY);
        imageView.setScaleX(clamped);
        imageView.setScaleY(clamped);
    }
}
