/*
 * Declares getters for key bytes and a payload, a key setter, and clear.
 */
package cn.zalmevex.zip.allround;

public interface ByteStore {

	public byte[] getKeyBytes();
	
	public void clear();
	
	public void setKeyBytes(byte[] bytes);
	
	public byte[] getPayload();
	
}
