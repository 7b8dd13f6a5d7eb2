/*
 * Holds three int mode constants with the values 0, 1 and 2.
 */
package cn.zalmevex.zip.allround;

public class ModeConstants {
    public static final int MODE_FIRST = 0;
    public static final int MODE_SECOND = 1;
    public static final int MODE_THIRD = 2;
}
