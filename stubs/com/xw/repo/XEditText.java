/* Stand-in for XEditText (com.xw.repo; AAR not served here): an EditText with a clear icon at the
 * end (the end drawable from XML, else the framework's clear icon) shown while focused and not
 * empty; tapping it clears the text and calls OnClearListener. Text changes go to OnXTextChangeListener. */
package com.xw.repo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * The clear icon lives in the end slot of the relative compound drawables, and the other three
 * slots are kept as they are. updateClearIcon puts it in or takes it out at construction, after
 * each text change and on each focus change. A touch counts as a clear only on ACTION_UP, and only
 * within the icon's width plus the drawable padding from the end edge, which is the left edge in
 * right-to-left layout. getTextTrimmed and getTrimmedString give the same result, and that result
 * is empty when the text is null.
 */
public class XEditText extends EditText {

    private Drawable clearDrawable;
    private OnXTextChangeListener xTextChangeListener;
    private OnClearListener clearListener;

    public XEditText(Context context) {
        super(context);
        init();
    }

    public XEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        Drawable[] drawables = getCompoundDrawablesRelative();
        clearDrawable = drawables[2];
        if (clearDrawable == null) {
            clearDrawable = getContext().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
            if (clearDrawable != null) {
                int size = (int) getTextSize();
                clearDrawable.setBounds(0, 0, size, size);
            }
        } else if (clearDrawable.getBounds().isEmpty()) {
            clearDrawable.setBounds(0, 0, clearDrawable.getIntrinsicWidth(), clearDrawable.getIntrinsicHeight());
        }
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (xTextChangeListener != null) {
                    xTextChangeListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (xTextChangeListener != null) {
                    xTextChangeListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateClearIcon();
                if (xTextChangeListener != null) {
                    xTextChangeListener.afterTextChanged(s);
                }
            }
        });
        updateClearIcon();
    }

    public void setOnXTextChangeListener(OnXTextChangeListener listener) {
        xTextChangeListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        clearListener = listener;
    }

    /** The text without leading and trailing whitespace. */
    public String getTextTrimmed() {
        return getTrimmedString();
    }

    public String getTrimmedString() {
        CharSequence text = getText();
        return text == null ? "" : text.toString().trim();
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, android.graphics.Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown() && isOnClearIcon(event)) {
            setText("");
            if (clearListener != null) {
                clearListener.onClear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearIconShown() {
        return clearDrawable != null && getCompoundDrawablesRelative()[2] == clearDrawable;
    }

    private boolean isOnClearIcon(MotionEvent event) {
        int iconWidth = clearDrawable.getBounds().width() + getCompoundDrawablePadding();
        if (getLayoutDirection() == LAYOUT_DIRECTION_RTL) {
            return event.getX() <= getPaddingLeft() + iconWidth;
        }
        return event.getX() >= getWidth() - getPaddingRight() - iconWidth;
    }

    private void updateClearIcon() {
        if (clearDrawable == null) {
            return;
        }
        Drawable[] drawables = getCompoundDrawablesRelative();
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable end = show ? clearDrawable : null;
        if (drawables[2] != end) {
            setCompoundDrawablesRelative(drawables[0], drawables[1], end, drawables[3]);
        }
    }

    public interface OnXTextChangeListener {

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);
    }

    public interface OnClearListener {

        void onClear();
    }
}
