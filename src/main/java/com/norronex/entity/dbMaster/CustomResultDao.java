/*
 * Maps CustomResult objects to the CUSTOM_RESULT table, which has thirteen columns and no primary
 * key: eleven optional text columns plus two nullable Integer columns, user_id and
 * is_frequent_contacts. The two bindValues overloads write the fields to parameters 1 to 13 in
 * Property ordinal order. The two readEntity methods read cursor columns offset + 0 to offset + 12
 * back, either through the thirteen-argument constructor or through setters on an existing object.
 * With a Void key, no row id is kept and every key method reports no key.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.CustomResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CUSTOM_RESULT".
*/
public class CustomResultDao extends AbstractDao<CustomResult, Void> {

    public static final String TABLENAME = "CUSTOM_RESULT";

    /**
     * Properties of entity CustomResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 12 fix both the statement parameter (ordinal + 1) and the cursor column
         * (offset + ordinal) used below.
         */
        public final static Property Mobile = new Property(0, String.class, "mobile", false, "MOBILE");
        public final static Property House_code = new Property(1, String.class, "house_code", false, "HOUSE_CODE");
        public final static Property Full_name = new Property(2, String.class, "full_name", false, "FULL_NAME");
        public final static Property Identity_id = new Property(3, String.class, "identity_id", false, "IDENTITY_ID");
        public final static Property Identity = new Property(4, String.class, "identity", false, "IDENTITY");
        public final static Property Vip_status_name = new Property(5, String.class, "vip_status_name", false, "VIP_STATUS_NAME");
        /**
         * Integer rather than int, so the column is a nullable INTEGER and a null user id survives
         * a round trip.
         */
        public final static Property User_id = new Property(6, Integer.class, "user_id", false, "USER_ID");
        public final static Property Customer_code = new Property(7, String.class, "customer_code", false, "CUSTOMER_CODE");
        public final static Property Grid_code = new Property(8, String.class, "grid_code", false, "GRID_CODE");
        public final static Property Status = new Property(9, String.class, "status", false, "STATUS");
        public final static Property Intake = new Property(10, String.class, "intake", false, "INTAKE");
        public final static Property Avatar = new Property(11, String.class, "avatar", false, "AVATAR");
        /**
         * Also a nullable Integer, stored as INTEGER without NOT NULL.
         */
        public final static Property Is_frequent_contacts = new Property(12, Integer.class, "is_frequent_contacts", false, "IS_FREQUENT_CONTACTS");
    }

    public CustomResultDao(DaoConfig config) {
        super(config);
    }
    
    public CustomResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Every column is nullable and none is a key, so a row of all NULLs and duplicate rows are
        // both accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOM_RESULT\" (" + //
                "\"MOBILE\" TEXT," + // 0: mobile
                "\"HOUSE_CODE\" TEXT," + // 1: house_code
                "\"FULL_NAME\" TEXT," + // 2: full_name
                "\"IDENTITY_ID\" TEXT," + // 3: identity_id
                "\"IDENTITY\" TEXT," + // 4: identity
                "\"VIP_STATUS_NAME\" TEXT," + // 5: vip_status_name
                "\"USER_ID\" INTEGER," + // 6: user_id
                "\"CUSTOMER_CODE\" TEXT," + // 7: customer_code
                "\"GRID_CODE\" TEXT," + // 8: grid_code
                "\"STATUS\" TEXT," + // 9: status
                "\"INTAKE\" TEXT," + // 10: intake
                "\"AVATAR\" TEXT," + // 11: avatar
                "\"IS_FREQUENT_CONTACTS\" INTEGER);"); // 12: is_frequent_contacts
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOM_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CustomResult entity) {
        // Clearing comes first, so any of the thirteen fields that is null is stored as NULL
        // rather than as a value bound for the previous entity.
        stmt.clearBindings();
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            // mobile, at ordinal 0, goes to parameter 1; each later field is one higher, ending
            // with is_frequent_contacts at 13.
            stmt.bindString(1, mobile);
        }
 
        String house_code = entity.getHouse_code();
        if (house_code != null) {
            stmt.bindString(2, house_code);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(3, full_name);
        }
 
        String identity_id = entity.getIdentity_id();
        if (identity_id != null) {
            stmt.bindString(4, identity_id);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(5, identity);
        }
 
        String vip_status_name = entity.getVip_status_name();
        if (vip_status_name != null) {
            stmt.bindString(6, vip_status_name);
        }
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            // The Integer is unboxed and widened to long; the null check above keeps a null from
            // being unboxed, which would throw NullPointerException.
            stmt.bindLong(7, user_id);
        }
 
        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(8, customer_code);
        }
 
        String grid_code = entity.getGrid_code();
        if (grid_code != null) {
            stmt.bindString(9, grid_code);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            // status, at ordinal 9, goes to parameter 10.
            stmt.bindString(10, status);
        }
 
        String intake = entity.getIntake();
        if (intake != null) {
            stmt.bindString(11, intake);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        Integer is_frequent_contacts = entity.getIs_frequent_contacts();
        if (is_frequent_contacts != null) {
            // The last parameter, 13, which matches the thirteenth column in createTable.
            stmt.bindLong(13, is_frequent_contacts);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CustomResult entity) {
        // Same thirteen bindings for Android's SQLiteStatement; any change to a position must be
        // made in both overloads.
        stmt.clearBindings();
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(1, mobile);
        }
 
        String house_code = entity.getHouse_code();
        if (house_code != null) {
            stmt.bindString(2, house_code);
        }
 
        String full_name = entity.getFull_name();
        if (full_name != null) {
            stmt.bindString(3, full_name);
        }
 
        String identity_id = entity.getIdentity_id();
        if (identity_id != null) {
            stmt.bindString(4, identity_id);
        }
 
        String identity = entity.getIdentity();
        if (identity != null) {
            stmt.bindString(5, identity);
        }
 
        String vip_status_name = entity.getVip_status_name();
        if (vip_status_name != null) {
            stmt.bindString(6, vip_status_name);
        }
 
        Integer user_id = entity.getUser_id();
        if (user_id != null) {
            // Same null guard as in the other overload, since bindLong takes a primitive long.
            stmt.bindLong(7, user_id);
        }
 
        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(8, customer_code);
        }
 
        String grid_code = entity.getGrid_code();
        if (grid_code != null) {
            stmt.bindString(9, grid_code);
        }
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(10, status);
        }
 
        String intake = entity.getIntake();
        if (intake != null) {
            stmt.bindString(11, intake);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(12, avatar);
        }
 
        Integer is_frequent_contacts = entity.getIs_frequent_contacts();
        if (is_frequent_contacts != null) {
            stmt.bindLong(13, is_frequent_contacts);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so there is no key to read.
        return null;
    }    

    @Override
    public CustomResult readEntity(Cursor cursor, int offset) {
        // Arguments must follow the CustomResult constructor's parameter order, which here equals
        // the column order. With offset 2, mobile comes from column 2 and is_frequent_contacts
        // from column 14. Both Integer columns are checked with isNull before getInt, so a NULL
        // becomes a null Integer rather than a number.
        CustomResult entity = new CustomResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mobile
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // house_code
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // full_name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // identity_id
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // identity
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // vip_status_name
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // user_id
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // customer_code
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // grid_code
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // status
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // intake
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // avatar
            cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12) // is_frequent_contacts
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CustomResult entity, int offset) {
        // Overwrites every field of the given entity, setting a field to null wherever its column
        // is NULL.
        entity.setMobile(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setHouse_code(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFull_name(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIdentity_id(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIdentity(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVip_status_name(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Follows the same NULL-to-null rule as the constructor path above.
        entity.setUser_id(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setCustomer_code(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setGrid_code(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setStatus(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIntake(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setAvatar(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setIs_frequent_contacts(cursor.isNull(offset + 12) ? null : cursor.getInt(offset + 12));
     }
    
    /**
     * There is no key column, so the row id from the insert is dropped.
     */
    @Override
    protected final Void updateKeyAfterInsert(CustomResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CustomResult entity) {
        // Always null, whatever the entity.
        return null;
    }

    @Override
    public boolean hasKey(CustomResult entity) {
        // Always false, so no entity of this type is ever reported as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
