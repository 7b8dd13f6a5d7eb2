package cn.daltaro.zld.zip.zipcommonlib.utils.manager;

import cn.zalmevex.zip.allround.DateUtils;
import cn.zalmevex.zip.allround.FileSizeFormatter2;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.File;

/**
 * One row of an archive preview list (ZipFilePreviewAdapter): item type 1 is a separator line,
 * 2 a file or folder with its name, modification time and size as shown.
 */
public class FileModel implements MultiItemEntity {

    private final int itemType;
    private final String fileName;
    private final String filePath;
    private final boolean dir;
    private final String fileDateShow;
    private final String fileSizeShow;

    /** A file or folder row (item type 2). */
    public FileModel(File file) {
        this(2, file);
    }

    public FileModel(int itemType, File file) {
        this.itemType = itemType;
        this.fileName = file.getName();
        this.filePath = file.getAbsolutePath();
        this.dir = file.isDirectory();
        this.fileDateShow = DateUtils.formatTime(file.lastModified());
        this.fileSizeShow = dir ? "" : FileSizeFormatter2.format(file.length(), 2);
    }

    @Override
    public int getItemType() {
        return itemType;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isDir() {
        return dir;
    }

    public String getFileDateShow() {
        return fileDateShow;
    }

    public String getFileSizeShow() {
        return fileSizeShow;
    }
}
