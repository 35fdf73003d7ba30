/*
 * Opens an SQLite database through ORMLite and creates the CallSession table on first open. On any
 * version change it drops and recreates that table, so every stored row is discarded. Each getDao
 * call asks DaoManager for a DAO bound to this helper's connection source. SQL errors during
 * creation or upgrade are printed and swallowed, so the database can open without the table.
 */
package com.valletra.sdk.quality.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.valletra.sdk.quality.bean.CallSession;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class OrmConfig extends OrmLiteSqliteOpenHelper {
    private final static String DB_NAME = "orm_poc.db";
    /**
     * Raising this number makes onUpgrade run on the next open, which deletes all stored call
     * sessions.
     */
    private final static int DB_VERSION = 2;

    public OrmConfig(Context mContext) {
        super(mContext, DB_NAME, null, DB_VERSION);
    }

    @Override
    public <D extends Dao<T, ?>, T> D getDao(Class<T> clazz) throws SQLException {
        return DaoManager.createDao(getConnectionSource(), clazz);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        // 初始化表单 callSession
        try {
            TableUtils.createTableIfNotExists(connectionSource, CallSession.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // 更新表单
        try {
            // The true flag makes the drop ignore errors such as a missing table; onCreate then
            // rebuilds the table from the current CallSession mapping.
            TableUtils.dropTable(connectionSource, CallSession.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void close() {
        super.close();
    }
}
