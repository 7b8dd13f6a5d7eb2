package cn.zalmevex.zip.allround;

import android.content.Context;
import android.content.SharedPreferences;

import cn.daltaro.zld.zip.zipcommonlib.core.bean.auth.UserDetailBean;
import cn.daltaro.zld.zip.zipcommonlib.core.bean.other.AddUserAppNumBean;

/**
 * The signed-in user's data in its own SharedPreferences file: token, user id, nickname, avatar
 * (iocn_url), VIP flag and end time (vip_end_time, seconds).
 */
public class PreferenceUtils {
    public static final String FILE_NAME = "user_data";

    public static SharedPreferences prefs() {
        return AppContext.get().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    /** The stored value in the type of the default. */
    public static Object get(String key, Object defaultValue) {
        return SpHelper.convert(prefs().getAll().get(key), defaultValue);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void saveUserDetail(UserDetailBean user) {
        if (user == null) {
            return;
        }
        SharedPreferences.Editor editor = prefs().edit();
        if (user.getUser_id() != null) {
            editor.putString("user_id", user.getUser_id());
        }
        editor.putString("nickname", user.getNickname() == null ? "" : user.getNickname());
        editor.putString("iocn_url", user.getIocn_url() == null ? "" : user.getIocn_url());
        editor.putInt("is_vip", user.getIs_vip());
        editor.putLong("vip_end_time", user.getVip_end_time());
        editor.apply();
    }

    /** The free zip/unzip counts the server granted (read by the "my" page from SpHelper). */
    public static void saveUserAppNum(AddUserAppNumBean appNum) {
        if (appNum == null) {
            return;
        }
        SpHelper.put("free_compress_zip_num", appNum.getFree_compress_zip_num());
        SpHelper.put("free_uncompress_zip_num", appNum.getFree_uncompress_zip_num());
    }
}
