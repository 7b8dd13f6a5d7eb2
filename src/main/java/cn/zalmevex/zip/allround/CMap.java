package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A CMap object represents a loaded character map, which is used to map character codes to CIDs.
 *
 */
public class CMap
{
    // max number of bytes in current cmap range
    public int maxCodeLength;

    public int wMode = 0; // writing direction: 0 (default) or 1
    public String cMapName = null;
    public String ordering = null;
    public int supplement = -1;
    public String registry = null;
    public String cidOrdering = null;
    public int cidDepth = 0;
    /**
     * Both bounds change only through addCodeSpaceRange. With no range added, maxCodeLength stays
     * 0 and minCodeLength stays 4.
     */
    public int minCodeLength = 4;

    public final static String SPACE_CHAR = " ";

    // codespace ranges for character codes
    public final List<CodespaceRange> codeSpaceRanges = new ArrayList<>();

    // character code to text mappings
    public final Map<Integer, String> singleByte = new HashMap<>();

    // text to raw code bytes, as added by addByteMapping
    public final Map<String, byte[]> cmap = new HashMap<>();

    // mappings of char code to CID
    public final Map<Integer, Integer> codeToCid = new HashMap<>();

    // ranges of char codes mapped to CIDs
    public final List<CidRange> codeToCidRange = new ArrayList<>();

    /**
     * -1 until addByteMapping maps some code to a single space.
     */
    public int spaceCode = -1; // code for usual space character

    public String getRegistry()
    {
        return registry;
    }

    /**
     * This will add a character code to the CID mapping.
     *
     * @param cid The destination.
     * @param charcode The character code.
     */
    public void addCharToCid(int cid, int charcode)
    {
        codeToCid.put(charcode, cid);
    }

    /**
     * This will add a character code range to the CID mapping.
     */
    public void addCidRange(char from, char to, int cid)
    {
        // Only the last range is tried for extension, so adjacent ranges collapse only when added
        // in order.
        CidRange last = null;
        if (!codeToCidRange.isEmpty())
        {
            last = codeToCidRange.get(codeToCidRange.size()-1);
        }

        if (last == null || !last.extend(from, to, cid))
        {
            codeToCidRange.add(new CidRange(from, to, cid));
        }
    }

    /**
     * This will add a character code to the CID mapping.
     *
     * @param src character code to map from
     * @param dest destination
     */
    public void addByteMapping(byte[] src, String dest)
    {
        // Keyed by text, so a later mapping to the same text replaces the earlier bytes. The clone
        // keeps later changes to src out of the map.
        cmap.put(dest, src.clone());
        // For example, bytes {0x01, 0x20} give 0x0120 = 288.
        int code = readCode(src, 0, src.length);
        singleByte.put(code, dest);
        if (SPACE_CHAR.equals(dest))
        {
            // If several codes map to a space, the last one added wins.
            spaceCode = code;
        }
    }

    /**
     * Adds a range of supported codes to the character map.  The size of the charcodes in
     * this range determines the number of bytes used in the input stream when looking up a
     * charcode.
     * 
     * @param range codespace range
     */
    public void addCodeSpaceRange(final CodespaceRange range)
    {
        codeSpaceRanges.add(range);
        maxCodeLength = Math.max(maxCodeLength, range.getCodeLength());
        minCodeLength = Math.min(minCodeLength, range.getCodeLength());
    }

    public byte[] getByteMapping(String unicode)
    {
        return cmap.get(unicode);
    }

    /**
     * Big-endian. (b + 256) % 256 turns a signed byte into 0..255, so -1 becomes 255. More than
     * four bytes shift the earliest ones out of the int.
     */
    public final int readCode(byte[] bytes, int offset, int length)
    {
        int code = 0;
        for (int i = 0; i < length; ++i)
        {
            code = (code << 8) | ((bytes[offset + i] + 256) % 256);
        }
        return code;
    }

    public String getCMapName()
    {
        return cMapName;
    }

    public String getCidOrdering()
    {
        return cidOrdering;
    }

    public int getSpaceCode()
    {
        return spaceCode;
    }

    public int getCidDepth()
    {
        return cidDepth;
    }

    public int getSupplement()
    {
        return supplement;
    }

    public int getWMode()
    {
        return wMode;
    }

    public String getOrdering()
    {
        return ordering;
    }

    /**
     * True if there are any entries in codeToCid or codeToCidRange.
     *
     * @return true if there are any entries
     */
    public boolean hasMappings()
    {
        return !codeToCid.isEmpty() || !codeToCidRange.isEmpty();
    }

    /**
     * True if there are any entries in singleByte.
     *
     * @return true if there are any entries
     */
    public boolean hasCidText()
    {
        return !singleByte.isEmpty();
    }

