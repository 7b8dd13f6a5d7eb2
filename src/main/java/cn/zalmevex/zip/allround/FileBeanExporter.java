/*
 * Builds a PDF by hand, one page per readable picture, writing each object in turn and recording
 * its byte offset. A CountingStream supplies those offsets, which become the xref table at the
 * end. Per picture it decodes, turns upright by the EXIF degree, re-encodes as JPEG, and writes
 * three objects: page, image and drawing commands. The catalog and page tree go last, once all
 * page numbers are known. If no picture is readable, or writing fails, the half-written file is
 * deleted and the IOException is rethrown.
 */
package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import cn.misatix.data.pictool.core.FileBean;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Writes pictures into a PDF, one A4 page each (landscape for wide pictures), the picture
 * centred and fitted inside a margin. Each picture is turned upright and embedded as a JPEG.
 * The PDF is written directly (catalog, pages, image XObjects, xref), so it needs no native
 * PDF library.
 */
public class FileBeanExporter {
    /**
     * A4 in PDF points (1/72 inch).
     */
    private static final int A4_SHORT = 595;
    private static final int A4_LONG = 842;
    private static final int MARGIN = 20;
    private static final int JPEG_QUALITY = 90;

    /** Writes the pictures of list to pdfPath; throws when none of them can be read. */
    public static void export(String pdfPath, List<FileBean> list) throws IOException {
        File pdf = new File(pdfPath);
        if (pdf.getParentFile() != null) {
            pdf.getParentFile().mkdirs();
        }
        // offsets.get(i) is the byte offset of object i+1, and the xref table lists them in this
        // order.
        List<Long> offsets = new ArrayList<>();
        // Objects 1 (catalog) and 2 (page tree) come last; their offsets are filled in then.
        offsets.add(0L);
        offsets.add(0L);
        List<Integer> pages = new ArrayList<>();
        try (CountingStream out = new CountingStream(new BufferedOutputStream(new FileOutputStream(pdf)))) {
            // The second line is a comment of bytes above 127, the usual PDF marker that the file
            // holds binary data.
            write(out, "%PDF-1.4\n%\u00e2\u00e3\u00cf\u00d3\n");
            for (FileBean bean : list) {
                Bitmap decoded = BitmapHelper.decodeFile(bean.getSrcImgPath());
                // An unreadable picture adds no page and uses no object numbers.
                if (decoded == null) {
                    continue;
                }
                // When rotation returns a new bitmap, the decoded one is freed at once to keep
                // only one large bitmap alive.
                Bitmap bitmap = BitmapHelper.rotateBitmap(BitmapHelper.readPictureDegree(bean.getSrcImgPath()), decoded);
                if (bitmap != decoded) {
                    decoded.recycle();
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                byte[] jpeg = toJpeg(bitmap);
                bitmap.recycle();

                // Wide pictures get a landscape page, e.g. 4000x3000 gives an 842x595 page.
                int pageWidth = width > height ? A4_LONG : A4_SHORT;
                int pageHeight = width > height ? A4_SHORT : A4_LONG;
                // Example: 4000x3000 gives min(802/4000, 555/3000) = 0.185, drawn 740x555 at (51,
                // 20). Small pictures get a scale above 1 and are enlarged.
                float scale = Math.min((pageWidth - 2f * MARGIN) / width, (pageHeight - 2f * MARGIN) / height);
                float drawWidth = width * scale;
                float drawHeight = height * scale;
                // The cm matrix stretches the unit image square to the drawn size and moves it to
                // the centring offset. Locale.ROOT keeps a dot as decimal separator.
                String content = String.format(Locale.ROOT, "q %.2f 0 0 %.2f %.2f %.2f cm /Im0 Do Q\n",
                        drawWidth, drawHeight, (pageWidth - drawWidth) / 2, (pageHeight - drawHeight) / 2);

                // Each picture takes three consecutive numbers: page, image (page+1) and content
                // (page+2); the first picture gets 3, 4 and 5.
                int page = offsets.size() + 1;
                pages.add(page);
                // The offset is taken just before the object starts, as the xref table needs.
                offsets.add(out.count);
                write(out, page + " 0 obj\n<< /Type /Page /Parent 2 0 R /MediaBox [0 0 " + pageWidth + " " + pageHeight
                        + "] /Resources << /XObject << /Im0 " + (page + 1) + " 0 R >> >> /Contents " + (page + 2)
                        + " 0 R >>\nendobj\n");
                offsets.add(out.count);
                // DCTDecode lets the JPEG bytes be stored unchanged; /Length must equal their
                // count.
                write(out, (page + 1) + " 0 obj\n<< /Type /XObject /Subtype /Image /Width " + width + " /Height " + height
                        + " /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /DCTDecode /Length " + jpeg.length
                        + " >>\nstream\n");
                out.write(jpeg);
                write(out, "\nendstream\nendobj\n");
                offsets.add(out.count);
                byte[] contentBytes = content.getBytes(StandardCharsets.US_ASCII);
                write(out, (page + 2) + " 0 obj\n<< /Length " + contentBytes.length + " >>\nstream\n");
                out.write(contentBytes);
                write(out, "endstream\nendobj\n");
            }
            if (pages.isEmpty()) {
                throw new IOException("no readable picture");
            }
            // Catalog and page tree fill the two slots reserved at the start.
            offsets.set(0, out.count);
            write(out, "1 0 obj\n<< /Type /Catalog /Pages 2 0 R >>\nendobj\n");
            offsets.set(1, out.count);
            StringBuilder kids = new StringBuilder();
            for (int page : pages) {
                kids.append(page).append(" 0 R ");
            }
            write(out, "2 0 obj\n<< /Type /Pages /Kids [" + kids + "] /Count " + pages.size() + " >>\nendobj\n");
            long xref = out.count;
            // The size is offsets+1 because object 0 is the required free entry; each entry is
            // exactly 20 bytes.
            StringBuilder table = new StringBuilder("xref\n0 " + (offsets.size() + 1) + "\n0000000000 65535 f \n");
            for (long offset : offsets) {
                table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offset));
            }
            table.append("trailer\n<< /Size ").append(offsets.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                    .append(xref).append("\n%%EOF\n");
            write(out, table.toString());
        } catch (IOException e) {
            pdf.delete();
            throw e;
        }
    }

    /** JPEG bytes of the bitmap; transparent parts become white. */
    private static byte[] toJpeg(Bitmap bitmap) {
        Bitmap opaque = bitmap;
        // JPEG has no alpha, so the picture is drawn over white first.
        if (bitmap.hasAlpha()) {
            opaque = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(opaque);
            canvas.drawColor(Color.WHITE);
            canvas.drawBitmap(bitmap, 0, 0, null);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        opaque.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, bytes);
        if (opaque != bitmap) {
            opaque.recycle();
        }
        return bytes.toByteArray();
    }

    /**
     * ISO_8859_1 writes each char below 256 as one byte, so the header bytes come out as written
     * and the counts stay exact.
     */
    private static void write(OutputStream out, String text) throws IOException {
        out.write(text.getBytes(StandardCharsets.ISO_8859_1));
    }

    /** Counts the bytes written, for the offsets of the xref table. */
    private static class CountingStream extends FilterOutputStream {
        long count;

        CountingStream(OutputStream out) {
            super(out);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            count++;
        }

        /**
         * FilterOutputStream sends write(byte[]) here, so whole arrays are counted once and not
         * byte by byte.
         */
        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            out.write(b, off, len);
            count += len;
        }
    }
}
