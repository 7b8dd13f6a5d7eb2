package cn.zalmevex.zip.allround;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.SimpleTimeZone;

public
class Asn1Time
    extends Asn1Base
    implements Asn1Choice
{
    public Asn1Element  time;

    
    public static Asn1Time getInstance(
        DerTaggedObject          obj,
        boolean             explicit)
    {
        return getInstanceFromObject(obj.getObject());
    }
    
    /**
     * Null returns null; any type other than the two time primitives throws.
     */
    public static Asn1Time getInstanceFromObject(
        Object obj)
    {
        if (obj == null || obj instanceof Asn1Time)
        {
            return (Asn1Time)obj;
        }
        else if (obj instanceof AsnUtcTime)
        {
            return new Asn1Time((AsnUtcTime)obj);
        }
        else if (obj instanceof AsnGeneralizedTime)
        {
            return new Asn1Time((AsnGeneralizedTime)obj);
        }

        throw new IllegalArgumentException("unknown object in factory: " + obj.getClass().getName());
    }
      
    /**
     * Create a Time object from a given date - if the date is between 1950
     * and 2049 a UTCTime object is generated, otherwise a Generalized time
     * object  is used.
     *
     * @param time a date object representing the time of interest.
     */
    public Asn1Time(
        Date  time)
    {
        // Formats in UTC and appends "Z", so the string is yyyyMMddHHmmssZ regardless of the
        // default time zone.
        SimpleTimeZone      tz = new SimpleTimeZone(0,"Z");
        SimpleDateFormat dateF = new SimpleDateFormat("yyyyMMddHHmmss");

        dateF.setTimeZone(tz);

        String          d = dateF.format(time) + "Z";
        int             year = Integer.parseInt(d.substring(0, 4));

        // Outside 1950 to 2049 the full four-digit year is kept in a GeneralizedTime; inside it,
        // substring(2) drops the century digits for UTCTime.
        if (year < 1950 || year > 2049)
        {
            this.time = new DerGeneralizedTime(d);
        }
        else
        {
            this.time = new DerUtcTime(d.substring(2));
        }
    }

    /**
     * Same as the Date constructor, but formats using the given locale.
     */
    public Asn1Time(
        Date    date,
        Locale  locale)
    {
        SimpleTimeZone      tz = new SimpleTimeZone(0, "Z");
        SimpleDateFormat dateF = new SimpleDateFormat("yyyyMMddHHmmss", locale);

        dateF.setTimeZone(tz);

        String          d = dateF.format(date) + "Z";
        int             year = Integer.parseInt(d.substring(0, 4));

        if (year < 1950 || year > 2049)
        {
            time = new DerGeneralizedTime(d);
        }
        else
        {
            time = new DerUtcTime(d.substring(2));
        }
    }

    /**
     * Create a time object wrapping an existing time primitive.
     *
     * @param time the time primitive, either of the two supported time types.
     */
    public Asn1Time(
        Asn1Element  time)
    {
        // Only the two time primitives are accepted, so the casts in getDate and getTimeString
        // always match one of them.
        if ((time instanceof AsnUtcTime) || (time instanceof AsnGeneralizedTime))
        {
            this.time = time;
        }
        else
        {
            throw new IllegalArgumentException("unknown object passed to Time");
        }
    }

    /**
     * Return the time.
     * @return The time string as an Asn1Element
     */
    @Override
    public Asn1Element toASN1Primitive()
    {
        return time;
    }

    /**
     * return the time as a date.
     * 
     * @return the resulting date
     * @exception IllegalStateException if the date string cannot be parsed.
     */
    public Date getDate()
    {
        try
        {
            if (time instanceof AsnUtcTime)
            {
                return ((AsnUtcTime)time).getAdjustedDate();
            }
            else
            {
                return ((AsnGeneralizedTime)time).getDate();
            }
        }
        catch (ParseException e)
        {
            throw new IllegalStateException("invalid date string: " + e.getMessage());
        }
    }

    /**
     * return the time as a String.
     * 
     * @return the resulting string.
     */
    public String getTimeString()
    {
        if (time instanceof AsnUtcTime)
        {
            return ((AsnUtcTime)time).getAdjustedTime();
        }
        else
        {
            return ((AsnGeneralizedTime)time).getTime();
        }
    }

    /**
     * return a user friendly string representation of the time.
     * 
     * @return the resulting string.
     */
     @Override
     public String toString()
     {
         return getTimeString();
     }
}
