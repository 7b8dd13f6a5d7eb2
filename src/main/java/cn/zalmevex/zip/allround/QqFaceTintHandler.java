/*
 * Applies a tint by setting the more-action background colour of a QMUIQQFaceView. For any other
 * view type, the tint mode is passed to the unsupported-view report instead.
 */
package cn.zalmevex.zip.allround;

import android.content.res.ColorStateList;
import android.view.View;

import com.qmuiteam.qmui.qqface.QMUIQQFaceView;

public class QqFaceTintHandler extends BaseTintHandler {

    @Override
    public void applyTint(@NonNullParam View view, @NonNullParam String tintMode, ColorStateList colorStateList) {
        if (view instanceof QMUIQQFaceView) {
            ((QMUIQQFaceView) view).setMoreActionBgColor(colorStateList);
        } else {
            // tintMode is used only in this report. It does not change how a supported view is
            // tinted.
            ViewTintUtil.reportUnsupportedView(view, tintMode);
        }
    }
}
