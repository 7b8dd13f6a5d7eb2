/*
 * Models an ASN.1 SEQUENCE of an INTEGER version followed by an AlgorithmIdentifier. It is parsed
 * from a sequence through getInstance, or built from an algorithm with version 0, and encoded back
 * in the same order.
 */
package cn.zalmevex.zip.allround;

public class AlgorithmWithVersion extends Asn1Base
{
    public final AlgorithmIdentifier algorithm;
    public final AsnInteger version;

    /**
     * Returns the argument if it already has this type, parses any other non-null value as a
     * sequence, and returns null for null.
     */
    public static final AlgorithmWithVersion getInstance(Object obj)
    {
        if(obj instanceof AlgorithmWithVersion)
        {
            return (AlgorithmWithVersion)obj;
        } else
        if(obj != null)
        {
            return new AlgorithmWithVersion(AsnSequence.getInstance(obj));
        } else
        {
            return null;
        }
    }

    public AlgorithmWithVersion(AsnSequence asnsequence)
    {
        // Element 0 must be the version and element 1 the algorithm; any later elements are
        // ignored.
        version = AsnInteger.getInstance(asnsequence.getObjectAt(0));
        algorithm = AlgorithmIdentifier.getInstance(asnsequence.getObjectAt(1));
    }

    public AlgorithmWithVersion(AlgorithmIdentifier algid)
    {
        version = new AsnInteger(0L);
        algorithm = algid;
    }

    public AlgorithmIdentifier getAlgorithm()
    {
        return algorithm;
    }

    @Override
    public Asn1Element toASN1Primitive()
    {
        AsnVector v = new AsnVector();
        v.add(version);
        v.add(algorithm);
        return new DerSequence(v);
    }
}
