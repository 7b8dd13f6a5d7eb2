package cn.zalmevex.zip.allround;

import android.content.Context;

import java.io.File;

/** Opens a file of a known type in a viewer app (see FileOpenUtils.openFile). */
public class FileOpenHelper {

    public static void openFile(Context context, File file) {
        FileOpenUtils.openFile(context, file);
    }
}
