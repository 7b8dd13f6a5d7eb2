/*
 * Encrypts and decrypts TLS records with AEAD ciphers. The constructor derives a key block from
 * the connection context and splits it into client and server keys and fixed IVs. It picks the
 * read and write sides by whether the context is the server, then initialises both ciphers. Each
 * encryptRecord or decryptRecord call builds a per-record nonce from the fixed IV and the sequence
 * number in one of two nonce modes. It then re-initialises the cipher with that nonce and the 13
 * bytes from getAdditionalData, and checks the output length.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;

import org.bouncycastle.crypto.tls.AlertDescription;
import org.bouncycastle.crypto.tls.TlsFatalAlert;

public class AeadRecordCipher
    implements RecordCipher
{
    public int macLength;
    public ExtensionMarker context;
    public AeadCipher readCipher;
    public AeadCipher writeCipher;
    public byte[] readIv;
    public byte[] writeIv;
    /**
     * Either NONCE_RFC5288 or NONCE_RFC7905. Any other value is rejected in the constructor and in
     * each record call.
     */
    public int nonceMode;
    /**
     * Nonce bytes carried in each record ahead of the ciphertext: 8 in RFC 5288 mode and 0 in RFC
     * 7905 mode.
     */
    public int explicitNonceLength;

    /**
     * Nonce is a 4-byte fixed IV followed by an 8-byte explicit part that is sent in the record.
     */
    public static final int NONCE_RFC5288 = 1;
    /**
     * Nonce is a 12-byte fixed IV XORed with the sequence number, and nothing is sent in the
     * record.
     */
    public static final int NONCE_RFC7905 = 2;

    public AeadRecordCipher(ExtensionMarker context, AeadCipher encryptCipher, AeadCipher decryptCipher, int cipherKeySize, int macSize) throws IOException
    {
        this(context, encryptCipher, decryptCipher, cipherKeySize, macSize, NONCE_RFC5288);
    }

    public AeadRecordCipher(ExtensionMarker context, AeadCipher encryptCipher, AeadCipher decryptCipher, int cipherKeySize, int macSize, int nonceMode) throws IOException
    {
        // Fails with an internal_error alert, before any key material is derived, when
        // CipherUtils.isAeadCapable rejects the context.
        if (!CipherUtils.isAeadCapable(context))
        {
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }

        this.nonceMode = nonceMode;

        int fixed_iv_length;
        switch (nonceMode)
        {
        case NONCE_RFC5288:
            fixed_iv_length = 4;
            this.explicitNonceLength = 8;
            break;
        case NONCE_RFC7905:
            fixed_iv_length = 12;
            this.explicitNonceLength = 0;
            break;
        default:
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }

        this.context = context;
        this.macLength = macSize;

        // Key block layout: client key, server key, client IV, server IV.
        int key_block_size = (2 * cipherKeySize) + (2 * fixed_iv_length);

        // Block size example: 16-byte keys in RFC 5288 mode need 2*16 + 2*4 = 40 bytes, and
        // 32-byte keys in RFC 7905 mode need 2*32 + 2*12 = 88.
        byte[] key_block = CipherUtils.generateKeyMaterial(context, key_block_size);

        int offset = 0;

        CipherKey clientWriteKey = new CipherKey(key_block, offset, cipherKeySize);
        offset += cipherKeySize;
        CipherKey serverWriteKey = new CipherKey(key_block, offset, cipherKeySize);
        offset += cipherKeySize;

        byte[] client_write_iv = ByteArrayUtils.copyRange(key_block, offset, offset + fixed_iv_length);
        offset += fixed_iv_length;
        byte[] server_write_iv = ByteArrayUtils.copyRange(key_block, offset, offset + fixed_iv_length);
        offset += fixed_iv_length;

        // The offset after slicing must land exactly on the requested size, which guards the
        // slicing arithmetic above.
        if (offset != key_block_size)
        {
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }

        CipherKey decryptKey;
        // On the server, the cipher passed second writes and the first reads, and the IVs are
        // taken the other way round. The two key variables are swapped through decryptKey, so
        // below clientWriteKey holds the write-side key and serverWriteKey the read-side key.
        if (context.isServer())
        {
            this.writeCipher = decryptCipher;
            this.readCipher = encryptCipher;
            this.writeIv = server_write_iv;
            this.readIv = client_write_iv;
            decryptKey = clientWriteKey;
            clientWriteKey = serverWriteKey;
            serverWriteKey = decryptKey;
        }
        else
        {
            this.writeCipher = encryptCipher;
            this.readCipher = decryptCipher;
            this.writeIv = client_write_iv;
            this.readIv = server_write_iv;
        }

        // The nonce is zero-filled at its full length, 12 bytes in either mode, and each record
        // call re-initialises the ciphers with that record's nonce. The tag length is given in
        // bits, so a 16-byte MAC gives 128.
        byte[] dummyNonce = new byte[fixed_iv_length + explicitNonceLength];

        int macSizeBits = 8 * macSize;
        this.writeCipher.init(true, new CryptoParams(clientWriteKey, macSizeBits, dummyNonce));
        this.readCipher.init(false, new CryptoParams(serverWriteKey, macSizeBits, dummyNonce));
    }

    @Override
    public int getPlaintextLimit(int ciphertextLimit)
    {
        // Room left for plaintext after the tag and the explicit nonce. With a 16-byte MAC in RFC
        // 5288 mode, a limit of 100 leaves 100 - 16 - 8 = 76. A negative result means the input
        // cannot hold a record.
        return ciphertextLimit - macLength - explicitNonceLength;
    }

    @Override
    public byte[] decryptRecord(long seqNo, short contentType, byte[] ciphertext, int offset, int len) throws IOException
    {
        // Records too short for the tag and explicit nonce are rejected as decode_error before any
        // decryption. With a 16-byte MAC in RFC 5288 mode, that means anything under 24 bytes.
        if(getPlaintextLimit(len) < 0)
        {
            throw new TlsFatalAlert(AlertDescription.decode_error);
        }

        int nonceLen = readIv.length + explicitNonceLength;
        byte[] nonce = new byte[nonceLen];

        switch (nonceMode)
        {
        // The nonce is the fixed read IV followed by the 8 explicit bytes read from the start of
        // the record.
        case NONCE_RFC5288:
            System.arraycopy(readIv, 0, nonce, 0, readIv.length);
            System.arraycopy(ciphertext, offset, nonce, nonceLen - explicitNonceLength, explicitNonceLength);
            break;
        case NONCE_RFC7905:
            // The sequence number fills the last 8 of the 12 nonce bytes, from offset 4, and then
            // the whole nonce is XORed with the 12-byte read IV.
            int pos = nonceLen - 8;
            CipherUtils.writeUint64(seqNo, nonce, pos);
            for (int i = 0; i < readIv.length; i++)
            {
                nonce[i] ^= readIv[i];
            }
            break;
        default:
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }

        // Decryption starts after the explicit nonce. The plaintext length from getOutputSize is
        // also the length authenticated in the additional data, so it must equal the len the
        // sender used there.
        int decryptInputOffset = offset + explicitNonceLength;
        int decryptInputLength = len - explicitNonceLength;
        int plaintextLength = this.readCipher.getOutputSize(decryptInputLength);
        byte[] plaintext = new byte[plaintextLength];
        byte[] additionalData = getAdditionalData(seqNo, contentType, plaintextLength);

        CryptoParams decryptParameters = new CryptoParams(null, macLength * 8, nonce, additionalData);

        int decryptionOutputOffset = 0;
        try
        {
            readCipher.init(false, decryptParameters);
            decryptionOutputOffset += readCipher.processBytes(ciphertext, decryptInputOffset, decryptInputLength, plaintext,
                decryptionOutputOffset);
            decryptionOutputOffset += readCipher.doFinal(plaintext, decryptionOutputOffset);
        }
        catch (Exception e)
        {
            // Any failure in init, processing or tag checking becomes a bad_record_mac alert, with
            // the cause attached.
            throw new TlsFatalAlert(AlertDescription.bad_record_mac, e);
        }
        // Output whose length differs from what getOutputSize predicted is raised as
        // internal_error instead of being returned.
        if (decryptionOutputOffset != plaintextLength)
        {
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }
        return plaintext;
    }

    @Override
    public byte[] encryptRecord(long seqNo, short contentType, byte[] plaintext, int offset, int len) throws IOException
    {
        int nonceLen = writeIv.length + explicitNonceLength;
        byte[] nonce = new byte[nonceLen];

        switch (nonceMode)
        {
        case NONCE_RFC5288:
            // The explicit part is the 8-byte sequence number written after the 4-byte write IV,
            // so nonces differ whenever sequence numbers differ.
            System.arraycopy(writeIv, 0, nonce, 0, writeIv.length);
            CipherUtils.writeUint64(seqNo, nonce, writeIv.length);
            break;
        case NONCE_RFC7905:
            int pos = nonceLen - 8;
            CipherUtils.writeUint64(seqNo, nonce, pos);
            for (int i = 0; i < writeIv.length; i++)
            {
                nonce[i] ^= writeIv[i];
            }
            break;
        default:
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }

        // Output holds the explicit nonce followed by the cipher output, for example
        // getOutputSize(len) + 8 bytes in RFC 5288 mode. The 8 explicit bytes are copied in first
        // so the receiver can rebuild the nonce, and encryption writes after them.
        int ciphertextLength = writeCipher.getOutputSize(len) + explicitNonceLength;
        byte[] output = new byte[ciphertextLength];
        if (explicitNonceLength != 0)
        {
            System.arraycopy(nonce, nonceLen - explicitNonceLength, output, 0, explicitNonceLength);
        }

        int encryptionOutputOffset = explicitNonceLength;
        // The authenticated length here is the plaintext length len, matching the plaintextLength
        // the receiving side computes.
        byte[] additionalData = getAdditionalData(seqNo, contentType, len);

        CryptoParams encryptParams = new CryptoParams(null, macLength * 8, nonce, additionalData);
        try
        {
            writeCipher.init(true, encryptParams);
            encryptionOutputOffset += writeCipher.processBytes(plaintext, offset, len, output, encryptionOutputOffset);
            encryptionOutputOffset += writeCipher.doFinal(output, encryptionOutputOffset);
        }
        catch (Exception e)
        {
            // Failures while encrypting map to internal_error, unlike the bad_record_mac used when
            // decrypting.
            throw new TlsFatalAlert(AlertDescription.internal_error, e);
        }
        if (encryptionOutputOffset != ciphertextLength)
        {
            throw new TlsFatalAlert(AlertDescription.internal_error);
        }
        return output;
    }

    /**
     * Builds the 13 bytes authenticated with each record: the sequence number at bytes 0-7, the
     * content type at 8, the context's protocol version at 9-10 and the length at 11-12.
     */
    public byte[] getAdditionalData(long seqNo, short contentType, int len) throws IOException
    {
        byte[] additionalData = new byte[13];
        CipherUtils.writeUint64(seqNo, additionalData, 0);
        CipherUtils.writeUint8(contentType, additionalData, 8);
        CipherUtils.writeVersion(context.getProtocolVersion(), additionalData, 9);
        CipherUtils.writeUint16(len, additionalData, 11);
        return additionalData;
    }
}
