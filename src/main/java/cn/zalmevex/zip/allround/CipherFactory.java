/*
 * Builds block ciphers in one of six modes from a cipher's CipherParameters. create checks the
 * block size against the sizes the parameters allow, picks the mode class by name and checks that
 * the result is valid. createCipherByName first looks the parameters up in CipherRegistry by name.
 * getSupportedModes lists the same six mode names that create recognises.
 */
package cn.zalmevex.zip.allround;

import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

public class CipherFactory implements CryptoConstants {

  public static BlockCipher create(String mode, CipherParameters params,
      int blockSize) {
    boolean supported = false;
    // Stops at the first listed size equal to blockSize; an empty list leaves supported false and
    // throws.
    for (Iterator it = params.getBlockSizes(); it.hasNext();) {
      supported = (blockSize == ((Integer) it.next()).intValue());
      if (supported)
        break;
    }
    if (!supported)
      throw new IllegalArgumentException("cipherBlockSize");

    BlockCipherMode result = null;
    // Names match ignoring case but not surrounding spaces. An unrecognised mode returns null
    // rather than throwing, and a null mode throws NullPointerException here.
    if (mode.equalsIgnoreCase("ecb"))
      result = new EcbMode(params, blockSize);
    else if (mode.equalsIgnoreCase("ctr"))
      result = new CtrMode(params, blockSize);
    else if (mode.equalsIgnoreCase("icm"))
      result = new IcmMode(params, blockSize);
    else if (mode.equalsIgnoreCase("ofb"))
      result = new OfbMode(params, blockSize);
    else if (mode.equalsIgnoreCase("cbc"))
      result = new CbcMode(params, blockSize);
    else if (mode.equalsIgnoreCase("cfb"))
      result = new CfbMode(params, blockSize);

    if (result != null && !result.isValid())
      throw new InternalError(result.name());
    return result;
  }

  public static BlockCipher createCipherByName(String mode, String cipherName,
      int blockSize) {
    if (mode == null || cipherName == null)
      return null;
    mode = mode.trim();
    CipherParameters params = CipherRegistry.find(cipherName.trim());
    if (params == null)
      return null;
    return create(mode, params, blockSize);
  }

  public static final Set getSupportedModes() {
    HashSet modes = new HashSet();
    modes.add("ecb");
    modes.add("ctr");
    modes.add("icm");
    modes.add("ofb");
    modes.add("cbc");
    modes.add("cfb");
    return Collections.unmodifiableSet(modes);
  }
}
