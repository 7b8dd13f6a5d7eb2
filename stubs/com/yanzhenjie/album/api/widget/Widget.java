/* Stand-in for Album's Widget (AAR not served here): the picker's title and bar colours, built with a Builder. */
package com.yanzhenjie.album.api.widget;

import android.content.Context;

/**
 * The Builder only stores what its setters receive, and build() copies it into final fields;
 * colours left unset stay 0 and the title stays null.
 */
public class Widget {

    public static final int STYLE_LIGHT = 1;
    public static final int STYLE_DARK = 2;

    private final int uiStyle;
    private final String title;
    private final int statusBarColor;
    private final int toolBarColor;

    private Widget(Builder builder) {
        uiStyle = builder.uiStyle;
        title = builder.title;
        statusBarColor = builder.statusBarColor;
        toolBarColor = builder.toolBarColor;
    }

    public static Builder newDarkBuilder(Context context) {
        return new Builder(context, STYLE_DARK);
    }

    public static Builder newLightBuilder(Context context) {
        return new Builder(context, STYLE_LIGHT);
    }

    public int getUiStyle() {
        return uiStyle;
    }

    public String getTitle() {
        return title;
    }

    public int getStatusBarColor() {
        return statusBarColor;
    }

    public int getToolBarColor() {
        return toolBarColor;
    }

    public static class Builder {

        private final int uiStyle;
        private String title;
        private int statusBarColor;
        private int toolBarColor;

        /** The context is not needed by this stand-in. */
        private Builder(Context context, int uiStyle) {
            this.uiStyle = uiStyle;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder statusBarColor(int color) {
            statusBarColor = color;
            return this;
        }

        public Builder toolBarColor(int color) {
            toolBarColor = color;
            return this;
        }

        public Widget build() {
            return new Widget(this);
        }
    }
}
