/*
 * Maps CommonTaskResult objects to rows of the COMMON_TASK_RESULT SQLite table through greenDAO's
 * AbstractDao, with no primary key (key type Void). Properties fixes each field's column position.
 * createTable and dropTable manage the table. bindValues writes an entity into a prepared
 * statement at 1-based parameter indexes, and readEntity reads it back from a cursor at 0-based
 * positions counted from offset. The column order in Properties, in the CREATE TABLE text, in the
 * bind indexes and in the cursor reads must all agree, or values land in the wrong columns.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.CommonTaskResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CommonTaskResultDao extends AbstractDao<CommonTaskResult, Void> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "COMMON_TASK_RESULT";

    /**
     * Properties of entity CommonTaskResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is the cursor position relative to offset and one less than the bind index:
         * ordinal 0 is read at offset + 0 and bound at parameter 1.
         */
        public final static Property Work_order_name = new Property(0, String.class, "work_order_name", false, "WORK_ORDER_NAME");
        /**
         * Stored as an INTEGER column holding 0 or 1, since SQLite has no boolean type.
         */
        public final static Property Work_order_visible = new Property(1, boolean.class, "work_order_visible", false, "WORK_ORDER_VISIBLE");
        public final static Property Wait = new Property(2, int.class, "wait", false, "WAIT");
        public final static Property Grab = new Property(3, int.class, "grab", false, "GRAB");
        public final static Property Action_type = new Property(4, String.class, "action_type", false, "ACTION_TYPE");
        public final static Property Action_id = new Property(5, String.class, "action_id", false, "ACTION_ID");
        public final static Property DataJsonStr = new Property(6, String.class, "dataJsonStr", false, "DATA_JSON_STR");
    }


    public CommonTaskResultDao(DaoConfig config) {
        super(config);
    }
    
    public CommonTaskResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false the prefix is empty, so calling this on a database that already
        // has the table throws instead of silently keeping the old schema.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // WORK_ORDER_NAME is UNIQUE, so inserting a second row with the same non-null name
        // violates the constraint; the three NOT NULL columns back primitive fields that
        // bindValues binds every time.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_TASK_RESULT\" (" + //
                "\"WORK_ORDER_NAME\" TEXT UNIQUE ," + // 0: work_order_name
                "\"WORK_ORDER_VISIBLE\" INTEGER NOT NULL ," + // 1: work_order_visible
                "\"WAIT\" INTEGER NOT NULL ," + // 2: wait
                "\"GRAB\" INTEGER NOT NULL ," + // 3: grab
                "\"ACTION_TYPE\" TEXT," + // 4: action_type
                "\"ACTION_ID\" TEXT," + // 5: action_id
                "\"DATA_JSON_STR\" TEXT);"); // 6: dataJsonStr
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_TASK_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonTaskResult entity) {
        // Clearing first matters because null strings are skipped rather than bound; without it a
        // reused statement would keep the previous entity's value in that parameter instead of
        // NULL.
        stmt.clearBindings();
 
        String work_order_name = entity.getWork_order_name();
        if (work_order_name != null) {
            stmt.bindString(1, work_order_name);
        }
        // true is stored as 1 and false as 0, matching the != 0 test in readEntity.
        stmt.bindLong(2, entity.getWork_order_visible() ? 1L: 0L);
        // The int is widened to long for binding; WAIT is NOT NULL and always receives a value
        // here.
        stmt.bindLong(3, entity.getWait());
        stmt.bindLong(4, entity.getGrab());
 
        String action_type = entity.getAction_type();
        if (action_type != null) {
            stmt.bindString(5, action_type);
        }
 
        String action_id = entity.getAction_id();
        if (action_id != null) {
            stmt.bindString(6, action_id);
        }
 
        String dataJsonStr = entity.getDataJsonStr();
        if (dataJsonStr != null) {
            stmt.bindString(7, dataJsonStr);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonTaskResult entity) {
        // Same binding as the DatabaseStatement overload, on the raw Android statement; the two
        // must be kept identical or rows differ depending on which statement type is used.
        stmt.clearBindings();
 
        String work_order_name = entity.getWork_order_name();
        if (work_order_name != null) {
            stmt.bindString(1, work_order_name);
        }
        stmt.bindLong(2, entity.getWork_order_visible() ? 1L: 0L);
        stmt.bindLong(3, entity.getWait());
        stmt.bindLong(4, entity.getGrab());
 
        String action_type = entity.getAction_type();
        if (action_type != null) {
            stmt.bindString(5, action_type);
        }
 
        String action_id = entity.getAction_id();
        if (action_id != null) {
            stmt.bindString(6, action_id);
        }
 
        String dataJsonStr = entity.getDataJsonStr();
        if (dataJsonStr != null) {
            stmt.bindString(7, dataJsonStr);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so there is no key to read.
        return null;
    }    

    @Override
    public CommonTaskResult readEntity(Cursor cursor, int offset) {
        // offset lets the columns start anywhere in the cursor row: with offset 3, work_order_name
        // comes from column 3 and dataJsonStr from column 9.
        CommonTaskResult entity = new CommonTaskResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // work_order_name
            cursor.getShort(offset + 1) != 0, // work_order_visible
            cursor.getInt(offset + 2), // wait
            cursor.getInt(offset + 3), // grab
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // action_type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // action_id
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // dataJsonStr
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommonTaskResult entity, int offset) {
        // Refills an existing entity in place, using the same positions as the constructor-based
        // readEntity.
        entity.setWork_order_name(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setWork_order_visible(cursor.getShort(offset + 1) != 0);
        entity.setWait(cursor.getInt(offset + 2));
        entity.setGrab(cursor.getInt(offset + 3));
        entity.setAction_type(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setAction_id(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setDataJsonStr(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(CommonTaskResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CommonTaskResult entity) {
        // Always null, so entities carry no key that the library could use.
        return null;
    }

    @Override
    public boolean hasKey(CommonTaskResult entity) {
        // Always false, consistent with getKey returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Entities of this DAO are reported as updatable.
        return true;
    }
    
}
