package cn.zalmevex.zip.allround;

import android.content.Intent;
import android.os.Bundle;

/**
 * What the picture picker offers (ImagePicker.pickImages): the MIME types the user may pick
 * ("options") and extra picker intent extras ("extras"). The three option getters and the three
 * extra getters give the same values under the names the screens use.
 */
public class PickerConfig {

    public static String jpegMimeType() {
        return "image/jpeg";
    }

    public static String pngMimeType() {
        return "image/png";
    }

    /** Pictures that can be compressed: JPEG, PNG, WebP and BMP (no GIF). */
    public static String[] getPickerOptions() {
        return new String[]{jpegMimeType(), pngMimeType(), "image/webp", "image/bmp"};
    }

    public static String[] getImageEngine() {
        return getPickerOptions();
    }

    public static String[] imagePickerOptions() {
        return getPickerOptions();
    }

    /** Only files on the device, no cloud items that would have to be downloaded first. */
    public static Bundle getPickerExtras() {
        Bundle extras = new Bundle();
        extras.putBoolean(Intent.EXTRA_LOCAL_ONLY, true);
        return extras;
    }

    public static Bundle getCompressEngine() {
        return getPickerExtras();
    }

    public static Bundle imagePickerExtras() {
        return getPickerExtras();
    }
}
