/*
 * Base for signer credentials whose getSignatureAlgorithm always throws IllegalStateException, so
 * a subclass must override it to return an algorithm.
 */
package cn.zalmevex.zip.allround;

public abstract class AbstractSignerCredentials extends CredentialsBase
        implements SignerCredentials
{
    @Override
    public SignatureAlgorithm getSignatureAlgorithm()
    {
        throw new IllegalStateException("TlsSignerCredentials implementation does not support (D)TLS 1.2+");
    }
}
