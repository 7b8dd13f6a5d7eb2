package cn.zalmevex.zip.allround;

import io.reactivex.ObservableSource;

/**
 * SourceProvider 接口用于提供数据源。
 *
 * @param <T> 数据源的类型
 */
public interface SourceProvider<T> {
    /**
     * 获取数据源。
     *
     * @return 返回一个 UpstreamSource<T> 类型的数据源
     */
    ObservableSource<T> source();
}
