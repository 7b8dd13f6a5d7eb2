/*
 * Describes a resource identified by a name, a locale and a source object. Subclasses implement
 * plain and locale-specific loading, and createEmpty supplies an empty ResourceContent for callers
 * that need one instead of a loaded value.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.util.Locale;

/**
 * A named resource bound to a locale and a source object.
 */
public abstract class LocalizedResource {
    public final String name;
    public final Locale locale;
    public final Object source;

    public LocalizedResource(String name, Locale locale, Object source) {
        this.name = name;
        this.locale = locale;
        this.source = source;
    }

    public abstract ResourceContent loadLocalized(String resource, Locale locale) throws IOException;

    public abstract ResourceContent load(String resource) throws IOException;

    /**
     * Returns ResourceContent.empty() unless a subclass overrides it.
     */
    public ResourceContent createEmpty() {
        return ResourceContent.empty();
    }

    public Object getSource() {
        return this.source;
    }

    public Locale getLocale() {
        return this.locale;
    }
    public String getName() {
        return this.name;
    }
}
