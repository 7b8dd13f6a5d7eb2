package cn.daltaro.zld.zip.zipcommonlib.core.http.api;

import java.util.Map;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodsDetailForeverBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.AddUserAppNumBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.SoftUpdateBean;
import io.reactivex.Observable;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Retrofit interface of the app server. Parameters are the signed common parameters plus the
 * request's own ones.
 */
public interface Apis {

    /**
     * Grants free uses of the given type (type 4: after a praise) and returns the new counts.
     */
    @FormUrlEncoded
    @POST("api/user/addUserAppNum")
    Observable<BaseResponse<AddUserAppNumBean>> addUserAppNum(@FieldMap Map<String, String> params);

    /** One config entry by key; data is the entry's JSON value. */
    @GET("api/config/get")
    Observable<BaseResponse<Object>> getConfig(@Query("key") String key);

    /** The newest version of the app for this version and channel. */
    @FormUrlEncoded
    @POST("api/app/softUpdate")
    Observable<BaseResponse<SoftUpdateBean>> getSoftUpdate(@FieldMap Map<String, String> params);

    /** The marketing offer of one goods (the permanent VIP coupon of the home page). */
    @GET("api/goods/detailMarketing")
    Observable<BaseResponse<GoodsDetailForeverBean>> goodsDetailMarketing(@Query("goods_id") String goodsId);
}
