package cn.zalmevex.zip.allround;

/**
 * 常量
 */
public class ResultCode {

    /**
     * 未开始
     */
    public static final short STATE_NONE = 0;
    /**
     * 执行中
     */
    public static final short STATE_RUNNING = 1;
    /**
     * 完成
     */
    public static final short STATE_DONE = 2;

}
