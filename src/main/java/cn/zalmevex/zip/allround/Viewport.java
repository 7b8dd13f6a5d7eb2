/*
 * Presents an AttributeMap as a viewport with bounds, a title and an optional nested viewport.
 * Each property is read and written through a fixed AttributeKey, so the map is the only store of
 * state.
 */
package cn.zalmevex.zip.allround;

public class Viewport implements HasAttributes {
    public static final String VIEWPORT = "Viewport";

    public final AttributeMap attributes;

    public Viewport() {
        attributes = new AttributeMap();
    }

    /**
     * Keeps the given map itself, so changes made through this object and through other holders of
     * the map are visible to both.
     */
    public Viewport(AttributeMap attributes) {
        this.attributes = attributes;
    }

    @Override
    public AttributeMap getAttributes() {
        return attributes;
    }

    public Bounds getBounds() {
        // Returns null when the key is absent or holds something other than a BoundsValue.
        // Otherwise it builds a new Bounds on every call.
        AttributeValue value = getAttributes().getValue(AttributeKey.BOUNDS);
        if (value instanceof BoundsValue) {
            return new Bounds((BoundsValue) value);
        }

        return null;
    }

    public String getTitle() {
        return getAttributes().getString(AttributeKey.TITLE);
    }

    public NestedViewport getNestedViewport() {
        // A nested viewport is stored as a plain AttributeMap and wrapped in a new NestedViewport
        // on each call, or null when it is absent or of another type.
        AttributeValue value = getAttributes().getValue(AttributeKey.NESTED_VIEWPORT);
        if (value instanceof AttributeMap) {
            return new NestedViewport((AttributeMap) value);
        }
        return null;
    }

    public void setBounds(Bounds bounds) {
        getAttributes().setItem(AttributeKey.BOUNDS, bounds);
    }

    public void setTitle(String title) {
        getAttributes().setString(AttributeKey.TITLE, title);
    }

    public void setNestedViewport(NestedViewport nestedViewport) {
        getAttributes().setItem(AttributeKey.NESTED_VIEWPORT, nestedViewport);
    }

    public String getTypeName() {
        return VIEWPORT;
    }
}
