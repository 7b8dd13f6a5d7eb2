package cn.zalmevex.zip.allround;

import java.util.HashMap;
import java.util.Map;

/**
 * Wraps one appearance entry, which is either a single stream or a subdictionary of named streams.
 */
public class AnnotationAppearance
        implements HasAttributes
{
    public AttributeValue pdfObject;

    /**
     * Leaves pdfObject null, so the entry reports as a subdictionary, not a stream.
     */
    public AnnotationAppearance()
    {
    }

    /**
     * True if the appearance entry is a stream
     */
    public boolean isAppearanceStream()
    {
        return pdfObject instanceof PdfStream;
    }

    /**
     * True if the appearance entry represents an appearance subdictionary
     */
    public boolean isAppearanceSubDictionary()
    {
        // Any value that is not a PdfStream reports true here, null included.
        return !(pdfObject instanceof PdfStream);
    }

    /**
     * Return the appearance entry as a stream, fails if
     * the appearance entry is not a stream. Use {@link #isAppearanceStream()}
     * to check the type before calling this method.
     */
    public AppearanceStream getAppearanceStream()
    {
        if (!isAppearanceStream())
        {
            throw new IllegalStateException("This entry is not an appearance stream");
        }

        return new AppearanceStream((PdfStream) pdfObject);
    }

    /**
     * Returns the appearance entry as a subdictionary. Fails if
     * the appearance entry is not a subdictionary. Use {@link #isAppearanceSubDictionary()}
     * to check the type before calling this method
     */
    public Map<AttributeKey, AppearanceStream> getAppearanceSubDictionary()
    {
        if (!isAppearanceSubDictionary())
        {
            throw new IllegalStateException("This entry is not an appearance subdictionary");
        }

        AttributeMap dictionary = (AttributeMap) pdfObject;
        Map<AttributeKey, AppearanceStream> result = new HashMap<AttributeKey, AppearanceStream>();

        for (AttributeKey name : dictionary.keySet())
        {
            AttributeValue obj = dictionary.getValue(name);
            // Values that are not streams are left out of the returned map.
            if (obj instanceof PdfStream)
            {
                result.put(name, new AppearanceStream((PdfStream) obj));
            }
        }

        // The map is returned together with its source dictionary.
        return new DictionaryMap<AttributeKey, AppearanceStream>(result, dictionary);
    }

    @Override
    public AttributeValue getPdfObject()
    {
        return pdfObject;
    }

    public AnnotationAppearance(AttributeValue pdfObject)
    {
        this.pdfObject = pdfObject;
    }
}
