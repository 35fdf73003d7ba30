/*
 * Maps PushDataLog objects to rows of PUSH_DATA_LOG, which has three nullable text columns:
 * msg_id, account_id and created. The table declares no primary key and no unique column, so the
 * key type is Void, the key methods report no key, and inserting the same msg_id twice stores two
 * rows. bindValues binds each non-null field to parameter ordinal plus one, and readEntity reads
 * column offset plus ordinal, with nulls kept as NULL both ways.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.PushDataLog;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PUSH_DATA_LOG".
*/
public class PushDataLogDao extends AbstractDao<PushDataLog, Void> {

    public static final String TABLENAME = "PUSH_DATA_LOG";

    /**
     * Properties of entity PushDataLog.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Msg_id = new Property(0, String.class, "msg_id", false, "MSG_ID");
        public final static Property Account_id = new Property(1, String.class, "account_id", false, "ACCOUNT_ID");
        /**
         * created is plain text; it is stored and read back exactly as given, with no parsing or
         * date conversion here.
         */
        public final static Property Created = new Property(2, String.class, "created", false, "CREATED");
    }


    public PushDataLogDao(DaoConfig config) {
        super(config);
    }
    
    public PushDataLogDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // No column has a constraint, so a row with all three fields NULL is accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"PUSH_DATA_LOG\" (" +
                "\"MSG_ID\" TEXT," + // 0: msg_id
                "\"ACCOUNT_ID\" TEXT," + // 1: account_id
                "\"CREATED\" TEXT);"); // 2: created
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PUSH_DATA_LOG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PushDataLog entity) {
        // Clearing first keeps any null field as NULL instead of a value bound for an earlier
        // entity.
        stmt.clearBindings();
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(1, msg_id);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(2, account_id);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(3, created);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PushDataLog entity) {
        // Same bindings as the DatabaseStatement overload, applied to a raw Android statement;
        // keep both in step.
        stmt.clearBindings();
 
        String msg_id = entity.getMsg_id();
        if (msg_id != null) {
            stmt.bindString(1, msg_id);
        }
 
        String account_id = entity.getAccount_id();
        if (account_id != null) {
            stmt.bindString(2, account_id);
        }
 
        String created = entity.getCreated();
        if (created != null) {
            stmt.bindString(3, created);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No key column exists, so the key is null for every row.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public PushDataLog readEntity(Cursor cursor, int offset) {
        // With offset 2, msg_id is read from cursor column 2, account_id from 3 and created from
        // 4.
        PushDataLog entity = new PushDataLog(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // msg_id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // account_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // created
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PushDataLog entity, int offset) {
        // Same mapping as the constructor path, refilling an existing entity in place.
        entity.setMsg_id(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setAccount_id(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setCreated(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(PushDataLog entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(PushDataLog entity) {
        // No key exists, so every entity reports a null key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(PushDataLog entity) {
        // Always false, since no entity carries a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
