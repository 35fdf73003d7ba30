/*
 * Maps FavoriteModuleItem objects to rows of a SQLite table with seven TEXT columns through
 * greenDAO's AbstractDao, keyed by the string code. Properties fixes each field's ordinal and
 * column name, and createTable lays the columns out in the same order. The bindValues overloads
 * write an entity into statement parameters 1 to 7, and readKey and the readEntity methods read it
 * back from cursor positions offset to offset+6. These three orders must stay in step, or writes
 * and reads land on different columns. The key is always the code the caller sets, never a value
 * the database assigns.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.FavoriteModuleItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAVORITE_MODULE_ITEM".
*/
public class FavoriteModuleItemDao extends AbstractDao<FavoriteModuleItem, String> {

    /**
     * Holds the same name that createTable and dropTable spell out as literals, so a rename has to
     * change all three.
     */
    public static final String TABLENAME = "FAVORITE_MODULE_ITEM";

    /**
     * Properties of entity FavoriteModuleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each ordinal is both the column's position in createTable and its cursor offset on
         * reads, and its bind parameter is the ordinal plus one. For example, ActionId at ordinal
         * 5 is bound at parameter 6 and read at offset+5. Code is the only entry flagged as
         * primary key.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property ActionType = new Property(3, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property ActionUrl = new Property(4, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property ActionId = new Property(5, String.class, "actionId", false, "ACTION_ID");
        public final static Property BadgeColor = new Property(6, String.class, "badgeColor", false, "BADGE_COLOR");
    }

    /**
     * The single-argument constructor gives AbstractDao only the config, and the second
     * constructor also passes the DaoSession.
     */
    public FavoriteModuleItemDao(DaoConfig config) {
        super(config);
    }
    
    public FavoriteModuleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // when the table already exists does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"FAVORITE_MODULE_ITEM\" (" + //
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"ACTION_TYPE\" TEXT," + // 3: actionType
                "\"ACTION_URL\" TEXT," + // 4: actionUrl
                "\"ACTION_ID\" TEXT," + // 5: actionId
                "\"BADGE_COLOR\" TEXT);"); // 6: badgeColor
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAVORITE_MODULE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, FavoriteModuleItem entity) {
        // Clearing first leaves every parameter NULL. A field skipped below because it is null is
        // then stored as SQL NULL, rather than keeping a value bound for an earlier entity on a
        // reused statement.
        stmt.clearBindings();
 
        String code = entity.getCode();
        // A null code leaves parameter 1 NULL, which the NOT NULL primary key on CODE rejects on
        // insert.
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(4, actionType);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(5, actionUrl);
        }
 
        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(6, actionId);
        }
 
        String badgeColor = entity.getBadgeColor();
        if (badgeColor != null) {
            stmt.bindString(7, badgeColor);
        }
    }

    /**
     * Does the same binding as the DatabaseStatement overload, but on Android's SQLiteStatement.
     * The two must change together, or the two write paths will store different columns.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, FavoriteModuleItem entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String actionType = entity.getActionType();
        if (actionType != null) {
            stmt.bindString(4, actionType);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(5, actionUrl);
        }
 
        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(6, actionId);
        }
 
        String badgeColor = entity.getBadgeColor();
        if (badgeColor != null) {
            stmt.bindString(7, badgeColor);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key sits in the first selected column, so it is read at offset+0, with SQL NULL
        // mapped to null.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    @Override
    public FavoriteModuleItem readEntity(Cursor cursor, int offset) {
        // Passes all seven columns in ordinal order, so the argument order must match the
        // parameter order of the FavoriteModuleItem constructor.
        FavoriteModuleItem entity = new FavoriteModuleItem( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actionType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actionUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // actionId
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // badgeColor
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, FavoriteModuleItem entity, int offset) {
        // Overwrites every field of an existing entity from the row, the key included, so nothing
        // from the entity's earlier state survives.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActionUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionId(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBadgeColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final String updateKeyAfterInsert(FavoriteModuleItem entity, long rowId) {
        // Ignores the row id from the insert, because the key is the caller-supplied code and the
        // insert does not change it.
        return entity.getCode();
    }
    
    @Override
    public String getKey(FavoriteModuleItem entity) {
        // A null entity yields a null key rather than an exception.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(FavoriteModuleItem entity) {
        // An entity counts as keyed exactly when its code is non-null.
        return entity.getCode() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true unconditionally, so AbstractDao treats FavoriteModuleItem rows as
        // updateable.
        return true;
    }
    
}
