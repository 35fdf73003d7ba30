/*
 * Maps ModuleItem objects to and from rows of the MODULE_ITEM table for greenDAO's AbstractDao,
 * keyed by the text CODE column. createTable and dropTable manage the schema, and the two
 * bindValues methods copy entity fields into statement parameters for writes. readEntity and
 * readKey turn cursor rows back into objects. All three mappings use the same column order: the
 * Properties ordinal of a field is its cursor column relative to the offset, and that ordinal plus
 * one is its bind index. A change to a column must therefore be made in the Properties list, the
 * CREATE TABLE text, both bindValues methods and both readEntity methods.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.ModuleItem;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MODULE_ITEM".
 */
public class ModuleItemDao extends AbstractDao<ModuleItem, String> {

    /**
     * Unquoted table name, matching the quoted name used in the CREATE and DROP statements below.
     */
    public static final String TABLENAME = "MODULE_ITEM";

    /**
     * Properties of entity ModuleItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is both the first cursor column and bind parameter 1; the true flag marks CODE
         * as the primary key, which makes String the key type of this DAO.
         */
        public final static Property Code = new Property(0, String.class, "code", true, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Icon = new Property(2, String.class, "icon", false, "ICON");
        public final static Property ActionType = new Property(3, String.class, "actionType", false, "ACTION_TYPE");
        public final static Property ActionId = new Property(4, String.class, "actionId", false, "ACTION_ID");
        public final static Property ActionUrl = new Property(5, String.class, "actionUrl", false, "ACTION_URL");
        public final static Property BadgeColor = new Property(6, String.class, "badgeColor", false, "BADGE_COLOR");
        /**
         * Primitive boolean, so the column is INTEGER NOT NULL and always holds 0 or 1.
         */
        public final static Property Selected = new Property(7, boolean.class, "selected", false, "SELECTED");
        public final static Property GroupName = new Property(8, String.class, "groupName", false, "GROUP_NAME");
        public final static Property GroupType = new Property(9, String.class, "groupType", false, "GROUP_TYPE");
        /**
         * Primitive int, so FAVORITE_ORDER is NOT NULL and is always written, even when it is 0.
         */
        public final static Property FavoriteOrder = new Property(10, int.class, "favoriteOrder", false, "FAVORITE_ORDER");
        /**
         * Boxed Long, so ACTIVE_TIME may be NULL and reads back as null rather than 0.
         */
        public final static Property Active_time = new Property(11, Long.class, "active_time", false, "ACTIVE_TIME");
    }


    public ModuleItemDao(DaoConfig config) {
        super(config);
    }

    /**
     * The session form gives the base class access to the DaoSession this DAO belongs to.
     */
    public ModuleItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // The column order here must stay in step with the Properties ordinals and the bind
        // indexes.
        db.execSQL("CREATE TABLE " + constraint + "\"MODULE_ITEM\" (" +
                "\"CODE\" TEXT PRIMARY KEY NOT NULL ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"ICON\" TEXT," + // 2: icon
                "\"ACTION_TYPE\" TEXT," + // 3: actionType
                "\"ACTION_ID\" TEXT," + // 4: actionId
                "\"ACTION_URL\" TEXT," + // 5: actionUrl
                "\"BADGE_COLOR\" TEXT," + // 6: badgeColor
                "\"SELECTED\" INTEGER NOT NULL ," + // 7: selected
                "\"GROUP_NAME\" TEXT," + // 8: groupName
                "\"GROUP_TYPE\" TEXT," + // 9: groupType
                "\"FAVORITE_ORDER\" INTEGER NOT NULL ," + // 10: favoriteOrder
                "\"ACTIVE_TIME\" INTEGER);"); // 11: active_time
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MODULE_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ModuleItem entity) {
        // The statement may be reused for another entity, so old bindings are cleared first; a
        // null field is then left unbound and is written as NULL instead of keeping the previous
        // row's value.
        stmt.clearBindings();

        String code = entity.getCode();
        if (code != null) {
            // CODE is TEXT PRIMARY KEY NOT NULL, so an entity whose code is null leaves this
            // parameter NULL and the write fails on the constraint.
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

        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(5, actionId);
        }

        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(6, actionUrl);
        }

        String badgeColor = entity.getBadgeColor();
        if (badgeColor != null) {
            stmt.bindString(7, badgeColor);
        }
        // Booleans are stored as integers: true is written as 1 and false as 0.
        stmt.bindLong(8, entity.getSelected() ? 1L : 0L);

        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(9, groupName);
        }

        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(10, groupType);
        }
        // The int order value is widened to long for binding.
        stmt.bindLong(11, entity.getFavoriteOrder());

        Long active_time = entity.getActive_time();
        if (active_time != null) {
            // A null active_time leaves parameter 12 unbound, which stores NULL.
            stmt.bindLong(12, active_time);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ModuleItem entity) {
        // Same bindings as the DatabaseStatement form, for the Android SQLiteStatement type; both
        // forms must be changed together.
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
 
        String actionId = entity.getActionId();
        if (actionId != null) {
            stmt.bindString(5, actionId);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(6, actionUrl);
        }
 
        String badgeColor = entity.getBadgeColor();
        if (badgeColor != null) {
            stmt.bindString(7, badgeColor);
        }
        stmt.bindLong(8, entity.getSelected() ? 1L: 0L);
 
        String groupName = entity.getGroupName();
        if (groupName != null) {
            stmt.bindString(9, groupName);
        }
 
        String groupType = entity.getGroupType();
        if (groupType != null) {
            stmt.bindString(10, groupType);
        }
        stmt.bindLong(11, entity.getFavoriteOrder());
 
        Long active_time = entity.getActive_time();
        if (active_time != null) {
            stmt.bindLong(12, active_time);
        }
    }

    /** @inheritdoc */
    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is the first column of this entity's block; with offset 3, CODE is read from
        // cursor column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ModuleItem readEntity(Cursor cursor, int offset) {
        // Reads twelve consecutive columns starting at offset, so with offset 3 ACTIVE_TIME comes
        // from column 14; SELECTED and FAVORITE_ORDER have no null check because their columns are
        // NOT NULL, and any nonzero SELECTED value reads as true.
        ModuleItem entity = new ModuleItem(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // icon
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // actionType
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // actionId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // actionUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // badgeColor
            cursor.getShort(offset + 7) != 0, // selected
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // groupName
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // groupType
            cursor.getInt(offset + 10), // favoriteOrder
            cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11) // active_time
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ModuleItem entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same column order as
        // the constructor form.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setIcon(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setActionType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setActionId(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActionUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBadgeColor(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // A stored 1 gives true and 0 gives false.
        entity.setSelected(cursor.getShort(offset + 7) != 0);
        entity.setGroupName(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setGroupType(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setFavoriteOrder(cursor.getInt(offset + 10));
        entity.setActive_time(cursor.isNull(offset + 11) ? null : cursor.getLong(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final String updateKeyAfterInsert(ModuleItem entity, long rowId) {
        // The key is the CODE text, so the SQLite rowId returned by the insert is not used.
        return entity.getCode();
    }
    
    /** @inheritdoc */
    @Override
    public String getKey(ModuleItem entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.getCode();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(ModuleItem entity) {
        // Unlike getKey, this dereferences the entity, so it must not be passed null.
        return entity.getCode() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Rows have a primary key, so stored entities can be written back with update.
        return true;
    }
    
}
