package com.norronex.activity.receipt.materialPrice.entitiy;

/**
 * One row of a sticky-header list: its data, its view type and the name of the group it is in.
 */
public class StickyHeadEntity<T> {

    private final T data;
    private final int itemType;
    private final String stickyHeadName;

    public StickyHeadEntity(T data, int itemType, String stickyHeadName) {
        this.data = data;
        this.itemType = itemType;
        this.stickyHeadName = stickyHeadName;
    }

    public T getData() {
        return data;
    }

    public int getItemType() {
        return itemType;
    }

    public String getStickyHeadName() {
        return stickyHeadName;
    }
}
