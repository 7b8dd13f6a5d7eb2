/*
 * Converts SRP-6 public and private keys from the GNU Crypto library to and from byte arrays. Each
 * encoding starts with a four-byte magic from CipherFactoryInterface and a version byte 1, then
 * stores each BigInteger field as a four-byte big-endian length followed by its bytes. The public
 * form holds N, g and y; the private form holds N, g, x and an optional v marked by a presence
 * byte. Decoding reads fields back in the same order, so each encoder and its decoder must change
 * together.
 */
package cn.zalmevex.zip.allround;

import gnu.crypto.key.srp6.SRPPrivateKey;
import gnu.crypto.key.srp6.SRPPublicKey;

import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.PrivateKey;
import java.security.PublicKey;

public class SrpKeyCodec implements KeyCodec {

    @Override
    public int getVersion() {
        // Version 1 is also the byte written after the magic and the only version the decoders
        // accept.
        return 1;
    }

    @Override
    public byte[] encodePublicKey(PublicKey key) {
        // A null key also fails instanceof, so it is rejected with the same exception before
        // anything is written.
        if (!(key instanceof SRPPublicKey)) {
            throw new IllegalArgumentException("key");
        }

        SRPPublicKey srp = (SRPPublicKey) key;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // magic
        baos.write(CipherFactoryInterface.MAGIC_PUBLIC[0]);
        baos.write(CipherFactoryInterface.MAGIC_PUBLIC[1]);
        baos.write(CipherFactoryInterface.MAGIC_PUBLIC[2]);
        baos.write(CipherFactoryInterface.MAGIC_PUBLIC[3]);

        // version
        baos.write(1);

        // toByteArray gives the minimal two's-complement form, with an extra leading zero byte
        // when the top bit is set; a 128-byte value with its top bit set becomes 129 bytes,
        // written as the length 00 00 00 81.
        byte[] n = srp.getN().toByteArray();
        // ByteArrayOutputStream.write keeps only the low eight bits of its int argument, so the
        // top byte needs no mask.
        baos.write(n.length >>> 24);
        baos.write((n.length >>> 16) & 0xFF);
        baos.write((n.length >>> 8) & 0xFF);
        baos.write(n.length & 0xFF);
        baos.write(n, 0, n.length);

        byte[] g = srp.getG().toByteArray();
        baos.write(g.length >>> 24);
        baos.write((g.length >>> 16) & 0xFF);
        baos.write((g.length >>> 8) & 0xFF);
        baos.write(g.length & 0xFF);
        baos.write(g, 0, g.length);

        byte[] y = srp.getY().toByteArray();
        baos.write(y.length >>> 24);
        baos.write((y.length >>> 16) & 0xFF);
        baos.write((y.length >>> 8) & 0xFF);
        baos.write(y.length & 0xFF);
        baos.write(y, 0, y.length);

        return baos.toByteArray();
    }

    @Override
    public PublicKey decodePublicKey(byte[] encoded) {
        // No length check precedes the reads, so a truncated or inconsistent array ends in a
        // runtime exception from indexing or arraycopy rather than IllegalArgumentException.
        if (!(encoded[0] == CipherFactoryInterface.MAGIC_PUBLIC[0] &&
                encoded[1] == CipherFactoryInterface.MAGIC_PUBLIC[1] &&
                encoded[2] == CipherFactoryInterface.MAGIC_PUBLIC[2] &&
                encoded[3] == CipherFactoryInterface.MAGIC_PUBLIC[3])) {
            throw new IllegalArgumentException("magic");
        }

        if (encoded[4] != 1) {
            throw new IllegalArgumentException("version");
        }

        // Bytes 6 to 8 are masked because a byte such as 0x81 sign-extends to all ones and would
        // corrupt the higher bits; byte 5 needs no mask since shifting by 24 discards its
        // extension.
        int length = (encoded[5] << 24) |
                ((encoded[6] & 0xFF) << 16) |
                ((encoded[7] & 0xFF) << 8) |
                (encoded[8] & 0xFF);
        byte[] nb = new byte[length];
        System.arraycopy(encoded, 9, nb, 0, length);
        // Signum 1 reads the bytes as a non-negative magnitude, so a leading zero byte from
        // encoding is harmless.
        BigInteger n = new BigInteger(1, nb);

        // Skips the five header bytes, the four length bytes and the N data to reach g's length.
        int offset = 9;
        offset += length;

        // Operands are evaluated left to right, so the four offset++ reads take the bytes in
        // big-endian order and leave offset at the start of the data.
        length = (encoded[offset++] << 24) |
                ((encoded[offset++] & 0xFF) << 16) |
                ((encoded[offset++] & 0xFF) << 8) |
                (encoded[offset++] & 0xFF);
        byte[] gb = new byte[length];
        System.arraycopy(encoded, offset, gb, 0, length);
        BigInteger g = new BigInteger(1, gb);
        offset += length;

        length = (encoded[offset++] << 24) |
                ((encoded[offset++] & 0xFF) << 16) |
                ((encoded[offset++] & 0xFF) << 8) |
                (encoded[offset++] & 0xFF);

        byte[] yb = new byte[length];
        System.arraycopy(encoded, offset, yb, 0, length);
        BigInteger y = new BigInteger(1, yb);

        return new SRPPublicKey(n, g, y);
    }

