/*
 * Specializes ImageTarget for Drawable values on an ImageView; transform returns each drawable as
 * is, so no conversion happens.
 */
package cn.zalmevex.zip.allround;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class DrawableImageTarget extends ImageTarget<Drawable> {
    public DrawableImageTarget(ImageView imageView) {
        super(imageView);
    }

    @Override
    public Drawable transform(Drawable drawable) {
        return drawable;
    }

    @Deprecated
    public DrawableImageTarget(ImageView imageView, boolean flag) {
        super(imageView, flag);
    }
}
