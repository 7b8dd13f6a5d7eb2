/*
 * Turns a block transform into a streaming transformer: bytes are buffered until a full block
 * collects, each block is transformed in place by the delegate, and the finished blocks from each
 * call are returned. initDelegate2 must run first, since it copies the block size from the
 * delegate; a partial block carries over between calls.
 */
package cn.zalmevex.zip.allround;

import gnu.crypto.assembly.TransformerException;

import java.security.InvalidKeyException;
import java.util.Map;

public class CascadeTransformer extends BaseTransformer {
    /**
     * Zero until initDelegate2 sets it, and zero again after reset.
     */
    public int blockSize;
    public BlockTransform delegate;

    public CascadeTransformer(BlockTransform delegate) {
        this.delegate = delegate;
    }

    @Override // cn.zalmevex.zip.allround.BaseTransformer
    public int getBlockSize() {
        return this.blockSize;
    }

    @Override // cn.zalmevex.zip.allround.BaseTransformer
    public void initDelegate2(Map properties) throws TransformerException {
        // Hands this transformer's direction to the delegate through the properties map before the
        // delegate is initialised.
        properties.put("gnu.crypto.assembly.cascade.direction", this.direction);
        try {
            this.delegate.init(properties);
            this.blockSize = this.delegate.getBlockSize();
        } catch (InvalidKeyException x) {
            throw new TransformerException("initDelegate()", x);
        }
    }

    @Override // cn.zalmevex.zip.allround.BaseTransformer
    public void reset() {
        this.delegate.reset();
        this.blockSize = 0;
    }

    @Override // cn.zalmevex.zip.allround.BaseTransformer
    public byte[] lastUpdate() throws TransformerException {
        // Update returns only whole blocks, so leftover bytes here mean the total input was not a
        // multiple of the block size.
        if (this.inputBuffer.size() != 0) {
            throw new TransformerException("lastUpdateDelegate()", new IllegalStateException("Cascade transformer, after last update, must be empty but isn't"));
        }
        return new byte[0];
    }

    @Override // cn.zalmevex.zip.allround.BaseTransformer
    public byte[] update(byte[] in, int offset, int length) throws TransformerException {
        return processFinal(in, offset, length);
    }

    /**
     * Example with a 16-byte block: 20 bytes in return 16 bytes and leave 4 buffered; 12 more
     * bytes then return another 16.
     */
    public final byte[] processFinal(byte[] in, int inputOffset, int inputLength) {
        int limit = inputOffset + inputLength;
        while (inputOffset < limit) {
            this.inputBuffer.write(in[inputOffset] & 255);
            if (this.inputBuffer.size() >= this.blockSize) {
                byte[] inBlock = this.inputBuffer.toByteArray();
                this.inputBuffer.reset();
                this.delegate.processBlock(inBlock, 0, inBlock, 0);
                this.outputBuffer.write(inBlock, 0, this.blockSize);
            }
            inputOffset++;
        }
        byte[] result = this.outputBuffer.toByteArray();
        this.outputBuffer.reset();
        return result;
    }
}
