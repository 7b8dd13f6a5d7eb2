package cn.zalmevex.zip.allround.ui.main.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.zalmevex.zip.allround.R;

import drawthink.expandablerecyclerview.holder.BaseViewHolder;

/**
 * Holder of the recent-files list: day headers (item_near_date) and file rows
 * (item_filemanger_file). One class serves both kinds, so the fields of the other kind are null.
 */
public class FileDateMshdViewHolder extends BaseViewHolder {
    // Day header
    public View dateContainer;
    public TextView tvDate;
    public ImageView ivExpand;
    public TextView tvSelectAll;

    // File row
    public TextView tvName;
    public TextView tvTime;
    public TextView tvDetail;
    public ImageView ivIcon;
    public ImageView ivArrow;
    public ImageView ivCheck;

    public FileDateMshdViewHolder(Context context, View itemView, int viewType) {
        super(context, itemView, viewType);
        dateContainer = itemView.findViewById(R.id.ll_container_date);
        tvDate = itemView.findViewById(R.id.tv_date);
        ivExpand = itemView.findViewById(R.id.iv_show);
        tvSelectAll = itemView.findViewById(R.id.tv_allselec);

        tvName = itemView.findViewById(R.id.tv_file_name);
        tvTime = itemView.findViewById(R.id.tv_file_time);
        tvDetail = itemView.findViewById(R.id.tv_file_info1);
        ivIcon = itemView.findViewById(R.id.iv_fileIcon);
        ivArrow = itemView.findViewById(R.id.iv_folder_right);
        ivCheck = itemView.findViewById(R.id.iv_file_selec);
    }

    /** The file row's container. */
    @Override
    public int getChildViewResId() {
        return R.id.fl_pic;
    }

    /** The day header's container. */
    @Override
    public int getGroupViewResId() {
        return R.id.ll_container_date;
    }
}
