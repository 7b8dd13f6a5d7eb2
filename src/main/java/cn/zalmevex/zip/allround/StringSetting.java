/*
 * Holds one string under the STRING_VALUE key of the inherited store, either put in directly or
 * read back from a given attribute map.
 */
package cn.zalmevex.zip.allround;

public class StringSetting extends ValueHolder {
    public StringSetting(String s) {
        this.getStore().putValue(AttributeKey.STRING_VALUE, s);
    }

    public String getValue() {
        return this.getStore().getValue(AttributeKey.STRING_VALUE);
    }

    public StringSetting(AttributeMap attributeMap) {
        super(attributeMap);
    }
}
