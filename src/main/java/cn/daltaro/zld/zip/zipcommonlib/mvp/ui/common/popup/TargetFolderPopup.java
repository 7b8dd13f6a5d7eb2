/*
 * Browses folders on external storage one level at a time and keeps the folder on screen in
 * currentFolder. open() is the only place that changes it, and it redraws the path, the up row and
 * the list together. The constructor wires the up, cancel and confirm rows to open() and the
 * listener, then opens root. Confirming passes currentFolder's absolute path and leaves the popup
 * on screen.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.os.Environment;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import razerdp.basepopup.BasePopupWindow;

/**
 * Destination picker for copy / move. It starts at the phone storage root; tapping a folder opens
 * it, "返回上一级" goes up (not above the root), and "复制到此处" / "移动到此处" reports the folder
 * shown. The caller closes the popup.
 */
public class TargetFolderPopup extends BasePopupWindow {

    /**
     * Read once per popup; every path shown and the upward stop are measured against this value.
     */
    public final File root = Environment.getExternalStorageDirectory();
    public File currentFolder = root;
    public boolean moveMode;
    public TextView pathText;
    public TextView parentItem;
    public TextView emptyText;
    public TextView confirmButton;
    public LinearLayout folderList;
    public OnFolderSelectedListener listener;

    public TargetFolderPopup(Context context) {
        super(context);
        setPopupGravity(Gravity.BOTTOM);
        // The views exist only after super(context) has built the content from
        // onCreateContentView, so these lookups must stay after it.
        pathText = findViewById(R.id.tv_path);
        parentItem = findViewById(R.id.tv_parent);
        emptyText = findViewById(R.id.tv_empty);
        confirmButton = findViewById(R.id.tv_confirm);
        folderList = findViewById(R.id.ll_folders);
        parentItem.setOnClickListener(v -> {
            File parent = currentFolder.getParentFile();
            // At root, or for a folder with no parent, the tap does nothing; open() also hides
            // this row at root.
            if (parent != null && !currentFolder.equals(root)) {
                open(parent);
            }
        });
        findViewById(R.id.tv_cancel).setOnClickListener(v -> dismiss());
        confirmButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onFolderSelected(currentFolder.getAbsolutePath());
            }
        });
        // Fills the list last, after every view field is set, since open() uses them all.
        open(root);
    }

    @Override
    public View onCreateContentView() {
        return createPopupById(R.layout.pop_target_folder);
    }

    /** Move (true) or copy (false); sets the confirm button text. */
    public void setMoveMode(boolean moveMode) {
        this.moveMode = moveMode;
        confirmButton.setText(moveMode ? "移动到此处" : "复制到此处");
    }

    /** Starts again at the storage root with a fresh folder list. */
    public void refresh() {
        open(root);
    }

    public void setOnFolderSelectedListener(OnFolderSelectedListener listener) {
        this.listener = listener;
    }

    private void open(File folder) {
        currentFolder = folder;
        // With root /storage/emulated/0, the folder /storage/emulated/0/Download shows as
        // 手机存储/Download.
        pathText.setText(folder.getAbsolutePath().replace(root.getAbsolutePath(), "手机存储"));
        parentItem.setVisibility(folder.equals(root) ? View.GONE : View.VISIBLE);
        folderList.removeAllViews();
        List<File> folders = new ArrayList<>();
        // listFiles() gives null for a folder it cannot read; that case falls through to an empty
        // list and the empty text.
        File[] children = folder.listFiles();
        if (children != null) {
            for (File child : children) {
                // Only folders are offered, and names starting with a dot are skipped.
                if (child.isDirectory() && !child.getName().startsWith(".")) {
                    folders.add(child);
                }
            }
        }
        // Case is ignored, so "apps" sorts before "Backup".
        folders.sort((a, b) -> a.getName().compareToIgnoreCase(b.getName()));
        for (File child : folders) {
            folderList.addView(folderRow(child));
        }
        emptyText.setVisibility(folders.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private View folderRow(File folder) {
        Context context = getContext();
        TextView row = new TextView(context);
        // 44 dp in pixels: at density 3 this is 132 px, and the side padding below is a third of
        // it, 44 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44,
                context.getResources().getDisplayMetrics());
        row.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(height / 3, 0, height / 3, 0);
        row.setSingleLine(true);
        row.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        row.setTextColor(context.getResources().getColor(R.color.dialog_text_title, null));
        row.setText(folder.getName());
        // Each row captures its own File, so a tap opens that folder one level down.
        row.setOnClickListener(v -> open(folder));
        return row;
    }

    /** Receives the absolute path of the chosen folder. */
    public interface OnFolderSelectedListener {
        void onFolderSelected(String folderPath);
    }
}
