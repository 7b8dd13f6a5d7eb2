/*
 * Collects settings into a CacheConfig: expiry days, size and trim limits, file name and
 * directory, memory and disk switches, retry count, a hash key, and encryption, logging and debug
 * flags. CacheConfigBuilder starts from field defaults and takes overrides through chained
 * setters. Its build() copies each value into a new CacheConfig, asking ConfigDefaults for a file
 * name or directory only when none was given. The CacheConfig setters only assign, so no value is
 * checked anywhere along the way.
 */
package cn.zalmevex.zip.allround;

import android.content.Context;
import android.text.TextUtils;

/**
 * The public no-argument constructor leaves numbers at 0, strings and context null and flags
 * false; only build() fills every field.
 */
public class CacheConfig {
    /**
     * Holds the application context when the builder could obtain one, otherwise the Context
     * originally passed to the builder.
     */
    public Context context;
    public int expireDays;
    public int maxSize;
    public int trimSize;
    public String fileName;
    public String directory;
    public boolean memoryEnabled;
    public boolean diskEnabled;
    public int retryCount;
    public String hashKey;
    public boolean encryptEnabled;
    public boolean logEnabled;
    public boolean isDebugMode;

    public CacheConfig() {
    }

    public void setDiskEnabled(boolean z) {
        this.diskEnabled = z;
    }

    public Context getContext() {
        return this.context;
    }

    public void setExpireDays(int i) {
        this.expireDays = i;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setFileName(String str) {
        this.fileName = str;
    }

    public int getExpireDays() {
        return this.expireDays;
    }

    public void setMemoryEnabled(boolean z) {
        this.memoryEnabled = z;
    }

    public void setMaxSize(int i) {
        this.maxSize = i;
    }

    public void setDirectory(String str) {
        this.directory = str;
    }

    public int getMaxSize() {
        return this.maxSize;
    }

    public void setTrimSize(int i) {
        this.trimSize = i;
    }

    public void setHashKey(String str) {
        this.hashKey = str;
    }

    public int getTrimSize() {
        return this.trimSize;
    }

    public void setEncryptEnabled(boolean z) {
        this.encryptEnabled = z;
    }

    public void setRetryCount(int i) {
        this.retryCount = i;
    }

    public void setLogEnabled(boolean z) {
        this.logEnabled = z;
    }

    public void setDebugMode(boolean z) {
        this.isDebugMode = z;
    }

    public String getFileName() {
        return this.fileName;
    }

    public String getDirectory() {
        return this.directory;
    }

    public boolean isEncryptEnabled() {
        return this.encryptEnabled;
    }

    public boolean isDiskEnabled() {
        return this.diskEnabled;
    }

    public boolean isMemoryEnabled() {
        return this.memoryEnabled;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public String getHashKey() {
        return this.hashKey;
    }

    public boolean isDebugMode() {
        return this.isDebugMode;
    }

    public boolean isLogEnabled() {
        return this.logEnabled;
    }

    /**
     * The builder has no chained setters for hashKey, encryptEnabled or debugMode, so those reach
     * build() from the defaults below unless the public fields are assigned directly.
     */
    public static class CacheConfigBuilder {
        public Context context;
        public int expireDays = 14;
        /**
         * The default 20971520 is ten times the trimSize default of 2097152; neither setter checks
         * the sign or that trimSize stays below maxSize.
         */
        public int maxSize = 20971520;
        public int trimSize = 2097152;
        public String fileName;
        public String directory;
        public boolean memoryEnabled = true;
        public boolean diskEnabled = true;
        public int retryCount = 3;
        /**
         * Fixed default handed unchanged to every config this builder produces.
         */
        public String hashKey = "fecbb32b759120b672045f74edc41d159b6a426ffc863b9e0be9ad4be12824546f549959b838993a430344f15197221e87bd362298814c75f5068148b980306f";
        public boolean encryptEnabled = true;
        public boolean logEnabled = false;
        public boolean debugMode = false;

        /**
         * Rejects a null context up front, then keeps getApplicationContext() when it is non-null
         * and falls back to the given context otherwise, so build() always has a non-null context
         * for ConfigDefaults.
         */
        public CacheConfigBuilder(Context context) {
            if (context == null) {
                throw new RuntimeException("context must not be null");
            }
            Context applicationContext = context.getApplicationContext();
            this.context = applicationContext == null ? context : applicationContext;
        }

        public CacheConfigBuilder setLogEnabled(boolean z) {
            this.logEnabled = z;
            return this;
        }

        public CacheConfigBuilder setExpireDays(int i) {
            this.expireDays = i;
            return this;
        }

        public CacheConfigBuilder setFileName(String str) {
            this.fileName = str;
            return this;
        }

        public CacheConfigBuilder setMemoryEnabled(boolean z) {
            this.memoryEnabled = z;
            return this;
        }

        /**
         * Creates a fresh CacheConfig per call, so configs already built do not change when the
         * builder is modified afterwards.
         */
        public CacheConfig build() {
            CacheConfig cacheConfig = new CacheConfig();
            cacheConfig.setContext(this.context);
            cacheConfig.setExpireDays(this.expireDays);
            cacheConfig.setMaxSize(this.maxSize);
            cacheConfig.setTrimSize(this.trimSize);
            // TextUtils.isEmpty is true for both null and "", so setFileName("") or
            // setDirectory("") also falls back to ConfigDefaults; the default directory is stored
            // as its absolute path string.
            cacheConfig.setFileName(TextUtils.isEmpty(this.fileName) ? ConfigDefaults.getDefaultFileName(this.context) : this.fileName);
            cacheConfig.setDirectory(TextUtils.isEmpty(this.directory) ? ConfigDefaults.getDefaultDirectory(this.context).getAbsolutePath() : this.directory);
            cacheConfig.setMemoryEnabled(this.memoryEnabled);
            cacheConfig.setDiskEnabled(this.diskEnabled);
            cacheConfig.setRetryCount(this.retryCount);
            cacheConfig.setHashKey(this.hashKey);
            cacheConfig.setEncryptEnabled(this.encryptEnabled);
            cacheConfig.setLogEnabled(this.logEnabled);
            cacheConfig.setDebugMode(this.debugMode);
            return cacheConfig;
        }

        public CacheConfigBuilder setDirectory(String str) {
            this.directory = str;
            return this;
        }

        public CacheConfigBuilder setMaxSize(int i) {
            this.maxSize = i;
            return this;
        }

        public CacheConfigBuilder setDiskEnabled(boolean z) {
            this.diskEnabled = z;
            return this;
        }

        public CacheConfigBuilder setTrimSize(int i) {
            this.trimSize = i;
            return this;
        }

        public CacheConfigBuilder setRetryCount(int i) {
            this.retryCount = i;
            return this;
        }
    }
}
