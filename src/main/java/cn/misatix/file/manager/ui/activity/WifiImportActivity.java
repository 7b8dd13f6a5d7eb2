/*
 * Starts CoreService and registers a MybroadcastReceiver that is given this activity, then
 * displays an http address built from the device's local IP and CoreService.port. Tapping the copy
 * button or the address row copies that text to the clipboard. onDestroy reverses both the
 * receiver registration and the service start made in startServiceAndReceiver.
 */
package cn.misatix.file.manager.ui.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.TextView;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;
import cn.zalmevex.zip.allround.BasePresenter;
import cn.zalmevex.zip.allround.StatusBarUtils;
import cn.zalmevex.zip.allround.StorageUtils;
import cn.misatix.file.manager.R;
import cn.misatix.file.manager.wifi.receiver.MybroadcastReceiver;
import cn.misatix.file.manager.wifi.service.CoreService;
import cn.misatix.file.manager.wifi.utils.NetUtils;

import java.io.File;

/**
 * wifi导入
 */
public class WifiImportActivity extends BaseActivity implements View.OnClickListener {

    public TextView tv_wifi_address;
    public TextView titleView;

    public boolean canClick = true;
    public MybroadcastReceiver broadcastReceiver;

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifi_import;
    }

    @Override
    public void initLayout() {

        StatusBarUtils.setStatusBar(this);
        setStatusBarLightMode(true);
        initView();
    }

    @Override
    public void initEventAndData() {
        // Runs the service start, the receiver registration and the address setup together;
        // onDestroy assumes all of them happened.
        startServiceAndReceiver();
    }

    public final void initView(){
        titleView = findViewById(R.id.tv_navigation_bar_center);
        tv_wifi_address = findViewById(R.id.tv_wifi_address);

        titleView.setText("WIFI导入");

        findViewById(R.id.tv_copy).setOnClickListener(this);
        findViewById(R.id.ll_address).setOnClickListener(this);

        findViewById(R.id.iv_navigation_bar_left).setOnClickListener(this);
    }

    @Override
    public void inject() {
        if (null == presenter) {
            presenter = new BasePresenter<>();
        }
    }

    /**
     * Called from this activity; MybroadcastReceiver also receives a reference to it.
     */
    public void setWifiAddress(String address){
        tv_wifi_address.setText(address);
    }

    //启动 服务和注册广播接收者
    public void startServiceAndReceiver() {
        startService(new Intent(this, CoreService.class));
        //注册广播
        broadcastReceiver = new MybroadcastReceiver(this);
        //设置 广播接收地址
        IntentFilter intentFilter = new IntentFilter("lyy");
        // The filter matches only the custom action string above, so the receiver ignores all
        // other broadcasts.
        registerReceiver(broadcastReceiver, intentFilter);

        setWifiAddress("http://" + NetUtils.getLocalIPAddress() + ":" + CoreService.port + "/");

        File file = new File(StorageUtils.getWifiImportPath());
        if (!file.exists()) {
            // mkdir creates only the last path segment, so the parent directory must already
            // exist; its result is not checked.
            file.mkdir();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_copy || id == R.id.ll_address) {
            ClipboardManager manager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // Copies whatever the address view currently shows, under an empty clip label.
            manager.setPrimaryClip(ClipData.newPlainText("", tv_wifi_address.getText().toString()));
            showToast("复制成功");
            // Returning here keeps a copy tap from reaching the navigation check below.
            return;
        }
        if (id == R.id.iv_navigation_bar_left) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Needs the receiver registered in startServiceAndReceiver; unregistering a receiver that
        // was never registered throws.
        unregisterReceiver(broadcastReceiver);
        // The upload server runs only while this screen is open.
        stopService(new Intent(this, CoreService.class));
    }
}
