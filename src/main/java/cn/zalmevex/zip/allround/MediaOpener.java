package cn.zalmevex.zip.allround;

import android.app.Activity;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

/** Plays an audio file row in the app's audio player dialog. */
public class MediaOpener {

    public static void openAudio(Activity activity, FileBean bean) {
        AudioPlayHelper.play(activity, bean);
    }
}
