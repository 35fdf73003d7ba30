/*
 * Maps AlertMessage objects to rows of the ALERT_MESSAGE table for greenDAO. Properties lists the
 * seven columns, createTable and dropTable manage the table, the two bindValues methods write an
 * entity into a statement, and the readEntity methods rebuild one from a cursor. All of them rely
 * on one column order: id at index 0 (bind position 1) through extra at 6 (position 7). A new
 * column must be placed the same way in every one. When an entity with a null id is inserted,
 * SQLite assigns the id, and updateKeyAfterInsert writes it back.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.AlertMessage;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "ALERT_MESSAGE".
*/
public class AlertMessageDao extends AbstractDao<AlertMessage, Long> {

    public static final String TABLENAME = "ALERT_MESSAGE";

    /**
     * Properties of entity AlertMessage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal, the same number readEntity adds to offset. The
         * boolean marks the primary key, and "_id" is the column name, unlike the upper-case names
         * of the others.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Classify = new Property(1, String.class, "classify", false, "CLASSIFY");
        public final static Property Message = new Property(2, String.class, "message", false, "MESSAGE");
        public final static Property Message_icon = new Property(3, String.class, "message_icon", false, "MESSAGE_ICON");
        public final static Property Action_type = new Property(4, String.class, "action_type", false, "ACTION_TYPE");
        public final static Property Action_id = new Property(5, String.class, "action_id", false, "ACTION_ID");
        public final static Property Extra = new Property(6, String.class, "extra", false, "EXTRA");
    }

    public AlertMessageDao(DaoConfig config) {
        super(config);
    }
    
    public AlertMessageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, the statement becomes CREATE TABLE IF NOT EXISTS "ALERT_MESSAGE"
        // (...). Running it on a database that already has the table then does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // "INTEGER PRIMARY KEY" makes _id the SQLite rowid alias, so an insert that leaves it
        // unbound gets a new id from SQLite.
        db.execSQL("CREATE TABLE " + constraint + "\"ALERT_MESSAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASSIFY\" TEXT," + // 1: classify
                "\"MESSAGE\" TEXT," + // 2: message
                "\"MESSAGE_ICON\" TEXT," + // 3: message_icon
                "\"ACTION_TYPE\" TEXT," + // 4: action_type
                "\"ACTION_ID\" TEXT," + // 5: action_id
                "\"EXTRA\" TEXT);"); // 6: extra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ALERT_MESSAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AlertMessage entity) {
        // The statement can be reused. A null field skips its bind, so without this clear the
        // value bound for a previous entity would stay at that position and be written instead of
        // NULL.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Bind positions are one-based, so column index 0 is position 1. A null id leaves it
        // unbound (NULL), which on insert lets SQLite pick the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(2, classify);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String message_icon = entity.getMessage_icon();
        if (message_icon != null) {
            stmt.bindString(4, message_icon);
        }
 
        String action_type = entity.getAction_type();
        if (action_type != null) {
            stmt.bindString(5, action_type);
        }
 
        String action_id = entity.getAction_id();
        if (action_id != null) {
            stmt.bindString(6, action_id);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AlertMessage entity) {
        // Same binding as the DatabaseStatement version above, but for Android's SQLiteStatement.
        // The two must keep identical positions and order.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(2, classify);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(3, message);
        }
 
        String message_icon = entity.getMessage_icon();
        if (message_icon != null) {
            stmt.bindString(4, message_icon);
        }
 
        String action_type = entity.getAction_type();
        if (action_type != null) {
            stmt.bindString(5, action_type);
        }
 
        String action_id = entity.getAction_id();
        if (action_id != null) {
            stmt.bindString(6, action_id);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(7, extra);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so the key is read at
        // offset + 0 rather than at a fixed 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public AlertMessage readEntity(Cursor cursor, int offset) {
        AlertMessage entity = new AlertMessage();
        // Delegates to the three-argument readEntity, so both paths fill fields the same way.
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, AlertMessage entity, int offset) {
        // Each column is read at offset plus its Properties ordinal. isNull is checked first so a
        // NULL column gives null instead of a number or string read from NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassify(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setMessage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage_icon(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAction_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAction_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setExtra(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(AlertMessage entity, long rowId) {
        // Writes the rowid SQLite assigned back into the entity so the object matches its row;
        // rowId 3 makes getId() return 3.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(AlertMessage entity) {
        // Returns null for a null entity instead of calling getId on it. hasKey below has no such
        // check, so it must be given a non-null entity.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(AlertMessage entity) {
        // True only when an id is set; an entity with a null id has no row key yet.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets greenDAO update existing rows of this entity, not only insert new
        // ones.
        return true;
    }
    
}
