package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import razerdp.basepopup.BasePopupWindow;

/**
 * Sort menu: by name, time, size, type (rows 1 to 4). A tap closes the menu and reports the
 * choice; setSortType marks the current row.
 */
public class NavSortPopup extends BasePopupWindow {

    public TextView[] rows;
    public int sortType;
    /** The row last tapped, 0 before any. */
    public int sortRow;
    public SortActionListener listener;

    public NavSortPopup(Context context) {
        super(context);
        rows = new TextView[]{findViewById(R.id.tv_sort_name), findViewById(R.id.tv_sort_time),
                findViewById(R.id.tv_sort_size), findViewById(R.id.tv_sort_type)};
        for (int i = 0; i < rows.length; i++) {
            final int row = i + 1;
            rows[i].setOnClickListener(v -> {
                dismiss();
                sortRow = row;
                if (listener == null) {
                    return;
                }
                switch (row) {
                    case 1:
                        listener.onSortByName();
                        break;
                    case 2:
                        listener.onSortByTime();
                        break;
                    case 3:
                        listener.onSortBySize();
                        break;
                    default:
                        listener.onSortByType();
                        break;
                }
            });
        }
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_nav_sort);
    }

    /** Marks row sortType (1 name, 2 time, 3 size, 4 type) as the current sort. */
    public void setSortType(int sortType) {
        this.sortType = sortType;
        for (int i = 0; i < rows.length; i++) {
            rows[i].setTextColor(getContext().getResources().getColor(
                    i + 1 == sortType ? R.color.popup_item_checked : R.color.dialog_text_title, null));
        }
    }

    /** Puts files in the order of the row last tapped; before any tap they keep their order. */
    public void sort(List<FileBean> files) {
        sort(files, sortRow);
    }

    /**
     * Puts files in the order of a row: 1 by name, 2 newest first, 3 largest first, 4 by
     * extension. Row 0 keeps their order.
     */
    public static void sort(List<FileBean> files, int row) {
        if (row == 0 || files == null) {
            return;
        }
        Collections.sort(files, (a, b) -> row == 1 ? String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()))
                : row == 2 ? Long.compare(b.getUpdataTime(), a.getUpdataTime())
                : row == 3 ? Long.compare(b.getSize(), a.getSize())
                : extension(a).compareTo(extension(b)));
    }

    private static String extension(FileBean bean) {
        String name = bean.getName() == null ? "" : bean.getName();
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(Locale.ROOT);
    }

    public void setSortActionListener(SortActionListener listener) {
        this.listener = listener;
    }

    public interface SortActionListener {
        void onSortByName();

        void onSortByTime();

        void onSortBySize();

        void onSortByType();
    }
}
