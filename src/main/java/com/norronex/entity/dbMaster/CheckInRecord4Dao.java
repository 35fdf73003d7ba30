/*
 * Maps CheckInRecord4 entities to and from the SQLite table CHECK_IN_RECORD4 on top of greenDAO's
 * AbstractDao. The base class calls the bind and read methods here during inserts, updates and
 * loads. Properties fixes each column's position: bindValues writes field N to statement parameter
 * N+1, and readEntity reads it from cursor column offset+N. The two bind overloads, both
 * readEntity methods and the CREATE TABLE statement must therefore keep the same order. The two
 * List<String> fields pass through their own StringConverter so they can be stored as text. The
 * deep-query methods join each record's DEVICE_INFO value to CHECK_IN_DEVICE_INFO and need the
 * DaoSession given to the two-argument constructor.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.converter.StringConverter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.internal.SqlUtils;

/**
 * DAO for table "CHECK_IN_RECORD4".
*/
public class CheckInRecord4Dao extends AbstractDao<CheckInRecord4, Long> {

    /**
     * Table name used by the DAO; the same literal is repeated in createTable, dropTable and
     * getSelectDeep, so a rename must change all four.
     */
    public static final String TABLENAME = "CHECK_IN_RECORD4";

    /**
     * Properties of entity CheckInRecord4.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in the "_id" column; each ordinal is also the
         * cursor column read in readEntity, and the ordinal plus one is the bind index.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bssid = new Property(1, String.class, "bssid", false, "BSSID");
        public final static Property Ssid = new Property(2, String.class, "ssid", false, "SSID");
        /**
         * Primitive types such as this int map to NOT NULL columns in createTable and are bound
         * without a null check; boxed types such as Double or Boolean map to nullable columns.
         */
        public final static Property Area = new Property(3, int.class, "area", false, "AREA");
        public final static Property ProjectCode = new Property(4, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property ProjectName = new Property(5, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Source = new Property(7, String.class, "source", false, "SOURCE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property SuType = new Property(9, int.class, "suType", false, "SU_TYPE");
        /**
         * Booleans are stored as INTEGER 1 or 0 and read back as true when the stored value is
         * nonzero.
         */
        public final static Property IsBindPhone = new Property(10, boolean.class, "isBindPhone", false, "IS_BIND_PHONE");
        public final static Property TakeImageType = new Property(11, int.class, "takeImageType", false, "TAKE_IMAGE_TYPE");
        public final static Property Success = new Property(12, boolean.class, "success", false, "SUCCESS");
        public final static Property SendTime = new Property(13, String.class, "sendTime", false, "SEND_TIME");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
        public final static Property Longitude = new Property(15, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(16, double.class, "latitude", false, "LATITUDE");
        public final static Property GdLongitude = new Property(17, Double.class, "gdLongitude", false, "GD_LONGITUDE");
        public final static Property GdLatitude = new Property(18, Double.class, "gdLatitude", false, "GD_LATITUDE");
        public final static Property Altitude = new Property(19, Double.class, "altitude", false, "ALTITUDE");
        public final static Property VerticalAccuracy = new Property(20, Double.class, "verticalAccuracy", false, "VERTICAL_ACCURACY");
        public final static Property Attendance = new Property(21, String.class, "attendance", false, "ATTENDANCE");
        public final static Property Text = new Property(22, String.class, "text", false, "TEXT");
        /**
         * Declared as String because the column holds the converter's text, while the entity
         * itself holds a List<String>.
         */
        public final static Property Images = new Property(23, String.class, "images", false, "IMAGES");
        public final static Property Paths = new Property(24, String.class, "paths", false, "PATHS");
        public final static Property IsLocalCache = new Property(25, boolean.class, "isLocalCache", false, "IS_LOCAL_CACHE");
        public final static Property Review_status = new Property(26, String.class, "review_status", false, "REVIEW_STATUS");
        public final static Property ServerReturn = new Property(27, String.class, "serverReturn", false, "SERVER_RETURN");
        public final static Property MoodAttendanceUser = new Property(28, Boolean.class, "moodAttendanceUser", false, "MOOD_ATTENDANCE_USER");
        public final static Property GeneralField = new Property(29, String.class, "generalField", false, "GENERAL_FIELD");
        public final static Property FaceCheckResult = new Property(30, Integer.class, "faceCheckResult", false, "FACE_CHECK_RESULT");
        public final static Property InspectionTime = new Property(31, String.class, "inspectionTime", false, "INSPECTION_TIME");
        /**
         * Holds the _id of a CHECK_IN_DEVICE_INFO row; getSelectDeep joins on this column to load
         * the related device info.
         */
        public final static Property DeviceInfo = new Property(32, Long.class, "deviceInfo", false, "DEVICE_INFO");
    };

    /**
     * Session this DAO belongs to; it stays null with the one-argument constructor, yet
     * attachEntity, getSelectDeep and loadCurrentDeep all read it, so deep loads need the
     * two-argument constructor.
     */
    private DaoSession daoSession;

    /**
     * One converter per list column; bindValues uses it to turn a list into a string, and
     * readEntity uses it to turn the string back into a list.
     */
    private final StringConverter imagesConverter = new StringConverter();
    private final StringConverter pathsConverter = new StringConverter();

    /**
     * Leaves daoSession null, so attachEntity hands entities a null session and the deep methods
     * below cannot run.
     */
    public CheckInRecord4Dao(DaoConfig config) {
        super(config);
    }
    
    public CheckInRecord4Dao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS and does nothing
        // when the table already exists; with false, a second call fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order matches the Properties ordinals in the trailing comments. AUTOINCREMENT on
        // _id stops SQLite from reusing the row ids of deleted records.
        db.execSQL("CREATE TABLE " + constraint + "\"CHECK_IN_RECORD4\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"BSSID\" TEXT," + // 1: bssid
                "\"SSID\" TEXT," + // 2: ssid
                "\"AREA\" INTEGER NOT NULL ," + // 3: area
                "\"PROJECT_CODE\" TEXT," + // 4: projectCode
                "\"PROJECT_NAME\" TEXT," + // 5: projectName
                "\"MOBILE\" TEXT," + // 6: mobile
                "\"SOURCE\" TEXT," + // 7: source
                "\"TYPE\" TEXT," + // 8: type
                "\"SU_TYPE\" INTEGER NOT NULL ," + // 9: suType
                "\"IS_BIND_PHONE\" INTEGER NOT NULL ," + // 10: isBindPhone
                "\"TAKE_IMAGE_TYPE\" INTEGER NOT NULL ," + // 11: takeImageType
                "\"SUCCESS\" INTEGER NOT NULL ," + // 12: success
                "\"SEND_TIME\" TEXT," + // 13: sendTime
                "\"TIME\" TEXT," + // 14: time
                "\"LONGITUDE\" REAL NOT NULL ," + // 15: longitude
                "\"LATITUDE\" REAL NOT NULL ," + // 16: latitude
                "\"GD_LONGITUDE\" REAL," + // 17: gdLongitude
                "\"GD_LATITUDE\" REAL," + // 18: gdLatitude
                "\"ALTITUDE\" REAL," + // 19: altitude
                "\"VERTICAL_ACCURACY\" REAL," + // 20: verticalAccuracy
                "\"ATTENDANCE\" TEXT," + // 21: attendance
                "\"TEXT\" TEXT," + // 22: text
                "\"IMAGES\" TEXT," + // 23: images
                "\"PATHS\" TEXT," + // 24: paths
                "\"IS_LOCAL_CACHE\" INTEGER NOT NULL ," + // 25: isLocalCache
                "\"REVIEW_STATUS\" TEXT," + // 26: review_status
                "\"SERVER_RETURN\" TEXT," + // 27: serverReturn
                "\"MOOD_ATTENDANCE_USER\" INTEGER," + // 28: moodAttendanceUser
                "\"GENERAL_FIELD\" TEXT," + // 29: generalField
                "\"FACE_CHECK_RESULT\" INTEGER," + // 30: faceCheckResult
                "\"INSPECTION_TIME\" TEXT," + // 31: inspectionTime
                "\"DEVICE_INFO\" INTEGER);"); // 32: deviceInfo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that does not exist is not an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHECK_IN_RECORD4\"";
        db.execSQL(sql);
    }

    /**
     * Fills an insert or update statement from the entity, using the Properties ordinal plus one
     * as the parameter index. clearBindings runs first so that a field skipped because it is null
     * goes out as SQL NULL, instead of keeping a value bound for an earlier entity on the reused
     * statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckInRecord4 entity) {
        stmt.clearBindings();
 
        // A null id leaves parameter 1 unbound, so the insert sends NULL for the INTEGER PRIMARY
        // KEY and SQLite assigns the next row id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(2, bssid);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
        // Primitive fields are always bound; for example, area 7 binds parameter 4 to 7.
        stmt.bindLong(4, entity.getArea());
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(5, projectCode);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(6, projectName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
        stmt.bindLong(10, entity.getSuType());
        // true becomes 1L and false 0L, matching the getShort(...) != 0 read in readEntity.
        stmt.bindLong(11, entity.getIsBindPhone() ? 1L: 0L);
        stmt.bindLong(12, entity.getTakeImageType());
        stmt.bindLong(13, entity.getSuccess() ? 1L: 0L);
 
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(14, sendTime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
        stmt.bindDouble(16, entity.getLongitude());
        stmt.bindDouble(17, entity.getLatitude());
 
        Double gdLongitude = entity.getGdLongitude();
        if (gdLongitude != null) {
            stmt.bindDouble(18, gdLongitude);
        }
 
        Double gdLatitude = entity.getGdLatitude();
        if (gdLatitude != null) {
            stmt.bindDouble(19, gdLatitude);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(20, altitude);
        }
 
        Double verticalAccuracy = entity.getVerticalAccuracy();
        if (verticalAccuracy != null) {
            stmt.bindDouble(21, verticalAccuracy);
        }
 
        String attendance = entity.getAttendance();
        if (attendance != null) {
            stmt.bindString(22, attendance);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(23, text);
        }
 
        // Only a non-null list goes through the converter; a null list leaves IMAGES as NULL,
        // which readEntity turns back into null without calling the converter.
        List<String> images = entity.getImages();
        if (images != null) {
            stmt.bindString(24, imagesConverter.convertToDatabaseValue(images));
        }
 
        List<String> paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(25, pathsConverter.convertToDatabaseValue(paths));
        }
        stmt.bindLong(26, entity.getIsLocalCache() ? 1L: 0L);
 
        String review_status = entity.getReview_status();
        if (review_status != null) {
            stmt.bindString(27, review_status);
        }
 
        String serverReturn = entity.getServerReturn();
        if (serverReturn != null) {
            stmt.bindString(28, serverReturn);
        }
 
        Boolean moodAttendanceUser = entity.getMoodAttendanceUser();
        if (moodAttendanceUser != null) {
            // The boxed Boolean keeps three states: null leaves the column NULL, true binds 1 and
            // false binds 0.
            stmt.bindLong(29, moodAttendanceUser ? 1L: 0L);
        }
 
        String generalField = entity.getGeneralField();
        if (generalField != null) {
            stmt.bindString(30, generalField);
        }
 
        Integer faceCheckResult = entity.getFaceCheckResult();
        if (faceCheckResult != null) {
            stmt.bindLong(31, faceCheckResult);
        }
 
        String inspectionTime = entity.getInspectionTime();
        if (inspectionTime != null) {
            stmt.bindString(32, inspectionTime);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement type; any
     * column change has to be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckInRecord4 entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String bssid = entity.getBssid();
        if (bssid != null) {
            stmt.bindString(2, bssid);
        }
 
        String ssid = entity.getSsid();
        if (ssid != null) {
            stmt.bindString(3, ssid);
        }
        stmt.bindLong(4, entity.getArea());
 
        String projectCode = entity.getProjectCode();
        if (projectCode != null) {
            stmt.bindString(5, projectCode);
        }
 
        String projectName = entity.getProjectName();
        if (projectName != null) {
            stmt.bindString(6, projectName);
        }
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(7, mobile);
        }
 
        String source = entity.getSource();
        if (source != null) {
            stmt.bindString(8, source);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(9, type);
        }
        stmt.bindLong(10, entity.getSuType());
        stmt.bindLong(11, entity.getIsBindPhone() ? 1L: 0L);
        stmt.bindLong(12, entity.getTakeImageType());
        stmt.bindLong(13, entity.getSuccess() ? 1L: 0L);
 
        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(14, sendTime);
        }
 
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
        stmt.bindDouble(16, entity.getLongitude());
        stmt.bindDouble(17, entity.getLatitude());
 
        Double gdLongitude = entity.getGdLongitude();
        if (gdLongitude != null) {
            stmt.bindDouble(18, gdLongitude);
        }
 
        Double gdLatitude = entity.getGdLatitude();
        if (gdLatitude != null) {
            stmt.bindDouble(19, gdLatitude);
        }
 
        Double altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(20, altitude);
        }
 
        Double verticalAccuracy = entity.getVerticalAccuracy();
        if (verticalAccuracy != null) {
            stmt.bindDouble(21, verticalAccuracy);
        }
 
        String attendance = entity.getAttendance();
        if (attendance != null) {
            stmt.bindString(22, attendance);
        }
 
        String text = entity.getText();
        if (text != null) {
            stmt.bindString(23, text);
        }
 
        List<String> images = entity.getImages();
        if (images != null) {
            stmt.bindString(24, imagesConverter.convertToDatabaseValue(images));
        }
 
        List<String> paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(25, pathsConverter.convertToDatabaseValue(paths));
        }
        stmt.bindLong(26, entity.getIsLocalCache() ? 1L: 0L);
 
        String review_status = entity.getReview_status();
        if (review_status != null) {
            stmt.bindString(27, review_status);
        }
 
        String serverReturn = entity.getServerReturn();
        if (serverReturn != null) {
            stmt.bindString(28, serverReturn);
        }
 
        Boolean moodAttendanceUser = entity.getMoodAttendanceUser();
        if (moodAttendanceUser != null) {
            stmt.bindLong(29, moodAttendanceUser ? 1L: 0L);
        }
 
        String generalField = entity.getGeneralField();
        if (generalField != null) {
            stmt.bindString(30, generalField);
        }
 
        Integer faceCheckResult = entity.getFaceCheckResult();
        if (faceCheckResult != null) {
            stmt.bindLong(31, faceCheckResult);
        }
 
        String inspectionTime = entity.getInspectionTime();
        if (inspectionTime != null) {
            stmt.bindString(32, inspectionTime);
        }
    }

    /**
     * Runs the base attach first, then gives the entity the same session this DAO was built with,
     * which is null if the one-argument constructor was used.
     */
    @Override
    protected final void attachEntity(CheckInRecord4 entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    /**
     * The key sits at column offset+0 and is checked with isNull, so a NULL _id reads as null
     * rather than a number.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public CheckInRecord4 readEntity(Cursor cursor, int offset) {
        // Builds a new entity from the row starting at column offset, passing values in
        // constructor order from id to inspectionTime. Primitive fields are read without a NULL
        // check, and nullable ones check isNull first. For example, with offset 0 AREA comes from
        // column 3; if the record's columns start at column 5, it comes from column 8.
        CheckInRecord4 entity = new CheckInRecord4( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // bssid
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // ssid
            cursor.getInt(offset + 3), // area
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // projectCode
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // projectName
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // mobile
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // source
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // type
            cursor.getInt(offset + 9), // suType
            cursor.getShort(offset + 10) != 0, // isBindPhone
            cursor.getInt(offset + 11), // takeImageType
            cursor.getShort(offset + 12) != 0, // success
            cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13), // sendTime
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // time
            cursor.getDouble(offset + 15), // longitude
            cursor.getDouble(offset + 16), // latitude
            cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17), // gdLongitude
            cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18), // gdLatitude
            cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19), // altitude
            cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20), // verticalAccuracy
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // attendance
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // text
            cursor.isNull(offset + 23) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 23)), // images
            cursor.isNull(offset + 24) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 24)), // paths
            cursor.getShort(offset + 25) != 0, // isLocalCache
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // review_status
            cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27), // serverReturn
            cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0, // moodAttendanceUser
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // generalField
            cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30), // faceCheckResult
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31) // inspectionTime
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, CheckInRecord4 entity, int offset) {
        // Overwrites each field of an existing entity from the row at offset. It uses the same
        // column positions and null rules as the constructor version above, so the two must change
        // together.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setBssid(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setSsid(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArea(cursor.getInt(offset + 3));
        entity.setProjectCode(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setProjectName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMobile(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSource(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setType(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setSuType(cursor.getInt(offset + 9));
        entity.setIsBindPhone(cursor.getShort(offset + 10) != 0);
        entity.setTakeImageType(cursor.getInt(offset + 11));
        entity.setSuccess(cursor.getShort(offset + 12) != 0);
        entity.setSendTime(cursor.isNull(offset + 13) ? null : cursor.getString(offset + 13));
        entity.setTime(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setLongitude(cursor.getDouble(offset + 15));
        entity.setLatitude(cursor.getDouble(offset + 16));
        entity.setGdLongitude(cursor.isNull(offset + 17) ? null : cursor.getDouble(offset + 17));
        entity.setGdLatitude(cursor.isNull(offset + 18) ? null : cursor.getDouble(offset + 18));
        entity.setAltitude(cursor.isNull(offset + 19) ? null : cursor.getDouble(offset + 19));
        entity.setVerticalAccuracy(cursor.isNull(offset + 20) ? null : cursor.getDouble(offset + 20));
        entity.setAttendance(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setText(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        // A NULL column gives a null list; otherwise the stored string is converted back by the
        // same converter type used when binding.
        entity.setImages(cursor.isNull(offset + 23) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 23)));
        entity.setPaths(cursor.isNull(offset + 24) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 24)));
        entity.setIsLocalCache(cursor.getShort(offset + 25) != 0);
        entity.setReview_status(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setServerReturn(cursor.isNull(offset + 27) ? null : cursor.getString(offset + 27));
        entity.setMoodAttendanceUser(cursor.isNull(offset + 28) ? null : cursor.getShort(offset + 28) != 0);
        entity.setGeneralField(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setFaceCheckResult(cursor.isNull(offset + 30) ? null : cursor.getInt(offset + 30));
        entity.setInspectionTime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(CheckInRecord4 entity, long rowId) {
        // After an insert, the row id SQLite returns becomes the entity's id, so the in-memory
        // object carries its new key; for example, rowId 42 sets id to 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(CheckInRecord4 entity) {
        // A null entity gives null instead of throwing; an entity not yet inserted also gives null
        // through its unset id.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CheckInRecord4 entity) {
        // True when the entity carries an id, as it does after updateKeyAfterInsert or either
        // readEntity.
        return entity.getId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * Cached SQL prefix for the joined query, built on first use by getSelectDeep.
     */
    private String selectDeep;
    
    protected String getSelectDeep() {
        // Built once and then reused, since the string depends on no argument.
        if (selectDeep == null) {
            StringBuilder builder = new StringBuilder("SELECT ");
            // Record columns come first under alias T, then device-info columns under T0, which is
            // why loadCurrentDeep starts reading the device info at getAllColumns().length.
            SqlUtils.appendColumns(builder, "T", getAllColumns());
            builder.append(',');
            SqlUtils.appendColumns(builder, "T0", daoSession.getCheckInDeviceInfoDao().getAllColumns());
            builder.append(" FROM CHECK_IN_RECORD4 T");
            // LEFT JOIN keeps records whose DEVICE_INFO is NULL or has no matching row; for those
            // records the T0 columns come back NULL.
            builder.append(" LEFT JOIN CHECK_IN_DEVICE_INFO T0 ON T.\"DEVICE_INFO\"=T0.\"_id\"");
            // The trailing space lets callers append a clause directly, as loadDeep and queryDeep
            // do.
            builder.append(' ');
            selectDeep = builder.toString();
        }
        return selectDeep;
    }
    
    protected CheckInRecord4 loadCurrentDeep(Cursor cursor, boolean lock) {
        // Reads the record from column 0; lock tells the base class whether it must lock the
        // identity scope itself for this row.
        CheckInRecord4 entity = loadCurrent(cursor, 0, lock);
        // With the 33 columns declared in Properties, the device-info columns start at column 33.
        int offset = getAllColumns().length;

        entity.setDeviceInfo(loadCurrentOther(daoSession.getCheckInDeviceInfoDao(), cursor, offset));

        return entity;    
    }

    public CheckInRecord4 loadDeep(Long key) {
        // Deep loading by key supports only a single primary-key column.
        assertSinglePk();
        if (key == null) {
            return null;
        }

        StringBuilder builder = new StringBuilder(getSelectDeep());
        builder.append("WHERE ");
        // Appends T."_id"=? so the key is passed as a bound argument; for example, key 5 runs the
        // joined SELECT with WHERE T."_id"=? and the argument "5".
        SqlUtils.appendColumnsEqValue(builder, "T", getPkColumns());
        String sql = builder.toString();
        
        String[] keyArray = new String[] { key.toString() };
        Cursor cursor = db.rawQuery(sql, keyArray);
        
        try {
            // No row gives null; a second row raises IllegalStateException carrying the cursor's
            // row count.
            boolean available = cursor.moveToFirst();
            if (!available) {
                return null;
            } else if (!cursor.isLast()) {
                throw new IllegalStateException("Expected unique result, but count was " + cursor.getCount());
            }
            // Passes lock true because this single load has not locked the identity scope itself.
            return loadCurrentDeep(cursor, true);
        } finally {
            // Closed on every path, including the null return and the exception.
            cursor.close();
        }
    }
    
    /** Reads all available rows from the given cursor and returns a list of new CheckInRecord4 objects. */
    public List<CheckInRecord4> loadAllDeepFromCursor(Cursor cursor) {
        // The list is sized to the cursor's row count up front.
        int count = cursor.getCount();
        List<CheckInRecord4> list = new ArrayList<CheckInRecord4>(count);
        
        if (cursor.moveToFirst()) {
            // The identity scope is locked once for the whole batch and room is reserved for count
            // entries, so each row is then loaded with lock false.
            if (identityScope != null) {
                identityScope.lock();
                identityScope.reserveRoom(count);
            }
            try {
                do {
                    list.add(loadCurrentDeep(cursor, false));
                } while (cursor.moveToNext());
            } finally {
                // Unlocking in finally means an exception while reading a row never leaves the
                // scope locked.
                if (identityScope != null) {
                    identityScope.unlock();
                }
            }
        }
        // An empty cursor returns an empty list without touching the identity scope; this method
        // leaves the cursor open for the caller.
        return list;
    }
    
    /**
     * Takes over the cursor and closes it even if reading fails.
     */
    protected List<CheckInRecord4> loadDeepAllAndCloseCursor(Cursor cursor) {
        try {
            return loadAllDeepFromCursor(cursor);
        } finally {
            cursor.close();
        }
    }
    

    /** A raw-style query where you can pass any WHERE clause and arguments. */
    public List<CheckInRecord4> queryDeep(String where, String... selectionArg) {
        // where is appended verbatim after the joined SELECT, so it must begin with WHERE or
        // another clause and name columns with the T or T0 aliases, for example queryDeep("WHERE
        // T.\"AREA\"=?", "3"); selectionArg fills the ? placeholders in order.
        Cursor cursor = db.rawQuery(getSelectDeep() + where, selectionArg);
        return loadDeepAllAndCloseCursor(cursor);
    }
 
}
