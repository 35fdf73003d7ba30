/*
 * Ties every DAO of the local database into one greenDAO schema at version 165. createAllTables
 * and dropAllTables call each DAO's static table method, and the constructor registers each DAO
 * class so sessions get one configuration per DAO. newSession hands the database and those
 * configurations to a DaoSession. OpenHelper creates all tables when the database file is first
 * made. DevOpenHelper handles any version change by dropping every table and recreating it, losing
 * all stored rows. A DAO added to the schema needs entries in all three lists: create, drop and
 * register.
 */
package com.norronex.entity.dbMaster;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helper as the database version; when a file stored with an older version
     * is opened, onUpgrade runs, e.g. onUpgrade(db, 164, 165) after raising this value from 164.
     */
    public static final int SCHEMA_VERSION = 165;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // ifNotExists is forwarded to each DAO; with false, the call stops with an exception at
        // the first table that already exists, leaving earlier tables created.
        BlackApplicationDao.createTable(db, ifNotExists);
        MoodCheckInConfigDao.createTable(db, ifNotExists);
        ProjectLocationDao.createTable(db, ifNotExists);
        RecentlySearchBeanDao.createTable(db, ifNotExists);
        RecentlyViewedBeanDao.createTable(db, ifNotExists);
        FeigeTaskDetailDao.createTable(db, ifNotExists);
        AlertMessageDao.createTable(db, ifNotExists);
        BannerClickTimeDao.createTable(db, ifNotExists);
        BusinessTypeSecondDao.createTable(db, ifNotExists);
        BusinessTypeThirdDao.createTable(db, ifNotExists);
        CRMLicencePlateDao.createTable(db, ifNotExists);
        CheckInDeviceInfoDao.createTable(db, ifNotExists);
        CheckInRecord4Dao.createTable(db, ifNotExists);
        CheckInRecordLocalCopyDao.createTable(db, ifNotExists);
        ClassifyDao.createTable(db, ifNotExists);
        CommonStatisticsDao.createTable(db, ifNotExists);
        CommonTaskResultDao.createTable(db, ifNotExists);
        CustomResultDao.createTable(db, ifNotExists);
        CustomerDao.createTable(db, ifNotExists);
        EmojiResultDao.createTable(db, ifNotExists);
        FavoriteModuleItemDao.createTable(db, ifNotExists);
        GridHouseDao.createTable(db, ifNotExists);
        HouseResultDao.createTable(db, ifNotExists);
        ItemClickTimeDao.createTable(db, ifNotExists);
        LicencePlateResultDao.createTable(db, ifNotExists);
        MessagesDao.createTable(db, ifNotExists);
        ModuleItemDao.createTable(db, ifNotExists);
        NewTaskTagDao.createTable(db, ifNotExists);
        PushDataLogDao.createTable(db, ifNotExists);
        PushNoticeDao.createTable(db, ifNotExists);
        SkinItemDao.createTable(db, ifNotExists);
        StaffInfoDao.createTable(db, ifNotExists);
        StepCountDateTimeDao.createTable(db, ifNotExists);
        SysAlertMessDao.createTable(db, ifNotExists);
        UserExtraInfoDao.createTable(db, ifNotExists);
        GroupAnnounceShowDao.createTable(db, ifNotExists);
        IMGroupMembersDao.createTable(db, ifNotExists);
        MyImGroupDao.createTable(db, ifNotExists);
        BindPhoneMsgDao.createTable(db, ifNotExists);
        MenuListDao.createTable(db, ifNotExists);
        MenuListChildDao.createTable(db, ifNotExists);
    }

    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // ifExists is forwarded to each DAO; with false, the call stops with an exception at the
        // first table that is missing.
        BlackApplicationDao.dropTable(db, ifExists);
        MoodCheckInConfigDao.dropTable(db, ifExists);
        ProjectLocationDao.dropTable(db, ifExists);
        RecentlySearchBeanDao.dropTable(db, ifExists);
        RecentlyViewedBeanDao.dropTable(db, ifExists);
        FeigeTaskDetailDao.dropTable(db, ifExists);
        AlertMessageDao.dropTable(db, ifExists);
        BannerClickTimeDao.dropTable(db, ifExists);
        BusinessTypeSecondDao.dropTable(db, ifExists);
        BusinessTypeThirdDao.dropTable(db, ifExists);
        CRMLicencePlateDao.dropTable(db, ifExists);
        CheckInDeviceInfoDao.dropTable(db, ifExists);
        CheckInRecord4Dao.dropTable(db, ifExists);
        CheckInRecordLocalCopyDao.dropTable(db, ifExists);
        ClassifyDao.dropTable(db, ifExists);
        CommonStatisticsDao.dropTable(db, ifExists);
        CommonTaskResultDao.dropTable(db, ifExists);
        CustomResultDao.dropTable(db, ifExists);
        CustomerDao.dropTable(db, ifExists);
        EmojiResultDao.dropTable(db, ifExists);
        FavoriteModuleItemDao.dropTable(db, ifExists);
        GridHouseDao.dropTable(db, ifExists);
        HouseResultDao.dropTable(db, ifExists);
        ItemClickTimeDao.dropTable(db, ifExists);
        LicencePlateResultDao.dropTable(db, ifExists);
        MessagesDao.dropTable(db, ifExists);
        ModuleItemDao.dropTable(db, ifExists);
        NewTaskTagDao.dropTable(db, ifExists);
        PushDataLogDao.dropTable(db, ifExists);
        PushNoticeDao.dropTable(db, ifExists);
        SkinItemDao.dropTable(db, ifExists);
        StaffInfoDao.dropTable(db, ifExists);
        StepCountDateTimeDao.dropTable(db, ifExists);
        SysAlertMessDao.dropTable(db, ifExists);
        UserExtraInfoDao.dropTable(db, ifExists);
        GroupAnnounceShowDao.dropTable(db, ifExists);
        IMGroupMembersDao.dropTable(db, ifExists);
        MyImGroupDao.dropTable(db, ifExists);
        BindPhoneMsgDao.dropTable(db, ifExists);
        MenuListDao.dropTable(db, ifExists);
        MenuListChildDao.dropTable(db, ifExists);
    }

    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens or creates the file, running onCreate for a new file or the
        // drop-and-recreate onUpgrade when SCHEMA_VERSION is higher than the stored version.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }

    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface and delegates to the other
        // constructor.
        this(new StandardDatabase(db));
    }

    public DaoMaster(Database db) {
        // The base class keeps db and the schema version; each registerDaoClass call adds a
        // configuration for that DAO to daoConfigMap, which every session built below receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(BlackApplicationDao.class);
        registerDaoClass(MoodCheckInConfigDao.class);
        registerDaoClass(ProjectLocationDao.class);
        registerDaoClass(RecentlySearchBeanDao.class);
        registerDaoClass(RecentlyViewedBeanDao.class);
        registerDaoClass(FeigeTaskDetailDao.class);
        registerDaoClass(AlertMessageDao.class);
        registerDaoClass(BannerClickTimeDao.class);
        registerDaoClass(BusinessTypeSecondDao.class);
        registerDaoClass(BusinessTypeThirdDao.class);
        registerDaoClass(CRMLicencePlateDao.class);
        registerDaoClass(CheckInDeviceInfoDao.class);
        registerDaoClass(CheckInRecord4Dao.class);
        registerDaoClass(CheckInRecordLocalCopyDao.class);
        registerDaoClass(ClassifyDao.class);
        registerDaoClass(CommonStatisticsDao.class);
        registerDaoClass(CommonTaskResultDao.class);
        registerDaoClass(CustomResultDao.class);
        registerDaoClass(CustomerDao.class);
        registerDaoClass(EmojiResultDao.class);
        registerDaoClass(FavoriteModuleItemDao.class);
        registerDaoClass(GridHouseDao.class);
        registerDaoClass(HouseResultDao.class);
        registerDaoClass(ItemClickTimeDao.class);
        registerDaoClass(LicencePlateResultDao.class);
        registerDaoClass(MessagesDao.class);
        registerDaoClass(ModuleItemDao.class);
        registerDaoClass(NewTaskTagDao.class);
        registerDaoClass(PushDataLogDao.class);
        registerDaoClass(PushNoticeDao.class);
        registerDaoClass(SkinItemDao.class);
        registerDaoClass(StaffInfoDao.class);
        registerDaoClass(StepCountDateTimeDao.class);
        registerDaoClass(SysAlertMessDao.class);
        registerDaoClass(UserExtraInfoDao.class);
        registerDaoClass(GroupAnnounceShowDao.class);
        registerDaoClass(IMGroupMembersDao.class);
        registerDaoClass(MyImGroupDao.class);
        registerDaoClass(BindPhoneMsgDao.class);
        registerDaoClass(MenuListDao.class);
        registerDaoClass(MenuListChildDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Uses session-scoped identity, so within one session greenDAO can hand back cached entity
        // objects instead of building new ones.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope, e.g. IdentityScopeType.None to turn off entity
        // caching.
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} -
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The version is always SCHEMA_VERSION, so subclasses cannot open the file under a
            // different version.
            super(context, name, SCHEMA_VERSION);
        }

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Only runs on a newly created file, where no tables exist yet, so plain CREATE TABLE
            // without IF NOT EXISTS is enough.
            createAllTables(db, false);
        }
    }

    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        /**
         * Opening an older file with this helper wipes all local data in every table, not only
         * tables whose schema changed.
         */
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any version difference takes the same path; the numbers are only logged.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists true keeps the drop from failing on tables the older schema never had.
            dropAllTables(db, true);
            // Rebuilds every table empty at the current schema; rows stored before the upgrade are
            // gone.
            onCreate(db);
        }
    }

}
