/*
 * Maps MoodCheckInConfig objects to and from rows of the MOOD_CHECK_IN_CONFIG table for greenDAO's
 * AbstractDao. The table has no primary key, so the key type is Void and every key method reports
 * no key. Because of this, rows are found through queries on the Properties columns rather than by
 * key. The three flags are boxed Booleans, and an unset flag is kept separate from false: it is
 * stored as NULL and read back as null. The column order set by the Properties ordinals is shared
 * by the schema text, both bindValues methods and both readEntity methods.
 */
package com.norronex.entity.dbMaster;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.norronex.activity.common.checkin.MoodCheckInConfig;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MOOD_CHECK_IN_CONFIG".
 */
public class MoodCheckInConfigDao extends AbstractDao<MoodCheckInConfig, Void> {

    /**
     * Unquoted table name, matching the quoted name in the SQL below.
     */
    public static final String TABLENAME = "MOOD_CHECK_IN_CONFIG";

    /**
     * Properties of entity MoodCheckInConfig.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * MOBILE is not flagged as a key, so uniqueness of mobile numbers comes only from the
         * UNIQUE constraint in the schema.
         */
        public final static Property Mobile = new Property(0, String.class, "mobile", false, "MOBILE");
        public final static Property SapId = new Property(1, String.class, "sapId", false, "SAP_ID");
        public final static Property EncryptSapId = new Property(2, String.class, "encryptSapId", false, "ENCRYPT_SAP_ID");
        public final static Property EmployeeId = new Property(3, Long.class, "employeeId", false, "EMPLOYEE_ID");
        /**
         * Boxed Boolean rather than boolean, so the column is nullable and holds NULL, 0 or 1.
         */
        public final static Property MoodAttendanceUser = new Property(4, Boolean.class, "moodAttendanceUser", false, "MOOD_ATTENDANCE_USER");
        public final static Property OpenMoodAttendance = new Property(5, Boolean.class, "openMoodAttendance", false, "OPEN_MOOD_ATTENDANCE");
        public final static Property HaveSaying = new Property(6, Boolean.class, "haveSaying", false, "HAVE_SAYING");
        public final static Property ActionUrl = new Property(7, String.class, "actionUrl", false, "ACTION_URL");
    }


    public MoodCheckInConfigDao(DaoConfig config) {
        super(config);
    }

    public MoodCheckInConfigDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, creating an existing table is a no-op instead of an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // MOBILE is UNIQUE but nullable; SQLite treats NULLs as distinct, so several rows may have
        // no mobile, while a second row with the same non-null mobile fails a plain insert.
        db.execSQL("CREATE TABLE " + constraint + "\"MOOD_CHECK_IN_CONFIG\" (" +
                "\"MOBILE\" TEXT UNIQUE ," + // 0: mobile
                "\"SAP_ID\" TEXT," + // 1: sapId
                "\"ENCRYPT_SAP_ID\" TEXT," + // 2: encryptSapId
                "\"EMPLOYEE_ID\" INTEGER," + // 3: employeeId
                "\"MOOD_ATTENDANCE_USER\" INTEGER," + // 4: moodAttendanceUser
                "\"OPEN_MOOD_ATTENDANCE\" INTEGER," + // 5: openMoodAttendance
                "\"HAVE_SAYING\" INTEGER," + // 6: haveSaying
                "\"ACTION_URL\" TEXT);"); // 7: actionUrl
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table raises an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MOOD_CHECK_IN_CONFIG\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MoodCheckInConfig entity) {
        // Clearing first stops a reused statement from carrying the previous entity's values into
        // parameters that are skipped below for null fields.
        stmt.clearBindings();

        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(1, mobile);
        }

        String sapId = entity.getSapId();
        if (sapId != null) {
            stmt.bindString(2, sapId);
        }

        String encryptSapId = entity.getEncryptSapId();
        if (encryptSapId != null) {
            stmt.bindString(3, encryptSapId);
        }

        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            // The Long employee id is unboxed only after the null check; a null id leaves the
            // parameter unbound and stores NULL.
            stmt.bindLong(4, employeeId);
        }

        Boolean moodAttendanceUser = entity.getMoodAttendanceUser();
        if (moodAttendanceUser != null) {
            // true is written as 1 and false as 0, while null is skipped so the column stays NULL.
            stmt.bindLong(5, moodAttendanceUser ? 1L : 0L);
        }

        Boolean openMoodAttendance = entity.getOpenMoodAttendance();
        if (openMoodAttendance != null) {
            stmt.bindLong(6, openMoodAttendance ? 1L : 0L);
        }

        Boolean haveSaying = entity.getHaveSaying();
        if (haveSaying != null) {
            stmt.bindLong(7, haveSaying ? 1L : 0L);
        }

        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(8, actionUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MoodCheckInConfig entity) {
        // Same bindings as the DatabaseStatement form, for the Android SQLiteStatement type; both
        // forms must be changed together.
        stmt.clearBindings();
 
        String mobile = entity.getMobile();
        if (mobile != null) {
            stmt.bindString(1, mobile);
        }
 
        String sapId = entity.getSapId();
        if (sapId != null) {
            stmt.bindString(2, sapId);
        }
 
        String encryptSapId = entity.getEncryptSapId();
        if (encryptSapId != null) {
            stmt.bindString(3, encryptSapId);
        }
 
        Long employeeId = entity.getEmployeeId();
        if (employeeId != null) {
            stmt.bindLong(4, employeeId);
        }
 
        Boolean moodAttendanceUser = entity.getMoodAttendanceUser();
        if (moodAttendanceUser != null) {
            stmt.bindLong(5, moodAttendanceUser ? 1L: 0L);
        }
 
        Boolean openMoodAttendance = entity.getOpenMoodAttendance();
        if (openMoodAttendance != null) {
            stmt.bindLong(6, openMoodAttendance ? 1L: 0L);
        }
 
        Boolean haveSaying = entity.getHaveSaying();
        if (haveSaying != null) {
            stmt.bindLong(7, haveSaying ? 1L: 0L);
        }
 
        String actionUrl = entity.getActionUrl();
        if (actionUrl != null) {
            stmt.bindString(8, actionUrl);
        }
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // There is no key column, so no key is read from the cursor.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MoodCheckInConfig readEntity(Cursor cursor, int offset) {
        // Each flag is read with a null check first: a NULL column gives null, 0 gives false and
        // any other value such as 1 gives true.
        MoodCheckInConfig entity = new MoodCheckInConfig(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // mobile
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // sapId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // encryptSapId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // employeeId
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // moodAttendanceUser
            cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0, // openMoodAttendance
            cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0, // haveSaying
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // actionUrl
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MoodCheckInConfig entity, int offset) {
        // Overwrites all eight fields of an existing instance in place, in the same column order
        // as the constructor form.
        entity.setMobile(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setSapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setEncryptSapId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setEmployeeId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setMoodAttendanceUser(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setOpenMoodAttendance(cursor.isNull(offset + 5) ? null : cursor.getShort(offset + 5) != 0);
        entity.setHaveSaying(cursor.isNull(offset + 6) ? null : cursor.getShort(offset + 6) != 0);
        entity.setActionUrl(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MoodCheckInConfig entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MoodCheckInConfig entity) {
        // No key field exists, so every entity, including null, gives a null key.
        return null;
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(MoodCheckInConfig entity) {
        // Always false, so the base class treats every entity as having no key.
        return false;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Entities can still be passed to update; the base class decides how a keyless entity is
        // handled.
        return true;
    }
    
}
