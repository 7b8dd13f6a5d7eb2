package cn.misatix.file.manager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.misatix.file.manager.R;
import cn.zalmevex.zip.allround.AdSwitchUtil;

/**
 * Bottom operation bar of the file lists: 压缩, 解压, PDF压缩, 分享, 复制, 移动, 删除, 更多. The
 * scheme picks the archive button (1 mixed list: both, 2 archive list: 解压, 3 and 4 other files
 * and pictures: 压缩); the buttons show once a screen listens. A tap reports to the listener.
 */
public class FileManagerOpView extends LinearLayout {

    public static final int SCHEME_MIXED = 1;
    public static final int SCHEME_ARCHIVE = 2;
    public static final int SCHEME_FILE = 3;
    public static final int SCHEME_PICTURE = 4;

    public TextView zipButton;
    public TextView unzipButton;
    public TextView pdfButton;
    public TextView shareButton;
    public TextView copyButton;
    public TextView moveButton;
    public TextView deleteButton;
    public TextView moreButton;
    public int scheme = SCHEME_MIXED;
    public boolean shareVisible = true;
    public boolean pdfVisible;
    public FileManagerOpListener listener;
    public OnPdfCompressListener pdfCompressListener;

    public FileManagerOpView(Context context) {
        this(context, null);
    }

    public FileManagerOpView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_file_manager_op, this, true);
        zipButton = findViewById(R.id.tv_op_zip);
        unzipButton = findViewById(R.id.tv_op_unzip);
        pdfButton = findViewById(R.id.tv_op_pdf);
        shareButton = findViewById(R.id.tv_op_share);
        copyButton = findViewById(R.id.tv_op_copy);
        moveButton = findViewById(R.id.tv_op_move);
        deleteButton = findViewById(R.id.tv_op_delete);
        moreButton = findViewById(R.id.tv_op_more);
        zipButton.setOnClickListener(v -> listener.onZip());
        unzipButton.setOnClickListener(v -> listener.onUnzip());
        shareButton.setOnClickListener(v -> listener.onShare());
        copyButton.setOnClickListener(v -> listener.onCopy());
        moveButton.setOnClickListener(v -> listener.onMove());
        deleteButton.setOnClickListener(v -> listener.onDelete());
        moreButton.setOnClickListener(v -> listener.onMore());
        pdfButton.setOnClickListener(v -> {
            if (pdfCompressListener != null) {
                pdfCompressListener.onPdfCompressClick();
            }
        });
        refresh();
    }

    /** 1 mixed list, 2 archive list, 3 other files, 4 pictures. */
    public void setScheme(int scheme) {
        this.scheme = scheme;
        refresh();
    }

    public int getScheme() {
        return scheme;
    }

    public void setShareVisible(boolean visible) {
        shareVisible = visible;
        refresh();
    }

    /** Shows "PDF压缩" (for a single selected PDF). */
    public void setPdfVisible(boolean visible) {
        pdfVisible = visible;
        refresh();
    }

    public void setPDFCompressListener(OnPdfCompressListener listener) {
        pdfCompressListener = listener;
    }

    public void setFileManagerBottomOpViewClickListener(FileManagerOpListener listener) {
        this.listener = listener;
        refresh();
    }

    /**
     * Lays the buttons out again for the scheme, the listener and the user's membership (share
     * is marked VIP for non-members when sharing is for members only).
     */
    public void refresh() {
        show(zipButton, listener != null && scheme != SCHEME_ARCHIVE);
        show(unzipButton, listener != null && (scheme == SCHEME_MIXED || scheme == SCHEME_ARCHIVE));
        show(pdfButton, pdfVisible);
        show(shareButton, listener != null && shareVisible);
        show(copyButton, listener != null);
        show(moveButton, listener != null);
        show(deleteButton, listener != null);
        show(moreButton, listener != null);
        if (!isInEditMode()) {
            shareButton.setText(!AdSwitchUtil.isVip() && AdSwitchUtil.isShareVipOnly() ? "分享(VIP)" : "分享");
        }
    }

    private static void show(View button, boolean visible) {
        button.setVisibility(visible ? VISIBLE : GONE);
    }

    /** Button actions; a screen overrides those it offers. */
    public interface FileManagerOpListener {
        default void onZip() {
        }

        default void onUnzip() {
        }

        default void onShare() {
        }

        default void onCopy() {
        }

        default void onMove() {
        }

        default void onDelete() {
        }

        default void onMore() {
        }
    }

    public interface OnPdfCompressListener {
        void onPdfCompressClick();
    }
}
