/*
 * Implements one side of a TLS key exchange selected by an algorithm code.
 * processServerCertificate either takes the peer key straight from the certificate when there is
 * no signer or has the signer vet the certificate, and parseServerKeyExchange reads a key only
 * when none was set that way. Stored client credentials or a generated ephemeral key then decide
 * how generatePremasterSecret produces the secret, so processClientCredentials or
 * generateKeyExchange must run first. Failures surface as TlsFatalAlert with standard TLS alert
 * codes.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.util.Vector;

import org.bouncycastle.crypto.tls.TlsFatalAlert;

public class TlsKeyExchange extends AbstractKeyExchange {
    public EphemeralKey ephemeralKey;
    public KeyParameters keyParameters;
    public RsaCredentials rsaKeyExchange;
    public RsaPublicKey publicKey;
    public ServerCertificate serverCertificate;
    public TlsSigner signer;

    public TlsKeyExchange(int algorithm, Vector supportedSignatures, KeyParameters keyParameters) {
        super(algorithm, supportedSignatures);
        // Codes 7 and 9 run without a signer; any code other than 3, 5, 7 or 9 is rejected.
        switch (algorithm) {
            case 3:
                this.signer = new DssSigner();
                break;
            case 5:
                this.signer = new RsaSigner();
                break;
            case 7:
            case 9:
                this.signer = null;
                break;
            default:
                throw new IllegalArgumentException("unsupported key exchange algorithm");
        }
        this.keyParameters = keyParameters;
    }

    @Override
    public void processExtensions(ExtensionMarker marker) {
        super.processExtensions(marker);
        if (this.signer != null) {
            this.signer.processExtensions(marker);
        }
    }

    @Override
    public void processCertificateRequest(CertificateMessage certificate) throws IOException {
    }

    @Override
    public void parseServerKeyExchange(InputStream in) throws IOException {
        // A key already taken from the certificate is kept, and nothing is read from the stream.
        if (this.publicKey == null) {
            BigInteger modulus = KeyExchangeUtils.readBigInteger(in);
            this.publicKey = KeyExchangeUtils.checkPublicKey(new RsaPublicKey(modulus, this.keyParameters));
        }
    }

    @Override
    public void validateCurveTypes(CurveTypeList curveTypeList) throws IOException {
        short[] curveTypes = curveTypeList.getCurveTypes();
        // Only the values 1, 2, 3, 4 and 64 pass, an empty list passes too, and anything else
        // raises illegal_parameter (47).
        for (int i = 0; i < curveTypes.length; i++) {
            switch (curveTypes[i]) {
                case 1:
                case 2:
                case 3:
                case 4:
                case 64:
                    break;
                default:
                    throw new TlsFatalAlert((short) 47);
            }
        }
    }

    @Override
    public void processClientCredentials(ClientCredentials clientCredentials) throws IOException {
        // Anonymous credentials are accepted without storing anything; null or any other type
        // raises internal_error (80).
        if (clientCredentials instanceof RsaCredentials) {
            this.rsaKeyExchange = (RsaCredentials) clientCredentials;
        } else if (!(clientCredentials instanceof AnonymousCredentials)) {
            throw new TlsFatalAlert((short) 80);
        }
    }

    @Override
    public void generateKeyExchange(OutputStream out) throws IOException {
        // With client RSA credentials present no ephemeral key is made, which steers
        // generatePremasterSecret to the credential path.
        if (this.rsaKeyExchange == null) {
            this.ephemeralKey = KeyExchangeUtils.generateEphemeralKey(this.context.getSecureRandom(), this.keyParameters, out);
        }
    }

    @Override
    public boolean requiresServerCertificate() {
        return this.keyExchangeAlgorithm == 3 || this.keyExchangeAlgorithm == 5 || this.keyExchangeAlgorithm == 11;
    }

    @Override
    public void skipClientCredentials() throws IOException {
        // Always fails with unexpected_message (10).
        throw new TlsFatalAlert((short) 10);
    }

    @Override
    public byte[] generatePremasterSecret() throws IOException {
        // Credentials take priority over an ephemeral key; with neither, internal_error (80) is
        // raised.
        if (this.rsaKeyExchange != null) {
            return this.rsaKeyExchange.decryptPremaster(this.publicKey);
        }
        if (this.ephemeralKey != null) {
            return KeyExchangeUtils.encryptPremaster(this.publicKey, this.ephemeralKey);
        }
        throw new TlsFatalAlert((short) 80);
    }

    @Override
    public void processServerCertificate(CertificateMessage certificate) throws IOException {
        int keyUsage;
        // An empty chain raises bad_certificate (42); only the first entry is examined.
        if (certificate.isEmpty()) {
            throw new TlsFatalAlert((short) 42);
        }
        KeyReader serverEntry = certificate.getEntry(0);
        CertificateStructure structure = serverEntry.getCertificate();
        try {
            this.serverCertificate = CertificateLoader.load(structure);
        } catch (RuntimeException x) {
            // Any runtime failure while loading becomes unsupported_certificate (43).
            throw new TlsFatalAlert((short) 43, x);
        }
        if (this.signer == null) {
            try {
                // Without a signer the certificate itself must be an RsaPublicKey; a failed cast
                // raises certificate_unknown (46), and its parameters must also pass
                // validateKeyParameters.
                this.publicKey = KeyExchangeUtils.checkPublicKey((RsaPublicKey) this.serverCertificate);
                this.keyParameters = validateKeyParameters(this.publicKey.getParameters());
                // KeyUsageChecker checks the entry against this mask: 8 on this path, 128 when a
                // signer accepted the certificate.
                keyUsage = 8;
            } catch (ClassCastException x) {
                throw new TlsFatalAlert((short) 46, x);
            }
        } else if (this.signer.validatesCertificate(this.serverCertificate)) {
            keyUsage = 128;
        } else {
            throw new TlsFatalAlert((short) 46);
        }
        KeyUsageChecker.checkKeyUsage(serverEntry, keyUsage);
        super.processServerCertificate(certificate);
    }

    public KeyParameters validateKeyParameters(KeyParameters keyParameters) throws IOException {
        BigInteger modulus = keyParameters.getModulus();
        // Example: a 1023-bit modulus raises insufficient_security (71), while a 1024-bit one goes
        // on to validateKey.
        if (modulus.bitLength() < getMinimumKeyBits()) {
            throw new TlsFatalAlert((short) 71);
        }
        return KeyExchangeUtils.validateKey(keyParameters);
    }

    /**
     * Public and non-final, so a subclass can raise the 1024-bit floor.
     */
    public int getMinimumKeyBits() {
        return 1024;
    }
}
