/*
 * Maps LicencePlateResult objects to and from LICENCE_PLATE_RESULT, a table with two nullable text
 * columns for mobile and licence plate, through greenDAO's AbstractDao. The static createTable and
 * dropTable manage the schema. The base class calls bindValues to fill insert and update
 * statements, and readEntity to build objects from query rows. The table has no primary key, so
 * every key hook returns null or false, and rows cannot be found, updated or deleted by key.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.LicencePlateResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "LICENCE_PLATE_RESULT".
*/
public class LicencePlateResultDao extends AbstractDao<LicencePlateResult, Void> {

    public static final String TABLENAME = "LICENCE_PLATE_RESULT";

    /**
     * Properties of entity LicencePlateResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match both the column order in createTable and the cursor offsets in
         * readEntity; reordering one without the others swaps the two fields.
         */
        public final static Property Mobile = new Property(0, String.class, "mobile", false, "MOBILE");
        public final static Property License_plate = new Property(1, String.class, "license_plate", false, "LICENSE_PLATE");
    }

    public LicencePlateResultDao(DaoConfig config) {
        super(config);
    }
    
    public LicencePlateResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of raising an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"LICENCE_PLATE_RESULT\" (" + //
                "\"MOBILE\" TEXT," + // 0: mobile
                "\"LICENSE_PLATE\" TEXT);"); // 1: license_plate
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LICENCE_PLATE_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LicencePlateResult entity) {
        // The statement is reused across entities, and null fields are skipped below. Clearing
        // first makes a null field go in as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(1, mobile);
        }
 
        String license_plate = entity.getLicense_plate();
        if (license_plate != null) {
            stmt.bindString(2, license_plate);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LicencePlateResult entity) {
        stmt.clearBindings();
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(1, mobile);
        }
 
        String license_plate = entity.getLicense_plate();
        if (license_plate != null) {
            stmt.bindString(2, license_plate);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public LicencePlateResult readEntity(Cursor cursor, int offset) {
        // Uses the two-argument constructor instead of setters, so the arguments must stay in the
        // order mobile, then licence plate; a NULL column becomes a Java null.
        LicencePlateResult entity = new LicencePlateResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mobile
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // license_plate
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, LicencePlateResult entity, int offset) {
        entity.setMobile(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLicense_plate(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(LicencePlateResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(LicencePlateResult entity) {
        return null;
    }

    /**
     * Always false because the table has no key column, so key-based lookups have nothing to match
     * on.
     */
    @Override
    public boolean hasKey(LicencePlateResult entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
