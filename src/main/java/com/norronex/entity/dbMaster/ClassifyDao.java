/*
 * Maps Classify objects to the CLASSIFY table, which is keyed by the text column CLASSIFY and
 * holds five optional text columns and a required unread count. The two bindValues overloads write
 * the seven fields to parameters 1 to 7. The readEntity that takes no entity creates an empty
 * Classify and delegates to the overload that fills it, so the cursor mapping lives in one method.
 * Because the key is a String rather than the row id, updateKeyAfterInsert, getKey and hasKey all
 * return or test the classify value itself.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.Classify;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CLASSIFY".
*/
public class ClassifyDao extends AbstractDao<Classify, String> {

    public static final String TABLENAME = "CLASSIFY";

    /**
     * Properties of entity Classify.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The true flag marks classify as the primary key, so key lookups and QueryBuilder
         * conditions on it use column CLASSIFY.
         */
        public final static Property Classify = new Property(0, String.class, "classify", true, "CLASSIFY");
        public final static Property Icon = new Property(1, String.class, "icon", false, "ICON");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Message = new Property(3, String.class, "message", false, "MESSAGE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Created = new Property(5, String.class, "created", false, "CREATED");
        /**
         * A primitive int, so the column is NOT NULL and the value is always bound and read
         * without a null check.
         */
        public final static Property UnreadNum = new Property(6, int.class, "unreadNum", false, "UNREAD_NUM");
    }

    public ClassifyDao(DaoConfig config) {
        super(config);
    }
    
    public ClassifyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The key is declared TEXT PRIMARY KEY NOT NULL, so SQLite rejects a row whose classify is
        // NULL, and a repeated classify violates the primary key.
        db.execSQL("CREATE TABLE " + constraint + "\"CLASSIFY\" (" + //
                "\"CLASSIFY\" TEXT PRIMARY KEY NOT NULL ," + // 0: classify
                "\"ICON\" TEXT," + // 1: icon
                "\"TITLE\" TEXT," + // 2: title
                "\"MESSAGE\" TEXT," + // 3: message
                "\"CONTENT\" TEXT," + // 4: content
                "\"CREATED\" TEXT," + // 5: created
                "\"UNREAD_NUM\" INTEGER NOT NULL );"); // 6: unreadNum
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CLASSIFY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Classify entity) {
        // Clears values left on this reused statement by the previous entity, so each null field
        // skipped below is stored as NULL.
        stmt.clearBindings();
 
        String classify = entity.getClassify();
        if (classify != null) {
            // The key goes to parameter 1 because its ordinal is 0; icon goes to 2 and so on, up
            // to unreadNum at 7.
            stmt.bindString(1, classify);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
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
        // Bound without a null check because getUnreadNum returns a primitive int, which matches
        // the NOT NULL column.
        stmt.bindLong(7, entity.getUnreadNum());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Classify entity) {
        // Same seven bindings for the Android SQLiteStatement; both overloads must stay identical.
        stmt.clearBindings();
 
        String classify = entity.getClassify();
        if (classify != null) {
            stmt.bindString(1, classify);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(2, icon);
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
        stmt.bindLong(7, entity.getUnreadNum());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from the first column of this entity's block, returning null for a NULL
        // column.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public Classify readEntity(Cursor cursor, int offset) {
        // Built empty and then filled by the overload below, rather than passing every column to a
        // constructor.
        Classify entity = new Classify();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Classify entity, int offset) {
        entity.setClassify(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setIcon(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMessage(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setCreated(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // Read with getInt and no isNull check, because the column is NOT NULL.
        entity.setUnreadNum(cursor.getInt(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(Classify entity, long rowId) {
        // rowId is ignored because the key is the text already on the entity, not the SQLite row
        // id.
        return entity.getClassify();
    }
    
    @Override
    public String getKey(Classify entity) {
        if(entity != null) {
            return entity.getClassify();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Classify entity) {
        // Expects a non-null entity, and is true as soon as classify is set, even before the row
        // exists.
        return entity.getClassify() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
