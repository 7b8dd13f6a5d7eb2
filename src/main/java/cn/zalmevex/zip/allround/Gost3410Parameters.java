/*
 * Holds six ASN.1 integers (p, q, a, b, key length and validation parameters) and converts them to
 * and from an ASN.1 sequence. The sequence constructor reads the elements in that fixed order, and
 * toASN1Primitive writes them back in the same order, so a parsed object re-encodes to the same
 * layout. getInstance accepts null, an existing instance, an AsnSequence, or a tagged object
 * wrapping a sequence.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;
import java.util.Enumeration;

public class Gost3410Parameters
        extends Asn1Base
{
    public AsnInteger p;
    public AsnInteger q;
    public AsnInteger a;

    public AsnInteger b;
    public AsnInteger keyLength;
    public AsnInteger validationParams;

    public Gost3410Parameters(
            AsnSequence seq)
    {
        // Elements are taken by position without a count check. A shorter sequence makes
        // nextElement throw NoSuchElementException, and a non-integer element fails the cast.
        Enumeration e = seq.getObjects();

        p = (AsnInteger)e.nextElement();
        q = (AsnInteger)e.nextElement();
        a = (AsnInteger)e.nextElement();
        b = (AsnInteger)e.nextElement();
        keyLength = (AsnInteger)e.nextElement();
        validationParams = (AsnInteger)e.nextElement();
    }

    public Gost3410Parameters(
            BigInteger  p,
            BigInteger  q,
            BigInteger  a,
            BigInteger  b,
            int keyLength,
            BigInteger  validationParams)
    {
        this.p = new AsnInteger(p);
        this.q = new AsnInteger(q);
        this.a = new AsnInteger(a);
        this.b = new AsnInteger(b);
        this.keyLength = new AsnInteger(keyLength);
        this.validationParams = new AsnInteger(validationParams);
    }

    public static Gost3410Parameters getInstance(DerTaggedObject obj, boolean explicit)
    {
        return getInstance(AsnSequence.getInstance(obj, explicit));
    }

    public static Gost3410Parameters getInstance(Object obj)
    {
        // Null is returned as null, and an existing instance is returned unchanged rather than
        // copied.
        if (obj == null || obj instanceof Gost3410Parameters)
        {
            return (Gost3410Parameters)obj;
        }

        if (obj instanceof AsnSequence)
        {
            return new Gost3410Parameters((AsnSequence)obj);
        }

        throw new IllegalArgumentException("Invalid GOST3410Parameter: " + obj.getClass().getName());
    }

    @Override
    public Asn1Element toASN1Primitive()
    {
        EncodableVector v = new EncodableVector();

        v.add(p);
        v.add(q);
        v.add(a);
        v.add(b);

        v.add(keyLength);
        v.add(validationParams);

        return new DerSequence(v);
    }

    public BigInteger getP()
    {
        return p.getValue();
    }

    public BigInteger getA()
    {
        return a.getValue();
    }

    public BigInteger getB()
    {
        return b.getValue();
    }
}
