package cn.zalmevex.zip.allround;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;

/**
 * Lets the user pick pictures or videos with the system picker; the choice comes back in the
 * activity's onActivityResult under the request code and is read with MediaResultParser.
 * From Android 13 the photo picker enforces the maximum count; before that the parser keeps the
 * first maxCount picks.
 */
public class ImagePicker {

    /** Largest number of items the last picker may return. */
    static volatile int lastMaxCount = Integer.MAX_VALUE;

    /** Pictures of the given MIME types, at most maxCount. */
    public static void pickImages(Activity activity, int requestCode, int maxCount,
                                  String[] mimeTypes, Bundle extras) {
        pick(activity, requestCode, maxCount, "image/*", mimeTypes, extras);
    }

    /** Same, with the choice delivered to the fragment's onActivityResult. */
    public static void pickImages(Fragment fragment, int requestCode, int maxCount,
                                  String[] mimeTypes, Bundle extras) {
        if (fragment != null) {
            fragment.startActivityForResult(intent(maxCount, "image/*", mimeTypes, extras), requestCode);
        }
    }

    /** Videos, at most maxCount. */
    public static void pickVideos(Activity activity, int requestCode, int maxCount) {
        pick(activity, requestCode, maxCount, "video/*", null, null);
    }

    public static void pickVideo(Activity activity, int requestCode, int maxCount) {
        pickVideos(activity, requestCode, maxCount);
    }

    private static void pick(Activity activity, int requestCode, int maxCount, String type,
                             String[] mimeTypes, Bundle extras) {
        if (activity != null) {
            activity.startActivityForResult(intent(maxCount, type, mimeTypes, extras), requestCode);
        }
    }

    private static Intent intent(int maxCount, String type, String[] mimeTypes, Bundle extras) {
        int max = Math.max(1, maxCount);
        lastMaxCount = max;
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent = new Intent(MediaStore.ACTION_PICK_IMAGES);
            intent.setType(mimeTypes != null && mimeTypes.length == 1 ? mimeTypes[0] : type);
            if (max > 1) {
                intent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, Math.min(max, MediaStore.getPickImagesMaxLimit()));
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(type);
            if (mimeTypes != null && mimeTypes.length > 0) {
                intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            }
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        }
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
