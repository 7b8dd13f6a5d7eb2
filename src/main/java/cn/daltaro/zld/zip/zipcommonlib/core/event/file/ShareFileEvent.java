package cn.daltaro.zld.zip.zipcommonlib.core.event.file;

import java.io.File;
import java.util.ArrayList;

import cn.daltaro.zld.zip.zipcommonlib.base.BaseActivity;

/**
 * Asks the main screen to share the given files from the given activity.
 */
public class ShareFileEvent {
    public BaseActivity context;
    public ArrayList<File> files;

    public ShareFileEvent(BaseActivity context, ArrayList<File> files) {
        this.context = context;
        this.files = files;
    }
}
