/* Stand-in for razerdp's BasePopupWindow (AAR not served here): the content view is built in the
 * constructor and shown full-screen in an android.widget.PopupWindow, placed by the popup gravity
 * (or under an anchor view), over a dim background that dismisses on outside taps. */
package razerdp.basepopup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

public class BasePopupWindow {

    private static final int DEFAULT_BACKGROUND_COLOR = 0x8f000000;

    private final Context context;
    private final Dialog hostDialog;
    private final View contentView;
    private final FrameLayout container;
    private final PopupWindow popupWindow;
    private int popupGravity = Gravity.CENTER;
    private int backgroundColor = DEFAULT_BACKGROUND_COLOR;
    private int offsetX;
    private boolean outSideDismiss = true;
    private OnDismissListener onDismissListener;
    private View.OnAttachStateChangeListener pendingShow;
    private View pendingShowParent;

    // Flags set through obfuscated setters whose exact meaning is not recoverable; only stored.
    private boolean flagO000O000;
    private boolean flagO000OOo;
    private boolean flagO000OoO;
    private boolean flagO0OOO0o;
    private int keyboardAlignViewId;
    private int keyboardAlignMode;

    public BasePopupWindow(Context context) {
        this(context, null);
    }

    public BasePopupWindow(Dialog dialog) {
        this(dialog.getContext(), dialog);
    }

