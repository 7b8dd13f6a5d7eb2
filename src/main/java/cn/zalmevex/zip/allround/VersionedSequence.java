/*
 * Pairs a required VersionInfo with an optional ExtensionInfo, parsed from an ASN.1 sequence or
 * from a version alone, and encodes them back as a one- or two-element sequence with the version
 * first.
 */
package cn.zalmevex.zip.allround;

public class VersionedSequence extends Asn1Base {
    public ExtensionInfo m_extension;
    public VersionInfo m_version;

    public VersionedSequence(VersionInfo version) {
        this.m_version = version;
    }

    /**
     * A sequence of three or more elements fails the size test, so only the version is read and
     * the rest is ignored.
     */
    public VersionedSequence(AsnSequence asnSequence) {
        this.m_version = VersionInfo.getInstance(asnSequence.getObjectAt(0));
        // The extension is optional and only present as a second element
        if (asnSequence.size() == 2) {
            this.m_extension = ExtensionInfo.getInstance(asnSequence.getObjectAt(1));
        }
    }

    public static VersionedSequence getInstance(Object obj) {
        if (obj instanceof VersionedSequence) {
            return (VersionedSequence) obj;
        }
        if (obj != null) {
            return new VersionedSequence(AsnSequence.getInstance(obj));
        }
        return null;
    }

    @Override
    public ASN1Primitive toPrimitive() {
        EncodableVector encodableVector = new EncodableVector();
        encodableVector.add(this.m_version);
        ExtensionInfo extension = this.m_extension;
        if (extension != null) {
            encodableVector.add(extension);
        }
        return new DerSequence(encodableVector);
    }

    public ExtensionInfo getExtension() {
        return this.m_extension;
    }

    /**
     * Returns the same field as getExtension; null means no extension.
     */
    public ExtensionInfo getOptionalExtension() {
        return this.m_extension;
    }

    public VersionInfo getVersion() {
        return this.m_version;
    }
}
