/* Stand-in for Album's Action (AAR not served here): callback with the picking result or the cancel reason. */
package com.yanzhenjie.album;

public interface Action<T> {

    void onAction(T result);
}
