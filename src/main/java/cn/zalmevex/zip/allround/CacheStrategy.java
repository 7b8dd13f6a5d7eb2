/*
 * Answers Glide's disk-cache questions for one load: whether to write the original source data,
 * whether to write the transformed resource, and whether the data and resource caches are in play.
 * Five shared instances cover the fixed policies. The two should-methods receive the DataSource
 * the current result came from, so a strategy can skip rewriting something that was itself read
 * from a cache.
 */
package cn.zalmevex.zip.allround;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.EncodeStrategy;

/**
 * An object that determines whether or not a given load should cache a specific type of resource.
 */
public abstract class CacheStrategy {

    public abstract boolean shouldCacheSource(DataSource dataSource);

    public abstract boolean shouldCacheTransformed(boolean sourceIsDiskCacheable, DataSource dataSource, EncodeStrategy requestedStrategy);

    public abstract boolean isDataCacheable();

    public abstract boolean isResourceCacheable();

    /**
     * Stores source data only when it was fetched remotely, and stores transformed output unless
     * that output came from the resource disk cache or memory.
     */
    public static final CacheStrategy ALL = new CacheStrategy() {
        @Override public boolean shouldCacheSource(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean shouldCacheTransformed(boolean sourceIsDiskCacheable, DataSource dataSource, EncodeStrategy requestedStrategy) {
            return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override public boolean isDataCacheable() {
            return true;
        }

        @Override public boolean isResourceCacheable() {
            return true;
        }
    };

    /**
     * Every question is answered false, so nothing is written to or used from the disk caches.
     */
    public static final CacheStrategy NONE = new CacheStrategy() {
        @Override public boolean shouldCacheSource(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean shouldCacheTransformed(boolean sourceIsDiskCacheable, DataSource dataSource, EncodeStrategy requestedStrategy) {
            return false;
        }

        @Override public boolean isDataCacheable() {
            return false;
        }

        @Override public boolean isResourceCacheable() {
            return false;
        }
    };

    /**
     * Stores source data unless it was read back from the data disk cache or memory, and never
     * stores transformed output.
     */
    public static final CacheStrategy DATA = new CacheStrategy() {
        @Override public boolean shouldCacheSource(DataSource dataSource) {
            return dataSource != DataSource.DATA_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override
        public boolean shouldCacheTransformed(boolean sourceIsDiskCacheable, DataSource dataSource, EncodeStrategy requestedStrategy) {
            return false;
        }

        @Override public boolean isDataCacheable() {
            return true;
        }

        @Override public boolean isResourceCacheable() {
            return false;
        }
    };

    /**
     * The mirror of DATA: source data is never stored, and transformed output is stored unless it
     * came from the resource disk cache or memory.
     */
    public static final CacheStrategy RESOURCE = new CacheStrategy() {
        @Override public boolean shouldCacheSource(DataSource dataSource) {
            return false;
        }

        @Override
        public boolean shouldCacheTransformed(boolean sourceIsDiskCacheable, DataSource dataSource, EncodeStrategy requestedStrategy) {
            return dataSource != DataSource.RESOURCE_DISK_CACHE && dataSource != DataSource.MEMORY_CACHE;
        }

        @Override public boolean isDataCacheable() {
            return false;
        }

        @Override public boolean isResourceCacheable() {
            return true;
        }
    };

    /**
     * Source data is cached only for remote loads. Transformed output is cached only when
     * TRANSFORMED encoding is requested and the data came from local storage or from a
     * disk-cacheable data cache. For example, a LOCAL load with TRANSFORMED gives true, while a
     * REMOTE load with TRANSFORMED gives false.
     */
    public static final CacheStrategy AUTOMATIC = new CacheStrategy() {
        @Override public boolean shouldCacheSource(DataSource dataSource) {
            return dataSource == DataSource.REMOTE;
        }

        @Override
        public boolean shouldCacheTransformed(boolean sourceIsDiskCacheable, DataSource dataSource, EncodeStrategy requestedStrategy) {
            return ((sourceIsDiskCacheable && dataSource == DataSource.DATA_DISK_CACHE)
                    || dataSource == DataSource.LOCAL)
                    && requestedStrategy == EncodeStrategy.TRANSFORMED;
        }

        @Override public boolean isDataCacheable() {
            return true;
        }

        @Override public boolean isResourceCacheable() {
            return true;
        }
    };
}
