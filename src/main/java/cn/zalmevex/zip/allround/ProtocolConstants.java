/*
 * Holds the protocol VERSION constant, a short with value 1.
 */
package cn.zalmevex.zip.allround;

public class ProtocolConstants
{
    public static final short VERSION = 0x01;
}
