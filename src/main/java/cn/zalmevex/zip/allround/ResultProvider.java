package cn.zalmevex.zip.allround;

/**
 * The returned AbstractSource carries the same type parameter T.
 */
public interface ResultProvider<T> {
  public abstract AbstractSource<T> provide();
}
