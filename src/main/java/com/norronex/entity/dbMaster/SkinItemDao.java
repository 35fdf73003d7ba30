/*
 * Maps SkinItem objects to rows of the SKIN_ITEM table, whose six text columns hold name, type,
 * two icon values and two font colour values. Properties, createTable, both bindValues overloads
 * and readEntity share one column order: column i is bind index i + 1 and cursor position offset +
 * i, so changing one of them means changing all of them. Writes go through bindValues and reads go
 * through readEntity. The table has no primary key column, so every key method reports that an
 * entity has no key.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.SkinItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "SKIN_ITEM".
*/
public class SkinItemDao extends AbstractDao<SkinItem, Void> {

    /**
     * The name is repeated as a literal in createTable and dropTable, so a rename has to touch all
     * three places.
     */
    public static final String TABLENAME = "SKIN_ITEM";

    /**
     * Properties of entity SkinItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the ordinal that fixes the bind index (ordinal + 1) and the cursor
         * offset. False marks a non-key column, and the last argument is the SQL column name.
         */
        public final static Property Name = new Property(0, String.class, "name", false, "NAME");
        public final static Property Type = new Property(1, String.class, "type", false, "TYPE");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property IconExtra = new Property(3, String.class, "iconExtra", false, "ICON_EXTRA");
        public final static Property FontColor = new Property(4, String.class, "fontColor", false, "FONT_COLOR");
        public final static Property FontColorExtra = new Property(5, String.class, "fontColorExtra", false, "FONT_COLOR_EXTRA");
    }

    public SkinItemDao(DaoConfig config) {
        super(config);
    }
    
    public SkinItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, running this on a database that already has the table does
        // nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"SKIN_ITEM\" (" + //
                "\"NAME\" TEXT," + // 0: name
                "\"TYPE\" TEXT," + // 1: type
                "\"ICON\" TEXT," + // 2: icon
                "\"ICON_EXTRA\" TEXT," + // 3: iconExtra
                "\"FONT_COLOR\" TEXT," + // 4: fontColor
                "\"FONT_COLOR_EXTRA\" TEXT);"); // 5: fontColorExtra
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // When ifExists is true, dropping a table that is absent does nothing instead of raising
        // an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SKIN_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, SkinItem entity) {
        // The statement may already hold values from an earlier entity, and null fields are
        // skipped below. Without this clear, a null field would keep the previous value instead of
        // becoming NULL.
        stmt.clearBindings();
 
        // A null string is left unbound, which SQLite stores as NULL. For example, an entity with
        // only name "a" set yields a row with NAME 'a' and NULL in the other five columns.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String iconExtra = entity.getIconExtra();
        if (iconExtra != null) {
            stmt.bindString(4, iconExtra);
        }
 
        String fontColor = entity.getFontColor();
        if (fontColor != null) {
            stmt.bindString(5, fontColor);
        }
 
        String fontColorExtra = entity.getFontColorExtra();
        if (fontColorExtra != null) {
            stmt.bindString(6, fontColorExtra);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, SkinItem entity) {
        // Binds exactly as the DatabaseStatement overload does, but for the raw Android statement
        // type; the two overloads must stay identical.
        stmt.clearBindings();
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(1, name);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(2, type);
        }
 
        String icon = entity.getIcon();
        if (icon != null) {
            stmt.bindString(3, icon);
        }
 
        String iconExtra = entity.getIconExtra();
        if (iconExtra != null) {
            stmt.bindString(4, iconExtra);
        }
 
        String fontColor = entity.getFontColor();
        if (fontColor != null) {
            stmt.bindString(5, fontColor);
        }
 
        String fontColorExtra = entity.getFontColorExtra();
        if (fontColorExtra != null) {
            stmt.bindString(6, fontColorExtra);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read, so the result is always null.
        return null;
    }    

    @Override
    public SkinItem readEntity(Cursor cursor, int offset) {
        // Builds an empty SkinItem and fills it through the three-argument overload, so column
        // reading lives in one place.
        SkinItem entity = new SkinItem();
        readEntity(cursor, entity, offset);
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, SkinItem entity, int offset) {
        // offset is the cursor column where this entity's columns begin. A NULL column yields a
        // null field rather than a getString result.
        entity.setName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconExtra(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setFontColor(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setFontColorExtra(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * SQLite's row id from the insert is discarded, because the entity has no field to hold it.
     */
    @Override
    protected final Void updateKeyAfterInsert(SkinItem entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(SkinItem entity) {
        return null;
    }

    @Override
    public boolean hasKey(SkinItem entity) {
        // Every SkinItem reports no key, which matches getKey always returning null.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
