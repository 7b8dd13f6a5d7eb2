/*
 * Turns a zip archive's entry headers into list rows without extracting anything. listEntries
 * opens the archive with zip4j, walks its file headers in the order zip4j returns them, and passes
 * each header's name, directory flag, uncompressed size and modification time to entry, which
 * builds one FileBean.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.model.FileHeader;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** Reads the entry list of a zip archive with zip4j, without extracting. */
public class ZipExtractor {
    /**
     * The class has no fields, so callers sharing this instance share no state through it.
     */
    private static final ZipExtractor INSTANCE = new ZipExtractor();

    public static ZipExtractor getInstance() {
        return INSTANCE;
    }

    /** One list row (item type 2) per entry: its path inside the archive, size and time. */
    public List<FileBean> listEntries(File archive) throws IOException {
        List<FileBean> beans = new ArrayList<>();
        // try-with-resources closes the archive even when reading headers fails; the IOException
        // then reaches the caller and no partial list comes back.
        try (ZipFile zipFile = new ZipFile(archive)) {
            for (FileHeader header : zipFile.getFileHeaders()) {
                beans.add(entry(header.getFileName(), header.isDirectory(), header.getUncompressedSize(),
                        header.getLastModifiedTimeEpoch()));
            }
        }
        return beans;
    }

    static FileBean entry(String path, boolean directory, long size, long time) {
        // Only one trailing slash is dropped. So "docs/img/" becomes "docs/img", and the name
        // below is "img" rather than empty.
        String trimmed = path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        FileBean bean = new FileBean();
        bean.setPath(trimmed);
        // With no slash, lastIndexOf gives -1 and the substring starts at 0, so "a.txt" keeps its
        // whole path as its name.
        bean.setName(trimmed.substring(trimmed.lastIndexOf('/') + 1));
        bean.setFileType(directory ? "directory" : FileTaskPresenter.fileTypeOf(new File(trimmed)));
        bean.setItemType(2);
        bean.setSize(size);
        bean.setUpdataTime(time);
        bean.setShow(true);
        return bean;
    }
}
