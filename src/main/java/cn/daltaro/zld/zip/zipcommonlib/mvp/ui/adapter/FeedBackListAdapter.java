/*
 * Binds feedback entries, each a question with an optional reply, and cuts long text to about
 * three lines with an expand/collapse row. Text is first bound inside a post, so the TextView has
 * a width to measure against. The expanded state lives on the item, so it survives view recycling.
 * Only items with status 2 show the reply, its time and its toggle; others show a red pending
 * label.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.UserFeedbackListBean;
import cn.zalmevex.zip.allround.DateFormatter;
import cn.zalmevex.zip.allround.ViewClickListener;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

public class FeedBackListAdapter  extends BaseQuickAdapter<UserFeedbackListBean, BaseViewHolder> {



    public FeedBackListAdapter(@Nullable List<UserFeedbackListBean> data) {
        super(R.layout.item_feedback_list, data);

    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, UserFeedbackListBean item) {

        LinearLayout llMoreQ = helper.getView(R.id.ll_more_q);
        LinearLayout llMoreA = helper.getView(R.id.ll_more_a);
        TextView tvQ = helper.getView(R.id.tv_q);
        TextView tvA = helper.getView(R.id.tv_a);
        TextView tvExpandQ = helper.getView(R.id.tv_expand_q);
        TextView tvExpandA = helper.getView(R.id.tv_expand_a);
        ImageView ivExpandQ = helper.getView(R.id.iv_expand_q);
        ImageView ivExpandA = helper.getView(R.id.iv_expand_a);
        // Both expand rows start hidden on every bind because a recycled view may still show them
        // from an earlier item; ellipsizeText reveals them when needed.
        llMoreQ.setVisibility(View.GONE);
        llMoreA.setVisibility(View.GONE);
        // Posting defers the measurement until after layout, when getWidth is no longer 0.
        tvQ.post(() -> bindQuestion(item,tvQ,llMoreQ,tvExpandQ,ivExpandQ));
        if (item.getStatus() == 2) {
            tvA.setTextColor(Color.parseColor("#222222"));
            helper.setVisible(R.id.tv_a_time,true);
            tvA.post(() -> {
                bindAnswer(item, tvA, llMoreA, tvExpandA, ivExpandA);
            });
        } else {
            // Without a reply the answer view shows a pending notice, and no toggle listener is
            // attached below.
            tvA.setText("待回复");
            tvA.setTextColor(Color.parseColor("#FA2222"));
            helper.setVisible(R.id.tv_a_time,false);

        }
        // The long suffix makes the multiplication run in long arithmetic, so large timestamps do
        // not overflow int.
        helper.setText(R.id.tv_q_time, DateFormatter.format(item.getCreate_time()*1000L));
        helper.setText(R.id.tv_a_time, DateFormatter.format(item.getUpdate_time()*1000L));
        llMoreQ.setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // The flag is stored on the bean, not the view, so a rebind after scrolling
                // restores the same state through bindQuestion.
                item.setExpansionQ(!item.isExpansionQ());
                if (item.isExpansionQ()) {
                    tvQ.setText(item.getContent());
                    tvExpandQ.setText("收起");
                    ivExpandQ.setImageResource(R.mipmap.item_msg_more_up);
                } else {
                    // Collapsing passes false, so the text is trimmed again and the label returns
                    // to 展开全部.
                    ellipsizeText(item.getContent(),tvQ,llMoreQ,tvExpandQ,ivExpandQ,false);
                }
            }
        });
        if (item.getStatus() == 2) {
            llMoreA.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View v) {
                    item.setExpansionA(!item.isExpansionA());
                    if (item.isExpansionA()) {
                        tvA.setText(item.getReply());
                        tvExpandA.setText("收起");
                        ivExpandA.setImageResource(R.mipmap.item_msg_more_up);
                    } else {
                        ellipsizeText(item.getReply(),tvA,llMoreA,tvExpandA,ivExpandA,false);
                    }
                }
            });
        }
    }

    /**
     * Called from the posted runnable; applies the item's saved expansion state to the question
     * text.
     */
    private void bindQuestion(UserFeedbackListBean item, TextView tvQ, LinearLayout llMoreQ, TextView tvExpandQ, ImageView ivExpandQ) {
        ellipsizeText(item.getContent(),tvQ,llMoreQ,tvExpandQ,ivExpandQ,item.isExpansionQ());
    }

    private void bindAnswer(UserFeedbackListBean item, TextView tvA, LinearLayout llMoreA, TextView tvExpandA, ImageView ivExpandA) {

        ellipsizeText(item.getReply(),tvA,llMoreA,tvExpandA,ivExpandA,item.isExpansionA());
    }

    /**
     * Text whose measured width is at most three times the view width, or any text while the view
     * is not laid out yet, is shown whole with the expand row hidden. Otherwise, unless expanded, characters are dropped from the end until the text fits, then
     * "..." is appended.
     */
    public void ellipsizeText(String content,TextView tv, LinearLayout more, TextView tvExpand, ImageView ivExpand,boolean isExpanded) {
        float measureTextWidth = tv.getPaint().measureText(content);
        int width = tv.getWidth();

        // Example: width 300 with text measuring 1200 gives 300 < 400, so the text is trimmed;
        // text measuring 900 or less is shown whole.
        if (width == 0 || width >= measureTextWidth / 3) {
            tv.setText(content);
            more.setVisibility(View.GONE);
        } else {
            more.setVisibility(View.VISIBLE);
            measureTextWidth = tv.getPaint().measureText(content);
            float ellipsisWidth = tv.getPaint().measureText("...");
            // Trimming stops once the text is narrower than three widths minus 80 minus the
            // ellipsis width. With width 300 and an ellipsis of 20 the loop runs until the text
            // measures under 800. When the text is expanded the loop is skipped and the whole text
            // is kept.
            while (!isExpanded && width * 3 - measureTextWidth - 80.0f <= ellipsisWidth) {
                content = content.substring(0, content.length() - 1);
                measureTextWidth = tv.getPaint().measureText(content);
            }
            tv.setText(isExpanded ? content : content + "...");
            if (isExpanded) {
                tvExpand.setText("收起");
                ivExpand.setImageResource(R.mipmap.item_msg_more_up);
            } else {
                tvExpand.setText("展开全部");
                ivExpand.setImageResource(R.mipmap.item_msg_more);
            }
        }
    }
}
