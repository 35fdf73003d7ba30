/*
 * Answers storage questions for a web origin: a fixed local storage quota per SDK level, the size
 * of the local storage file, the size of the WebSQL folder, and a VACUUM of the WebSQL database.
 * Each origin method uses KitKatLocalStorageDirFactory on API 19 and later, and
 * BaseLocalStorageDirFactory below that. It then checks that the path exists and has the expected
 * type. If not, the size methods return 0 and vacuumWebSQL returns without ever calling its
 * listener.
 */
package com.norronex.activity.fm.localstorage;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;

public class LocalStorageHelper {

    public static long getLocalStorageLimits() {
        long localStorageLimits;

        // Levels 19 to 24 fall through to default together with every unlisted level, above 24 or
        // below 15. Levels 16 to 18 share one value.
        switch (Build.VERSION.SDK_INT) {
            case 15:
                localStorageLimits = 4980736;
                break;
            case 16:
            case 17:
            case 18:
                localStorageLimits = 2610954;
                break;
            case 19:
            case 20:
            case 21:
            case 22:
            case 23:
            case 24:
            default:
                localStorageLimits = 5221908;
        }

        return localStorageLimits;
    }

    public static long getLocalStorageUsage(String originUrl) {
        File localStorage;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            localStorage = new KitKatLocalStorageDirFactory().getLocalStorageDir(originUrl);
        } else {
            localStorage = new BaseLocalStorageDirFactory().getLocalStorageDir(originUrl);
        }

        // A missing path, or one that is a directory, gives 0 instead of an error.
        if (localStorage.exists() && localStorage.isFile()) {
            return localStorage.length();
        }

        return 0;
    }

    public static long getWebSQLUsage(String originUrl) {
        File webSQL;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSQL = new KitKatLocalStorageDirFactory().getWebSQLDir(originUrl);
        } else {
            webSQL = new BaseLocalStorageDirFactory().getWebSQLDir(originUrl);
        }

        // Only an existing directory is measured; anything else counts as 0 bytes.
        if (webSQL.exists() && webSQL.isDirectory()) {
            return getFolderSize(webSQL);
        }

        return 0;
    }

    public static void vacuumWebSQL(String originUrl, final OnVacuumFinishListener listener) {
        File webSQL;

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            webSQL = new KitKatLocalStorageDirFactory().getWebSQLDir(originUrl);
        } else {
            webSQL = new BaseLocalStorageDirFactory().getWebSQLDir(originUrl);
        }

        if (webSQL.exists() && webSQL.isDirectory()) {
            vacuum(webSQL,listener);
        }
    }

    /**
     * Adds up the lengths of the folder's direct child files and does not enter subfolders. Paths
     * containing "-journal" are skipped. Example: files of 4096 and 512 bytes plus a 1024-byte
     * "db-journal" give 4608.
     */
    private static long getFolderSize(File folder) {
        long foldersize = 0;
        for (File file : folder.listFiles()) {
            if (file.isFile() && !file.getPath().contains("-journal")) {
                foldersize += file.length();
            }
        }
        return foldersize;
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so the listener
     * is always called on the main thread.
     */
    private static void vacuum(File dir, final OnVacuumFinishListener listener) {
        new AsyncTask<File, Integer, String>() {

            @Override
            protected String doInBackground(File... dir) {
                SQLiteDatabase myDb;
                for (File file : dir[0].listFiles()) {
                    if (file.isFile() && !file.getPath().contains("-journal")) {
                        try {
                            // A failed open returns the throwable's message, and that message
                            // reaches onFail.
                            myDb = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                        } catch (Throwable th) {
                            return th.getMessage();
                        }
                        try {
                            myDb.execSQL("VACUUM");
                            // "true" is the success marker that onPostExecute checks for.
                            return "true";
                        } catch (Throwable th) {
                            return th.getMessage();
                        } finally {
                            // Closing happens even when VACUUM throws; a close error is only
                            // printed, so it never replaces the string already returned.
                            try {
                                myDb.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                // Reached when the folder holds no eligible file; onPostExecute then passes null
                // to onFail.
                return null;
            }

            @Override
            protected void onPostExecute(String result) {
                // "true".equals(...) is null-safe, so a null result goes to onFail instead of
                // throwing.
                if ("true".equals(result)) {
                    listener.onSuccess();
                } else {
                    listener.onFail(result);
                }
            }
        }.execute(dir);
    }

    /**
     * Receives the outcome of vacuumWebSQL on the main thread; the message passed to onFail may be
     * null.
     */
    public interface OnVacuumFinishListener {
        void onSuccess();

        void onFail(String message);
    }
}
