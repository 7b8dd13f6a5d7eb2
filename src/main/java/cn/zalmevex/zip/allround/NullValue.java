/*
 * Final ValueBase subclass whose constructor always passes the string "null" upward.
 */
package cn.zalmevex.zip.allround;

public final class NullValue extends ValueBase {
	
	public NullValue() {
		super("null");
	}

}
