package cn.daltaro.zld.zip.zipcommonlib.widget.permission;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Note at the top of the screen telling why a permission is being asked for, shown while the
 * system permission dialog is up. It has no dim layer and stays until dismissed.
 */
public class PermissionApplyHintPop extends BasePopupWindow {

    public PermissionApplyHintPop(Context context, String hint) {
        super(context);
        setPopupGravity(Gravity.TOP);
        setBackgroundColor(0);
        setOutSideDismiss(false);
        ((TextView) findViewById(R.id.tv_content)).setText(hint);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_permission_hint);
    }

    public void dismissHint() {
        dismiss();
    }
}
