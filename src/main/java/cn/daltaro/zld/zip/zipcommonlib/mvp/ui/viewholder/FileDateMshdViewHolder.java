/*
 * Holds the widgets of one row in a grouped, expandable file list, found once by id so binding
 * code can use them directly. Group and child rows both use this holder, so any field whose id is
 * missing from that row's layout is null. Callers must check which view type they hold before
 * touching a field. The two overrides give the base holder the container ids for the child and
 * group parts of a row.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;

import drawthink.expandablerecyclerview.holder.BaseViewHolder;

public class FileDateMshdViewHolder extends BaseViewHolder {
    public TextView dateView;

    public TextView fileNameView;
    public TextView fileInfoView;
    public TextView fileTimeView;

    public ImageView fileIconView;
    public ImageView playView;
    public ImageView selectView;
    public ImageView folderRightView;
    public ImageView showView;
    public TextView allSelectView;


    public FileDateMshdViewHolder(Context context, View itemView, int viewType) {
        super(context, itemView, viewType);
        // Fields are read from this.itemView, the row view the base holder stores from the
        // constructor argument.
        dateView = this.itemView.findViewById(R.id.tv_date);

        fileNameView = this.itemView.findViewById(R.id.tv_file_name);
        fileInfoView = this.itemView.findViewById(R.id.tv_file_info1);
        fileTimeView = this.itemView.findViewById(R.id.tv_file_time);

        fileIconView = this.itemView.findViewById(R.id.iv_fileIcon);
        playView = this.itemView.findViewById(R.id.iv_play);
        selectView = this.itemView.findViewById(R.id.iv_file_selec);
        folderRightView = this.itemView.findViewById(R.id.iv_folder_right);
        showView = this.itemView.findViewById(R.id.iv_show);
        allSelectView = this.itemView.findViewById(R.id.tv_allselec);
    }


    @Override
    public int getChildViewResId() {
        // Id of the container that the base holder treats as the child part of a row.
        return R.id.fl_pic;
    }

    @Override
    public int getGroupViewResId() {
        // Id of the container that the base holder treats as the group part of a row.
        return R.id.ll_container_date;
    }

}
