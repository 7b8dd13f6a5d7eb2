/*
 * Holds the four RSASSA-PSS parameters: hash algorithm, mask generation algorithm, salt length and
 * trailer field. Each starts at its default, which is SHA-1, MGF1 over that SHA-1 identifier, salt
 * length 20 and trailer field 1. The sequence constructor overrides defaults from context-tagged
 * elements, and toASN1Primitive writes back only the values that differ from the defaults.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;

/**
 * the RSASSA-PSS algorithm parameters
 */
public class PssParameters
        extends Asn1Base
{
    public static final AlgorithmIdentifier DEFAULT_HASH_ALGORITHM = new AlgorithmIdentifier(OiwObjectIdentifiers.idSHA1, DerNull.INSTANCE);
    public static final AlgorithmIdentifier DEFAULT_MGF = new AlgorithmIdentifier(PkcsObjectIdentifiers.id_mgf1, DEFAULT_HASH_ALGORITHM);
    public static final AsnInteger DEFAULT_SALT_LENGTH = new AsnInteger(20L);
    public static final AsnInteger DEFAULT_TRAILER_FIELD = new AsnInteger(1L);

    public AlgorithmIdentifier hashAlgorithm;
    public AlgorithmIdentifier maskGenAlgorithm;
    public AsnInteger saltLength;
    public AsnInteger trailerField;

    /**
     * Returns an existing instance as is, parses any other non-null object as a sequence, and maps
     * null to null.
     */
    public static PssParameters getInstance(
            Object obj)
    {
        if (obj instanceof PssParameters)
        {
            return (PssParameters)obj;
        }
        else if (obj != null)
        {
            return new PssParameters(AsnSequence.getInstance(obj));
        }

        return null;
    }

    /**
     * Constructor with all defaults pre-set.
     */
    public PssParameters()
    {
        hashAlgorithm = DEFAULT_HASH_ALGORITHM;
        maskGenAlgorithm = DEFAULT_MGF;
        saltLength = DEFAULT_SALT_LENGTH;
        trailerField = DEFAULT_TRAILER_FIELD;
    }

    public PssParameters(
            AsnSequence seq)
    {
        hashAlgorithm = DEFAULT_HASH_ALGORITHM;
        maskGenAlgorithm = DEFAULT_MGF;
        saltLength = DEFAULT_SALT_LENGTH;
        trailerField = DEFAULT_TRAILER_FIELD;

        // An element whose tag is absent keeps its default, a repeated tag keeps the last value,
        // and a tag outside 0 to 3 throws IllegalArgumentException. An element that is not a
        // DerTaggedObject makes the cast throw.
        for (int i = 0; i != seq.size(); i++)
        {
            DerTaggedObject tObj = (DerTaggedObject)seq.getObjectAt(i);

            switch (tObj.getTagNo())
            {
                case 0:
                    // The true argument reads each tagged element as explicitly tagged.
                    hashAlgorithm = AlgorithmIdentifier.getInstance(tObj, true);
                    break;
                case 1:
                    maskGenAlgorithm = AlgorithmIdentifier.getInstance(tObj, true);
                    break;
                case 2:
                    saltLength = AsnInteger.getInstance(tObj, true);
                    break;
                case 3:
                    trailerField = AsnInteger.getInstance(tObj, true);
                    break;
                default:
                    throw new IllegalArgumentException("unknown tag");
            }
        }
    }

    /**
     * No defaults are applied here, and toASN1Primitive calls equals on all four fields, so each
     * must be non-null.
     */
    public PssParameters(AlgorithmIdentifier hashAlgorithm, AlgorithmIdentifier maskGenAlgorithm, AsnInteger saltLength, AsnInteger trailerField)
    {
        this.hashAlgorithm = hashAlgorithm;
        this.maskGenAlgorithm = maskGenAlgorithm;
        this.saltLength = saltLength;
        this.trailerField = trailerField;
    }

    @Override
    public Asn1Element toASN1Primitive()
    {
        AsnVector v = new AsnVector();

        // Default values are left out of the encoding. For example, salt length 32 with the other
        // three at their defaults yields a sequence holding only the [2] element, and all defaults
        // yield an empty sequence.
        if (!hashAlgorithm.equals(DEFAULT_HASH_ALGORITHM))
        {
            v.add(new ContextTaggedObject(true, 0, hashAlgorithm));
        }
        if (!maskGenAlgorithm.equals(DEFAULT_MGF))
        {
            v.add(new ContextTaggedObject(true, 1, maskGenAlgorithm));
        }
        if (!saltLength.equals(DEFAULT_SALT_LENGTH))
        {
            v.add(new ContextTaggedObject(true, 2, saltLength));
        }
        if (!trailerField.equals(DEFAULT_TRAILER_FIELD))
        {
            v.add(new ContextTaggedObject(true, 3, trailerField));
        }

        return new DerSequence(v);
    }

    public AlgorithmIdentifier getHashAlgorithm()
    {
        return hashAlgorithm;
    }

    /**
     * Returns the salt length as a BigInteger taken from the stored AsnInteger, whether it is the
     * default 20 or a parsed value.
     */
    public BigInteger getSaltLength()
    {
        return saltLength.getValue();
    }

    public AlgorithmIdentifier getMaskGenAlgorithm()
    {
        return maskGenAlgorithm;
    }

    public BigInteger getTrailerField()
    {
        return trailerField.getValue();
    }
}
