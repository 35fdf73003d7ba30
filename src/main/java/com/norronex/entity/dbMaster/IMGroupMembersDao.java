/*
 * Stores IMGroupMembers objects in a six-column SQLite table through greenDAO's AbstractDao, keyed
 * by a Long in the _id column. The key may be left null on insert. SQLite then returns a row id,
 * and updateKeyAfterInsert writes that id back into the entity. Reads build an empty entity and
 * fill it through the three-argument readEntity, so the reading column order lives in one method.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.im.beans.IMGroupMembers;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "IMGROUP_MEMBERS".
*/
public class IMGroupMembersDao extends AbstractDao<IMGroupMembers, Long> {

    public static final String TABLENAME = "IMGROUP_MEMBERS";

    /**
     * Properties of entity IMGroupMembers.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Maps id to the column named _id, rather than to an upper-case name like the other
         * columns.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Cloud_id = new Property(1, String.class, "cloud_id", false, "CLOUD_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Avatar = new Property(3, String.class, "avatar", false, "AVATAR");
        public final static Property Job = new Property(4, String.class, "job", false, "JOB");
        public final static Property Mobile = new Property(5, String.class, "mobile", false, "MOBILE");
    }

    public IMGroupMembersDao(DaoConfig config) {
        super(config);
    }
    
    public IMGroupMembersDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id INTEGER PRIMARY KEY makes the column an alias of SQLite's rowid, so an insert with
        // no id receives the next row id automatically.
        db.execSQL("CREATE TABLE " + constraint + "\"IMGROUP_MEMBERS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLOUD_ID\" TEXT," + // 1: cloud_id
                "\"NAME\" TEXT," + // 2: name
                "\"AVATAR\" TEXT," + // 3: avatar
                "\"JOB\" TEXT," + // 4: job
                "\"MOBILE\" TEXT);"); // 5: mobile
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IMGROUP_MEMBERS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IMGroupMembers entity) {
        // Clearing first means a null id is stored as NULL, which lets SQLite choose the id. It
        // also keeps other null fields from inheriting earlier values.
        stmt.clearBindings();
 
        // Id is a boxed Long, so null is a real case here, and it leaves parameter 1 unbound.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cloud_id = entity.getCloud_id();
        if (cloud_id != null) {
            stmt.bindString(2, cloud_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(5, job);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, IMGroupMembers entity) {
        // Makes the same bindings for Android's SQLiteStatement; keep both overloads in the same
        // order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String cloud_id = entity.getCloud_id();
        if (cloud_id != null) {
            stmt.bindString(2, cloud_id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(4, avatar);
        }
 
        String job = entity.getJob();
        if (job != null) {
            stmt.bindString(5, job);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(6, mobile);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Checks isNull first because getLong returns a primitive and cannot express a missing
        // value, so SQL NULL becomes a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public IMGroupMembers readEntity(Cursor cursor, int offset) {
        // Needs a no-argument constructor, because every field is then set by the overload below.
        IMGroupMembers entity = new IMGroupMembers();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IMGroupMembers entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setCloud_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setAvatar(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setJob(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setMobile(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IMGroupMembers entity, long rowId) {
        // For example, inserting a member with a null id and getting rowId 42 sets the entity's id
        // to 42 and returns 42 as its key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IMGroupMembers entity) {
        if(entity != null) {
            // A null entity gives a null key. Otherwise the method returns whatever id the entity
            // holds, which may itself be null.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IMGroupMembers entity) {
        // An entity counts as keyed only when its id is non-null, so a member built with no id is
        // not treated as keyed.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
