/*
 * Stores BindPhoneMsg objects in the BIND_PHONE_MSG table through greenDAO, one column per
 * property, in a table with no primary key. Write and read paths mirror each other. bindValues
 * flattens booleans to 1/0, skips nulls, and serialises the phone list through a StringConverter.
 * readEntity reverses each step in the same column order using the same converter instance. The
 * key methods all report that no key exists, so rows are reached only through queries, not by
 * identity.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.converter.StringConverter;
import com.norronex.retrofit.result.BindPhoneMsg;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "BIND_PHONE_MSG".
*/
public class BindPhoneMsgDao extends AbstractDao<BindPhoneMsg, Void> {

    public static final String TABLENAME = "BIND_PHONE_MSG";

    /**
     * Properties of entity BindPhoneMsg.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * All twelve properties carry a false key flag, which is why the DAO's key type is Void.
         */
        public final static Property DeviceModel = new Property(0, String.class, "deviceModel", false, "DEVICE_MODEL");
        /**
         * Primitive boolean and int properties map to NOT NULL columns. The boxed Boolean and
         * Integer properties at ordinals 8 to 10, and the String properties, map to nullable
         * columns.
         */
        public final static Property BindStatus = new Property(1, boolean.class, "bindStatus", false, "BIND_STATUS");
        public final static Property MatchCurrent = new Property(2, boolean.class, "matchCurrent", false, "MATCH_CURRENT");
        public final static Property FirstPunch = new Property(3, boolean.class, "firstPunch", false, "FIRST_PUNCH");
        public final static Property RandomValue = new Property(4, int.class, "randomValue", false, "RANDOM_VALUE");
        public final static Property IsRandom = new Property(5, boolean.class, "isRandom", false, "IS_RANDOM");
        public final static Property StationMatch = new Property(6, boolean.class, "stationMatch", false, "STATION_MATCH");
        public final static Property IsRisk = new Property(7, boolean.class, "isRisk", false, "IS_RISK");
        public final static Property WithinSixDaysBind = new Property(8, Boolean.class, "withinSixDaysBind", false, "WITHIN_SIX_DAYS_BIND");
        public final static Property RandomType = new Property(9, Integer.class, "randomType", false, "RANDOM_TYPE");
        public final static Property FaceCheckInWhiteList = new Property(10, Boolean.class, "faceCheckInWhiteList", false, "FACE_CHECK_IN_WHITE_LIST");
        /**
         * Declared as String because the list is stored as a single TEXT value, not as one value
         * per element.
         */
        public final static Property BindPhoneList = new Property(11, String.class, "bindPhoneList", false, "BIND_PHONE_LIST");
    };

    /**
     * The same converter instance serves both bindValues overloads and both readEntity overloads,
     * so stored text is always parsed back by the class that wrote it.
     */
    private final StringConverter bindPhoneListConverter = new StringConverter();

    public BindPhoneMsgDao(DaoConfig config) {
        super(config);
    }
    
    public BindPhoneMsgDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // There is no PRIMARY KEY or UNIQUE constraint, so identical rows can be inserted any
        // number of times.
        db.execSQL("CREATE TABLE " + constraint + "\"BIND_PHONE_MSG\" (" + //
                "\"DEVICE_MODEL\" TEXT," + // 0: deviceModel
                "\"BIND_STATUS\" INTEGER NOT NULL ," + // 1: bindStatus
                "\"MATCH_CURRENT\" INTEGER NOT NULL ," + // 2: matchCurrent
                "\"FIRST_PUNCH\" INTEGER NOT NULL ," + // 3: firstPunch
                "\"RANDOM_VALUE\" INTEGER NOT NULL ," + // 4: randomValue
                "\"IS_RANDOM\" INTEGER NOT NULL ," + // 5: isRandom
                "\"STATION_MATCH\" INTEGER NOT NULL ," + // 6: stationMatch
                "\"IS_RISK\" INTEGER NOT NULL ," + // 7: isRisk
                "\"WITHIN_SIX_DAYS_BIND\" INTEGER," + // 8: withinSixDaysBind
                "\"RANDOM_TYPE\" INTEGER," + // 9: randomType
                "\"FACE_CHECK_IN_WHITE_LIST\" INTEGER," + // 10: faceCheckInWhiteList
                "\"BIND_PHONE_LIST\" TEXT);"); // 11: bindPhoneList
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BIND_PHONE_MSG\"";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BindPhoneMsg entity) {
        // Clearing first makes every skipped nullable slot bind as NULL instead of keeping a value
        // from the previous entity.
        stmt.clearBindings();
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(1, deviceModel);
        }
        // Booleans are stored as 1 or 0. For example, bindStatus true binds 1L at index 2, and
        // readEntity turns getShort(offset+1) == 1 back into true.
        stmt.bindLong(2, entity.getBindStatus() ? 1L: 0L);
        stmt.bindLong(3, entity.getMatchCurrent() ? 1L: 0L);
        stmt.bindLong(4, entity.getFirstPunch() ? 1L: 0L);
        // The int is widened to long for binding, so every int value survives the round trip
        // unchanged.
        stmt.bindLong(5, entity.getRandomValue());
        stmt.bindLong(6, entity.getIsRandom() ? 1L: 0L);
        stmt.bindLong(7, entity.getStationMatch() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsRisk() ? 1L: 0L);
 
        // A boxed Boolean has three states. A null value leaves index 9 unbound, the column stores
        // NULL, and readEntity returns null instead of false.
        Boolean withinSixDaysBind = entity.getWithinSixDaysBind();
        if (withinSixDaysBind != null) {
            stmt.bindLong(9, withinSixDaysBind ? 1L: 0L);
        }
 
        Integer randomType = entity.getRandomType();
        if (randomType != null) {
            stmt.bindLong(10, randomType);
        }
 
        Boolean faceCheckInWhiteList = entity.getFaceCheckInWhiteList();
        if (faceCheckInWhiteList != null) {
            stmt.bindLong(11, faceCheckInWhiteList ? 1L: 0L);
        }
 
        List<String> bindPhoneList = entity.getBindPhoneList();
        if (bindPhoneList != null) {
            // The whole list goes into index 12 as one string. A null list stores NULL, while an
            // empty list is passed to the converter and stored as whatever text it produces.
            stmt.bindString(12, bindPhoneListConverter.convertToDatabaseValue(bindPhoneList));
        }
    }

    /** @inheritdoc */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BindPhoneMsg entity) {
        // Performs the same binding for Android's SQLiteStatement, so any column change must be
        // made in both overloads.
        stmt.clearBindings();
 
        String deviceModel = entity.getDeviceModel();
        if (deviceModel != null) {
            stmt.bindString(1, deviceModel);
        }
        stmt.bindLong(2, entity.getBindStatus() ? 1L: 0L);
        stmt.bindLong(3, entity.getMatchCurrent() ? 1L: 0L);
        stmt.bindLong(4, entity.getFirstPunch() ? 1L: 0L);
        stmt.bindLong(5, entity.getRandomValue());
        stmt.bindLong(6, entity.getIsRandom() ? 1L: 0L);
        stmt.bindLong(7, entity.getStationMatch() ? 1L: 0L);
        stmt.bindLong(8, entity.getIsRisk() ? 1L: 0L);
 
        Boolean withinSixDaysBind = entity.getWithinSixDaysBind();
        if (withinSixDaysBind != null) {
            stmt.bindLong(9, withinSixDaysBind ? 1L: 0L);
        }
 
        Integer randomType = entity.getRandomType();
        if (randomType != null) {
            stmt.bindLong(10, randomType);
        }
 
        Boolean faceCheckInWhiteList = entity.getFaceCheckInWhiteList();
        if (faceCheckInWhiteList != null) {
            stmt.bindLong(11, faceCheckInWhiteList ? 1L: 0L);
        }
 
        List<String> bindPhoneList = entity.getBindPhoneList();
        if (bindPhoneList != null) {
            stmt.bindString(12, bindPhoneListConverter.convertToDatabaseValue(bindPhoneList));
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
    public BindPhoneMsg readEntity(Cursor cursor, int offset) {
        // Arguments must follow both the constructor's parameter order and the column order.
        // Offset shifts all twelve reads; with offset 2, deviceModel comes from column 2 and
        // bindPhoneList from column 13.
        BindPhoneMsg entity = new BindPhoneMsg( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // deviceModel
            cursor.getShort(offset + 1) != 0, // bindStatus
            cursor.getShort(offset + 2) != 0, // matchCurrent
            cursor.getShort(offset + 3) != 0, // firstPunch
            cursor.getInt(offset + 4), // randomValue
            cursor.getShort(offset + 5) != 0, // isRandom
            cursor.getShort(offset + 6) != 0, // stationMatch
            cursor.getShort(offset + 7) != 0, // isRisk
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // withinSixDaysBind
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // randomType
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // faceCheckInWhiteList
            cursor.isNull(offset + 11) ? null : bindPhoneListConverter.convertToEntityProperty(cursor.getString(offset + 11)) // bindPhoneList
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, BindPhoneMsg entity, int offset) {
        // Refills an existing entity in place, applying the same null tests and 1/0 decoding as
        // the constructor path.
        entity.setDeviceModel(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBindStatus(cursor.getShort(offset + 1) != 0);
        entity.setMatchCurrent(cursor.getShort(offset + 2) != 0);
        entity.setFirstPunch(cursor.getShort(offset + 3) != 0);
        entity.setRandomValue(cursor.getInt(offset + 4));
        entity.setIsRandom(cursor.getShort(offset + 5) != 0);
        entity.setStationMatch(cursor.getShort(offset + 6) != 0);
        entity.setIsRisk(cursor.getShort(offset + 7) != 0);
        entity.setWithinSixDaysBind(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setRandomType(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setFaceCheckInWhiteList(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        // The converter is called only for non-NULL text, so it is never handed null here.
        entity.setBindPhoneList(cursor.isNull(offset + 11) ? null : bindPhoneListConverter.convertToEntityProperty(cursor.getString(offset + 11)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(BindPhoneMsg entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(BindPhoneMsg entity) {
        // Together with hasKey returning false, this tells the base class that no entity has an
        // identity it can look up or track.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(BindPhoneMsg entity) {
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
