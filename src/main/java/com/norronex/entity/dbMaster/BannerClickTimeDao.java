/*
 * Maps BannerClickTime objects to rows of the BANNER_CLICK_TIME table through greenDAO, one row
 * per item code, each row holding a single long value. The static createTable and dropTable
 * methods manage the schema. The bindValues pair writes an entity into a prepared statement, and
 * readKey and readEntity rebuild objects from a cursor; both sides follow the ordinal order of
 * Properties. The key is the caller's string rather than the SQLite row id, so an insert never
 * changes it.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.BannerClickTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BANNER_CLICK_TIME".
*/
public class BannerClickTimeDao extends AbstractDao<BannerClickTime, String> {

    public static final String TABLENAME = "BANNER_CLICK_TIME";

    /**
     * Properties of entity BannerClickTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor offset used in readEntity, and the ordinal plus one is the
         * bind index; the true flag marks this property as the key.
         */
        public final static Property ItemCode = new Property(0, String.class, "ItemCode", true, "ITEM_CODE");
        public final static Property ItemClickTime = new Property(1, long.class, "ItemClickTime", false, "ITEM_CLICK_TIME");
    };


    public BannerClickTimeDao(DaoConfig config) {
        super(config);
    }
    
    public BannerClickTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // With PRIMARY KEY NOT NULL, two rows cannot share an item code and a row without a code
        // is rejected.
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER_CLICK_TIME\" (" + //
                "\"ITEM_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: ItemCode
                "\"ITEM_CLICK_TIME\" INTEGER NOT NULL );"); // 1: ItemClickTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER_CLICK_TIME\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerClickTime entity) {
        // The statement is reused between entities. Clearing it first means a null ItemCode leaves
        // slot 1 as NULL, which the table refuses, instead of keeping the previous entity's code.
        stmt.clearBindings();
 
        String ItemCode = entity.getItemCode();
        if (ItemCode != null) {
            stmt.bindString(1, ItemCode);
        }
        // Bind index 2 is column 1. A primitive long cannot be null, so it is always bound.
        stmt.bindLong(2, entity.getItemClickTime());
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerClickTime entity) {
        stmt.clearBindings();
 
        String ItemCode = entity.getItemCode();
        if (ItemCode != null) {
            stmt.bindString(1, ItemCode);
        }
        stmt.bindLong(2, entity.getItemClickTime());
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // Column offset+0 holds the key. For example, with offset 3 the code is read from cursor
        // column 3 and the long from column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public BannerClickTime readEntity(Cursor cursor, int offset) {
        BannerClickTime entity = new BannerClickTime( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // ItemCode
            cursor.getLong(offset + 1) // ItemClickTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BannerClickTime entity, int offset) {
        entity.setItemCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refills an existing object in place with the same offsets as the constructor path above.
        entity.setItemClickTime(cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(BannerClickTime entity, long rowId) {
        // rowId is ignored because the string code, not the row id, identifies the row, so the
        // entity's own code is returned unchanged.
        return entity.getItemCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(BannerClickTime entity) {
        if(entity != null) {
            return entity.getItemCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BannerClickTime entity) {
        // Unlike getKey, this method has no null check on entity, so callers must pass a non-null
        // entity.
        return entity.getItemCode() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
