/*
 * Counts the directories beneath a starting folder in parallel using fork/join. Each task counts
 * its own immediate sub-directories, starts a child task for each one, and adds the children's
 * totals to its own. A FileShareUtil flag decides whether folders are listed through DocumentFile
 * wrappers or through plain File listing.
 */
package cn.misatix.data.recover.core.utils;

import androidx.documentfile.provider.DocumentFile;

import cn.zalmevex.zip.allround.FileShareUtil;
import cn.zalmevex.zip.allround.AppContext;
import cn.zalmevex.zip.allround.ServiceUrlProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.RecursiveTask;

// Counts all sub-directories below mFile, one fork/join task per directory.
public class FileDirUtils extends RecursiveTask<Long> {
    private File mFile;

    public FileDirUtils(File file) {
        this.mFile = file;
    }

    @Override
    public String toString() {
        // Gives the path text, or "null" when no file was given.
        return String.valueOf(mFile);
    }

    @Override
    public Long compute() {
        // Example: a root with sub-directories B and C, where B holds D. The root task adds 2, B's
        // task adds 1 and C's adds 0, so the result is 3.
        long sum = 0;
        if (FileShareUtil.useDocumentFile()) {
            DocumentFile mDocumentFile = DocumentFile.fromFile(mFile);
            if (mDocumentFile != null && mDocumentFile.isDirectory()) {
                List<FileDirUtils> tasks = new ArrayList<>();
                DocumentFile[] files = mDocumentFile.listFiles();
                if (files != null) {
                    for (DocumentFile file : files) {
                        if (file.isDirectory()) {
                            sum++;
                            // The child's document URI is turned back into a path through
                            // getMediaPath, so the child task can start again from a File.
                            FileDirUtils task = new FileDirUtils(new File(ServiceUrlProvider.getMediaPath(AppContext.getContext(), file.getUri())));
                            tasks.add(task);
                        }
                    }
                    // invokeAll forks every child task and waits for all of them, so join here
                    // only reads each finished result.
                    for (FileDirUtils xx : invokeAll(tasks)) {
                        sum += xx.join();
                    }
                }
            }
        } else {
            if (mFile != null && mFile.isDirectory()) {
                List<FileDirUtils> tasks = new ArrayList<>();
                File[] files = mFile.listFiles();
                // A folder that cannot be listed, or a path that is not a directory, adds 0.
                if (files != null) {
                    for (File file : files) {
                        if (file.isDirectory()) {
                            sum++;
                            FileDirUtils task = new FileDirUtils(file);
                            tasks.add(task);
                        }
                    }
                    for (FileDirUtils xx : invokeAll(tasks)) {
                        sum += xx.join();
                    }
                }
            }
        }

        return sum;
    }
}
