/*
 * Lists an archive's entries through 7-Zip-JBinding without extracting them, turning each item
 * into a FileBean with ZipExtractor.entry. One shared instance serves all callers.
 */
package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.localbean.FileBean;

import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.simple.ISimpleInArchiveItem;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/** Reads the entry list of a rar archive with 7-Zip-JBinding, without extracting. */
public class RarExtractor {
    private static final RarExtractor INSTANCE = new RarExtractor();

    public static RarExtractor getInstance() {
        return INSTANCE;
    }

    public List<FileBean> listEntries(File archive) throws IOException {
        List<FileBean> beans = new ArrayList<>();
        try (RandomAccessFile raf = new RandomAccessFile(archive, "r");
             IInArchive inArchive = SevenZip.openInArchive(null, new RandomAccessFileInStream(raf))) {
            for (ISimpleInArchiveItem item : inArchive.getSimpleInterface().getArchiveItems()) {
                Date time = item.getLastWriteTime();
                Long size = item.getSize();
                // Backslash separators become forward slashes, so the paths match the form used
                // for zip entries.
                beans.add(ZipExtractor.entry(item.getPath().replace('\\', '/'), item.isFolder(),
                        size == null ? 0 : size, time == null ? 0 : time.getTime()));
            }
        }
        return beans;
    }
}
