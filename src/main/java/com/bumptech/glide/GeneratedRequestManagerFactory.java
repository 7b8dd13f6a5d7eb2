package com.bumptech.glide;

import android.content.Context;

import com.bumptech.glide.manager.RequestManagerRetriever;

import cn.zalmevex.zip.allround.GlideRequests;

/**
 * Glide's generated factory of the app's request managers (normally written by Glide's
 * annotation processor): Glide.with(..) returns GlideRequests.
 */
public final class GeneratedRequestManagerFactory implements RequestManagerRetriever.RequestManagerFactory {

    @Override
    public RequestManager build(Glide glide, Context context) {
        return new GlideRequests(glide, context);
    }
}
