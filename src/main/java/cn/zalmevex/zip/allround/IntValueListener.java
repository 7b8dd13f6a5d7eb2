/*
 * Callback that receives a single int value, named position here.
 */
package cn.zalmevex.zip.allround;

/**
 * 接收一个整型值的回调
 */
public interface IntValueListener {
    void onValue(int position);
}
