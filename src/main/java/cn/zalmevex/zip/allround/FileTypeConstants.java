package cn.zalmevex.zip.allround;

/**
 * Folders where apps keep the files they receive or download, per source, for the file lists'
 * "filesOfTypes..(folders)" queries (FileDeleter). A folder not starting with "/" is relative to
 * the external storage root; folders that do not exist are skipped.
 */
public class FileTypeConstants {

    /** WeChat (file-list types 4, 11, 31, 41-43). */
    public static final String[] TYPE_4_FORMATS = {
            "Download/WeiXin",
            "Pictures/WeiXin",
            "tencent/MicroMsg/Download",
            "tencent/MicroMsg/WeiXin",
            "Android/data/com.tencent.mm/MicroMsg/Download"};

    /** QQ and TIM (types 5, 12, 32, 51-53). */
    public static final String[] TYPE_5_FORMATS = {
            "Download/QQ",
            "Pictures/QQ",
            "tencent/QQfile_recv",
            "tencent/TIMfile_recv",
            "Tencent/QQ_Images",
            "Android/data/com.tencent.mobileqq/Tencent/QQfile_recv",
            "Android/data/com.tencent.tim/Tencent/TIMfile_recv"};

    /** Baidu Netdisk (types 6, 13, 33, 61-63). */
    public static final String[] TYPE_6_FORMATS = {
            "BaiduNetdisk",
            "Download/BaiduNetdisk",
            "Android/data/com.baidu.netdisk/files"};

    /** The download folder (type 7, list "下载"). */
    public static final String[] TYPE_7_FORMATS = {
            "Download",
            "download"};

    /** Ximalaya downloads (type 8, list "喜马拉雅"). */
    public static final String[] TYPE_8_FORMATS = {
            "Android/data/com.ximalaya.ting.android/files/download",
            "ting/download",
            "ximalaya/download"};

    /** System sound recordings (type 34, tab "系统录音"). */
    public static final String[] TYPE_34_FORMATS = {
            "Recordings",
            "Sounds",
            "Record",
            "Recorder",
            "Music/Recordings",
            "MIUI/sound_recorder",
            "Android/data/com.android.soundrecorder/files"};
}
