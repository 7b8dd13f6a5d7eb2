/*
 * Declares one method that supplies an elapsed amount as a long.
 */
package cn.zalmevex.zip.allround;

public interface ElapsedSource {
    long getElapsed();
}
