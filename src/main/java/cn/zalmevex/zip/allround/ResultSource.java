/*
 * Lets an implementation hand out its results as a ValueStream of type T.
 */
package cn.zalmevex.zip.allround;

public interface ResultSource<T> {
    ValueStream<T> getSource();
}
