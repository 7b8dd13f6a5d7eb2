package cn.zalmevex.zip.allround;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Common request parameters and their signature: the parameters sorted by name, joined as
 * "k1=v1&k2=v2" plus "&key=" and the app key, MD5 in lower-case hex, sent as "sign".
 */
public class RequestSigner {
    public static final String APP_KEY = "cn.zalmevex.zip.allround";

    /** Package, version, user and time; the caller adds its own parameters. */
    public static Map<String, String> getBaseParams() {
        Map<String, String> params = new HashMap<>();
        params.put("package_name", AppContext.get().getPackageName());
        params.put("version", AppVersionHelper.getVersionName());
        params.put("user_id", (String) PreferenceUtils.get("user_id", ""));
        params.put("token", (String) PreferenceUtils.get("token", ""));
        params.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    /** The parameters with "sign" added. */
    public static Map<String, String> sign(Map<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if ("sign".equals(entry.getKey())) {
                continue;
            }
            text.append(entry.getKey()).append('=').append(entry.getValue() == null ? "" : entry.getValue()).append('&');
        }
        text.append("key=").append(APP_KEY);
        params.put("sign", md5(text.toString()));
        return params;
    }

    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
