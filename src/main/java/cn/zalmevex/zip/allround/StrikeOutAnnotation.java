/*
 * Markup annotation whose dictionary subtype is set to StrikeOut when built from an XML element or
 * with no arguments. The config constructor does not set the subtype here.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

import org.w3c.dom.Element;

public class StrikeOutAnnotation extends MarkupAnnotation {
    public static final String STRIKE_OUT_SUBTYPE = "StrikeOut";

    public StrikeOutAnnotation(Element element) throws IOException {
        super(element);
        dictionary.setName(PdfName.SUBTYPE, STRIKE_OUT_SUBTYPE);
    }

    public StrikeOutAnnotation(StoreConfig config) {
        super(config);
    }

    public StrikeOutAnnotation() {
        dictionary.setName(PdfName.SUBTYPE, STRIKE_OUT_SUBTYPE);
    }
}
