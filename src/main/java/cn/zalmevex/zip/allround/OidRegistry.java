/*
 * Collects object identifiers as shared constants, each derived from the root arc through branch
 * with a dotted suffix. The constants are static and initialised in declaration order, so
 * algorithms must be defined before the identifiers that branch from it.
 */
package cn.zalmevex.zip.allround;

/**
 * Object identifiers below the 1.2.643.7 arc.
 */
public interface OidRegistry
{
  public static final ObjectIdentifier root               = new ObjectIdentifier("1.2.643.7");

  /**
   * Every identifier below this one branches from algorithms rather than root, so changing this
   * suffix shifts all of them.
   */
  public static final ObjectIdentifier algorithms         = root.branch("1");
  public static final ObjectIdentifier cryptoAlgorithm    = algorithms.branch("1.2.2");

  public static final ObjectIdentifier signAlgorithm      = algorithms.branch("1.2.3");
  public static final ObjectIdentifier encryptAlgorithm   = algorithms.branch("1.4.1");
  public static final ObjectIdentifier hashAlgorithm      = algorithms.branch("1.4.2");
  public static final ObjectIdentifier keyType            = algorithms.branch("2.1.1.1");
  public static final ObjectIdentifier curveParam         = algorithms.branch("2.1.2.1");
  public static final ObjectIdentifier digestParam        = algorithms.branch("2.1.2.2");
  public static final ObjectIdentifier signatureParam     = algorithms.branch("2.1.2.3");
  public static final ObjectIdentifier extensionParam     = algorithms.branch("2.5.1.1");
}
