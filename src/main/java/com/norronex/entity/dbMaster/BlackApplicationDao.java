/*
 * Persists BlackApplication objects, each holding an app name and an app id, in the
 * BLACK_APPLICATION table through greenDAO. createTable and dropTable handle the schema.
 * bindValues writes the two strings at bind indexes 1 and 2, and readEntity reads them back from
 * cursor offsets 0 and 1. The table has no key, so every key method returns null or false.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.activity.common.checkin.BlackApplication;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BLACK_APPLICATION".
*/
public class BlackApplicationDao extends AbstractDao<BlackApplication, Void> {

    public static final String TABLENAME = "BLACK_APPLICATION";

    /**
     * Properties of entity BlackApplication.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Both properties are nullable strings with a false key flag, which is why the key type is
         * Void.
         */
        public final static Property AppName = new Property(0, String.class, "appName", false, "APP_NAME");
        public final static Property AppId = new Property(1, String.class, "appId", false, "APP_ID");
    };


    public BlackApplicationDao(DaoConfig config) {
        super(config);
    }
    
    public BlackApplicationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Neither column has a constraint, so duplicate or all-NULL rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"BLACK_APPLICATION\" (" + //
                "\"APP_NAME\" TEXT," + // 0: appName
                "\"APP_ID\" TEXT);"); // 1: appId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BLACK_APPLICATION\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BlackApplication entity) {
        // Clearing first makes a null appName or appId bind as NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(1, appName);
        }
 
        // Bind indexes are 1-based, so appId at index 2 lands in column 1, which readEntity reads
        // at offset+1.
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BlackApplication entity) {
        stmt.clearBindings();
 
        String appName = entity.getAppName();
        if (appName != null) {
            stmt.bindString(1, appName);
        }
 
        String appId = entity.getAppId();
        if (appId != null) {
            stmt.bindString(2, appId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BlackApplication readEntity(Cursor cursor, int offset) {
        // With offset 4, appName is read from cursor column 4 and appId from column 5. A NULL in
        // either column stays null in the object.
        BlackApplication entity = new BlackApplication( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // appName
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // appId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BlackApplication entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor path.
        entity.setAppName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAppId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BlackApplication entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BlackApplication entity) {
        // Together with hasKey returning false, this tells the base class that no entity can be
        // identified by key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BlackApplication entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
