package cn.zalmevex.zip.allround;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/** The app's Glide request manager (Glide's generated API): its requests are GlideRequests. */
public class GlideRequests extends RequestManager {

    public GlideRequests(Glide glide, Context context) {
        super(glide, context);
    }

    @Override
    public <ResourceType> GlideRequest<ResourceType> as(Class<ResourceType> resourceClass) {
        return new GlideRequest<>(glide, this, resourceClass, context);
    }
}
