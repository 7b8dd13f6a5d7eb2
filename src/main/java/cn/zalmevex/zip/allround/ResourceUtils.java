/*
 * Static helpers that reach the application's resources and assets through the Utils.getApp()
 * context. They look up resource ids by name and type, copy assets or raw resources to files, and
 * read assets or raw resources as lines or strings. Asset reads catch IOException and return an
 * empty result. Raw reads let the exception for a missing resource propagate. Stream-to-bytes,
 * stream-to-lines and file writing are delegated to UtilsBridge.
 */
package cn.zalmevex.zip.allround;

import android.graphics.drawable.Drawable;

import androidx.annotation.DrawableRes;
import androidx.annotation.RawRes;
import androidx.core.content.ContextCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Collections;
import java.util.List;

public final class ResourceUtils {
    public static final int BUFFER_SIZE = 8192;

    /**
     * Throws on construction, so the class is used only through its static methods.
     */
    public ResourceUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    public static int getLayoutId(String namespace) {
        // getIdentifier searches the app's own package for the name under the given resource type
        // and returns 0 when nothing matches. The other get...Id methods differ only in the type
        // string.
        int id = com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "layout", com.blankj.utilcode.util.Utils.getApp().getPackageName());
        return id;
    }
    /***
     * 复制assets（包含子文件夹）目录到指定目录下
     *
     * @param assetsChildPath assets子目录下需要复制的文件路径
     * @param destPath        目标路径
     * @return {@code true}: 复制成功<br>{@code false}: 复制失败
     */
    public static boolean copyAssets(String assetsChildPath, String destPath) {
        boolean isSuccess = false;
        try {
            // A non-empty listing means a directory, and each child is copied recursively to the
            // matching path under destPath.
            String[] fileNames = com.blankj.utilcode.util.Utils.getApp().getAssets().list(assetsChildPath);
            if (fileNames != null && fileNames.length > 0) {//如果是目录
                isSuccess = true;
                for (String fileName : fileNames) {
                    // The non-short-circuit &= still copies every remaining child after a failure,
                    // but any single failure makes the overall result false.
                    isSuccess &= copyAssets(assetsChildPath + "/" + fileName, destPath + "/" + fileName);
                }
            } else {//如果是文件
                // A null or empty listing is treated as a file and opened directly; an IOException
                // from list or open is caught, and false is returned.
                InputStream is = com.blankj.utilcode.util.Utils.getApp().getAssets().open(assetsChildPath);
                isSuccess = com.blankj.utilcode.util.UtilsBridge.writeFileFromIS(destPath, is);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 复制raw资源文件
     *
     * @param rawResId     资源id【R.raw.pic】
     * @param destFilePath 目标文件路径
     * @return {@code true}: 复制成功<br>{@code false}: 复制失败
     */
    public static boolean copyRawResource(@RawRes int rawResId, String destFilePath) {
        // Not inside a try, so a missing id throws Resources.NotFoundException to the caller
        // instead of returning false.
        InputStream inputStream = com.blankj.utilcode.util.Utils.getApp().getResources().openRawResource(rawResId);
        return com.blankj.utilcode.util.UtilsBridge.writeFileFromIS(destFilePath, inputStream);
    }

    /**
     * 获取动画文件 id
     */
    public static int getAnimId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "anim", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }

    /**
     * 获取颜色 id
     */
    public static int getColorId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "color", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }

    public static Drawable getDrawable(@DrawableRes int drawableRes) {
        return ContextCompat.getDrawable(com.blankj.utilcode.util.Utils.getApp(), drawableRes);
    }

    public static int getDimenId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "dimen", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }

    public static int getDrawableId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "drawable", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }
    public static int getViewId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "id", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }
    public static int getMenuId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "menu", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }
    public static int getMipmapId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "mipmap", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }
    public static int getStringId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "string", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }

    public static int getStyleId(String namespace) {
        return com.blankj.utilcode.util.Utils.getApp().getResources().getIdentifier(namespace, "style", com.blankj.utilcode.util.Utils.getApp().getPackageName());
    }

    /**
     * 读取assets目录文件
     *
     * @param assetsFilePath assets目录文件路径
     * @return 数据
     */
    public static List<String> readAssetLines(String assetsFilePath) {
        // Passes an empty charset name to the variant below.
        return readAssetLinesWithCharset(assetsFilePath, "");
    }

    /**
     * 以 编码 方式 读取assets目录文件数据
     *
     * @param assetsFilePath assets目录文件路径
     * @param charsetName    编码格式
     * @return 数据
     */
    public static List<String> readAssetLinesWithCharset(String assetsFilePath, String charsetName) {
        try {
            // An IOException opening the asset is logged, and an empty immutable list is returned.
            InputStream is = com.blankj.utilcode.util.Utils.getApp().getResources().getAssets().open(assetsFilePath);
            return com.blankj.utilcode.util.UtilsBridge.inputStream2Lines(is, charsetName);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * 读取assets目录下文件
     *
     * @param assetsFilePath assets目录文件路径
     * @return 数据
     */
    public static String readAssetStringDefault(String assetsFilePath) {
        // Passes null as the charset name into readAssetString's isSpace check.
        return readAssetString(assetsFilePath, null);
    }

    /**
     * 以 编码 方式 读取Assets目录下文件数据
     *
     * @param assetsFilePath assets目录文件路径
     * @param charsetName    编码格式
     * @return 数据
     */
    public static String readAssetString(String assetsFilePath, String charsetName) {
        try {
            InputStream is = com.blankj.utilcode.util.Utils.getApp().getAssets().open(assetsFilePath);

            // A null byte array yields ""; readRawString returns null in the same case.
            byte[] data = com.blankj.utilcode.util.UtilsBridge.inputStream2Bytes(is);
            if (data == null) return "";

            // When UtilsBridge.isSpace accepts the charset name, the bytes decode with the
            // platform default charset. Otherwise the named charset is used, and an unsupported
            // name ends in "" below.
            if (com.blankj.utilcode.util.UtilsBridge.isSpace(charsetName)) return new String(data);
            try {
                return new String(data, charsetName);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return "";
    }

    public static List<String> readRawLines(@RawRes int rawResId) {
        // Passes an empty charset name to readRawLinesWithCharset, whose resource open is
        // unguarded.
        return readRawLinesWithCharset(rawResId, "");
    }

    public static List<String> readRawLinesWithCharset(@RawRes int rawResId, String charsetName) {
        // openRawResource is not guarded here, so an unknown id throws
        // Resources.NotFoundException.
        InputStream is = com.blankj.utilcode.util.Utils.getApp().getResources().openRawResource(rawResId);
        return com.blankj.utilcode.util.UtilsBridge.inputStream2Lines(is, charsetName);
    }

    public static String readRawString(@RawRes int rawResId, String charsetName) {
        InputStream is = com.blankj.utilcode.util.Utils.getApp().getResources().openRawResource(rawResId);

        byte[] data = com.blankj.utilcode.util.UtilsBridge.inputStream2Bytes(is);
        // Unlike readAssetString, null data gives null here, while an unsupported charset name
        // gives "".
        if (data == null) return null;

        if (com.blankj.utilcode.util.UtilsBridge.isSpace(charsetName)) return new String(data);
        try {
            return new String(data, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 读取raw目录下文件
     *
     * @param rawId raw目录 文件id
     * @return 数据
     */
    public static String readRawStringDefault(@RawRes int rawId) {
        // Passes null as the charset name, so decoding follows the isSpace check in readRawString.
        return readRawString(rawId, null);
    }

}
