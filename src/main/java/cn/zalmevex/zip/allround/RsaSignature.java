/*
 * Signs and verifies with RSA in PKCS#1 v1.5 style: the signer's digest is encoded by an EMSA
 * encoder to the modulus byte length and turned into an integer. Signing puts it through the
 * private-key operation; verifying runs the public-key operation on the signature and compares the
 * bytes. initSign or initVerify must come first and accept only RSA keys.
 */
package cn.zalmevex.zip.allround;

import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.util.Arrays;

/**
 * RSA签名/验签实现类
 *
 */
public class RsaSignature
        extends AbstractSigner
{

    public EmsaEncoder emsaEncoder;

    public RsaSignature()
    {
        // The no-argument form uses the digest name "sha-160".
        this("sha-160");
    }

    public RsaSignature(final String digestName)
    {
        super("rsa-pkcs1-v1.5", DigestNames.getOid(digestName));
        emsaEncoder = EmsaEncoder.create(digestName);
    }

    public RsaSignature(final RsaSignature toCopy)
    {
        this(toCopy.digest.name());
        this.publicKey = toCopy.publicKey;
        this.privateKey = toCopy.privateKey;
        // Clones of the digest and encoder replace the ones set up by the delegated constructor,
        // while the keys stay shared by reference.
        this.digest = (Digest) toCopy.digest.clone();
        this.emsaEncoder = (EmsaEncoder) toCopy.emsaEncoder.clone();
    }

    @Override
    public Object sign()
            throws IllegalStateException
    {
        // Modulus length in bytes, rounded up: a 2048-bit modulus gives (2048+7)/8 = 256, and a
        // 2049-bit one gives 257.
        final int modSize = (((RSAPrivateKey) this.privateKey).getModulus().bitLength() + 7) / 8;

        // Encode message digest into an octet string (EMSA-...)
        // including padding etc.
        final byte[] emsaEnc = this.emsaEncoder.encode(this.digest.digest(), modSize);
        // Convert octet string into a BigInteger (OS2IP)
        final BigInteger emsaData = new BigInteger(1, emsaEnc);

        // Perform RSA (decrypt) with private key: (m^d mod n) (RSADP)
        final BigInteger sigData = RsaCore.rsaPrivate(this.privateKey, emsaData);

        // Convert BigInteger into octet string (I2OSP)
        return RsaCore.toBytes(sigData, modSize);
    }


    @Override
    public void initSign(final PrivateKey priv)
            throws IllegalArgumentException
    {
        if (!(priv instanceof RSAPrivateKey))
        {
            throw new IllegalArgumentException();
        }
        this.privateKey = priv;
    }


    @Override
    public boolean verify(final Object signature)
            throws IllegalStateException
    {
        if (this.publicKey == null)
        {
            throw new IllegalStateException();
        }
        // Convert signature into BigInteger
        final byte[] sig = (byte[]) signature;
        final int modSize = (((RSAPublicKey) this.publicKey).getModulus().bitLength() + 7) / 8;

        // A signature whose length differs from the modulus byte length is rejected before any
        // arithmetic.
        if (sig.length != modSize)
        {
            return false;
        }

        final BigInteger sigData = new BigInteger(1, sig);

        // Perform RSA (encrypt) with public key: (s^e mod n) (RSAVP)
        byte[] emsaData = null;
        try
        {
            emsaData = RsaCore.toBytes(RsaCore.rsaPublic(this.publicKey, sigData), modSize);
        }
        catch (final IllegalArgumentException e)
        {
            // An IllegalArgumentException from the public operation or the conversion counts as a
            // failed verification, not an error.
            return false;
        }

        // Encode signature digest.
        final byte[] emsaEnc = this.emsaEncoder.encode(this.digest.digest(), modSize);

        // The expected encoding is rebuilt from the current digest and compared in full, so any
        // difference in padding or hash fails.
        return Arrays.equals(emsaData, emsaEnc);
    }


    @Override
    public void initVerify(final PublicKey pub)
            throws IllegalArgumentException
    {
        if (!(pub instanceof RSAPublicKey))
        {
            throw new IllegalArgumentException();
        }
        this.publicKey = pub;
    }


    @Override
    public Object clone()
    {
        return new RsaSignature(this);
    }
}
