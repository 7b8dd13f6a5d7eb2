package cn.zalmevex.zip.allround;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.provider.OpenableColumns;

import java.io.File;
import java.io.InputStream;
import java.util.List;

/**
 * Existence checks, totals over a selection, and turning a shared or opened Uri into a file
 * path.
 */
public class FileExistsChecker {

    public static boolean exists(String path) {
        return path != null && !path.isEmpty() && new File(path).exists();
    }

    public static boolean isFileExists(String path) {
        return exists(path);
    }

    /** Total bytes of the paths, folders counted with everything inside them. */
    public static long getTotalSize(List<String> paths) {
        long total = 0;
        if (paths != null) {
            for (String path : paths) {
                total += sizeOf(new File(path));
            }
        }
        return total;
    }

    /** Number of plain files in the paths, folders counted by the files inside them. */
    public static int getFileCount(List<String> paths) {
        int count = 0;
        if (paths != null) {
            for (String path : paths) {
                count += countFiles(new File(path));
            }
        }
        return count;
    }

    private static long sizeOf(File file) {
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    private static int countFiles(File file) {
        if (file.isFile()) {
            return 1;
        }
        int count = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                count += countFiles(child);
            }
        }
        return count;
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    /**
     * Path behind a file:// or content:// Uri. file:// gives its path; external-storage and
     * media documents map to their files; other content is looked up in the "_data" column.
     * When no readable file stands behind the Uri, its bytes are copied into the app cache
     * folder under the shown name and that copy's path is returned. Null if nothing works.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        String scheme = uri.getScheme();
        if (scheme == null || ContentResolver.SCHEME_FILE.equals(scheme)) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }
        String path = null;
        try {
            if (DocumentsContract.isDocumentUri(context, uri)) {
                String docId = DocumentsContract.getDocumentId(uri);
                String[] split = docId.split(":", 2);
                if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
                    if ("primary".equalsIgnoreCase(split[0]) && split.length > 1) {
                        path = Environment.getExternalStorageDirectory() + "/" + split[1];
                    }
                } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                    if (docId.startsWith("raw:")) {
                        path = docId.substring(4);
                    }
                } else if ("com.android.providers.media.documents".equals(uri.getAuthority()) && split.length > 1) {
                    Uri contentUri = "image".equals(split[0]) ? MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                            : "video".equals(split[0]) ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                            : "audio".equals(split[0]) ? MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
                            : MediaStore.Files.getContentUri("external");
                    path = queryData(context, contentUri, "_id=?", new String[]{split[1]});
                }
            } else {
                path = queryData(context, uri, null, null);
            }
        } catch (Exception ignored) {
            path = null;
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToCache(context, uri);
    }

    private static String queryData(Context context, Uri uri, String selection, String[] args) {
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, selection, args, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex("_data");
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception ignored) {
            // Providers without a _data column end up here.
        }
        return null;
    }

    private static String copyToCache(Context context, Uri uri) {
        String name = null;
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                name = cursor.getString(0);
            }
        } catch (Exception ignored) {
            // Fall back to the last path segment below.
        }
        if (name == null || name.isEmpty()) {
            name = uri.getLastPathSegment() != null ? FileNameUtil.getFileName(uri.getLastPathSegment()) : "shared_file";
        }
        name = name == null ? "" : new File(name).getName();
        if (name.isEmpty() || ".".equals(name) || "..".equals(name)) {
            name = "shared_file";
        }
        File target = new File(new File(context.getCacheDir(), "shared"), name);
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            FileCopyUtils.copyToFile(target.getAbsolutePath(), in);
            return target.getAbsolutePath();
        } catch (Exception e) {
            return null;
        }
    }
}
