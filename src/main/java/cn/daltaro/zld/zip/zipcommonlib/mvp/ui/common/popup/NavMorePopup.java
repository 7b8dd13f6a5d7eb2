/*
 * Builds the three-entry "more" menu of a file list from pop_nav_more and forwards each tap to a
 * MoreActionListener. Screens can hide the new-folder and select entries. Sort has no visibility
 * setter and so always stays visible.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * "More" menu of a file list's navigation bar: new folder, sort, select. A tap closes the menu
 * and reports the item.
 */
public class NavMorePopup extends BasePopupWindow {

    public TextView newFolderItem;
    public TextView sortItem;
    public TextView selectItem;
    public MoreActionListener listener;

    public NavMorePopup(Context context) {
        super(context);
        newFolderItem = findViewById(R.id.tv_new_folder);
        sortItem = findViewById(R.id.tv_sort);
        selectItem = findViewById(R.id.tv_select);
        newFolderItem.setOnClickListener(v -> {
            // The menu closes before the listener runs. With no listener set, the tap only closes
            // the menu.
            dismiss();
            if (listener != null) {
                listener.onNewFolder();
            }
        });
        sortItem.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSort();
            }
        });
        selectItem.setOnClickListener(v -> {
            dismiss();
            if (listener != null) {
                listener.onSelect();
            }
        });
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_nav_more);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden entry leaves no empty row in the menu.
     */
    public void setNewFolderVisible(boolean visible) {
        newFolderItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setSelectVisible(boolean visible) {
        selectItem.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setMoreActionListener(MoreActionListener listener) {
        this.listener = listener;
    }

    public interface MoreActionListener {
        void onNewFolder();

        void onSort();

        /** Enter selection (edit) mode. */
        void onSelect();
    }
}
