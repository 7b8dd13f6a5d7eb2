/*
 * Process-wide facade for the ad network calls. The first getInstance builds an AdHttpHelperImpl
 * around the AdApis from AdHttpManager. Both request methods forward their argument to that helper
 * unchanged and return its Observable.
 */
package cn.daltaro.zldkj.zldadlibrary.http;

import cn.daltaro.zldkj.zldadlibrary.db.bean.AdDistributionRuleBean;
import cn.daltaro.zldkj.zldadlibrary.http.bean.AdBaseResponse;
import cn.daltaro.zldkj.zldadlibrary.http.bean.VideoInfoBean;
import io.reactivex.Observable;

import java.util.List;

/**
 * Description:请求数据管理中心类，所有模块的网络请求都统一调用该类进行相关的操作
 */

public class AdDataManager implements AdHttpHelper{

    private static AdDataManager instance;
    private AdHttpHelper mHttpHelper;

    /**
     * 创建时初始化http请求类
     * @param httpHelper
     */
    private AdDataManager(AdHttpHelper httpHelper) {
        mHttpHelper = httpHelper;
    }


    public static AdDataManager getInstance() {
        // Creation runs under the class lock, so concurrent first calls share one instance. The
        // AdApis, and the base URL it was built with, are fixed at that first call.
        synchronized (AdDataManager.class) {
            synchronized (AdDataManager.class) {
                if (instance == null) {
                    instance = new AdDataManager(httpHelperProvider());
                }
            }
            return instance;
        }
    }

    /**
     * 提供http请求的具体实现类，和injection没有任何关系
     * @return
     */
    private static AdHttpHelper httpHelperProvider(){
        // Needs AdHttpManager, and so ZldADInitializer's app and ZldApiConfig, to be ready first,
        // because provideApi reads the API URL from the config at this point.
        AdHttpHelperImpl httpHelper = new AdHttpHelperImpl(AdHttpManager.getInstance().provideApi());
        return httpHelper;
    }

    @Override
    public Observable<AdBaseResponse<AdDistributionRuleBean>> getAdDistributionRule(String versionName) {
        return mHttpHelper.getAdDistributionRule(versionName);
    }

    @Override
    public Observable<AdBaseResponse<List<VideoInfoBean>>> videoList(String versionName) {
        return mHttpHelper.videoList(versionName);
    }
}
