package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog;

import android.content.Context;

/** The update dialog as the main screen calls it (closeDialog instead of dismissDialog). */
public class UpdateHintDialog extends UpdateDialog {

    public UpdateHintDialog(Context context, String remark) {
        super(context, remark);
    }

    public void closeDialog() {
        dismiss();
    }
}
