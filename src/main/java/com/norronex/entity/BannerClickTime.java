/*
 * Holds one banner click as an item code paired with the time value of that click, set through the
 * constructor or the setters.
 */
package com.norronex.entity;

public class BannerClickTime {
    /*
     *点击Banner时间记录
     */

    String ItemCode;

    long ItemClickTime;

    public BannerClickTime(String itemCode, long itemClickTime) {
        this.ItemCode = itemCode;
        this.ItemClickTime = itemClickTime;
    }

    /**
     * Leaves ItemCode null and ItemClickTime at 0 until the setters are called.
     */
    public BannerClickTime() {

    }

    public String getItemCode() {
        return ItemCode;
    }

    public void setItemCode(String itemCode) {
        ItemCode = itemCode;
    }

    public long getItemClickTime() {
        return ItemClickTime;
    }

    public void setItemClickTime(long itemClickTime) {
        ItemClickTime = itemClickTime;
    }

}
