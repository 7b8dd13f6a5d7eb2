package cn.zalmevex.zip.allround;

import android.os.Environment;

import java.io.File;

/**
 * Folder constants of the shared screens and picture tools. Names ending in _DIR (and
 * ZIP_SAVE_DIR, ROOT_PREFIX) end with "/"; the *_PATH and savePath folders do not.
 */
public class AppPaths {

    /** Archive output folder ("/"-ended), the same as StoragePaths.rootPath. */
    public static final String ZIP_SAVE_DIR = StoragePaths.rootPath;

    /** The archive folder as a plain path, the file manager's zip root. */
    public static final String ZIP_PATH = withoutSlash(StoragePaths.rootPath);

    /** Extraction folder ("/"-ended); archives under it came from the unzip tab. */
    public static final String ROOT_PREFIX = StoragePaths.UNZIP_ROOT;

    /** Output folder ("/"-ended) of the PDF and picture tools. */
    public static final String SAVE_DIR = StoragePaths.APP_ROOT + "图片工具" + File.separator;

    /** Same folder as SAVE_DIR without the trailing "/". */
    public static final String savePath = withoutSlash(SAVE_DIR);

    /** Gallery folder that saved pictures are copied into. */
    public static final String ALBUM_PATH = Environment.getExternalStoragePublicDirectory(
            Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "全能压缩";

    public static final String SAVE_ALBUM_PATH = ALBUM_PATH;

    public static final String PICTURE_DIR = ALBUM_PATH;

    private static String withoutSlash(String path) {
        return path.endsWith(File.separator) ? path.substring(0, path.length() - 1) : path;
    }
}
