/*
 * Persists Messages objects in MESSAGES. Its _id INTEGER PRIMARY KEY column doubles as the SQLite
 * row id, and it also holds five nullable text columns and a NOT NULL read flag. On insert,
 * bindValues fills the statement by position; when the object's id is null the key is left NULL so
 * SQLite assigns one, and updateKeyAfterInsert then writes that row id back onto the object.
 * readKey, getKey and hasKey expose the id so the base class can work with messages by key, and
 * readEntity rebuilds objects from cursor rows.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.Messages;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MESSAGES".
*/
public class MessagesDao extends AbstractDao<Messages, Long> {

    public static final String TABLENAME = "MESSAGES";

    /**
     * Properties of entity Messages.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks this as the primary key; its column name _id differs from the
         * property name id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Classify = new Property(1, String.class, "classify", false, "CLASSIFY");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Created = new Property(5, String.class, "created", false, "CREATED");
        /**
         * A primitive boolean, so the column is NOT NULL and there is no null state to map.
         */
        public final static Property Read = new Property(6, boolean.class, "read", false, "READ");
    }

    public MessagesDao(DaoConfig config) {
        super(config);
    }
    
    public MessagesDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MESSAGES\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"CLASSIFY\" TEXT," + // 1: classify
                "\"TITLE\" TEXT," + // 2: title
                "\"MESSAGE\" TEXT," + // 3: message
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATED\" TEXT," + // 5: created
                "\"READ\" INTEGER NOT NULL );"); // 6: read
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MESSAGES\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Messages entity) {
        // Clearing first stops a null field from inheriting the value bound for the previous
        // message, since null fields are skipped below.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id is left unbound so SQLite picks the next row id; a set id is inserted as
        // given.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(2, classify);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(6, created);
        }
        // SQLite has no boolean type, so the flag is stored as 1 for true and 0 for false.
        stmt.bindLong(7, entity.getRead() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Messages entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(2, classify);
        }
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(6, created);
        }
        stmt.bindLong(7, entity.getRead() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads just the id column, mapping SQL NULL to null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public Messages readEntity(Cursor cursor, int offset) {
        Messages entity = new Messages();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Messages entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setClassify(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Any non-zero stored value counts as read, so 1 gives true and 0 gives false; getShort is
        // enough because the column only ever receives 0 or 1.
        entity.setRead(cursor.getShort(offset + 6) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Messages entity, long rowId) {
        // Copies the row id chosen by SQLite onto the object; for example, an insert that got row
        // 7 leaves the message with id 7.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Messages entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * True once an id is set, either by the caller or by updateKeyAfterInsert.
     */
    @Override
    public boolean hasKey(Messages entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
