/*
 * Builds an archive from files and folders in one of three ways: a single zip through ZipManager,
 * a split zip through zip4j's createSplitZipFile, or a 7z or tar (split or not) through
 * 7-Zip-JBinding. write() picks the path, clears any old output and parts first, and deletes the
 * output again on any failure or cancellation. cancel() sets a shared volatile flag that
 * CreateCallback checks during 7-Zip progress and that write() checks at the end; for a split zip,
 * it also cancels the zip4j progress monitor held in currentSplitZip. For 7z and tar, entries are
 * collected recursively and fed by CreateCallback, and VolumeOutStream spreads the bytes over
 * numbered parts.
 */
package cn.zalmevex.zip.allround;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.ZipParameters;
import net.lingala.zip4j.model.enums.AesKeyStrength;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.EncryptionMethod;
import net.sf.sevenzipjbinding.ArchiveFormat;
import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IOutCreateArchive;
import net.sf.sevenzipjbinding.IOutCreateCallback;
import net.sf.sevenzipjbinding.IOutFeatureSetEncryptHeader;
import net.sf.sevenzipjbinding.IOutFeatureSetLevel;
import net.sf.sevenzipjbinding.IOutItemAllFormats;
import net.sf.sevenzipjbinding.IOutStream;
import net.sf.sevenzipjbinding.ISequentialInStream;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.OutItemFactory;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Writes the archives of the compress screens. zip, jar and xpi are zip files written with zip4j
 * (through ZipManager; AES-256 with a password); 7z and tar are written with 7-Zip-JBinding (7z
 * with a password is AES-256 with encrypted file names; tar cannot be encrypted). A volume size
 * splits the archive: zip into the standard parts name.z01, name.z02 ... name.zip, 7z and tar into
 * name.7z.001, name.7z.002 ... as 7-Zip does. An existing output (and its old parts) is replaced.
 * A failed or cancelled run throws and leaves no partial output.
 */
public class ArchiveWriter {

    /** Told how far the running archive is, 0 to 100, on the writing thread. */
    public interface ProgressListener {
        void onProgress(int percent);
    }

    /**
     * write() resets this flag at each start, so a cancel() made before a run begins has no effect
     * on that run.
     */
    private static volatile boolean cancelled;
    /**
     * currentSplitZip is set only while createSplitZipFile runs, so cancel() can reach it.
     */
    private static volatile ZipFile currentSplitZip;

    /**
     * Packs the files and folders (folders with their content, under their own name) into
     * outputPath. password null or empty: no encryption. level: 1 (fastest) to 9 (smallest).
     * volumeMb above 0 splits the archive in parts of that many MB. Returns the path of the
     * archive made: outputPath, or its first part for a split 7z / tar.
     */
    public static String write(List<String> paths, String outputPath, String password, String format,
                               int level, int volumeMb, ProgressListener listener) throws IOException {
        cancelled = false;
        // A null format means zip, and any format other than 7z or tar also takes a zip branch.
        String fmt = format == null ? "zip" : format.toLowerCase(Locale.ROOT);
        boolean encrypt = password != null && !password.isEmpty();
        // This check runs before anything is deleted, so a tar request with a password leaves an
        // existing output untouched.
        if (encrypt && "tar".equals(fmt)) {
            throw new IOException("tar格式不支持加密压缩");
        }
        File output = new File(outputPath);
        File parent = output.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        // Old output and old parts go first, so stale volumes from a larger earlier archive do not
        // remain beside the new ones.
        deleteOutput(output);
        // The long literal keeps the product out of int range: volumeMb 5 gives 5,242,880 bytes.
        long volumeSize = volumeMb > 0 ? volumeMb * 1024L * 1024L : 0;
        String result = outputPath;
        try {
            if ("7z".equals(fmt) || "tar".equals(fmt)) {
                result = writeSevenZip(paths, output, encrypt ? password : null,
                        "7z".equals(fmt) ? ArchiveFormat.SEVEN_ZIP : ArchiveFormat.TAR, level, volumeSize, listener);
            } else if (volumeSize > 0) {
                writeSplitZip(paths, output, encrypt ? password : null, level, volumeSize);
            } else {
                // The plain zip passes the password to ZipManager as given, including an empty
                // one.
                ZipManager.zip(paths, outputPath, password, level);
            }
        } catch (IOException | RuntimeException e) {
            // Partial output is removed before the exception is translated or rethrown.
            deleteOutput(output);
            // A zip4j TASK_CANCELLED error counts as a cancel even when the flag was not set.
            if (cancelled || (e instanceof ZipException
                    && ((ZipException) e).getType() == ZipException.Type.TASK_CANCELLED_EXCEPTION)) {
                throw new CancelledException();
            }
            throw e;
        }
        // A cancel that arrives after the archive is finished still deletes it.
        if (cancelled) {
            deleteOutput(output);
            throw new CancelledException();
        }
        return result;
    }

