/*
 * Shows a popup whose only content is one TextView created in code. setTip changes the text of
 * that same view, and show places the popup below an anchor view.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * A small dark tip bubble with one line of text, closed by a tap outside or on it.
 */
public class TipPopup extends PopupWindow {

    public TextView tipView;

    public TipPopup(Context context, String tip) {
        super(context);
        tipView = new TextView(context);
        // Converts 10dp to pixels. For example, at density 2.0 this gives 20px of side padding and
        // 10px of top and bottom padding, because the vertical padding is halved.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        tipView.setPadding(padding, padding / 2, padding, padding / 2);
        tipView.setTextColor(Color.WHITE);
        tipView.setBackgroundColor(0xCC000000);
        tipView.setText(tip);
        tipView.setOnClickListener(v -> dismiss());
        setContentView(tipView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Setting a non-null background together with setOutsideTouchable lets a touch outside the
        // popup dismiss it. Making it focusable lets the back key close it as well.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    /** Shows the tip under the anchor. */
    public void show(View anchor) {
        showAsDropDown(anchor);
    }
}
