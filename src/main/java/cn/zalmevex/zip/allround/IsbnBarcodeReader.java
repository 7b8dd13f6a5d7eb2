package cn.zalmevex.zip.allround;

import com.google.zxing.BarcodeFormat;

public final class IsbnBarcodeReader extends BarcodeReaderBase {

    /**
     * Parse an ISBN from an EAN-13 barcode.
     *
     * @param input the decoded barcode content.
     * @return the ISBN result, or null if the barcode is not an ISBN
     */
    @Override
    public IsbnResult parseResult(ReadResult input) {

        // Only a 13-digit EAN-13 code starting with 978 or 979 counts as an ISBN. Anything else
        // yields null.
        if (input.getFormat() != BarcodeFormat.EAN_13) {
            return null;
        }
        String resultText = getResultText(input);
        if (resultText.length() != 13) {
            return null;
        }
        if(!(resultText.startsWith("978")||resultText.startsWith("979"))){
            return null;
        }
        return new IsbnResult(resultText);
    }

}
