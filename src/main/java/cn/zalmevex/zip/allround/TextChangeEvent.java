/*
 * Holds the arguments of one TextWatcher.onTextChanged call together with the view they came from:
 * before characters at start were replaced by count new ones.
 */
package cn.zalmevex.zip.allround;

import android.widget.TextView;

/**
 * A text change of a TextView: the text now, and which characters changed.
 */
public final class TextChangeEvent {
    private final TextView view;
    private final CharSequence text;
    private final int start;
    private final int before;
    /**
     * Example: typing one letter after "ab" gives start 2, before 0, count 1.
     */
    private final int count;

    public TextChangeEvent(TextView view, CharSequence text, int start, int before, int count) {
        this.view = view;
        this.text = text;
        this.start = start;
        this.before = before;
        this.count = count;
    }

    public TextView view() {
        return view;
    }

    public CharSequence text() {
        return text;
    }

    public int start() {
        return start;
    }

    public int before() {
        return before;
    }

    public int count() {
        return count;
    }
}
