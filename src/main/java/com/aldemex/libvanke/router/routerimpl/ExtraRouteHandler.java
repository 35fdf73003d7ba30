package com.aldemex.libvanke.router.routerimpl;

import android.content.Context;
import android.net.Uri;

/**
 * Both methods receive the route path being handled.
 */
public interface ExtraRouteHandler {
    /**
     * 定制tail的更进一步的路由处理。
     */
    void onHandle(Context context, Uri uri, String path);

    /**
     * 设置是否继续判断, {@code true} 继续判断
     *
     * @param path 路由路径
     */
    boolean isContinue(String path);
}
