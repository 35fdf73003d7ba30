/*
 * Maps CheckInDeviceInfo objects to the CHECK_IN_DEVICE_INFO table, which has a Long id in column
 * "_id" plus the text columns cid and lac. bindValues writes id, cid and lac to parameters 1 to 3,
 * and readKey and readEntity read them back from cursor columns offset + 0 to offset + 2. After an
 * insert, updateKeyAfterInsert copies the row id SQLite assigned into the entity, and getKey and
 * hasKey expose that id to the base class.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.CheckInDeviceInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CHECK_IN_DEVICE_INFO".
*/
public class CheckInDeviceInfoDao extends AbstractDao<CheckInDeviceInfo, Long> {

    public static final String TABLENAME = "CHECK_IN_DEVICE_INFO";

    /**
     * Properties of entity CheckInDeviceInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only property flagged as primary key; its column is named "_id" rather than ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cid = new Property(1, String.class, "cid", false, "CID");
        public final static Property Lac = new Property(2, String.class, "lac", false, "LAC");
    }

    public CheckInDeviceInfoDao(DaoConfig config) {
        super(config);
    }
    
    public CheckInDeviceInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Always false because the entity has no key field.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "_id" INTEGER PRIMARY KEY is an alias for the SQLite rowid, so inserting a row with a
        // NULL id gets the next row id assigned.
        db.execSQL("CREATE TABLE " + constraint + "\"CHECK_IN_DEVICE_INFO\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CID\" TEXT," + // 1: cid
                "\"LAC\" TEXT);"); // 2: lac
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHECK_IN_DEVICE_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckInDeviceInfo entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL after clearBindings, which lets SQLite choose the
        // id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String lac = entity.getLac();
        if (lac != null) {
            stmt.bindString(3, lac);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckInDeviceInfo entity) {
        // Mirrors the DatabaseStatement overload; keep both sets of positions in step.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cid = entity.getCid();
        if (cid != null) {
            stmt.bindString(2, cid);
        }
 
        String lac = entity.getLac();
        if (lac != null) {
            stmt.bindString(3, lac);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 0, returning null when it is NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public CheckInDeviceInfo readEntity(Cursor cursor, int offset) {
        CheckInDeviceInfo entity = new CheckInDeviceInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // cid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // lac
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CheckInDeviceInfo entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setLac(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(CheckInDeviceInfo entity, long rowId) {
        // For example, inserting an entity with a null id that SQLite stores as row 7 sets id to 7
        // and returns 7 as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(CheckInDeviceInfo entity) {
        // Returns null both for a null entity and for one whose id has not been set or assigned
        // yet.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CheckInDeviceInfo entity) {
        // True once an id is present, whether the caller set it or updateKeyAfterInsert filled it
        // after an insert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
