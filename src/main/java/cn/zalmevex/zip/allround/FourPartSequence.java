package cn.zalmevex.zip.allround;

/**
 * Models an ASN.1 SEQUENCE of an AlgorithmIdentifier, an issuer name, a subject name and an
 * INTEGER serial number. getInstance and getInstanceTagged parse it, and toASN1Primitive encodes
 * the four fields in that same order.
 */
public class FourPartSequence extends Asn1Base
{
    public AlgorithmIdentifier algorithm;
    public X500Name issuer;
    public X500Name subject;
    public AsnInteger serialNumber;

    public static FourPartSequence getInstanceTagged(DerTaggedObject obj, boolean explicit)
    {
        // The explicit flag is passed through to AsnSequence.getInstance, which decides how the
        // tagged object is read as a sequence.
        return getInstance(AsnSequence.getInstance(obj, explicit));
    }

    public static FourPartSequence getInstance(Object o)
    {
        if (o instanceof FourPartSequence)
        {
            return (FourPartSequence)o;
        }
        else if (o != null)
        {
            return new FourPartSequence(AsnSequence.getInstance(o));
        }

        return null;
    }

    public FourPartSequence(AsnSequence seq)
    {
        this.algorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        // Elements 1 to 3 are cast rather than converted, so the sequence must already hold
        // X500Name, X500Name and AsnInteger objects there. Any other type throws
        // ClassCastException.
        this.issuer = (X500Name) seq.getObjectAt(1);
        this.subject = (X500Name) seq.getObjectAt(2);
        this.serialNumber = (AsnInteger) seq.getObjectAt(3);
    }

    public FourPartSequence(AlgorithmIdentifier algorithm, X500Name issuer, X500Name subject, AsnInteger serial)
    {
        this.algorithm = algorithm;
        this.issuer = issuer;
        this.subject = subject;
        this.serialNumber = serial;
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    public X500Name getSubject()
    {
        return subject;
    }

    public X500Name getIssuer()
    {
        return issuer;
    }

    public AsnInteger getSerialNumber()
    {
        return serialNumber;
    }

    @Override
    public Asn1Element toASN1Primitive()
    {
        AsnVector v = new AsnVector();
        v.add(algorithm);
        v.add(issuer);
        v.add(subject);
        v.add(serialNumber);

        return new DerSequence(v);
    }
}
