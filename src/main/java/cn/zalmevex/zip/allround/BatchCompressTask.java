/*
 * Abstract base for compression jobs run as a Callable that yields a BatchCompressResult;
 * subclasses supply call() and read the options and enabled flag set at construction.
 */
package cn.zalmevex.zip.allround;

import com.zxy.tiny.Tiny;
import com.zxy.tiny.common.BatchCompressResult;

import java.util.concurrent.Callable;

/**
 * 批量压缩任务抽象类
 * 实现Callable接口，用于异步执行图片批量压缩任务
 */
public abstract class BatchCompressTask implements Callable<BatchCompressResult> {
    public Tiny.OooO0OO options; // 压缩选项参数
    public boolean enabled;

    /**
     * 构造函数
     * @param options 压缩选项参数
     * @param enabled 开关标记
     */
    public BatchCompressTask(Tiny.OooO0OO options,boolean enabled) {
        this.options = options;
        this.enabled=enabled;
    }

}
