package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Deletes files, and finds files on the device by kind by walking the storage folders.
 *
 * <p>Type codes of the list queries (as the file-list screens use them): 1 archives, 2
 * documents (21 Word, 22 Excel, 23 PPT, 24 PDF, 25 TXT), 3 audio, 9 videos, 10 images. The
 * "filesOfTypes..(folders)" queries look only inside the given folders (an app's download
 * folders, e.g. WeChat's); a folder that does not start with "/" is taken relative to the
 * external storage root. Hidden files and folders (name starting with ".") are skipped, and
 * every list is sorted newest first.
 */
public class FileDeleter {

    /** Files changed within this many days count as recent. */
    static final int RECENT_DAYS = 30;

    private static final Set<String> WORD = new HashSet<>(Arrays.asList("doc", "docx"));
    private static final Set<String> EXCEL = new HashSet<>(Arrays.asList("xls", "xlsx", "csv"));
    private static final Set<String> PPT = new HashSet<>(Arrays.asList("ppt", "pptx"));
    private static final Set<String> PDF = Collections.singleton("pdf");
    private static final Set<String> TXT = Collections.singleton("txt");

    /** Deletes the file, or the folder with everything inside; true if nothing is left. */
    public static boolean delete(String path) {
        if (path == null || path.isEmpty()) {
            return false;
        }
        return deleteRecursively(new File(path));
    }

    public static boolean deleteFile(String path) {
        return delete(path);
    }

    private static boolean deleteRecursively(File file) {
        if (!file.exists()) {
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        return file.delete() || !file.exists();
    }

    /**
     * Clean-up after a file was deleted: its cached video thumbnail goes, and the media scanner
     * is told so galleries drop it.
     */
    public static void onFileDeleted(String path) {
        if (path == null) {
            return;
        }
        delete(thumbnailPathOf(path));
        Context context = AppContext.getContext();
        if (context != null) {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }

    /** Where the thumbnail of a video is cached (the same name FileIconUtils loads). */
    static String thumbnailPathOf(String videoPath) {
        return StorageUtils.getThumbnailDir() + PathEncoder.encode(videoPath) + ".thumb";
    }

    /** Writes a JPEG thumbnail of the video to its cache path; false if no frame can be read. */
    public static boolean createThumbnail(String videoPath) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, MediaStore.Images.Thumbnails.MINI_KIND);
        if (bitmap == null) {
            return false;
        }
        File target = new File(thumbnailPathOf(videoPath));
        File parent = target.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(target)) {
            return bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        } catch (IOException e) {
            return false;
        } finally {
            bitmap.recycle();
        }
    }

    /**
     * Everything below the folder, folders included. Folder paths end with "/" so callers can
     * tell direct children apart.
     */
    public static List<FileBean> searchFiles(String rootPath) {
        List<FileBean> result = new ArrayList<>();
        if (rootPath == null) {
            return result;
        }
        collectTree(new File(rootPath), result);
        return result;
    }

    private static void collectTree(File dir, List<FileBean> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            out.add(toBean(child));
            if (child.isDirectory()) {
                collectTree(child, out);
            }
        }
    }

    /** All documents, archives, pictures, videos and audio files on the storage. */
    public static List<FileBean> getAllFiles() {
        return query(storageRoots(), null, 0);
    }

    /** Files of getAllFiles changed within RECENT_DAYS days. */
    public static List<FileBean> getRecentFiles() {
        long since = System.currentTimeMillis() - RECENT_DAYS * 24L * 60 * 60 * 1000;
        return query(storageRoots(), null, since);
    }

    /** Picture to show for a file: pictures themselves, video thumbnails, "" otherwise. */
    public static String getAllThumbPath(String path) {
        if (FileTypeUtils.isImage(path)) {
            return path;
        }
        if (FileTypeUtils.isVideo(path)) {
            String thumb = thumbnailPathOf(path);
            if (new File(thumb).exists() || createThumbnail(path)) {
                return thumb;
            }
        }
        return "";
    }

    public static String getRecentThumbPath(String path) {
        return getAllThumbPath(path);
    }

    public static List<FileBean> filesOfType1() {
        return query(storageRoots(), FileTypeUtils.ARCHIVES, 0);
    }

    public static List<FileBean> filesOfType2() {
        return query(storageRoots(), FileTypeUtils.DOCUMENTS, 0);
    }

    public static List<FileBean> filesOfType21() {
        return query(storageRoots(), WORD, 0);
    }

    public static List<FileBean> filesOfType22() {
        return query(storageRoots(), EXCEL, 0);
    }

    public static List<FileBean> filesOfType23() {
        return query(storageRoots(), PPT, 0);
    }

    public static List<FileBean> filesOfType24() {
        return query(storageRoots(), PDF, 0);
    }

    public static List<FileBean> filesOfType25() {
        return query(storageRoots(), TXT, 0);
    }

    public static List<FileBean> filesOfType3() {
        return query(storageRoots(), FileTypeUtils.AUDIOS, 0);
    }

    public static List<FileBean> filesOfType9() {
        return query(storageRoots(), FileTypeUtils.VIDEOS, 0);
    }

    public static List<FileBean> filesOfType10() {
        return query(storageRoots(), FileTypeUtils.IMAGES, 0);
    }

    /** Every file inside the folders. */
    public static List<FileBean> filesOfTypes4To8(List<String> folders) {
        return query(resolve(folders), null, 0, true);
    }

    /** Archives inside the folders. */
    public static List<FileBean> filesOfTypes11To13(List<String> folders) {
        return query(resolve(folders), FileTypeUtils.ARCHIVES, 0);
    }

    /** Audio files inside the folders. */
    public static List<FileBean> filesOfTypes31To34(List<String> folders) {
        return query(resolve(folders), FileTypeUtils.AUDIOS, 0);
    }

    /** Pictures inside the folders, under a header row (item type 3) per day, for the picture grids. */
    public static List<FileBean> filesOfTypes41To61(List<String> folders) {
        return ImageOrVideoPresenter.group(query(resolve(folders), FileTypeUtils.IMAGES, 0),
                ImageOrVideoPresenter.SOURCE_IMAGE, ImageOrVideoPresenter.GROUP_BY_DATE);
    }

    /** Videos inside the folders, under a header row (item type 3) per day, for the video grids. */
    public static List<FileBean> filesOfTypes42To62(List<String> folders) {
        return ImageOrVideoPresenter.group(query(resolve(folders), FileTypeUtils.VIDEOS, 0),
                ImageOrVideoPresenter.SOURCE_VIDEO, ImageOrVideoPresenter.GROUP_BY_DATE);
    }

    /** Documents inside the folders. */
    public static List<FileBean> filesOfTypes43To63(List<String> folders) {
        return query(resolve(folders), FileTypeUtils.DOCUMENTS, 0);
    }

    private static List<File> storageRoots() {
        return Collections.singletonList(Environment.getExternalStorageDirectory());
    }

    private static List<File> resolve(List<String> folders) {
        List<File> dirs = new ArrayList<>();
        if (folders != null) {
            String root = Environment.getExternalStorageDirectory().getAbsolutePath();
            for (String folder : folders) {
                if (folder != null && !folder.isEmpty()) {
                    dirs.add(folder.startsWith("/") ? new File(folder) : new File(root, folder));
                }
            }
        }
        return dirs;
    }

    /**
     * Walks the folders for files whose lower-case extension is in the set (null: any known
     * kind, or any file at all with anyFile) changed at or after since.
     */
    private static List<FileBean> query(List<File> dirs, Set<String> extensions, long since) {
        return query(dirs, extensions, since, false);
    }

    private static List<FileBean> query(List<File> dirs, Set<String> extensions, long since, boolean anyFile) {
        List<FileBean> result = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (File dir : dirs) {
            walk(dir, extensions, anyFile, since, result, seen);
        }
        Collections.sort(result, (a, b) -> Long.compare(b.getUpdataTime(), a.getUpdataTime()));
        return result;
    }

    private static void walk(File dir, Set<String> extensions, boolean anyFile, long since,
                             List<FileBean> out, Set<String> seen) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.getName().startsWith(".")) {
                continue;
            }
            if (child.isDirectory()) {
                walk(child, extensions, anyFile, since, out, seen);
            } else if (child.lastModified() >= since && matches(child, extensions, anyFile)
                    && seen.add(child.getAbsolutePath())) {
                out.add(toBean(child));
            }
        }
    }

    private static boolean matches(File file, Set<String> extensions, boolean anyFile) {
        if (anyFile) {
            return true;
        }
        String ext = FileNameUtil.getExtension(file.getName()).toLowerCase(Locale.ROOT);
        if (extensions != null) {
            return extensions.contains(ext);
        }
        return FileTypeUtils.ARCHIVES.contains(ext) || FileTypeUtils.DOCUMENTS.contains(ext)
                || FileTypeUtils.IMAGES.contains(ext) || FileTypeUtils.VIDEOS.contains(ext)
                || FileTypeUtils.AUDIOS.contains(ext);
    }

    /**
     * Row bean of a file: folders get fileType "directory", a "/"-ended path and their child
     * count; files get "archive", "image", "video", "audio" or "file" and item type 5 for
     * videos, 2 otherwise.
     */
    static FileBean toBean(File file) {
        FileBean bean = new FileBean();
        bean.setName(file.getName());
        bean.setUpdataTime(file.lastModified());
        bean.setItemType(2);
        if (file.isDirectory()) {
            bean.setPath(file.getAbsolutePath() + "/");
            bean.setFileType("directory");
            String[] names = file.list();
            bean.setChildCount(names == null ? 0 : names.length);
            return bean;
        }
        String path = file.getAbsolutePath();
        bean.setPath(path);
        bean.setSize(file.length());
        if (FileTypeUtils.isArchive(FileNameUtil.getExtension(path))) {
            bean.setFileType("archive");
        } else if (FileTypeUtils.isImage(path)) {
            bean.setFileType("image");
        } else if (FileTypeUtils.isVideo(path)) {
            bean.setFileType("video");
            bean.setItemType(5);
        } else if (FileTypeUtils.isAudio(path)) {
            bean.setFileType("audio");
        } else {
            bean.setFileType("file");
        }
        return bean;
    }
}
