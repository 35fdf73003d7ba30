/*
 * Holds one item's id, type and last click time; the constructor sets all three and only getters
 * follow, so the values cannot change afterwards.
 */
package com.norronex.retrofit.param;

public class BannerLaunchUpload {
    private int id;
    private String type;
    private long lastClickTime;

    public BannerLaunchUpload(int id, String type, long lastClickTime) {
        this.id = id;
        this.type = type;
        this.lastClickTime = lastClickTime;
    }

    public int getId() {
        return id;
    }

    public String getType() {
        return type;
    }

    public long getLastClickTime() {
        return lastClickTime;
    }
}
