/*
 * Holds one long lastTime value, read through its getter.
 */
package com.norronex.retrofit.result.banner;

public class BannerLatestTime {
    private long lastTime;

    public long getLastTime() {
        return lastTime;
    }
}
