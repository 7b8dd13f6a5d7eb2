/*
 * Shows a bottom-anchored popup that lists the chosen file path strings and lets the user drop
 * entries one at a time. The constructor reads views from contentView right after super(context),
 * so it depends on the base popup having already called onCreateContentView by then. A tap on a
 * row's delete icon goes through onItemChildClick to showRemoveDialog. That dialog's confirm
 * callback removes the entry from the same list object passed in, resubmits it to the adapter and
 * rewrites the title count. Close and confirm both only dismiss the popup.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter.ZipFileListAdapter;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.dialog.BaseHitDialog;
import cn.zalmevex.zip.allround.AnimationHelper;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import razerdp.basepopup.BasePopupWindow;

public class ZipFileListPopup extends BasePopupWindow {

    public TextView closeView, titleview;
    public RecyclerView fileRecyclerView;
    public Button confirmButton;
    public ZipFileListAdapter adapter;
    public View contentView;
    /**
     * Built on the first removal request and reused afterwards; its listener is replaced on every
     * showRemoveDialog call.
     */
    public BaseHitDialog dialog;
    // 文件列表
    public List<String> fileList;
    public Context context;

    public ZipFileListPopup(Context context, List<String> fileList) {
        super(context);
        this.fileList = fileList;
        this.context = context;
        setPopupGravity(Gravity.BOTTOM);
        closeView = contentView.findViewById(R.id.tv_close);
        fileRecyclerView = contentView.findViewById(R.id.rv_file);
        confirmButton = contentView.findViewById(R.id.btn_sure);
        titleview = contentView.findViewById(R.id.tv_title);
        // 设置RecyclerView
        fileRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new ZipFileListAdapter();
        fileRecyclerView.setAdapter(adapter);
        adapter.setList(fileList);
        // 点击删除按钮
        adapter.setOnItemChildClickListener((baseQuickAdapter, view, position) -> onItemChildClick(baseQuickAdapter, view, position));
        // 确认和关闭都关闭弹框
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZipFileListPopup.this.dismiss();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ZipFileListPopup.this.dismiss();
            }
        });

    }

    private void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
        if (view.getId() == R.id.iv_del) {
            showRemoveDialog(position);
        }
    }

    public final void showRemoveDialog(int position) {
        // The dialog is built once, but the listener is set anew on every call so its confirm
        // branch removes the position from this tap, not from an earlier one.
        if (dialog == null) {
            dialog = new BaseHitDialog(context, "确认移除该文件吗？", "取消", "确定");
        }
        dialog.setOnDialogClickListener(new BaseHitDialog.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // List.remove(int) removes by index; e.g. with three files and position 1, the
                // second path goes and the list shrinks to two.
                fileList.remove(position);
                // Resubmits the shortened list so the RecyclerView drops the row before the title
                // is recounted.
                adapter.setList(fileList);
                dialog.dismiss();
                Toast.makeText(context, "移除文件成功", Toast.LENGTH_SHORT).show();
                // 更新标题
                updateTitle();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public View onCreateContentView() {
        contentView = createPopupById(R.layout.pop_zip_filelist);
        return contentView;
    }

    @Override
    public Animation onCreateShowAnimation() {
        // Show and dismiss use mirrored ranges, 0 to 1 and 1 to 0, from AnimationHelper.
        return AnimationHelper.createAnimation(0f, 1f);
    }

    @Override
    public Animation onCreateDismissAnimation() {
        return AnimationHelper.createAnimation(1f, 0f);
    }

    public void updateTitle() {
        // Renders the live size, e.g. two remaining files give 已选文件列表(2个).
        titleview.setText("已选文件列表(" + fileList.size() + "个)");
    }
}
