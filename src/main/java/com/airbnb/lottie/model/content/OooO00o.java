/*
 * Immutable holder for every setting of a gradient-coloured stroke, from its colours and end
 * points to its width, dash pattern and visibility. The constructor fills each field once, and
 * every getter returns the stored value unchanged. The factory method passes this object, with the
 * host and layer, to a new drawer, which then reads the settings back through the getters.
 */
package com.airbnb.lottie.model.content;

import androidx.annotation.Nullable;

import cn.zalmevex.zip.allround.AnimatableFloat;
import cn.zalmevex.zip.allround.AnimatableGradientColor;
import cn.zalmevex.zip.allround.AnimatableInteger;
import cn.zalmevex.zip.allround.AnimatablePoint;
import cn.zalmevex.zip.allround.AnimationHost;
import cn.zalmevex.zip.allround.ContentFactory;
import cn.zalmevex.zip.allround.DrawableContent;
import cn.zalmevex.zip.allround.GradientStrokeDrawer;

import java.util.List;

// Gradient stroke shape model; builds its drawing content through GradientStrokeDrawer.
public class OooO00o implements ContentFactory {
    public final GradientType OooO0O0;
    public final AnimatableGradientColor OooO0OO;
    public final AnimatableInteger OooO0Oo;
    public final AnimatablePoint OooO0o0;
    public final AnimatablePoint OooO0o;
    public final String OooO00o;
    @Nullable
    public final AnimatableFloat OooOO0o;
    public final AnimatableFloat OooO0oO;
    public final ShapeStroke.LineCapType OooO0oo;
    public final ShapeStroke.LineJoinType OooO;
    public final float OooOO0;
    /**
     * The caller's list is stored by reference, so later changes to it show through OooO0oo().
     */
    public final List<AnimatableFloat> OooOO0O;
    public final boolean OooOOO0;

    public OooO00o(String name, GradientType gradientType, AnimatableGradientColor gradientColor, AnimatableInteger opacity, AnimatablePoint startPoint, AnimatablePoint endPoint, AnimatableFloat width, ShapeStroke.LineCapType capType, ShapeStroke.LineJoinType joinType, float miterLimit, List<AnimatableFloat> lineDashPattern, @Nullable AnimatableFloat dashOffset, boolean hidden) {
        this.OooO00o = name;
        this.OooO0O0 = gradientType;
        this.OooO0OO = gradientColor;
        this.OooO0Oo = opacity;
        this.OooO0o0 = startPoint;
        this.OooO0o = endPoint;
        this.OooO0oO = width;
        this.OooO0oo = capType;
        this.OooO = joinType;
        this.OooOO0 = miterLimit;
        this.OooOO0O = lineDashPattern;
        this.OooOO0o = dashOffset;
        this.OooOOO0 = hidden;
    }

    /**
     * Getter names do not follow field names; this one returns the miter limit held in OooOO0.
     */
    public float OooO() {
        return OooOO0;
    }

    @Override
    public DrawableContent OooO00o(AnimationHost lottieDrawable, com.airbnb.lottie.model.layer.OooO00o layer) {
        // A new drawer is created on each call, and each is bound to this one shared model.
        return new GradientStrokeDrawer(lottieDrawable, layer, this);
    }

    public ShapeStroke.LineCapType OooO0O0() {
        return OooO0oo;
    }

    @Nullable
    public AnimatableFloat OooO0OO() {
        return OooOO0o;
    }

    public AnimatablePoint OooO0Oo() {
        return OooO0o;
    }

    public GradientType OooO0o() {
        return OooO0O0;
    }

    public AnimatableGradientColor OooO0o0() {
        return OooO0OO;
    }

    public ShapeStroke.LineJoinType OooO0oO() {
        return OooO;
    }

    public List<AnimatableFloat> OooO0oo() {
        return OooOO0O;
    }

    public String OooOO0() {
        return OooO00o;
    }

    public AnimatableInteger OooOO0O() {
        return OooO0Oo;
    }

    public AnimatablePoint OooOO0o() {
        return OooO0o0;
    }

    public boolean OooOOO() {
        return OooOOO0;
    }

    public AnimatableFloat OooOOO0() {
        return OooO0oO;
    }
}
