/*
 * Holds the fields of a ZIP entry's AES extra-data record behind plain getters and setters, with
 * -1 or null meaning not yet set.
 */
package cn.zalmevex.zip.allround;

public class AesExtraDataRecord {
    public long dataSize = -1;
    public int vendorVersion = -1;
    public int vendorId = -1;
    public String vendorName = null;

    /**
     * AesDecryptor accepts only 1, 2 or 3 here. It rejects the default -1 and any other value as
     * an invalid key strength.
     */
    public int strength = -1;
    public int compressionMethod = -1;

    public void setVendorVersion(int vendorVersion) {
        this.vendorVersion = vendorVersion;
    }

    public int getStrength() {
        return this.strength;
    }

    public int getCompressionMethod() {
        return this.compressionMethod;
    }

    public int getVendorVersion() {
        return this.vendorVersion;
    }

    public long getDataSize() {
        return this.dataSize;
    }

    public int getVendorId() {
        return this.vendorId;
    }

    public String getVendorName() {
        return this.vendorName;
    }

    public void setStrength(int strength) {
        this.strength = strength;
    }

    public void setCompressionMethod(int compressionMethod) {
        this.compressionMethod = compressionMethod;
    }

    public void setDataSize(long dataSize) {
        this.dataSize = dataSize;
    }

    public void setVendorName(String vendorName) {
        this.vendorName = vendorName;
    }

    public void setVendorId(int vendorId) {
        this.vendorId = vendorId;
    }
}
