/*
 * Shows the new-version prompt on the shared confirm layout. It has a fixed title, left-aligned
 * release notes and the buttons "以后再说" and "立即更新". Clicks go to a BaseHitDialog listener through
 * its onCancelClick / onConfirmClick pair, and nothing here dismisses the dialog, so the listener
 * must close it with dismissDialog. setStatus decides after construction whether the update is
 * forced; until it is called the dialog stays cancellable like any Dialog.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;

/**
 * "发现新版本" dialog showing the release notes. Status 4 and 5 are forced updates: the cancel
 * button is hidden and back cannot close the dialog. The buttons only report to the listener.
 */
public class UpdateDialog extends Dialog {

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public View buttonDivider;
    /**
     * The last value given to setStatus; 0 until then, which counts as not forced.
     */
    public int status;
    public BaseHitDialog.OnDialogClickListener listener;

    public UpdateDialog(Context context, String remark) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        // The line between the two buttons. It is hidden together with cancel so that it does not
        // stand beside a lone confirm button.
        buttonDivider = findViewById(R.id.v_button_divider);
        titleView.setText("发现新版本");
        titleView.setVisibility(View.VISIBLE);
        contentView.setGravity(Gravity.START);
        contentView.setText(remark);
        cancelView.setText("以后再说");
        confirmView.setText("立即更新");
        cancelView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onCancelClick();
            }
        });
        confirmView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onConfirmClick();
            }
        });
    }

    /** Update status from the server; 4 and 5 force the update. */
    public void setStatus(int status) {
        this.status = status;
        // Example: status 4 or 5 leaves only the confirm button and makes both back and an outside
        // touch ignored. Any other status, such as 3, shows both buttons again and lets both close
        // the dialog.
        boolean forced = status == 4 || status == 5;
        cancelView.setVisibility(forced ? View.GONE : View.VISIBLE);
        buttonDivider.setVisibility(forced ? View.GONE : View.VISIBLE);
        setCancelable(!forced);
        setCanceledOnTouchOutside(!forced);
    }

    public void setOnDialogClickListener(BaseHitDialog.OnDialogClickListener listener) {
        this.listener = listener;
    }

    public void showDialog() {
        show();
    }

    public void dismissDialog() {
        dismiss();
    }
}
