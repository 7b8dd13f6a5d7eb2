/* Stand-in for Album's ImageSingleWrapper (AAR not served here): start() lists the device's images
 * from MediaStore (newest first) in a dialog; picking one calls onResult with it, closing the
 * dialog calls onCancel. With no images readable (no permission, empty store, no Activity to show
 * the dialog) onCancel is called at once. The camera entry is not offered. */
package com.yanzhenjie.album.api;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.database.Cursor;
import android.provider.MediaStore;

import com.yanzhenjie.album.Action;
import com.yanzhenjie.album.AlbumFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageSingleWrapper {

    private final Context context;
    private boolean camera = true;
    /**
     * This field is only stored and never read. The stub lists images in a one-column dialog,
     * whereas Album lays its picker out as a grid with this many columns.
     */
    private int columnCount = 2;
    private Action<ArrayList<AlbumFile>> resultAction;
    private Action<String> cancelAction;

    public ImageSingleWrapper(Context context) {
        this.context = context;
    }

    public ImageSingleWrapper camera(boolean camera) {
        this.camera = camera;
        return this;
    }

    public ImageSingleWrapper columnCount(int columnCount) {
        this.columnCount = columnCount;
        return this;
    }

    public ImageSingleWrapper onResult(Action<ArrayList<AlbumFile>> action) {
        resultAction = action;
        return this;
    }

    public ImageSingleWrapper onCancel(Action<String> action) {
        cancelAction = action;
        return this;
    }

    public void start() {
        Activity activity = findActivity(context);
        List<AlbumFile> images = queryImages();
        if (activity == null || activity.isFinishing()) {
            cancel("No activity to show the album in");
            return;
        }
        if (images.isEmpty()) {
            cancel("No images");
            return;
        }
        CharSequence[] names = new CharSequence[images.size()];
        for (int i = 0; i < images.size(); i++) {
            names[i] = new File(images.get(i).getPath()).getName();
        }
        // The picker here is a plain AlertDialog inside the caller's Activity, while Album opens
        // its own picker Activity. The result is still a list holding the one chosen file.
        new AlertDialog.Builder(activity)
                .setItems(names, (dialog, which) -> {
                    ArrayList<AlbumFile> result = new ArrayList<>();
                    result.add(images.get(which));
                    if (resultAction != null) {
                        resultAction.onAction(result);
                    }
                })
                .setOnCancelListener(dialog -> cancel("User canceled"))
                .show();
    }

    private void cancel(String reason) {
        if (cancelAction != null) {
            cancelAction.onAction(reason);
        }
    }

    @SuppressWarnings("deprecation")
    private List<AlbumFile> queryImages() {
        List<AlbumFile> images = new ArrayList<>();
        String[] columns = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.SIZE
        };
        try (Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, columns, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor == null) {
                return images;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null || !new File(path).isFile()) {
                    continue;
                }
                AlbumFile file = new AlbumFile();
                file.setPath(path);
                file.setBucketName(cursor.getString(1));
                file.setMimeType(cursor.getString(2));
                file.setAddDate(cursor.getLong(3));
                file.setSize(cursor.getLong(4));
                file.setMediaType(AlbumFile.TYPE_IMAGE);
                images.add(file);
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: nothing to pick from.
        }
        return images;
    }

    private static Activity findActivity(Context context) {
        Context c = context;
        while (c instanceof ContextWrapper) {
            if (c instanceof Activity) {
                return (Activity) c;
            }
            c = ((ContextWrapper) c).getBaseContext();
        }
        return null;
    }
}
