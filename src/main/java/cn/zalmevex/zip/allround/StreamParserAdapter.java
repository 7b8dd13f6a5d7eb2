/*
 * Adapts an ElementStreamReader to ElementCollectionParser. parseObject wraps all elements the
 * reader returns into one ElementCollection, while readObject returns only the reader's next item.
 * The unchecked variant rethrows any IOException as ASN1ParsingException, keeping its message and
 * cause.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

import org.bouncycastle.asn1.ASN1ParsingException;

public class StreamParserAdapter implements ElementCollectionParser {
    public ElementStreamReader source;

    public StreamParserAdapter(ElementStreamReader source) {
        this.source = source;
    }

    @Override
    public PrimitiveObject parseObject()
            throws IOException {
        return new ElementCollection(source.readElements());
    }

    @Override
    public PrimitiveObject parseObjectUnchecked() {
        try {
            return parseObject();
        } catch (IOException e) {
            throw new ASN1ParsingException(e.getMessage(), e);
        }
    }

    @Override
    public InputLike readObject()
            throws IOException {
        return source.readNext();
    }
}
