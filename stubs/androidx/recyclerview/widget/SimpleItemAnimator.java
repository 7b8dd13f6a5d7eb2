/* Stand-in for androidx.recyclerview's SimpleItemAnimator (AAR not served here): the stand-in
 * RecyclerView does not animate, so the change-animation flag has no effect. */
package androidx.recyclerview.widget;

public abstract class SimpleItemAnimator extends RecyclerView.ItemAnimator {
    public void setSupportsChangeAnimations(boolean supportsChangeAnimations) {
    }
}
