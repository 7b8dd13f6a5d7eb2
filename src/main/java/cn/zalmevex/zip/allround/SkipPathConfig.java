package cn.zalmevex.zip.allround;

/**
 * Folders of chat apps whose voice messages carry the .amr extension but are stored in the apps'
 * own encoding (SILK), so they cannot be played as audio.
 */
public class SkipPathConfig {

    /** A file whose path contains one of these is an app-encoded voice message when it is AMR. */
    public static final String[] SKIP_PATHS = {
            "/tencent/MicroMsg/",
            "/Android/data/com.tencent.mm/",
            "/tencent/MobileQQ/",
            "/Android/data/com.tencent.mobileqq/",
            "/Tencent/TIMfile_recv/",
            "/Android/data/com.tencent.tim/"};

    /** Same folders (the name the search panel uses). */
    public static final String[] HIDDEN_PATHS = SKIP_PATHS;

    /** Whether the path is an AMR file under one of SKIP_PATHS. */
    public static boolean isEncryptedVoice(String path) {
        if (path == null || !FileExtensions.extensionOf(path).equals("amr")) {
            return false;
        }
        for (String skip : SKIP_PATHS) {
            if (path.contains(skip)) {
                return true;
            }
        }
        return false;
    }
}
