/*
 * Contract for replacing a given nested Executor with another Executor.
 */
package cn.zalmevex.zip.allround;

import java.util.concurrent.Executor;

public interface ExecutorWrapper {

    Executor wrapExecutor(Executor nested);
}
