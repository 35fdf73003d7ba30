/*
 * Stores RecentlySearchBean objects in RECENTLY_SEARCH_BEAN, keyed by the search text itself, with
 * an integer staff id and a long time. bindValues writes the three fields into an insert or update
 * statement, and readEntity reads them back. Because the key is a TEXT primary key supplied by the
 * caller, the key hooks return the search text and ignore the SQLite row id. Each search string
 * can therefore appear only once in the table.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.activity.knowledge.model.RecentlySearchBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "RECENTLY_SEARCH_BEAN".
*/
public class RecentlySearchBeanDao extends AbstractDao<RecentlySearchBean, String> {

    public static final String TABLENAME = "RECENTLY_SEARCH_BEAN";

    /**
     * Properties of entity RecentlySearchBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The search text is the primary key, so inserting a text that is already stored violates
         * uniqueness; repeats need an update or a replace.
         */
        public final static Property KeySearch = new Property(0, String.class, "keySearch", true, "KEY_SEARCH");
        public final static Property StaffId = new Property(1, int.class, "staffId", false, "STAFF_ID");
        public final static Property Time = new Property(2, long.class, "time", false, "TIME");
    }

    public RecentlySearchBeanDao(DaoConfig config) {
        super(config);
    }
    
    public RecentlySearchBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // KEY_SEARCH is NOT NULL, so inserting an entity with a null search text fails.
        db.execSQL("CREATE TABLE " + constraint + "\"RECENTLY_SEARCH_BEAN\" (" + //
                "\"KEY_SEARCH\" TEXT PRIMARY KEY NOT NULL ," + // 0: keySearch
                "\"STAFF_ID\" INTEGER NOT NULL ," + // 1: staffId
                "\"TIME\" INTEGER NOT NULL );"); // 2: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECENTLY_SEARCH_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, RecentlySearchBean entity) {
        stmt.clearBindings();
 
        String keySearch = entity.getKeySearch();
        // A null search text is left unbound and goes in as NULL, which the NOT NULL key column
        // rejects.
        if (keySearch != null) {
            stmt.bindString(1, keySearch);
        }
        // The int staff id is widened to long for bindLong; time is already a long.
        stmt.bindLong(2, entity.getStaffId());
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, RecentlySearchBean entity) {
        stmt.clearBindings();
 
        String keySearch = entity.getKeySearch();
        if (keySearch != null) {
            stmt.bindString(1, keySearch);
        }
        stmt.bindLong(2, entity.getStaffId());
        stmt.bindLong(3, entity.getTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public RecentlySearchBean readEntity(Cursor cursor, int offset) {
        RecentlySearchBean entity = new RecentlySearchBean();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, RecentlySearchBean entity, int offset) {
        entity.setKeySearch(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Staff id and time are read without a null check because both columns are NOT NULL.
        entity.setStaffId(cursor.getInt(offset + 1));
        entity.setTime(cursor.getLong(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(RecentlySearchBean entity, long rowId) {
        // The row id is ignored, because the key is the search text the caller already set, so
        // that text is returned unchanged.
        return entity.getKeySearch();
    }
    
    @Override
    public String getKey(RecentlySearchBean entity) {
        if(entity != null) {
            return entity.getKeySearch();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(RecentlySearchBean entity) {
        return entity.getKeySearch() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
