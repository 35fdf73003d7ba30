/*
 * Declares the per-origin path contract and the shared base paths under the app's data directory
 * that both factories join onto.
 */
package com.norronex.activity.common.web.localstorage;

import com.norronex.AppInstance;

import java.io.File;

abstract public class LocalStorageDirFactory {

    /**
     * Computed when the class first loads, so AppInstance.getInstance() must already return a live
     * context at that point.
     */
    public static final String WEBVIEW_APP_BASE_DIR =
            AppInstance.getInstance().getFilesDir().getParent() + "/"
                    + "app_webview";

    public static final String LOCAL_STORAGE_DIR = "/Local Storage/";
    public static final String LOCAL_STORAGE_BASE_DIR =
            WEBVIEW_APP_BASE_DIR + LOCAL_STORAGE_DIR;
    abstract public File getLocalStorageDir(String origin);

    abstract public File getWebSQLDir(String origin);
}
