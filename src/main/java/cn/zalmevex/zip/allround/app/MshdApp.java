package cn.zalmevex.zip.allround.app;

import android.app.Application;
import android.os.StrictMode;

import com.umeng.socialize.UMShareAPI;

import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.SpHelper;

/**
 * The Application. It fills AppContext and stamps the start time; the third-party SDKs are set up
 * only after the user has agreed to the privacy policy (initSdks, called by the splash screen or
 * here on later starts).
 */
public class MshdApp extends Application {
    private static MshdApp sharedInstance;
    private boolean sdksReady;

    public static MshdApp getSharedInstance() {
        return sharedInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sharedInstance = this;
        AppContext.init(this);
        // Files are handed to other apps (open with, share, install the update) as file:// URIs.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
        // The praise prompts measure how long the app has been running from here.
        SpHelper.put("start_app_time", System.currentTimeMillis());
        if ((boolean) SpHelper.get("is_agree_privacy", false)) {
            initSdks();
        }
    }

    /** Sets up the SDKs that may only run after consent; later calls do nothing. */
    public void initSdks() {
        if (sdksReady) {
            return;
        }
        sdksReady = true;
        UMShareAPI.get(this);
    }
}
