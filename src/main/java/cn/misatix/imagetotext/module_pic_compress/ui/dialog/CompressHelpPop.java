/*
 * A help popup anchored to the bottom of the screen, built from pop_compress_help, whose close
 * icon dismisses it.
 */
package cn.misatix.imagetotext.module_pic_compress.ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import cn.misatix.imagetotext.module_pic_compress.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * 定义一个自定义弹窗
 *
 */
public class CompressHelpPop extends BasePopupWindow {

    public View contentView;

    public CompressHelpPop(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        o000O000(true);
    }

    @Override
    public View onCreateContentView() {
        contentView = createPopupById(R.layout.pop_compress_help);
        // setupCloseButton reads contentView, so it must run after the assignment above; called
        // earlier it would throw on a null view.
        setupCloseButton();
        return contentView;
    }

    public final void setupCloseButton() {
        contentView.findViewById(R.id.iv_close).setOnClickListener(v -> dismiss()); // 关闭弹窗
    }

}
