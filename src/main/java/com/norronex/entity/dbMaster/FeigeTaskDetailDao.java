/*
 * Stores FeigeTaskDetail objects in the FEIGE_TASK_DETAIL SQLite table via greenDAO's AbstractDao,
 * keyed by the string TASK_ID column. AbstractDao calls the bindValues overloads to fill the ten
 * statement parameters from an entity, and readEntity and readKey to rebuild objects and keys from
 * cursor rows. Nine columns are nullable text; STAFF_ID is the one integer and is declared NOT
 * NULL, so it is bound and read without null checks. The key comes from the entity itself rather
 * than from SQLite's row id, which is why updateKeyAfterInsert and getKey both return taskId.
 * Properties ordinals, table column order, bind indexes and cursor offsets must all line up.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FEIGE_TASK_DETAIL".
*/
public class FeigeTaskDetailDao extends AbstractDao<FeigeTaskDetail, String> {

    public static final String TABLENAME = "FEIGE_TASK_DETAIL";

    /**
     * Properties of entity FeigeTaskDetail.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * true in the fourth argument marks taskId as the primary key; each ordinal equals the
         * column position in createTable and the offset added in readEntity, and is one less than
         * the bind index.
         */
        public final static Property TaskId = new Property(0, String.class, "taskId", true, "TASK_ID");
        public final static Property TaskPackageId = new Property(1, String.class, "taskPackageId", false, "TASK_PACKAGE_ID");
        public final static Property Detail = new Property(2, String.class, "detail", false, "DETAIL");
        public final static Property RecordsBean = new Property(3, String.class, "recordsBean", false, "RECORDS_BEAN");
        public final static Property TaskStatusListBean = new Property(4, String.class, "taskStatusListBean", false, "TASK_STATUS_LIST_BEAN");
        public final static Property FeigeTaskListResultRecordsBean = new Property(5, String.class, "feigeTaskListResultRecordsBean", false, "FEIGE_TASK_LIST_RESULT_RECORDS_BEAN");
        public final static Property StartTime = new Property(6, String.class, "startTime", false, "START_TIME");
        public final static Property StaffId = new Property(7, int.class, "staffId", false, "STAFF_ID");
        public final static Property DownLoadAPP = new Property(8, String.class, "downLoadAPP", false, "DOWN_LOAD_APP");
        public final static Property FeigeTaskListResultRecordsBeanListItem = new Property(9, String.class, "feigeTaskListResultRecordsBeanListItem", false, "FEIGE_TASK_LIST_RESULT_RECORDS_BEAN_LIST_ITEM");
    }

    public FeigeTaskDetailDao(DaoConfig config) {
        super(config);
    }
    
    public FeigeTaskDetailDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // TASK_ID is a TEXT primary key declared NOT NULL, so SQLite rejects an insert whose
        // taskId is null instead of generating a key for it.
        db.execSQL("CREATE TABLE " + constraint + "\"FEIGE_TASK_DETAIL\" (" + //
                "\"TASK_ID\" TEXT PRIMARY KEY NOT NULL ," + // 0: taskId
                "\"TASK_PACKAGE_ID\" TEXT," + // 1: taskPackageId
                "\"DETAIL\" TEXT," + // 2: detail
                "\"RECORDS_BEAN\" TEXT," + // 3: recordsBean
                "\"TASK_STATUS_LIST_BEAN\" TEXT," + // 4: taskStatusListBean
                "\"FEIGE_TASK_LIST_RESULT_RECORDS_BEAN\" TEXT," + // 5: feigeTaskListResultRecordsBean
                "\"START_TIME\" TEXT," + // 6: startTime
                "\"STAFF_ID\" INTEGER NOT NULL ," + // 7: staffId
                "\"DOWN_LOAD_APP\" TEXT," + // 8: downLoadAPP
                "\"FEIGE_TASK_LIST_RESULT_RECORDS_BEAN_LIST_ITEM\" TEXT);"); // 9: feigeTaskListResultRecordsBeanListItem
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Only the table is named; with ifExists false, dropping a table that does not exist
        // raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FEIGE_TASK_DETAIL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FeigeTaskDetail entity) {
        // Resets every parameter to NULL so that fields skipped below because they are null do not
        // carry over values bound earlier.
        stmt.clearBindings();
 
        String taskId = entity.getTaskId();
        // A null taskId leaves parameter 1 NULL, which the NOT NULL primary key then refuses on
        // insert.
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
 
        String taskPackageId = entity.getTaskPackageId();
        if (taskPackageId != null) {
            stmt.bindString(2, taskPackageId);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(3, detail);
        }
 
        String recordsBean = entity.getRecordsBean();
        if (recordsBean != null) {
            stmt.bindString(4, recordsBean);
        }
 
        String taskStatusListBean = entity.getTaskStatusListBean();
        if (taskStatusListBean != null) {
            stmt.bindString(5, taskStatusListBean);
        }
 
        String feigeTaskListResultRecordsBean = entity.getFeigeTaskListResultRecordsBean();
        if (feigeTaskListResultRecordsBean != null) {
            stmt.bindString(6, feigeTaskListResultRecordsBean);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        // staffId is a primitive int, widened to long for binding, and is always bound; e.g.
        // staffId 42 with a null startTime binds parameter 7 as NULL and parameter 8 as 42.
        stmt.bindLong(8, entity.getStaffId());
 
        String downLoadAPP = entity.getDownLoadAPP();
        if (downLoadAPP != null) {
            stmt.bindString(9, downLoadAPP);
        }
 
        String feigeTaskListResultRecordsBeanListItem = entity.getFeigeTaskListResultRecordsBeanListItem();
        if (feigeTaskListResultRecordsBeanListItem != null) {
            stmt.bindString(10, feigeTaskListResultRecordsBeanListItem);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, FeigeTaskDetail entity) {
        // Mirror of the DatabaseStatement overload for the Android SQLiteStatement path; any
        // column added or reordered must change both identically.
        stmt.clearBindings();
 
        String taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindString(1, taskId);
        }
 
        String taskPackageId = entity.getTaskPackageId();
        if (taskPackageId != null) {
            stmt.bindString(2, taskPackageId);
        }
 
        String detail = entity.getDetail();
        if (detail != null) {
            stmt.bindString(3, detail);
        }
 
        String recordsBean = entity.getRecordsBean();
        if (recordsBean != null) {
            stmt.bindString(4, recordsBean);
        }
 
        String taskStatusListBean = entity.getTaskStatusListBean();
        if (taskStatusListBean != null) {
            stmt.bindString(5, taskStatusListBean);
        }
 
        String feigeTaskListResultRecordsBean = entity.getFeigeTaskListResultRecordsBean();
        if (feigeTaskListResultRecordsBean != null) {
            stmt.bindString(6, feigeTaskListResultRecordsBean);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(7, startTime);
        }
        stmt.bindLong(8, entity.getStaffId());
 
        String downLoadAPP = entity.getDownLoadAPP();
        if (downLoadAPP != null) {
            stmt.bindString(9, downLoadAPP);
        }
 
        String feigeTaskListResultRecordsBeanListItem = entity.getFeigeTaskListResultRecordsBeanListItem();
        if (feigeTaskListResultRecordsBeanListItem != null) {
            stmt.bindString(10, feigeTaskListResultRecordsBeanListItem);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // Reads only the key column at the given offset, returning null when it holds SQL NULL.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public FeigeTaskDetail readEntity(Cursor cursor, int offset) {
        // Constructor arguments follow column order: with offset 0 cursor columns 0 to 9 map in
        // turn, and a nonzero offset shifts all of them, as when this entity's columns follow
        // another's in one row. STAFF_ID at offset + 7 is read with getInt and no null check
        // because its column is NOT NULL.
        FeigeTaskDetail entity = new FeigeTaskDetail( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // taskId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // taskPackageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // detail
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // recordsBean
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // taskStatusListBean
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // feigeTaskListResultRecordsBean
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startTime
            cursor.getInt(offset + 7), // staffId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // downLoadAPP
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // feigeTaskListResultRecordsBeanListItem
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, FeigeTaskDetail entity, int offset) {
        // Refills an existing object in place from the same ten columns, taskId included.
        entity.setTaskId(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTaskPackageId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setDetail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRecordsBean(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTaskStatusListBean(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFeigeTaskListResultRecordsBean(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setStartTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setStaffId(cursor.getInt(offset + 7));
        entity.setDownLoadAPP(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setFeigeTaskListResultRecordsBeanListItem(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(FeigeTaskDetail entity, long rowId) {
        // rowId is ignored because the key is the caller-supplied taskId, not the SQLite row id;
        // the entity's own key is returned unchanged.
        return entity.getTaskId();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(FeigeTaskDetail entity) {
        // A null entity yields a null key here instead of an exception.
        if(entity != null) {
            return entity.getTaskId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(FeigeTaskDetail entity) {
        // Unlike getKey this dereferences entity directly, so the argument must be non-null; an
        // entity counts as keyed exactly when taskId is set.
        return entity.getTaskId() != null;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
