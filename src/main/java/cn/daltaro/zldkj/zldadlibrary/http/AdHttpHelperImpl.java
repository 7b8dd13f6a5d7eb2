/*
 * Builds every ad request from app and device parameters collected in a sorted map. Their JSON is
 * AES-encrypted with the key and IV from ZldApiConfig, and the ciphertext goes to the AdApis
 * Retrofit service together with one caller string. getDecodeStr is the matching static decryption
 * for response text. A failure in either cipher step is printed and becomes an empty string or
 * null instead of being thrown.
 */
package cn.daltaro.zldkj.zldadlibrary.http;

import android.provider.Settings;

import cn.daltaro.zldkj.zldadlibrary.ZldADInitializer;
import cn.daltaro.zldkj.zldadlibrary.ZldApiConfig;
import cn.daltaro.zldkj.zldadlibrary.db.bean.AdDistributionRuleBean;
import cn.daltaro.zldkj.zldadlibrary.http.api.AdApis;
import cn.daltaro.zldkj.zldadlibrary.http.bean.AdBaseResponse;
import cn.daltaro.zldkj.zldadlibrary.http.bean.VideoInfoBean;
import cn.daltaro.zldkj.zldadlibrary.http.httputil.AdAESUtil;
import cn.zalmevex.zip.allround.PathJoiner;
import io.reactivex.Observable;
import cn.zalmevex.zip.allround.CryptoHelper;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.Utils;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Description:
 * 网络请求实现类
 */

public class AdHttpHelperImpl implements AdHttpHelper {
    private AdApis apis;
    private final static String pageSize = "15";

    public AdHttpHelperImpl(AdApis apis) {
        this.apis = apis;
    }

    /**
     * 获取请求应用公共参数
     * @return
     */
    public static Map getCommonParams(){
        // A TreeMap keeps its keys sorted, so the map always iterates as channel, equipment_id,
        // package_name, platform, version, whatever the insertion order.
        Map<String, String> map = new TreeMap<>();
        map.put("package_name", ZldADInitializer.getApp().getPackageName());
        map.put("platform", "android");
        map.put("channel", ZldApiConfig.getInstance().getZldApiDefChannel());
        map.put("version", AppUtils.getAppVersionName());
        map.put("equipment_id", getFnAndroidID());
        return map;
    }

    /**
     *
     * 解密
     * @param content 解密的内同
     * @return
     */
    public static String getDecodeStr(String content){
        String json_str = "";
        try {
            // Uses the raw bytes of content, key and IV with AES/CBC/PKCS5PADDING. Any exception,
            // for instance from a bad key, IV or padding, leaves json_str as the empty string.
            byte[] mEncrypt = CryptoHelper.decrypt(content.getBytes(), ZldADInitializer.getZldApiConfig().getZldApiKey().getBytes(), "AES/CBC/PKCS5PADDING", ZldADInitializer.getZldApiConfig().getZldApiIv().getBytes());

            json_str = new String(mEncrypt, "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json_str;
    }



    /**
     * 获取加密后的字符串
     * @param param_map
     * @return
     */
    public static String getEncryptAESStr(Map<String, String> param_map){
        String message = PathJoiner.toJson(param_map);
        new StringBuilder().append("param_json: ").append(message);
        String s = null;
        try {
            // On any exception s stays null, and the request methods below still pass that null on
            // to the API.
            s = AdAESUtil.encode(message, ZldApiConfig.getInstance().getZldApiKey(), ZldApiConfig.getInstance().getZldApiIv());
            new StringBuilder().append("param_json: ").append(ZldApiConfig.getInstance().getZldApiKey());
            new StringBuilder().append("param_json: ").append(ZldApiConfig.getInstance().getZldApiIv());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return s;
    }


    /**
     * 获取Android Id
     * @return
     */
    public static String getFnAndroidID() {
        String fnAndroidID = Settings.Secure.getString(Utils.getApp().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ID, or one equal to this fixed string, is reported as the empty string, so
        // equipment_id is never null.
        if ("9774d56d682e549c".equals(fnAndroidID) || fnAndroidID == null) {
            fnAndroidID = "";
        }
        return fnAndroidID;
    }





    @Override
    public Observable<AdBaseResponse<AdDistributionRuleBean>> getAdDistributionRule(String versionName) {
        // A fresh parameter map and ciphertext are built on every call, so a changed channel in
        // ZldApiConfig shows up in the next request.
        Map commonParams = getCommonParams();
        String testEncryptStr = getEncryptAESStr(commonParams);
        return apis.getAdDistributionRule(testEncryptStr, versionName);
    }

    @Override
    public Observable<AdBaseResponse<List<VideoInfoBean>>> videoList(String type) {

        Map commonParams = getCommonParams();
        String testEncryptStr = getEncryptAESStr(commonParams);
        return apis.videoList(testEncryptStr, type);
    }
}
