/*
 * Pairs an algorithm identifier with an integer key value and encodes them as a two-element DER
 * sequence, algorithm first. Instances are built from parts or from a decoded sequence.
 * getInstance passes existing instances through and returns null for null.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

public class KeyAlgorithmSequence
    extends Asn1Base
{

    public static KeyAlgorithmSequence getInstance(
        Object  obj)
    {
        if (obj instanceof KeyAlgorithmSequence)
        {
            return (KeyAlgorithmSequence)obj;
        }

        if (obj != null)
        {
            return new KeyAlgorithmSequence(AsnSequence.getInstance(obj));
        }

        return null;
    }

    public AlgorithmIdentifier algorithm;
    public AsnInteger      keyValue;

    public KeyAlgorithmSequence(
        AlgorithmIdentifier algorithm,
        BigInteger  value)
    {
        this.algorithm = algorithm;
        this.keyValue = new AsnInteger(value);
    }

    /**
     * Expects the algorithm at index 0 and an AsnInteger at index 1; any other element type at
     * index 1 fails the cast.
     */
    public KeyAlgorithmSequence(
        AsnSequence    seq)
    {
        this.algorithm = AlgorithmIdentifier.getInstance(
            seq.getObjectAt(0));
        this.keyValue = (AsnInteger) seq.getObjectAt(1);
    }

    public KeyAlgorithmSequence(
        AlgorithmName algorithmName,
        AsnInteger keyValue)
    {
        this.algorithm = AlgorithmIdentifier.getInstance(
                algorithmName.toASN1Primitive());
        this.keyValue = keyValue;
    }

    public KeyAlgorithmSequence(
        AlgorithmName algorithmName,
        BigInteger bigInteger)
    {
        this.algorithm = AlgorithmIdentifier.getInstance(
                algorithmName.toASN1Primitive());
        this.keyValue = new AsnInteger(bigInteger);
    }

    public AsnInteger getKeyValue()
    {
        return keyValue;
    }

    public AlgorithmIdentifier getAlgorithm(){
        return algorithm;
    }


    /**
     * Builds the encoding afresh on each call, in the same order the sequence constructor reads it
     * back.
     */
    @Override
    public Asn1Element toASN1Primitive()
    {
        AsnVector    v = new AsnVector();

        v.add(algorithm);
        v.add(keyValue);

        return new DerSequence(v);
    }
}
