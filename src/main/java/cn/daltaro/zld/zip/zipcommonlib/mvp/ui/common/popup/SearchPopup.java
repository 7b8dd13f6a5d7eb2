/*
 * Shows a keyword field docked to the top of the screen and turns a search request into a single
 * callback. Both the "搜索" label and the keyboard go through search(), which reads and trims the
 * text before dismissing and then passes it to the OnSearchListener. "取消" dismisses without any
 * callback.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import cn.daltaro.zld.zip.zipcommonlib.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * Search box at the top of the screen. "搜索" (or the keyboard's search key) closes it and reports
 * the trimmed text; "取消" only closes it.
 */
public class SearchPopup extends BasePopupWindow {

    public EditText etKeyword;
    public OnSearchListener listener;

    public SearchPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.TOP);
        etKeyword = findViewById(R.id.et_search_keyword);
        findViewById(R.id.tv_search).setOnClickListener(v -> search());
        findViewById(R.id.tv_search_cancel).setOnClickListener(v -> dismiss());
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            // The enter key arrives as a key event rather than as a search action. Only its down
            // event counts, so one press searches once instead of on both down and up.
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                search();
                // Returning true consumes the action, so the keyboard does nothing further with
                // it.
                return true;
            }
            return false;
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_search);
    }

    public void setOnSearchListener(OnSearchListener listener) {
        this.listener = listener;
    }

    private void search() {
        String keyword = etKeyword.getText().toString().trim();
        dismiss();
        if (listener != null) {
            listener.onSearch(keyword);
        }
    }

    public interface OnSearchListener {
        /** @param keyword the text typed, trimmed; may be empty */
        void onSearch(String keyword);
    }
}
