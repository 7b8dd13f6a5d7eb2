/*
 * Converts a primitive short to a Short object through Java autoboxing.
 */
package cn.zalmevex.zip.allround;

public class ShortBoxer {

  public static Short box(short primitiveShort) {
    return primitiveShort;
  }
}
