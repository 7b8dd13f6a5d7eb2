/*
 * Passes the address of the Wi-Fi import page from CoreService's broadcast to the
 * WifiImportActivity given at construction.
 */
package cn.misatix.file.manager.wifi.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.misatix.file.manager.ui.activity.WifiImportActivity;
import cn.misatix.file.manager.wifi.service.CoreService;
import cn.misatix.file.manager.wifi.utils.NetUtils;

/**
 * Receives the Wi-Fi import service's broadcast (action {@link CoreService#ACTION}) and shows the
 * server's address on the Wi-Fi import screen.
 */
public class MybroadcastReceiver extends BroadcastReceiver {

    public final WifiImportActivity activity;

    public MybroadcastReceiver(WifiImportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String address = intent.getStringExtra(CoreService.EXTRA_ADDRESS);
        // Without an address extra, the address is built the way CoreService builds it, from the
        // local IP and the current static port.
        if (TextUtils.isEmpty(address)) {
            address = "http://" + NetUtils.getLocalIPAddress() + ":" + CoreService.port + "/";
        }
        activity.setWifiAddress(address);
    }
}
