package cn.zalmevex.zip.allround;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** Symmetric decryption of Base64 text (the ad server's encrypted answers). */
public class CryptoHelper {

    /**
     * Decrypts data, the Base64 text of the cipher bytes, with the key and IV under the given
     * transformation (e.g. "AES/CBC/PKCS5PADDING"); the algorithm is its first part.
     */
    public static byte[] decrypt(byte[] data, byte[] key, String transformation, byte[] iv) throws Exception {
        Cipher cipher = Cipher.getInstance(transformation);
        String algorithm = transformation.split("/")[0];
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
        return cipher.doFinal(Base64.decode(data, Base64.DEFAULT));
    }
}
