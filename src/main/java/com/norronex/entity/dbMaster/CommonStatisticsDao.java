/*
 * Maps CommonStatistics objects to rows of the COMMON_STATISTICS table; each has four optional
 * text fields and a required int time. The bindValues overloads place type, typeId, accountId,
 * event and time at parameters 1 to 5. readEntity reads them back in the same order, creating an
 * empty entity and filling it through the second overload. The table has no primary key, so the
 * key type is Void, no row id is kept after insert, and getKey and hasKey report no key for any
 * entity.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.CommonStatistics;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "COMMON_STATISTICS".
*/
public class CommonStatisticsDao extends AbstractDao<CommonStatistics, Void> {

    public static final String TABLENAME = "COMMON_STATISTICS";

    /**
     * Properties of entity CommonStatistics.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Type = new Property(0, String.class, "type", false, "TYPE");
        public final static Property TypeId = new Property(1, String.class, "typeId", false, "TYPE_ID");
        public final static Property AccountId = new Property(2, String.class, "accountId", false, "ACCOUNT_ID");
        public final static Property Event = new Property(3, String.class, "event", false, "EVENT");
        /**
         * An int property that maps to the only NOT NULL column; the four text properties may hold
         * NULL.
         */
        public final static Property Time = new Property(4, int.class, "time", false, "TIME");
    }

    public CommonStatisticsDao(DaoConfig config) {
        super(config);
    }
    
    public CommonStatisticsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column is a key or unique, so rows with identical values can be stored side by side.
        db.execSQL("CREATE TABLE " + constraint + "\"COMMON_STATISTICS\" (" + //
                "\"TYPE\" TEXT," + // 0: type
                "\"TYPE_ID\" TEXT," + // 1: typeId
                "\"ACCOUNT_ID\" TEXT," + // 2: accountId
                "\"EVENT\" TEXT," + // 3: event
                "\"TIME\" INTEGER NOT NULL );"); // 4: time
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"COMMON_STATISTICS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CommonStatistics entity) {
        // Resets values left from the last bound entity, so the null strings skipped below end up
        // as NULL.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            // Parameters are 1-based: type (ordinal 0) goes to 1, and so on up to time (ordinal 4)
            // at 5.
            stmt.bindString(1, type);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(2, typeId);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
        // The primitive int is widened to long for bindLong, and there is no null case to handle.
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CommonStatistics entity) {
        // Same mapping for Android's SQLiteStatement; edit both overloads together.
        stmt.clearBindings();
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(1, type);
        }
 
        String typeId = entity.getTypeId();
        if (typeId != null) {
            stmt.bindString(2, typeId);
        }
 
        String accountId = entity.getAccountId();
        if (accountId != null) {
            stmt.bindString(3, accountId);
        }
 
        String event = entity.getEvent();
        if (event != null) {
            stmt.bindString(4, event);
        }
        stmt.bindLong(5, entity.getTime());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is nothing to read because the table has no key column.
        return null;
    }    

    @Override
    public CommonStatistics readEntity(Cursor cursor, int offset) {
        // Delegates, so the column-to-field mapping lives only in the filling overload.
        CommonStatistics entity = new CommonStatistics();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, CommonStatistics entity, int offset) {
        entity.setType(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setTypeId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setAccountId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEvent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // Read without isNull because TIME is NOT NULL.
        entity.setTime(cursor.getInt(offset + 4));
     }
    
    /**
     * rowId is discarded because a Void key cannot hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(CommonStatistics entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(CommonStatistics entity) {
        return null;
    }

    @Override
    public boolean hasKey(CommonStatistics entity) {
        // Always false, so this DAO never treats an entity as having a key.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
