/*
 * Extracts an archive into a folder and reports one of three status codes: zip files go to zip4j
 * first, and anything zip4j cannot read, or any other format, goes to 7-Zip-JBinding.
 * unzipToTempWithPassword wraps extract for the preview screens and empties a per-archive cache
 * folder before each run and again after a failed one. Zip entry names without the UTF-8 flag are
 * re-read as UTF-8 or GBK. For 7-Zip, OpenCallback hands out volume streams and the password while
 * opening, PartsInStream joins .001 parts into one stream, and ExtractCallback writes entries and
 * records whether a password was needed or an entry failed. When the only file extracted is a tar,
 * it is extracted again into the same folder.
 */
package cn.zalmevex.zip.allround;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.FileHeader;
import net.sf.sevenzipjbinding.ExtractAskMode;
import net.sf.sevenzipjbinding.ExtractOperationResult;
import net.sf.sevenzipjbinding.IArchiveExtractCallback;
import net.sf.sevenzipjbinding.IArchiveOpenCallback;
import net.sf.sevenzipjbinding.IArchiveOpenVolumeCallback;
import net.sf.sevenzipjbinding.ICryptoGetTextPassword;
import net.sf.sevenzipjbinding.IInArchive;
import net.sf.sevenzipjbinding.IInStream;
import net.sf.sevenzipjbinding.ISequentialOutStream;
import net.sf.sevenzipjbinding.PropID;
import net.sf.sevenzipjbinding.SevenZip;
import net.sf.sevenzipjbinding.SevenZipException;
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Unpacks archives: zip (also jar, xpi, apk and split zips) with zip4j, everything else 7-Zip can
 * read (7z, rar, tar, gz, bz2, xz, iso, cab ..., and 7z / rar parts) with 7-Zip-JBinding. The
 * preview screens unpack to a temporary folder (unzipToTemp*): the answer is that folder's path,
 * "2" when the archive needs a password or the one given is wrong, "" when it cannot be read.
 */
public class ArchivePasswordChecker {

    /**
     * NEED_PASSWORD covers both a missing password and a wrong one; unzipToTempWithPassword turns
     * it into "2".
     */
    public static final int FAILED = 0;
    public static final int OK = 1;
    public static final int NEED_PASSWORD = 2;

    /**
     * GBK is the fallback for non-ASCII zip names that are not valid UTF-8; CP437 is used only to
     * get the raw name bytes back.
     */
    private static final Charset GBK = Charset.forName("GBK");
    private static final Charset CP437 = Charset.forName("Cp437");

    public static String unzipToTemp(String path) {
        return unzipToTempWithPassword(path, null);
    }

    /** Unpacks the archive into a fresh temporary folder named after it. */
    public static String unzipToTempWithPassword(String path, String password) {
        // A missing path or a directory returns "" without touching the cache.
        if (path == null || !new File(path).isFile()) {
            return "";
        }
        // The folder is cacheDir/unzip_tmp/<base name>, so archives with the same base name share
        // it: /sdcard/a.zip and /sdcard/b/a.7z both use unzip_tmp/a.
        File tmp = new File(new File(AppContext.get().getCacheDir(), "unzip_tmp"), baseName(path));
        // Emptying it first keeps files from an earlier preview out of this result.
        FileDeleter.delete(tmp.getPath());
        int result = extract(path, tmp.getPath(), password);
        if (result == OK) {
            return tmp.getAbsolutePath();
        }
        // A failed or password-blocked run leaves no partial files behind.
        FileDeleter.delete(tmp.getPath());
        return result == NEED_PASSWORD ? "2" : "";
    }

