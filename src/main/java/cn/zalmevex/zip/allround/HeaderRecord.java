/*
 * Parses a fixed-layout header record from a byte array into timestamp, flags, type and length
 * fields.
 */
package cn.zalmevex.zip.allround;

public class HeaderRecord extends BaseHeader {
    public static final short RECORD_SIZE = 10;
    public byte flags;
    public int length;
    public byte type;
    public int timestamp;

    public HeaderRecord(BaseHeader base, byte[] arr) {
        super(base);
        // Offsets read: timestamp from 0, flags at 4, type at 5, length from 6.
        this.timestamp = ByteUtils.readInt(arr, 0);
        // OR with the still-zero field simply copies the byte.
        this.flags = (byte) (this.flags | (arr[4] & 255));
        this.type = (byte) (this.type | (arr[5] & 255));
        this.length = ByteUtils.readInt(arr, 6);
    }

    @Override // cn.zalmevex.zip.allround.BaseHeader
    public void finish() {
        super.finish();
    }

    public int getLength() {
        return this.length;
    }

    public int getTimestamp() {
        return this.timestamp;
    }

    public byte getType() {
        return this.type;
    }

    public byte getFlags() {
        return this.flags;
    }
}
