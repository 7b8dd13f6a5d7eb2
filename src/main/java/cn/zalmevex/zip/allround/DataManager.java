package cn.zalmevex.zip.allround;

import java.util.List;
import java.util.Map;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.BaseResponse;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.LoginAuditModelBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.LoginBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.CommonListBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.main.GetMarketingResultBean;
import cn.daltaro.zld.zip.zipcommonlib.core.http.api.Apis;
import io.reactivex.Observable;

/**
 * The server calls of the login popup: each adds the signed common parameters (package, version,
 * user, token, time, sign) to its own ones and answers the server's envelope as a stream. Streams
 * are cold: nothing is sent until subscribed.
 */
public class DataManager {
    private static volatile DataManager instance;

    public static DataManager getInstance() {
        if (instance == null) {
            synchronized (DataManager.class) {
                if (instance == null) {
                    instance = new DataManager();
                }
            }
        }
        return instance;
    }

    private Apis apis() {
        return ApiClient.getInstance().getApis();
    }

    private static Map<String, String> signed(Map<String, String> params) {
        return RequestSigner.sign(params);
    }

    /** The logged-in user's details (for the token and user id kept on the device). */
    public Observable<BaseResponse<UserDetailBean>> getUserDetail() {
        return apis().getUserDetail(signed(RequestSigner.getBaseParams()));
    }

    public Observable<BaseResponse<Object>> submitFeedback(String content, String contact) {
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("content", content == null ? "" : content);
        params.put("contact", contact == null ? "" : contact);
        return apis().addFeedback(signed(params));
    }

    /** WeChat ("2") or QQ ("1") login with the platform's profile; answers token and user id. */
    public Observable<BaseResponse<LoginBean>> thirdPartyLogin(String loginType, String nickName, String sex,
                                                             String iconUrl, String province, String city,
                                                             String openId, String unionId) {
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("login_type", loginType);
        params.put("nickname", nickName == null ? "" : nickName);
        params.put("sex", sex == null ? "" : sex);
        params.put("iconurl", iconUrl == null ? "" : iconUrl);
        params.put("province", province == null ? "" : province);
        params.put("city", city == null ? "" : city);
        params.put("openid", openId == null ? "" : openId);
        params.put("unionid", unionId == null ? "" : unionId);
        return apis().thirdPartyLogin(signed(params));
    }

    public Observable<BaseResponse<Object>> checkSession() {
        return apis().checkSession(signed(RequestSigner.getBaseParams()));
    }

    public Observable<BaseResponse<List<CommonListBean>>> getCommonList() {
        return apis().getCommonList(signed(RequestSigner.getBaseParams()));
    }

    public Observable<BaseResponse<GetMarketingResultBean>> getMarketingResult() {
        return apis().getMarketingResult(signed(RequestSigner.getBaseParams()));
    }

    /** Account login; answers the openid to log in with. */
    public Observable<BaseResponse<LoginAuditModelBean>> accountLogin(String loginName, String loginPwd) {
        Map<String, String> params = RequestSigner.getBaseParams();
        params.put("login_name", loginName);
        params.put("login_pwd", loginPwd);
        return apis().accountLogin(signed(params));
    }
}
