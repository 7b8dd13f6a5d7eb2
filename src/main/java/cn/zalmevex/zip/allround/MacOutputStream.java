/*
 * Adapts a javax.crypto.Mac to OutputStream so every byte written is fed into the MAC; the Mac
 * must already be initialized, and doFinal returns the tag and resets the Mac for the next
 * message.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.io.OutputStream;

import javax.crypto.Mac;

/**
 * 基于{@link javax.crypto.Mac Mac}计算的输出流.<br>
 *
 */
public final class MacOutputStream
        extends OutputStream
{

    public Mac mac;

    /**
     * 创建新的输出流
     *
     * @param m 一个已初始化好的算法实现类
     */
    public MacOutputStream(Mac m)
    {
        mac = m;
    }

    /**
     * 完成计算并输出计算结果
     *
     * @return byte[]
     */
    public byte[] doFinal()
    {
        return mac.doFinal();
    }


    @Override
    public void write(int b) throws IOException
    {
        // The cast keeps the low 8 bits of b, as OutputStream.write(int) requires.
        mac.update((byte) b);
    }


    @Override
    public void write(byte[] data, int off, int len)
            throws IOException
    {
        mac.update(data, off, len);
    }
}
