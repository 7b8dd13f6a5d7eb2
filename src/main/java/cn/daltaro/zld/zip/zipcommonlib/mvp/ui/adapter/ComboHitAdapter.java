/*
 * Shows a numbered list of notice strings below a package and turns configured phrases inside each
 * string into tappable, underlined links. setSpecialConfigs supplies the phrase rules, and convert
 * reads them on every bind. A tap on a phrase either opens a popup with the rule's title and value
 * or starts a web view activity with them, depending on the rule's type. The popup is created once
 * and reused for later taps.
 */
package cn.daltaro.zld.zip.zipcommonlib.mvp.ui.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.common.popup.ComboNoticePop;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonWebviewActivity;
import cn.zalmevex.zip.allround.CollectionUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.List;

/**
 * 套餐下方的注意事项
 */
public class ComboHitAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
    /**
     * Created lazily by showNoticePop and reused for every later popup from this adapter.
     */
    public ComboNoticePop noticePop;

    /**
     * Phrase rules read on each bind; while null or empty, rows show plain text.
     */
    public List<GoodListBean.GoodsNoticeSpecialConfig> specialConfigs;

    public ComboHitAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, String item) {

        // The number is the item's place in the data plus one, so the first row shows 1、.
        helper.setText(R.id.tv_num, (getItemPosition(item) + 1) + "、");
        TextView textView = helper.getView(R.id.tv_hit);
        // Without a link movement method the clickable spans set below would not receive taps.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        if (CollectionUtils.isEmpty(specialConfigs)) {
            textView.setText(item);
            return;
        }
        SpannableString mString = new SpannableString(item);

        for (GoodListBean.GoodsNoticeSpecialConfig specialConfig : specialConfigs) {

            if (item.contains(specialConfig.getMatch_txt())) {
                // Only the first occurrence of the phrase is linked; later repeats in the same
                // string stay plain.
                int start = item.indexOf(specialConfig.getMatch_txt());

                int end = start + specialConfig.getMatch_txt().length();

                mString.setSpan(new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        new StringBuilder().append("specialConfig:").append(specialConfig.getType());
                        // Type 1 shows the value as popup content; any other type passes the value
                        // and title to the web view activity.
                        if (specialConfig.getType() == 1) {
                            showNoticePop(specialConfig.getTitle(),specialConfig.getValue());
                        } else {
                            ((BaseActivity) getContext()).startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(specialConfig.getValue(), specialConfig.getTitle()));
                        }
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        try {
                            // A colour string that Color.parseColor rejects falls back to #555555.
                            ds.setColor(Color.parseColor(specialConfig.getColor()));
                        }catch (Exception e) {
                            e.printStackTrace();
                            ds.setColor(Color.parseColor("#555555"));
                        }
                        ds.setUnderlineText(true);

                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(mString);
    }

    public void setSpecialConfigs(List<GoodListBean.GoodsNoticeSpecialConfig> specialConfigs) {
        // A null or empty list is ignored, so previously set rules stay in effect.
        if (CollectionUtils.isEmpty(specialConfigs)) {
            return;
        }
        this.specialConfigs = specialConfigs;
    }

    public final void showNoticePop(String title, String content) {
        if (noticePop == null) {
            noticePop = new ComboNoticePop(getContext());
        }
        noticePop.setTitleAndContent(title,content);
        noticePop.show();
    }
}
