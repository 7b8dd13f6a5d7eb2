/*
 * Receives camera events from the camera view library as callbacks: opening, closing, errors,
 * focus start and end, zoom, exposure correction, orientation, pictures, and video recording
 * start, end and result.
 */
package cn.zalmevex.zip.allround;

import android.graphics.PointF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.otaliastudios.cameraview.CameraException;

public abstract class CameraEventListener {
    @UiThread
    public void onCameraOpened() {
    }

    @UiThread
    public void onFocusEnd(boolean success, @NonNull PointF point) {
    }

    @UiThread
    public void onFocusStart(@NonNull PointF point) {
    }

    @UiThread
    public void onCameraClosed() {
    }

    @UiThread
    public void onCameraError(@NonNull CameraException exception) {
    }

    @UiThread
    public void onZoomChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
    }

    @UiThread
    public void onPictureTaken(@NonNull PictureResult result) {
    }

    @UiThread
    public void onOrientationChanged(int orientation) {
    }

    @UiThread
    public void onVideoTaken(@NonNull  com.otaliastudios.cameraview.OooO00o result) {
    }

    @UiThread
    public void onVideoRecordingStart() {
    }

    @UiThread
    public void onVideoRecordingEnd(@NonNull  com.otaliastudios.cameraview.OooO0O0 error) {
    }

    @UiThread
    public void onExposureCorrectionChanged(float newValue, @NonNull float[] bounds, @Nullable PointF[] fingers) {
    }
}