    /** Thrown by write() when the run was cancelled. */
    public static class CancelledException extends IOException {
        public CancelledException() {
            super("已取消压缩");
        }
    }

    /**
     * Stops the archive being written by write(); write() then throws CancelledException. (A
     * plain zip is written by ZipManager and stopped by ZipManager.cancelZip.)
     */
    public static void cancel() {
        cancelled = true;
        // currentSplitZip is read once into a local, so clearing it between the check and the call
        // cannot cause a null dereference.
        ZipFile zipFile = currentSplitZip;
        if (zipFile != null) {
            zipFile.getProgressMonitor().setCancelAllTasks(true);
        }
    }

    // ---------------------------------------------------------------- zip in parts (zip4j)

    private static void writeSplitZip(List<String> paths, File output, String password, int level,
                                      long volumeSize) throws IOException {
        // zip4j cannot add to a split zip, so every file and folder goes in at once, named
        // relative to the folder holding the sources.
        List<File> files = new ArrayList<>();
        for (String path : paths) {
            collect(new File(path), files);
        }
        ZipParameters parameters = new ZipParameters();
        parameters.setCompressionLevel(levelOf(level));
        // Entry names are relative to this folder: /a/b/x.txt and /a/c give /a as the folder, and
        // b/x.txt and c as names.
        parameters.setDefaultFolderPath(commonParent(paths));
        if (password != null) {
            parameters.setEncryptFiles(true);
            parameters.setEncryptionMethod(EncryptionMethod.AES);
            parameters.setAesKeyStrength(AesKeyStrength.KEY_STRENGTH_256);
        }
        // With a password, the ZipFile carries the characters that the AES settings above use.
        ZipFile zipFile = password != null ? new ZipFile(output, password.toCharArray()) : new ZipFile(output);
        currentSplitZip = zipFile;
        try {
            // The true argument makes a split archive, with parts of volumeSize bytes and a floor
            // of 65,536 bytes.
            zipFile.createSplitZipFile(files, parameters, true, Math.max(volumeSize, 65536L));
        } finally {
            currentSplitZip = null;
            zipFile.close();
        }
    }

    private static CompressionLevel levelOf(int level) {
        // Only 1, 3, 7 and 9 have their own zip4j level; other values such as 2 or 5 map to
        // NORMAL.
        switch (level) {
            case 1: return CompressionLevel.FASTEST;
            case 3: return CompressionLevel.FAST;
            case 7: return CompressionLevel.MAXIMUM;
            case 9: return CompressionLevel.ULTRA;
            default: return CompressionLevel.NORMAL;
        }
    }

