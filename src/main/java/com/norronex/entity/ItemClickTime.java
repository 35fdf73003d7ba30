/*
 * Pairs a module code with a time in a plain record. The two-argument constructor sets both; the
 * setters change each one alone.
 */
package com.norronex.entity;

/**
 * When a workbench module was last opened, in epoch seconds.
 */
public class ItemClickTime {
    private String itemCode;
    /**
     * Reads 0 with the no-argument constructor, which is the epoch itself rather than a distinct
     * "never opened" value.
     */
    private long itemClickTime;

    public ItemClickTime() {
    }

    public ItemClickTime(String itemCode, long itemClickTime) {
        this.itemCode = itemCode;
        this.itemClickTime = itemClickTime;
    }

    public String getItemCode() {
        return itemCode;
    }

    public void setItemCode(String itemCode) {
        this.itemCode = itemCode;
    }

    public long getItemClickTime() {
        return itemClickTime;
    }

    public void setItemClickTime(long itemClickTime) {
        this.itemClickTime = itemClickTime;
    }
}
