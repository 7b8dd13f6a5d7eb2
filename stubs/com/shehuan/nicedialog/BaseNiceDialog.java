/* Stand-in for NiceDialog's BaseNiceDialog (AAR not served here): a DialogFragment that inflates
 * intLayoutId(), hands it to convertView, and sizes its window on start (screen width minus the
 * margin on each side, or the given width/height in dp; dim amount; bottom gravity). */
package com.shehuan.nicedialog;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

public abstract class BaseNiceDialog extends DialogFragment {

    private int margin;
    private int width;
    private int height;
    private float dimAmount = 0.5f;
    private boolean showBottom;
    private boolean outCancel = true;

    public abstract int intLayoutId();

    public abstract void convertView(ViewHolder holder, BaseNiceDialog dialog);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(intLayoutId(), container, false);
        convertView(ViewHolder.create(view), this);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        setCancelable(outCancel);
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = dimAmount;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        if (showBottom) {
            params.gravity = Gravity.BOTTOM;
        }
        params.width = width == 0 ? metrics.widthPixels - 2 * dp(margin, metrics) : dp(width, metrics);
        params.height = height == 0 ? WindowManager.LayoutParams.WRAP_CONTENT : dp(height, metrics);
        window.setAttributes(params);
    }

    public BaseNiceDialog setMargin(int marginDp) {
        margin = marginDp;
        return this;
    }

    public BaseNiceDialog setWidth(int widthDp) {
        width = widthDp;
        return this;
    }

    public BaseNiceDialog setHeight(int heightDp) {
        height = heightDp;
        return this;
    }

    public BaseNiceDialog setDimAmount(float dimAmount) {
        this.dimAmount = dimAmount;
        return this;
    }

    public BaseNiceDialog setShowBottom(boolean showBottom) {
        this.showBottom = showBottom;
        return this;
    }

    /** Whether a tap outside or Back closes the dialog. */
    public BaseNiceDialog setOutCancel(boolean outCancel) {
        this.outCancel = outCancel;
        return this;
    }

    /** Adds the dialog to the manager; it shows once the transaction runs on the main thread. */
    public BaseNiceDialog show(FragmentManager manager) {
        show(manager, "NiceDialog" + System.identityHashCode(this));
        return this;
    }

    private static int dp(int value, DisplayMetrics metrics) {
        return (int) (value * metrics.density + 0.5f);
    }
}
