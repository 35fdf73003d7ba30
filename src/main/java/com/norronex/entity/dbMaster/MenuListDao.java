/*
 * Persists MenuList objects in MENU_LIST, a table with one nullable text column, code, and no
 * primary key. bindValues puts the code into parameter 1 of an insert or update statement, and
 * readEntity reads it back from the cursor column at the given offset. The key methods return null
 * or false because there is no key to track.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.retrofit.result.main.MenuList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MENU_LIST".
*/
public class MenuListDao extends AbstractDao<MenuList, Void> {

    public static final String TABLENAME = "MENU_LIST";

    /**
     * Properties of entity MenuList.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
    }

    public MenuListDao(DaoConfig config) {
        super(config);
    }
    
    public MenuListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only a CODE column is created, with no uniqueness constraint, so the same code can be
        // stored more than once.
        db.execSQL("CREATE TABLE " + constraint + "\"MENU_LIST\" (" + //
                "\"CODE\" TEXT);"); // 0: code
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MENU_LIST\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MenuList entity) {
        // Clearing first matters because a null code leaves parameter 1 unbound, so it goes in as
        // NULL instead of a value left over from an earlier entity.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MenuList entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public MenuList readEntity(Cursor cursor, int offset) {
        MenuList entity = new MenuList();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, MenuList entity, int offset) {
        // SQL NULL is checked explicitly so a missing code becomes null on the object.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(MenuList entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(MenuList entity) {
        return null;
    }

    /**
     * Returns false for every entity, since no column identifies a row.
     */
    @Override
    public boolean hasKey(MenuList entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
