/* Stand-in for QMUI's QMUIQQFaceView (AAR not served here): a View that keeps the "more action" background colour. */
package com.qmuiteam.qmui.qqface;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.view.View;

public class QMUIQQFaceView extends View {

    private ColorStateList moreActionBgColor;

    public QMUIQQFaceView(Context context) {
        super(context);
    }

    public QMUIQQFaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMoreActionBgColor(ColorStateList color) {
        moreActionBgColor = color;
        invalidate();
    }

    public ColorStateList getMoreActionBgColor() {
        return moreActionBgColor;
    }
}
