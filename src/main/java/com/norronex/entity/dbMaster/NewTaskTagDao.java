/*
 * Maps NewTaskTag objects to rows of the NEW_TASK_TAG table: one Long row id plus five boolean
 * flags stored as 0/1 integers. The Properties ordinals fix the column order. createTable declares
 * the columns in that order, bindValues fills parameter ordinal plus one because statement
 * parameters count from 1, and readEntity reads column offset plus ordinal. A null id is left
 * unbound on insert so SQLite picks the row id, and updateKeyAfterInsert then writes it back into
 * the entity for getKey and hasKey to use.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.NewTaskTag;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "NEW_TASK_TAG".
*/
public class NewTaskTagDao extends AbstractDao<NewTaskTag, Long> {

    public static final String TABLENAME = "NEW_TASK_TAG";

    /**
     * Properties of entity NewTaskTag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag makes id the entity key; its column is named _id,
         * not ID.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property ForceUpdateTaskData = new Property(1, boolean.class, "forceUpdateTaskData", false, "FORCE_UPDATE_TASK_DATA");
        public final static Property UpdateCommonTask = new Property(2, boolean.class, "updateCommonTask", false, "UPDATE_COMMON_TASK");
        public final static Property UpdateFMTask = new Property(3, boolean.class, "updateFMTask", false, "UPDATE_FMTASK");
        public final static Property UpdateBJTask = new Property(4, boolean.class, "updateBJTask", false, "UPDATE_BJTASK");
        public final static Property UpdateBusinessTask = new Property(5, boolean.class, "updateBusinessTask", false, "UPDATE_BUSINESS_TASK");
    }


    public NewTaskTagDao(DaoConfig config) {
        super(config);
    }
    
    public NewTaskTagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "NEW_TASK_TAG"
        // (...), so calling it when the table exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEW_TASK_TAG\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FORCE_UPDATE_TASK_DATA\" INTEGER NOT NULL ," + // 1: forceUpdateTaskData
                "\"UPDATE_COMMON_TASK\" INTEGER NOT NULL ," + // 2: updateCommonTask
                "\"UPDATE_FMTASK\" INTEGER NOT NULL ," + // 3: updateFMTask
                "\"UPDATE_BJTASK\" INTEGER NOT NULL ," + // 4: updateBJTask
                "\"UPDATE_BUSINESS_TASK\" INTEGER NOT NULL );"); // 5: updateBusinessTask
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEW_TASK_TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, NewTaskTag entity) {
        // Clearing first resets every parameter to NULL, so a statement reused from an earlier
        // entity keeps no stale id when this entity's id is null.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 NULL, and because _id is INTEGER PRIMARY KEY SQLite assigns
        // the next row id, for example 1 in an empty table.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // Each flag is stored as 1 for true and 0 for false, matching the NOT NULL INTEGER
        // columns.
        stmt.bindLong(2, entity.getForceUpdateTaskData() ? 1L: 0L);
        stmt.bindLong(3, entity.getUpdateCommonTask() ? 1L: 0L);
        stmt.bindLong(4, entity.getUpdateFMTask() ? 1L: 0L);
        stmt.bindLong(5, entity.getUpdateBJTask() ? 1L: 0L);
        stmt.bindLong(6, entity.getUpdateBusinessTask() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, NewTaskTag entity) {
        // Same bindings as the DatabaseStatement overload, applied to a raw Android statement; the
        // two must stay in step when a column is added or moved.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getForceUpdateTaskData() ? 1L: 0L);
        stmt.bindLong(3, entity.getUpdateCommonTask() ? 1L: 0L);
        stmt.bindLong(4, entity.getUpdateFMTask() ? 1L: 0L);
        stmt.bindLong(5, entity.getUpdateBJTask() ? 1L: 0L);
        stmt.bindLong(6, entity.getUpdateBusinessTask() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key is column 0 of this entity's block, so with offset 4 it is read from cursor
        // column 4.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public NewTaskTag readEntity(Cursor cursor, int offset) {
        // Any nonzero stored value reads as true, so 1 and 2 both give true; only 0 gives false.
        NewTaskTag entity = new NewTaskTag(
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // forceUpdateTaskData
            cursor.getShort(offset + 2) != 0, // updateCommonTask
            cursor.getShort(offset + 3) != 0, // updateFMTask
            cursor.getShort(offset + 4) != 0, // updateBJTask
            cursor.getShort(offset + 5) != 0 // updateBusinessTask
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, NewTaskTag entity, int offset) {
        // Refills an existing entity in place with the same column mapping as the constructor
        // path.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setForceUpdateTaskData(cursor.getShort(offset + 1) != 0);
        entity.setUpdateCommonTask(cursor.getShort(offset + 2) != 0);
        entity.setUpdateFMTask(cursor.getShort(offset + 3) != 0);
        entity.setUpdateBJTask(cursor.getShort(offset + 4) != 0);
        entity.setUpdateBusinessTask(cursor.getShort(offset + 5) != 0);
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(NewTaskTag entity, long rowId) {
        // rowId is the id SQLite assigned to the inserted row; writing it back makes a later
        // hasKey return true and lets the entity be found again by id.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(NewTaskTag entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(NewTaskTag entity) {
        // False until an id is set, either by the caller or by updateKeyAfterInsert after an
        // insert.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Declares that rows of this entity may be updated through the DAO; updates match rows on
        // the _id key.
        return true;
    }
    
}
