/*
 * In-memory CacheStore keeping seven separate maps, one per value type, all keyed by CacheKey.
 * Each put wraps the value in a SoftReference, so the garbage collector may clear it when memory
 * runs low, and each get unwraps it. A get returns null when the key was never put, when null was
 * put, or when the reference has been cleared, and the caller cannot tell these apart. Nothing
 * here throws the declared IOException.
 */
package cn.zalmevex.zip.allround;

import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public class SoftCacheStore implements CacheStore {

    /**
     * The map holds each key strongly and only the value softly, so a cleared entry stays in its
     * map until that key is put again.
     */
    public final Map<CacheKey, SoftReference<CacheOneValue>> cacheOne =
            new HashMap<>();

    public final Map<CacheKey, SoftReference<CacheTwoValue>> cacheTwo =
            new HashMap<>();

    public final Map<CacheKey, SoftReference<CacheThreeValue>> cacheThree =
            new HashMap<>();

    public final Map<CacheKey, SoftReference<CacheFourValue>> cacheFour =
            new HashMap<>();

    public final Map<CacheKey, SoftReference<CacheFiveValue>> cacheFive =
            new HashMap<>();


    public final Map<CacheKey, SoftReference<CacheSixValue>> cacheSix =
            new HashMap<>();


    public final Map<CacheKey, SoftReference<CacheSevenValue>> cacheSeven =
            new HashMap<>();

    /**
     * Nothing to set up; the maps are created with the instance.
     */
    public SoftCacheStore() {

    }

    @Override
    public void putCacheOne(CacheKey key, CacheOneValue cacheOne) throws IOException {
        // Replaces any earlier entry for the same key; HashMap also accepts a null key.
        this.cacheOne.put(key, new SoftReference<>(cacheOne));
    }

    @Override
    public void putCacheTwo(CacheKey key, CacheTwoValue cacheTwo) throws IOException {
        this.cacheTwo.put(key, new SoftReference<>(cacheTwo));
    }

    @Override
    public void putCacheThree(CacheKey key, CacheThreeValue cacheThree) throws IOException {
        this.cacheThree.put(key, new SoftReference<>(cacheThree));
    }

    @Override
    public void putCacheFour(CacheKey key, CacheFourValue cacheFour) {
        // Like putCacheSeven, declares no checked exception.
        this.cacheFour.put(key, new SoftReference<>(cacheFour));
    }

    @Override
    public void putCacheFive(CacheKey key, CacheFiveValue cacheFive) throws IOException {
        this.cacheFive.put(key, new SoftReference<>(cacheFive));
    }

    @Override
    public void putCacheSix(CacheKey key, CacheSixValue cacheSix) throws IOException {
        this.cacheSix.put(key, new SoftReference<>(cacheSix));
    }

    @Override
    public void putCacheSeven(CacheKey key, CacheSevenValue cacheSeven) {
        this.cacheSeven.put(key, new SoftReference<>(cacheSeven));
    }

    @Override
    public CacheOneValue getCacheOne(CacheKey key) throws IOException {
        // A missing mapping yields null directly; a present one still yields null once the
        // collector has cleared its referent.
        SoftReference<CacheOneValue> softReference = cacheOne.get(key);
        if (softReference != null) {
            return softReference.get();
        } else {
            return null;
        }
    }

    @Override
    public CacheTwoValue getCacheTwo(CacheKey key) throws IOException {
        // Same two-step lookup as getCacheOne.
        SoftReference<CacheTwoValue> softReference = cacheTwo.get(key);
        if (softReference != null) {
            return softReference.get();
        } else {
            return null;
        }
    }

    @Override
    public CacheThreeValue getCacheThree(CacheKey key) throws IOException {
        SoftReference<CacheThreeValue> softReference = cacheThree.get(key);
        if (softReference != null) {
            return softReference.get();
        } else {
            return null;
        }
    }

    @Override
    public CacheFourValue getCacheFour(CacheKey key) {
        // Like getCacheSeven, declares no checked exception.
        SoftReference<CacheFourValue> softReference = cacheFour.get(key);
        if (softReference != null) {
            return softReference.get();
        } else {
            return null;
        }
    }

    @Override
    public CacheFiveValue getCacheFive(CacheKey key) throws IOException {
        SoftReference<CacheFiveValue> softReference = cacheFive.get(key);
        if (softReference != null) {
            return softReference.get();
        } else {
            return null;
        }
    }

    @Override
    public CacheSixValue getCacheSix(CacheKey key) throws IOException {
        SoftReference<CacheSixValue> softReference = cacheSix.get(key);
        if (softReference != null) {
            return softReference.get();
        } else {
            return null;
        }
    }

    @Override
    public CacheSevenValue getCacheSeven(CacheKey key) {
        // Ends with the same null cases as every other getter.
        SoftReference<CacheSevenValue> softReference = cacheSeven.get(key);
        if (softReference != null) {
            return softReference.get();
        } else {
            return null;
        }
    }
}
