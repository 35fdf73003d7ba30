/*
 * Maps a web origin URL to the local storage file and the WebSQL folder used below KitKat. The
 * local storage file sits in a "localstorage/" subfolder, and the WebSQL folder sits directly
 * under LOCAL_STORAGE_BASE_DIR.
 */
package com.norronex.activity.fm.localstorage;

import android.net.Uri;

import java.io.File;

/**
 * base localstorage dir factory
 *
 */

public class BaseLocalStorageDirFactory extends LocalStorageDirFactory {

    @Override
    public File getLocalStorageDir(String OriginUrl) {
        String localStoragePath;

        Uri uri = Uri.parse(OriginUrl);

        // A missing port (-1) becomes "0". For example, scheme "https", host "h" and no port give
        // ".../Local Storage/localstorage/https_h_0.localstorage".
        localStoragePath = LOCAL_STORAGE_BASE_DIR + "localstorage/" + uri.getScheme() + "_" + uri.getHost() + "_" + (uri.getPort() == -1 ? "0" : uri.getPort()) + ".localstorage";

        return new File(localStoragePath);
    }

    @Override
    public File getWebSQLDir(String OriginUrl) {
        String webSQLPath;

        Uri uri = Uri.parse(OriginUrl);
        webSQLPath = LOCAL_STORAGE_BASE_DIR + uri.getScheme() + "_" + uri.getHost() + "_" +
                (uri.getPort() == -1 ? "0" : uri.getPort());

        return new File(webSQLPath);
    }
}
