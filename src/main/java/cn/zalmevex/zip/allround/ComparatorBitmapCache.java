/*
 * Wraps another bitmap cache so that storing a bitmap first evicts an existing key the comparator
 * judges equal to the new one; reads, removals, key listing and clearing pass straight through and
 * use exact keys.
 */
package cn.zalmevex.zip.allround;

import android.graphics.Bitmap;

import java.util.Collection;
import java.util.Comparator;

public class ComparatorBitmapCache implements BitmapCache {
    public final BitmapCache delegate;
    public final Comparator<String> keyComparator;

    public ComparatorBitmapCache(BitmapCache delegate, Comparator<String> keyComparator) {
        this.delegate = delegate;
        this.keyComparator = keyComparator;
    }

    @Override // cn.zalmevex.zip.allround.BitmapCache
    public boolean put(String key, Bitmap bitmap) {
        synchronized (this.delegate) {
            // Holding the delegate's lock keeps the scan and the removal together; the scan stops
            // at the first match, so at most one equivalent entry is evicted per put.
            String existKey = null;
            for (String iteratorKey : this.delegate.keys()) {
                if (this.keyComparator.compare(key, iteratorKey) == 0) {
                    existKey = iteratorKey;
                    break;
                }
            }
            if (existKey != null) {
                this.delegate.remove(existKey);
            }
        }
        // The store runs after the lock is released, and the delegate's result is returned
        // unchanged.
        return this.delegate.put(key, bitmap);
    }

    @Override // cn.zalmevex.zip.allround.BitmapCache
    public void clear() {
        this.delegate.clear();
    }

    @Override // cn.zalmevex.zip.allround.BitmapCache
    public Bitmap get(String key) {
        return this.delegate.get(key);
    }

    @Override // cn.zalmevex.zip.allround.BitmapCache
    public Collection<String> keys() {
        return this.delegate.keys();
    }

    @Override // cn.zalmevex.zip.allround.BitmapCache
    public Bitmap remove(String key) {
        return this.delegate.remove(key);
    }
}
