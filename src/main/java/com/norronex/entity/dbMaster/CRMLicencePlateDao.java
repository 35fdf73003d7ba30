/*
 * Maps CRMLicencePlate objects to rows of the CRMLICENCE_PLATE table through greenDAO's
 * AbstractDao, using eight TEXT columns that may all be NULL and no primary key. createTable and
 * dropTable manage the schema. The two bindValues overloads write an entity's fields into a
 * prepared statement, and the two readEntity overloads rebuild an entity from a cursor row. One
 * column order is shared by the Properties ordinals, the CREATE TABLE column list, the 1-based
 * bind indexes and the 0-based cursor offsets, so adding or moving a field means changing all four
 * together. The key type is Void, so the key methods report that no key exists.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.CRMLicencePlate;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Key type is Void, matching a table that declares no primary key column, so getKey, readKey and
 * updateKeyAfterInsert have no value to return.
 */
public class CRMLicencePlateDao extends AbstractDao<CRMLicencePlate, Void> {

    /**
     * Must match the quoted table name repeated in createTable and dropTable.
     */
    public static final String TABLENAME = "CRMLICENCE_PLATE";

    public static class Properties {
        /**
         * Ordinals 0 to 7 give each property's cursor offset, and one more than the ordinal is its
         * bind index; false marks that none of them is a primary key. Example: Fullname has
         * ordinal 2, is bound at index 3 and is read from offset + 2.
         */
        public final static Property License_plate = new Property(0, String.class, "license_plate", false, "LICENSE_PLATE");
        public final static Property Mobile = new Property(1, String.class, "mobile", false, "MOBILE");
        public final static Property Fullname = new Property(2, String.class, "fullname", false, "FULLNAME");
        public final static Property Customer_code = new Property(3, String.class, "customer_code", false, "CUSTOMER_CODE");
        public final static Property House_name = new Property(4, String.class, "house_name", false, "HOUSE_NAME");
        public final static Property House_code = new Property(5, String.class, "house_code", false, "HOUSE_CODE");
        public final static Property Project_code = new Property(6, String.class, "project_code", false, "PROJECT_CODE");
        public final static Property Project_name = new Property(7, String.class, "project_name", false, "PROJECT_NAME");
    }


    /**
     * Both constructors pass the table configuration to AbstractDao, and the second also hands
     * over the owning DaoSession.
     */
    public CRMLicencePlateDao(DaoConfig config) {
        super(config);
    }

    public CRMLicencePlateDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing with an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // No column carries NOT NULL or UNIQUE, so any field may be stored as NULL and identical
        // rows are accepted.
        db.execSQL("CREATE TABLE " + constraint + "\"CRMLICENCE_PLATE\" (" +
                "\"LICENSE_PLATE\" TEXT," + // 0: license_plate
                "\"MOBILE\" TEXT," + // 1: mobile
                "\"FULLNAME\" TEXT," + // 2: fullname
                "\"CUSTOMER_CODE\" TEXT," + // 3: customer_code
                "\"HOUSE_NAME\" TEXT," + // 4: house_name
                "\"HOUSE_CODE\" TEXT," + // 5: house_code
                "\"PROJECT_CODE\" TEXT," + // 6: project_code
                "\"PROJECT_NAME\" TEXT);"); // 7: project_name
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // Mirrors createTable: with ifExists true, dropping a table that is absent does nothing;
        // with false, SQLite reports an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CRMLICENCE_PLATE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CRMLicencePlate entity) {
        // The statement is reused across entities, and a null field skips its bind below, so
        // clearing first is what makes that column NULL instead of keeping the previous entity's
        // value.
        stmt.clearBindings();

        String license_plate = entity.getLicense_plate();
        if (license_plate != null) {
            // Bind indexes are 1-based, one above the property ordinal; a null getter result
            // leaves the parameter unbound, which SQLite stores as NULL.
            stmt.bindString(1, license_plate);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(3, fullname);
        }

        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(4, customer_code);
        }

        String house_name = entity.getHouse_name();
        if (house_name != null) {
            stmt.bindString(5, house_name);
        }

        String house_code = entity.getHouse_code();
        if (house_code != null) {
            stmt.bindString(6, house_code);
        }

        String project_code = entity.getProject_code();
        if (project_code != null) {
            stmt.bindString(7, project_code);
        }

        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(8, project_name);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CRMLicencePlate entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // overloads must change together when a column is added or moved.
        stmt.clearBindings();

        String license_plate = entity.getLicense_plate();
        if (license_plate != null) {
            stmt.bindString(1, license_plate);
        }

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(2, mobile);
        }

        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(3, fullname);
        }

        String customer_code = entity.getCustomer_code();
        if (customer_code != null) {
            stmt.bindString(4, customer_code);
        }

        String house_name = entity.getHouse_name();
        if (house_name != null) {
            stmt.bindString(5, house_name);
        }

        String house_code = entity.getHouse_code();
        if (house_code != null) {
            stmt.bindString(6, house_code);
        }

        String project_code = entity.getProject_code();
        if (project_code != null) {
            stmt.bindString(7, project_code);
        }

        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(8, project_name);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so nothing is read from the cursor.
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public CRMLicencePlate readEntity(Cursor cursor, int offset) {
        // offset is where this entity's first column sits in the cursor, so a query that selects
        // other columns first still reads the right fields; each column gives null on SQL NULL and
        // otherwise its string, in constructor argument order.
        CRMLicencePlate entity = new CRMLicencePlate(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // license_plate
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // mobile
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fullname
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // customer_code
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // house_name
                cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // house_code
                cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // project_code
                cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // project_name
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CRMLicencePlate entity, int offset) {
        // Refills an existing instance from the same offsets instead of constructing a new one;
        // every field is set, to null where the column is NULL, so no old value survives.
        entity.setLicense_plate(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setMobile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFullname(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setCustomer_code(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setHouse_name(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setHouse_code(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setProject_code(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setProject_name(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Void updateKeyAfterInsert(CRMLicencePlate entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Void getKey(CRMLicencePlate entity) {
        // Returns null for every entity because the entity carries no key field.
        return null;
    }

    @Override
    public boolean hasKey(CRMLicencePlate entity) {
        // Reports every entity as keyless, consistent with getKey.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
