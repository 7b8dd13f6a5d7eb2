/* Stand-in for BaseRecyclerViewAdapterHelper 3.x's MultiItemEntity (AAR not served here): an item
 * that tells BaseMultiItemQuickAdapter which layout type it is. */
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
