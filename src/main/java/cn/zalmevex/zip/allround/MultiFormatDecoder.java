/*
 * Decodes a barcode image by trying a list of format-specific readers in turn and returning the
 * first result. setHints builds that list from the hint map, choosing readers from
 * POSSIBLE_FORMATS and placing the 1D reader according to TRY_HARDER; decodeInternal then walks
 * the list. decode rebuilds the list on every call, while decodeWithDefaults builds it only when
 * none exists yet and reuses it afterwards.
 */
package cn.zalmevex.zip.allround;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.NotFoundException;
import com.google.zxing.ReaderException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class MultiFormatDecoder implements BarcodeReader {
    public Map<DecodeHintType,?> hints;
    public BarcodeReader[] readers;
    
    /**
     * Only a ReaderException moves on to the next reader; other exceptions escape at once, and a
     * null or exhausted list ends in NotFoundException.
     */
    public final ReadResult decodeInternal(BarcodeBitmap image) throws NotFoundException {
        if (readers != null) {
            for (BarcodeReader reader : readers) {
                try {
                    return reader.decode(image, hints);
                } catch (ReaderException re) {
                    // continue
                }
            }
        }
        throw NotFoundException.getNotFoundInstance();
    }
    
    
    @Override
    public ReadResult decode(BarcodeBitmap image) throws NotFoundException {
        // Passing null rebuilds the default six-reader list before each decode, discarding any
        // earlier hints.
        setHints(null);
        return decodeInternal(image);
    }
    
    public ReadResult decodeWithDefaults(BarcodeBitmap iamge) throws NotFoundException {
        // Builds the default list only on first use; later calls reuse whatever readers and hints
        // the last setHints left.
        if (readers == null) {
            setHints(null);
        }
        return decodeInternal(iamge);

    }

    
    @Override
    public ReadResult decode(BarcodeBitmap image, Map<DecodeHintType,?> hints) throws NotFoundException {
        setHints(hints);
        return decodeInternal(image);
    }
    
    @SuppressWarnings("unchecked")
    public void setHints(Map<DecodeHintType,?> hints) {
        this.hints = hints;
        
        // Only the presence of the key counts, so TRY_HARDER mapped to false still selects
        // try-harder ordering.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        Collection<BarcodeFormat> formats = 
        	(hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS));
        Collection<BarcodeReader> readers = new ArrayList<BarcodeReader>();
        if (formats != null) {
            // The 1D reader is added once if any of these twelve linear formats is requested; for
            // example, formats {QR_CODE, EAN_13} give [1D, QR] normally and [QR, 1D] with
            // TRY_HARDER.
            boolean addOneDReader = 
                formats.contains(BarcodeFormat.UPC_A) ||
                formats.contains(BarcodeFormat.UPC_E) ||
                formats.contains(BarcodeFormat.EAN_13) ||
                formats.contains(BarcodeFormat.EAN_8) ||
                formats.contains(BarcodeFormat.CODABAR) ||
                formats.contains(BarcodeFormat.CODE_39) ||
                formats.contains(BarcodeFormat.CODE_93) ||
                formats.contains(BarcodeFormat.CODE_128) ||
                formats.contains(BarcodeFormat.ITF) ||
                formats.contains(BarcodeFormat.RSS_14) ||
                formats.contains(BarcodeFormat.RSS_EXPANDED);
            // Put 1D readers upfront in "normal" mode
            if (addOneDReader && !tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readers.add(new QrCodeReader());
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                readers.add(new DataMatrixReader());
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                readers.add(new AztecReader());
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                readers.add(new Pdf417Reader());
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                readers.add(new MaxiCodeReader());
            }
            // At end in "try harder" mode
            if (addOneDReader && tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }
        }
        // Falls back to every reader when no formats were given or none of them matched a reader
        // here, for example an empty collection.
        if (readers.isEmpty()) {
            if (!tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }

            readers.add(new QrCodeReader());
            readers.add(new DataMatrixReader());
            readers.add(new AztecReader());
            readers.add(new Pdf417Reader());
            readers.add(new MaxiCodeReader());

            if (tryHarder) {
                readers.add(new MultiFormatOneDReader(hints));
            }
        }
        // The new array replaces the old one wholesale, so readers built from earlier hints are
        // dropped.
        this.readers = readers.toArray(new BarcodeReader[readers.size()]);
    }
    
    @Override
    public void reset() {
        // Before any setHints call readers is null, and reset does nothing.
        if (readers != null) {
            for (BarcodeReader reader : readers) {
                reader.reset();
            }
        }
    }
    


}
