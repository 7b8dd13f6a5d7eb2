/* Stand-in for androidx.lifecycle's Observer (AAR not served here). */
package androidx.lifecycle;

public interface Observer<T> {
    void onChanged(T t);
}
