/*
 * Groups seventeen empty annotation types as nested members; with no @Retention they keep the
 * default CLASS retention, so runtime reflection cannot see them, and with no @Target they apply
 * to most declarations.
 */
package cn.zalmevex.zip.allround;

public class Markers {
    public @interface Marker02 {
    }

    public @interface Marker03 {
    }

    public @interface Marker04 {
    }

    public @interface Marker05 {
    }

    public @interface Marker06 {
    }

    public @interface Marker07 {
    }

    public @interface Marker01 {
    }

    public @interface Marker10 {
    }

    public @interface Marker13 {
    }

    public @interface Marker08 {
    }

    public @interface Marker11 {
    }

    public @interface Marker12 {
    }

    public @interface Marker15 {
    }

    public @interface Marker09 {
    }

    public @interface Marker14 {
    }

    public @interface Marker16 {
    }

    public @interface Marker17 {
    }
}
