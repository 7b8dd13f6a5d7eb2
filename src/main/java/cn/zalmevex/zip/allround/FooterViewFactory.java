package cn.zalmevex.zip.allround;

import android.content.Context;
import android.text.InputFilter;
import android.view.View;

/**
 * The names the file lists use for two helpers of {@link ServiceUrlProvider}: the blank footer
 * under a list and the input filters of the file-name box.
 */
public class FooterViewFactory {

    /** Blank space (80dp) under a list so its last row is not covered by the bottom bar. */
    public static View createFooterView(Context context) {
        return ServiceUrlProvider.createFooterView(context);
    }

    /** Keeps \ / : * ? " < > | and line breaks out of a file name, at most 100 characters. */
    public static InputFilter[] createNameFilters() {
        return ServiceUrlProvider.getNameFilters();
    }
}
