/*
 * Maps EmojiResult objects to rows of the EMOJI_RESULT SQLite table through greenDAO's
 * AbstractDao. AbstractDao calls the bindValues overloads to fill statement parameters and the
 * readEntity methods to turn cursor rows back into objects. The table has three columns and no
 * primary key, so the key type is Void and every key method reports that no key exists. Column
 * positions must stay in step across the Properties ordinals, the CREATE TABLE column order, the
 * 1-based bind indexes and the cursor offsets.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.EmojiResult;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "EMOJI_RESULT".
*/
public class EmojiResultDao extends AbstractDao<EmojiResult, Void> {

    public static final String TABLENAME = "EMOJI_RESULT";

    /**
     * Properties of entity EmojiResult.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's first argument is its ordinal, equal to the column's position in the
         * table and one less than its bind index; false in the fourth argument means none of these
         * columns is a primary key.
         */
        public final static Property Package_url = new Property(0, String.class, "package_url", false, "PACKAGE_URL");
        public final static Property Package_id = new Property(1, int.class, "package_id", false, "PACKAGE_ID");
        public final static Property EmotionListBeanJson = new Property(2, String.class, "EmotionListBeanJson", false, "EMOTION_LIST_BEAN_JSON");
    }

    public EmojiResultDao(DaoConfig config) {
        super(config);
    }
    
    public EmojiResultDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"EMOJI_RESULT\" (" + //
                "\"PACKAGE_URL\" TEXT," + // 0: package_url
                "\"PACKAGE_ID\" INTEGER NOT NULL ," + // 1: package_id
                "\"EMOTION_LIST_BEAN_JSON\" TEXT);"); // 2: EmotionListBeanJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EMOJI_RESULT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, EmojiResult entity) {
        // Clearing first makes any parameter skipped below for a null string bind as SQL NULL
        // instead of keeping a value bound earlier.
        stmt.clearBindings();
 
        String package_url = entity.getPackage_url();
        if (package_url != null) {
            stmt.bindString(1, package_url);
        }
        // package_id is a primitive int and its column is NOT NULL, so it is always bound; for
        // example an entity with a null URL and id 7 binds NULL, 7, then the JSON text or NULL.
        stmt.bindLong(2, entity.getPackage_id());
 
        String EmotionListBeanJson = entity.getEmotionListBeanJson();
        if (EmotionListBeanJson != null) {
            stmt.bindString(3, EmotionListBeanJson);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, EmojiResult entity) {
        // Same binding as the DatabaseStatement overload, for the Android SQLiteStatement path;
        // both must change together if a column is added or moved.
        stmt.clearBindings();
 
        String package_url = entity.getPackage_url();
        if (package_url != null) {
            stmt.bindString(1, package_url);
        }
        stmt.bindLong(2, entity.getPackage_id());
 
        String EmotionListBeanJson = entity.getEmotionListBeanJson();
        if (EmotionListBeanJson != null) {
            stmt.bindString(3, EmotionListBeanJson);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no primary key column there is nothing to read, so every row yields a null key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public EmojiResult readEntity(Cursor cursor, int offset) {
        // offset is the index of this entity's first column in the cursor: at offset 0 it reads
        // columns 0 to 2, at offset 4 columns 4 to 6. Only the text columns are null-checked,
        // since PACKAGE_ID is declared NOT NULL.
        EmojiResult entity = new EmojiResult( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // package_url
            cursor.getInt(offset + 1), // package_id
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // EmotionListBeanJson
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, EmojiResult entity, int offset) {
        // Overwrites all three fields of an existing object from the same columns the constructor
        // path reads.
        entity.setPackage_url(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setPackage_id(cursor.getInt(offset + 1));
        entity.setEmotionListBeanJson(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(EmojiResult entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(EmojiResult entity) {
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(EmojiResult entity) {
        // Reports no key for any entity, matching the null returned by getKey, readKey and
        // updateKeyAfterInsert.
        return false;
    }
    
    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
