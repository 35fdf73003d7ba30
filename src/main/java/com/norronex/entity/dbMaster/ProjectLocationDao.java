/*
 * Maps ProjectLocation objects to rows of PROJECT_LOCATION: twelve nullable columns holding text
 * fields, booleans stored as 0/1 integers, and one Long employee id. The table has no primary key,
 * so the key type is Void and readKey, getKey, updateKeyAfterInsert and hasKey all report no key;
 * rows are found by queries on the Properties columns instead. bindValues writes each non-null
 * field to parameter ordinal plus one, and readEntity reads column ordinal plus the cursor offset.
 * So the Properties ordinals, the createTable column order and both bind methods must change
 * together. Each null field is left unbound and each SQL NULL is read back as null, so null
 * survives a round trip.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.activity.common.checkin.ProjectLocation;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PROJECT_LOCATION".
*/
public class ProjectLocationDao extends AbstractDao<ProjectLocation, Void> {

    /**
     * Matches the quoted table name used by createTable and dropTable.
     */
    public static final String TABLENAME = "PROJECT_LOCATION";

    /**
     * Properties of entity ProjectLocation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is not flagged as key, even though PROJECT_CODE is the one UNIQUE column.
         */
        public final static Property Project_code = new Property(0, String.class, "project_code", false, "PROJECT_CODE");
        public final static Property Project_name = new Property(1, String.class, "project_name", false, "PROJECT_NAME");
        public final static Property WifiJsonStr = new Property(2, String.class, "wifiJsonStr", false, "WIFI_JSON_STR");
        public final static Property MapPointsJsonStr = new Property(3, String.class, "mapPointsJsonStr", false, "MAP_POINTS_JSON_STR");
        /**
         * Boolean wrapper rather than boolean, so the column can hold true, false or unset, stored
         * as 1, 0 or NULL.
         */
        public final static Property AttendanceRule = new Property(4, Boolean.class, "attendanceRule", false, "ATTENDANCE_RULE");
        public final static Property AllowPhotoCheckIn = new Property(5, Boolean.class, "allowPhotoCheckIn", false, "ALLOW_PHOTO_CHECK_IN");
        public final static Property KindlyReminder = new Property(6, String.class, "kindlyReminder", false, "KINDLY_REMINDER");
        public final static Property SapId = new Property(7, String.class, "sapId", false, "SAP_ID");
        public final static Property EncryptSapId = new Property(8, String.class, "encryptSapId", false, "ENCRYPT_SAP_ID");
        /**
         * Long wrapper, so a missing employee id is stored as NULL rather than 0.
         */
        public final static Property EmployeeId = new Property(9, Long.class, "employeeId", false, "EMPLOYEE_ID");
        public final static Property MoodAttendanceUser = new Property(10, Boolean.class, "moodAttendanceUser", false, "MOOD_ATTENDANCE_USER");
        public final static Property GeneralField = new Property(11, String.class, "generalField", false, "GENERAL_FIELD");
    }


    public ProjectLocationDao(DaoConfig config) {
        super(config);
    }
    
    public ProjectLocationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PROJECT_CODE is UNIQUE, so a plain insert with a project_code already in the table fails
        // with a constraint error. Several rows with a NULL project_code are still allowed,
        // because SQLite treats NULLs as distinct in unique columns.
        db.execSQL("CREATE TABLE " + constraint + "\"PROJECT_LOCATION\" (" +
                "\"PROJECT_CODE\" TEXT UNIQUE ," + // 0: project_code
                "\"PROJECT_NAME\" TEXT," + // 1: project_name
                "\"WIFI_JSON_STR\" TEXT," + // 2: wifiJsonStr
                "\"MAP_POINTS_JSON_STR\" TEXT," + // 3: mapPointsJsonStr
                "\"ATTENDANCE_RULE\" INTEGER," + // 4: attendanceRule
                "\"ALLOW_PHOTO_CHECK_IN\" INTEGER," + // 5: allowPhotoCheckIn
                "\"KINDLY_REMINDER\" TEXT," + // 6: kindlyReminder
                "\"SAP_ID\" TEXT," + // 7: sapId
                "\"ENCRYPT_SAP_ID\" TEXT," + // 8: encryptSapId
                "\"EMPLOYEE_ID\" INTEGER," + // 9: employeeId
                "\"MOOD_ATTENDANCE_USER\" INTEGER," + // 10: moodAttendanceUser
                "\"GENERAL_FIELD\" TEXT);"); // 11: generalField
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist raises an SQL error; with true
        // it does nothing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROJECT_LOCATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ProjectLocation entity) {
        // Resets all twelve parameters to NULL, so any field skipped below as null is stored as
        // NULL and no value lingers from a previous entity.
        stmt.clearBindings();
 
        // Each field is bound only when non-null, at its Properties ordinal plus one; project_code
        // has ordinal 0, so it goes to parameter 1.
        String project_code = entity.getProject_code();
        if (project_code != null) {
            stmt.bindString(1, project_code);
        }
 
        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(2, project_name);
        }
 
        String wifiJsonStr = entity.getWifiJsonStr();
        if (wifiJsonStr != null) {
            stmt.bindString(3, wifiJsonStr);
        }
 
        String mapPointsJsonStr = entity.getMapPointsJsonStr();
        if (mapPointsJsonStr != null) {
            stmt.bindString(4, mapPointsJsonStr);
        }
 
        Boolean attendanceRule = entity.getAttendanceRule();
        if (attendanceRule != null) {
            // true becomes 1 and false becomes 0; a null Boolean skips the bind and the column
            // stays NULL.
            stmt.bindLong(5, attendanceRule ? 1L: 0L);
        }
 
        Boolean allowPhotoCheckIn = entity.getAllowPhotoCheckIn();
        if (allowPhotoCheckIn != null) {
            stmt.bindLong(6, allowPhotoCheckIn ? 1L: 0L);
        }
 
        String kindlyReminder = entity.getKindlyReminder();
        if (kindlyReminder != null) {
            stmt.bindString(7, kindlyReminder);
        }
 
        String sapId = entity.getSapId();
        if (sapId != null) {
            stmt.bindString(8, sapId);
        }
 
        String encryptSapId = entity.getEncryptSapId();
        if (encryptSapId != null) {
            stmt.bindString(9, encryptSapId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            // The Long is unboxed only after the null check.
            stmt.bindLong(10, employeeId);
        }
 
        Boolean moodAttendanceUser = entity.getMoodAttendanceUser();
        if (moodAttendanceUser != null) {
            stmt.bindLong(11, moodAttendanceUser ? 1L: 0L);
        }
 
        String generalField = entity.getGeneralField();
        if (generalField != null) {
            // generalField is the last parameter, 12, matching ordinal 11 and the final column in
            // createTable.
            stmt.bindString(12, generalField);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ProjectLocation entity) {
        // Same bindings as the DatabaseStatement overload, applied to a raw Android statement;
        // keep both in step.
        stmt.clearBindings();
 
        String project_code = entity.getProject_code();
        if (project_code != null) {
            stmt.bindString(1, project_code);
        }
 
        String project_name = entity.getProject_name();
        if (project_name != null) {
            stmt.bindString(2, project_name);
        }
 
        String wifiJsonStr = entity.getWifiJsonStr();
        if (wifiJsonStr != null) {
            stmt.bindString(3, wifiJsonStr);
        }
 
        String mapPointsJsonStr = entity.getMapPointsJsonStr();
        if (mapPointsJsonStr != null) {
            stmt.bindString(4, mapPointsJsonStr);
        }
 
        Boolean attendanceRule = entity.getAttendanceRule();
        if (attendanceRule != null) {
            stmt.bindLong(5, attendanceRule ? 1L: 0L);
        }
 
        Boolean allowPhotoCheckIn = entity.getAllowPhotoCheckIn();
        if (allowPhotoCheckIn != null) {
            stmt.bindLong(6, allowPhotoCheckIn ? 1L: 0L);
        }
 
        String kindlyReminder = entity.getKindlyReminder();
        if (kindlyReminder != null) {
            stmt.bindString(7, kindlyReminder);
        }
 
        String sapId = entity.getSapId();
        if (sapId != null) {
            stmt.bindString(8, sapId);
        }
 
        String encryptSapId = entity.getEncryptSapId();
        if (encryptSapId != null) {
            stmt.bindString(9, encryptSapId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(10, employeeId);
        }
 
        Boolean moodAttendanceUser = entity.getMoodAttendanceUser();
        if (moodAttendanceUser != null) {
            stmt.bindLong(11, moodAttendanceUser ? 1L: 0L);
        }
 
        String generalField = entity.getGeneralField();
        if (generalField != null) {
            stmt.bindString(12, generalField);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // With no key column there is nothing to read, so the key is null whatever the cursor
        // holds.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public ProjectLocation readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal; with offset 0, column 4 holding 1 gives
        // attendanceRule true, 0 gives false and NULL gives null.
        ProjectLocation entity = new ProjectLocation(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // project_code
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // project_name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // wifiJsonStr
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // mapPointsJsonStr
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // attendanceRule
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // allowPhotoCheckIn
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // kindlyReminder
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // sapId
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // encryptSapId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // employeeId
            cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0, // moodAttendanceUser
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // generalField
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ProjectLocation entity, int offset) {
        // Refills an existing entity in place with the same mapping and null handling as the
        // constructor path.
        entity.setProject_code(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setProject_name(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setWifiJsonStr(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setMapPointsJsonStr(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAttendanceRule(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setAllowPhotoCheckIn(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setKindlyReminder(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setSapId(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setEncryptSapId(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setEmployeeId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setMoodAttendanceUser(cursor.isNull(offset + 10) ? null : cursor.getShort(offset + 10) != 0);
        // This entity spans twelve cursor columns starting at offset, the last being offset plus
        // 11.
        entity.setGeneralField(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(ProjectLocation entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(ProjectLocation entity) {
        // No key exists, so every entity reports a null key.
        return null;
    }

    /** @inheritdoc */
    @Override    
    public boolean hasKey(ProjectLocation entity) {
        // Always false, since no entity carries a key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
