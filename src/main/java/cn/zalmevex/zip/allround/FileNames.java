/*
 * Builds absolute paths under the app's external files directory: each directory method asks
 * AppContext.get().getExternalFilesDir for a named subdirectory and appends File.separator, and
 * each path method joins such a directory with a freshly generated file name. Names join a prefix
 * and underscore with RandomHelper.nextInt values around System.currentTimeMillis, or with the
 * time alone for PDF and ZIP names. A null result from getExternalFilesDir makes getAbsolutePath
 * throw NullPointerException.
 */
package cn.zalmevex.zip.allround;

import java.io.File;

public class FileNames {
    public static String tmpThumbDir()
    {
        // The trailing separator lets callers append a bare file name, as tmpImagePath does.
        return AppContext.get().getExternalFilesDir("tmp/thum").getAbsolutePath() + File.separator;
    }
    public static String filterPicDir()
    {
        return AppContext.get().getExternalFilesDir("tmp/filter_pic").getAbsolutePath() + File.separator;
    }
    public static String outPdfPath()
    {
        // Each call reads the clock again, so two calls give different paths unless made within
        // the same millisecond.
        return outPathDir() + generatePdfName();
    }
    public static String idcTmpDir()
    {
        return AppContext.get().getExternalFilesDir("IdcTmp").getAbsolutePath() + File.separator;
    }
    public static String tmpImageDir()
    {
        return AppContext.get().getExternalFilesDir("tmp/img").getAbsolutePath() + File.separator;
    }
    public static String tmpOcrDir()
    {
        return AppContext.get().getExternalFilesDir("tmp/tmpOcr").getAbsolutePath() + File.separator;
    }
    public static String errorLogDir()
    {
        return AppContext.get().getExternalFilesDir("tmp/Error/Log").getAbsolutePath() + File.separator;
    }
    public static String outZipPath()
    {
        return outPathDir() + generateZipName();
    }
    public static String zipDir()
    {
        return AppContext.get().getExternalFilesDir("/zip").getAbsolutePath() + File.separator;
    }
    public static String tmpImagePath()
    {
        return tmpImageDir() + generateJpgName();
    }
    public static String cameraImagePath()
    {
        return image2TextCameraDir() + generateJpgName();
    }
    public static String idcImagePath() {
        return idcTmpDir() + generateJpgName();
    }
    public static String generatePdfName()
    {
        // Example: at millisecond 1234 this yields "pdf_1234.pdf".
        return "pdf" + "_" + System.currentTimeMillis() + ".pdf";
    }
    public static String documentThumbPath()
    {
        return documentThumbDir() + generateThumbName();
    }
    public static String generateJpgName()
    {
        // No separators between the parts: random values 5 and 7 at millisecond 1234 give
        // "img_512347.jpg"; the random ints keep names distinct within one millisecond unless they
        // repeat too.
        return "img" + "_" + RandomHelper.nextInt() + System.currentTimeMillis() + RandomHelper.nextInt() + ".jpg";
    }
    public static String generateThumbName()
    {
        return "thumb" + "_" + RandomHelper.nextInt() + System.currentTimeMillis() + RandomHelper.nextInt() + ".jpg";
    }
    public static String signatureDir()
    {
        return AppContext.get().getExternalFilesDir("signature").getAbsolutePath() + File.separator;
    }
    public static String documentThumbDir() {
        return AppContext.get().getExternalFilesDir("DocumentThumb").getAbsolutePath() + File.separator;
    }
    public static String generateZipName()
    {
        return "zip" + "_" + System.currentTimeMillis() + ".zip";
    }
    public static String image2TextCameraDir()
    {
        return AppContext.get().getExternalFilesDir("Image2TextCamera").getAbsolutePath() + File.separator;
    }
    public static String cameraPngPath() {
        // Combines the camera directory with a .png name, where cameraImagePath uses .jpg.
        return image2TextCameraDir() + generatePngName();
    }
    public static String signaturePngPath() {
        return signatureDir() + generatePngName();
    }
    public static String generateImageName()
    {
        // Same pattern as generateJpgName but without any extension.
        return "img" + "_" + RandomHelper.nextInt() + System.currentTimeMillis() + RandomHelper.nextInt();
    }
    public static String appLogoQrcodeDir()
    {
        return AppContext.get().getExternalFilesDir("appLogoQrcode").getAbsolutePath() + File.separator;
    }
    public static String outPathDir()
    {
        // Shared by outPdfPath and outZipPath, so PDF and ZIP outputs land in one directory.
        return AppContext.get().getExternalFilesDir("outPath").getAbsolutePath() + File.separator;
    }
    public static String generatePngName()
    {
        return "img" + "_" + RandomHelper.nextInt() + System.currentTimeMillis() + RandomHelper.nextInt() + ".png";
    }
}
