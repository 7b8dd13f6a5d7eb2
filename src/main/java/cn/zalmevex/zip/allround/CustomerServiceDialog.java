/*
 * Builds a customer-service dialog whose six contact rows are configured from JSON stored under
 * "customer_service". The constructor calls initViews, which binds every view and then calls
 * loadServiceConfig to set each row's visibility, texts, click action and showPositionN flag.
 * openCustomerService later reads those flags: if no row is shown it opens a web page instead,
 * otherwise it shows the dialog at 90% of the screen width. The app and enterprise IDs passed in
 * may be replaced by values from the stored config.
 */
package cn.zalmevex.zip.allround;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.R;
import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.CustomerServiceBean;
import cn.daltaro.zld.zip.zipcommonlib.core.event.FeedBackEvent;
import cn.daltaro.zld.zip.zipcommonlib.mvp.ui.webview.CommonWebviewActivity;

import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXOpenCustomerServiceChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

public class CustomerServiceDialog {

    /**
     * The host activity; it supplies the context, starts web pages, shows toasts and dials numbers
     * for the row actions.
     */
    public BaseActivity activity;
    /**
     * Created at the end of initViews, so openCustomerService and dismissDialog need a fully
     * constructed instance.
     */
    public AlertDialog dialog;
    public View dialogView;

    /**
     * Row containers indexed by the config's position field, 1 to 6; their visibility follows each
     * entry's is_show value.
     */
    public LinearLayout layoutPosition1;
    public LinearLayout layoutPosition2;
    public LinearLayout layoutPosition3;
    public LinearLayout layoutPosition4;
    public LinearLayout layoutPosition5;
    public LinearLayout layoutPosition6;


    /**
     * Text views filled from the config's text, other_text or realize fields; which field goes
     * where differs per position.
     */
    public TextView textPosition1;
    public TextView textPosition2;
    public TextView textPosition3;
    public TextView textPosition4;
    public TextView textPosition5;
    public TextView textPosition6;
    public TextView titlePosition6;

    public TextView titlePosition4;
    public TextView subtextPosition1;
    public TextView subtextPosition2;
    public TextView subtextPosition3;
    public TextView subtextPosition5;
    public LinearLayout layoutItem2;

    /**
     * 是否有方式在显示
     */
    public boolean showPosition1;
    /**
     * Flags for rows 2 to 6, set alongside showPosition1 in loadServiceConfig; each stays false
     * when its position is absent from the config.
     */
    public boolean showPosition2;
    public boolean showPosition3;
    public boolean showPosition4;
    public boolean showPosition5;
    public boolean showPosition6;

    /**
     * Initial IDs for the enterprise customer-service request; loadServiceConfig overwrites both
     * when position 3 supplies both values non-empty.
     */
    public String appId;
    public String enterpriseId;


    /**
     * The config is read once here through initViews, so later changes to the stored JSON apply
     * only after loadServiceConfig runs again.
     */
    public CustomerServiceDialog(BaseActivity activity, String appId, String enterpriseId) {
        this.activity = activity;
        this.appId = appId;
        this.enterpriseId = enterpriseId;
        initViews();
    }

    /**
     * 关闭弹框
     */
    public void dismissDialog() {
        dialog.dismiss();
    }