    /** The archive's file name without its last extension: "a.zip" gives "a". */
    public static String baseName(String path) {
        String name = new File(path).getName();
        // With dot > 0, a name that only starts with a dot stays whole: ".zip" stays ".zip", while
        // "a.tar.gz" gives "a.tar".
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * Unpacks the archive into outDir (made if missing; files already there are overwritten).
     * password may be null. Returns OK, NEED_PASSWORD (none given, or wrong) or FAILED.
     */
    public static int extract(String archivePath, String outDir, String password) {
        File archive = new File(archivePath);
        if (!archive.isFile()) {
            return FAILED;
        }
        // The folder is made before either extractor runs; the result of mkdirs is not checked.
        new File(outDir).mkdirs();
        // OK and NEED_PASSWORD from zip4j are final; only FAILED falls through to 7-Zip.
        if (isZip(archive)) {
            int result = extractZip(archive, outDir, password);
            if (result != FAILED) {
                return result;
            }
            // zip4j does not know every zip method (e.g. deflate64, bzip2): 7-Zip may.
        }
        return extractSevenZip(archive, outDir, password);
    }

    // ---------------------------------------------------------------- zip (zip4j)

    private static boolean isZip(File archive) {
        // Known zip extensions are accepted without reading the file.
        String name = archive.getName().toLowerCase(Locale.ROOT);
        if (name.endsWith(".zip") || name.endsWith(".jar") || name.endsWith(".xpi") || name.endsWith(".apk")) {
            return true;
        }
        byte[] head = new byte[4];
        try (InputStream in = new FileInputStream(archive)) {
            // Otherwise the file must start with "PK" followed by two small bytes, as the standard
            // zip record signatures do; a file shorter than four bytes is not a zip.
            return in.read(head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] < 9 && head[3] < 9;
        } catch (IOException e) {
            return false;
        }
    }

    private static int extractZip(File archive, String outDir, String password) {
        // An empty password counts as none.
        boolean hasPassword = password != null && !password.isEmpty();
        // try-with-resources closes whichever ZipFile openZip returns, including a reopened one.
        try (ZipFile zipFile = openZip(archive)) {
            if (!zipFile.isValidZipFile()) {
                return FAILED;
            }
            // Without a password, an encrypted zip stops here before anything is written.
            if (zipFile.isEncrypted()) {
                if (!hasPassword) {
                    return NEED_PASSWORD;
                }
                zipFile.setPassword(password.toCharArray());
            }
            // If extractAll throws partway, the files already written stay in outDir, and
            // unzipToTempWithPassword deletes that folder on a non-OK result.
            zipFile.extractAll(outDir);
            return OK;
        } catch (ZipException e) {
            // Only a ZipException of type WRONG_PASSWORD means NEED_PASSWORD; every other zip4j
            // error becomes FAILED, so extract then tries 7-Zip.
            return e.getType() == ZipException.Type.WRONG_PASSWORD ? NEED_PASSWORD : FAILED;
        } catch (IOException | RuntimeException e) {
            return FAILED;
        }
    }

    /**
     * Names without the UTF-8 flag are read as UTF-8 when their bytes are UTF-8, else as GBK (zips
     * made on Chinese Windows).
     */
    private static ZipFile openZip(File archive) throws IOException {
        ZipFile zipFile = new ZipFile(archive);
        for (FileHeader header : zipFile.getFileHeaders()) {
            String name = header.getFileName();
            // The first header whose name is non-ASCII and lacks the UTF-8 flag decides the
            // charset for the whole archive.
            if (!header.isFileNameUTF8Encoded() && !name.matches("\\p{ASCII}*")) {
                // read without a charset, the name is CP437: its bytes come back unchanged
                byte[] raw = name.getBytes(CP437);
                // Headers that have already been read keep their CP437 names, so the first
                // instance is closed and the archive is reopened with the chosen charset before
                // its headers are read again.
                zipFile.close();
                zipFile = new ZipFile(archive);
                // For example, the name bytes C3 A9 are valid UTF-8, so UTF-8 is chosen, while a
                // lone byte B0 is malformed, so GBK is chosen.
                zipFile.setCharset(isUtf8(raw) ? StandardCharsets.UTF_8 : GBK);
                break;
            }
        }
        return zipFile;
    }

    private static boolean isUtf8(byte[] bytes) {
        try {
            // REPORT makes any malformed or unmappable sequence throw instead of being replaced,
            // so returning true means every byte is valid UTF-8.
            StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes));
            return true;
        } catch (CharacterCodingException e) {
            return false;
        }
    }

    // ---------------------------------------------------------------- other formats (7-Zip-JBinding)

    private static int extractSevenZip(File file, String outDir, String password) {
        // The path is made absolute so OpenCallback can resolve relative volume names against the
        // archive's folder.
        File archive = file.getAbsoluteFile();
        OpenCallback open = new OpenCallback(archive, password);
        IInArchive inArchive = null;
        try {
            List<File> parts = PartsInStream.partsOf(archive);
            // A .001 archive, even with no .002 beside it, is read through PartsInStream, and
            // keep() registers that stream so open.close() releases it. Any other archive opens as
            // a plain file stream, and 7-Zip asks OpenCallback for further volumes itself. The
            // null format lets 7-Zip detect the format.
            inArchive = SevenZip.openInArchive(null, parts.size() > 1 || archive.getName().endsWith(".001")
                    ? open.keep(new PartsInStream(parts)) : open.getStream(archive.getPath()), open);
            // Entries with no path get the archive's base name: x.gz writes x.
            ExtractCallback extract = new ExtractCallback(inArchive, new File(outDir), baseName(archive.getPath()), password);
            try {
                // With null indices and test mode false, every entry is extracted.
                inArchive.extract(null, false, extract);
            } catch (SevenZipException e) {
                // Any exception marks the run failed, including the one cryptoGetTextPassword
                // throws for a missing password. needPassword is set before that throw, so it is
                // still checked first below.
                extract.failed = true;
            } finally {
                // Closes the file of an entry that the exception interrupted.
                extract.closeStream();
            }
            if (extract.needPassword) {
                return NEED_PASSWORD;
            }
            // A second pass happens only when the run wrote exactly one file and that file carries
            // the tar magic.
            if (!extract.failed && extract.written.size() == 1 && isTar(extract.written.get(0))) {
                // a .tar.gz (.tgz, .tar.bz2, .tar.xz) gives its tar: unpack that too
                File tar = extract.written.get(0);
                // Example: a.tar.gz writes a.tar, because its default name is
                // baseName("a.tar.gz"). That tar is then extracted into the same outDir without a
                // password, and it is deleted only if this pass returns OK.
                int result = extractSevenZip(tar, outDir, null);
                if (result == OK) {
                    tar.delete();
                }
                return result;
            }
            return extract.failed ? FAILED : OK;
        } catch (SevenZipException | RuntimeException e) {
            // An error while opening or extracting is reported as NEED_PASSWORD only when 7-Zip
            // asked OpenCallback for a password, which happens when the file names themselves are
            // encrypted.
            return open.passwordAsked ? NEED_PASSWORD : FAILED;
        } finally {
            // The archive is closed before the streams it reads; open.close() releases those last.
            if (inArchive != null) {
                try {
                    inArchive.close();
                } catch (SevenZipException ignored) {
                    // nothing more to release
                }
            }
            open.close();
        }
    }

    /** A tar file has "ustar" at byte 257. */
    private static boolean isTar(File file) {
        // 262 bytes reach the end of the five magic bytes at offsets 257 to 261, so a shorter file
        // is not a tar.
        byte[] head = new byte[262];
        try (InputStream in = new FileInputStream(file)) {
            return in.read(head) == head.length && new String(head, 257, 5, "US-ASCII").equals("ustar");
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Opens the archive and its other parts (rar volumes, 7z .002 ...) from the archive's folder,
     * and gives the password for encrypted file names.
     */
    private static class OpenCallback implements IArchiveOpenCallback, IArchiveOpenVolumeCallback,
            ICryptoGetTextPassword, Closeable {
        final File archive;
        final String password;
        /**
         * Every stream handed to 7-Zip during opening is kept here and released together by
         * close().
         */
        final List<Closeable> opened = new ArrayList<>();
        /**
         * currentName holds the path of the last stream handed out, and getProperty returns it for
         * PropID.NAME.
         */
        String currentName;
        /**
         * passwordAsked is set when 7-Zip asks for a password during opening, whether or not one
         * was given.
         */
        boolean passwordAsked;

        OpenCallback(File archive, String password) {
            this.archive = archive;
            this.password = password;
        }

        @Override
        public Object getProperty(PropID propID) {
            return propID == PropID.NAME ? currentName : null;
        }

        @Override
        public IInStream getStream(String filename) throws SevenZipException {
            // Relative names, such as those of further volumes, are resolved in the archive's
            // folder.
            File file = new File(filename);
            if (!file.isAbsolute()) {
                file = new File(archive.getAbsoluteFile().getParentFile(), filename);
            }
            // A missing volume gives null rather than an exception.
            if (!file.isFile()) {
                return null;
            }
            try {
                RandomAccessFile raf = new RandomAccessFile(file, "r");
                opened.add(raf);
                // The name is recorded only after a successful open, so it always names a stream
                // that was actually handed out.
                currentName = file.getPath();
                return new RandomAccessFileInStream(raf);
            } catch (IOException e) {
                throw new SevenZipException("无法打开：" + file.getPath(), e);
            }
        }

        IInStream keep(PartsInStream stream) {
            opened.add(stream);
            return stream;
        }

        @Override
        public String cryptoGetTextPassword() throws SevenZipException {
            passwordAsked = true;
            // Throwing instead of returning an empty password aborts the open. passwordAsked is
            // set first, so extractSevenZip turns that failure into NEED_PASSWORD.
            if (password == null || password.isEmpty()) {
                throw new SevenZipException("需要密码");
            }
            return password;
        }

        @Override
        public void setTotal(Long files, Long bytes) {
        }

        @Override
        public void setCompleted(Long files, Long bytes) {
        }

        @Override
        public void close() {
            // A failure to close one stream does not stop the others from closing.
            for (Closeable stream : opened) {
                try {
                    stream.close();
                } catch (IOException ignored) {
                    // only read
                }
            }
            opened.clear();
        }
    }

    /**
     * The parts name.001, name.002 ... of a split archive (as ArchiveWriter and 7-Zip make them)
     * read as one stream.
     */
    static class PartsInStream implements IInStream, Closeable {
        final List<RandomAccessFile> parts = new ArrayList<>();
        final long[] starts;
        final long length;
        long position;

        /** archive and the parts after it when its name ends in .001, else archive alone. */
        static List<File> partsOf(File archive) {
            // Example: x.7z.001 with x.7z.002 and x.7z.003 beside it gives all three. A gap ends
            // the search, so x.7z.004 after a missing .003 is left out.
            List<File> files = new ArrayList<>();
            files.add(archive);
            String path = archive.getPath();
            if (path.endsWith(".001")) {
                String base = path.substring(0, path.length() - 4);
                for (int i = 2; new File(String.format(Locale.ROOT, "%s.%03d", base, i)).isFile(); i++) {
                    files.add(new File(String.format(Locale.ROOT, "%s.%03d", base, i)));
                }
            }
            return files;
        }

        PartsInStream(List<File> files) throws SevenZipException {
            // starts[i] is where part i begins in the joined stream and the last slot holds the
            // total length: parts of 100 and 40 bytes give {0, 100, 140}.
            starts = new long[files.size() + 1];
            try {
                for (int i = 0; i < files.size(); i++) {
                    RandomAccessFile raf = new RandomAccessFile(files.get(i), "r");
                    parts.add(raf);
                    starts[i + 1] = starts[i] + raf.length();
                }
            } catch (IOException e) {
                // Closes the parts opened before the failure, then reports it.
                close();
                throw new SevenZipException("无法打开分卷", e);
            }
            length = starts[files.size()];
        }

        @Override
        public long seek(long offset, int seekOrigin) throws SevenZipException {
            // seek only moves position without touching any file; read maps the position to a
            // part.
            switch (seekOrigin) {
                case SEEK_SET:
                    position = offset;
                    break;
                case SEEK_CUR:
                    position += offset;
                    break;
                case SEEK_END:
                    // With a length of 140, an offset of -10 gives 130.
                    position = length + offset;
                    break;
                default:
                    throw new SevenZipException("Seek: unknown origin " + seekOrigin);
            }
            return position;
        }

        @Override
        public int read(byte[] data) throws SevenZipException {
            // At or past the end, or with an empty buffer, read returns 0 bytes and position
            // stays.
            if (position >= length || data.length == 0) {
                return 0;
            }
            int index = 0;
            // Finds the part that holds position: with starts {0, 100, 140} and position 120,
            // index stops at 1.
            while (starts[index + 1] <= position) {
                index++;
            }
            try {
                RandomAccessFile raf = parts.get(index);
                raf.seek(position - starts[index]);
                // A read never crosses into the next part: at position 90 with a 64-byte buffer,
                // only 10 bytes are read, and the next call continues in part 1.
                int count = raf.read(data, 0, (int) Math.min(data.length, starts[index + 1] - position));
                if (count > 0) {
                    position += count;
                }
                // A -1 from the file becomes 0, and position does not move.
                return Math.max(count, 0);
            } catch (IOException e) {
                throw new SevenZipException("读取分卷失败", e);
            }
        }

        @Override
        public void close() {
            for (RandomAccessFile raf : parts) {
                try {
                    raf.close();
                } catch (IOException ignored) {
                    // only read
                }
            }
        }
    }

    /** Writes every entry under outDir, folders included; entries leaving outDir are skipped. */
    private static class ExtractCallback implements IArchiveExtractCallback, ICryptoGetTextPassword {
        final IInArchive inArchive;
        final File outDir;
        final String defaultName;
        final String password;
        /**
         * written lists the files created, in order, and extractSevenZip uses it for the tar
         * check; it never holds folders.
         */
        final List<File> written = new ArrayList<>();
        OutputStream out;
        /**
         * currentEncrypted belongs to the entry being written, and setOperationResult reads it
         * when that entry ends.
         */
        boolean currentEncrypted;
        boolean needPassword;
        boolean failed;

        ExtractCallback(IInArchive inArchive, File outDir, String defaultName, String password) {
            this.inArchive = inArchive;
            this.outDir = outDir;
            this.defaultName = defaultName;
            this.password = password;
        }

        @Override
        public ISequentialOutStream getStream(int index, ExtractAskMode mode) throws SevenZipException {
            // Closes the previous entry's file in case setOperationResult did not.
            closeStream();
            // Test and skip requests get no stream.
            if (mode != ExtractAskMode.EXTRACT) {
                return null;
            }
            String path = inArchive.getStringProperty(index, PropID.PATH);
            if (path == null || path.isEmpty()) {
                // gz, bz2, xz hold one unnamed file
                path = defaultName;
            }
            // The flag is read before any data arrives, so a data or CRC error on an encrypted
            // entry can be treated as a wrong password.
            currentEncrypted = Boolean.TRUE.equals(inArchive.getProperty(index, PropID.ENCRYPTED));
            // Backslashes become slashes so Windows-style paths make subfolders.
            File target = new File(outDir, path.replace('\\', '/'));
            try {
                // Adding the separator also rejects an entry that resolves to outDir itself, and
                // returning null means no file is made for it.
                if (!target.getCanonicalPath().startsWith(outDir.getCanonicalPath() + File.separator)) {
                    return null;
                }
                if (Boolean.TRUE.equals(inArchive.getProperty(index, PropID.IS_FOLDER))) {
                    target.mkdirs();
                    return null;
                }
                // Parent folders are made here because folder entries may come later or not at
                // all.
                target.getParentFile().mkdirs();
                out = new FileOutputStream(target);
                written.add(target);
            } catch (IOException e) {
                throw new SevenZipException("无法写入：" + target.getPath(), e);
            }
            final OutputStream stream = out;
            // The returned stream writes each buffer to the entry's file and reports the whole
            // buffer as written.
            return data -> {
                try {
                    stream.write(data);
                } catch (IOException e) {
                    throw new SevenZipException("写入失败", e);
                }
                return data.length;
            };
        }

        @Override
        public void prepareOperation(ExtractAskMode extractAskMode) {
        }

        @Override
        public void setOperationResult(ExtractOperationResult result) {
            // Each entry's file is closed as soon as its result arrives.
            closeStream();
            if (result == ExtractOperationResult.OK) {
                return;
            }
            // Example: an encrypted entry ending in CRCERROR sets needPassword, while the same
            // error on an unencrypted entry sets failed.
            if (result == ExtractOperationResult.WRONG_PASSWORD || (currentEncrypted
                    && (result == ExtractOperationResult.DATAERROR || result == ExtractOperationResult.CRCERROR))) {
                needPassword = true;
            } else {
                failed = true;
            }
        }

        @Override
        public String cryptoGetTextPassword() throws SevenZipException {
            // needPassword is set before throwing, so extractSevenZip reports NEED_PASSWORD even
            // though the extract call itself fails.
            if (password == null || password.isEmpty()) {
                needPassword = true;
                throw new SevenZipException("需要密码");
            }
            return password;
        }

        @Override
        public void setTotal(long total) {
        }

        @Override
        public void setCompleted(long complete) {
        }

        void closeStream() {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                    // what was written stays
                }
                // Clearing out makes a second call do nothing.
                out = null;
            }
        }
    }
}
