/*
 * Recognizes vCard data by its begin marker. The constructor registers one file type, matchHeader
 * tests the first bytes of a header, processFile records findVcardHeader's result, and getFileInfo
 * returns a size summary. scanStream searches ahead for an end marker in 1024-byte steps, using
 * the inherited buffer that findVcardHeader also fills.
 */
package cn.zalmevex.zip.allround;

import android.os.Bundle;

import java.io.IOException;
import java.util.Arrays;

public class VcfFileHandler extends AbstractFileHandler
{
    public String beginMarker, endMarker;

    public VcfFileHandler()
    {
        super();

        beginMarker = "BEGIN:VCARD";
        endMarker = "END:VCARD";

        handlers.add(new FileType(this,
                4, true, false, 0, true,
                cn.misatix.data.recover.core.R.mipmap.ic_def, "VCF",
                "vCard contact information.", "text/vcard"));
    }


    @Override
    public FileType matchHeader(byte[] header, SeekableInput input, long pos)
    {
        // Bytes 3 and 4 are not checked, so any header with B, E, G at 0 to 2 and ":VC" at 5 to 7
        // matches; header must hold at least 8 bytes.
        if ((header[0] == 'B') && (header[1] == 'E') &&
                (header[2] == 'G') && (header[5] == ':') &&
                (header[6] == 'V') && (header[7] == 'C'))
        {


            return handlers.get(0);
        }

        return null;
    }


    @Override
    public Bundle getFileInfo(SeekableInput input, FileInfo fi)
    {
        Bundle info = new Bundle();
        String s = "File size: " + Long.toString(fi.getSize()) + " bytes";

        try
        {
            // If prepare throws, the outer catch swallows the exception and the summary lacks the
            // preview line.
            prepare(null);

            synchronized (input)
            {
                try
                {
                    s = s + "\nNo preview available.";

                }
                catch (Exception ex)
                {
                    logError();
                }
            }
        }
        catch (Exception e)
        {
        }

        info.putString("info", s);

        return info;
    }

    /**
     * Process a vCard file
     * @param input The stream to read data from
     * @param fi FIleInfo instance for the scanned file
     */
    @Override
    public void processFile(SeekableInput input, FileInfo fi)
    {
        long pos = fi.getPosition();

        fi.setResult(findVcardHeader(input, pos));
    }

    public int findVcardHeader(SeekableInput input, long pos)
    {
        try
        {
            input.seek(pos);

            // If getBytes throws on the encoding, the outer catch handles it.
            byte[] beginMarkerBytes = beginMarker.getBytes("UTF-8");
            endMarker.getBytes("UTF-8");

            try
            {
                // read the header data
                input.read(buffer, 0, 14);

                // look for the begin marker near the start of the header
                for (int offset = 0; offset < 3; offset++)
                {
                    // Offsets 0 to 2 allow up to two leading bytes before the marker; the highest
                    // index read is 2 + 7 = 9, inside the 14 bytes just read.
                    if ((buffer[offset] == beginMarkerBytes[0]) && (buffer[offset + 1] == beginMarkerBytes[1]) &&
                            (buffer[offset + 2] == beginMarkerBytes[2]) && (buffer[offset + 5] == beginMarkerBytes[5]) &&
                            (buffer[offset + 6] == beginMarkerBytes[6]) && (buffer[offset + 7] == beginMarkerBytes[7]))
                    {

                        return 0;
                    }
                }


            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                // fall through
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            // fall through
        }


        // Whether the marker is found or not, and after any exception, the method returns 0.
        return 0;
    }

    public int scanStream(SeekableInput input, byte[] endBytes, int length) throws IOException
    {
        // Because the buffer is zeroed first, the first copy moves zeros into the lower half.
        Arrays.fill(buffer, (byte) 0);

        // copy second half of buffer to beginning
        for (int n = 0; n < length; n++)
        {
            System.arraycopy(buffer, 1024, buffer, 0, 1024);

            // read in 1K more bytes to second half of buffer
            input.read(buffer, 1024, 1024);

            // search combined area for terminator
            int offset = AbstractFileHandler.findMatch(buffer, endBytes, 1024 - endBytes.length - 1, 2048);

            // findMatch gets 1024 - endBytes.length - 1 as its start, which is 1014 for the 9-byte
            // END:VCARD, so the range reaches back across the seam between the two halves.
            if (offset >= 0)
            {
                // On a match the stream skips 2048 - offset bytes, 548 for an offset of 1500, and
                // the loop ends; without a match the loop runs length times.
                input.skip(2048 - offset);
                break;
            }
        }

        // Every path that does not throw returns -1.
        return -1;
    }
}
