/*
 * Shows a notice popup built from the pop_combo_notice layout. The constructor looks up the title
 * and content views once, callers fill them through setTitleAndContent, and the OK view only
 * closes the popup.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.ViewClickListener;

import razerdp.basepopup.BasePopupWindow;

/**
 * 功    能：说明弹窗
 */
public class ComboNoticePop extends BasePopupWindow {


    public TextView titleText;
    public TextView contentText;

    public ComboNoticePop(Context context) {
        super(context);

        initViews();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_combo_notice);
    }

    public final void initViews() {
        titleText = findViewById(R.id.tv_title);
        contentText = findViewById(R.id.tv_content);
        findViewById(R.id.tv_ok).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Each view is checked on its own, so a layout missing one of the two views still gets the
     * other text set instead of failing.
     */
    public void setTitleAndContent(String title, String content) {
        if (titleText != null) {
            titleText.setText(title);
        }

        if (contentText != null) {
            contentText.setText(content);
        }
    }
}