    @Override
    public byte[] encodePrivateKey(PrivateKey key) {
        if (!(key instanceof SRPPrivateKey)) {
            throw new IllegalArgumentException("key");
        }

        SRPPrivateKey srp = (SRPPrivateKey) key;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();

        // magic
        baos.write(CipherFactoryInterface.MAGIC_PRIVATE[0]);
        baos.write(CipherFactoryInterface.MAGIC_PRIVATE[1]);
        baos.write(CipherFactoryInterface.MAGIC_PRIVATE[2]);
        baos.write(CipherFactoryInterface.MAGIC_PRIVATE[3]);

        // version
        baos.write(1);

        byte[] n = srp.getN().toByteArray();
        baos.write(n.length >>> 24);
        baos.write((n.length >>> 16) & 0xFF);
        baos.write((n.length >>> 8) & 0xFF);
        baos.write(n.length & 0xFF);
        baos.write(n, 0, n.length);

        byte[] g = srp.getG().toByteArray();
        baos.write(g.length >>> 24);
        baos.write((g.length >>> 16) & 0xFF);
        baos.write((g.length >>> 8) & 0xFF);
        baos.write(g.length & 0xFF);
        baos.write(g, 0, g.length);

        byte[] x = srp.getX().toByteArray();
        baos.write(x.length >>> 24);
        baos.write((x.length >>> 16) & 0xFF);
        baos.write((x.length >>> 8) & 0xFF);
        baos.write(x.length & 0xFF);
        baos.write(x, 0, x.length);

        // Presence byte 1 precedes a length-prefixed v; a single 0 byte stands for no v.
        if (srp.getV() != null) {
            baos.write(1);
            byte[] v = srp.getV().toByteArray();
            baos.write(v.length >>> 24);
            baos.write((v.length >>> 16) & 0xFF);
            baos.write((v.length >>> 8) & 0xFF);
            baos.write(v.length & 0xFF);
            baos.write(v, 0, v.length);
        } else {
            baos.write(0);
        }

        return baos.toByteArray();
    }

    @Override
    public PrivateKey decodePrivateKey(byte[] encoded) {
        if (!(encoded[0] == CipherFactoryInterface.MAGIC_PRIVATE[0] &&
                encoded[1] == CipherFactoryInterface.MAGIC_PRIVATE[1] &&
                encoded[2] == CipherFactoryInterface.MAGIC_PRIVATE[2] &&
                encoded[3] == CipherFactoryInterface.MAGIC_PRIVATE[3])) {
            throw new IllegalArgumentException("magic");
        }

        if (encoded[4] != 1) {
            throw new IllegalArgumentException("version");
        }

        int length = (encoded[5] << 24) |
                ((encoded[6] & 0xFF) << 16) |
                ((encoded[7] & 0xFF) << 8) |
                (encoded[8] & 0xFF);

        byte[] nb = new byte[length];
        System.arraycopy(encoded, 9, nb, 0, length);
        BigInteger n = new BigInteger(1, nb);

        int offset = 9;
        offset += length;

        length = (encoded[offset++] << 24) |
                ((encoded[offset++] & 0xFF) << 16) |
                ((encoded[offset++] & 0xFF) << 8) |
                (encoded[offset++] & 0xFF);

        byte[] gb = new byte[length];
        System.arraycopy(encoded, offset, gb, 0, length);
        BigInteger g = new BigInteger(1, gb);
        offset += length;

        length = (encoded[offset++] << 24) |
                ((encoded[offset++] & 0xFF) << 16) |
                ((encoded[offset++] & 0xFF) << 8) |
                (encoded[offset++] & 0xFF);

        byte[] xb = new byte[length];
        System.arraycopy(encoded, offset, xb, 0, length);
        BigInteger x = new BigInteger(1, xb);
        offset += length;

        BigInteger v = null;
        // Any flag other than 1 leaves v null.
        if (encoded[offset++] == 1) {
            length = (encoded[offset++] << 24) |
                    ((encoded[offset++] & 0xFF) << 16) |
                    ((encoded[offset++] & 0xFF) << 8) |
                    (encoded[offset++] & 0xFF);

            byte[] vb = new byte[length];
            System.arraycopy(encoded, offset, vb, 0, length);
            v = new BigInteger(1, vb);
        }

        // Picks the constructor by whether v was stored, so a key without v decodes back to one
        // without v.
        return v != null ? new SRPPrivateKey(n, g, x, v) : new SRPPrivateKey(n, g, x);
    }
}