    public void setCMapName(String name)
    {
        cMapName = name;
    }

    /**
     * Reads the next CID from an InputStream. Character codes are checked against valid codespace ranges.
     * 
     * @param in the source inputstream
     * @return the next CID
     * @throws IOException if reading from the stream fails
     */
    public int readCid(final InputStream in) throws IOException
    {
        byte[] bytes = new byte[maxCodeLength];
        // The first minCodeLength bytes are taken without checking them against any range.
        in.read(bytes, 0, minCodeLength);

        // The mark is set after the minimum bytes, so reset only gives back bytes read while
        // searching for a longer match.
        in.mark(maxCodeLength);
        // length runs from minCodeLength to maxCodeLength, adding one byte per pass. With min 1
        // and max 2: try 1 byte, read one more, then try 2.
        for (int length = minCodeLength - 1; length < maxCodeLength; )
        {
            ++length;
            for (CodespaceRange codeSpaceRange : codeSpaceRanges)
            {
                if (codeSpaceRange.isFullMatch(bytes, length))
                {
                    return bytesToInt(bytes, length);
                }
            }
            if (length < maxCodeLength)
            {
                bytes[length] = (byte) in.read();
            }
        }
        StringBuilder codeInHex = new StringBuilder();
        for (int i = 0; i < maxCodeLength; i++)
        {
            codeInHex.append(String.format("0x%02X (%04o) ", bytes[i], bytes[i]));
        }
        new StringBuilder()
                .append("Invalid character code sequence ").append(codeInHex).append("in CMap ").append(cMapName);
        if (in.markSupported())
        {
            in.reset();
        }
        else
        {
            new StringBuilder()
                  .append("mark() and reset() not supported, ").append(maxCodeLength - 1).append(" bytes have been skipped");
        }
        // With no match, the code is built from the minimum-length prefix alone.
        return bytesToInt(bytes, minCodeLength);
    }

    /**
     * Same big-endian packing as readCode, from offset 0. For example, {0x12, 0x34} with length 2
     * gives 0x1234.
     */
    public static int bytesToInt(byte[] bytes, int length)
    {
        int code = 0;
        for (int i = 0; i < length; ++i)
        {
            code = (code << 8) | (bytes[i] & 0xff);
        }
        return code;
    }

    public void setCidOrdering(String name)
    {
        cidOrdering = name;
    }

    public void setWMode(int mode)
    {
        wMode = mode;
    }

    public void setCidDepth(int depth)
    {
        cidDepth = depth;
    }

    public void setRegistry(String r)
    {
        registry = r;
    }

    public void setSupplement(int supp)
    {
        supplement = supp;
    }

    public void setOrdering(String value)
    {
        ordering = value;
    }

    /**
     * This will perform a lookup into the CMap.
     *
     * @param charcode The code used to lookup via the CMap.
     *
     * @return The CID for the given character code. 0 if there is no mapping.
     */
    public int lookupCid(final int charcode)
    {
        // Single mappings take precedence over ranges. Ranges are searched in insertion order and
        // the first hit wins.
        final Integer cid = codeToCid.get(charcode);
        if (cid != null)
        {
            return cid;
        }
        else
        {
            for (CidRange range : codeToCidRange)
            {
                // The cast keeps only the low 16 bits, so 0x10041 is looked up as 0x0041.
                int c = range.map((char)charcode);
                if (c != -1)
                {
                    return c;
                }
            }
        }
        // A code that maps to CID 0 cannot be told apart from an unmapped code.
        return 0;
    }

    /**
     * Returns the unicode character sequence which maps to the given character code.
     *
     * @param charcode The code used to lookup via the CMap.
     * @return The mapped character sequence in string.
     */
    public String lookupText(final int charcode)
    {
        return singleByte.get(charcode);
    }

    /**
     * This will perform a *partial* copy of all CMap entries from one cmap to this cmap.
     *
     * @param toBeImported The CMap that you wish to copy from.
     */
    public void mergeFrom(final CMap toBeImported)
    {
        // Ranges go through addCodeSpaceRange so the length bounds update. Byte mappings,
        // spaceCode and the name fields are not copied.
        for (CodespaceRange range : toBeImported.codeSpaceRanges)
        {
            addCodeSpaceRange(range);
        }
        // Imported entries overwrite existing ones with the same code.
        singleByte.putAll(toBeImported.singleByte);
        codeToCid.putAll(toBeImported.codeToCid);
        // Appended after this map's own ranges, so lookupCid tries local ranges first.
        codeToCidRange.addAll(toBeImported.codeToCidRange);
    }

    /**
     * toString, for assistance in debugging.
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        return cMapName;
    }
}
