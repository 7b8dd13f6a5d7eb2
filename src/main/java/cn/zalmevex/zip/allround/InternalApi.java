/*
 * Marker interface whose use is restricted to the same library group.
 */
package cn.zalmevex.zip.allround;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public interface InternalApi {
}
