/*
 * Marks a type that accepts a Visitor with matching type parameters.
 */
package cn.zalmevex.zip.allround;

public interface Visitable<T, C> {

    void accept(Visitor<T, C> visitor);
}
