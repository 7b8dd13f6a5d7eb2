/*
 * Holds an AttributeMap and exposes it as its attributes. Equality and hash code both delegate to
 * the map, so two holders are equal exactly when their maps are. The no-argument constructor
 * starts with a fresh map.
 */
package cn.zalmevex.zip.allround;

public class ValueHolder implements HasAttributes {
    private final AttributeMap value;

    @Override
    public AttributeMap getAttributes() {
        return this.value;
    }

    public ValueHolder() {
        this.value = new AttributeMap();
    }

    /**
     * Keeps the passed map reference itself, so later changes to that map show through this
     * holder.
     */
    public ValueHolder(AttributeMap attributeMap) {
        this.value = attributeMap;
    }

    @Override
    public int hashCode() {
        return this.value.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ValueHolder) {
            return this.value.equals(((ValueHolder) obj).value);
        }
        return false;
    }
}
