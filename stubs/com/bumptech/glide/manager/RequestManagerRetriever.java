/* Stand-in for Glide's RequestManagerRetriever (AAR not served here): makes the RequestManager for
 * a context. Like real Glide, it uses the app's generated com.bumptech.glide.GeneratedRequestManagerFactory
 * when that class exists (so Glide.with(..) yields the generated GlideRequests/GlideRequest types),
 * else a plain RequestManager. */
package com.bumptech.glide.manager;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

public class RequestManagerRetriever {

    public interface RequestManagerFactory {
        RequestManager build(Glide glide, Context context);
    }

    private static final RequestManagerFactory DEFAULT_FACTORY = RequestManager::new;

    private final Glide glide;
    private final RequestManagerFactory factory;

    public RequestManagerRetriever(Glide glide) {
        this.glide = glide;
        this.factory = findGeneratedFactory();
    }

    public RequestManager get(Context context) {
        return factory.build(glide, context);
    }

    private static RequestManagerFactory findGeneratedFactory() {
        try {
            Object generated = Class.forName("com.bumptech.glide.GeneratedRequestManagerFactory")
                    .getDeclaredConstructor().newInstance();
            if (generated instanceof RequestManagerFactory) {
                return (RequestManagerFactory) generated;
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // No generated API in this app.
        }
        return DEFAULT_FACTORY;
    }
}
