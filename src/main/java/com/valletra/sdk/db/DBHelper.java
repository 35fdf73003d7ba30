/*
 * Wraps one SQLiteOpenHelper for the call_db database behind a process-wide singleton, and
 * forwards insert, delete, update and query calls to it. Each operation asks the helper for the
 * writable or readable database at call time. The nested helper creates the call_log table on a
 * fresh install and adds the img_url column when an older database is upgraded.
 */
package com.valletra.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.valletra.sdk.pjsua2.Logger;

/**
 * Database access helper.
 */
public class DBHelper {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static DBHelper dbhelper = null;
    private DatabaseHelper databasehelper = null;

    private DBHelper(Context context) {
        databasehelper = new DatabaseHelper(context);
    }

    /**
     * Returns the shared DB instance.
     *
     * @param context context.
     * @return the instance.
     */
    public static synchronized DBHelper getInstance(Context context) {
        // Only the first caller's context builds the helper; contexts passed on later calls are
        // ignored.
        if (dbhelper == null) {
            dbhelper = new DBHelper(context);
        }
        return dbhelper;
    }

    public SQLiteDatabase getWritableDB() {
        return databasehelper.getWritableDatabase();
    }

    public SQLiteDatabase getReadableDB() {
        return databasehelper.getReadableDatabase();
    }

    /**
     * Closes the open database; a later getWritableDB or getReadableDB opens it again on demand.
     */
    public void closeDB() {
        databasehelper.close();
    }

    public long insert(String table, ContentValues values) {
        return getWritableDB().insert(table, null, values);
    }

    public int delete(String table, String whereClause, String[] args) {
        return getWritableDB().delete(table, whereClause, args);
    }

    public int update(String table, ContentValues values, String whereClause, String[] args) {
        return getWritableDB().update(table, values, whereClause, args);
    }

    /**
     * groupBy and having are always null; limit is SQL LIMIT text such as "20", or null for no
     * limit.
     */
    public Cursor query(String table, String[] columns, String selection, String[] args, String orderBy, String limit) {
        return getReadableDB().query(table, columns, selection, args, null, null, orderBy,
                limit);
    }

    private class DatabaseHelper extends SQLiteOpenHelper {

        private static final String TAG = "DBHelper_CallLog";

        private static final String DB_NAME = "call_db";
        /**
         * Raising this makes SQLiteOpenHelper call onUpgrade on existing databases that were
         * stored with a lower version.
         */
        private static final int DATABASE_VERSION = 2;

        /**
         * call_log table.
         */
        private static final String CALLLOGS_TABLE_NAME = "call_log";

        private static final String CLOMN_IMG_URL = "img_url";

        /**
         * Fresh installs get the version 2 schema, img_url included, directly, so onUpgrade never
         * runs for them.
         */
        private static final String TABLE_CALLLOGS_CREATE_V2 = "CREATE TABLE IF NOT EXISTS call_log (_id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT,date LONG,duration INTEGER,number TEXT,type INTEGER,account_id INTEGER,status_code INTEGER,status_text TEXT,img_url TEXT);";

        private static final String SQL_ALTER_TABLE_v2 = "ALTER TABLE call_log ADD COLUMN img_url TEXT";

        DatabaseHelper(Context context) {
            super(context, DB_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(TABLE_CALLLOGS_CREATE_V2);
        }

        /**
         * Upgrades the database.
         *
         * @param db         . [in,out]
         * @param oldVersion . [in]
         * @param newVersion . [in]
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            Logger.i(TAG, "--->onUpgrade");
            // Starts from the first step after the stored version: with oldVersion 1 this is 2,
            // and the ALTER adds img_url. Case 1 shares that step, and any other value matches no
            // case and changes nothing.
            int version = oldVersion + 1;
            switch (version) {
                case 1:
                case 2:
                    db.execSQL(SQL_ALTER_TABLE_v2);
                    break;
            }
        }
    }
}
