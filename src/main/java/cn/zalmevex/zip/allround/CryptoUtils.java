/*
 * Builds and reads a self-contained encrypted string. encryptMessage draws a random 32-character
 * key and 16-character IV through randomHex and getSecureRandom, encrypts with MessageCipher using
 * the IV and the half-swapped key, and prepends a "3" marker, the key and the IV to the cipher
 * text. decryptMessage cuts the same fixed offsets back out and swaps the key halves again before
 * calling MessageCipher.decrypt. encryptJson wraps the result in a JSON object whose cypher field
 * records 3 or 0.
 */
package cn.zalmevex.zip.allround;

import android.os.Build;
import android.text.TextUtils;

import java.security.SecureRandom;
import java.util.Random;

import org.json.JSONObject;

public class CryptoUtils {

    /**
     * Sixteen random bytes are requested. The length check keeps only a 32-character result, the
     * key length that decryptMessage reads at offsets 1 to 33; any other length, or a null from
     * randomHex, gives null.
     */
    public static String generateKey() {
        String key = randomHex(16);
        return key == null || key.length() != 32 ? null : key;
    }

    /**
     * Any failure while drawing or encoding the bytes returns null instead of throwing, so callers
     * must handle null.
     */
    public static String randomHex(int nbytes) {
        Random random = getSecureRandom();
        try {
            byte[] bs = new byte[nbytes];
            random.nextBytes(bs);
            return HexEncoder.encode(bs);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Encrypts the message with a freshly generated key and IV.
     * @param message   The message to be encrypted.
     * @return  "3" followed by the key, the IV and the encrypted message; an empty message is returned as is.
     */
    public static String encryptMessage(String message) {
        if (TextUtils.isEmpty(message)) return message;
        String shortKey = generateKey();
        String shortKeyRotate = rotateHalves(shortKey, 32); // The cipher key is the generated key with its two halves swapped
        String iv = generateIv();
        String message_encrypted = shortKeyRotate == null ? null : iv == null ? null : MessageCipher.encrypt(message, iv, shortKeyRotate);
        return "3" + shortKey + iv + message_encrypted;
    }

    /**
     * Example: "abcd" with originalSize 4 gives halfSize 2 and returns "cd" + "ab" = "cdab".
     * Swapping twice restores the input, which is how decryptMessage recovers the cipher key. A
     * null input, or one whose length differs from originalSize, gives null.
     */
    public static String rotateHalves(String s, int originalSize) {
        if (s == null) return null;
        if (s.length() != originalSize) return null;
        int halfSize = s.length() / 2;
        String sub1 = s.substring(halfSize, originalSize);
        String sub2 = s.substring(0, halfSize);
        return sub1 + sub2;
    }
    /**
     * Eight random bytes; only a 16-character result is kept, matching the IV slice at offsets 33
     * to 49 in decryptMessage.
     */
    public static String generateIv() {
        String key = randomHex(8);
        return key == null ? null : key.length() != 16 ? null : key;
    }

    /**
     * Never returns null: a null input gives an empty object. If encryption yields an empty
     * string, or anything throws, the plain JSON text is stored with cypher 0.
     */
    public static JSONObject encryptJson(JSONObject jsonObject) {
        JSONObject result = new JSONObject();
        if(jsonObject == null) return result;
        try {
            String message = encryptMessage(jsonObject.toString());
            if(!TextUtils.isEmpty(message)) {
                result.put("message", message);
                result.put("cypher", 3);
            }
            else {
                result.put("message", jsonObject.toString());
                result.put("cypher", 0);
            }
        } catch (Throwable ignore) {
            try {
                result.put("message", jsonObject.toString());
                result.put("cypher", 0);
            } catch (Throwable t) {}
        }
        return result;
    }

    public static String decryptMessage(String message) {
        // 49 is one marker character plus 32 key and 16 IV characters. Shorter or empty input is
        // returned unchanged, and the marker character itself is not checked.
        if (!TextUtils.isEmpty(message) && message.length() >= 49) {
            String shortKeyRotate = rotateHalves(message.substring(1, 33), 32);
            String iv = message.substring(33, 49);
            String message_encrypted = message.substring(49);
            if (iv != null && shortKeyRotate != null) {
                message = MessageCipher.decrypt(message_encrypted, iv, shortKeyRotate);
            }
        }
        return message;
    }

    /**
     * getInstanceStrong is used only from API 26. If it throws, a default SecureRandom is returned
     * instead.
     */
    public static SecureRandom getSecureRandom() {
        if (Build.VERSION.SDK_INT >= 26) {
            try {
                return SecureRandom.getInstanceStrong();
            } catch (Throwable ignore) {}
        }
        return new SecureRandom();
    }

}
