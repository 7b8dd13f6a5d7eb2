package cn.daltaro.zldkj.zldadlibrary.http.api;

import cn.daltaro.zldkj.zldadlibrary.db.bean.AdDistributionRuleBean;
import cn.daltaro.zldkj.zldadlibrary.http.bean.AdBaseResponse;
import cn.daltaro.zldkj.zldadlibrary.http.bean.VideoInfoBean;

import java.util.List;

import io.reactivex.Observable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The ad calls of the app server. Each sends the AES-encrypted common parameters (AdHttpHelperImpl
 * .getCommonParams) as "data".
 */
public interface AdApis {

    /** Which ad platform serves which ad location, for this app version. */
    @FormUrlEncoded
    @POST("api/ad/getAdDistributionRule")
    Observable<AdBaseResponse<AdDistributionRuleBean>> getAdDistributionRule(@Field("data") String data,
                                                                             @Field("version_name") String versionName);

    /** The reward videos of a type. */
    @FormUrlEncoded
    @POST("api/ad/videoList")
    Observable<AdBaseResponse<List<VideoInfoBean>>> videoList(@Field("data") String data, @Field("type") String type);
}
