/*
 * Persists RecentlyViewedBean objects in RECENTLY_VIEWED_BEAN, ten columns keyed by IDS, an
 * INTEGER PRIMARY KEY that is also the SQLite row id. Because ids is a primitive long, bindValues
 * always binds it, so the row is stored under whatever id the object holds rather than one SQLite
 * picks. The numeric fields are always bound, and the five text fields only when non-null.
 * readEntity fills an object from a cursor row at a column offset, readKey and getKey expose the
 * id for lookups, and updateKeyAfterInsert copies the resulting row id back.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.activity.knowledge.model.RecentlyViewedBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENTLY_VIEWED_BEAN".
*/
public class RecentlyViewedBeanDao extends AbstractDao<RecentlyViewedBean, Long> {

    public static final String TABLENAME = "RECENTLY_VIEWED_BEAN";

    /**
     * Properties of entity RecentlyViewedBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag makes ids the primary key; as a primitive long it can never be null, which
         * is why hasKey cannot answer.
         */
        public final static Property Ids = new Property(0, long.class, "ids", true, "IDS");
        public final static Property StaffID = new Property(1, int.class, "staffID", false, "STAFF_ID");
        public final static Property IconFlag = new Property(2, int.class, "iconFlag", false, "ICON_FLAG");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property CreateTime = new Property(4, String.class, "createTime", false, "CREATE_TIME");
        public final static Property UpdateTime = new Property(5, String.class, "updateTime", false, "UPDATE_TIME");
        /**
         * Unlike the text timestamps, updateTimeTs is an int, read with getInt and stored in an
         * INTEGER NOT NULL column.
         */
        public final static Property UpdateTimeTs = new Property(6, int.class, "updateTimeTs", false, "UPDATE_TIME_TS");
        public final static Property FileUrl = new Property(7, String.class, "fileUrl", false, "FILE_URL");
        public final static Property PreviewUrl = new Property(8, String.class, "previewUrl", false, "PREVIEW_URL");
        /**
         * viewedTime is a long and, like ids, is bound and read as a 64-bit integer.
         */
        public final static Property ViewedTime = new Property(9, long.class, "viewedTime", false, "VIEWED_TIME");
    }

    public RecentlyViewedBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RecentlyViewedBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Columns for primitive fields are NOT NULL, matching bindValues, which binds them
        // unconditionally; only the text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENTLY_VIEWED_BEAN\" (" + //
                "\"IDS\" INTEGER PRIMARY KEY NOT NULL ," + // 0: ids
                "\"STAFF_ID\" INTEGER NOT NULL ," + // 1: staffID
                "\"ICON_FLAG\" INTEGER NOT NULL ," + // 2: iconFlag
                "\"NAME\" TEXT," + // 3: name
                "\"CREATE_TIME\" TEXT," + // 4: createTime
                "\"UPDATE_TIME\" TEXT," + // 5: updateTime
                "\"UPDATE_TIME_TS\" INTEGER NOT NULL ," + // 6: updateTimeTs
                "\"FILE_URL\" TEXT," + // 7: fileUrl
                "\"PREVIEW_URL\" TEXT," + // 8: previewUrl
                "\"VIEWED_TIME\" INTEGER NOT NULL );"); // 9: viewedTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENTLY_VIEWED_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentlyViewedBean entity) {
        stmt.clearBindings();
        // ids is bound on every insert, so an object whose ids is still 0 is stored under key 0,
        // and a second such object collides with it.
        stmt.bindLong(1, entity.getIds());
        stmt.bindLong(2, entity.getStaffID());
        stmt.bindLong(3, entity.getIconFlag());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
        stmt.bindLong(7, entity.getUpdateTimeTs());
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(8, fileUrl);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(9, previewUrl);
        }
        stmt.bindLong(10, entity.getViewedTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentlyViewedBean entity) {
        // Same order as the DatabaseStatement overload: indexes 1 to 10 follow the CREATE TABLE
        // column order.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIds());
        stmt.bindLong(2, entity.getStaffID());
        stmt.bindLong(3, entity.getIconFlag());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }
 
        String createTime = entity.getCreateTime();
        if (createTime != null) {
            stmt.bindString(5, createTime);
        }
 
        String updateTime = entity.getUpdateTime();
        if (updateTime != null) {
            stmt.bindString(6, updateTime);
        }
        stmt.bindLong(7, entity.getUpdateTimeTs());
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(8, fileUrl);
        }
 
        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            stmt.bindString(9, previewUrl);
        }
        stmt.bindLong(10, entity.getViewedTime());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key column alone and maps SQL NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public RecentlyViewedBean readEntity(Cursor cursor, int offset) {
        RecentlyViewedBean entity = new RecentlyViewedBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecentlyViewedBean entity, int offset) {
        // Primitive fields are read directly without a null check; their columns are NOT NULL, so
        // every stored row has values for them.
        entity.setIds(cursor.getLong(offset + 0));
        entity.setStaffID(cursor.getInt(offset + 1));
        entity.setIconFlag(cursor.getInt(offset + 2));
        // Text fields are checked for SQL NULL so a missing name or URL stays null.
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setCreateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUpdateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setUpdateTimeTs(cursor.getInt(offset + 6));
        entity.setFileUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setPreviewUrl(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setViewedTime(cursor.getLong(offset + 9));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(RecentlyViewedBean entity, long rowId) {
        // Because ids was bound, the row id equals it; for example, an object inserted with ids 42
        // gets row id 42 and keeps ids 42.
        entity.setIds(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(RecentlyViewedBean entity) {
        // Returns the id boxed as a Long, or null only when the entity itself is null.
        if(entity != null) {
            return entity.getIds();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentlyViewedBean entity) {
        // A primitive long key is always present, so there is no way to tell a new object from a
        // stored one. This always throws, and callers must choose insert or update themselves.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
