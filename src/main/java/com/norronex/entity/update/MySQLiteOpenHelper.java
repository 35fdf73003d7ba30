package com.norronex.entity.update;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.norronex.entity.dbMaster.DaoMaster;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Opens one account's database. Unlike DaoMaster.DevOpenHelper, a schema upgrade keeps the stored
 * rows: each table is rebuilt in its new layout and the columns that both layouts share are
 * copied over.
 */
public class MySQLiteOpenHelper extends DaoMaster.OpenHelper {
    private static final String TAG = "MySQLiteOpenHelper";

    public MySQLiteOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i(TAG, "Upgrading schema from version " + oldVersion + " to " + newVersion);
        Collection<AbstractDao<?, ?>> daos = new DaoMaster(db).newSession(IdentityScopeType.None).getAllDaos();
        List<String> kept = new ArrayList<>();
        for (AbstractDao<?, ?> dao : daos) {
            String table = dao.getTablename();
            if (!columnsOf(db, table).isEmpty()) {
                db.execSQL("ALTER TABLE \"" + table + "\" RENAME TO \"" + table + "_TEMP\"");
                kept.add(table);
            }
        }
        DaoMaster.createAllTables(db, true);
        for (AbstractDao<?, ?> dao : daos) {
            String table = dao.getTablename();
            if (!kept.contains(table)) {
                continue;
            }
            List<String> old = columnsOf(db, table + "_TEMP");
            List<String> shared = new ArrayList<>();
            for (String column : dao.getAllColumns()) {
                if (old.contains(column)) {
                    shared.add("\"" + column + "\"");
                }
            }
            String columns = String.join(",", shared);
            try {
                if (!shared.isEmpty()) {
                    db.execSQL("INSERT INTO \"" + table + "\" (" + columns + ") SELECT " + columns
                            + " FROM \"" + table + "_TEMP\"");
                }
            } catch (Exception e) {
                // A new NOT NULL column has no value in the old rows; the table then starts empty.
                Log.w(TAG, "Rows of " + table + " not kept", e);
            }
            db.execSQL("DROP TABLE \"" + table + "_TEMP\"");
        }
    }

    /** The column names of a table, or an empty list when it does not exist. */
    private static List<String> columnsOf(Database db, String table) {
        List<String> columns = new ArrayList<>();
        Cursor cursor = db.rawQuery("PRAGMA table_info(\"" + table + "\")", null);
        try {
            while (cursor.moveToNext()) {
                columns.add(cursor.getString(cursor.getColumnIndex("name")));
            }
        } finally {
            cursor.close();
        }
        return columns;
    }
}
