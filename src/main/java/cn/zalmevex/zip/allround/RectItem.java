/*
 * Pairs a rectangle with an integer order. Rectangles can be clipped to a page or size, mapped
 * through a point transform, and sorted with the highest order first. Each operation returns a new
 * item with the same order and leaves the original rectangle untouched.
 */
package cn.zalmevex.zip.allround;

import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;

public class RectItem implements Comparable<RectItem> {

    public static final int UNIT_SCALE = 1000;

    public final RectF bounds;
    public final int order;

    public RectItem(@NonNull RectF bounds, int order) {
        // The rectangle is stored by reference, so later changes to the passed RectF show through
        // this item.
        this.bounds = bounds;
        this.order = order;
    }

    @NonNull
    public RectItem intersect(@NonNull RectF pageRect) {
        RectF rect = new RectF();
        // Takes the larger left and top and the smaller right and bottom. With no overlap the
        // result is inverted, for example left 50 and right 20, and this is not checked.
        rect.set(Math.max(pageRect.left, bounds.left), Math.max(pageRect.top, bounds.top), Math.min(pageRect.right, bounds.right), Math.min(pageRect.bottom, bounds.bottom));
        return new RectItem(rect, order);
    }

    @NonNull
    public RectItem intersectSize(@NonNull Dimension size) {
        return intersect(new RectF(0, 0, size.getWidth(), size.getHeight()));
    }

    @Override
    public int compareTo(@NonNull RectItem another) {
        // Negating the comparison sorts in descending order: an item with order 5 compares as less
        // than one with order 3 and comes first.
        return -Integer.valueOf(order).compareTo(another.order);
    }

    @NonNull
    public RectItem transform(@NonNull PointTransform displayMatrix) {
        // The starting edges are inverted extremes, so the first corner sets all four. After all
        // four corners are mapped, the result is their axis-aligned bounding box, which also
        // covers a rotated rectangle.
        RectF dstRect = new RectF(Float.MAX_VALUE, Float.MAX_VALUE, -Float.MAX_VALUE, -Float.MAX_VALUE);

        PointF srcPoint = new PointF();
        srcPoint.set(bounds.left, bounds.top);
        PointF transformedPoint = displayMatrix.transformPoint(srcPoint);
        expandToInclude(dstRect, transformedPoint);

        // the returned point is reused as the next source point
        transformedPoint.set(bounds.right, bounds.top);
        transformedPoint = displayMatrix.transformPoint(transformedPoint);
        expandToInclude(dstRect, transformedPoint);

        transformedPoint.set(bounds.right, bounds.bottom);
        transformedPoint = displayMatrix.transformPoint(transformedPoint);
        expandToInclude(dstRect, transformedPoint);

        transformedPoint.set(bounds.left, bounds.bottom);
        transformedPoint = displayMatrix.transformPoint(transformedPoint);
        expandToInclude(dstRect, transformedPoint);

        return new RectItem(dstRect, order);
    }

    public final void expandToInclude(@NonNull RectF rect, @NonNull PointF p) {
        rect.left = Math.min(rect.left, p.x);
        rect.top = Math.min(rect.top, p.y);
        rect.right = Math.max(rect.right, p.x);
        rect.bottom = Math.max(rect.bottom, p.y);
    }

}
