package cn.zalmevex.zip.allround;

import io.reactivex.internal.subscriptions.SubscriptionHelper;

import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

public abstract class ResourceSubscriber<T> implements SourceSubscriber<T>, TaskDisposable {

    /**
     * The active subscription.
     */
    public final AtomicReference<UpstreamSubscription> subscription = new AtomicReference<UpstreamSubscription>();

    /**
     * The resource composite, can never be null.
     */
    public final ResourceList resources;

    /**
     * Remembers the requested amount until a subscription arrives.
     */
    public final AtomicLong requested;

    /**
     * Creates a {@link ResourceSubscriber} with an empty resource list and no pending request.
     */
    public ResourceSubscriber() {
        this.resources = new ResourceList();
        this.requested = new AtomicLong();
    }


    /**
     * Adds a resource to the internal resource list.
     *
     * @param resource the resource to add
     */
    public final void addResource(TaskDisposable resource) {
        NullChecks.requireNonNull(resource, "resource is null");
        resources.add(resource);
    }

    public void onStart() {
        // The default asks for an unbounded amount. Override onStart to request less.
        request(Long.MAX_VALUE);
    }

    public final void request(long n) {
        // A request made before onSubscribe is added to requested and sent once a subscription
        // arrives.
        SubscriptionHelper.deferredRequest(subscription, requested, n);
    }

    @Override
    public final void dispose() {
        // Resources are disposed only by the call that actually cancels, so repeated dispose calls
        // do not dispose them twice.
        if (SubscriptionHelper.cancel(subscription)) {
            resources.dispose();
        }
    }

    @Override
    public final boolean isDisposed() {
        return subscription.get() == SubscriptionHelper.CANCELLED;
    }

    @Override
    public final void onSubscribe(UpstreamSubscription s) {
        if (SubscriberHelper.setOnce(subscription, s, getClass())) {
            // getAndSet clears the stored amount so a deferred request is forwarded exactly once,
            // before onStart runs.
            long r = requested.getAndSet(0L);
            if (r != 0L) {
                s.request(r);
            }
            onStart();
        }
    }
}
