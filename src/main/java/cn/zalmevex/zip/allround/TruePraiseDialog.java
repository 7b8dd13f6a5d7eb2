/*
 * Builds a praise-request dialog on the same dialog_base_hit layout as the other hint dialogs, and
 * sets its built-in texts in the constructor. setConfig, called after construction, overwrites
 * those texts through InducePraiseDialog.setIfPresent and keeps the config in a field.
 */
package cn.zalmevex.zip.allround;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.PraiseCloseConfigBean;

/**
 * "好评有礼": "去好评" opens the app's market page; "下次再说" closes the dialog. The server config
 * may replace the texts.
 */
public class TruePraiseDialog extends Dialog {

    public TextView titleView;
    public TextView contentView;
    public TextView cancelView;
    public TextView confirmView;
    public PraiseCloseConfigBean.TruePraiseConfigBean config;

    public TruePraiseDialog(Context context) {
        super(context);
        // Window features must be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base_hit);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        titleView = findViewById(R.id.tv_title);
        titleView.setText("好评有礼");
        // The title is made visible explicitly because this dialog always has one, so it does not
        // depend on the layout's default visibility.
        titleView.setVisibility(View.VISIBLE);
        contentView = findViewById(R.id.tv_content);
        contentView.setText("到应用市场给我们五星好评，截图反馈即可领取会员奖励");
        cancelView = findViewById(R.id.tv_cancel);
        confirmView = findViewById(R.id.tv_confirm);
        cancelView.setText("下次再说");
        confirmView.setText("去好评");
        cancelView.setOnClickListener(v -> dismiss());
        confirmView.setOnClickListener(v -> {
            // Dismissing before the market opens means the dialog is not left showing when the
            // user returns; getContext() still works after dismiss.
            dismiss();
            InducePraiseDialog.openMarket(getContext());
        });
    }

    /** Texts from the server config; empty ones keep the built-in texts. */
    public void setConfig(PraiseCloseConfigBean.TruePraiseConfigBean config) {
        // The config is stored even when it is null. A later null config clears the field but
        // leaves the shown texts as they were, including texts from an earlier config.
        this.config = config;
        if (config == null) {
            return;
        }
        InducePraiseDialog.setIfPresent(titleView, config.getTitle());
        InducePraiseDialog.setIfPresent(contentView, config.getContent());
        InducePraiseDialog.setIfPresent(confirmView, config.getConfirm_text());
        InducePraiseDialog.setIfPresent(cancelView, config.getCancel_text());
    }
}
