/*
 * Keeps PushNotice objects in PUSH_NOTICE, a table of four nullable text columns: tag, content,
 * time stamp and staff id, all stored as strings. The base class uses bindValues to fill insert
 * and update statements by column position, and readEntity to build objects from a cursor starting
 * at a column offset. No column is a primary key, so the key hooks report nothing and notices can
 * only be fetched or removed through queries on the Properties columns.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.PushNotice;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUSH_NOTICE".
*/
public class PushNoticeDao extends AbstractDao<PushNotice, Void> {

    public static final String TABLENAME = "PUSH_NOTICE";

    /**
     * Properties of entity PushNotice.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Tag = new Property(0, String.class, "tag", false, "TAG");
        public final static Property Content = new Property(1, String.class, "content", false, "CONTENT");
        /**
         * The time stamp is a TEXT column, so sorting on it compares strings, not numbers.
         */
        public final static Property TimeStamp = new Property(2, String.class, "timeStamp", false, "TIME_STAMP");
        /**
         * Staff id is kept as text here, unlike the integer staff ids in the recent-search and
         * recent-view tables.
         */
        public final static Property StaffId = new Property(3, String.class, "staffId", false, "STAFF_ID");
    }

    public PushNoticeDao(DaoConfig config) {
        super(config);
    }
    
    public PushNoticeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // This is an empty string when ifNotExists is false, so creating the table a second time
        // then fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_NOTICE\" (" + //
                "\"TAG\" TEXT," + // 0: tag
                "\"CONTENT\" TEXT," + // 1: content
                "\"TIME_STAMP\" TEXT," + // 2: timeStamp
                "\"STAFF_ID\" TEXT);"); // 3: staffId
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_NOTICE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushNotice entity) {
        // Bindings are cleared before each entity because null fields are skipped, and a skipped
        // parameter must go in as NULL rather than the last notice's value.
        stmt.clearBindings();
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(1, tag);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(3, timeStamp);
        }
 
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(4, staffId);
        }
    }

    /**
     * Mirror of the DatabaseStatement overload for the raw SQLiteStatement; bind indexes 1 to 4
     * follow the column order.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, PushNotice entity) {
        stmt.clearBindings();
 
        String tag = entity.getTag();
        if (tag != null) {
            stmt.bindString(1, tag);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(2, content);
        }
 
        String timeStamp = entity.getTimeStamp();
        if (timeStamp != null) {
            stmt.bindString(3, timeStamp);
        }
 
        String staffId = entity.getStaffId();
        if (staffId != null) {
            stmt.bindString(4, staffId);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public PushNotice readEntity(Cursor cursor, int offset) {
        // Creates a blank notice and delegates the column reading, so both readEntity variants
        // share one mapping.
        PushNotice entity = new PushNotice();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PushNotice entity, int offset) {
        // Each column is tested for SQL NULL before reading, so an absent value stays null on the
        // object.
        entity.setTag(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTimeStamp(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setStaffId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
     }
    
    /**
     * Nothing is written back after insert because there is no key field to receive the row id.
     */
    @Override
    protected final Void updateKeyAfterInsert(PushNotice entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(PushNotice entity) {
        return null;
    }

    @Override
    public boolean hasKey(PushNotice entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
