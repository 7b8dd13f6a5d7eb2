/*
 * Tracks the surface and stream sizes for a view that a subclass creates and supplies. Callers
 * report surface events through the onSurface methods: available and size-changed record the new
 * size, fire the ready callback when both sides are positive and then notify the listener, while
 * destroyed zeroes the size and notifies. setStreamSize fires the ready callback the same way, and
 * detachViewOnUiThread removes the content view from its parent on the main thread.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.VisibleForTesting;

public abstract class SurfaceHost<T extends View, Output> {
    public static final Logger LOG = Logger.create(SurfaceHost.class.getSimpleName());
    public int rotation;
    /**
     * Called through dispatchReady whenever a surface or stream size with both sides positive is
     * set; may be null.
     */
    @VisibleForTesting
    public ReadyCallback readyCallback;
    public boolean ready;
    public SurfaceListener surfaceListener;
    public int surfaceHeight;
    public int surfaceWidth;
    public int streamHeight;
    public int streamWidth;
    public T view;

    public interface ReadyCallback {
        void onReady();
    }

    public interface SurfaceListener {
        void onSurfaceAvailable();

        void onSurfaceDestroyed();

        void onSurfaceSizeChanged();
    }

    public boolean needsRecreate() {
        return false;
    }

    public void onPause() {
    }

    public void onResume() {
    }

    @NonNull
    public abstract View getContentView();

    @NonNull
    public abstract Class<Output> getOutputClass();

    @NonNull
    public abstract T createView(@NonNull Context context, @NonNull ViewGroup viewGroup);

    @NonNull
    public abstract Output getOutput();

    public SurfaceHost(@NonNull Context context, @NonNull ViewGroup viewGroup) {
        // createView runs inside this constructor, before subclass field initializers, so it must
        // not rely on subclass fields.
        this.view = createView(context, viewGroup);
    }

    public final void onSurfaceAvailable(final int width, final int height) {
        LOG.log("dispatchOnSurfaceAvailable:", "w=", Integer.valueOf(width), "h=", Integer.valueOf(height));
        // Sizes are stored first so that the callback and the listener see them through
        // getSurfaceSize and hasSurface.
        this.surfaceWidth = width;
        this.surfaceHeight = height;
        // With a zero side the ready callback is skipped, but the listener is still told the
        // surface is available.
        if (width > 0 && height > 0) {
            dispatchReady(this.readyCallback);
        }
        SurfaceListener surfaceListener = this.surfaceListener;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceAvailable();
        }
    }

    public void dispatchReady(@Nullable final ReadyCallback callback) {
        if (callback != null) {
            callback.onReady();
        }
    }

    public final void onSurfaceDestroyed() {
        // Zeroing the size makes hasSurface false before the listener is told.
        this.surfaceWidth = 0;
        this.surfaceHeight = 0;
        SurfaceListener surfaceListener = this.surfaceListener;
        if (surfaceListener != null) {
            surfaceListener.onSurfaceDestroyed();
        }
    }

    public final void onSurfaceSizeChanged(final int width, final int height) {
        LOG.log("dispatchOnSurfaceSizeChanged:", "w=", Integer.valueOf(width), "h=", Integer.valueOf(height));
        // A repeat of the current size does nothing: 1080 x 1920 reported twice notifies only
        // once.
        if (width != this.surfaceWidth || height != this.surfaceHeight) {
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            if (width > 0 && height > 0) {
                dispatchReady(this.readyCallback);
            }
            SurfaceListener surfaceListener = this.surfaceListener;
            if (surfaceListener != null) {
                surfaceListener.onSurfaceSizeChanged();
            }
        }
    }

    @NonNull
    @VisibleForTesting
    public final Size getStreamSize() {
        return new Size(this.streamWidth, this.streamHeight);
    }

    @NonNull
    public final T getView() {
        return this.view;
    }

    @NonNull
    public final Size getSurfaceSize() {
        return new Size(this.surfaceWidth, this.surfaceHeight);
    }

    public final boolean hasSurface() {
        return this.surfaceWidth > 0 && this.surfaceHeight > 0;
    }

    public boolean isReady() {
        return this.ready;
    }

    @CallSuper
    public void detachViewOnUiThread() {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            detachView();
            return;
        }
        // Off the main thread, the removal is posted to the main looper and the caller waits via
        // TaskWaiter.await on the task that the runnable completes.
        Handler handler = new Handler(Looper.getMainLooper());
        final CompletionSource<Void> future = new CompletionSource<>();
        handler.post(new Runnable() {
            @Override
            public void run() {
                SurfaceHost.this.detachView();
                future.complete(null);
            }
        });
        try {
            TaskWaiter.await(future.getTask());
        } catch (Exception e) {
        }
    }

    @UiThread
    public void detachView() {
        View contentView = getContentView();
        ViewParent parent = contentView.getParent();
        // A view with no parent, or with a parent that is not a ViewGroup, stays as it is.
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(contentView);
        }
    }

    public void setSurfaceListener(@Nullable SurfaceListener listener) {
        // While a surface exists, the outgoing listener is told it was destroyed and the incoming
        // one is told it is available, so each sees matching events.
        if (hasSurface() && this.surfaceListener != null) {
            this.surfaceListener.onSurfaceDestroyed();
        }
        this.surfaceListener = listener;
        if (hasSurface() && this.surfaceListener != null) {
            this.surfaceListener.onSurfaceAvailable();
        }
    }

    public void setRotation(int rot) {
        this.rotation = rot;
    }

    public void setStreamSize(final int desiredW, final int desiredH) {
        LOG.log("setStreamSize:", "desiredW=", Integer.valueOf(desiredW), "desiredH=", Integer.valueOf(desiredH));
        this.streamWidth = desiredW;
        this.streamHeight = desiredH;
        // Sizes with a zero side are recorded without firing ready.
        if (this.streamWidth > 0 && this.streamHeight > 0) {
            dispatchReady(this.readyCallback);
        }
    }
}
