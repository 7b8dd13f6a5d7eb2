package cn.zalmevex.zip.allround;

import java.util.ArrayList;

/**
 * Reports the outcome of a list load: the data or a cancellation.
 */
public interface ListCallback<T> {
    /**
     * 加载列表结果回调
     *
     * @param datas 列表数据
     */
    void onSuccess(ArrayList<T> datas);

    /**
     * 取消加载列表
     */
    void onCancel();
}
