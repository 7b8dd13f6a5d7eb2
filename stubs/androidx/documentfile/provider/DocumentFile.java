/* Stand-in for androidx.documentfile's DocumentFile (AAR not served here): a document backed by a
 * java.io.File. file: Uris and external-storage document Uris ("primary:relative/path") are
 * mapped to their files. */
package androidx.documentfile.provider;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import java.io.File;

public class DocumentFile {
    private static final String EXTERNAL_STORAGE_AUTHORITY = "com.android.externalstorage.documents";

    private final File mFile;

    DocumentFile(File file) {
        mFile = file;
    }

    public static DocumentFile fromFile(File file) {
        return new DocumentFile(file);
    }

    /**
     * Returns null for Uris that are neither file: nor external-storage documents and reads the
     * file directly, whereas the library wraps such Uris and reads through the content resolver.
     */
    public static DocumentFile fromSingleUri(Context context, Uri singleUri) {
        File file = toFile(singleUri);
        return file != null ? new DocumentFile(file) : null;
    }

    public static DocumentFile fromTreeUri(Context context, Uri treeUri) {
        File file = toFile(treeUri);
        return file != null ? new DocumentFile(file) : null;
    }

    /** file:///path, or content://com.android.externalstorage.documents/tree|document/primary:path. */
    private static File toFile(Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return uri.getPath() != null ? new File(uri.getPath()) : null;
        }
        if (EXTERNAL_STORAGE_AUTHORITY.equals(uri.getAuthority())) {
            String docId = uri.getLastPathSegment();
            if (docId == null) {
                return null;
            }
            int colon = docId.indexOf(':');
            String volume = colon >= 0 ? docId.substring(0, colon) : docId;
            String relative = colon >= 0 ? docId.substring(colon + 1) : "";
            File root = "primary".equalsIgnoreCase(volume)
                    ? Environment.getExternalStorageDirectory() : new File("/storage", volume);
            return relative.isEmpty() ? root : new File(root, relative);
        }
        return null;
    }

    /**
     * Always a file: Uri, even for documents made from a content Uri, which the library would
     * return unchanged.
     */
    public Uri getUri() {
        return Uri.fromFile(mFile);
    }

    public String getName() {
        return mFile.getName();
    }

    public boolean isDirectory() {
        return mFile.isDirectory();
    }

    public boolean exists() {
        return mFile.exists();
    }

    public long lastModified() {
        return mFile.lastModified();
    }

    public DocumentFile[] listFiles() {
        File[] files = mFile.listFiles();
        if (files == null) {
            return new DocumentFile[0];
        }
        DocumentFile[] results = new DocumentFile[files.length];
        for (int i = 0; i < files.length; i++) {
            results[i] = new DocumentFile(files[i]);
        }
        return results;
    }

    public DocumentFile findFile(String displayName) {
        for (DocumentFile doc : listFiles()) {
            if (displayName.equals(doc.getName())) {
                return doc;
            }
        }
        return null;
    }

}
