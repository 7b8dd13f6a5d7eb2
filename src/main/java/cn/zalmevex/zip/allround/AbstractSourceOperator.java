/*
 * Wraps an upstream Source of T while acting as a source of R, and source() returns that upstream.
 */
package cn.zalmevex.zip.allround;

public abstract class AbstractSourceOperator<T, R> extends AbstractSource<R> implements SourceHolder<T> {
    public final Source<T> upstream;

    public AbstractSourceOperator(Source<T> upstream) {
        this.upstream = upstream;
    }

    @Override
    public final Source<T> source() {
        return this.upstream;
    }
}
