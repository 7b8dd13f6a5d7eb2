/*
 * Keeps one holder per thread in a ThreadLocal, and each holder lazily builds and caches its own
 * configuration object.
 */
package cn.zalmevex.zip.allround;

public class TemplateConfigHolder {
    public static final ThreadLocal threadLocal = new ThreadLocal();
    public freemarker.ext.beans.OooO00o configuration;

    public static void setCurrent(TemplateConfigHolder config) {
        threadLocal.set(config);
    }

    public static TemplateConfigHolder getCurrent() {
        Object obj = threadLocal.get();
        // When nothing is stored, a new holder is returned but not stored, so its cached
        // configuration is not kept for the thread.
        return obj != null ? (TemplateConfigHolder) obj : new TemplateConfigHolder();
    }

    /**
     * Returns the stored holder, or null if none, and leaves an empty holder in its place.
     */
    public static TemplateConfigHolder takeCurrent() {
        ThreadLocal localConfig = threadLocal;
        Object oc = localConfig.get();
        localConfig.set(new TemplateConfigHolder());
        return (TemplateConfigHolder) oc;
    }

    public freemarker.ext.beans.OooO00o getConfiguration() {
        freemarker.ext.beans.OooO00o freemarkerConfig = configuration;
        if (freemarkerConfig == null) {
            // Built once per holder from AppConfig.beansSetting and reused by later calls.
            freemarkerConfig = new freemarker.ext.beans.OooO00o(AppConfig.beansSetting);
            configuration = freemarkerConfig;
        }
        return freemarkerConfig;
    }

}
