package cn.zalmevex.zip.allround;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * <p>
 * Encapsulates a block of data within a QR Code. QR Codes may split their data into
 * multiple blocks, each of which is a unit of data and error-correction codewords. Each
 * is represented by an instance of this class.
 * </p>
 */
public final class DataBlock {

    /**
     * The first numDataBytes entries of codewords are data. The rest are error-correction
     * codewords.
     */
    public final int numDataBytes;
    public final byte[] codewords;

    public DataBlock(int numDataBytes, byte[] codewords) {
        this.numDataBytes = numDataBytes;
        this.codewords = codewords;
    }

    /**
     * <p>
     * When QR Codes use multiple data blocks, they are actually interleaved.
     * That is, the first byte of data block 1 to n is written, then the second bytes, and so on. This
     * method will separate the data into original blocks.
     * </p>
     *
     * @param rawCodewords bytes as read directly from the QR Code
     * @param version      version of the QR Code
     * @param ecLevel      error-correction level of the QR Code
     * @return DataBlocks containing original bytes, "de-interleaved" from representation in the
     *         QR Code
     */
    public static DataBlock[] getDataBlocks(byte[] rawCodewords,
                                     Version version,
                                     ErrorCorrectionLevel ecLevel) {
        // The input must match the version's total codeword count exactly, or
        // IllegalArgumentException is thrown.
        if (rawCodewords.length != version.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }

        // Figure out the number and size of data blocks used by this version and
        // error correction level
    Version.ECBlocks ecBlocks = version.getECBlocksForLevel(ecLevel);

        // First count the total number of data blocks
        int totalBlocks = 0;
    Version.ECB[] ecBlockArray = ecBlocks.getECBlocks();
        for (Version.ECB ecBlock : ecBlockArray) {
            totalBlocks += ecBlock.getCount();
        }

        // Now establish DataBlocks of the appropriate size and number of data codewords
        DataBlock[] result = new DataBlock[totalBlocks];
        int numResultBlocks = 0;
        for (Version.ECB ecBlock : ecBlockArray) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                // Every block has the same error-correction count. Only the data count differs
                // between groups.
                int numBlockCodewords = ecBlocks.getECCodewordsPerBlock() + numDataCodewords;
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[numBlockCodewords]);
            }
        }

        // All blocks have the same amount of data, except that the last n
        // (where n may be 0) have 1 more byte. Figure out where these start.
        int shorterBlocksTotalCodewords = result[0].codewords.length;
        // Scanning back from the end finds the last shorter block. After the increment,
        // longerBlocksStartAt is the first longer block, or result.length when all blocks are
        // equal.
        int longerBlocksStartAt = result.length - 1;
        while (longerBlocksStartAt >= 0) {
            int numCodewords = result[longerBlocksStartAt].codewords.length;
            if (numCodewords == shorterBlocksTotalCodewords) {
                break;
            }
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;

        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecBlocks.getECCodewordsPerBlock();
        // The last elements of result may be 1 element longer;
        // first fill out as many elements as all of them have
        int rawCodewordsOffset = 0;
        // Data bytes are read round-robin. With two blocks the raw order is b0[0], b1[0], b0[1],
        // b1[1], and so on.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
            }
        }
        // Fill out the last data block in the longer ones
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            // Only the longer blocks receive the extra data byte, at index
            // shorterBlocksNumDataCodewords.
            result[j].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
        }
        // Now add in error correction blocks
        int max = result[0].codewords.length;
        for (int i = shorterBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int iOffset = j < longerBlocksStartAt ? i : i + 1;
                result[j].codewords[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }
        return result;
    }

    public byte[] getCodewords() {
        return codewords;
    }

    public int getNumDataBytes() {
        return numDataBytes;
    }

}
