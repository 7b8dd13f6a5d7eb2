/*
 * Binds each permission item to a row that shows its name, its description and whether it is
 * currently granted.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.other.permissionset;

import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.zalmevex.zip.allround.PermissionItem;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class PermissionSetAdapter extends BaseQuickAdapter<PermissionItem, BaseViewHolder> {

    /**
     * The activity passes null here and fills the rows later through setList.
     */
    public PermissionSetAdapter(@Nullable List<PermissionItem> data) {
        super(R.layout.item_permission_set, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, PermissionItem item) {
        helper.setText(R.id.tv_permission_name, item.getName());
        helper.setText(R.id.tv_permission_des, item.getDescription());
        TextView status = helper.getView(R.id.tv_status);
        // The label reads "enabled" when the item is granted and "disabled" otherwise, based on
        // the flag the presenter sets.
        if (item.isGranted()) {
            status.setText("已开启");
        } else {
            status.setText("已关闭");
        }
    }
}
