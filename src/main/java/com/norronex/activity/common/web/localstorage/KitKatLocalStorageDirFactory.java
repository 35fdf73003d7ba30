/*
 * Builds the per-origin paths for API 19 and up. The Local Storage file sits directly in
 * LOCAL_STORAGE_BASE_DIR, and WebSQL data sits under app_webview/databases.
 */
package com.norronex.activity.common.web.localstorage;

import android.net.Uri;

import java.io.File;

public class KitKatLocalStorageDirFactory extends LocalStorageDirFactory {

    @Override
    public File getLocalStorageDir(String origin) {
        Uri uri = Uri.parse(origin);
        String localstorageDir = LOCAL_STORAGE_BASE_DIR + uri.getScheme()
                + "_" + uri.getHost() + "_"
                + (uri.getPort() == -1 ? "0" : uri.getPort()) + ".localstorage";
        return new File(localstorageDir);
    }

    @Override
    public File getWebSQLDir(String origin) {
        Uri uri = Uri.parse(origin);
        // WEBVIEW_APP_BASE_DIR has no trailing slash, so this segment adds one before the
        // directory name.
        String websqlDir = WEBVIEW_APP_BASE_DIR + "/databases/" + uri.getScheme()
                + "_" + uri.getHost() + "_"
                + (uri.getPort() == -1 ? "0" : uri.getPort());
        return new File(websqlDir);
    }
}
