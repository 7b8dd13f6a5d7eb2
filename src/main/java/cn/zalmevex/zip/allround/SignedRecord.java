/*
 * Models an ASN.1 record made of a version, an optional name, serial number and issuer id, and a
 * signature, and converts between this record and a sequence. The sequence constructor reads the
 * fields in order and takes each optional field only when the next element has the expected type.
 * toPrimitive writes the fields back in the same order, skipping null ones.
 */
package cn.zalmevex.zip.allround;

public class SignedRecord
        extends Asn1Base
{
    public AsnInteger version;
    public OctetString name;
    public SerialNumberValue serialNumber;
    public IssuerIdValue issuerId;
    public SignatureValue signature;

    public SignedRecord(OctetString name, SerialNumberValue serialNumber, IssuerIdValue issuerId, SignatureValue signature)
    {
        // A record built from its fields always gets version 1.
        this.version = new AsnInteger(1L);
        this.name = name;
        this.serialNumber = serialNumber;
        this.issuerId = issuerId;
        this.signature = signature;
    }

    /**
     * Element 0 must be the version, and the element left after the optional checks is taken as
     * the signature. When an optional field's type does not match, index stays put, so the same
     * element is tested against the next field.
     */
    public SignedRecord(AsnSequence seq)
    {
        this.version = AsnInteger.getInstance(seq.getObjectAt(0));

        int index = 1;

        if (seq.getObjectAt(index) instanceof OctetString)
        {
            name = OctetString.getInstance(seq.getObjectAt(index++));
        }
        // A plain AsnSequence in this slot is also accepted as a serial number.
        if (seq.getObjectAt(index) instanceof SerialNumberValue
                || seq.getObjectAt(index) instanceof AsnSequence)
        {
            serialNumber = SerialNumberValue.getInstance(seq.getObjectAt(index++));
        }
        if (seq.getObjectAt(index) instanceof IssuerIdValue)
        {
            issuerId = IssuerIdValue.getInstance(seq.getObjectAt(index++));
        }

        signature = SignatureValue.getInstance(seq.getObjectAt(index));
    }

    /**
     * Returns null for null and the same object for an existing SignedRecord; anything else is
     * parsed as a sequence.
     */
    public static SignedRecord getInstance(Object o)
    {
        if (o == null || o instanceof SignedRecord)
        {
            return (SignedRecord)o;
        }
        return new SignedRecord(AsnSequence.getInstance(o));
    }

    /**
     * The output order matches the parsing constructor, so absent optional fields leave no gap and
     * the record reads back the same way.
     */
    @Override
    public Asn1Element toPrimitive()
    {
        AsnVector v = new AsnVector();

        v.add(version);

        if (name != null)
        {
            v.add(name);
        }
        if (serialNumber != null)
        {
            v.add(serialNumber);
        }
        if (issuerId != null)
        {
            v.add(issuerId);
        }

        v.add(signature);

        return new VectorSequence(v);
    }

    public IssuerIdValue getIssuerId()
    {
        return issuerId;
    }

    public OctetString getName()
    {
        return name;
    }

    public SerialNumberValue getSerialNumber()
    {
        return serialNumber;
    }

    public SignatureValue getSignature()
    {
        return signature;
    }
}
