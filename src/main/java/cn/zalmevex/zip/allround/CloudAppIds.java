package cn.zalmevex.zip.allround;

import android.os.Environment;

/**
 * Download folders of the apps the compress page imports from (Baidu Netdisk, WeChat, QQ/TIM),
 * as absolute paths on the shared storage.
 */
public class CloudAppIds {

    private static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static final String[] BAIDU_NETDISK = {
            ROOT + "/BaiduNetdisk",
            ROOT + "/Android/data/com.baidu.netdisk/files"};

    public static final String[] WECHAT = {
            ROOT + "/Android/data/com.tencent.mm/MicroMsg/Download",
            ROOT + "/Download/WeiXin",
            ROOT + "/tencent/MicroMsg/Download"};

    public static final String[] QQ_TIM = {
            ROOT + "/Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
            ROOT + "/Tencent/QQfile_recv",
            ROOT + "/Download/QQ",
            ROOT + "/Android/data/com.tencent.tim/Tencent/TIMfile_recv",
            ROOT + "/Tencent/TIMfile_recv"};
}
