/*
 * Shows a caller-supplied View as a floating window through WindowManager. The constructor
 * prepares one LayoutParams object that every later call mutates. setView, setSize and
 * setGravityAndPosition only record values, and show attaches the view with them. setX, setY and
 * moveTo push live updates until close sets dismissed. show picks a window type from the SDK level
 * and from whether the device is MIUI. It reports the outcome through the optional callback.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

import com.yhao.floatwindow.FloatActivity;

public class FloatWindow extends FloatWindowBase {
    /**
     * Optional listener for the outcome of adding the window; it is null-checked before each use.
     */
    public FloatCallback callback;
    public final Context context;
    /**
     * Set by close. Once it is true, setX, setY and moveTo return without touching the window
     * manager.
     */
    public boolean dismissed = false;
    public final WindowManager.LayoutParams layoutParams;
    public View view;
    public final WindowManager windowManager;
    /**
     * Last requested offsets, mirrored into layoutParams so getX and getY answer without querying
     * the window.
     */
    public int xPos;
    public int yPos;

    public FloatWindow(Context context, FloatCallback callback) {
        this.context = context;
        this.callback = callback;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        this.layoutParams = layoutParams;
        layoutParams.format = 1;
        // FLAG_LAYOUT_NO_LIMITS | FLAG_NOT_TOUCH_MODAL | FLAG_NOT_FOCUSABLE
        layoutParams.flags = 552;
        layoutParams.windowAnimations = 0;
    }

    @Override
    public void setSize(int width, int height) {
        this.layoutParams.width = width;
        this.layoutParams.height = height;
    }

    @Override
    public void setView(View view) {
        this.view = view;
    }

    @Override
    public void setGravityAndPosition(int gravity, int xPos, int yPos) {
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        layoutParams.gravity = gravity;
        this.xPos = xPos;
        layoutParams.x = xPos;
        this.yPos = yPos;
        layoutParams.y = yPos;
    }

    @Override
    public void setX(int xPos) {
        if (this.dismissed) {
            return;
        }
        this.xPos = xPos;
        this.layoutParams.x = xPos;
        // updateViewLayout needs the view to be attached already, so this is for use after show
        // has added it.
        this.windowManager.updateViewLayout(this.view, this.layoutParams);
    }

    @Override
    public void setY(int yPos) {
        if (this.dismissed) {
            return;
        }
        this.yPos = yPos;
        this.layoutParams.y = yPos;
        this.windowManager.updateViewLayout(this.view, this.layoutParams);
    }

    @Override
    public int getX() {
        return this.xPos;
    }

    @Override
    public int getY() {
        return this.yPos;
    }

    @Override
    public void moveTo(int xPos, int yPos) {
        if (this.dismissed) {
            return;
        }
        WindowManager.LayoutParams layoutParams = this.layoutParams;
        this.xPos = xPos;
        layoutParams.x = xPos;
        // Both locals refer to the same params object, so one updateViewLayout call applies x and
        // y together.
        WindowManager.LayoutParams layoutParams2 = this.layoutParams;
        this.yPos = yPos;
        layoutParams2.y = yPos;
        this.windowManager.updateViewLayout(this.view, layoutParams2);
    }

    @Override
    public void close() {
        // dismissed is set before removeView, so later position calls are ignored even if removal
        // throws.
        this.dismissed = true;
        this.windowManager.removeView(this.view);
    }

    @Override
    public void show() {
        int sdkInt = Build.VERSION.SDK_INT;
        // From SDK 25 up, and on MIUI from SDK 23, the overlay goes through showFloatView. Older
        // MIUI uses the MIUI permission request with TYPE_PHONE. Every other device first tries
        // TYPE_TOAST directly.
        if (sdkInt >= 25) {
            showFloatView();
        } else if (MiuiPermissionHelper.isMiui()) {
            if (sdkInt >= 23) {
                showFloatView();
            } else {
                // TYPE_PHONE
                this.layoutParams.type = 2002;
                // The view is added only in onSuccess, after the MIUI request reports success.
                // onFail is just forwarded to the callback.
                MiuiPermissionHelper.requestPermission(this.context, new FloatCallback() {
                    @Override
                    public void onFail() {
                        if (FloatWindow.this.callback != null) {
                            FloatWindow.this.callback.onFail();
                        }
                    }

                    @Override
                    public void onSuccess() {
                        FloatWindow.this.windowManager.addView(FloatWindow.this.view, FloatWindow.this.layoutParams);
                        if (FloatWindow.this.callback != null) {
                            FloatWindow.this.callback.onSuccess();
                        }
                    }
                });
            }
        } else {
            try {
                // TYPE_TOAST
                this.layoutParams.type = 2005;
                // No permission request is made on this path. If addView throws, a toast is shown
                // and showFloatView's permission-based path is tried instead.
                this.windowManager.addView(this.view, this.layoutParams);
            } catch (Exception e) {
                try {
                    this.windowManager.removeView(this.view);
                } catch (Exception ignored) {
                    // The view was never attached, so there is nothing to remove.
                }
                ToastUtil3.show("TYPE_TOAST 失败");
                showFloatView();
            }
        }
    }

    public final void showFloatView() {
        // From API 26, Android requires TYPE_APPLICATION_OVERLAY for app overlay windows. Earlier
        // levels use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= 26) {
            // TYPE_APPLICATION_OVERLAY
            this.layoutParams.type = 2038;
        } else {
            // TYPE_PHONE
            this.layoutParams.type = 2002;
        }
        // The view is added only when the callback handed to FloatActivity.OooO0O0 receives
        // onSuccess. onFail is simply forwarded.
        FloatActivity.OooO0O0(this.context, new FloatCallback() {
            @Override
            public void onFail() {
                if (FloatWindow.this.callback != null) {
                    FloatWindow.this.callback.onFail();
                }
            }

            @Override
            public void onSuccess() {
                FloatWindow.this.windowManager.addView(FloatWindow.this.view, FloatWindow.this.layoutParams);
                if (FloatWindow.this.callback != null) {
                    FloatWindow.this.callback.onSuccess();
                }
            }
        });
    }
}
