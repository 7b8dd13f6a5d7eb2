/*
 * Combines several one-dimensional barcode readers into one, picking them from the decode hints at
 * construction. decodeRow asks each reader in array order and returns the first result, and reset
 * forwards to all of them. The reader array is never changed after the constructor.
 */
package cn.zalmevex.zip.allround;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatOneDReader extends OneDReader {
    public final OneDReader[] readers;

    public MultiFormatOneDReader(Map<DecodeHintType, ?> hints) {
        Collection<BarcodeFormat> barcodeFormats;
        boolean usingCheckDigit;
        if (hints == null) {
            barcodeFormats = null;
        } else {
            barcodeFormats = (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        }
        // Only the presence of ASSUME_CODE_39_CHECK_DIGIT counts. Any non-null value, even
        // Boolean.FALSE, turns the flag on.
        if (hints == null || hints.get(DecodeHintType.ASSUME_CODE_39_CHECK_DIGIT) == null) {
            usingCheckDigit = false;
        } else {
            usingCheckDigit = true;
        }
        Collection<OneDReader> readers = new ArrayList<>();
        if (barcodeFormats != null) {
            // A single EANReader, built with the same hints, is added if any of the four EAN/UPC
            // formats is requested.
            if (barcodeFormats.contains(BarcodeFormat.EAN_13) || barcodeFormats.contains(BarcodeFormat.UPC_A) || barcodeFormats.contains(BarcodeFormat.EAN_8) || barcodeFormats.contains(BarcodeFormat.UPC_E)) {
                readers.add(new EANReader(hints));
            }
            if (barcodeFormats.contains(BarcodeFormat.CODE_39)) {
                readers.add(new Code39Reader(usingCheckDigit));
            }
            if (barcodeFormats.contains(BarcodeFormat.CODE_93)) {
                readers.add(new Code93Reader());
            }
            if (barcodeFormats.contains(BarcodeFormat.CODE_128)) {
                readers.add(new Code128Reader());
            }
            if (barcodeFormats.contains(BarcodeFormat.ITF)) {
                readers.add(new ITFReader());
            }
            if (barcodeFormats.contains(BarcodeFormat.CODABAR)) {
                readers.add(new CodabarReader());
            }
            if (barcodeFormats.contains(BarcodeFormat.RSS_14)) {
                readers.add(new RSS14Reader());
            }
            if (barcodeFormats.contains(BarcodeFormat.RSS_EXPANDED)) {
                readers.add(new RSSExpandedReader());
            }
        }
        // Reached with null hints, with no POSSIBLE_FORMATS entry, or when none of the listed
        // formats matched. For example, hints listing only QR_CODE leave the list empty and land
        // here. Every reader is then added in this order, and Code39Reader is built without the
        // check-digit flag.
        if (readers.isEmpty()) {
            readers.add(new EANReader(hints));
            readers.add(new Code39Reader());
            readers.add(new CodabarReader());
            readers.add(new Code93Reader());
            readers.add(new Code128Reader());
            readers.add(new ITFReader());
            readers.add(new RSS14Reader());
            readers.add(new RSSExpandedReader());
        }
        OneDReader[] readersArray = new OneDReader[readers.size()];
        this.readers = (OneDReader[]) readers.toArray(readersArray);
    }

    @Override
    public ReadResult decodeRow(int rowNumber, BinaryBitmap row, Map<DecodeHintType, ?> hints) throws NotFoundException {
        // The first reader that succeeds wins, so array order sets priority. A ReaderException
        // from one reader just moves on to the next.
        for (OneDReader reader : this.readers) {
            try {
                return reader.decodeRow(rowNumber, row, hints);
            } catch (ReaderException e) {
                // try the next reader
            }
        }
        // Reached when every reader has thrown a ReaderException.
        throw NotFoundException.getNotFoundInstance();
    }

    @Override
    public void reset() {
        for (OneDReader reader : this.readers) {
            reader.reset();
        }
    }
}
