/*
 * Stores HouseResult objects in an eleven-column SQLite table through greenDAO's AbstractDao, with
 * no primary key, which is why the key type is Void. Properties, createTable, the bindValues
 * overloads and the two readEntity methods share one column order. Bind parameters are numbered
 * one higher than the ordinals, and cursor reads are at offset plus the ordinal. Every key method
 * answers null or false, so this class reports no identity for a row. The only uniqueness the
 * table itself enforces is the UNIQUE constraint on HOUSE_CODE. Type is the one numeric column,
 * and it is written on every bind.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.HouseResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "HOUSE_RESULT".
*/
public class HouseResultDao extends AbstractDao<HouseResult, Void> {

    /**
     * Holds the same name as the quoted literal in createTable and dropTable, which do not read
     * this constant, so all three must change together.
     */
    public static final String TABLENAME = "HOUSE_RESULT";

    /**
     * Properties of entity HouseResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * No entry here is flagged as primary key, which matches the Void key type of the class.
         */
        public final static Property Building = new Property(0, String.class, "building", false, "BUILDING");
        public final static Property House_code = new Property(1, String.class, "house_code", false, "HOUSE_CODE");
        public final static Property Area = new Property(2, String.class, "area", false, "AREA");
        public final static Property Full_name = new Property(3, String.class, "full_name", false, "FULL_NAME");
        public final static Property Name_convert = new Property(4, String.class, "name_convert", false, "NAME_CONVERT");
        public final static Property House_no = new Property(5, String.class, "house_no", false, "HOUSE_NO");
        /**
         * Type is the only primitive field: ordinal 6, bound at parameter 7 and read with getInt
         * at offset+6.
         */
        public final static Property Type = new Property(6, int.class, "type", false, "TYPE");
        public final static Property Project_code = new Property(7, String.class, "project_code", false, "PROJECT_CODE");
        public final static Property Unit = new Property(8, String.class, "unit", false, "UNIT");
        public final static Property Abbr = new Property(9, String.class, "abbr", false, "ABBR");
        public final static Property Vip_status_name = new Property(10, String.class, "vip_status_name", false, "VIP_STATUS_NAME");
    }

    public HouseResultDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Passes the DaoSession to AbstractDao along with the config; the single-argument form
     * supplies no session.
     */
    public HouseResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HOUSE_CODE is UNIQUE but nullable. SQLite treats NULLs as distinct, so many rows may
        // have no house code, while inserting a second row with the same non-null code fails. TYPE
        // is NOT NULL and gets a value on every bind.
        db.execSQL("CREATE TABLE " + constraint + "\"HOUSE_RESULT\" (" + //
                "\"BUILDING\" TEXT," + // 0: building
                "\"HOUSE_CODE\" TEXT UNIQUE ," + // 1: house_code
                "\"AREA\" TEXT," + // 2: area
                "\"FULL_NAME\" TEXT," + // 3: full_name
                "\"NAME_CONVERT\" TEXT," + // 4: name_convert
                "\"HOUSE_NO\" TEXT," + // 5: house_no
                "\"TYPE\" INTEGER NOT NULL ," + // 6: type
                "\"PROJECT_CODE\" TEXT," + // 7: project_code
                "\"UNIT\" TEXT," + // 8: unit
                "\"ABBR\" TEXT," + // 9: abbr
                "\"VIP_STATUS_NAME\" TEXT);"); // 10: vip_status_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"HOUSE_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, HouseResult entity) {
        // Clearing first turns every skipped null field into SQL NULL on a reused statement,
        // instead of a value from the previous entity.
        stmt.clearBindings();
 
        String building = entity.getBuilding();
        if (building != null) {
            stmt.bindString(1, building);
        }
 
        String house_code = entity.getHouse_code();
        if (house_code != null) {
            stmt.bindString(2, house_code);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(4, full_name);
        }
 
        String name_convert = entity.getName_convert();
        if (name_convert != null) {
            stmt.bindString(5, name_convert);
        }
 
        String house_no = entity.getHouse_no();
        if (house_no != null) {
            stmt.bindString(6, house_no);
        }
        // Bound unconditionally as a long, since the int field cannot be null. This keeps the NOT
        // NULL rule on TYPE satisfied.
        stmt.bindLong(7, entity.getType());
 
        String project_code = entity.getProject_code();
        if (project_code != null) {
            stmt.bindString(8, project_code);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(9, unit);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(10, abbr);
        }
 
        String vip_status_name = entity.getVip_status_name();
        if (vip_status_name != null) {
            stmt.bindString(11, vip_status_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, HouseResult entity) {
        // Repeats the same sequence for Android's SQLiteStatement. The parameter numbers here and
        // in the DatabaseStatement overload must stay equal.
        stmt.clearBindings();
 
        String building = entity.getBuilding();
        if (building != null) {
            stmt.bindString(1, building);
        }
 
        String house_code = entity.getHouse_code();
        if (house_code != null) {
            stmt.bindString(2, house_code);
        }
 
        String area = entity.getArea();
        if (area != null) {
            stmt.bindString(3, area);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(4, full_name);
        }
 
        String name_convert = entity.getName_convert();
        if (name_convert != null) {
            stmt.bindString(5, name_convert);
        }
 
        String house_no = entity.getHouse_no();
        if (house_no != null) {
            stmt.bindString(6, house_no);
        }
        stmt.bindLong(7, entity.getType());
 
        String project_code = entity.getProject_code();
        if (project_code != null) {
            stmt.bindString(8, project_code);
        }
 
        String unit = entity.getUnit();
        if (unit != null) {
            stmt.bindString(9, unit);
        }
 
        String abbr = entity.getAbbr();
        if (abbr != null) {
            stmt.bindString(10, abbr);
        }
 
        String vip_status_name = entity.getVip_status_name();
        if (vip_status_name != null) {
            stmt.bindString(11, vip_status_name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // Always returns null, because the table has no key column to read, so a cursor row yields
        // no identity.
        return null;
    }    

    @Override
    public HouseResult readEntity(Cursor cursor, int offset) {
        // Arguments follow ordinal order, so the int read at offset+6 must fill the seventh
        // constructor slot. For offset 3, for example, building is read at column 3 and
        // vip_status_name at column 13.
        HouseResult entity = new HouseResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // building
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // house_code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // area
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // full_name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // name_convert
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // house_no
            cursor.getInt(offset + 6), // type
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // project_code
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // unit
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // abbr
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // vip_status_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, HouseResult entity, int offset) {
        entity.setBuilding(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHouse_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setArea(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFull_name(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setName_convert(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHouse_no(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read with getInt and set directly, without the null check the TEXT columns use, because
        // TYPE is declared NOT NULL.
        entity.setType(cursor.getInt(offset + 6));
        entity.setProject_code(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setUnit(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setAbbr(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setVip_status_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    /**
     * Leaves the entity untouched and discards rowId, so an insert gives the object no key.
     */
    @Override
    protected final Void updateKeyAfterInsert(HouseResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(HouseResult entity) {
        // Returns null for every entity, a null one included.
        return null;
    }

    @Override
    public boolean hasKey(HouseResult entity) {
        // Returns false for every entity, so AbstractDao never treats a HouseResult as keyed.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Marks HouseResult as updateable for AbstractDao.
        return true;
    }
    
}
