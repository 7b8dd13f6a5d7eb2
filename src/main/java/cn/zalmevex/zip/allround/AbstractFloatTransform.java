/*
 * Declares a transform that subclasses apply across three float arrays together.
 */
package cn.zalmevex.zip.allround;

public abstract class AbstractFloatTransform extends BaseTransform {
    public abstract void transform(float[] first, float[] second, float[] third);
}
