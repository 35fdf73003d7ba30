/*
 * Stores GroupAnnounceShow objects in a four-column SQLite table through greenDAO's AbstractDao,
 * keyed by the string group_cloud_id. The key is the third column, not the first. Properties,
 * createTable, the bindValues overloads and the readers all place it at ordinal 2, parameter 3 and
 * cursor offset+2. The hasShow flag is kept as an INTEGER of 1 or 0 and turned back into a boolean
 * on read.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.im.beans.GroupAnnounceShow;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "GROUP_ANNOUNCE_SHOW".
*/
public class GroupAnnounceShowDao extends AbstractDao<GroupAnnounceShow, String> {

    /**
     * Matches the quoted table name in createTable and dropTable, which do not read this constant.
     */
    public static final String TABLENAME = "GROUP_ANNOUNCE_SHOW";

    /**
     * Properties of entity GroupAnnounceShow.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Content = new Property(0, String.class, "content", false, "CONTENT");
        public final static Property Extra = new Property(1, String.class, "extra", false, "EXTRA");
        /**
         * Flags the primary key at ordinal 2, which is the position readKey relies on when it
         * reads offset+2.
         */
        public final static Property Group_cloud_id = new Property(2, String.class, "group_cloud_id", true, "GROUP_CLOUD_ID");
        public final static Property HasShow = new Property(3, boolean.class, "hasShow", false, "HAS_SHOW");
    }

    public GroupAnnounceShowDao(DaoConfig config) {
        super(config);
    }
    
    public GroupAnnounceShowDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // HAS_SHOW is declared NOT NULL and receives a value on every bind, whereas CONTENT and
        // EXTRA accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"GROUP_ANNOUNCE_SHOW\" (" + //
                "\"CONTENT\" TEXT," + // 0: content
                "\"EXTRA\" TEXT," + // 1: extra
                "\"GROUP_CLOUD_ID\" TEXT PRIMARY KEY NOT NULL ," + // 2: group_cloud_id
                "\"HAS_SHOW\" INTEGER NOT NULL );"); // 3: hasShow
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"GROUP_ANNOUNCE_SHOW\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, GroupAnnounceShow entity) {
        // Resetting all parameters to NULL first means a null content, extra or group_cloud_id is
        // stored as NULL, instead of a value left over from a previous bind.
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(2, extra);
        }
 
        String group_cloud_id = entity.getGroup_cloud_id();
        if (group_cloud_id != null) {
            stmt.bindString(3, group_cloud_id);
        }
        // Writes true as 1 and false as 0. There is no null case, because the property is a
        // primitive boolean.
        stmt.bindLong(4, entity.getHasShow() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, GroupAnnounceShow entity) {
        // Mirrors the DatabaseStatement overload for Android's SQLiteStatement and must keep the
        // same parameter numbers.
        stmt.clearBindings();
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(1, content);
        }
 
        String extra = entity.getExtra();
        if (extra != null) {
            stmt.bindString(2, extra);
        }
 
        String group_cloud_id = entity.getGroup_cloud_id();
        if (group_cloud_id != null) {
            stmt.bindString(3, group_cloud_id);
        }
        stmt.bindLong(4, entity.getHasShow() ? 1L: 0L);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads the key from column offset+2. With offset 0, that is the third selected column,
        // GROUP_CLOUD_ID.
        return cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2);
    }    

    @Override
    public GroupAnnounceShow readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads back as true, so a row holding 2 gives hasShow true; only
        // 0 gives false.
        GroupAnnounceShow entity = new GroupAnnounceShow( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // content
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // extra
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // group_cloud_id
            cursor.getShort(offset + 3) != 0 // hasShow
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, GroupAnnounceShow entity, int offset) {
        entity.setContent(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setExtra(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setGroup_cloud_id(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        // Applies the same nonzero-is-true rule as the constructing reader, so both read paths
        // agree on the flag.
        entity.setHasShow(cursor.getShort(offset + 3) != 0);
     }
    
    @Override
    protected final String updateKeyAfterInsert(GroupAnnounceShow entity, long rowId) {
        // Returns the caller-set group_cloud_id and ignores rowId, since the database does not
        // assign this key.
        return entity.getGroup_cloud_id();
    }
    
    @Override
    public String getKey(GroupAnnounceShow entity) {
        if(entity != null) {
            return entity.getGroup_cloud_id();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(GroupAnnounceShow entity) {
        // Counts the entity as keyed only when group_cloud_id is non-null.
        return entity.getGroup_cloud_id() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
