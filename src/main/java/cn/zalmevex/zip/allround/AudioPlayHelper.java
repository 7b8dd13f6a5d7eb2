package cn.zalmevex.zip.allround;

import android.app.Activity;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

/** Plays an audio file in the app's AudioPlayDialog, titled with the file's name. */
public class AudioPlayHelper {

    public static void play(Activity activity, FileBean bean) {
        if (activity == null || bean == null || activity.isFinishing()) {
            return;
        }
        new AudioPlayDialog(activity).play(bean.getName(), bean.getPath(), "");
    }
}
