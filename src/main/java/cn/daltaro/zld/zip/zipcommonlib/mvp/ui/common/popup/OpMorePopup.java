package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;

import razerdp.basepopup.BasePopupWindow;

/**
 * "More" menu of the file operation bar. It lists its actions once a screen listens; a tap closes
 * the menu and reports the action. The one-file actions (rename, detail) are dimmed unless
 * exactly one file is selected.
 */
public class OpMorePopup extends BasePopupWindow {

    /** Operation-bar scheme of archive lists, where nothing can be saved to the album. */
    public static final int SCHEME_ARCHIVE = 2;

    public TextView copyItem;
    public TextView moveItem;
    public TextView renameItem;
    public TextView renameFullItem;
    public TextView saveAlbumItem;
    public TextView saveItem;
    public TextView detailItem;
    public boolean singleSelected;
    public boolean saveAlbumEnabled;
    public int scheme;
    public OpMoreListener listener;

    public OpMorePopup(Context context) {
        super(context);
        copyItem = findViewById(R.id.tv_copy);
        moveItem = findViewById(R.id.tv_move);
        renameItem = findViewById(R.id.tv_rename);
        renameFullItem = findViewById(R.id.tv_rename_full);
        saveAlbumItem = findViewById(R.id.tv_save_album);
        saveItem = findViewById(R.id.tv_save);
        detailItem = findViewById(R.id.tv_detail);
        copyItem.setOnClickListener(v -> {
            dismiss();
            listener.onCopy();
        });
        moveItem.setOnClickListener(v -> {
            dismiss();
            listener.onMove();
        });
        renameItem.setOnClickListener(v -> {
            dismiss();
            listener.onRename();
        });
        renameFullItem.setOnClickListener(v -> {
            dismiss();
            listener.onRenameFullName();
        });
        saveAlbumItem.setOnClickListener(v -> listener.onSaveToAlbum());
        saveItem.setOnClickListener(v -> {
            dismiss();
            listener.onSave();
        });
        detailItem.setOnClickListener(v -> {
            dismiss();
            listener.onDetail();
        });
        refreshItems();
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_op_more);
    }

    /** Whether exactly one file is selected; rename and detail are dimmed otherwise. */
    public void setSingleSelected(boolean singleSelected) {
        this.singleSelected = singleSelected;
        refreshItems();
    }

    /** Whether "保存到相册" may be offered (every selected file is a picture or a video). */
    public void setSaveAlbumEnabled(boolean enabled) {
        saveAlbumEnabled = enabled;
        refreshItems();
    }

    /** Scheme of the operation bar the menu belongs to (see FileManagerOpView). */
    public void setScheme(int scheme) {
        this.scheme = scheme;
        refreshItems();
    }

    public void setOpMoreListener(OpMoreListener listener) {
        this.listener = listener;
        refreshItems();
    }

    private void refreshItems() {
        show(copyItem, listener != null);
        show(moveItem, listener != null);
        show(renameItem, listener != null);
        show(renameFullItem, listener != null);
        show(saveAlbumItem, listener != null && saveAlbumEnabled && scheme != SCHEME_ARCHIVE);
        show(saveItem, listener != null);
        show(detailItem, listener != null);
        float oneFileAlpha = singleSelected ? 1f : 0.4f;
        renameItem.setAlpha(oneFileAlpha);
        renameFullItem.setAlpha(oneFileAlpha);
        detailItem.setAlpha(oneFileAlpha);
    }

    private static void show(View item, boolean visible) {
        item.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Menu actions; a screen overrides those it offers. */
    public interface OpMoreListener {
        default void onCopy() {
        }

        default void onMove() {
        }

        /** Rename keeping the extension. */
        default void onRename() {
        }

        /** Rename including the extension. */
        default void onRenameFullName() {
        }

        default void onSaveToAlbum() {
        }

        /** Save (recover) the selected files to local storage. */
        default void onSave() {
        }

        default void onDetail() {
        }
    }
}
