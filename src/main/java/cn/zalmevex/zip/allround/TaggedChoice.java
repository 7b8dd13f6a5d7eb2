/*
 * Models a three-way tagged choice: an integer under tag 0, a country sequence under tag 1, or a
 * set under tag 2. Each constructor stores one context-tagged object, and getInstance wraps an
 * existing tagged object once its tag has been checked. The typed getters unwrap the value only
 * when the stored tag matches, and otherwise return null or -1.
 */
package cn.zalmevex.zip.allround;

/**
 * <pre>
 *    CHOICE {
 *              integer  [0] INTEGER,
 *              country  [1] SEQUENCE,
 *              sequence [2] SEQUENCE
 *    }
 *
 * </pre>
 */
public class TaggedChoice
    extends Asn1Base
    implements Asn1Encodable
{
    public static final int INTEGER_TAG  = 0;
    public static final int COUNTRY_TAG  = 1;
    public static final int SEQUENCE_TAG = 2;

    public DerTaggedObject taggedValue;

    public static TaggedChoice getInstance(Object o)
    {
        // Null passes through as null, and an existing instance is returned unchanged.
        if (o == null || o instanceof TaggedChoice)
        {
            return (TaggedChoice)o;
        }

        if (o instanceof DerTaggedObject)
        {
            return new TaggedChoice((DerTaggedObject)o);
        }

        throw new IllegalArgumentException("illegal object in getInstance: " + o.getClass().getName());
    }

    // Country form: either the bare country string or the country-name identifier followed by the string
    public TaggedChoice(boolean iso3166, String country)
    {
        // Lengths from 0 to 2 are accepted, and a three-letter code such as "GBR" is rejected.
        if (country.length() > 2)
        {
            throw new IllegalArgumentException("country can only be 2 characters");
        }

        if (iso3166)
        {
            // The false flag here matches the false flag the getters pass when they unwrap the
            // value.
            taggedValue = new ContextTaggedObject(false, COUNTRY_TAG, new DerSequence(new AsnString(country, true)));
        }
        else
        {
            AsnVector v = new AsnVector();

            v.add(AsnObjectIdentifier.COUNTRY_NAME);
            v.add(new AsnString(country, true));

            taggedValue = new ContextTaggedObject(false, COUNTRY_TAG, new DerSequence(v));
        }
    }

    // Integer form
    public TaggedChoice(int integer)
    {
        taggedValue = new ContextTaggedObject(false, INTEGER_TAG, new AsnInteger(integer));
    }

    // Sequence form
    public TaggedChoice(AsnSet sequence)
    {
        taggedValue = new ContextTaggedObject(false, SEQUENCE_TAG, sequence);
    }

    public TaggedChoice(DerTaggedObject taggedValue)
    {
        // Tags above 2 are rejected, and because getInstance goes through this constructor it
        // enforces the same range.
        if (taggedValue.getTagNo() > 2)
        {
            throw new IllegalArgumentException("Bad tag number: " + taggedValue.getTagNo());
        }

        this.taggedValue = taggedValue;
    }

    @Override
    public Asn1Element toPrimitive()
    {
        return taggedValue;
    }

    public int getTagNumber()
    {
        return taggedValue.getTagNo();
    }

    public AsnSequence getCountryValue()
    {
        if (taggedValue.getTagNo() != COUNTRY_TAG)
        {
            return null;
        }

        return AsnSequence.getInstance(taggedValue, false);
    }

    public int getIntegerValue()
    {
        // -1 signals a different tag, but a stored integer of -1 reads the same, so check
        // getTagNumber first when that case matters.
        if (taggedValue.getTagNo() != INTEGER_TAG)
        {
            return -1;
        }

        // Only the tag is checked here, so the stored object must be an integer that
        // AsnInteger.getInstance can read.
        return AsnInteger.getInstance(taggedValue, false).getValue().intValue();
    }

    public AsnSet getSequenceValue()
    {
        if (taggedValue.getTagNo() != SEQUENCE_TAG)
        {
            return null;
        }

        return AsnSet.getInstance(taggedValue, false);
    }
}
