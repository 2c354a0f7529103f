package com.chad.library.adapter.base.entity;

/**
 * Stand-in for the RecyclerView adapter helper's multi-type item: its view type.
 */
public interface MultiItemEntity {
    int getItemType();
}
