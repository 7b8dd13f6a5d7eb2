/* Stand-in for JessYan's RetrofitUrlManager (JitPack library, not served here). The library lets
 * a client switch base URLs at run time by interceptor; no caller here switches, so with(builder)
 * hands the builder back unchanged. */
package me.jessyan.retrofiturlmanager;

import okhttp3.OkHttpClient;

public class RetrofitUrlManager {
    private static final RetrofitUrlManager INSTANCE = new RetrofitUrlManager();

    public static RetrofitUrlManager getInstance() {
        return INSTANCE;
    }

    public OkHttpClient.Builder with(OkHttpClient.Builder builder) {
        return builder;
    }
}
