/*
 * Classifies the current connection as weak or normal from NetworkUtils.getNetworkType(), keeping
 * no state between calls.
 */
package com.norronex.activity.mainPage.feigetask.utils;

import com.blankj.utilcode.util.NetworkUtils;

public class FeigeNetWork {

    /**
     * 弱网判断
     * 3/4/5G网络为正常，WIFI网络为正常，其余为弱网
     */
    public static boolean isWeakNetwork() {
        NetworkUtils.NetworkType networkType = NetworkUtils.getNetworkType();
        // Only WiFi, 3G, 4G and 5G count as normal. A null type or any other value, such as 2G or
        // no connection, reports weak.
        if (null == networkType || (!networkType.equals(NetworkUtils.NetworkType.NETWORK_WIFI)
                && !networkType.equals(NetworkUtils.NetworkType.NETWORK_3G) && !networkType.equals(NetworkUtils.NetworkType.NETWORK_4G)
                && !networkType.equals(NetworkUtils.NetworkType.NETWORK_5G))) {
            return true;
        } else {
            return false;
        }
    }
}
