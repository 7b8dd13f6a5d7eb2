/*
 * Maps filter names to the objects that decode them. The constructor fills the map once. getFilter
 * looks a key up and turns a miss into an IOException, and getFilterByName first wraps a plain
 * string as an AttributeKey. A shared instance is exposed through INSTANCE, though the constructor
 * stays public.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public final class FilterRegistry {

    public static final FilterRegistry INSTANCE = new FilterRegistry();

    /**
     * Filters.
     */
    public final Map<AttributeKey, Filter> filters = new HashMap<>();

    /**
     * Each filter is registered under its full name and its abbreviated alias.
     */
    public FilterRegistry() {
        // One object is created per filter, and the paired keys below share it rather than each
        // holding its own copy.
        FlateFilter flate = new FlateFilter();
        LzwFilter lzw = new LzwFilter();
        RunLengthFilter runLength = new RunLengthFilter();
        DctFilter dct = new DctFilter();
        CcittFilter ccitt = new CcittFilter();
        Jbig2Filter jbig2 = new Jbig2Filter();
        AsciiHexFilter asciiHex = new AsciiHexFilter();
        Ascii85Filter ascii85 = new Ascii85Filter();
        PassThroughFilter passThrough = new PassThroughFilter();
        this.filters.put(AttributeKey.FLATE_DECODE, flate);
        this.filters.put(AttributeKey.FLATE_DECODE_ALIAS, flate);
        this.filters.put(AttributeKey.LZW_DECODE, lzw);
        this.filters.put(AttributeKey.LZW_DECODE_ALIAS, lzw);
        this.filters.put(AttributeKey.RUN_LENGTH_DECODE, runLength);
        this.filters.put(AttributeKey.RUN_LENGTH_DECODE_ALIAS, runLength);
        this.filters.put(AttributeKey.DCT_DECODE, dct);
        this.filters.put(AttributeKey.DCT_DECODE_ALIAS, dct);
        this.filters.put(AttributeKey.CCITT_FAX_DECODE, ccitt);
        this.filters.put(AttributeKey.CCITT_FAX_DECODE_ALIAS, ccitt);
        this.filters.put(AttributeKey.JBIG2_DECODE, jbig2);
        this.filters.put(AttributeKey.JBIG2_DECODE_ALIAS, jbig2);
        this.filters.put(AttributeKey.ASCII_HEX_DECODE, asciiHex);
        this.filters.put(AttributeKey.ASCII_HEX_DECODE_ALIAS, asciiHex);
        this.filters.put(AttributeKey.ASCII85_DECODE, ascii85);
        // The short Ascii85 alias is built from a literal string instead of a predefined constant.
        this.filters.put(AttributeKey.of("A85"), ascii85);
        // The pass-through filter is registered under a single key with no alias.
        this.filters.put(AttributeKey.PASS_THROUGH, passThrough);
    }

    public Collection<Filter> getFilters() {
        // The returned view is backed by the map, and a filter stored under two keys appears once
        // per key.
        return this.filters.values();
    }

    public Filter getFilter(final AttributeKey filterName) throws IOException {
        Filter ret = this.filters.get(filterName);
        // An unknown key produces an IOException whose message carries the requested key, instead
        // of returning null.
        if (ret == null) {
            throw new IOException("Invalid filter: " + filterName);
        }
        return ret;
    }

    public Filter getFilterByName(final String filterName) throws IOException {
        // The string only matches if its wrapped key equals one registered in the constructor; for
        // example, "A85" finds the Ascii85 filter.
        return getFilter(AttributeKey.of(filterName));
    }
}
