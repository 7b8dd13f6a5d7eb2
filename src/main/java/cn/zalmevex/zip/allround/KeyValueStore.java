/*
 * String-keyed store contract with put, fetch, get and an "http." key prefix.
 */
package cn.zalmevex.zip.allround;

public interface KeyValueStore {

	void put(String key, Object value);

	Object fetch(String key);
	
	Object get(String key);
	
	static final String HTTP_PREFIX = "http.";
}
