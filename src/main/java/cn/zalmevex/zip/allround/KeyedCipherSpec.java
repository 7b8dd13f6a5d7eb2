/*
 * Carries a key, an iteration count, a salt and an encrypted key, passing all four unchanged to
 * CryptoParams.
 */
package cn.zalmevex.zip.allround;

public class KeyedCipherSpec extends CryptoParams {

  public KeyedCipherSpec(CipherKey key, int iterations, byte[] salt, byte[] encryptedKey) {
    super(key, iterations, salt, encryptedKey);
  }
}
