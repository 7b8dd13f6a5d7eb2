/*
 * Builds one Retrofit service for the app server lazily and shares it. getInstance uses
 * double-checked locking on the volatile field, so at most one client is built even when threads
 * race.
 */
package cn.zalmevex.zip.allround;

import java.util.concurrent.TimeUnit;

import cn.daltaro.zld.zip.zipcommonlib.core.http.api.Apis;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit client of the app server: JSON answers read with Gson, calls as RxJava streams. The
 * server address is the setting {@code server_base_url}.
 */
public class ApiClient {
    private static volatile ApiClient instance;
    private final Apis apis;

    private ApiClient() {
        // Timeouts are 10 s to connect and 20 s for each read or write.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(10, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .writeTimeout(20, TimeUnit.SECONDS)
                .build();
        // AppContext must be set first, because the base URL is read from resources. Retrofit also
        // rejects a base URL whose path does not end in "/".
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AppContext.getContext().getString(R.string.server_base_url))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        apis = retrofit.create(Apis.class);
    }

    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }

    public Apis getApis() {
        return apis;
    }
}
