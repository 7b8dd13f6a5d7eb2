/*
 * Pairs an algorithm identifier with an ASN.1 integer and encodes them as a two-element DER
 * sequence, with the algorithm first. getInstance returns an existing instance unchanged, reads
 * any other non-null object as a sequence, and returns null for null. The other constructors take
 * readers, a parsed sequence, or an algorithm plus a number.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

public class AlgorithmIntegerPair
        extends Asn1Base {
    public AlgorithmIdentifier algorithm;
    public AsnInteger number;

    public static AlgorithmIntegerPair getInstance(Object object) {
        if (object instanceof AlgorithmIntegerPair) {
            return (AlgorithmIntegerPair) object;
        } else if (object != null) {
            return new AlgorithmIntegerPair(AsnSequence.getInstance(object));
        }

        return null;
    }

    public AlgorithmIntegerPair(KeyReader aIn) {
        this.algorithm = aIn.getAlgorithm();
        this.number = aIn.getNumber();
    }

    public AlgorithmIntegerPair(SequenceReader aIn) {
        this.algorithm = aIn.getAlgorithm();
        this.number = aIn.getNumber();
    }

    public AlgorithmIntegerPair(AsnSequence seq) {
        this.algorithm = AlgorithmIdentifier.getInstance(seq.getObjectAt(0));
        // Element 1 is cast directly, so a sequence whose second element is not an AsnInteger
        // throws ClassCastException.
        this.number = (AsnInteger) seq.getObjectAt(1);
    }

    /**
     * An AlgorithmName is first turned into an AlgorithmIdentifier by getInstance; the BigInteger
     * variants wrap the number in a new AsnInteger.
     */
    public AlgorithmIntegerPair(AlgorithmName algoId, AsnInteger num) {
        this.algorithm = AlgorithmIdentifier.getInstance(algoId);
        this.number = num;
    }

    public AlgorithmIntegerPair(AlgorithmName algOId, BigInteger num) {
        this.algorithm = AlgorithmIdentifier.getInstance(algOId);
        this.number = new AsnInteger(num);
    }

    public AlgorithmIntegerPair(AlgorithmIdentifier algoId, BigInteger num) {
        this.algorithm = algoId;
        this.number = new AsnInteger(num);
    }

    public AlgorithmIdentifier getAlgorithm() {
        return algorithm;
    }

    public AsnInteger getNumber() {
        return number;
    }

    @Override
    public Asn1Element toPrimitive() {
        // The sequence constructor reads the algorithm at index 0 and the number at index 1, so
        // the encoding must add them in this same order.
        AsnVector v = new AsnVector();
        v.add(algorithm);
        v.add(number);
        return new DerSequence(v);
    }
}
