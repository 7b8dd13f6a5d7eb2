/*
 * Stores an ASN.1 string primitive as raw bytes, built from a String (optionally required to be
 * ASCII) or from given bytes. getInstance turns a byte array into an instance through
 * fromByteArray and passes instances through. Any other type is rejected. Encoding writes tag 22
 * followed by the bytes, and equality and hashing use the byte content.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.util.Objects;

import org.bouncycastle.util.Strings;

public class OctetString extends ASN1Primitive implements ASN1String {

    public final byte[] octets;

    public OctetString(String string) {
        this(string, false);
    }

    public OctetString(String string, boolean force) {
        Objects.requireNonNull(string, "string cannot be null");

        if (force && !isAscii(string)) {
            throw new IllegalArgumentException("string contains illegal characters");
        }

        octets = Strings.OooO0oo(string);
    }

    public OctetString(byte[] bytes) {
        // The array is kept as given, so later changes to it by the caller show up here.
        octets = bytes;
    }

    public static OctetString getInstance(Object obj) {
        // Null falls through and is returned as null.
        if (obj != null && !(obj instanceof OctetString)) {
            if (obj instanceof byte[]) {
                // The cast sits inside the try, so bytes that parse to another type also become an
                // IllegalArgumentException.
                try {
                    return (OctetString) fromByteArray((byte[]) obj);
                } catch (Exception e) {
                    throw new IllegalArgumentException("encoding error in getInstance: " + e.toString());
                }
            }

            throw new IllegalArgumentException("illegal object in getInstance: " + obj.getClass().getName());
        }

        return (OctetString) obj;
    }

    public static OctetString getInstance(DerTaggedObject taggedObject, boolean declaredExplicit) {
        ASN1Primitive object = taggedObject.getObject();
        // If the tagging is implicit and the object is another octet string, its bytes are
        // rewrapped in this class.
        if (declaredExplicit || object instanceof OctetString) {
            return getInstance(object);
        }

        return new OctetString(((ASN1OctetString) object).getOctets());
    }

    public static boolean isAscii(String str) {
        // Any char above 127 fails; an empty string passes.
        for (int i = str.length() - 1; i >= 0; --i) {
            if (str.charAt(i) > 127) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean asn1Equals(ASN1Primitive other) {
        if (!(other instanceof OctetString)) {
            return false;
        }

        OctetString that = (OctetString) other;

        return ByteArrayUtils.areEqual(this.octets, that.octets);
    }

    @Override
    public void encode(ASN1OutputStream output) throws IOException {
        output.writeEncoded(22, octets);
    }

    @Override
    public int encodedLength() {
        // Adds one to StreamUtil's figure for the content length, then adds the content length
        // itself.
        return StreamUtil.calculateBodyLength(octets.length) + 1 + octets.length;
    }

    @Override
    public boolean isConstructed() {
        return false;
    }

    public byte[] getOctets() {
        return ByteArrayUtils.clone(octets);
    }

    @Override
    public String getString() {
        return Strings.OooO0O0(octets);
    }

    @Override
    public int hashCode() {
        return ByteArrayUtils.hashCode(octets);
    }

    @Override
    public String toString() {
        return getString();
    }
}
