package cn.zalmevex.zip.allround;

import android.os.Environment;

import java.io.File;

/**
 * The app's folders on external storage, all under "全能压缩". Each ends with "/", so a file
 * name can be appended directly: rootPath + "a.zip".
 */
public class StoragePaths {

    /** Base folder of everything the app writes, e.g. /storage/emulated/0/全能压缩/. */
    public static final String APP_ROOT =
            Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "全能压缩" + File.separator;

    /** Where archives made by the app are written; the zip tab browses from here. */
    public static final String rootPath = APP_ROOT + "压缩文件" + File.separator;

    /** Where extracted files go; the unzip tab browses from here. */
    public static final String USER_ZIP_LOCAL_PATH = APP_ROOT + "解压文件" + File.separator;

    /** Default output folder of an extraction. */
    public static final String DEFAULT_UNZIP_PATH = USER_ZIP_LOCAL_PATH;

    /** Paths under this folder belong to the unzip tab. */
    public static final String UNZIP_ROOT = USER_ZIP_LOCAL_PATH;
}
