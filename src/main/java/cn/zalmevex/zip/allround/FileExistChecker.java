package cn.zalmevex.zip.allround;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * FileExistsChecker (exists, totals, Uri to path) under the name most screens use, plus folder
 * copy / move and reading a text file.
 */
public class FileExistChecker extends FileExistsChecker {

    /** Copies the folder src into destDir (as destDir/name of src, merged with what is there). */
    public static boolean copyDirectory(String src, String destDir) {
        return FileRenamer.copyFile(src, new File(destDir, new File(src).getName()).getPath());
    }

    /** Moves the folder src into destDir (as destDir/name of src, replacing what is there). */
    public static boolean moveDirectory(String src, String destDir) {
        return FileRenamer.moveFile(src, new File(destDir, new File(src).getName()).getPath());
    }

    /** The whole text file: UTF-8, or GBK when it is not UTF-8; "" when it cannot be read. */
    public static String readText(String path) {
        try {
            byte[] bytes = Files.readAllBytes(new File(path).toPath());
            try {
                return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                        .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
            } catch (CharacterCodingException e) {
                return new String(bytes, Charset.forName("GBK"));
            }
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }
}
