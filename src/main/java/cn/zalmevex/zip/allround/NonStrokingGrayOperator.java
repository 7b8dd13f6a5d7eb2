package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.util.List;

/**
 * Handles the "g" operator. It selects DeviceGray as the fill colour space, then lets the parent
 * apply the operands.
 */
public class NonStrokingGrayOperator extends NonStrokingColorOperator {
    @Override
    public void writeOperators(DocumentContext docContext, List<AttributeValue> operands) throws IOException {
        // Switch the non-stroking colour space to gray before the colour itself is set
        ColorSpace colorSpace = context.getResources().getColorSpace(PdfName.DEVICE_GRAY);
        context.getGraphicsState().setNonStrokingColorSpace(colorSpace);

        super.writeOperators(docContext, operands);
    }

    @Override
    public String getOperatorName() {
        return "g";
    }
}
