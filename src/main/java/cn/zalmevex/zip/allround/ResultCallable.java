/*
 * A Callable whose call() is redeclared without a checked exception.
 */
package cn.zalmevex.zip.allround;

import java.util.concurrent.Callable;

public interface ResultCallable<T> extends Callable<T> {
    @Override
    T call();
}
