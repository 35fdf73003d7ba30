/*
 * Suppresses repeated clicks or events that arrive within a time window. It stores the time of the
 * last accepted action, either in a view tag or under a key in MemCache. An action counts as
 * invalid when less than the interval has passed since that stored time. Rejected actions do not
 * update the stored time, so the window always counts from the last accepted action.
 */
package com.norronex.util;

import android.view.View;

import com.norronex.cache.MemCache;
import com.aldemex.wyguide.R;

/**
 * 防抖
 */

public class AntiShakeUtils {

    /**
     * Default window of 1000 ms.
     */
    private final static long INTERNAL_TIME = 1000;

    /**
     * 判断是否快速点击，间隔内再次点击，返回true,否则返回false
     *
     * @param view View
     * @return true, false
     */
    public static boolean isInvalidClick(View view) {
        return isInvalidClick(view, INTERNAL_TIME);
    }


    /**
     * 判断是否快速点击，间隔内再次点击，返回true,否则返回false
     *
     * @param view         View
     * @param internalTime 间隔时间
     * @return true, false
     */
    public static boolean isInvalidClick(View view, long internalTime) {
        boolean isInvalid;
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp lives on the view itself under R.id.last_click_time, so each view is
        // throttled on its own.
        Object tag = view.getTag(R.id.last_click_time);
        if (null == tag) {
            isInvalid = false;
            view.setTag(R.id.last_click_time, currentTimeMillis);
        } else {
            // Example with the 1000 ms window: accepted at t=1000, a click at t=1500 is rejected
            // (500 < 1000) and the tag stays at 1000. A click at t=2100 is accepted (1100 ≥ 1000)
            // and the tag becomes 2100.
            isInvalid = currentTimeMillis - (long) tag < internalTime;;
        }
        if (!isInvalid) {
            view.setTag(R.id.last_click_time, currentTimeMillis);
        }
        return isInvalid;
    }

    /**
     * 判断是否快速执行某个事件，间隔内再次执行，返回true,否则返回false
     *
     * @param key       事件标识
     * @param interval  间隔时间
     * @return true,false
     */
    public static boolean isInvalidEvent(String key, long interval) {
        boolean isInvalid;
        long currentTimeMillis = System.currentTimeMillis();
        long lastTime = MemCache.getInstance().getLong(key);
        // A stored value of 0 is treated as no earlier event, so the first call for a key is
        // always accepted.
        if (0 == lastTime) {
            isInvalid = false;
            MemCache.getInstance().put(key, currentTimeMillis);
        } else {
            isInvalid = currentTimeMillis - lastTime < interval;
        }
        if (!isInvalid) {
            MemCache.getInstance().put(key, currentTimeMillis);
        }
        return isInvalid;
    }

    /**
     * 判断是否快速执行某个事件，间隔内再次执行，返回true,否则返回false
     *
     * @param key 事件标识
     * @return true,false
     */
    public static boolean isInvalidEvent(String key) {
        return isInvalidEvent(key, INTERNAL_TIME);
    }

}
