/*
 * Declares an empty BaseHolder subclass that adds no fields or methods.
 */
package cn.zalmevex.zip.allround;

public class AppDataHolder extends BaseHolder {
}
