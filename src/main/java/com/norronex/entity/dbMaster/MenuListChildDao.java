/*
 * Stores MenuListChild objects in MENU_LIST_CHILD, a keyless table with three nullable text
 * columns: code, name and parent code. greenDAO's base class drives it. bindValues writes an
 * object's fields into a prepared insert or update statement by position, and readEntity rebuilds
 * an object from a cursor row starting at a given column offset. With no primary key, the key
 * hooks return null or false, so rows can only be reached through queries on the Properties
 * columns.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.retrofit.result.main.MenuListChild;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MENU_LIST_CHILD".
*/
public class MenuListChildDao extends AbstractDao<MenuListChild, Void> {

    public static final String TABLENAME = "MENU_LIST_CHILD";

    /**
     * Properties of entity MenuListChild.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * Ordinal 2 is the cursor offset read in readEntity, and ordinal plus one gives bind index
         * 3 in bindValues.
         */
        public final static Property ParentCode = new Property(2, String.class, "parentCode", false, "PARENT_CODE");
    }

    public MenuListChildDao(DaoConfig config) {
        super(config);
    }
    
    public MenuListChildDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_LIST_CHILD\" (" + //
                "\"CODE\" TEXT," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_CODE\" TEXT);"); // 2: parentCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_LIST_CHILD\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuListChild entity) {
        // Clears the previous entity's values first; a null field is not bound, so without this a
        // null parent code would keep the last row's value.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(3, parentCode);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but against the raw Android SQLiteStatement;
     * the two must stay in step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuListChild entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String parentCode = entity.getParentCode();
        if (parentCode != null) {
            stmt.bindString(3, parentCode);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public MenuListChild readEntity(Cursor cursor, int offset) {
        // Builds an empty object and fills it through the three-argument readEntity, so the column
        // mapping lives in one place.
        MenuListChild entity = new MenuListChild();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuListChild entity, int offset) {
        // offset is where this entity's columns start in the row, so the same cursor can hold
        // other columns first; with offset 0, column 2 is the parent code.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParentCode(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /**
     * There is no key to copy back, so the SQLite row id is discarded and null is returned.
     */
    @Override
    protected final Void updateKeyAfterInsert(MenuListChild entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(MenuListChild entity) {
        return null;
    }

    @Override
    public boolean hasKey(MenuListChild entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
