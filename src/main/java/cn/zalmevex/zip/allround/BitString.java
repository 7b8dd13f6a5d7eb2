/*
 * Models a DER BIT STRING as data bytes plus a count of unused pad bits in the last byte. Static
 * factories build it from a tagged object, a raw encoding, a BitStringData holder or a padded byte
 * array. encodeTo and encodedLength produce and size the tag 3 encoding, whose content is the
 * pad-count byte followed by the bit bytes.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

public class BitString extends BitStringBase {
    
    /**
     * With explicit tagging, or when the inner object is already a BitString, it goes through
     * getInstance. Otherwise the inner object is cast to an OctetStringHolder and its octets are
     * read as pad count plus bits, so any other inner type fails with a ClassCastException.
     */
    public static BitString getInstanceFromTagged(DerTaggedObject taggedObject,
                                                  boolean explicit) {
        ASN1Primitive object = taggedObject.getObject();
        return (explicit || (object instanceof BitString)) ? getInstance(object) : fromPaddedBytes(((OctetStringHolder) object).getOctets());
    }

    /**
     * The first byte is taken as the pad count and the rest as the bits. For example, {0x03, 0xA8}
     * gives bits {0xA8} with 3 pad bits, and a single byte {0x00} gives empty bits with 0 pad
     * bits.
     */
    public static BitString fromPaddedBytes(byte[] encoded) {
        // An empty array has no pad-count byte, so it is rejected before any indexing.
        if (encoded.length < 1) {
            throw new IllegalArgumentException("truncated BIT STRING detected");
        }
        // the first byte is the pad-bit count
        int padBits = encoded[0];
        byte[] bits = new byte[(encoded.length - 1)];
        // The copy is skipped when only the pad byte was present, which leaves a zero-length bits
        // array.
        if (bits.length != 0) {
            System.arraycopy(encoded, 1, bits, 0, encoded.length - 1);
        }
        return new BitString(bits, padBits);
    }

    /**
     * A null or a BitString is returned unchanged, so a null argument yields null. A BitStringData
     * is copied field by field into a new instance. Any other type is rejected.
     */
    public static BitString getInstance(Object obj) {
        if (obj != null && !(obj instanceof BitString)) {
            if (obj instanceof BitStringData) {
                BitStringData bitStringData = (BitStringData) obj;
                return new BitString(bitStringData.data, bitStringData.padBits);
            } else if (obj instanceof byte[]) {
                try {
                    // The cast sits inside the try, so bytes that parse to a non-BitString
                    // primitive are also reported as an encoding error.
                    return (BitString) ASN1Primitive.fromBytes((byte[]) obj);
                } catch (Exception e) {
                    throw new IllegalArgumentException("encoding error in getInstance: " + e.toString());
                }
            } else {
                throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
            }
        }
        return (BitString) obj;
    }

    /**
     * The DER data read from the stream becomes the bits, with zero pad bits.
     */
    public BitString(InputLike inputLike) throws IOException {
        super(inputLike.getStream().readData("DER"), 0);
    }

    public BitString(byte b,
                     int padBits) {
        this(toPaddingBytes(b), padBits);
    }

    public static byte[] toPaddingBytes(byte b) {
        byte[] bytes = new byte[1];
        bytes[0] = b;
        return bytes;
    }

    public BitString(byte[] data) {
        this(data, 0);
    }

    public BitString(byte[] data,
                     int padBits) {
        super(data, padBits);
    }

    /**
     * Both the bytes and the pad count are derived from the int by the inherited bytesFor and
     * padBitsFor helpers.
     */
    public BitString(int value) {
        super(bytesFor(value), padBitsFor(value));
    }

    @Override
    public void encodeTo(DerOutput derOutput) throws IOException {
        // The encoded content is one pad-count byte followed by the output of encodeBits, written
        // under tag 3.
        byte[] encodeBits = encodeBits(this.data, this.padBits);
        byte[] encoded = new byte[(encodeBits.length + 1)];
        encoded[0] = (byte) getPadBits();
        System.arraycopy(encodeBits, 0, encoded, 1, encoded.length - 1);
        derOutput.writeEncoded(3, encoded);
    }

    @Override
    public int encodedLength() {
        // The length is the length-of-length for the content (data plus the pad byte), plus one
        // tag byte, the data bytes and the pad byte. For 3 data bytes this is lengthOfLength(4) +
        // 1 + 3 + 1.
        return LengthUtil.lengthOfLength(this.data.length + 1) + 1 + this.data.length + 1;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }
}
