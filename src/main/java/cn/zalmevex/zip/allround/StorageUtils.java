package cn.zalmevex.zip.allround;

import java.io.File;

/**
 * Working folders of the app under StoragePaths.APP_ROOT. The getters create the folder when
 * it is missing.
 */
public class StorageUtils {

    /** Folder that imported and shared-in files are copied to (no trailing "/"). */
    public static String getStoragePath() {
        return ensure(StoragePaths.APP_ROOT + "导入文件");
    }

    /** The import list shows this folder: the same folder as getStoragePath. */
    public static String getImportPath() {
        return getStoragePath();
    }

    /** Files uploaded over Wi-Fi land in the import folder too, so the import list shows them. */
    public static String getWifiImportPath() {
        return getStoragePath();
    }

    /** Cache folder of video thumbnails, ending with "/". */
    public static String getThumbnailDir() {
        return ensure(StoragePaths.APP_ROOT + ".thumbnails") + File.separator;
    }

    /** A new, unused picture path in the tools folder, e.g. .../图片工具/IMG_1700000000000.jpg. */
    public static String newImageFilePath() {
        String dir = ensure(AppPaths.savePath);
        File file = new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
        int n = 1;
        while (file.exists()) {
            file = new File(dir, "IMG_" + System.currentTimeMillis() + "_" + n++ + ".jpg");
        }
        return file.getAbsolutePath();
    }

    private static String ensure(String dir) {
        File file = new File(dir);
        if (!file.isDirectory()) {
            file.mkdirs();
        }
        return dir;
    }
}
