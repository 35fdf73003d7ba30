/*
 * Stores CheckInRecordLocalCopy objects in the CHECK_IN_RECORD_LOCAL_COPY table through greenDAO's
 * AbstractDao, keyed by a Long held in the _id column. createTable and dropTable manage the
 * schema. The bindValues overloads turn an entity into statement parameters, the readEntity
 * overloads rebuild it from a cursor, and updateKeyAfterInsert copies the new row id back into the
 * entity. Reference-typed fields may be null and are bound only when set, while the int, boolean
 * and double fields map to NOT NULL columns and are always bound, booleans as 1 or 0. The images
 * and paths lists are stored as single TEXT values through two StringConverter instances shared by
 * the write and read paths.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.entity.CheckInRecordLocalCopy;
import com.norronex.entity.converter.StringConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Long key type matches the _id column, so the base class can address rows by id.
 */
public class CheckInRecordLocalCopyDao extends AbstractDao<CheckInRecordLocalCopy, Long> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "CHECK_IN_RECORD_LOCAL_COPY";

    /**
     * Properties of entity CheckInRecordLocalCopy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key (true) and maps to column _id instead of
         * an upper-case name. Each ordinal equals its cursor offset and is one below its bind
         * index; for example, Time is ordinal 14, is bound at 15 and is read from offset + 14.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Bssid = new Property(1, String.class, "bssid", false, "BSSID");
        public final static Property Ssid = new Property(2, String.class, "ssid", false, "SSID");
        /**
         * Area, SuType and TakeImageType use int.class, and the flags use boolean.class;
         * primitives cannot be null, which is why their columns are NOT NULL and they are bound
         * without a null check.
         */
        public final static Property Area = new Property(3, int.class, "area", false, "AREA");
        public final static Property ProjectCode = new Property(4, String.class, "projectCode", false, "PROJECT_CODE");
        public final static Property ProjectName = new Property(5, String.class, "projectName", false, "PROJECT_NAME");
        public final static Property Mobile = new Property(6, String.class, "mobile", false, "MOBILE");
        public final static Property Source = new Property(7, String.class, "source", false, "SOURCE");
        public final static Property Type = new Property(8, String.class, "type", false, "TYPE");
        public final static Property SuType = new Property(9, int.class, "suType", false, "SU_TYPE");
        public final static Property IsBindPhone = new Property(10, boolean.class, "isBindPhone", false, "IS_BIND_PHONE");
        public final static Property TakeImageType = new Property(11, int.class, "takeImageType", false, "TAKE_IMAGE_TYPE");
        public final static Property Success = new Property(12, boolean.class, "success", false, "SUCCESS");
        public final static Property SendTime = new Property(13, String.class, "sendTime", false, "SEND_TIME");
        public final static Property Time = new Property(14, String.class, "time", false, "TIME");
        public final static Property Longitude = new Property(15, double.class, "longitude", false, "LONGITUDE");
        public final static Property Latitude = new Property(16, double.class, "latitude", false, "LATITUDE");
        public final static Property Attendance = new Property(17, String.class, "attendance", false, "ATTENDANCE");
        public final static Property Text = new Property(18, String.class, "text", false, "TEXT");
        /**
         * Images and Paths are declared as String because that is their stored form; the entity
         * holds them as List<String>, and each read and write converts them.
         */
        public final static Property Images = new Property(19, String.class, "images", false, "IMAGES");
        public final static Property Paths = new Property(20, String.class, "paths", false, "PATHS");
        public final static Property IsLocalCache = new Property(21, boolean.class, "isLocalCache", false, "IS_LOCAL_CACHE");
        public final static Property Review_status = new Property(22, String.class, "review_status", false, "REVIEW_STATUS");
        public final static Property ServerReturn = new Property(23, String.class, "serverReturn", false, "SERVER_RETURN");
    }

    /**
     * One converter per list column. Both are used in bindValues and readEntity, so a value
     * written by a converter is parsed back by the same converter type when the row is read.
     */
    private final StringConverter imagesConverter = new StringConverter();
    private final StringConverter pathsConverter = new StringConverter();


    /**
     * Both constructors pass the table configuration to AbstractDao, and the second also hands
     * over the owning DaoSession.
     */
    public CheckInRecordLocalCopyDao(DaoConfig config) {
        super(config);
    }

    public CheckInRecordLocalCopyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so running it
        // against an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY makes the column SQLite's rowid, so an insert that leaves it
        // NULL gets a new id assigned. The INTEGER NOT NULL columns back the primitive fields,
        // booleans included.
        db.execSQL("CREATE TABLE " + constraint + "\"CHECK_IN_RECORD_LOCAL_COPY\" (" +
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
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
                "\"TIME\" TEXT UNIQUE ," + // 14: time
                "\"LONGITUDE\" REAL NOT NULL ," + // 15: longitude
                "\"LATITUDE\" REAL NOT NULL ," + // 16: latitude
                "\"ATTENDANCE\" TEXT," + // 17: attendance
                "\"TEXT\" TEXT," + // 18: text
                "\"IMAGES\" TEXT," + // 19: images
                "\"PATHS\" TEXT," + // 20: paths
                "\"IS_LOCAL_CACHE\" INTEGER NOT NULL ," + // 21: isLocalCache
                "\"REVIEW_STATUS\" TEXT," + // 22: review_status
                "\"SERVER_RETURN\" TEXT);"); // 23: serverReturn
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping an absent table does nothing; with false, SQLite reports an
        // error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CHECK_IN_RECORD_LOCAL_COPY\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, CheckInRecordLocalCopy entity) {
        // The statement is reused across entities, and null fields skip their bind below, so
        // clearing first is what leaves those columns NULL instead of holding the previous
        // entity's values.
        stmt.clearBindings();

        // A null id leaves parameter 1 unbound, so on insert SQLite assigns the next rowid; an id
        // that is already set is written as given.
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
        // Primitive fields need no null check because they always have a value; ints are widened
        // to long for bindLong.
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
        // Booleans become 1 or 0 to fit their INTEGER NOT NULL columns; readEntity reverses this
        // with getShort != 0, so a stored 1 reads back as true.
        stmt.bindLong(11, entity.getIsBindPhone() ? 1L : 0L);
        stmt.bindLong(12, entity.getTakeImageType());
        stmt.bindLong(13, entity.getSuccess() ? 1L : 0L);

        String sendTime = entity.getSendTime();
        if (sendTime != null) {
            stmt.bindString(14, sendTime);
        }

        // TIME is UNIQUE, so inserting an entity whose time equals that of a stored row fails with
        // a constraint error. A null time stays unbound, and SQLite lets several rows hold NULL
        // there.
        String time = entity.getTime();
        if (time != null) {
            stmt.bindString(15, time);
        }
        // Coordinates are primitive doubles, always bound to REAL NOT NULL columns.
        stmt.bindDouble(16, entity.getLongitude());
        stmt.bindDouble(17, entity.getLatitude());

        String attendance = entity.getAttendance();
        if (attendance != null) {
            stmt.bindString(18, attendance);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(19, text);
        }

        // The list is flattened to one string by imagesConverter. A null list leaves the column
        // NULL, and readEntity turns that back into a null list without calling the converter.
        List<String> images = entity.getImages();
        if (images != null) {
            stmt.bindString(20, imagesConverter.convertToDatabaseValue(images));
        }

        List<String> paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(21, pathsConverter.convertToDatabaseValue(paths));
        }
        // Same 1 or 0 encoding as the other booleans, read back at offset + 21.
        stmt.bindLong(22, entity.getIsLocalCache() ? 1L : 0L);

        String review_status = entity.getReview_status();
        if (review_status != null) {
            stmt.bindString(23, review_status);
        }

        String serverReturn = entity.getServerReturn();
        if (serverReturn != null) {
            stmt.bindString(24, serverReturn);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, CheckInRecordLocalCopy entity) {
        // Same binding as the DatabaseStatement overload, for Android's SQLiteStatement; both
        // overloads must change together when a column is added, moved or converted differently.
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
        stmt.bindLong(11, entity.getIsBindPhone() ? 1L : 0L);
        stmt.bindLong(12, entity.getTakeImageType());
        stmt.bindLong(13, entity.getSuccess() ? 1L : 0L);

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

        String attendance = entity.getAttendance();
        if (attendance != null) {
            stmt.bindString(18, attendance);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(19, text);
        }

        List<String> images = entity.getImages();
        if (images != null) {
            stmt.bindString(20, imagesConverter.convertToDatabaseValue(images));
        }

        List<String> paths = entity.getPaths();
        if (paths != null) {
            stmt.bindString(21, pathsConverter.convertToDatabaseValue(paths));
        }
        stmt.bindLong(22, entity.getIsLocalCache() ? 1L : 0L);

        String review_status = entity.getReview_status();
        if (review_status != null) {
            stmt.bindString(23, review_status);
        }

        String serverReturn = entity.getServerReturn();
        if (serverReturn != null) {
            stmt.bindString(24, serverReturn);
        }
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from the first column of this entity's part of the cursor; a NULL there
        // gives a null Long, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    /**
     * @inheritdoc
     */
    @Override
    public CheckInRecordLocalCopy readEntity(Cursor cursor, int offset) {
        // Arguments follow the constructor's parameter order, each read at offset plus its
        // ordinal. Columns that may be NULL yield null on SQL NULL, and the NOT NULL int, double
        // and boolean columns are read directly.
        CheckInRecordLocalCopy entity = new CheckInRecordLocalCopy(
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
                cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // attendance
                cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // text
                cursor.isNull(offset + 19) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 19)), // images
                cursor.isNull(offset + 20) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 20)), // paths
                cursor.getShort(offset + 21) != 0, // isLocalCache
                cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // review_status
                cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23) // serverReturn
        );
        return entity;
    }

    /**
     * @inheritdoc
     */
    @Override
    public void readEntity(Cursor cursor, CheckInRecordLocalCopy entity, int offset) {
        // Refills an existing instance from the same offsets instead of constructing one; every
        // field is overwritten, so no value from the instance's earlier state survives.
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
        entity.setAttendance(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setText(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        // List columns are parsed back through the same converter instances used for writing, and
        // only when the stored value is not NULL.
        entity.setImages(cursor.isNull(offset + 19) ? null : imagesConverter.convertToEntityProperty(cursor.getString(offset + 19)));
        entity.setPaths(cursor.isNull(offset + 20) ? null : pathsConverter.convertToEntityProperty(cursor.getString(offset + 20)));
        entity.setIsLocalCache(cursor.getShort(offset + 21) != 0);
        entity.setReview_status(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setServerReturn(cursor.isNull(offset + 23) ? null : cursor.getString(offset + 23));
    }

    /**
     * @inheritdoc
     */
    @Override
    protected final Long updateKeyAfterInsert(CheckInRecordLocalCopy entity, long rowId) {
        // Copies the rowid returned by the insert into the entity, so getId and hasKey reflect the
        // stored row afterwards. Example: an entity inserted with a null id into a table whose
        // largest _id is 6 receives 7, and 7 is also returned.
        entity.setId(rowId);
        return rowId;
    }

    /**
     * @inheritdoc
     */
    @Override
    public Long getKey(CheckInRecordLocalCopy entity) {
        // Returns null both for a null entity and for one whose id has not been assigned yet.
        if (entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(CheckInRecordLocalCopy entity) {
        // Needs a non-null entity; it is true once an id is set, either by the caller or by
        // updateKeyAfterInsert.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
