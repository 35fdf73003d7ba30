/*
 * Persists BusinessTypeThird objects in the BUSINESS_TYPE_THIRD table through greenDAO and serves
 * the lookup that lists every row under a given parent code. Writes flatten the nullable Boolean
 * to 1/0 and leave null fields as NULL; reads undo this in the same column order. The parent
 * lookup builds one parameterised query on first use and caches it in a field. Each call then
 * takes a per-thread copy of that query, binds the parent code and lists the matches.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.BusinessTypeThird;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.query.Query;
import org.greenrobot.greendao.query.QueryBuilder;

/** 
 * DAO for table "BUSINESS_TYPE_THIRD".
*/
public class BusinessTypeThirdDao extends AbstractDao<BusinessTypeThird, Void> {

    public static final String TABLENAME = "BUSINESS_TYPE_THIRD";

    /**
     * Properties of entity BusinessTypeThird.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Code is not flagged as the key, even though CODE is declared UNIQUE in the table, so the
         * DAO still treats rows as keyless.
         */
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        /**
         * This is the column the parent lookup filters on.
         */
        public final static Property Parent_code = new Property(2, String.class, "parent_code", false, "PARENT_CODE");
        /**
         * A primitive int maps to a NOT NULL column and is always bound.
         */
        public final static Property Related_address_type = new Property(3, int.class, "related_address_type", false, "RELATED_ADDRESS_TYPE");
        public final static Property Must_upload_picture = new Property(4, Boolean.class, "must_upload_picture", false, "MUST_UPLOAD_PICTURE");
        public final static Property Check_personnel = new Property(5, String.class, "check_personnel", false, "CHECK_PERSONNEL");
    };

    /**
     * Stays null until the first parent lookup, then holds the built query for all later calls on
     * this DAO instance.
     */
    private Query<BusinessTypeThird> businessTypeSecond_BusinessTypeThirdsQuery;

    public BusinessTypeThirdDao(DaoConfig config) {
        super(config);
    }
    
    public BusinessTypeThirdDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SQLite lets a UNIQUE column hold several NULLs, so only non-null codes must be distinct.
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_TYPE_THIRD\" (" + //
                "\"CODE\" TEXT UNIQUE ," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"PARENT_CODE\" TEXT," + // 2: parent_code
                "\"RELATED_ADDRESS_TYPE\" INTEGER NOT NULL ," + // 3: related_address_type
                "\"MUST_UPLOAD_PICTURE\" INTEGER," + // 4: must_upload_picture
                "\"CHECK_PERSONNEL\" TEXT);"); // 5: check_personnel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_TYPE_THIRD\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessTypeThird entity) {
        // Clearing first makes every skipped null field bind as NULL instead of keeping a value
        // from the previous entity.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String parent_code = entity.getParent_code();
        if (parent_code != null) {
            stmt.bindString(3, parent_code);
        }
        stmt.bindLong(4, entity.getRelated_address_type());
 
        Boolean must_upload_picture = entity.getMust_upload_picture();
        if (must_upload_picture != null) {
            // Three states are kept: true binds 1, false binds 0, and null leaves index 5 as NULL,
            // which readEntity returns as null.
            stmt.bindLong(5, must_upload_picture ? 1L: 0L);
        }
 
        String check_personnel = entity.getCheck_personnel();
        if (check_personnel != null) {
            stmt.bindString(6, check_personnel);
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessTypeThird entity) {
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String parent_code = entity.getParent_code();
        if (parent_code != null) {
            stmt.bindString(3, parent_code);
        }
        stmt.bindLong(4, entity.getRelated_address_type());
 
        Boolean must_upload_picture = entity.getMust_upload_picture();
        if (must_upload_picture != null) {
            stmt.bindLong(5, must_upload_picture ? 1L: 0L);
        }
 
        String check_personnel = entity.getCheck_personnel();
        if (check_personnel != null) {
            stmt.bindString(6, check_personnel);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public BusinessTypeThird readEntity(Cursor cursor, int offset) {
        // With offset 1, code is read from column 1 and check_personnel from column 6. NULL string
        // columns stay null.
        BusinessTypeThird entity = new BusinessTypeThird( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // parent_code
            cursor.getInt(offset + 3), // related_address_type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // must_upload_picture
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // check_personnel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BusinessTypeThird entity, int offset) {
        // Refills an existing entity in place, using the same offsets as the constructor path.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setParent_code(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelated_address_type(cursor.getInt(offset + 3));
        entity.setMust_upload_picture(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCheck_personnel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BusinessTypeThird entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BusinessTypeThird entity) {
        // Together with hasKey returning false, this tells the base class that no entity can be
        // identified by key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BusinessTypeThird entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "businessTypeThirds" to-many relationship of BusinessTypeSecond. */
    public List<BusinessTypeThird> _queryBusinessTypeSecond_BusinessTypeThirds(String parent_code) {
        // The lock makes sure concurrent first calls build the cached query only once.
        synchronized (this) {
            if (businessTypeSecond_BusinessTypeThirdsQuery == null) {
                QueryBuilder<BusinessTypeThird> queryBuilder = queryBuilder();
                // eq(null) only reserves parameter 0 in the WHERE clause; the real parent code is
                // bound on each call.
                queryBuilder.where(Properties.Parent_code.eq(null));
                businessTypeSecond_BusinessTypeThirdsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own query instance, so binding a parameter here
        // does not change the query another thread is running.
        Query<BusinessTypeThird> query = businessTypeSecond_BusinessTypeThirdsQuery.forCurrentThread();
        // For parent code "A" this matches rows with PARENT_CODE = 'A'. A null parent code
        // compares with = NULL, which SQL never matches, so the result is an empty list.
        query.setParameter(0, parent_code);
        // Loads all matching rows at once. No ORDER BY is set, so they come back in whatever order
        // SQLite returns them.
        return query.list();
    }

}