    /**
     * View lookups must come before loadServiceConfig, which dereferences these fields, and the
     * dialog is created last from the builder holding the inflated view.
     */
    public final void initViews() {
        // 1. 创建AlertDialog.Builder
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // 2. 加载自定义布局
        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated with a null root because the view is handed to the dialog builder rather than
        // attached to a parent.
        dialogView = inflater.inflate(R.layout.dialog_customer_service, null);
        builder.setView(dialogView);
        // 3. 设置布局中的元素
        layoutPosition1 = dialogView.findViewById(R.id.ll_postion1);
        layoutPosition2 = dialogView.findViewById(R.id.ll_postion2);
        layoutPosition3 = dialogView.findViewById(R.id.ll_postion3);
        layoutPosition4 = dialogView.findViewById(R.id.ll_postion4);
        layoutPosition5 = dialogView.findViewById(R.id.ll_postion5);
        layoutPosition6 = dialogView.findViewById(R.id.ll_postion6);

        textPosition1 = dialogView.findViewById(R.id.tv_postion1);
        textPosition2 = dialogView.findViewById(R.id.tv_postion2);
        textPosition3 = dialogView.findViewById(R.id.tv_postion3);
        textPosition4 = dialogView.findViewById(R.id.tv_postion4);
        textPosition5 = dialogView.findViewById(R.id.tv_postion5);
        textPosition6 = dialogView.findViewById(R.id.tv_postion6);
        titlePosition6= dialogView.findViewById(R.id.tv_title6);

        titlePosition4= dialogView.findViewById(R.id.tv_title4);
        subtextPosition2 = dialogView.findViewById(R.id.tv_postion2_sub);
        subtextPosition3 = dialogView.findViewById(R.id.tv_postion3_sub);
        subtextPosition5 = dialogView.findViewById(R.id.tv_postion5_sub);
        subtextPosition1 = dialogView.findViewById(R.id.tv_postion1_sub);
        layoutItem2 = dialogView.findViewById(R.id.ll_item2);
        // The close icon only dismisses the dialog; the instance and its configured rows remain
        // for the next openCustomerService call.
        dialogView.findViewById(R.id.iv_close).setOnClickListener(new ViewClickListener() {
            @Override
            public void onViewClick(View view) {
                dismissDialog();
            }
        });
        loadServiceConfig();
        // 4. 创建dialog
        dialog = builder.create();
        // Replaces the dialog window's default background with transparent, so only the inflated
        // layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }
    /**
     * 启动微信，并跳转主界面
     */
    public boolean launchWeChat(Context context) {
        // Walks the installed package list looking for an exact package-name match before building
        // a launch intent.
        List<PackageInfo> pInfo = context.getPackageManager().getInstalledPackages(0);
        if (pInfo != null) {
            for (int i = 0; i < pInfo.size(); i++) {
                String tempName = pInfo.get(i).packageName;
                if (tempName.equals("com.tencent.mm")) {
                    Intent intent = new Intent();
                    ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                    intent.setAction(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    // NEW_TASK lets this start from any Context, not only an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.setComponent(cmp);
                    context.startActivity(intent);
                    return true;
                }
            }
        }
        // Reached when the list is null or has no match; the row 2 click handler does not check
        // this result.
        return false;
    }

    /**
     * 打开客服
     */
    public void openCustomerService() {
        // Covers an empty or unstored config and a parse failure before any flag was set: all
        // flags are false, so the web page opens instead of the dialog.
        if (!showPosition1 && !showPosition2 && !showPosition3 && !showPosition4 && !showPosition5 && !showPosition6) {
            activity.startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(ServiceUrlProvider.getCustomerServiceUrl(), "官方客服"));
            return;
        }

        // Repeated calls while the dialog is already visible only reapply the size settings.
        if (!dialog.isShowing()) {
            dialog.show();
        }
        // 设置dialog的宽度
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        // Width is 90% of the screen in pixels, for example 1080 px gives 972.
        layoutParams.width = (int) (screenWidth * 0.9); // 设置为屏幕宽度的90%
        dialog.setCanceledOnTouchOutside(true);
        dialog.getWindow().setAttributes(layoutParams);
    }

    public void loadServiceConfig() {
        // If nothing is stored, no row is configured. If the JSON does not parse, the exception
        // is caught below. Flags set before the failure are kept.
        String customerServiceData = (String) SpHelper.get("customer_service", "");
        if (TextUtils.isEmpty(customerServiceData)) {
            return;
        }
        try {
            // A parse error or a null way list throws here and goes to the catch below.
            CustomerServiceBean customerServiceBean = new Gson().fromJson(customerServiceData, CustomerServiceBean.class);
            for (CustomerServiceBean.ServiceConfigBean serviceConfig : customerServiceBean.getWay()) {
                // Positions outside 1 to 6 are ignored. If a position appears twice, the later
                // entry overwrites the earlier row's texts, listener and flag.
                switch (serviceConfig.getPosition()) {
                    //网页客服
                    case 1:
                        layoutPosition1.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition1.setText(serviceConfig.getText() + serviceConfig.getOther_text());
                        layoutPosition1.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // The page URL is the entry's realize value followed by
                                // ServiceUrlProvider's suffix, and the page title is the entry's
                                // text.
                                activity.startActivity(CommonWebviewActivity.class, CommonWebviewActivity.buildBundle(
                                        serviceConfig.getRealize() + ServiceUrlProvider.getUrlSuffix(), serviceConfig.getText()));
                            }
                        });
                        showPosition1 = serviceConfig.isIs_show();
                        break;
                    //微信
                    case 2:
                        // Row 2 copies its realize value to the clipboard, shows a toast, then
                        // tries to launch WeChat.
                        layoutPosition2.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition2.setText(serviceConfig.getText());
                        subtextPosition2.setText(serviceConfig.getRealize());
                        layoutPosition2.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // 获取剪贴板管理器
                                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                                // 创建一个剪贴板数据：
                                ClipData clip = ClipData.newPlainText("", serviceConfig.getRealize());
                                // 将剪贴板数据设置为剪贴板的内容
                                clipboard.setPrimaryClip(clip);
                                activity.showToast("复制成功");
                                launchWeChat(activity);
                            }
                        });
                        showPosition2 = serviceConfig.isIs_show();
                        break;
                    //企业微信客服
                    case 3:
                        layoutPosition3.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition3.setText(serviceConfig.getText());
                        subtextPosition3.setText(serviceConfig.getRealize());
                        showPosition3 = serviceConfig.isIs_show();
                        // Both IDs are replaced together or not at all, so a config with only one
                        // ID keeps the constructor's pair.
                        if (!TextUtils.isEmpty(serviceConfig.getApp_id()) && !TextUtils.isEmpty(serviceConfig.getEnterprise_id())) {
                            appId = serviceConfig.getApp_id();
                            enterpriseId = serviceConfig.getEnterprise_id();
                        }
                        // The listener reads appId and enterpriseId when clicked, so it uses the
                        // values left after the whole config loop.
                        layoutPosition3.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                IWXAPI api = WXAPIFactory.createWXAPI(activity, appId);
                                // Sends the request only when the installed app reports an API
                                // level at least this value; otherwise a toast reports that it is
                                // unsupported.
                                if (api.getWXAppSupportAPI() >= 671090490) {
                                    WXOpenCustomerServiceChat.Req req = new WXOpenCustomerServiceChat.Req();
                                    req.corpId = enterpriseId; //企业ID
                                    new StringBuilder().append(serviceConfig.getRealize()).append("?userid=")
                                            .append(AdSwitchUtil.getUserId());
                                    // The customer-service URL is realize plus "?userid=" and the
                                    // current user ID.
                                    req.url = serviceConfig.getRealize() + "?userid=" + AdSwitchUtil.getUserId(); //客服URL
                                    api.sendReq(req);
                                } else {
                                    activity.showToast("暂时不支持企业微信客服!");
                                }
                            }
                        });
                        break;
                    //意见反馈
                    case 4:
                        layoutPosition4.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition4.setText(serviceConfig.getRealize());
                        titlePosition4.setText(serviceConfig.getText());
                        layoutPosition4.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // Posts a FeedBackEvent on the RxBus and leaves the dialog open;
                                // handling happens wherever that event is subscribed.
                                RxBus.getInstance().post(new FeedBackEvent());
                            }
                        });
                        showPosition4= serviceConfig.isIs_show();
                        break;
                    //客服热线
                    case 5:
                        layoutPosition5.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition5.setText(serviceConfig.getText());
                        subtextPosition5.setText(serviceConfig.getRealize());
                        layoutPosition5.setOnClickListener(new ViewClickListener() {
                            @Override
                            public void onViewClick(View v) {
                                // ACTION_DIAL opens the dialer with the number filled in rather
                                // than placing the call.
                                Intent intent = new Intent(Intent.ACTION_DIAL);
                                //给号码赋值
                                Uri data = Uri.parse("tel:" + serviceConfig.getRealize());
                                intent.setData(data);
                                activity.startActivity(intent);
                            }
                        });
                        showPosition5 = serviceConfig.isIs_show();
                        break;
                    // Position 6 sets visibility, texts and its flag only; no click listener is
                    // attached.
                    case 6:
                        layoutPosition6.setVisibility(serviceConfig.isIs_show() ? View.VISIBLE : View.GONE);
                        textPosition6.setText(serviceConfig.getRealize());
                        titlePosition6.setText(serviceConfig.getText());
                        showPosition6= serviceConfig.isIs_show();

                        break;
                }
            }
            // layoutItem2 is hidden only when rows 2, 3 and 5 are all off, and this check is
            // skipped if the loop throws.
            if (!showPosition2 && !showPosition3 && !showPosition5) {
                layoutItem2.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil2.show(AppContext.getContext(),e.getMessage());
        }
    }

}
