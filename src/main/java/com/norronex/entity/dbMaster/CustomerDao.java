/*
 * Maps Customer objects to rows of the CUSTOMER SQLite table through greenDAO's AbstractDao, with
 * no primary key (key type Void). Properties lists the nine columns in order. createTable builds
 * the table plus ascending indexes on FULLNAME, VIP_STATUS_NAME and PINYIN. The two bindValues
 * overloads write an entity into an insert or update statement, and the two readEntity overloads
 * build or refill an entity from a cursor row. Column positions must stay the same in Properties,
 * in the CREATE TABLE text, in the bind indexes (position plus one) and in the cursor reads
 * (offset plus position), or values land in the wrong fields.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.Customer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

public class CustomerDao extends AbstractDao<Customer, Void> {

    /**
     * Must match the quoted table name used in createTable, the index statements and dropTable.
     */
    public static final String TABLENAME = "CUSTOMER";

    /**
     * Properties of entity Customer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is read at offset + 0 and bound at parameter 1; every other property follows
         * the same rule, e.g. Pinyin at ordinal 8 is bound at 9.
         */
        public final static Property Avatar = new Property(0, String.class, "avatar", false, "AVATAR");
        public final static Property Fullname = new Property(1, String.class, "fullname", false, "FULLNAME");
        public final static Property VipStatusName = new Property(2, String.class, "vipStatusName", false, "VIP_STATUS_NAME");
        public final static Property HouseName = new Property(3, String.class, "houseName", false, "HOUSE_NAME");
        /**
         * Stored as INTEGER NOT NULL holding 0 or 1.
         */
        public final static Property IsMultiHouse = new Property(4, boolean.class, "isMultiHouse", false, "IS_MULTI_HOUSE");
        public final static Property HouseCode = new Property(5, String.class, "houseCode", false, "HOUSE_CODE");
        public final static Property CustomerCode = new Property(6, String.class, "customerCode", false, "CUSTOMER_CODE");
        /**
         * Stored as INTEGER NOT NULL; bindValues always binds it, so it never stays NULL.
         */
        public final static Property UserId = new Property(7, int.class, "userId", false, "USER_ID");
        public final static Property Pinyin = new Property(8, String.class, "pinyin", false, "PINYIN");
    }


    public CustomerDao(DaoConfig config) {
        super(config);
    }
    
    public CustomerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // The same prefix is reused for the three CREATE INDEX statements, so with ifNotExists
        // true a second call skips both the existing table and the existing indexes instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CUSTOMER\" (" + //
                "\"AVATAR\" TEXT," + // 0: avatar
                "\"FULLNAME\" TEXT," + // 1: fullname
                "\"VIP_STATUS_NAME\" TEXT," + // 2: vipStatusName
                "\"HOUSE_NAME\" TEXT," + // 3: houseName
                "\"IS_MULTI_HOUSE\" INTEGER NOT NULL ," + // 4: isMultiHouse
                "\"HOUSE_CODE\" TEXT," + // 5: houseCode
                "\"CUSTOMER_CODE\" TEXT," + // 6: customerCode
                "\"USER_ID\" INTEGER NOT NULL ," + // 7: userId
                "\"PINYIN\" TEXT);"); // 8: pinyin
        // Add Indexes
        db.execSQL("CREATE INDEX " + constraint + "IDX_CUSTOMER_FULLNAME ON \"CUSTOMER\"" +
                " (\"FULLNAME\" ASC);");
        // Each index covers one column in ascending order, which helps queries that filter or sort
        // on that column.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CUSTOMER_VIP_STATUS_NAME ON \"CUSTOMER\"" +
                " (\"VIP_STATUS_NAME\" ASC);");
        // Indexing PINYIN lets sorting or filtering by that column use the index instead of
        // scanning the whole table.
        db.execSQL("CREATE INDEX " + constraint + "IDX_CUSTOMER_PINYIN ON \"CUSTOMER\"" +
                " (\"PINYIN\" ASC);");
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Dropping the table also removes its three indexes in SQLite, so no separate DROP INDEX
        // is needed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CUSTOMER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Customer entity) {
        // Clearing is required because null strings are skipped rather than bound; without it a
        // reused statement would keep the previous entity's value in that parameter instead of
        // NULL.
        stmt.clearBindings();
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(1, avatar);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(2, fullname);
        }
 
        String vipStatusName = entity.getVipStatusName();
        if (vipStatusName != null) {
            stmt.bindString(3, vipStatusName);
        }
 
        String houseName = entity.getHouseName();
        if (houseName != null) {
            stmt.bindString(4, houseName);
        }
        // true is stored as 1 and false as 0, matching the != 0 test in readEntity.
        stmt.bindLong(5, entity.getIsMultiHouse() ? 1L: 0L);
 
        String houseCode = entity.getHouseCode();
        if (houseCode != null) {
            stmt.bindString(6, houseCode);
        }
 
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(7, customerCode);
        }
        // The int user id is widened to long; USER_ID is NOT NULL and is bound every time.
        stmt.bindLong(8, entity.getUserId());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Customer entity) {
        // Same binding as the SQLiteStatement overload, through greenDAO's statement wrapper; both
        // must be kept identical or rows differ depending on which statement type is used.
        stmt.clearBindings();
 
        String avatar = entity.getAvatar();
        if (avatar != null) {
            stmt.bindString(1, avatar);
        }
 
        String fullname = entity.getFullname();
        if (fullname != null) {
            stmt.bindString(2, fullname);
        }
 
        String vipStatusName = entity.getVipStatusName();
        if (vipStatusName != null) {
            stmt.bindString(3, vipStatusName);
        }
 
        String houseName = entity.getHouseName();
        if (houseName != null) {
            stmt.bindString(4, houseName);
        }
        stmt.bindLong(5, entity.getIsMultiHouse() ? 1L: 0L);
 
        String houseCode = entity.getHouseCode();
        if (houseCode != null) {
            stmt.bindString(6, houseCode);
        }
 
        String customerCode = entity.getCustomerCode();
        if (customerCode != null) {
            stmt.bindString(7, customerCode);
        }
        stmt.bindLong(8, entity.getUserId());
 
        String pinyin = entity.getPinyin();
        if (pinyin != null) {
            stmt.bindString(9, pinyin);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Customer readEntity(Cursor cursor, int offset) {
        // offset lets the columns start anywhere in the cursor row: with offset 2, avatar comes
        // from column 2 and pinyin from column 10.
        Customer entity = new Customer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // avatar
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // fullname
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // vipStatusName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // houseName
            cursor.getShort(offset + 4) != 0, // isMultiHouse
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // houseCode
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // customerCode
            cursor.getInt(offset + 7), // userId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // pinyin
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Customer entity, int offset) {
        // Overwrites every field of the given entity in place with the same positions as the
        // constructor form, so a NULL column sets the field back to null.
        entity.setAvatar(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setFullname(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setVipStatusName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHouseName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsMultiHouse(cursor.getShort(offset + 4) != 0);
        entity.setHouseCode(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCustomerCode(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setUserId(cursor.getInt(offset + 7));
        entity.setPinyin(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(Customer entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Customer entity) {
        // Always null, so entities carry no key that the library could use.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(Customer entity) {
        // Always false, consistent with getKey returning null.
        return false;
    }

    /** @inheritdoc */
    @Override    
    protected final boolean isEntityUpdateable() {
        // Entities of this DAO are reported as updatable.
        return true;
    }
    
}
