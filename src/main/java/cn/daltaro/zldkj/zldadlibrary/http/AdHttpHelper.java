package cn.daltaro.zldkj.zldadlibrary.http;

import cn.daltaro.zldkj.zldadlibrary.db.bean.AdDistributionRuleBean;
import cn.daltaro.zldkj.zldadlibrary.http.bean.AdBaseResponse;
import cn.daltaro.zldkj.zldadlibrary.http.bean.VideoInfoBean;
import io.reactivex.Observable;

import java.util.List;

/**
 * Description:
 * 请求接口
 */

public interface AdHttpHelper {
    /**
     * 获取广告分发json规则
     * @return
     */
    Observable<AdBaseResponse<AdDistributionRuleBean>> getAdDistributionRule(String versionName);


    /**
     * 获取激励视频列表
     * @return
     */
    Observable<AdBaseResponse<List<VideoInfoBean>>> videoList(String versionName);
}
