package cn.daltaro.zld.zip.zipcommonlib.core.http.api;

import java.util.List;
import java.util.Map;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.LoginAuditModelBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.LoginBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.CommonListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetAdBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetMarketingResultBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.GoodListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.PurchaseHistoryBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.my.UserFeedbackListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.CallbackGetOrderDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.order.MakeOrderBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.HelpListPageBean;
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

    /** The home banners (type 2 web page, 3 jump URL, 4/6 VIP page). */
    @FormUrlEncoded
    @POST("api/ad/getAdList")
    Observable<BaseResponse<List<GetAdBean>>> getAdList(@FieldMap Map<String, String> params);

    /** The logged-in user's details (VIP flag and end time, nickname, avatar). */
    @FormUrlEncoded
    @POST("api/user/getUserDetail")
    Observable<BaseResponse<UserDetailBean>> getUserDetail(@FieldMap Map<String, String> params);

    /**
     * WeChat (login_type 2) or QQ (1) login with the platform's profile: nickname, sex, iconurl,
     * province, city, openid, unionid. Answers the session token and user id.
     */
    @FormUrlEncoded
    @POST("api/user/thirdPartyLogin")
    Observable<BaseResponse<LoginBean>> thirdPartyLogin(@FieldMap Map<String, String> params);

    /** Ends the session of the token sent. */
    @FormUrlEncoded
    @POST("api/user/logout")
    Observable<BaseResponse<Object>> logout(@FieldMap Map<String, String> params);

    /** Deletes the account of the token sent, with its VIP and data. */
    @FormUrlEncoded
    @POST("api/user/delUser")
    Observable<BaseResponse<Object>> delUser(@FieldMap Map<String, String> params);

    /** The VIP plans, privileges, questions and notices of the VIP page. */
    @FormUrlEncoded
    @POST("api/goods/getGoodsList")
    Observable<BaseResponse<GoodListBean>> getGoodsList(@FieldMap Map<String, String> params);

    /** Recent purchases of other users, for the VIP page's ticker. */
    @FormUrlEncoded
    @POST("api/goods/purchaseHistory")
    Observable<BaseResponse<List<PurchaseHistoryBean>>> getPurchaseHistory(@FieldMap Map<String, String> params);

    /**
     * Creates an order for goods_id paid through pay_channel (1 WeChat, 2 Alipay, 6/7/10 H5,
     * 9 WeChat mini program).
     */
    @FormUrlEncoded
    @POST("api/order/makeOrder")
    Observable<BaseResponse<MakeOrderBean>> makeOrder(@FieldMap Map<String, String> params);

    /** The state of the order order_sn (pay_status 1 = paid). */
    @FormUrlEncoded
    @POST("api/order/getOrderDetail")
    Observable<BaseResponse<CallbackGetOrderDetailBean>> getOrderDetail(@FieldMap Map<String, String> params);

    /** Common questions of the customer-service page (title, HTML content). */
    @FormUrlEncoded
    @POST("api/help/customerServiceProblem")
    Observable<BaseResponse<List<HelpListPageBean>>> getCustomerServiceProblems(@FieldMap Map<String, String> params);

    /** Sends the user's feedback: content and contact (may be empty). */
    @FormUrlEncoded
    @POST("api/feedback/addFeedback")
    Observable<BaseResponse<Object>> addFeedback(@FieldMap Map<String, String> params);

    /** Checks that the session token sent is still valid (status 1); nothing in data. */
    @FormUrlEncoded
    @POST("api/user/checkSession")
    Observable<BaseResponse<Object>> checkSession(@FieldMap Map<String, String> params);

    /** The app's key/value settings for this user (kept on the device by key). */
    @FormUrlEncoded
    @POST("api/config/getCommonList")
    Observable<BaseResponse<List<CommonListBean>>> getCommonList(@FieldMap Map<String, String> params);

    /** Whether the user has already praised the app (is_praise 2 = praised). */
    @FormUrlEncoded
    @POST("api/user/getMarketingResult")
    Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult(@FieldMap Map<String, String> params);

    /**
     * Account login (audit accounts) with login_name and login_pwd; answers the openid that then
     * logs in through thirdPartyLogin.
     */
    @FormUrlEncoded
    @POST("api/user/accountLogin")
    Observable<BaseResponse<LoginAuditModelBean>> accountLogin(@FieldMap Map<String, String> params);

    /**
     * One page (page from 1, limit rows, newest first) of the feedback this user sent, with the
     * replies (status 2 = replied).
     */
    @FormUrlEncoded
    @POST("api/feedback/getUserFeedbackList")
    Observable<BaseResponse<List<UserFeedbackListBean>>> getUserFeedbackList(@FieldMap Map<String, String> params);
}
