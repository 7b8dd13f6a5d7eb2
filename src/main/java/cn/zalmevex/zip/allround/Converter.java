/*
 * Converts a possibly null held value of type T into a possibly null R.
 */
package cn.zalmevex.zip.allround;

public interface Converter<T, R> {
  @Nullness
  R convert(@Nullness ValueHolder<T> source);
}
