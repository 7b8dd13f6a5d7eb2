/*
 * Wraps an AttributeMap of encryption settings, reading typed values with defaults and writing
 * them back through matching setters. Settings include filter and sub-filter names, key length,
 * owner and user keys, permissions, crypt filters and recipients. The map constructor picks a
 * SecurityHandler from the registry by the map's Filter entry. The no-argument constructor leaves
 * the handler null until setSecurityHandler is called, and getSecurityHandler throws while it
 * stays null.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

public class EncryptionDictionary implements HasAttributes {

    public static final int VERSION_0 = 0;
    public static final int VERSION_1 = 1;
    public static final int VERSION_2 = 2;
    public static final int VERSION_3 = 3;
    public static final int VERSION_4 = 4;

    public static final String FILTER_STANDARD = "Standard";

    //默认的秘钥长度是40
    public static final int KEY_LENGTH_DEFAULT = 40;
    public static final int KEY_LENGTH_NONE = 0;

    /**
     * Null when built with the no-argument constructor or when the registry had no handler for the
     * filter; hasNoSecurityHandler reports this state.
     */
    public SecurityHandler securityHandler;

    public final AttributeMap dictionary;

    public EncryptionDictionary() {
        dictionary = new AttributeMap();
    }

    public EncryptionDictionary(AttributeMap dictionary) {
        this.dictionary = dictionary;
        // getFilter is final, so this call from a constructor cannot reach a subclass override
        // before that subclass is initialized.
        this.securityHandler = SecurityHandlerRegistry.INSTANCE.createForFilter(this.getFilter());
    }

    @Deprecated
    public AttributeMap getCOSDictionary() {
        return dictionary;
    }

    @Override
    public AttributeMap getAttributes() {
        return dictionary;
    }

    /**
     * Returns null when the CF entry is missing or not a map, or when the named entry inside it is
     * missing or not a map; otherwise it wraps the nested map.
     */
    public CryptFilterDictionary getCryptFilter(AttributeKey key) {
        //获取到AttributeMap类型的AttributeValue值
        AttributeValue cfValue = dictionary.getDictionaryObject(AttributeKey.CRYPT_FILTERS);
        if (cfValue instanceof AttributeMap) {
            //获取到key对应的值，然后判断是否是AttributeMap类型，如果是则转换为CryptFilterDictionary类型的元素
            AttributeValue filterValue = ((AttributeMap) cfValue).getDictionaryObject(key);
            if (filterValue instanceof AttributeMap) {
                return new CryptFilterDictionary((AttributeMap) filterValue);
            }
        }
        return null;
    }

    public CryptFilterDictionary getStreamCryptFilter() {
        return this.getCryptFilter(AttributeKey.STREAM_CRYPT_FILTER);
    }

    public final String getFilter() {
        return dictionary.getNameAsString(AttributeKey.FILTER);
    }

    /**
     * Falls back to 40 when the Length entry is absent.
     */
    public int getLength() {
        return dictionary.getInt(AttributeKey.LENGTH, KEY_LENGTH_DEFAULT);
    }

    /**
     * A present entry of another type fails the cast; an absent entry yields null rather than an
     * exception.
     */
    public byte[] getOwnerKey() throws IOException {
        PdfIdentifier owner = (PdfIdentifier) dictionary.getDictionaryObject(AttributeKey.OWNER_KEY);
        return owner != null ? owner.getBytes() : null;
    }

    public byte[] getUserKey() throws IOException {
        PdfIdentifier user = (PdfIdentifier) dictionary.getDictionaryObject(AttributeKey.USER_KEY);
        return user != null ? user.getBytes() : null;
    }

    public int getPermissions() {
        return dictionary.getInt(AttributeKey.PERMISSIONS, 0);
    }

    public byte[] getPermsBytes() throws IOException {
        PdfIdentifier perms = (PdfIdentifier) dictionary.getDictionaryObject(AttributeKey.PERMS);
        return perms != null ? perms.getBytes() : null;
    }

    /**
     * No presence check is made, so the Recipients entry must exist and be a BoundsValue, and i
     * must be within its size.
     */
    public PdfIdentifier getRecipientAt(int i) {
        return (PdfIdentifier) ((BoundsValue) dictionary.getItem(AttributeKey.RECIPIENTS)).get(
                i);
    }

    /**
     * An absent V entry reads as 0, the same as VERSION_0.
     */
    public int getVersion() {
        return dictionary.getInt(AttributeKey.VERSION, 0);
    }

    public int getRecipientCount() {
        return ((BoundsValue) dictionary.getItem(AttributeKey.RECIPIENTS)).size();
    }

    public boolean hasNoSecurityHandler() {
        return securityHandler == null;
    }

    /**
     * Both filter-name getters fall back to IDENTITY when the entry is absent.
     */
    public AttributeKey getStreamFilterName() {
        AttributeKey streamFilterName = (AttributeKey) dictionary.getDictionaryObject(AttributeKey.STREAM_FILTER_NAME);
        return streamFilterName == null ? AttributeKey.IDENTITY : streamFilterName;

    }

    public SecurityHandler getSecurityHandler() throws IOException {
        if (securityHandler == null) {
            throw new IOException("No security handler for filter " + getFilter());
        }
        return securityHandler;
    }

    public CryptFilterDictionary getStringCryptFilter() {
        return this.getCryptFilter(AttributeKey.STRING_CRYPT_FILTER);
    }

    public AttributeKey getStringFilterName() {
        AttributeKey stringFilterName = (AttributeKey) dictionary.getDictionaryObject(AttributeKey.STRING_FILTER_NAME);
        return stringFilterName == null ? AttributeKey.IDENTITY : stringFilterName;
    }

    public String getSubFilter() {
        return dictionary.getNameAsString(AttributeKey.SUB_FILTER);
    }

    public byte[] getOwnerEncryptionKey() throws IOException {
        PdfIdentifier ownerEncrypt = (PdfIdentifier) dictionary.getDictionaryObject(AttributeKey.OWNER_ENCRYPTION_KEY);
        return ownerEncrypt != null ? ownerEncrypt.getBytes() : null;
    }

    public byte[] getUserEncryptionKey() throws IOException {
        PdfIdentifier userEncrypt = (PdfIdentifier) dictionary.getDictionaryObject(AttributeKey.USER_ENCRYPTION_KEY);
        return userEncrypt != null ? userEncrypt.getBytes() : null;
    }

    public int getUserPermissions() {
        return dictionary.getInt(AttributeKey.USER_PERMISSIONS, 0);
    }

    /**
     * The filter map is marked direct before being stored under the stream key through
     * setCryptFilter.
     */
    public void setStreamCryptFilter(CryptFilterDictionary filter) {
        filter.getAttributes().setDirect(true);
        setCryptFilter(AttributeKey.STREAM_CRYPT_FILTER, filter);
    }

    /**
     * Clears the crypt filter map together with both filter names, so the getters then return null
     * and IDENTITY.
     */
    public void removeCryptFilters() {
        dictionary.setItem(AttributeKey.CRYPT_FILTERS, null);
        dictionary.setItem(AttributeKey.STRING_FILTER_NAME, null);
        dictionary.setItem(AttributeKey.STREAM_FILTER_NAME, null);
    }

    /**
     * An absent or non-boolean entry counts as true.
     */
    public boolean isEncryptMetadata() {
        AttributeValue value = dictionary.getDictionaryObject(AttributeKey.ENCRYPT_METADATA);
        if (value instanceof BooleanValue) {
            return ((BooleanValue) value).getValue();
        }
        return true;
    }

    /**
     * Creates and stores the CF map on first use, marks it direct on every call, and replaces any
     * earlier filter under the same key.
     */
    public void setCryptFilter(AttributeKey key, CryptFilterDictionary filter) {
        AttributeMap filterKeyMap = dictionary.getDictionary(AttributeKey.CRYPT_FILTERS);
        if (filterKeyMap == null) {
            filterKeyMap = new AttributeMap();
            dictionary.setItem(AttributeKey.CRYPT_FILTERS, filterKeyMap);
        }
        filterKeyMap.setDirect(true);
        filterKeyMap.setItem(key, filter.getAttributes());
    }

    public void setFilter(String filter) {
        // Stored as a name value, the form getFilter reads back via getNameAsString; setSubFilter
        // instead stores a string.
        dictionary.setItem(AttributeKey.FILTER, AttributeKey.valueOf(filter));
    }

    public void setOwnerKey(byte[] owner) throws IOException {
        dictionary.setItem(AttributeKey.OWNER_KEY, new PdfIdentifier(owner));
    }

    public void setUserKey(byte[] user) throws IOException {
        dictionary.setItem(AttributeKey.USER_KEY, new PdfIdentifier(user));
    }

    public void setPermissions(int permissions) {
        dictionary.setInt(AttributeKey.PERMISSIONS, permissions);
    }

    public void setPermsBytes(byte[] perms) throws IOException {
        dictionary.setItem(AttributeKey.PERMS, new PdfIdentifier(perms));
    }

    /**
     * Each byte array becomes one PdfIdentifier in input order; an empty input stores an empty
     * array.
     */
    public void setRecipients(byte[][] documentIDRecipents) throws IOException {
        BoundsValue recipients = new BoundsValue();
        for (byte[] documentIDRecipent : documentIDRecipents) {
            recipients.add(new PdfIdentifier(documentIDRecipent));
        }
        dictionary.setItem(AttributeKey.RECIPIENTS, recipients);
        recipients.setDirect(true);
    }

    public void setVersion(int version) {
        dictionary.setInt(AttributeKey.VERSION, version);
    }

    /**
     * Replaces the handler without changing the Filter entry, so the two may disagree.
     */
    public void setSecurityHandler(SecurityHandler securityHandler) {
        this.securityHandler = securityHandler;
    }

    public void setStringCryptFilter(CryptFilterDictionary filter) {
        filter.getAttributes().setDirect(true);
        setCryptFilter(AttributeKey.STRING_CRYPT_FILTER, filter);
    }

    public void setStringFilterName(AttributeKey stringName) {
        dictionary.setItem(AttributeKey.STRING_FILTER_NAME, stringName);
    }

    public void setStreamFilterName(AttributeKey streamName) {
        dictionary.setItem(AttributeKey.STREAM_FILTER_NAME, streamName);
    }

    public void setOwnerEncryptionKey(byte[] bytes) throws IOException {
        dictionary.setItem(AttributeKey.OWNER_ENCRYPTION_KEY, new PdfIdentifier(bytes));
    }

    public void setSubFilter(String subfilter) {
        dictionary.setString(AttributeKey.SUB_FILTER, subfilter);
    }

    public void setUserEncryptionKey(byte[] bytes) throws IOException {
        dictionary.setItem(AttributeKey.USER_ENCRYPTION_KEY, new PdfIdentifier(bytes));
    }

    public void setUserPermissions(int permissions) {
        dictionary.setInt(AttributeKey.USER_PERMISSIONS, permissions);
    }

    public void setLength(int length) {
        dictionary.setInt(AttributeKey.LENGTH, length);
    }
}
