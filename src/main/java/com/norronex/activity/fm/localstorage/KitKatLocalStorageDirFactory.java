/*
 * Maps an origin URL to storage paths for KitKat and later. The local storage file sits directly
 * in LOCAL_STORAGE_BASE_DIR, and the WebSQL folder sits under app_webview/databases.
 */
package com.norronex.activity.fm.localstorage;

import android.net.Uri;

import java.io.File;

/**
 * kitkat localstorage dir factory
 *
 */

public class KitKatLocalStorageDirFactory extends LocalStorageDirFactory {

    @Override
    public File getLocalStorageDir(String OriginUrl) {
        String localStoragePath;

        Uri uri = Uri.parse(OriginUrl);

        localStoragePath = LOCAL_STORAGE_BASE_DIR + uri.getScheme() + "_" + uri.getHost() + "_" + (uri.getPort() == -1 ? "0" : uri.getPort()) + ".localstorage";

        return new File(localStoragePath);
    }

    @Override
    public File getWebSQLDir(String OriginUrl) {
        String webSQLPath;

        Uri uri = Uri.parse(OriginUrl);
        // WEBVIEW_APP_BASE_DIR has no trailing slash, so "/databases/" supplies it. For example,
        // scheme "http", host "h" and port 8080 give ".../app_webview/databases/http_h_8080".
        webSQLPath = WEBVIEW_APP_BASE_DIR + "/databases/" + uri.getScheme() + "_" + uri.getHost() + "_" +
                (uri.getPort() == -1 ? "0" : uri.getPort());

        return new File(webSQLPath);
    }
}
