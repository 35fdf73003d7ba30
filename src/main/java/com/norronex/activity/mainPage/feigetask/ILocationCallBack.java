/*
 * Receives one location result: latitude, longitude, then the full BDLocation.
 */
package com.norronex.activity.mainPage.feigetask;

import com.baidu.location.BDLocation;

public interface ILocationCallBack {
    void callBack(double latitudes, double longitudes, BDLocation location);
}
