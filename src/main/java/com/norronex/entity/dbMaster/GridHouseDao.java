/*
 * Persists GridHouse objects in the GRID_HOUSE SQLite table through greenDAO's AbstractDao, with
 * the text HOUSE_CODE column as primary key and five further nullable text columns. createTable
 * also builds an ascending index on HOUSE_NAME. AbstractDao fills statement parameters through
 * bindValues and rebuilds keys and objects from cursor rows through readKey and readEntity; the
 * key is taken from the entity, not from SQLite's row id. The Properties ordinals, column order,
 * bind indexes and cursor offsets have to stay aligned.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.GridHouse;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GRID_HOUSE".
*/
public class GridHouseDao extends AbstractDao<GridHouse, String> {

    public static final String TABLENAME = "GRID_HOUSE";

    /**
     * Properties of entity GridHouse.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * houseCode is the primary key (true in the fourth argument); ordinal 3, HOUSE_NAME, is
         * the column that createTable indexes.
         */
        public final static Property HouseCode = new Property(0, String.class, "houseCode", true, "HOUSE_CODE");
        public final static Property ProjectCode = new Property(1, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property GridCode = new Property(2, String.class, "gridCode", false, "GRID_CODE");
        public final static Property HouseName = new Property(3, String.class, "houseName", false, "HOUSE_NAME");
        public final static Property VipStatusName = new Property(4, String.class, "vipStatusName", false, "VIP_STATUS_NAME");
        public final static Property Abbr = new Property(5, String.class, "abbr", false, "ABBR");
    }

    public GridHouseDao(DaoConfig config) {
        super(config);
    }
    
    public GridHouseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix goes into both the table and the index statement, so with ifNotExists
        // true a repeated call skips each object that already exists instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The table statement runs first because the CREATE INDEX that follows needs GRID_HOUSE to
        // exist.
        db.execSQL("CREATE TABLE " + constraint + "\"GRID_HOUSE\" (" + //
                "\"HOUSE_CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: houseCode
                "\"PROJECT_CODE\" TEXT," + // 1: projectCode
                "\"GRID_CODE\" TEXT," + // 2: gridCode
                "\"HOUSE_NAME\" TEXT," + // 3: houseName
                "\"VIP_STATUS_NAME\" TEXT," + // 4: vipStatusName
                "\"ABBR\" TEXT);"); // 5: abbr
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_GRID_HOUSE_HOUSE_NAME ON \"GRID_HOUSE\"" +
                " (\"HOUSE_NAME\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is dropped explicitly; SQLite removes IDX_GRID_HOUSE_HOUSE_NAME together
        // with its table.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GRID_HOUSE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GridHouse entity) {
        // Resets all six parameters to NULL so fields skipped below for being null bind as NULL
        // rather than an earlier value.
        stmt.clearBindings();
 
        String houseCode = entity.getHouseCode();
        // A null houseCode leaves parameter 1 NULL, which the NOT NULL primary key rejects on
        // insert.
        if (houseCode != null) {
            stmt.bindString(1, houseCode);
        }
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(2, projectCode);
        }
 
        String gridCode = entity.getGridCode();
        if (gridCode != null) {
            stmt.bindString(3, gridCode);
        }
 
        String houseName = entity.getHouseName();
        if (houseName != null) {
            stmt.bindString(4, houseName);
        }
 
        String vipStatusName = entity.getVipStatusName();
        if (vipStatusName != null) {
            stmt.bindString(5, vipStatusName);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(6, abbr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GridHouse entity) {
        // Same binding as the DatabaseStatement overload for the Android SQLiteStatement path;
        // both must change together.
        stmt.clearBindings();
 
        String houseCode = entity.getHouseCode();
        if (houseCode != null) {
            stmt.bindString(1, houseCode);
        }
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(2, projectCode);
        }
 
        String gridCode = entity.getGridCode();
        if (gridCode != null) {
            stmt.bindString(3, gridCode);
        }
 
        String houseName = entity.getHouseName();
        if (houseName != null) {
            stmt.bindString(4, houseName);
        }
 
        String vipStatusName = entity.getVipStatusName();
        if (vipStatusName != null) {
            stmt.bindString(5, vipStatusName);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(6, abbr);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, giving null when it holds SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public GridHouse readEntity(Cursor cursor, int offset) {
        // Reads six text columns from offset to offset + 5, each mapped to null when it holds SQL
        // NULL; e.g. at offset 2 houseCode comes from column 2 and abbr from column 7.
        GridHouse entity = new GridHouse( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // houseCode
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // projectCode
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // gridCode
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // houseName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // vipStatusName
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // abbr
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, GridHouse entity, int offset) {
        // Refills an existing object in place from the same six columns, the key included.
        entity.setHouseCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProjectCode(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGridCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHouseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setVipStatusName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAbbr(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(GridHouse entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied houseCode; the entity's own key
        // is returned unchanged.
        return entity.getHouseCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(GridHouse entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getHouseCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(GridHouse entity) {
        // Unlike getKey this needs a non-null entity; an entity counts as keyed exactly when
        // houseCode is set.
        return entity.getHouseCode() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
