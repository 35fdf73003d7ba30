/*
 * Maps BusinessTypeSecond objects to rows of the BUSINESS_TYPE_SECOND SQLite table for the
 * greenDAO AbstractDao base class. createTable and dropTable manage the schema. The two bindValues
 * overloads copy an entity's six fields into statement parameters 1 to 6, and the two readEntity
 * methods copy cursor columns back; both depend on the column order given by the Properties
 * ordinals. The table has no primary key, so the key type is Void and every key method returns
 * null or false. The DaoSession passed to the second constructor is kept and handed to each entity
 * the base class attaches.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.BusinessTypeSecond;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "BUSINESS_TYPE_SECOND".
*/
public class BusinessTypeSecondDao extends AbstractDao<BusinessTypeSecond, Void> {

    public static final String TABLENAME = "BUSINESS_TYPE_SECOND";

    /**
     * Properties of entity BusinessTypeSecond.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives the 0-based ordinal, the Java type, the entity field name, whether
         * it is the primary key (none is here), and the column name used in SQL and QueryBuilder
         * conditions.
         */
        public final static Property Code = new Property(0, String.class, "code", false, "CODE");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property Url = new Property(2, String.class, "url", false, "URL");
        /**
         * Typed int rather than Integer, so this is the only column declared NOT NULL and it is
         * always bound; the other five may be absent.
         */
        public final static Property Related_address_type = new Property(3, int.class, "related_address_type", false, "RELATED_ADDRESS_TYPE");
        /**
         * Stored as INTEGER 1 or 0, with SQL NULL kept for a null Boolean.
         */
        public final static Property Must_upload_picture = new Property(4, Boolean.class, "must_upload_picture", false, "MUST_UPLOAD_PICTURE");
        public final static Property Check_personnel = new Property(5, String.class, "check_personnel", false, "CHECK_PERSONNEL");
    }

    /**
     * Null when the one-argument constructor was used, in which case attachEntity hands null to
     * each entity.
     */
    private DaoSession daoSession;

    public BusinessTypeSecondDao(DaoConfig config) {
        super(config);
    }
    
    public BusinessTypeSecondDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BUSINESS_TYPE_SECOND\" (" + //
                "\"CODE\" TEXT," + // 0: code
                "\"NAME\" TEXT," + // 1: name
                "\"URL\" TEXT," + // 2: url
                "\"RELATED_ADDRESS_TYPE\" INTEGER NOT NULL ," + // 3: related_address_type
                "\"MUST_UPLOAD_PICTURE\" INTEGER," + // 4: must_upload_picture
                "\"CHECK_PERSONNEL\" TEXT);"); // 5: check_personnel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUSINESS_TYPE_SECOND\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BusinessTypeSecond entity) {
        // Bindings persist on a reused statement, so clearing first makes each null field skipped
        // below land as SQL NULL rather than a value left from the previous entity.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            // Statement parameters are 1-based, so Property ordinal n binds at position n + 1:
            // code (ordinal 0) goes to 1 and check_personnel (ordinal 5) goes to 6.
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
        }
        stmt.bindLong(4, entity.getRelated_address_type());
 
        Boolean must_upload_picture = entity.getMust_upload_picture();
        if (must_upload_picture != null) {
            // true binds 1 and false binds 0; readEntity turns any nonzero value back into true.
            stmt.bindLong(5, must_upload_picture ? 1L: 0L);
        }
 
        String check_personnel = entity.getCheck_personnel();
        if (check_personnel != null) {
            stmt.bindString(6, check_personnel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BusinessTypeSecond entity) {
        // Same bindings for Android's SQLiteStatement; positions in both overloads must change
        // together.
        stmt.clearBindings();
 
        String code = entity.getCode();
        if (code != null) {
            stmt.bindString(1, code);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(3, url);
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

    @Override
    protected final void attachEntity(BusinessTypeSecond entity) {
        super.attachEntity(entity);
        // Runs after the base class attaches the entity and gives it the session stored by the
        // two-argument constructor.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    @Override
    public BusinessTypeSecond readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns begin, so each field reads
        // offset + ordinal. With offset 0, code is column 0 and check_personnel is column 5.
        // isNull is checked first so that a NULL must_upload_picture yields null rather than
        // false.
        BusinessTypeSecond entity = new BusinessTypeSecond( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // url
            cursor.getInt(offset + 3), // related_address_type
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // must_upload_picture
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // check_personnel
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BusinessTypeSecond entity, int offset) {
        // Refills an existing entity in place, using the same column mapping as the
        // constructor-based overload above.
        entity.setCode(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setRelated_address_type(cursor.getInt(offset + 3));
        entity.setMust_upload_picture(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setCheck_personnel(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
     }
    
    /**
     * There is no key field to receive the row id, so the id is dropped.
     */
    @Override
    protected final Void updateKeyAfterInsert(BusinessTypeSecond entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    @Override
    public Void getKey(BusinessTypeSecond entity) {
        return null;
    }

    @Override
    public boolean hasKey(BusinessTypeSecond entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
