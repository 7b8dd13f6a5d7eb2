/*
 * Builds one single-line TextView per purchase for the VIP page ticker, showing the nickname (or
 * 用户 when it is empty), how long ago the purchase was, and the goods name.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.PurchaseHistoryBean;

import java.util.List;

/** Lines of the VIP page's "recent purchases" ticker: "用户 3分钟前 开通了 永久会员". */
public class PurchaseHistoryMarqueeAdapter extends MarqueeAdapter<PurchaseHistoryBean> {

    public PurchaseHistoryMarqueeAdapter(List<PurchaseHistoryBean> data) {
        super(data);
    }

    @Override
    public View getView(int position, Context context, ViewGroup parent) {
        PurchaseHistoryBean bean = data.get(position);
        TextView line = new TextView(context);
        line.setGravity(Gravity.CENTER_VERTICAL);
        line.setSingleLine(true);
        line.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        line.setTextColor(context.getResources().getColor(R.color.dialog_text_content, null));
        String name = TextUtils.isEmpty(bean.getNickname()) ? "用户" : bean.getNickname();
        // There is no space between 开通了 and the goods name.
        line.setText(name + " " + timeAgo(bean.getCreate_time()) + " 开通了" + bean.getGoods_name());
        return line;
    }

    /** How long ago a time given in seconds was, in words. */
    static String timeAgo(long seconds) {
        // Negative ages, from a creation time in the future, clamp to 0 and read 刚刚. With integer
        // division, 5400 seconds ago is 90 minutes, which gives 1小时前.
        long minutes = Math.max(0, System.currentTimeMillis() / 1000 - seconds) / 60;
        if (minutes < 1) {
            return "刚刚";
        } else if (minutes < 60) {
            return minutes + "分钟前";
        } else if (minutes < 24 * 60) {
            return minutes / 60 + "小时前";
        }
        // For example, 3000 minutes is 2天前, since each step rounds down.
        return minutes / (24 * 60) + "天前";
    }
}
