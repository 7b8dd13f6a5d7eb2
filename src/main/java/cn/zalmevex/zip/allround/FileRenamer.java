package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.media.MediaMetadataRetriever;
import android.os.ParcelFileDescriptor;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.cos.COSStream;
import org.apache.pdfbox.io.IOUtils;
import org.apache.pdfbox.pdfwriter.compress.CompressParameters;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.common.PDStream;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;

/**
 * File operations on disk by path: rename, copy, move, delete, make folders, and small facts
 * about a file (length, dates, size texts, media dimensions).
 */
public class FileRenamer {

    public static File getFile(String path) {
        return path == null ? null : new File(path);
    }

    public static boolean isDirectory(String path) {
        return path != null && new File(path).isDirectory();
    }

    public static boolean isFileExists(String path) {
        return FileExistsChecker.exists(path);
    }

    /** The file exists and can be read. */
    public static boolean checkFile(String path) {
        return path != null && new File(path).isFile() && new File(path).canRead();
    }

    public static String getParentPath(String path) {
        return path == null ? null : new File(path).getParent();
    }

    /** Shown name of a path: its last segment. */
    public static String formatName(String path) {
        return FileNameUtil.getFileName(path);
    }

    public static String getExtension(String path) {
        return FileNameUtil.getExtension(path);
    }

    public static String getFileExtension(String path) {
        return FileNameUtil.getExtension(path);
    }

    public static String getSuffix(String path) {
        return FileNameUtil.getExtension(path);
    }

