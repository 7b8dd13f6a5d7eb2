/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the bytes as Base64. The key's
 * UTF-8 bytes must be 16, 24 or 32 long and the IV's exactly 16, or init throws.
 */
package cn.daltaro.zldkj.zldadlibrary.http.httputil;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES/CBC/PKCS5Padding encryption of the ad calls' parameters, as Base64 text. */
public class AdAESUtil {

    public static String encode(String content, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
        byte[] encrypted = cipher.doFinal(content.getBytes(StandardCharsets.UTF_8));
        // NO_WRAP keeps the Base64 on one line, with no line breaks inside the form field.
        return Base64.encodeToString(encrypted, Base64.NO_WRAP);
    }
}
