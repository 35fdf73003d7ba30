/*
 * Maps UserExtraInfo objects to USER_EXTRA_INFO rows: a caller-chosen text id as primary key, plus
 * optional mobile and remark text. The id string serves as the key throughout, so
 * updateKeyAfterInsert ignores SQLite's row id. Columns follow the Properties ordinals, giving
 * bind index ordinal + 1 and cursor position offset + ordinal.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.UserExtraInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_EXTRA_INFO".
*/
public class UserExtraInfoDao extends AbstractDao<UserExtraInfo, String> {

    public static final String TABLENAME = "USER_EXTRA_INFO";

    /**
     * Properties of entity UserExtraInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the primary key at ordinal 0, so readKey reads column offset + 0.
         */
        public final static Property Id = new Property(0, String.class, "id", true, "ID");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property Remark = new Property(2, String.class, "remark", false, "REMARK");
    }

    public UserExtraInfoDao(DaoConfig config) {
        super(config);
    }
    
    public UserExtraInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // ID is TEXT PRIMARY KEY NOT NULL. An entity with a null id leaves index 1 unbound and its
        // insert fails on the constraint, and two entities with the same id cannot both be
        // inserted.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_EXTRA_INFO\" (" + //
                "\"ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: id
                "\"MOBILE\" TEXT," + // 1: mobile
                "\"REMARK\" TEXT);"); // 2: remark
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_EXTRA_INFO\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserExtraInfo entity) {
        // Clears values from an earlier entity, so each skipped null field is stored as NULL.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        // A null mobile or remark stays unbound and is stored as NULL.
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserExtraInfo entity) {
        // Must bind exactly as the DatabaseStatement overload does.
        stmt.clearBindings();
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(1, id);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }
 
        String remark = entity.getRemark();
        if (remark != null) {
            stmt.bindString(3, remark);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public UserExtraInfo readEntity(Cursor cursor, int offset) {
        // The argument order id, mobile, remark must match UserExtraInfo's constructor.
        UserExtraInfo entity = new UserExtraInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // remark
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserExtraInfo entity, int offset) {
        // Refills an existing entity with the same mapping as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setRemark(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(UserExtraInfo entity, long rowId) {
        // Returns the id the caller set, since the row id of a TEXT-keyed table is not its key.
        return entity.getId();
    }
    
    @Override
    public String getKey(UserExtraInfo entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserExtraInfo entity) {
        // A null id counts as no key.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
