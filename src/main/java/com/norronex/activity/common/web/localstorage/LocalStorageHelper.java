/*
 * Measures and compacts one origin's WebView storage. Each public method picks
 * KitKatLocalStorageDirFactory on API 19 and up, or BaseLocalStorageDirFactory below that, to find
 * the path. Local Storage usage is the size of one file. WebSQL usage is the summed size of the
 * non-journal files in a directory. VACUUM runs on an AsyncTask background thread, and its outcome
 * goes back through OnVacuumFinishListener.
 */
package com.norronex.activity.common.web.localstorage;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import java.io.File;

public class LocalStorageHelper {

    /**
     * Called from onPostExecute, so both callbacks run on the main thread.
     */
    public interface OnVacuumFinishListener {

        void onSuccess();
        void onFail(String msg);
    }

    /**
     * @return 获取系统可以给单个域名的LocalStorage 容量大小
     */
    public static long getLocalStorageLimits() {
        long capacity = 0L;
        // Any SDK level not listed, including every level from 19 up, falls to the default value.
        switch (Build.VERSION.SDK_INT) {
            case 18:
                capacity = 2610954L;    //2.5M
                break;
            case 17:
                capacity = 2610954L;    //2.5M
                break;
            case 16:
                capacity = 2610954L;    //2.5M
                break;
            case 15:
                capacity = 4980736L;
                break;
            default:
                capacity = 5221908L;
                break;
        }
        return capacity;
    }

    /**
     * Returns the byte length of the origin's Local Storage file.
     */
    public static long getLocalStorageUsage(String origin) {
        File localstorageDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上版本LocalStorage的路径和SDK15/SDK16的LocalStorage不一样
            localstorageDir = new KitKatLocalStorageDirFactory().getLocalStorageDir(origin);
        } else {
            localstorageDir = new BaseLocalStorageDirFactory().getLocalStorageDir(origin);
        }

        // Returns 0 when the path is missing or is a directory.
        if (localstorageDir.exists() && localstorageDir.isFile()) {
            return localstorageDir.length();
        }

        return 0L;
    }

    /**
     * Returns the summed byte size of the origin's WebSQL directory, or 0 when that directory is
     * missing or is not a directory.
     */
    public static long getWebSQLUsage(String origin) {
        File websqlDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上版本WebSQL的路径和SDK15/SDK16的WebSQL不一样
            websqlDir = new KitKatLocalStorageDirFactory().getWebSQLDir(origin);
        } else {
            websqlDir = new BaseLocalStorageDirFactory().getWebSQLDir(origin);
        }

        if (websqlDir.exists() && websqlDir.isDirectory()) {
            return getFolderSize(websqlDir);
        }

        return 0L;
    }

    /**
     * When the WebSQL directory does not exist, no task starts and the listener is never called.
     */
    public static void vacuumWebSQL(String origin, final OnVacuumFinishListener listener) {
        File websqlDir;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //4.4及以上版本WebSQL的路径和SDK15/SDK16的WebSQL不一样
            websqlDir = new KitKatLocalStorageDirFactory().getWebSQLDir(origin);
        } else {
            websqlDir = new BaseLocalStorageDirFactory().getWebSQLDir(origin);
        }

        if (websqlDir.exists() && websqlDir.isDirectory()) {
            vacuum(websqlDir, listener);
        }
    }

    /**
     * Adds up the lengths of the direct children only. Subdirectories are not counted, and neither
     * are names containing "-journal".
     */
    private static long getFolderSize(File folder) {
        long size = 0;
        File[] fileList = folder.listFiles();
        for (File file : fileList) {
            // Skips SQLite rollback journals, so only database files are counted. For example,
            // files of 4096 and 512 bytes plus a 1024-byte "-journal" file sum to 4608.
            if (file.isFile() && !file.getPath().contains("-journal")) {
                size += file.length();
            }
        }
        return size;
    }

    /**
     * Runs VACUUM off the main thread on the given WebSQL directory. The background step returns a
     * String result that onPostExecute turns into a callback.
     */
    private static void vacuum(File websqlDir, final OnVacuumFinishListener listener) {
        new AsyncTask<File, Integer, String>() {
            @Override
            protected String doInBackground(File... files) {
                String msg = null;
                File[] fileList = files[0].listFiles();
                for (File file : fileList) {
                    // The first file that is not a journal is the one opened and vacuumed. Every
                    // branch below returns, so the loop stops there.
                    if (file.isFile() && !file.getPath().contains("-journal")) {
                        SQLiteDatabase db;
                        try {
                            db = SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
                        } catch (Throwable t) {
                            // If the open fails, the task returns the exception message, which
                            // onPostExecute passes to onFail.
                            msg = t.getMessage();
                            return msg;
                        }
                        try {
                            db.execSQL("VACUUM");
                            // The literal "true" marks success to onPostExecute. Any other value,
                            // including an error message or null, counts as failure.
                            msg = "true";
                            return msg;
                        } catch (Throwable t) {
                            msg = t.getMessage();
                            return msg;
                        }
                        finally {
                            // The finally block closes the handle before the returned message
                            // reaches onPostExecute. A failure while closing is only printed and
                            // does not change the result.
                            try {
                                db.close();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }

                    }
                }
                // Reached when the directory holds no eligible file. The null result leads to
                // onFail(null).
                return null;
            }

            @Override
            protected void onPostExecute(String msg) {
                if ("true".equals(msg)) {
                    listener.onSuccess();
                } else {
                    listener.onFail(msg);
                }
            }
        }.execute(websqlDir);
    }
}
