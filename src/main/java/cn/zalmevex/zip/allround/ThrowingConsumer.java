/*
 * Callback receiving one ConsumedValue; accept may throw any Exception.
 */
package cn.zalmevex.zip.allround;

public interface ThrowingConsumer {
    void accept(@Nullness ConsumedValue value) throws Exception;
}
