/*
 * Reads and writes page numbering options held in a StoreConfig: the start page, a prefix and a
 * suffix, each under a fixed key. The no-argument constructor supplies an empty store, and
 * getSettings exposes the same instance the accessors use.
 */
package cn.zalmevex.zip.allround;

public class PageNumberingSettings implements HasAttributes {
    public StoreConfig settings;

    public static final StoreKeys START_PAGE_KEY = StoreKeys.PAGE_NUMBER_START;
    public static final StoreKeys PREFIX_KEY = StoreKeys.PAGE_NUMBER_PREFIX;
    public static final StoreKeys SUFFIX_KEY = StoreKeys.PAGE_NUMBER_SUFFIX;

    public static final String DECIMAL_STYLE = "D";
    public static final String UPPER_ROMAN_STYLE = "R";
    public static final String LOWER_ROMAN_STYLE = "r";
    public static final String UPPER_ALPHA_STYLE = "A";
    public static final String LOWER_ALPHA_STYLE = "a";

    public PageNumberingSettings() {
        this(new StoreConfig());
    }

    public PageNumberingSettings(StoreConfig settings) {
        super();
        this.settings = settings;
    }

    public String getPrefix( ) {
        return settings.getString(PREFIX_KEY);
    }

    public int getStartPage( ) {
        // If no start page is stored, this returns 1.
        return settings.getInt(START_PAGE_KEY, 1);
    }

    public String getSuffix( ) {
        return settings.getStringValue(SUFFIX_KEY);
    }

    /**
     * A null prefix removes the key rather than storing null, so a later read sees whatever the
     * store gives for an absent key.
     */
    public void setPrefix( String value ) {
        if ( null != value ) {
            settings.setString(PREFIX_KEY, value);
        }
        else {
            settings.removeItem(PREFIX_KEY);
        }
    }

    public void setStartPage( int start ) {
        // Zero and negative values throw before any write, so the stored start page is unchanged
        // on failure.
        if ( start <= 0 ) {
            throw new IllegalArgumentException("The page numbering start value must be a positive integer");
        }

        settings.setInt(START_PAGE_KEY, start);
    }

    public void setSuffix(String value) {
        // Like setPrefix, a null suffix removes the stored entry.
        if (null != value) {
            settings.setStringValue(SUFFIX_KEY, value);
        } else {
            settings.removeItem(SUFFIX_KEY);
        }
    }

    @Override
    public StoreConfig getSettings() {
        return settings;
    }
}
