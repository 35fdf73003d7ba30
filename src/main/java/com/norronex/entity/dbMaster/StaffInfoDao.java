/*
 * Maps StaffInfo objects to STAFF_INFO rows: contact text fields, a numeric _id key, a cloud id, a
 * nullable is_staff flag and a VIP status name. The Properties ordinals fix the column order, the
 * bind index (ordinal + 1) and the cursor position (offset + ordinal) used by bindValues, readKey
 * and both readEntity methods. The key sits at ordinal 7, in the middle of the row rather than
 * first. On insert a null id is left unbound, so SQLite picks a row id, and updateKeyAfterInsert
 * writes that id back into the entity.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.StaffInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STAFF_INFO".
*/
public class StaffInfoDao extends AbstractDao<StaffInfo, Long> {

    /**
     * createTable and dropTable repeat this name as a literal, so a rename must change all three.
     */
    public static final String TABLENAME = "STAFF_INFO";

    /**
     * Properties of entity StaffInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the createTable column order. Id at 7 is the only property flagged
         * true as primary key, and it maps to column _id.
         */
        public final static Property Department = new Property(0, String.class, "department", false, "DEPARTMENT");
        public final static Property Avatar = new Property(1, String.class, "avatar", false, "AVATAR");
        public final static Property RmJob = new Property(2, String.class, "rmJob", false, "RM_JOB");
        public final static Property Mobile = new Property(3, String.class, "mobile", false, "MOBILE");
        public final static Property FullnamePinyin = new Property(4, String.class, "fullnamePinyin", false, "FULLNAME_PINYIN");
        public final static Property Fullname = new Property(5, String.class, "fullname", false, "FULLNAME");
        public final static Property Company = new Property(6, String.class, "company", false, "COMPANY");
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
        public final static Property CloudId = new Property(8, String.class, "cloudId", false, "CLOUD_ID");
        /**
         * is_staff is a Boolean object, so it can be true, false or null, and it is stored in an
         * INTEGER column.
         */
        public final static Property Is_staff = new Property(9, Boolean.class, "is_staff", false, "IS_STAFF");
        public final static Property Vip_status_name = new Property(10, String.class, "vip_status_name", false, "VIP_STATUS_NAME");
    }

    public StaffInfoDao(DaoConfig config) {
        super(config);
    }
    
    public StaffInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists turns a repeated create into a no-op instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is declared INTEGER PRIMARY KEY, which in SQLite makes it an alias of the row id.
        // That is why the row id returned by an insert can be copied straight into the entity's
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"STAFF_INFO\" (" + //
                "\"DEPARTMENT\" TEXT," + // 0: department
                "\"AVATAR\" TEXT," + // 1: avatar
                "\"RM_JOB\" TEXT," + // 2: rmJob
                "\"MOBILE\" TEXT," + // 3: mobile
                "\"FULLNAME_PINYIN\" TEXT," + // 4: fullnamePinyin
                "\"FULLNAME\" TEXT," + // 5: fullname
                "\"COMPANY\" TEXT," + // 6: company
                "\"_id\" INTEGER PRIMARY KEY ," + // 7: id
                "\"CLOUD_ID\" TEXT," + // 8: cloudId
                "\"IS_STAFF\" INTEGER," + // 9: is_staff
                "\"VIP_STATUS_NAME\" TEXT);"); // 10: vip_status_name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists makes dropping an absent table a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAFF_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StaffInfo entity) {
        // Clears values left from an earlier entity, so every skipped null field below is stored
        // as NULL.
        stmt.clearBindings();
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(1, department);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String rmJob = entity.getRmJob();
        if (rmJob != null) {
            stmt.bindString(3, rmJob);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String fullnamePinyin = entity.getFullnamePinyin();
        if (fullnamePinyin != null) {
            stmt.bindString(5, fullnamePinyin);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(6, fullname);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        // A non-null id bound at index 8 stores the row under that exact id. A null id stays
        // unbound and SQLite assigns the row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(9, cloudId);
        }
 
        // Stored as 1 or 0; for example, true binds 1 at index 10. Null stays unbound, so the
        // column holds NULL and all three states survive a round trip.
        Boolean is_staff = entity.getIs_staff();
        if (is_staff != null) {
            stmt.bindLong(10, is_staff ? 1L: 0L);
        }
 
        String vip_status_name = entity.getVip_status_name();
        if (vip_status_name != null) {
            stmt.bindString(11, vip_status_name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, StaffInfo entity) {
        // Must bind exactly as the DatabaseStatement overload does, index for index.
        stmt.clearBindings();
 
        String department = entity.getDepartment();
        if (department != null) {
            stmt.bindString(1, department);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(2, avatar);
        }
 
        String rmJob = entity.getRmJob();
        if (rmJob != null) {
            stmt.bindString(3, rmJob);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(4, mobile);
        }
 
        String fullnamePinyin = entity.getFullnamePinyin();
        if (fullnamePinyin != null) {
            stmt.bindString(5, fullnamePinyin);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(6, fullname);
        }
 
        String company = entity.getCompany();
        if (company != null) {
            stmt.bindString(7, company);
        }
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
 
        String cloudId = entity.getCloudId();
        if (cloudId != null) {
            stmt.bindString(9, cloudId);
        }
 
        Boolean is_staff = entity.getIs_staff();
        if (is_staff != null) {
            stmt.bindLong(10, is_staff ? 1L: 0L);
        }
 
        String vip_status_name = entity.getVip_status_name();
        if (vip_status_name != null) {
            stmt.bindString(11, vip_status_name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset + 7, so the id can be had without building the whole
        // entity.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    @Override
    public StaffInfo readEntity(Cursor cursor, int offset) {
        // Passes the columns to the all-arguments constructor in ordinal order; the argument order
        // must match StaffInfo's constructor.
        StaffInfo entity = new StaffInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // department
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // avatar
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // rmJob
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mobile
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // fullnamePinyin
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // fullname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // company
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // id
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // cloudId
            cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0, // is_staff
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // vip_status_name
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StaffInfo entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // form, so both forms must change together.
        entity.setDepartment(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAvatar(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRmJob(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMobile(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFullnamePinyin(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFullname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCompany(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setCloudId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        // Any non-zero stored value reads as true: 1 gives true, 0 gives false and NULL gives
        // null.
        entity.setIs_staff(cursor.isNull(offset + 9) ? null : cursor.getShort(offset + 9) != 0);
        entity.setVip_status_name(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(StaffInfo entity, long rowId) {
        // rowId equals _id because _id is the row id alias, so after an insert the entity carries
        // the key its row was stored under.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(StaffInfo entity) {
        // A null entity yields null instead of a call on null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StaffInfo entity) {
        // Only the id decides whether the entity has a key; the other fields play no part.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
