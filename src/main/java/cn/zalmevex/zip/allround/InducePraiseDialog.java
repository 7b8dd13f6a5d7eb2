/*
 * Builds a two-button rating prompt on the shared hint layout with built-in texts, which setConfig
 * can override one field at a time. A confirm tap always dismisses first; then, unless refresh has
 * switched the dialog into its thank-you state, it opens this package's market page and reports
 * onConfirm. A cancel tap dismisses and reports onCancel. The listener is optional, and praised is
 * the only state that changes what confirm does.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;

/**
 * Asks the user to rate the app. "去好评" opens the app's page in the market, closes the dialog
 * and reports onConfirm; "残忍拒绝" closes it and reports onCancel. The server config may replace
 * the texts. After the praise is done, refresh turns it into a thank-you note.
 */
public class InducePraiseDialog extends Dialog {

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    /**
     * Holds the last value passed to setConfig, null included; a null config leaves whatever texts
     * are already shown.
     */
    public PraiseCloseConfigBean.InducePraiseConfigBean config;
    /**
     * Set only by refresh; once true, the confirm button just closes the dialog, with no market
     * launch and no onConfirm.
     */
    public boolean praised;
    public PraiseDialogListener listener;

    public InducePraiseDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            // A transparent window background keeps the default dialog frame from showing around
            // the layout's own background.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        contentView = findViewById(R.id.tv_content);
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        titleView.setText("给个好评吧");
        titleView.setVisibility(View.VISIBLE);
        contentView.setText("如果觉得好用，请到应用市场给我们一个五星好评，您的鼓励是我们前进的动力！");
        cancelView.setText("残忍拒绝");
        confirmView.setText("去好评");
        cancelView.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onCancel();
            }
        });
        confirmView.setOnClickListener(v -> {
            // Dismissing comes before the praised check, so the thank-you "好的" button still closes
            // the dialog.
            dismiss();
            if (praised) {
                return;
            }
            // openMarket shows a toast when no market app handles the intent, and onConfirm is
            // still reported afterwards.
            openMarket(getContext());
            if (listener != null) {
                listener.onConfirm();
            }
        });
    }

    /** Texts from the server config; empty ones keep the built-in texts. */
    public void setConfig(PraiseCloseConfigBean.InducePraiseConfigBean config) {
        this.config = config;
        if (config == null) {
            return;
        }
        // Each field is applied on its own: a config with only a title replaces the title and
        // keeps the built-in content and button texts.
        setIfPresent(titleView, config.getTitle());
        setIfPresent(contentView, config.getContent());
        setIfPresent(confirmView, config.getConfirm_text());
        setIfPresent(cancelView, config.getCancel_text());
    }

    static void setIfPresent(TextView view, String text) {
        // TextUtils.isEmpty is true for both null and "", so either leaves the view's current
        // text.
        if (!TextUtils.isEmpty(text)) {
            view.setText(text);
        }
    }

    public void setListener(PraiseDialogListener listener) {
        this.listener = listener;
    }

    /** Shows the thank-you state once the praise has been given. */
    public void refresh() {
        praised = true;
        contentView.setText("感谢您的好评，我们会继续努力！");
        // Hiding cancel and its divider leaves confirm as the only button in the thank-you state.
        cancelView.setVisibility(View.GONE);
        findViewById(R.id.v_button_divider).setVisibility(View.GONE);
        confirmView.setText("好的");
    }

    static void openMarket(Context context) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "未找到应用市场", Toast.LENGTH_SHORT).show();
        }
    }

    public interface PraiseDialogListener {
        void onConfirm();

        void onCancel();
    }
}
