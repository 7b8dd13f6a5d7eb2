/*
 * Translates camera control enum values to short strings or integer ids and back, using four
 * static tables filled once at class load. Forward conversions are direct map lookups. Reverse
 * conversions scan a table through findKeyByValue and return null when nothing matches. The mapper
 * has no instance fields, so the lazily created shared instance only gives callers an object to
 * call these methods on.
 */
package cn.zalmevex.zip.allround;

import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.otaliastudios.cameraview.controls.Facing;
import com.otaliastudios.cameraview.controls.Flash;
import com.otaliastudios.cameraview.controls.Hdr;
import com.otaliastudios.cameraview.controls.WhiteBalance;

import java.util.HashMap;
import java.util.Map;

/**
 * 提供了一些方法来转换与相机相关的对象和值到/从简单的字符串中.
 */
public class CameraOptionMapper {

    public static final Map<Flash, String> flashNames = new HashMap<>();
    public static final Map<WhiteBalance, String> whiteBalanceNames = new HashMap<>();
    public static final Map<Facing, Integer> facingIds = new HashMap<>();
    public static final Map<Hdr, String> hdrNames = new HashMap<>();


    static {
        flashNames.put(Flash.OFF, "off");
        flashNames.put(Flash.ON, "on");
        flashNames.put(Flash.AUTO, "auto");
        flashNames.put(Flash.TORCH, "torch");

        facingIds.put(Facing.BACK, 0);
        facingIds.put(Facing.FRONT, 1);

        whiteBalanceNames.put(WhiteBalance.AUTO, "auto");
        whiteBalanceNames.put(WhiteBalance.INCANDESCENT, "incandescent");
        whiteBalanceNames.put(WhiteBalance.FLUORESCENT, "fluorescent");
        whiteBalanceNames.put(WhiteBalance.DAYLIGHT, "daylight");
        whiteBalanceNames.put(WhiteBalance.CLOUDY, "cloudy-daylight");

        // Hdr.OFF is stored as "auto", so hdrFromName("auto") returns Hdr.OFF; "auto" also names
        // flash and white-balance values, but each table is searched on its own.
        hdrNames.put(Hdr.OFF, "auto");

        // Both branches store the same string, so Hdr.ON maps to "hdr" on every SDK level.
        if (Build.VERSION.SDK_INT >= 17) {
            //noinspection AndroidLintInlinedApi
            hdrNames.put(Hdr.ON, "hdr");
        } else {
            hdrNames.put(Hdr.ON, "hdr");
        }
    }

    public static CameraOptionMapper instance;

    /**
     * 返回单例映射器实例。
     *
     * @return the instance
     */
    @NonNull
    public static CameraOptionMapper getInstance() {
        // Created on the first call and reused afterwards; the field is public, so other code can
        // also replace it directly.
        if (instance == null) {
            instance = new CameraOptionMapper();
        }
        return instance;
    }

    /**
     * 将给定的Flash值转换为闪光灯名称字符串常量.
     *
     * @param flash flash
     * @return the name
     */
    @NonNull
    public String flashToName(@NonNull Flash flash) {
        // Only values put in the static block have entries; any other key gets null from the map.
        return flashNames.get(flash);
    }

    /**
     * 将给定的Facing值转换为相机ID.
     *
     * @param facing facing
     * @return the id
     */
    public int facingToId(@NonNull Facing facing) {
        // The Integer from the map is unboxed, so a Facing with no entry throws
        // NullPointerException.
        return facingIds.get(facing);
    }

    /**
     * 将给定的WhiteBalance值转换为平衡的字符串常量.
     *
     * @param whiteBalance WhiteBalance
     * @return a string
     */
    @NonNull
    public String whiteBalanceToName(@NonNull WhiteBalance whiteBalance) {
        return whiteBalanceNames.get(whiteBalance);
    }

    /**
     * 将给定的Hdr值转换为hdr字符串常量.
     *
     * @param hdr hdr
     * @return a string
     */
    @NonNull
    public String hdrToName(@NonNull Hdr hdr) {
        return hdrNames.get(hdr);
    }

    /**
     * 将给定的字符串常量转换为闪光值。未知的字符串返回null.
     *
     * @param string string
     * @return the flash
     */
    @Nullable
    public Flash flashFromName(@NonNull String string) {
        return findKeyByValue(flashNames, string);
    }

    /**
     * 将给定的ID转换为Facing值。不正确的ID返回null.
     *
     * @param facingId facingId
     * @return the facing
     */
    @Nullable
    public Facing facingFromId(int facingId) {
        // The int is boxed to Integer, and equals compares by value, so an id of 1 finds
        // Facing.FRONT.
        return findKeyByValue(facingIds, facingId);
    }

    /**
     * 将给定的字符串常量转换为WhiteBalance值。未知的字符串返回null.
     *
     * @param string string
     * @return the WhiteBalance
     */
    @Nullable
    public WhiteBalance whiteBalanceFromName(@NonNull String string) {
        return findKeyByValue(whiteBalanceNames, string);
    }

    /**
     * 将给定的字符串常量转换为Hdr值。未知的字符串返回null.
     *
     * @param string string
     * @return the Hdr
     */
    @Nullable
    public Hdr hdrFromName(@NonNull String string) {
        return findKeyByValue(hdrNames, string);
    }

    /**
     * Walks every key in HashMap iteration order and returns the first whose mapped value equals
     * value. Each table here holds distinct values, so a match is unique. A miss costs one lookup
     * per entry.
     */
    @Nullable
    public final <C extends KeyType, T> C findKeyByValue(@NonNull Map<C, T> map, @NonNull T value) {
        for (C key : map.keySet()) {
            if (value.equals(map.get(key))) {
                return key;
            }
        }
        return null;
    }
}
