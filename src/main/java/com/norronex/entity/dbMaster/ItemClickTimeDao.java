/*
 * Stores ItemClickTime objects, each a string item code paired with a long value, in a two-column
 * SQLite table through greenDAO's AbstractDao. The item code is the primary key and is supplied by
 * the caller. The click time is a primitive and is written on every bind.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.ItemClickTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ITEM_CLICK_TIME".
*/
public class ItemClickTimeDao extends AbstractDao<ItemClickTime, String> {

    public static final String TABLENAME = "ITEM_CLICK_TIME";

    /**
     * Properties of entity ItemClickTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property ItemCode = new Property(0, String.class, "itemCode", true, "ITEM_CODE");
        /**
         * Declared long.class, so the field cannot be null, which matches the INTEGER NOT NULL
         * column.
         */
        public final static Property ItemClickTime = new Property(1, long.class, "itemClickTime", false, "ITEM_CLICK_TIME");
    }

    public ItemClickTimeDao(DaoConfig config) {
        super(config);
    }
    
    public ItemClickTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ITEM_CODE is PRIMARY KEY NOT NULL, so each item code appears in at most one row.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_CLICK_TIME\" (" + //
                "\"ITEM_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: itemCode
                "\"ITEM_CLICK_TIME\" INTEGER NOT NULL );"); // 1: itemClickTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_CLICK_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ItemClickTime entity) {
        // Clearing first makes a null itemCode leave parameter 1 as NULL, which the NOT NULL key
        // rejects, instead of reusing an earlier entity's code.
        stmt.clearBindings();
 
        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(1, itemCode);
        }
        // Bound unconditionally, because a primitive long has no null case.
        stmt.bindLong(2, entity.getItemClickTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ItemClickTime entity) {
        // Mirrors the DatabaseStatement overload; the parameter numbers in both must stay 1 and 2.
        stmt.clearBindings();
 
        String itemCode = entity.getItemCode();
        if (itemCode != null) {
            stmt.bindString(1, itemCode);
        }
        stmt.bindLong(2, entity.getItemClickTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public ItemClickTime readEntity(Cursor cursor, int offset) {
        // Uses getLong directly for the click time, without an isNull check, since the column is
        // NOT NULL.
        ItemClickTime entity = new ItemClickTime( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // itemCode
            cursor.getLong(offset + 1) // itemClickTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ItemClickTime entity, int offset) {
        entity.setItemCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setItemClickTime(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final String updateKeyAfterInsert(ItemClickTime entity, long rowId) {
        // Returns the caller-set itemCode and ignores rowId, because this key does not come from
        // the database.
        return entity.getItemCode();
    }
    
    @Override
    public String getKey(ItemClickTime entity) {
        if(entity != null) {
            return entity.getItemCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ItemClickTime entity) {
        // An entity counts as keyed exactly when itemCode is non-null.
        return entity.getItemCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
