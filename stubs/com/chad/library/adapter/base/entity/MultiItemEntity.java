// Stand-in for BaseRecyclerViewAdapterHelper 2.9 (com.chad.library): MultiItemEntity, an item
// that tells its own item type.
package com.chad.library.adapter.base.entity;

public interface MultiItemEntity {
    int getItemType();
}
