/*
 * Declares the two origin-to-path lookups and the base paths that both factories share. All paths
 * are rooted at app_webview, beside the app's files directory; AppInstance must be initialised
 * before this class loads.
 */
package com.norronex.activity.fm.localstorage;

import com.norronex.AppInstance;

import java.io.File;

/**
 * base localstorage dir factory
 *
 */

public abstract class LocalStorageDirFactory {

    public static final String WEBVIEW_APP_BASE_DIR = AppInstance.getInstance().getFilesDir().getParent() + "/app_webview";
    public static final String LOCAL_STORAGE_DIR = "/Local Storage/";
    public static final String LOCAL_STORAGE_BASE_DIR = WEBVIEW_APP_BASE_DIR + LOCAL_STORAGE_DIR;

    public abstract File getLocalStorageDir(String OriginUrl);

    public abstract File getWebSQLDir(String OriginUrl);

}
