package com.norronex.activity.common.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * 调起高德 / 百度地图导航到网页给的地址
 */
public class MapUtils {

    public static final String PN_GAODE_MAP = "com.autonavi.minimap";
    public static final String PN_BAIDU_MAP = "com.baidu.BaiduMap";

    public static boolean haveAMap(Context context) {
        return isInstalled(context, PN_GAODE_MAP);
    }

    public static boolean haveBaiduMap(Context context) {
        return isInstalled(context, PN_BAIDU_MAP);
    }

    public static void openAMap(Context context, MyAddress address) {
        Uri uri = Uri.parse("amapuri://route/plan/?dlat=" + address.getLatitude() + "&dlon=" + address.getLongitude()
                + "&dname=" + Uri.encode(address.getAddress()) + "&dev=0&t=0");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(PN_GAODE_MAP));
    }

    public static void openBaiduMap(Context context, MyAddress address) {
        Uri uri = Uri.parse("baidumap://map/direction?destination=latlng:" + address.getLatitude() + "," + address.getLongitude()
                + "|name:" + Uri.encode(address.getAddress()) + "&coord_type=gcj02&mode=driving");
        context.startActivity(new Intent(Intent.ACTION_VIEW, uri).setPackage(PN_BAIDU_MAP));
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
