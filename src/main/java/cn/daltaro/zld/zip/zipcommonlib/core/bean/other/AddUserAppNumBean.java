/*
 * Holds the two free-use counts the server returns, one for compressing and one for extracting
 * archives, as plain int fields.
 */
package cn.daltaro.zld.zip.zipcommonlib.core.bean.other;

/**
 * Free-use counts granted by the server (e.g. after a praise).
 */
public class AddUserAppNumBean {
    /**
     * Both counts default to 0 when the answer lacks them, so a reader cannot tell a missing key
     * from a real zero.
     */
    private int free_compress_zip_num;
    private int free_uncompress_zip_num;

    public int getFree_compress_zip_num() {
        return free_compress_zip_num;
    }

    public void setFree_compress_zip_num(int free_compress_zip_num) {
        this.free_compress_zip_num = free_compress_zip_num;
    }

    public int getFree_uncompress_zip_num() {
        return free_uncompress_zip_num;
    }

    public void setFree_uncompress_zip_num(int free_uncompress_zip_num) {
        this.free_uncompress_zip_num = free_uncompress_zip_num;
    }
}
