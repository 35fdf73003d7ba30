/*
 * Maps SysAlertMess objects to SYS_ALERT_MESS rows: a read flag, four optional text fields, two
 * long values and a numeric _id key in the last column. The Properties ordinals fix the column
 * order, the bind index (ordinal + 1) and the cursor position (offset + ordinal) for bindValues,
 * readKey and both readEntity methods. Primitive fields are always written, while null text fields
 * and a null id are left unbound. After an insert, updateKeyAfterInsert stores SQLite's row id in
 * the entity, because _id is an INTEGER PRIMARY KEY.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.SysAlertMess;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SYS_ALERT_MESS".
*/
public class SysAlertMessDao extends AbstractDao<SysAlertMess, Long> {

    public static final String TABLENAME = "SYS_ALERT_MESS";

    /**
     * Properties of entity SysAlertMess.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * hasReaded is a primitive boolean stored in a NOT NULL INTEGER column.
         */
        public final static Property HasReaded = new Property(0, boolean.class, "hasReaded", false, "HAS_READED");
        public final static Property Title = new Property(1, String.class, "title", false, "TITLE");
        public final static Property ActionType = new Property(2, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property DetailUrl = new Property(4, String.class, "detailUrl", false, "DETAIL_URL");
        /**
         * created and out_time are primitive longs, so bindValues always writes them.
         */
        public final static Property Created = new Property(5, long.class, "created", false, "CREATED");
        public final static Property Out_time = new Property(6, long.class, "out_time", false, "OUT_TIME");
        /**
         * Id is the only primary key and comes last, at ordinal 7 and bind index 8.
         */
        public final static Property Id = new Property(7, Long.class, "id", true, "_id");
    }

    public SysAlertMessDao(DaoConfig config) {
        super(config);
    }
    
    public SysAlertMessDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The three NOT NULL columns match the three primitive fields, which are always bound. _id
        // is INTEGER PRIMARY KEY and so acts as the SQLite row id.
        db.execSQL("CREATE TABLE " + constraint + "\"SYS_ALERT_MESS\" (" + //
                "\"HAS_READED\" INTEGER NOT NULL ," + // 0: hasReaded
                "\"TITLE\" TEXT," + // 1: title
                "\"ACTION_TYPE\" TEXT," + // 2: actionType
                "\"MESSAGE\" TEXT," + // 3: message
                "\"DETAIL_URL\" TEXT," + // 4: detailUrl
                "\"CREATED\" INTEGER NOT NULL ," + // 5: created
                "\"OUT_TIME\" INTEGER NOT NULL ," + // 6: out_time
                "\"_id\" INTEGER PRIMARY KEY );"); // 7: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // ifExists makes dropping an absent table a no-op rather than an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SYS_ALERT_MESS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SysAlertMess entity) {
        // Clears values from an earlier entity, so skipped null fields become NULL.
        stmt.clearBindings();
        // The flag is converted to 1 or 0; for example, a read message binds 1 at index 1.
        stmt.bindLong(1, entity.getHasReaded() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(3, actionType);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(5, detailUrl);
        }
        // Bound without checks because they are primitives, so a value of 0 is stored as 0, not
        // NULL.
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getOut_time());
 
        // A null id stays unbound, so SQLite assigns a new row id on insert. A set id stores the
        // row under that row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SysAlertMess entity) {
        // Must bind exactly as the DatabaseStatement overload does, index for index.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getHasReaded() ? 1L: 0L);
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(2, title);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(3, actionType);
        }
 
        String message = entity.getMessage();
        if (message != null) {
            stmt.bindString(4, message);
        }
 
        String detailUrl = entity.getDetailUrl();
        if (detailUrl != null) {
            stmt.bindString(5, detailUrl);
        }
        stmt.bindLong(6, entity.getCreated());
        stmt.bindLong(7, entity.getOut_time());
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(8, id);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at offset + 7.
        return cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7);
    }    

    @Override
    public SysAlertMess readEntity(Cursor cursor, int offset) {
        // The arguments follow ordinal order and must match the order of SysAlertMess's
        // constructor.
        SysAlertMess entity = new SysAlertMess( //
            cursor.getShort(offset + 0) != 0, // hasReaded
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // title
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // actionType
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // message
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // detailUrl
            cursor.getLong(offset + 5), // created
            cursor.getLong(offset + 6), // out_time
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SysAlertMess entity, int offset) {
        // Any non-zero stored flag reads as true. The NOT NULL columns are read without isNull
        // checks.
        entity.setHasReaded(cursor.getShort(offset + 0) != 0);
        entity.setTitle(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setActionType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDetailUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.getLong(offset + 5));
        entity.setOut_time(cursor.getLong(offset + 6));
        entity.setId(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(SysAlertMess entity, long rowId) {
        // Copies the new row id into the entity so that it can later be updated or deleted by key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(SysAlertMess entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(SysAlertMess entity) {
        // The entity counts as keyed only when its id is non-null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
