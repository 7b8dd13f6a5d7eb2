/* Stand-in for androidx.lifecycle's ViewModel (AAR not served here): state kept in a
 * ViewModelStore; onCleared runs when the store is cleared. */
package androidx.lifecycle;

public abstract class ViewModel {

    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
