/*
 * Maps MyImGroup objects to and from rows of the MY_IM_GROUP table for greenDAO's AbstractDao. The
 * table has no primary key, so the key type is Void and the key methods report no key. The group
 * cloud id is kept unique only by a UNIQUE constraint in the schema. The two flags are primitive
 * booleans stored as NOT NULL integers, and they are written on every bind. Both bindValues
 * methods and both readEntity methods follow the column order of the Properties ordinals.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.im.beans.MyImGroup;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MY_IM_GROUP".
 */
public class MyImGroupDao extends AbstractDao<MyImGroup, Void> {

    /**
     * Unquoted table name, matching the quoted name in the SQL below.
     */
    public static final String TABLENAME = "MY_IM_GROUP";

    /**
     * Properties of entity MyImGroup.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No property is flagged as a key, so lookups by cloud id go through queries on this
         * column.
         */
        public final static Property Group_cloud_id = new Property(0, String.class, "group_cloud_id", false, "GROUP_CLOUD_ID");
        public final static Property Group_name = new Property(1, String.class, "group_name", false, "GROUP_NAME");
        public final static Property Portrait_uri = new Property(2, String.class, "portrait_uri", false, "PORTRAIT_URI");
        /**
         * Primitive booleans, so IS_DISMISS and SAFE_MODE are INTEGER NOT NULL and hold 0 or 1.
         */
        public final static Property Is_dismiss = new Property(3, boolean.class, "is_dismiss", false, "IS_DISMISS");
        public final static Property Safe_mode = new Property(4, boolean.class, "safe_mode", false, "SAFE_MODE");
    }


    public MyImGroupDao(DaoConfig config) {
        super(config);
    }

    public MyImGroupDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // GROUP_CLOUD_ID is UNIQUE but nullable; SQLite allows several NULL rows, but a repeated
        // non-null id fails a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_IM_GROUP\" (" +
                "\"GROUP_CLOUD_ID\" TEXT UNIQUE ," + // 0: group_cloud_id
                "\"GROUP_NAME\" TEXT," + // 1: group_name
                "\"PORTRAIT_URI\" TEXT," + // 2: portrait_uri
                "\"IS_DISMISS\" INTEGER NOT NULL ," + // 3: is_dismiss
                "\"SAFE_MODE\" INTEGER NOT NULL );"); // 4: safe_mode
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_IM_GROUP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyImGroup entity) {
        // Clearing first makes a skipped null text field store NULL instead of the previous
        // entity's value.
        stmt.clearBindings();

        String group_cloud_id = entity.getGroup_cloud_id();
        if (group_cloud_id != null) {
            stmt.bindString(1, group_cloud_id);
        }

        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(2, group_name);
        }

        String portrait_uri = entity.getPortrait_uri();
        if (portrait_uri != null) {
            stmt.bindString(3, portrait_uri);
        }
        // The flags have no null case, so both are always bound: true as 1 and false as 0.
        stmt.bindLong(4, entity.getIs_dismiss() ? 1L : 0L);
        stmt.bindLong(5, entity.getSafe_mode() ? 1L : 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyImGroup entity) {
        // Same bindings as the DatabaseStatement form, for the Android SQLiteStatement type; both
        // forms must be changed together.
        stmt.clearBindings();
 
        String group_cloud_id = entity.getGroup_cloud_id();
        if (group_cloud_id != null) {
            stmt.bindString(1, group_cloud_id);
        }
 
        String group_name = entity.getGroup_name();
        if (group_name != null) {
            stmt.bindString(2, group_name);
        }
 
        String portrait_uri = entity.getPortrait_uri();
        if (portrait_uri != null) {
            stmt.bindString(3, portrait_uri);
        }
        stmt.bindLong(4, entity.getIs_dismiss() ? 1L: 0L);
        stmt.bindLong(5, entity.getSafe_mode() ? 1L: 0L);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read for the key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MyImGroup readEntity(Cursor cursor, int offset) {
        // The text columns are null-checked; the flag columns are not, because they are NOT NULL,
        // and any nonzero value reads as true.
        MyImGroup entity = new MyImGroup(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // group_cloud_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // group_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // portrait_uri
            cursor.getShort(offset + 3) != 0, // is_dismiss
            cursor.getShort(offset + 4) != 0 // safe_mode
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyImGroup entity, int offset) {
        // Overwrites all five fields of an existing instance in place, using the same column
        // order.
        entity.setGroup_cloud_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setGroup_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPortrait_uri(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIs_dismiss(cursor.getShort(offset + 3) != 0);
        entity.setSafe_mode(cursor.getShort(offset + 4) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MyImGroup entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MyImGroup entity) {
        // Every entity, including null, gives a null key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MyImGroup entity) {
        // Always false, so the base class treats every group as having no key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Entities can still be passed to update; the base class decides how a keyless entity is
        // handled.
        return true;
    }
    
}
