package cn.zalmevex.zip.allround;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Presenter of the extract-confirm screen. Each archive goes to outputDir/its name without
 * extension ("a.zip" into "a/"), through ArchivePasswordChecker (zip with zip4j, 7z / rar / tar
 * ... with 7-Zip-JBinding). Encrypted archives are asked a password for, one after the other; the
 * source archive is deleted after a good extraction when the user chose so. An archive already
 * unpacked for preview (unzipTmpFile) is moved from its temporary folder instead of unpacked again.
 */
public class UnzipPresenter extends FileTaskPresenter<UnzipTaskContract.UnzipView> {

    /** Encrypted archives of the last batch still waiting for their password. */
    public final List<String> waitingForPassword = new ArrayList<>();

    /** What one run gave: archives needing a password, and how many failed. */
    private static class Outcome {
        final List<String> locked = new ArrayList<>();
        int failed;
        int total;
    }

    public void unzipFile(String path, boolean deleteZip, String outputDir) {
        waitingForPassword.clear();
        unzip(Collections.singletonList(path), null, deleteZip, outputDir);
    }

    public void unzipFiles(List<String> paths, boolean deleteZip, String outputDir) {
        waitingForPassword.clear();
        unzip(new ArrayList<>(paths), null, deleteZip, outputDir);
    }

    public void unzipWithPassword(String path, boolean deleteZip, String outputDir, String password) {
        unzip(Collections.singletonList(path), password, deleteZip, outputDir);
    }

    /**
     * The archive at zipPath was already unpacked to tmpPath for preview: its content is moved to
     * outputDir/name of the archive. A tmpPath that is not a folder is unpacked as an archive.
     */
    public void unzipTmpFile(String tmpPath, boolean deleteZip, String outputDir, String zipPath) {
        waitingForPassword.clear();
        File tmp = new File(tmpPath);
        if (!tmp.isDirectory()) {
            unzip(Collections.singletonList(zipPath != null ? zipPath : tmpPath), null, deleteZip, outputDir);
            return;
        }
        mView.onUnzipStart();
        mView.showLoadingCustomMsgDialog("正在解压...");
        runTask(() -> {
            File target = targetDir(outputDir, zipPath != null ? zipPath : tmpPath);
            target.mkdirs();
            boolean ok = true;
            File[] children = tmp.listFiles();
            if (children != null) {
                for (File child : children) {
                    ok &= FileRenamer.moveFile(child.getPath(), new File(target, child.getName()).getPath());
                }
            }
            FileDeleter.delete(tmpPath);
            if (ok && deleteZip && zipPath != null) {
                deleteArchive(zipPath);
            }
            return ok;
        }, ok -> {
            mView.dismissLoadingCustomDialog();
            if (ok) {
                mView.onUnzipSuccess();
            } else {
                mView.showToast("解压失败");
            }
        });
    }

    private void unzip(List<String> paths, String password, boolean deleteZip, String outputDir) {
        mView.onUnzipStart();
        mView.showLoadingCustomMsgDialog("正在解压...");
        runTask(() -> {
            Outcome outcome = new Outcome();
            outcome.total = paths.size();
            for (String path : paths) {
                File target = targetDir(outputDir, path);
                boolean existed = target.exists();
                int result = ArchivePasswordChecker.extract(path, target.getPath(), password);
                if (result == ArchivePasswordChecker.OK) {
                    if (deleteZip) {
                        deleteArchive(path);
                    }
                    continue;
                }
                if (!existed) {
                    FileDeleter.delete(target.getPath());
                }
                if (result == ArchivePasswordChecker.NEED_PASSWORD) {
                    outcome.locked.add(path);
                } else {
                    outcome.failed++;
                }
            }
            return outcome;
        }, outcome -> {
            mView.dismissLoadingCustomDialog();
            if (outcome.failed > 0) {
                mView.showToast(outcome.failed == outcome.total ? "解压失败，文件已损坏或格式不支持"
                        : outcome.failed + "个文件解压失败");
            }
            if (!outcome.locked.isEmpty()) {
                if (password != null) {
                    mView.showToast("密码错误，请重新输入");
                }
                String path = outcome.locked.get(0);
                waitingForPassword.addAll(outcome.locked.subList(1, outcome.locked.size()));
                mView.onPasswordRequired(path, deleteZip, outputDir);
            } else if (!waitingForPassword.isEmpty()) {
                mView.onPasswordRequired(waitingForPassword.remove(0), deleteZip, outputDir);
            } else if (outcome.failed < outcome.total) {
                mView.onUnzipSuccess();
            }
        });
    }

    /** Deletes the archive with its other parts: name.002 ... of a split 7z, name.z01 ... of a split zip. */
    private static void deleteArchive(String path) {
        for (File part : ArchivePasswordChecker.PartsInStream.partsOf(new File(path))) {
            FileDeleter.delete(part.getPath());
        }
        if (path.toLowerCase(Locale.ROOT).endsWith(".zip")) {
            File dir = new File(path).getAbsoluteFile().getParentFile();
            String base = ArchivePasswordChecker.baseName(path);
            for (int i = 1; new File(dir, String.format(Locale.ROOT, "%s.z%02d", base, i)).isFile(); i++) {
                FileDeleter.delete(new File(dir, String.format(Locale.ROOT, "%s.z%02d", base, i)).getPath());
            }
        }
    }

    /** outputDir/the archive's name without its extension. */
    private static File targetDir(String outputDir, String archivePath) {
        return new File(outputDir, ArchivePasswordChecker.baseName(archivePath));
    }
}
