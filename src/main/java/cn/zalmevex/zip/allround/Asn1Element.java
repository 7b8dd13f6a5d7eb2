/*
 * Abstract ASN.1 value. fromBytes turns a byte array into exactly one element, and subclasses
 * supply the encoding, the encoded length and the structural comparison. equals converts any
 * InputLike to its primitive form and then compares through asn1Equals.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

public abstract class Asn1Element
    extends Asn1Base
{
    public static Asn1Element fromBytes(byte[] asn1Bytes)
        throws IOException
    {
        Asn1Reader aIn = new Asn1Reader(asn1Bytes);
        // A ClassCastException during reading is rethrown as IOException, so callers of fromBytes
        // handle a single exception type for any bad input.
        try
        {
            Asn1Element element = aIn.readElement();
            // the whole input must be consumed by a single element
            if (aIn.available() != 0)
            {
                throw new IOException("Extra data detected in stream");
            }
            return element;
        }
        catch (ClassCastException cce)
        {
            throw new IOException("cannot recognise object in stream");
        }
    }

    /**
     * The base form is already a primitive element, so this and the two conversions below return
     * the same instance, not a copy.
     */
    public Asn1Element toDerObject()
    {
        return this;
    }

    public Asn1Element toDlObject()
    {
        return this;
    }

    @Override
    public Asn1Element toPrimitive()
    {
        return this;
    }

    /**
     * Compare this element with another element.
     * @param other element to compare with.
     * @return true if both are equal.
     */
    public abstract boolean asn1Equals(Asn1Element other);

    public abstract void encodeTo(Asn1Output out)
        throws IOException;

    public abstract int encodedLength()
        throws IOException;

    /**
     * Final so that subclasses change equality only through asn1Equals; because o is converted
     * with toPrimitive first, an InputLike wrapper compares equal to the element it yields.
     */
    @Override
    public final boolean equals(Object o)
    {
        if (this == o)
        {
            return true;
        }
        if (!(o instanceof InputLike))
        {
            return false;
        }

        Asn1Element other = ((InputLike)o).toPrimitive();
        return this.asn1Equals(other);
    }

    /**
     * Abstract so that each subclass must supply a hash consistent with its asn1Equals.
     */
    @Override
    public abstract int hashCode();
    
    public abstract boolean isConstructed();
}
