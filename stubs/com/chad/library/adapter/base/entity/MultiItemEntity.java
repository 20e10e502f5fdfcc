// Stands in for the BaseRecyclerViewAdapterHelper 2.x API (com.chad.library), which no registry serves.
package com.chad.library.adapter.base.entity;

/**
 * A row of a BaseMultiItemQuickAdapter; its type picks the layout registered with addItemType.
 */
public interface MultiItemEntity {
    int getItemType();
}
