/*
 * Maps StepCountDateTime objects to STEP_COUNT_DATE_TIME rows, keyed by a time string, each
 * holding two int counters. The caller supplies the key rather than SQLite, so
 * updateKeyAfterInsert ignores the row id and the entity's own time value serves as the key
 * throughout. Columns follow the Properties ordinals, giving bind index ordinal + 1 and cursor
 * position offset + ordinal.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.StepCountDateTime;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "STEP_COUNT_DATE_TIME".
*/
public class StepCountDateTimeDao extends AbstractDao<StepCountDateTime, String> {

    public static final String TABLENAME = "STEP_COUNT_DATE_TIME";

    /**
     * Properties of entity StepCountDateTime.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Time is the primary key, flagged true and stored as TEXT. The two int properties are
         * primitives and so can never be null.
         */
        public final static Property Time = new Property(0, String.class, "time", true, "TIME");
        public final static Property StepCount = new Property(1, int.class, "stepCount", false, "STEP_COUNT");
        public final static Property PeriodZeroTime = new Property(2, int.class, "periodZeroTime", false, "PERIOD_ZERO_TIME");
    }

    public StepCountDateTimeDao(DaoConfig config) {
        super(config);
    }
    
    public StepCountDateTimeDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // All three columns are NOT NULL. An entity whose time is null leaves index 1 unbound, and
        // SQLite rejects that row with a constraint error.
        db.execSQL("CREATE TABLE " + constraint + "\"STEP_COUNT_DATE_TIME\" (" + //
                "\"TIME\" TEXT PRIMARY KEY NOT NULL ," + // 0: time
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 1: stepCount
                "\"PERIOD_ZERO_TIME\" INTEGER NOT NULL );"); // 2: periodZeroTime
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STEP_COUNT_DATE_TIME\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, StepCountDateTime entity) {
        // Clears values from an earlier entity before this one is bound.
        stmt.clearBindings();
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(1, time);
        }
        // Primitive ints are bound without checks, so an unset counter is stored as 0, not NULL.
        stmt.bindLong(2, entity.getStepCount());
        stmt.bindLong(3, entity.getPeriodZeroTime());
    }

    /**
     * Must bind exactly as the DatabaseStatement overload does.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, StepCountDateTime entity) {
        stmt.clearBindings();
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(1, time);
        }
        stmt.bindLong(2, entity.getStepCount());
        stmt.bindLong(3, entity.getPeriodZeroTime());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column, at offset + 0.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public StepCountDateTime readEntity(Cursor cursor, int offset) {
        StepCountDateTime entity = new StepCountDateTime( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // time
            cursor.getInt(offset + 1), // stepCount
            cursor.getInt(offset + 2) // periodZeroTime
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, StepCountDateTime entity, int offset) {
        entity.setTime(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // getInt needs no isNull check because these columns are NOT NULL.
        entity.setStepCount(cursor.getInt(offset + 1));
        entity.setPeriodZeroTime(cursor.getInt(offset + 2));
     }
    
    @Override
    protected final String updateKeyAfterInsert(StepCountDateTime entity, long rowId) {
        // For a TEXT primary key the row id is not the key, so the entity's time is returned
        // unchanged.
        return entity.getTime();
    }
    
    @Override
    public String getKey(StepCountDateTime entity) {
        if(entity != null) {
            return entity.getTime();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(StepCountDateTime entity) {
        // Only a non-null time counts as a key.
        return entity.getTime() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
