/*
 * Builds one database session that owns a data-access object for each of 41 entity types. The
 * constructor takes a shared map of per-DAO configurations and clones each entry. It gives every
 * clone an identity scope of the requested kind, then builds each DAO from its clone and this
 * session, and registers that DAO under its entity class with the base greenDAO session. Callers
 * then use either the typed getters or the base session's entity-keyed operations, which find the
 * DAO through those registrations. clear() empties every identity scope in one call, so cached
 * entity instances are dropped for all 41 types together.
 */
package com.norronex.entity.dbMaster;

import com.norronex.activity.common.checkin.BlackApplication;
import com.norronex.activity.common.checkin.MoodCheckInConfig;
import com.norronex.activity.common.checkin.ProjectLocation;
import com.norronex.activity.knowledge.model.RecentlySearchBean;
import com.norronex.activity.knowledge.model.RecentlyViewedBean;
import com.norronex.activity.mainPage.feigetask.db.FeigeTaskDetail;
import com.norronex.entity.AlertMessage;
import com.norronex.entity.BannerClickTime;
import com.norronex.entity.BusinessTypeSecond;
import com.norronex.entity.BusinessTypeThird;
import com.norronex.entity.CRMLicencePlate;
import com.norronex.entity.CheckInDeviceInfo;
import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.CheckInRecordLocalCopy;
import com.norronex.entity.Classify;
import com.norronex.entity.CommonStatistics;
import com.norronex.entity.CommonTaskResult;
import com.norronex.entity.CustomResult;
import com.norronex.entity.Customer;
import com.norronex.entity.EmojiResult;
import com.norronex.entity.FavoriteModuleItem;
import com.norronex.entity.GridHouse;
import com.norronex.entity.HouseResult;
import com.norronex.entity.ItemClickTime;
import com.norronex.entity.LicencePlateResult;
import com.norronex.entity.Messages;
import com.norronex.entity.ModuleItem;
import com.norronex.entity.NewTaskTag;
import com.norronex.entity.PushDataLog;
import com.norronex.entity.PushNotice;
import com.norronex.entity.SkinItem;
import com.norronex.entity.StaffInfo;
import com.norronex.entity.StepCountDateTime;
import com.norronex.entity.SysAlertMess;
import com.norronex.entity.UserExtraInfo;
import com.norronex.im.beans.GroupAnnounceShow;
import com.norronex.im.beans.IMGroupMembers;
import com.norronex.im.beans.MyImGroup;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.retrofit.result.main.MenuList;
import com.norronex.retrofit.result.main.MenuListChild;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Master of DAO: knows all DAOs.
*/
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per entity type, each a clone private to this session. It carries the
     * table metadata and the identity scope that the matching DAO uses, so clearing the scope of
     * one config affects exactly one DAO.
     */
    private final DaoConfig blackApplicationDaoConfig;
    private final DaoConfig moodCheckInConfigDaoConfig;
    private final DaoConfig projectLocationDaoConfig;
    private final DaoConfig recentlySearchBeanDaoConfig;
    private final DaoConfig recentlyViewedBeanDaoConfig;
    private final DaoConfig feigeTaskDetailDaoConfig;
    private final DaoConfig alertMessageDaoConfig;
    private final DaoConfig bannerClickTimeDaoConfig;
    private final DaoConfig businessTypeSecondDaoConfig;
    private final DaoConfig businessTypeThirdDaoConfig;
    private final DaoConfig cRMLicencePlateDaoConfig;
    private final DaoConfig checkInDeviceInfoDaoConfig;
    private final DaoConfig checkInRecord4DaoConfig;
    private final DaoConfig checkInRecordLocalCopyDaoConfig;
    private final DaoConfig classifyDaoConfig;
    private final DaoConfig commonStatisticsDaoConfig;
    private final DaoConfig commonTaskResultDaoConfig;
    private final DaoConfig customResultDaoConfig;
    private final DaoConfig customerDaoConfig;
    private final DaoConfig emojiResultDaoConfig;
    private final DaoConfig favoriteModuleItemDaoConfig;
    private final DaoConfig gridHouseDaoConfig;
    private final DaoConfig houseResultDaoConfig;
    private final DaoConfig itemClickTimeDaoConfig;
    private final DaoConfig licencePlateResultDaoConfig;
    private final DaoConfig messagesDaoConfig;
    private final DaoConfig moduleItemDaoConfig;
    private final DaoConfig newTaskTagDaoConfig;
    private final DaoConfig pushDataLogDaoConfig;
    private final DaoConfig pushNoticeDaoConfig;
    private final DaoConfig skinItemDaoConfig;
    private final DaoConfig staffInfoDaoConfig;
    private final DaoConfig stepCountDateTimeDaoConfig;
    private final DaoConfig sysAlertMessDaoConfig;
    private final DaoConfig userExtraInfoDaoConfig;
    private final DaoConfig groupAnnounceShowDaoConfig;
    private final DaoConfig iMGroupMembersDaoConfig;
    private final DaoConfig myImGroupDaoConfig;
    /**
     * Configs for entity classes imported from the retrofit result packages follow the same
     * clone-and-scope path as the rest; the package an entity class lives in has no effect on how
     * this session treats it.
     */
    private final DaoConfig bindPhoneMsgDaoConfig;
    private final DaoConfig menuListDaoConfig;
    private final DaoConfig menuListChildDaoConfig;

    /**
     * One DAO per config above, created once in the constructor and never reassigned, so each
     * getter hands out the same instance for the life of this session. Each DAO is given this
     * session when it is built.
     */
    private final BlackApplicationDao blackApplicationDao;
    private final MoodCheckInConfigDao moodCheckInConfigDao;
    private final ProjectLocationDao projectLocationDao;
    private final RecentlySearchBeanDao recentlySearchBeanDao;
    private final RecentlyViewedBeanDao recentlyViewedBeanDao;
    private final FeigeTaskDetailDao feigeTaskDetailDao;
    private final AlertMessageDao alertMessageDao;
    private final BannerClickTimeDao bannerClickTimeDao;
    private final BusinessTypeSecondDao businessTypeSecondDao;
    private final BusinessTypeThirdDao businessTypeThirdDao;
    private final CRMLicencePlateDao cRMLicencePlateDao;
    private final CheckInDeviceInfoDao checkInDeviceInfoDao;
    private final CheckInRecord4Dao checkInRecord4Dao;
    private final CheckInRecordLocalCopyDao checkInRecordLocalCopyDao;
    private final ClassifyDao classifyDao;
    private final CommonStatisticsDao commonStatisticsDao;
    private final CommonTaskResultDao commonTaskResultDao;
    private final CustomResultDao customResultDao;
    private final CustomerDao customerDao;
    private final EmojiResultDao emojiResultDao;
    private final FavoriteModuleItemDao favoriteModuleItemDao;
    private final GridHouseDao gridHouseDao;
    private final HouseResultDao houseResultDao;
    private final ItemClickTimeDao itemClickTimeDao;
    private final LicencePlateResultDao licencePlateResultDao;
    private final MessagesDao messagesDao;
    private final ModuleItemDao moduleItemDao;
    private final NewTaskTagDao newTaskTagDao;
    private final PushDataLogDao pushDataLogDao;
    private final PushNoticeDao pushNoticeDao;
    private final SkinItemDao skinItemDao;
    private final StaffInfoDao staffInfoDao;
    private final StepCountDateTimeDao stepCountDateTimeDao;
    private final SysAlertMessDao sysAlertMessDao;
    private final UserExtraInfoDao userExtraInfoDao;
    private final GroupAnnounceShowDao groupAnnounceShowDao;
    private final IMGroupMembersDao iMGroupMembersDao;
    private final MyImGroupDao myImGroupDao;
    private final BindPhoneMsgDao bindPhoneMsgDao;
    private final MenuListDao menuListDao;
    private final MenuListChildDao menuListChildDao;

    /**
     * daoConfigMap must hold an entry for every one of the 41 DAO classes below. A missing key
     * makes get return null, the clone call then throws NullPointerException, and no session is
     * produced. The type argument is applied to every config alike, so all DAOs in one session
     * either cache entities or do not. The map itself is only read here, never modified.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands db to the base session; the DAOs built below get their own settings through the
        // cloned configs instead.
        super(db);

        // Cloning gives this session its own config object, so the identity scope created on the
        // next line belongs only to this session, and two sessions built from the same map keep
        // separate caches. Without the clone, initIdentityScope would change the shared map entry
        // that every other session built from that map also reads.
        blackApplicationDaoConfig = daoConfigMap.get(BlackApplicationDao.class).clone();
        // With IdentityScopeType.Session this installs a cache keyed by primary key, so loading
        // the same row twice through this DAO returns the same object. With IdentityScopeType.None
        // no scope is installed and each load builds a fresh object.
        blackApplicationDaoConfig.initIdentityScope(type);

        // The same clone-then-scope pair repeats for each entity type. The pairs are independent
        // of one another, so their order carries no meaning, but within each pair the clone must
        // come before initIdentityScope because the scope is set on the clone.
        moodCheckInConfigDaoConfig = daoConfigMap.get(MoodCheckInConfigDao.class).clone();
        moodCheckInConfigDaoConfig.initIdentityScope(type);

        projectLocationDaoConfig = daoConfigMap.get(ProjectLocationDao.class).clone();
        projectLocationDaoConfig.initIdentityScope(type);

        recentlySearchBeanDaoConfig = daoConfigMap.get(RecentlySearchBeanDao.class).clone();
        recentlySearchBeanDaoConfig.initIdentityScope(type);

        recentlyViewedBeanDaoConfig = daoConfigMap.get(RecentlyViewedBeanDao.class).clone();
        recentlyViewedBeanDaoConfig.initIdentityScope(type);

        feigeTaskDetailDaoConfig = daoConfigMap.get(FeigeTaskDetailDao.class).clone();
        feigeTaskDetailDaoConfig.initIdentityScope(type);

        alertMessageDaoConfig = daoConfigMap.get(AlertMessageDao.class).clone();
        alertMessageDaoConfig.initIdentityScope(type);

        bannerClickTimeDaoConfig = daoConfigMap.get(BannerClickTimeDao.class).clone();
        bannerClickTimeDaoConfig.initIdentityScope(type);

        businessTypeSecondDaoConfig = daoConfigMap.get(BusinessTypeSecondDao.class).clone();
        businessTypeSecondDaoConfig.initIdentityScope(type);

        businessTypeThirdDaoConfig = daoConfigMap.get(BusinessTypeThirdDao.class).clone();
        businessTypeThirdDaoConfig.initIdentityScope(type);

        cRMLicencePlateDaoConfig = daoConfigMap.get(CRMLicencePlateDao.class).clone();
        cRMLicencePlateDaoConfig.initIdentityScope(type);

        checkInDeviceInfoDaoConfig = daoConfigMap.get(CheckInDeviceInfoDao.class).clone();
        checkInDeviceInfoDaoConfig.initIdentityScope(type);

        // CheckInRecord4 and CheckInRecordLocalCopy get separate configs and so separate identity
        // scopes. An object loaded through one of these DAOs is never the cached instance returned
        // by the other, even when the key values match.
        checkInRecord4DaoConfig = daoConfigMap.get(CheckInRecord4Dao.class).clone();
        checkInRecord4DaoConfig.initIdentityScope(type);

        checkInRecordLocalCopyDaoConfig = daoConfigMap.get(CheckInRecordLocalCopyDao.class).clone();
        checkInRecordLocalCopyDaoConfig.initIdentityScope(type);

        classifyDaoConfig = daoConfigMap.get(ClassifyDao.class).clone();
        classifyDaoConfig.initIdentityScope(type);

        commonStatisticsDaoConfig = daoConfigMap.get(CommonStatisticsDao.class).clone();
        commonStatisticsDaoConfig.initIdentityScope(type);

        commonTaskResultDaoConfig = daoConfigMap.get(CommonTaskResultDao.class).clone();
        commonTaskResultDaoConfig.initIdentityScope(type);

        customResultDaoConfig = daoConfigMap.get(CustomResultDao.class).clone();
        customResultDaoConfig.initIdentityScope(type);

        customerDaoConfig = daoConfigMap.get(CustomerDao.class).clone();
        customerDaoConfig.initIdentityScope(type);

        emojiResultDaoConfig = daoConfigMap.get(EmojiResultDao.class).clone();
        emojiResultDaoConfig.initIdentityScope(type);

        favoriteModuleItemDaoConfig = daoConfigMap.get(FavoriteModuleItemDao.class).clone();
        favoriteModuleItemDaoConfig.initIdentityScope(type);

        gridHouseDaoConfig = daoConfigMap.get(GridHouseDao.class).clone();
        gridHouseDaoConfig.initIdentityScope(type);

        houseResultDaoConfig = daoConfigMap.get(HouseResultDao.class).clone();
        houseResultDaoConfig.initIdentityScope(type);

        itemClickTimeDaoConfig = daoConfigMap.get(ItemClickTimeDao.class).clone();
        itemClickTimeDaoConfig.initIdentityScope(type);

        licencePlateResultDaoConfig = daoConfigMap.get(LicencePlateResultDao.class).clone();
        licencePlateResultDaoConfig.initIdentityScope(type);

        // Each config is looked up by its DAO class, not by its entity class, so the map key must
        // be the exact DAO type or the lookup returns null.
        messagesDaoConfig = daoConfigMap.get(MessagesDao.class).clone();
        messagesDaoConfig.initIdentityScope(type);

        moduleItemDaoConfig = daoConfigMap.get(ModuleItemDao.class).clone();
        moduleItemDaoConfig.initIdentityScope(type);

        newTaskTagDaoConfig = daoConfigMap.get(NewTaskTagDao.class).clone();
        newTaskTagDaoConfig.initIdentityScope(type);

        pushDataLogDaoConfig = daoConfigMap.get(PushDataLogDao.class).clone();
        pushDataLogDaoConfig.initIdentityScope(type);

        pushNoticeDaoConfig = daoConfigMap.get(PushNoticeDao.class).clone();
        pushNoticeDaoConfig.initIdentityScope(type);

        skinItemDaoConfig = daoConfigMap.get(SkinItemDao.class).clone();
        skinItemDaoConfig.initIdentityScope(type);

        staffInfoDaoConfig = daoConfigMap.get(StaffInfoDao.class).clone();
        staffInfoDaoConfig.initIdentityScope(type);

        stepCountDateTimeDaoConfig = daoConfigMap.get(StepCountDateTimeDao.class).clone();
        stepCountDateTimeDaoConfig.initIdentityScope(type);

        sysAlertMessDaoConfig = daoConfigMap.get(SysAlertMessDao.class).clone();
        sysAlertMessDaoConfig.initIdentityScope(type);

        userExtraInfoDaoConfig = daoConfigMap.get(UserExtraInfoDao.class).clone();
        userExtraInfoDaoConfig.initIdentityScope(type);

        groupAnnounceShowDaoConfig = daoConfigMap.get(GroupAnnounceShowDao.class).clone();
        groupAnnounceShowDaoConfig.initIdentityScope(type);

        iMGroupMembersDaoConfig = daoConfigMap.get(IMGroupMembersDao.class).clone();
        iMGroupMembersDaoConfig.initIdentityScope(type);

        myImGroupDaoConfig = daoConfigMap.get(MyImGroupDao.class).clone();
        myImGroupDaoConfig.initIdentityScope(type);

        bindPhoneMsgDaoConfig = daoConfigMap.get(BindPhoneMsgDao.class).clone();
        bindPhoneMsgDaoConfig.initIdentityScope(type);

        menuListDaoConfig = daoConfigMap.get(MenuListDao.class).clone();
        menuListDaoConfig.initIdentityScope(type);

        // This is the last config. Every config field must be assigned by this point because the
        // DAO constructors below read them, so any config added later must also be placed before
        // that block.
        menuListChildDaoConfig = daoConfigMap.get(MenuListChildDao.class).clone();
        menuListChildDaoConfig.initIdentityScope(type);

        // Each DAO receives its own cloned, already scoped config together with this session. A
        // DAO reads its identity scope from the config when it is built, so building it before
        // initIdentityScope would leave it without the scope chosen by type.
        blackApplicationDao = new BlackApplicationDao(blackApplicationDaoConfig, this);
        moodCheckInConfigDao = new MoodCheckInConfigDao(moodCheckInConfigDaoConfig, this);
        projectLocationDao = new ProjectLocationDao(projectLocationDaoConfig, this);
        recentlySearchBeanDao = new RecentlySearchBeanDao(recentlySearchBeanDaoConfig, this);
        recentlyViewedBeanDao = new RecentlyViewedBeanDao(recentlyViewedBeanDaoConfig, this);
        feigeTaskDetailDao = new FeigeTaskDetailDao(feigeTaskDetailDaoConfig, this);
        alertMessageDao = new AlertMessageDao(alertMessageDaoConfig, this);
        bannerClickTimeDao = new BannerClickTimeDao(bannerClickTimeDaoConfig, this);
        businessTypeSecondDao = new BusinessTypeSecondDao(businessTypeSecondDaoConfig, this);
        businessTypeThirdDao = new BusinessTypeThirdDao(businessTypeThirdDaoConfig, this);
        // Only this DAO is handed this clone, so it is the only user of that identity scope.
        cRMLicencePlateDao = new CRMLicencePlateDao(cRMLicencePlateDaoConfig, this);
        checkInDeviceInfoDao = new CheckInDeviceInfoDao(checkInDeviceInfoDaoConfig, this);
        checkInRecord4Dao = new CheckInRecord4Dao(checkInRecord4DaoConfig, this);
        checkInRecordLocalCopyDao = new CheckInRecordLocalCopyDao(checkInRecordLocalCopyDaoConfig, this);
        classifyDao = new ClassifyDao(classifyDaoConfig, this);
        commonStatisticsDao = new CommonStatisticsDao(commonStatisticsDaoConfig, this);
        commonTaskResultDao = new CommonTaskResultDao(commonTaskResultDaoConfig, this);
        customResultDao = new CustomResultDao(customResultDaoConfig, this);
        customerDao = new CustomerDao(customerDaoConfig, this);
        emojiResultDao = new EmojiResultDao(emojiResultDaoConfig, this);
        favoriteModuleItemDao = new FavoriteModuleItemDao(favoriteModuleItemDaoConfig, this);
        gridHouseDao = new GridHouseDao(gridHouseDaoConfig, this);
        houseResultDao = new HouseResultDao(houseResultDaoConfig, this);
        itemClickTimeDao = new ItemClickTimeDao(itemClickTimeDaoConfig, this);
        licencePlateResultDao = new LicencePlateResultDao(licencePlateResultDaoConfig, this);
        messagesDao = new MessagesDao(messagesDaoConfig, this);
        moduleItemDao = new ModuleItemDao(moduleItemDaoConfig, this);
        newTaskTagDao = new NewTaskTagDao(newTaskTagDaoConfig, this);
        pushDataLogDao = new PushDataLogDao(pushDataLogDaoConfig, this);
        pushNoticeDao = new PushNoticeDao(pushNoticeDaoConfig, this);
        skinItemDao = new SkinItemDao(skinItemDaoConfig, this);
        staffInfoDao = new StaffInfoDao(staffInfoDaoConfig, this);
        stepCountDateTimeDao = new StepCountDateTimeDao(stepCountDateTimeDaoConfig, this);
        sysAlertMessDao = new SysAlertMessDao(sysAlertMessDaoConfig, this);
        userExtraInfoDao = new UserExtraInfoDao(userExtraInfoDaoConfig, this);
        groupAnnounceShowDao = new GroupAnnounceShowDao(groupAnnounceShowDaoConfig, this);
        iMGroupMembersDao = new IMGroupMembersDao(iMGroupMembersDaoConfig, this);
        myImGroupDao = new MyImGroupDao(myImGroupDaoConfig, this);
        bindPhoneMsgDao = new BindPhoneMsgDao(bindPhoneMsgDaoConfig, this);
        menuListDao = new MenuListDao(menuListDaoConfig, this);
        // With the last DAO built, all 41 final DAO fields are set, which Java requires before the
        // constructor can finish.
        menuListChildDao = new MenuListChildDao(menuListChildDaoConfig, this);

        // Registration maps each entity class to its DAO in the base session. This is how the
        // session's entity-typed operations, such as insert or load called with an entity, find
        // the right DAO. An entity class left unregistered would make those calls fail, even
        // though its typed getter still works.
        registerDao(BlackApplication.class, blackApplicationDao);
        registerDao(MoodCheckInConfig.class, moodCheckInConfigDao);
        registerDao(ProjectLocation.class, projectLocationDao);
        registerDao(RecentlySearchBean.class, recentlySearchBeanDao);
        registerDao(RecentlyViewedBean.class, recentlyViewedBeanDao);
        registerDao(FeigeTaskDetail.class, feigeTaskDetailDao);
        registerDao(AlertMessage.class, alertMessageDao);
        registerDao(BannerClickTime.class, bannerClickTimeDao);
        registerDao(BusinessTypeSecond.class, businessTypeSecondDao);
        registerDao(BusinessTypeThird.class, businessTypeThirdDao);
        registerDao(CRMLicencePlate.class, cRMLicencePlateDao);
        registerDao(CheckInDeviceInfo.class, checkInDeviceInfoDao);
        registerDao(CheckInRecord4.class, checkInRecord4Dao);
        registerDao(CheckInRecordLocalCopy.class, checkInRecordLocalCopyDao);
        registerDao(Classify.class, classifyDao);
        registerDao(CommonStatistics.class, commonStatisticsDao);
        registerDao(CommonTaskResult.class, commonTaskResultDao);
        registerDao(CustomResult.class, customResultDao);
        registerDao(Customer.class, customerDao);
        registerDao(EmojiResult.class, emojiResultDao);
        registerDao(FavoriteModuleItem.class, favoriteModuleItemDao);
        registerDao(GridHouse.class, gridHouseDao);
        registerDao(HouseResult.class, houseResultDao);
        registerDao(ItemClickTime.class, itemClickTimeDao);
        registerDao(LicencePlateResult.class, licencePlateResultDao);
        registerDao(Messages.class, messagesDao);
        registerDao(ModuleItem.class, moduleItemDao);
        registerDao(NewTaskTag.class, newTaskTagDao);
        registerDao(PushDataLog.class, pushDataLogDao);
        registerDao(PushNotice.class, pushNoticeDao);
        registerDao(SkinItem.class, skinItemDao);
        registerDao(StaffInfo.class, staffInfoDao);
        registerDao(StepCountDateTime.class, stepCountDateTimeDao);
        registerDao(SysAlertMess.class, sysAlertMessDao);
        registerDao(UserExtraInfo.class, userExtraInfoDao);
        registerDao(GroupAnnounceShow.class, groupAnnounceShowDao);
        registerDao(IMGroupMembers.class, iMGroupMembersDao);
        registerDao(MyImGroup.class, myImGroupDao);
        registerDao(BindPhoneMsg.class, bindPhoneMsgDao);
        registerDao(MenuList.class, menuListDao);
        // Registration comes last, so every DAO handed to the base session is already fully
        // constructed.
        registerDao(MenuListChild.class, menuListChildDao);
    }
    
    /**
     * Empties the identity scope of every config, dropping all cached entity instances for the 41
     * types. Later loads read rows from the database again and produce new objects. Objects
     * callers already hold keep their field values but are no longer the instances the session
     * returns. Nothing in the database is changed.
     */
    public void clear() {
        // This list must match the config fields one for one; a config left out here would keep
        // handing out previously cached objects after clear() returns.
        blackApplicationDaoConfig.clearIdentityScope();
        moodCheckInConfigDaoConfig.clearIdentityScope();
        projectLocationDaoConfig.clearIdentityScope();
        recentlySearchBeanDaoConfig.clearIdentityScope();
        recentlyViewedBeanDaoConfig.clearIdentityScope();
        feigeTaskDetailDaoConfig.clearIdentityScope();
        alertMessageDaoConfig.clearIdentityScope();
        bannerClickTimeDaoConfig.clearIdentityScope();
        businessTypeSecondDaoConfig.clearIdentityScope();
        businessTypeThirdDaoConfig.clearIdentityScope();
        cRMLicencePlateDaoConfig.clearIdentityScope();
        checkInDeviceInfoDaoConfig.clearIdentityScope();
        checkInRecord4DaoConfig.clearIdentityScope();
        checkInRecordLocalCopyDaoConfig.clearIdentityScope();
        classifyDaoConfig.clearIdentityScope();
        commonStatisticsDaoConfig.clearIdentityScope();
        commonTaskResultDaoConfig.clearIdentityScope();
        customResultDaoConfig.clearIdentityScope();
        customerDaoConfig.clearIdentityScope();
        emojiResultDaoConfig.clearIdentityScope();
        favoriteModuleItemDaoConfig.clearIdentityScope();
        gridHouseDaoConfig.clearIdentityScope();
        houseResultDaoConfig.clearIdentityScope();
        itemClickTimeDaoConfig.clearIdentityScope();
        licencePlateResultDaoConfig.clearIdentityScope();
        messagesDaoConfig.clearIdentityScope();
        moduleItemDaoConfig.clearIdentityScope();
        newTaskTagDaoConfig.clearIdentityScope();
        pushDataLogDaoConfig.clearIdentityScope();
        pushNoticeDaoConfig.clearIdentityScope();
        skinItemDaoConfig.clearIdentityScope();
        staffInfoDaoConfig.clearIdentityScope();
        stepCountDateTimeDaoConfig.clearIdentityScope();
        sysAlertMessDaoConfig.clearIdentityScope();
        userExtraInfoDaoConfig.clearIdentityScope();
        groupAnnounceShowDaoConfig.clearIdentityScope();
        iMGroupMembersDaoConfig.clearIdentityScope();
        myImGroupDaoConfig.clearIdentityScope();
        bindPhoneMsgDaoConfig.clearIdentityScope();
        menuListDaoConfig.clearIdentityScope();
        // Last scope cleared. The order of these calls does not matter because each scope is
        // independent of the others.
        menuListChildDaoConfig.clearIdentityScope();
    }

    /**
     * Returns the DAO built in the constructor; because the field is final, the same instance
     * comes back on every call.
     */
    public BlackApplicationDao getBlackApplicationDao() {
        return blackApplicationDao;
    }

    public MoodCheckInConfigDao getMoodCheckInConfigDao() {
        return moodCheckInConfigDao;
    }

    public ProjectLocationDao getProjectLocationDao() {
        return projectLocationDao;
    }

    public RecentlySearchBeanDao getRecentlySearchBeanDao() {
        return recentlySearchBeanDao;
    }

    public RecentlyViewedBeanDao getRecentlyViewedBeanDao() {
        return recentlyViewedBeanDao;
    }

    public FeigeTaskDetailDao getFeigeTaskDetailDao() {
        return feigeTaskDetailDao;
    }

    public AlertMessageDao getAlertMessageDao() {
        return alertMessageDao;
    }

    public BannerClickTimeDao getBannerClickTimeDao() {
        return bannerClickTimeDao;
    }

    public BusinessTypeSecondDao getBusinessTypeSecondDao() {
        return businessTypeSecondDao;
    }

    public BusinessTypeThirdDao getBusinessTypeThirdDao() {
        return businessTypeThirdDao;
    }

    public CRMLicencePlateDao getCRMLicencePlateDao() {
        return cRMLicencePlateDao;
    }

    public CheckInDeviceInfoDao getCheckInDeviceInfoDao() {
        return checkInDeviceInfoDao;
    }

    public CheckInRecord4Dao getCheckInRecord4Dao() {
        return checkInRecord4Dao;
    }

    public CheckInRecordLocalCopyDao getCheckInRecordLocalCopyDao() {
        return checkInRecordLocalCopyDao;
    }

    public ClassifyDao getClassifyDao() {
        return classifyDao;
    }

    public CommonStatisticsDao getCommonStatisticsDao() {
        return commonStatisticsDao;
    }

    public CommonTaskResultDao getCommonTaskResultDao() {
        return commonTaskResultDao;
    }

    public CustomResultDao getCustomResultDao() {
        return customResultDao;
    }

    /**
     * Customer objects obtained through this DAO are cached in the scope that clear() empties, in
     * the same way as every other type here.
     */
    public CustomerDao getCustomerDao() {
        return customerDao;
    }

    public EmojiResultDao getEmojiResultDao() {
        return emojiResultDao;
    }

    public FavoriteModuleItemDao getFavoriteModuleItemDao() {
        return favoriteModuleItemDao;
    }

    public GridHouseDao getGridHouseDao() {
        return gridHouseDao;
    }

    public HouseResultDao getHouseResultDao() {
        return houseResultDao;
    }

    public ItemClickTimeDao getItemClickTimeDao() {
        return itemClickTimeDao;
    }

    public LicencePlateResultDao getLicencePlateResultDao() {
        return licencePlateResultDao;
    }

    /**
     * Like the other getters, this does no lookup in the base session's registrations; it returns
     * the field directly.
     */
    public MessagesDao getMessagesDao() {
        return messagesDao;
    }

    public ModuleItemDao getModuleItemDao() {
        return moduleItemDao;
    }

    public NewTaskTagDao getNewTaskTagDao() {
        return newTaskTagDao;
    }

    public PushDataLogDao getPushDataLogDao() {
        return pushDataLogDao;
    }

    public PushNoticeDao getPushNoticeDao() {
        return pushNoticeDao;
    }

    public SkinItemDao getSkinItemDao() {
        return skinItemDao;
    }

    public StaffInfoDao getStaffInfoDao() {
        return staffInfoDao;
    }

    public StepCountDateTimeDao getStepCountDateTimeDao() {
        return stepCountDateTimeDao;
    }

    public SysAlertMessDao getSysAlertMessDao() {
        return sysAlertMessDao;
    }

    public UserExtraInfoDao getUserExtraInfoDao() {
        return userExtraInfoDao;
    }

    public GroupAnnounceShowDao getGroupAnnounceShowDao() {
        return groupAnnounceShowDao;
    }

    /**
     * The DAO returned here shares this session's identity-scope setting, so whether repeated
     * loads of an IMGroupMembers row yield the same object depends on the type passed to the
     * constructor.
     */
    public IMGroupMembersDao getIMGroupMembersDao() {
        return iMGroupMembersDao;
    }

    public MyImGroupDao getMyImGroupDao() {
        return myImGroupDao;
    }

    public BindPhoneMsgDao getBindPhoneMsgDao() {
        return bindPhoneMsgDao;
    }

    public MenuListDao getMenuListDao() {
        return menuListDao;
    }

    /**
     * Last getter. A new entity type needs a config field, a DAO field, a clone-and-scope pair, a
     * construction line, a registration, a clear call and a getter to be handled like the rest.
     */
    public MenuListChildDao getMenuListChildDao() {
        return menuListChildDao;
    }

}
