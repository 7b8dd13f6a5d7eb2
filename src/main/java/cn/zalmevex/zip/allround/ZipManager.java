package cn.zalmevex.zip.allround;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Writes .zip archives with zip4j, one at a time, and lets the screen cancel the running one
 * (cancelZip). A cancelled or failed run throws; the partial file is left for the caller to
 * delete.
 */
public class ZipManager {

    private static volatile ZipFile current;

    /**
     * Packs the files and folders (folders with their content, under their own name) into the
     * zip at outputPath. A non-empty password encrypts the entries with AES-256. level is the
     * deflate level 1 (fastest) to 9 (smallest); anything else means normal.
     */
    public static void zip(List<String> paths, String outputPath, String password, int level) throws ZipException {
        File output = new File(outputPath);
        File parent = output.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        boolean encrypt = password != null && !password.isEmpty();
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionLevel(levelOf(level));
        if (encrypt) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        ZipFile zipFile = encrypt ? new ZipFile(output, password.toCharArray()) : new ZipFile(output);
        current = zipFile;
        try {
            for (String path : paths) {
                File source = new File(path);
                if (source.isDirectory()) {
                    zipFile.addFolder(source, parameters);
                } else {
                    zipFile.addFile(source, parameters);
                }
            }
        } finally {
            current = null;
            try {
                zipFile.close();
            } catch (IOException ignored) {
                // nothing more to release
            }
        }
    }

    /** Stops the archive being written; zip() then throws a cancelled ZipException. */
    public static void cancelZip() {
        ZipFile zipFile = current;
        if (zipFile != null) {
            zipFile.getProgressMonitor().setCancelAllTasks(true);
        }
        ArchiveWriter.cancel();
    }

    private static CompressionLevel levelOf(int level) {
        switch (level) {
            case 1: return CompressionLevel.FASTEST;
            case 2: return CompressionLevel.FASTER;
            case 3: return CompressionLevel.FAST;
            case 4: return CompressionLevel.MEDIUM_FAST;
            case 6: return CompressionLevel.HIGHER;
            case 7: return CompressionLevel.MAXIMUM;
            case 8: return CompressionLevel.PRE_ULTRA;
            case 9: return CompressionLevel.ULTRA;
            default: return CompressionLevel.NORMAL;
        }
    }
}
