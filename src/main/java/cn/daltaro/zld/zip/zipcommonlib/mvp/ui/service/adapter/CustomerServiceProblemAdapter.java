/*
 * Binds help entries to list rows. Each row shows the entry's title as plain text and its content
 * parsed from HTML, so the markup appears as styled text.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.service.adapter;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpListPageBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class CustomerServiceProblemAdapter extends BaseQuickAdapter<HelpListPageBean, BaseViewHolder> {
    /**
     * The layout given here must contain a view with id tv_title and a TextView with id tv_msg,
     * because convert looks up and casts both in every row.
     */
    public CustomerServiceProblemAdapter(int layoutResId, @Nullable List<HelpListPageBean> data) {
        super(layoutResId, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, HelpListPageBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        TextView mTextView = (TextView) helper.getView(R.id.tv_msg);
        mTextView.setText(Html.fromHtml(item.getContent()), TextView.BufferType.SPANNABLE);
    }
}
