/*
 * Library-internal contract for adding a child under a TreeNode2 parent at an index, and for
 * dispatching a typed message with an optional callback.
 */
package cn.zalmevex.zip.allround;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.util.List;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public interface TreeNodeListener {

    void addChild(TreeNode2 parent, int index, List<TreeNode2> newChildren, TreeNode2 child);

    <T> void dispatch(T message, @Nullable Callback2<T> callback);
}
