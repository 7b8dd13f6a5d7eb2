/*
 * Owns one OkHttpClient, built when the singleton is first created and wrapped by
 * RetrofitUrlManager. The client has a 50 MB disk cache, an interceptor that forces cached answers
 * when offline, fixed timeouts, retries and persisted cookies. provideApi builds a Retrofit on
 * that shared client against ZldApiConfig's current URL, with RxJava2 call adapters and
 * AdJsonConverterFactory, and returns the AdApis proxy. ZldADInitializer's app must be set before
 * getInstance, because the cookie persistor reads it.
 */
package cn.daltaro.zldkj.zldadlibrary.http;

import cn.daltaro.zldkj.zldadlibrary.AdConstants;
import cn.daltaro.zldkj.zldadlibrary.ZldADInitializer;
import cn.daltaro.zldkj.zldadlibrary.ZldApiConfig;
import cn.daltaro.zldkj.zldadlibrary.http.api.AdApis;
import cn.daltaro.zldkj.zldadlibrary.http.converter.AdJsonConverterFactory;

import com.blankj.utilcode.util.NetworkUtils;
import com.franmontiel.persistentcookiejar.PersistentCookieJar;
import com.franmontiel.persistentcookiejar.cache.SetCookieCache;
import com.franmontiel.persistentcookiejar.persistence.SharedPrefsCookiePersistor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * Description:
 * okhttp和retrofit初始化
 */

public class AdHttpManager {

    private static AdHttpManager instance;

    private OkHttpClient client;

    private AdHttpManager() {
        client = provideClient(okHttpBuilderProvider());
    }

    /**
     * Retrofit's baseUrl rejects a URL that does not end in '/', so the configured API URL has to
     * end with one.
     */
    private Retrofit createRetrofit(Retrofit.Builder builder, OkHttpClient client, String baseUrl){
        builder.baseUrl(baseUrl)
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(AdJsonConverterFactory.create());
        return builder.build();
    }

    public static AdHttpManager getInstance() {
        // Creation happens lazily under the class lock, which keeps the client single even when
        // several threads ask for it first.
        synchronized (AdHttpManager.class) {
            synchronized (AdHttpManager.class) {
                if (instance == null) {
                    instance = new AdHttpManager();
                }
            }
            return instance;
        }
    }

    private OkHttpClient.Builder okHttpBuilderProvider(){
        return new OkHttpClient.Builder();
    }

    /**
     * 初始化OkHttpClient
     * @return
     */
    private OkHttpClient provideClient( OkHttpClient.Builder builder) {
        // cache
        File cacheFile = new File(AdConstants.PATH_CACHE);
        // The cache size limit is 1024 * 1024 * 50 = 52,428,800 bytes, stored under
        // AdConstants.PATH_CACHE.
        Cache cache = new Cache(cacheFile, 1024 * 1024 * 50);
        Interceptor cacheControlInterceptor = new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                // When NetworkUtils.isConnected() returns false, the request is forced to FORCE_CACHE
                // and answered only from the disk cache. OkHttp returns a 504 response if nothing
                // is cached.
                if (!NetworkUtils.isConnected()) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                }

                // Connectivity is checked again after the response arrives, so the branch below
                // reflects the state at that moment, not when the request was sent.
                Response originalResponse = chain.proceed(request);
                if (NetworkUtils.isConnected()) {
                    // read from cache for 0 s
                    int maxAge = 0;
                    originalResponse.newBuilder()
                            .header("Cache-Control", "public, max-age=" + maxAge)
                            .addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // tolerate 4-weeks stale
                    int maxStale = 60 * 60 * 24 * 28;
                    // max-stale here is 60 * 60 * 24 * 28 = 2,419,200 seconds, which is 28 days.
                    originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                            .removeHeader("Pragma")
                            .build();
                }
                return originalResponse;
            }
        };
        // The same interceptor is registered both as a network interceptor and as an application
        // interceptor. A request that reaches the network therefore passes through it twice, once
        // before the cache and once after it.
        builder.addNetworkInterceptor(cacheControlInterceptor);
        builder.addInterceptor(cacheControlInterceptor);
        builder.cache(cache);
        builder.connectTimeout(10, TimeUnit.SECONDS);
        builder.readTimeout(20, TimeUnit.SECONDS);
        builder.writeTimeout(20, TimeUnit.SECONDS);
        builder.retryOnConnectionFailure(true);
        // Cookies are held in memory and saved to SharedPreferences, so server sessions survive an
        // app restart.
        builder.cookieJar(new PersistentCookieJar(new SetCookieCache(),
                new SharedPrefsCookiePersistor(ZldADInitializer.getApp())));
        // RetrofitUrlManager wraps the builder so that the base URL of requests can be swapped at
        // runtime.
        return RetrofitUrlManager.getInstance().with(builder).build();
    }

    private Retrofit.Builder retrofitBuilderProvider(){
        return new Retrofit.Builder();
    }

    public AdApis provideApi(){
        // Each call builds a new Retrofit and AdApis from the URL in the config right now. All of
        // them share the one client and its cache.
        Retrofit retrofit = createRetrofit(retrofitBuilderProvider(), client, ZldApiConfig.getInstance().getZldApiUrl());
        return retrofit != null ? retrofit.create(AdApis.class) : null;
    }
}
