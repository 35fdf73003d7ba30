/*
 * Builds the file and directory paths where WebView below API 19 keeps one origin's Local Storage
 * and WebSQL data, named from the origin's scheme, host and port under LOCAL_STORAGE_BASE_DIR.
 */
package com.norronex.activity.common.web.localstorage;

import android.net.Uri;

import java.io.File;

/**
 * Local Storage 文件目录兼容处理类
 * Android版本低于4.4，即API19以下时，和4.4版本的目录结构不一样，需要做处理
 */
public class BaseLocalStorageDirFactory extends LocalStorageDirFactory {

    @Override
    public File getLocalStorageDir(String origin) {
        Uri uri = Uri.parse(origin);
        // A missing port makes Uri.getPort() return -1, which is written as 0. For example, scheme
        // http, host h and no port give localstorage/http_h_0.localstorage.
        String localstorageDir = LOCAL_STORAGE_BASE_DIR + "localstorage/" + uri.getScheme()
                + "_" + uri.getHost() + "_"
                + (uri.getPort() == -1 ? "0" : uri.getPort()) + ".localstorage";
        return new File(localstorageDir);
    }

    @Override
    public File getWebSQLDir(String origin) {
        Uri uri = Uri.parse(origin);
        String websqlDir = LOCAL_STORAGE_BASE_DIR + uri.getScheme()
                + "_" + uri.getHost() + "_"
                + (uri.getPort() == -1 ? "0" : uri.getPort());
        return new File(websqlDir);
    }
}