    private static void collect(File file, List<File> into) {
        // Folders are added themselves, before their content, so empty folders appear in the zip.
        into.add(file);
        // listFiles gives null for an unreadable folder, which is then added without its content.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                collect(child, into);
            }
        }
    }

    /** The deepest folder holding all the paths. */
    private static String commonParent(List<String> paths) {
        String common = null;
        for (String path : paths) {
            String parent = new File(path).getAbsoluteFile().getParent();
            if (parent == null) {
                // A path with no parent, such as the root itself, makes the root the common
                // folder.
                return File.separator;
            }
            if (common == null) {
                common = parent;
            }
            // Appending the separator keeps /a/bc from counting as inside /a/b, so common moves up
            // until it holds this parent.
            while (!(parent + File.separator).startsWith(common + File.separator)) {
                common = new File(common).getParent();
                if (common == null) {
                    return File.separator;
                }
            }
        }
        return common == null ? File.separator : common;
    }

    // ---------------------------------------------------------------- 7z and tar (7-Zip-JBinding)

    /** One entry: a file or folder and its name inside the archive. */
    private static class Entry {
        final File file;
        final String name;

        Entry(File file, String name) {
            this.file = file;
            this.name = name;
        }
    }

    private static void collect(File file, String name, List<Entry> into) {
        into.add(new Entry(file, name));
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            for (File child : children) {
                // Names join with '/': a folder docs holding a.txt gives docs and docs/a.txt.
                collect(child, name + "/" + child.getName(), into);
            }
        }
    }

    private static String writeSevenZip(List<String> paths, File output, String password, ArchiveFormat format,
                                        int level, long volumeSize, ProgressListener listener) throws IOException {
        List<Entry> entries = new ArrayList<>();
        for (String path : paths) {
            File file = new File(path);
            collect(file, file.getName(), entries);
        }
        IOutCreateArchive<IOutItemAllFormats> archive = SevenZip.openOutArchive(format);
        Closeable target = null;
        try {
            // The level is clamped to 0 to 9 and applied only when the format offers a level
            // setting.
            if (archive instanceof IOutFeatureSetLevel) {
                ((IOutFeatureSetLevel) archive).setLevel(Math.max(0, Math.min(9, level)));
            }
            // Header encryption, which hides file names, is switched on only with a password and
            // only when the format offers it.
            if (password != null && archive instanceof IOutFeatureSetEncryptHeader) {
                ((IOutFeatureSetEncryptHeader) archive).setHeaderEncryption(true);
            }
            IOutStream out;
            if (volumeSize > 0) {
                // For a split archive the output path is the base name, and the parts become
                // output.001, output.002 and so on.
                VolumeOutStream volumes = new VolumeOutStream(output.getPath(), volumeSize);
                target = volumes;
                out = volumes;
            } else {
                RandomAccessFile raf = new RandomAccessFile(output, "rw");
                target = raf;
                out = new RandomAccessFileOutStream(raf);
            }
            // Choosing the password subclass is the only thing that switches encryption on.
            CreateCallback callback = password != null ? new PasswordCreateCallback(entries, listener, password)
                    : new CreateCallback(entries, listener);
            try {
                archive.createArchive(out, entries.size(), callback);
            } finally {
                // Closes the last source file even if createArchive throws.
                callback.closeStream();
            }
        } finally {
            // The archive is closed before the file or parts it writes to.
            archive.close();
            if (target != null) {
                target.close();
            }
        }
        // A split archive returns its first part: out.7z gives out.7z.001.
        return volumeSize > 0 ? VolumeOutStream.volumeName(output.getPath(), 1) : output.getPath();
    }

    private static class CreateCallback implements IOutCreateCallback<IOutItemAllFormats> {
        final List<Entry> entries;
        final ProgressListener listener;
        long total;
        RandomAccessFile openFile;

        CreateCallback(List<Entry> entries, ProgressListener listener) {
            this.entries = entries;
            this.listener = listener;
        }

        @Override
        public void setTotal(long total) {
            this.total = total;
        }

        @Override
        public void setCompleted(long complete) throws SevenZipException {
            // Throwing here is how cancel() stops a 7-Zip run; write() then sees the flag and
            // throws CancelledException.
            if (cancelled) {
                throw new SevenZipException("cancelled");
            }
            if (listener != null && total > 0) {
                // Example: 3 MB done out of 12 MB gives 25, because multiplying before dividing
                // keeps integer precision.
                listener.onProgress((int) (complete * 100 / total));
            }
        }

        @Override
        public void setOperationResult(boolean operationResultOk) throws SevenZipException {
            // Each item's source file is closed as soon as its result arrives, and a failed item
            // aborts the run.
            closeStream();
            if (!operationResultOk) {
                throw new SevenZipException("压缩失败");
            }
        }

        @Override
        public IOutItemAllFormats getItemInformation(int index, OutItemFactory<IOutItemAllFormats> factory) {
            Entry entry = entries.get(index);
            IOutItemAllFormats item = factory.createOutItem();
            item.setPropertyPath(entry.name);
            item.setPropertyLastModificationTime(new Date(entry.file.lastModified()));
            // Folders get only a path, a time and the folder flag; files also get their size.
            if (entry.file.isDirectory()) {
                item.setPropertyIsDir(true);
            } else {
                item.setDataSize(entry.file.length());
            }
            return item;
        }

        @Override
        public ISequentialInStream getStream(int index) throws SevenZipException {
            closeStream();
            Entry entry = entries.get(index);
            // Folders have no data, so they get no stream.
            if (entry.file.isDirectory()) {
                return null;
            }
            try {
                // The open file is kept in openFile so closeStream can release it when the next
                // item starts or the run ends.
                openFile = new RandomAccessFile(entry.file, "r");
            } catch (IOException e) {
                throw new SevenZipException("无法读取文件：" + entry.file.getPath(), e);
            }
            return new RandomAccessFileInStream(openFile);
        }

        void closeStream() {
            if (openFile != null) {
                try {
                    openFile.close();
                } catch (IOException ignored) {
                    // the file was only read
                }
                openFile = null;
            }
        }
    }

    /** Giving the password is what makes 7-Zip encrypt the archive. */
    private static class PasswordCreateCallback extends CreateCallback implements ICryptoGetTextPassword {
        final String password;

        PasswordCreateCallback(List<Entry> entries, ProgressListener listener, String password) {
            super(entries, listener);
            this.password = password;
        }

        @Override
        public String cryptoGetTextPassword() {
            return password;
        }
    }

    /**
     * The archive bytes cut into parts of volumeSize bytes: base.001, base.002 ... Seeking back
     * (7-Zip rewrites the 7z start header at the end) goes to the part holding that position.
     */
    static class VolumeOutStream implements IOutStream, Closeable {
        final String base;
        final long volumeSize;
        final List<RandomAccessFile> parts = new ArrayList<>();
        long position;
        long length;

        VolumeOutStream(String base, long volumeSize) {
            this.base = base;
            this.volumeSize = volumeSize;
        }

        static String volumeName(String base, int number) {
            // Example: base out.7z and number 12 give out.7z.012.
            return String.format(Locale.ROOT, "%s.%03d", base, number);
        }

        private RandomAccessFile part(int index) throws IOException {
            // Missing parts are opened in order, so a first write that lands in part index 2 also
            // creates parts 1 and 2 on disk.
            while (parts.size() <= index) {
                parts.add(new RandomAccessFile(volumeName(base, parts.size() + 1), "rw"));
            }
            return parts.get(index);
        }

        @Override
        public int write(byte[] data) throws SevenZipException {
            try {
                int done = 0;
                while (done < data.length) {
                    // Example with volumeSize 100: position 250 gives part index 2 at offset 50,
                    // and a 70-byte write puts 50 bytes there and 20 at the start of part index 3.
                    int index = (int) (position / volumeSize);
                    long offset = position % volumeSize;
                    int count = (int) Math.min(data.length - done, volumeSize - offset);
                    RandomAccessFile raf = part(index);
                    raf.seek(offset);
                    raf.write(data, done, count);
                    done += count;
                    position += count;
                }
                // length tracks the highest position written, so seeking back to rewrite the start
                // header does not shrink it.
                length = Math.max(length, position);
                return data.length;
            } catch (IOException e) {
                throw new SevenZipException("写入分卷失败", e);
            }
        }

        @Override
        public long seek(long offset, int seekOrigin) throws SevenZipException {
            switch (seekOrigin) {
                case SEEK_SET:
                    position = offset;
                    break;
                case SEEK_CUR:
                    position += offset;
                    break;
                case SEEK_END:
                    position = length + offset;
                    break;
                default:
                    throw new SevenZipException("Seek: unknown origin " + seekOrigin);
            }
            return position;
        }

        @Override
        public void setSize(long newSize) throws SevenZipException {
            try {
                // lastIndex is the part that holds the last byte: volumeSize 100 and newSize 250
                // give 2, while newSize 0 gives -1, which removes every part.
                int lastIndex = newSize == 0 ? -1 : (int) ((newSize - 1) / volumeSize);
                while (parts.size() > lastIndex + 1) {
                    RandomAccessFile raf = parts.remove(parts.size() - 1);
                    raf.close();
                    // After the removal, parts.size() + 1 is the number of the part just closed,
                    // so that file is deleted.
                    new File(volumeName(base, parts.size() + 1)).delete();
                }
                if (lastIndex >= 0) {
                    // Continuing the example, part index 2 is cut to 250 - 200 = 50 bytes.
                    part(lastIndex).setLength(newSize - lastIndex * volumeSize);
                }
                length = newSize;
            } catch (IOException e) {
                throw new SevenZipException("写入分卷失败", e);
            }
        }

        @Override
        public void close() throws IOException {
            // A close failure stops the loop and is thrown to writeSevenZip.
            for (RandomAccessFile raf : parts) {
                raf.close();
            }
            parts.clear();
        }
    }

    // ---------------------------------------------------------------- clean up

    /** Deletes output and any parts of an earlier split archive of the same name. */
    private static void deleteOutput(File output) {
        output.delete();
        String name = output.getName();
        // The base drops only the last extension: out.zip gives out, which matches zip4j parts
        // named out.z01.
        String base = name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
        // Zip-style .zNN parts are looked for only when the name does not end in .7z or .tar.
        boolean zipParts = !name.endsWith(".7z") && !name.endsWith(".tar");
        File[] siblings = output.getAbsoluteFile().getParentFile() == null ? null
                : output.getAbsoluteFile().getParentFile().listFiles();
        if (siblings == null) {
            return;
        }
        for (File sibling : siblings) {
            String n = sibling.getName();
            // For out.7z this removes out.7z.001, out.7z.002 and so on; for out.zip it removes
            // out.zip.NNN as well as out.z01, out.z02 and so on.
            if (n.matches(Pattern.quote(name) + "\\.\\d{3}")
                    || (zipParts && n.matches(Pattern.quote(base) + "\\.z\\d{2,}"))) {
                sibling.delete();
            }
        }
    }
}
