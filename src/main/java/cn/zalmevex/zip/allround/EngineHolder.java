/*
 * Owns one DataStoreImpl, exposes it as a DataStore, and clears it on reset.
 */
package cn.zalmevex.zip.allround;

import androidx.annotation.NonNull;

public class EngineHolder {
    public final DataStoreImpl store = new DataStoreImpl();

    public void reset() {
        store.clear();
    }

    @NonNull
    public DataStore getStore() {
        return store;
    }
}
