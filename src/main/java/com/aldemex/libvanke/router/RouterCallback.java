package com.aldemex.libvanke.router;

import android.net.Uri;

/**
 * 当路由调用的回调
 */
public interface RouterCallback {

    /**
     * 抵达目标页面。
     */
    void onArrival();

    /**
     * 匹配到路径。
     */
    void onFound();

    /**
     * 突然出现外力 拦截了路由
     */
    void onInterceptor();

    /**
     * 目标页面没有找到
     *
     * @param url 目标地址
     */
    void onLost(Uri url);
}