    /**
     * Renames the file or folder in place to newName (a bare name, no folder). Keeping the same
     * name succeeds; an existing sibling of that name, an empty name or a missing source fails.
     */
    public static boolean rename(String path, String newName) {
        if (path == null || newName == null || newName.trim().isEmpty()) {
            return false;
        }
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }
        if (newName.equals(file.getName())) {
            return true;
        }
        File target = new File(file.getParentFile(), newName);
        return !target.exists() && file.renameTo(target);
    }

    /** Creates the folder and any missing parents; true if it exists afterwards. */
    public static boolean createOrExistsDir(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean createFolder(String path) {
        return createOrExistsDir(path);
    }

    public static boolean createDir(String path) {
        return createOrExistsDir(path);
    }

    public static boolean createDirectory(String path) {
        return createOrExistsDir(path);
    }

    public static boolean ensureDir(String path) {
        return createOrExistsDir(path);
    }

    /**
     * Copies a file to the destination file path (not a folder), replacing it and creating
     * missing parent folders. A folder source is copied with all its content.
     */
    public static boolean copyFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.exists() || src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return false;
        }
        if (src.isDirectory()) {
            if (!createOrExistsDir(destPath)) {
                return false;
            }
            File[] children = src.listFiles();
            if (children != null) {
                for (File child : children) {
                    if (!copyFile(child.getPath(), new File(dest, child.getName()).getPath())) {
                        return false;
                    }
                }
            }
            return true;
        }
        try {
            return FileCopyUtils.copyToFile(destPath, new FileInputStream(src));
        } catch (IOException e) {
            return false;
        }
    }

    /** Moves a file to the destination file path: a rename when possible, else copy and delete. */
    public static boolean moveFile(String srcPath, String destPath) {
        if (srcPath == null || destPath == null) {
            return false;
        }
        File src = new File(srcPath);
        File dest = new File(destPath);
        if (!src.exists()) {
            return false;
        }
        if (src.getAbsolutePath().equals(dest.getAbsolutePath())) {
            return true;
        }
        File parent = dest.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        if (dest.exists()) {
            FileDeleter.delete(destPath);
        }
        if (src.renameTo(dest)) {
            return true;
        }
        return copyFile(srcPath, destPath) && FileDeleter.delete(srcPath);
    }

    /** Deletes the file or the folder with everything in it. */
    public static boolean deleteFile(String path) {
        return FileDeleter.delete(path);
    }

    public static boolean deleteFiles(String path) {
        return FileDeleter.delete(path);
    }

    /** Removes a temporary extraction folder and its content. */
    public static boolean cleanTempPath(String path) {
        return FileDeleter.delete(path);
    }

    /** Length in bytes, folders summed; 0 when missing. */
    public static long getFileLength(String path) {
        if (path == null) {
            return 0;
        }
        File file = new File(path);
        return file.isDirectory()
                ? FileExistsChecker.getTotalSize(java.util.Collections.singletonList(path))
                : file.length();
    }

    public static long getFileSize(String path) {
        return getFileLength(path);
    }

    public static long getLastModified(String path) {
        return path == null ? 0 : new File(path).lastModified();
    }

    /** Size text of a path, e.g. "1.50KB". */
    public static String getSizeInfo(String path) {
        return FileSizeFormatter2.formatSize(getFileLength(path), 2);
    }

    /** Kind of a path: "文件夹" for folders, otherwise the extension ("" when none). */
    public static String getTypeInfo(String path) {
        return isDirectory(path) ? "文件夹" : FileNameUtil.getExtension(path);
    }

    /** Short description for statistics: "extension|size", e.g. "zip|1.50MB". */
    public static String getFileInfo(String path) {
        return getTypeInfo(path) + "|" + getSizeInfo(path);
    }

    public static String encode(String path) {
        return getFileInfo(path);
    }

    /** "size, modified time", e.g. "1.50KB, 2023-11-15 06:13". */
    public static String getFileSummary(String path) {
        return getSizeInfo(path) + ", " + DateFormatter.format(getLastModified(path));
    }

    /** Frame size of a video file as "WIDTHxHEIGHT" (rotation applied); "" when unreadable. */
    public static String getVideoDimension(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            String rotation = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            if (width == null || height == null) {
                return "";
            }
            if ("90".equals(rotation) || "270".equals(rotation)) {
                return height + "x" + width;
            }
            return width + "x" + height;
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    /**
     * Writes a smaller copy of a PDF: every page is rendered at 72 dpi scaled by 0.75 and drawn
     * into a new PDF. Where the platform has no PDF renderer (off-device), PDFBox rewrites the
     * document instead, its page contents deflated and its objects packed into compressed object
     * streams. When the copy comes out no smaller than the source, the source bytes are copied
     * instead, so the result never grows. Throws when the source cannot be read or the target
     * cannot be written.
     */
    public static void compressPdf(String srcPath, String destPath) throws IOException {
        File src = new File(srcPath);
        File dest = new File(destPath);
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        try {
            renderPdfSmaller(src, dest, 0.75f);
        } catch (RuntimeException | LinkageError noRenderer) {
            rewritePdfCompressed(src, dest);
        }
        if (!dest.exists() || dest.length() == 0 || dest.length() >= src.length()) {
            if (!FileCopyUtils.copyToFile(destPath, new FileInputStream(src))) {
                throw new IOException("cannot write " + destPath);
            }
        }
    }

    private static void renderPdfSmaller(File src, File dest, float scale) throws IOException {
        try (ParcelFileDescriptor fd = ParcelFileDescriptor.open(src, ParcelFileDescriptor.MODE_READ_ONLY);
             PdfRenderer renderer = new PdfRenderer(fd)) {
            PdfDocument document = new PdfDocument();
            try {
                for (int i = 0; i < renderer.getPageCount(); i++) {
                    try (PdfRenderer.Page page = renderer.openPage(i)) {
                        int width = Math.max(1, (int) (page.getWidth() * scale));
                        int height = Math.max(1, (int) (page.getHeight() * scale));
                        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                        bitmap.eraseColor(Color.WHITE);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_PRINT);
                        PdfDocument.PageInfo info = new PdfDocument.PageInfo.Builder(page.getWidth(), page.getHeight(), i + 1).create();
                        PdfDocument.Page outPage = document.startPage(info);
                        Canvas canvas = outPage.getCanvas();
                        canvas.drawBitmap(bitmap, null, new Rect(0, 0, page.getWidth(), page.getHeight()), null);
                        document.finishPage(outPage);
                        bitmap.recycle();
                    }
                }
                try (FileOutputStream out = new FileOutputStream(dest)) {
                    document.writeTo(out);
                }
            } finally {
                document.close();
            }
        }
    }

    /** PDFBox: deflates the page content streams left plain and saves with object streams. */
    private static void rewritePdfCompressed(File src, File dest) throws IOException {
        try (PDDocument document = Loader.loadPDF(src)) {
            for (PDPage page : document.getPages()) {
                Iterator<PDStream> streams = page.getContentStreams();
                while (streams.hasNext()) {
                    COSStream stream = streams.next().getCOSObject();
                    if (stream.getFilters() == null) {
                        byte[] data;
                        try (InputStream in = stream.createInputStream()) {
                            data = IOUtils.toByteArray(in);
                        }
                        try (OutputStream out = stream.createOutputStream(COSName.FLATE_DECODE)) {
                            out.write(data);
                        }
                    }
                }
            }
            document.save(dest, CompressParameters.DEFAULT_COMPRESSION);
        }
    }
}