    private BasePopupWindow(Context context, Dialog hostDialog) {
        this.context = context;
        this.hostDialog = hostDialog;
        container = new FrameLayout(context);
        container.setOnClickListener(v -> {
            if (outSideDismiss) {
                dismiss();
            }
        });
        popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::onWindowDismissed);
        // Subclasses create their views here, so their lookups right after super() work.
        contentView = onCreateContentView();
        if (contentView != null) {
            contentView.setClickable(true);
            container.addView(contentView, toContainerParams(contentView.getLayoutParams()));
        }
    }

    public View onCreateContentView() {
        return null;
    }

    public Animation onCreateShowAnimation() {
        return null;
    }

    public Animation onCreateDismissAnimation() {
        return null;
    }

    /** Width of the popup content. */
    public int getWidth() {
        return contentView == null ? 0 : contentView.getWidth();
    }

    /** Inflates a layout with a parent so the root keeps its layout params. */
    public View createPopupById(int layoutId) {
        return LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
    }

    /** findViewById on the content view. */
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        return contentView == null ? null : (T) contentView.findViewById(id);
    }

    /** The content view. */
    public View getContentView() {
        return contentView;
    }

    public Context getContext() {
        return context;
    }

    public BasePopupWindow setPopupGravity(int gravity) {
        popupGravity = gravity;
        if (contentView != null) {
            container.updateViewLayout(contentView, toContainerParams(contentView.getLayoutParams()));
        }
        return this;
    }

    /** Same as {@link #setPopupGravity(int)} (name some app callers use). */
    public BasePopupWindow setGravity(int gravity) {
        return setPopupGravity(gravity);
    }

    /** Background drawable resource of the dim layer; 0 means none. */
    public BasePopupWindow setBackground(int drawableRes) {
        if (drawableRes == 0) {
            return setBackgroundColor(0);
        }
        backgroundColor = 0;
        container.setBackgroundResource(drawableRes);
        return this;
    }

    /** Background colour of the dim layer; 0 means transparent. */
    public BasePopupWindow setBackgroundColor(int color) {
        backgroundColor = color;
        container.setBackgroundColor(color);
        return this;
    }

    /** Horizontal shift from the anchor; the popup here fills the window, so it is only kept. */
    public BasePopupWindow setOffsetX(int offsetX) {
        this.offsetX = offsetX;
        return this;
    }

    public BasePopupWindow o000O000(boolean flag) {
        flagO000O000 = flag;
        return this;
    }

    public BasePopupWindow o000OOo(boolean flag) {
        flagO000OOo = flag;
        return this;
    }

    public BasePopupWindow o000OoO(boolean flag) {
        flagO000OoO = flag;
        return this;
    }

    public BasePopupWindow o0OOO0o(boolean flag) {
        flagO0OOO0o = flag;
        return this;
    }

    /** Keyboard alignment of a view inside the popup (obfuscated name); stored only. */
    public BasePopupWindow oo0o0Oo(int viewId, int mode) {
        keyboardAlignViewId = viewId;
        keyboardAlignMode = mode;
        return this;
    }

    /** Whether a tap outside the content dismisses the popup. */
    public BasePopupWindow setOutSideDismiss(boolean outSideDismiss) {
        this.outSideDismiss = outSideDismiss;
        return this;
    }

    public BasePopupWindow setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
        return this;
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    /** Shows the popup in the host window (subclasses override it). */
    public void showPopupWindow() {
        showAt(null);
    }

    /** Shows the popup right under the anchor view, aligned by the popup gravity. */
    public void showPopupWindow(View anchor) {
        showAt(anchor);
    }

    /** Same as {@link #showPopupWindow()} (name some app callers use). */
    public void show() {
        showPopupWindow();
    }

    /** Same as {@link #showPopupWindow()} (name some app callers use). */
    public void showPopup() {
        showPopupWindow();
    }

    /** Same as {@link #showPopupWindow(View)} (name some app callers use). */
    public void showPopup(View anchor) {
        showPopupWindow(anchor);
    }

    /** Hides the popup at once (no exit animation), then calls the dismiss listener. */
    public void dismiss() {
        cancelPendingShow();
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void showAt(View anchor) {
        if (contentView == null || popupWindow.isShowing()) {
            return;
        }
        View parent = anchor != null ? anchor.getRootView() : hostWindowView();
        if (parent == null) {
            return;
        }
        cancelPendingShow();
        if (parent.getWindowToken() == null) {
            // Not attached yet (e.g. shown from onCreate): show once the window exists.
            final View waitFor = parent;
            pendingShow = new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    cancelPendingShow();
                    waitFor.post(() -> showAt(anchor));
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                }
            };
            pendingShowParent = parent;
            parent.addOnAttachStateChangeListener(pendingShow);
            return;
        }
        container.setBackgroundColor(backgroundColor);
        placeContent(anchor);
        popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, 0, 0);
        Animation animation = onCreateShowAnimation();
        if (animation != null) {
            contentView.startAnimation(animation);
        }
    }

    private void placeContent(View anchor) {
        FrameLayout.LayoutParams params = toContainerParams(contentView.getLayoutParams());
        if (anchor != null) {
            int[] anchorLocation = new int[2];
            anchor.getLocationOnScreen(anchorLocation);
            int horizontal = popupGravity & Gravity.HORIZONTAL_GRAVITY_MASK;
            params.gravity = Gravity.TOP | (horizontal == 0 ? Gravity.LEFT : horizontal);
            params.topMargin = anchorLocation[1] + anchor.getHeight();
            if (horizontal == 0 || horizontal == Gravity.LEFT || horizontal == Gravity.START) {
                params.leftMargin = anchorLocation[0];
            }
        }
        container.updateViewLayout(contentView, params);
    }

    private FrameLayout.LayoutParams toContainerParams(ViewGroup.LayoutParams source) {
        FrameLayout.LayoutParams params;
        if (source instanceof ViewGroup.MarginLayoutParams) {
            params = new FrameLayout.LayoutParams((ViewGroup.MarginLayoutParams) source);
        } else if (source != null) {
            params = new FrameLayout.LayoutParams(source);
        } else {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        params.gravity = popupGravity;
        return params;
    }

    private View hostWindowView() {
        if (hostDialog != null && hostDialog.getWindow() != null) {
            return hostDialog.getWindow().getDecorView();
        }
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return ((Activity) c).getWindow().getDecorView();
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }

    private void cancelPendingShow() {
        if (pendingShow != null) {
            pendingShowParent.removeOnAttachStateChangeListener(pendingShow);
            pendingShow = null;
            pendingShowParent = null;
        }
    }

    private void onWindowDismissed() {
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    public abstract static class OnDismissListener implements PopupWindow.OnDismissListener {
    }
}
