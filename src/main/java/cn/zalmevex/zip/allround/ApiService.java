package cn.zalmevex.zip.allround;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodsDetailForeverBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;
import io.reactivex.Observable;

/**
 * The server calls of the main screens. Config answers come whole; the others are unwrapped, so a
 * status other than 1 arrives as an error.
 */
public class ApiService {

    public static Observable<SoftUpdateBean> getSoftUpdate() {
        return ApiClient.getInstance().getApis()
                .getSoftUpdate(RequestSigner.sign(RequestSigner.getBaseParams()))
                .compose(RxTransformers.handleResult());
    }

    public static Observable<BaseResponse> getConfig(String key) {
        return ApiClient.getInstance().getApis().getConfig(key).map(response -> (BaseResponse) response);
    }

    public static Observable<GoodsDetailForeverBean> goodsDetailMarketing(String goodsId) {
        return ApiClient.getInstance().getApis().goodsDetailMarketing(goodsId)
                .compose(RxTransformers.handleResult());
    }
}
