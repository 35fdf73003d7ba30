/*
 * Keeps a per-staff history of viewed knowledge items in a local greenDAO table and publishes it
 * through a SingleLiveData. The constructor reads the signed-in staff member and the current park
 * code from shared preferences. loadLocalData queries that staff member's rows newest first,
 * prunes old ones and posts the list. saveLocalRecord writes a copy of a viewed item stamped with
 * the current time.
 */
package com.norronex.activity.knowledge.viewmodel;

import android.app.Application;

import com.norronex.AppInstance;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.model.RecentlyViewedBean;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.RecentlyViewedBeanDao;
import com.norronex.programme.utils.DateUtils;
import com.norronex.retrofit.result.newregister.MeResult;

import java.util.List;

/**
 * 最近查看
 */
public class RecentlyViewedViewModel extends BaseKnowledgeViewModel {

    private SingleLiveData<List<RecentlyViewedBean>> mRecentlyViewedBeanLiveData = getRecentlyViewedBeanLiveData();
    private SingleLiveData<Void> mRecentlyViewedBeanFailLiveData = getRecentlyViewedBeanFailLiveData();
    private SharedPreferenceDao shareDao;
    /**
     * This final field is assigned before the staff check, so it is set even when the constructor
     * returns early.
     */
    private final RecentlyViewedBeanDao dao;
    private int staffId;
    public String enterpriseCode;//当前园区

    public RecentlyViewedViewModel(Application application) {
        super(application);
        shareDao = SharedPreferenceDao.getInstance(application.getApplicationContext());
        dao = AppInstance.getInstance().getDaoSession().getRecentlyViewedBeanDao();
        MeResult staffMe = shareDao.getStaffMe();
        // With no stored staff member, staffId stays 0 and enterpriseCode stays null, so
        // loadLocalData then queries rows for staff id 0.
        if (staffMe == null) {
            return;
        }
        staffId = staffMe.getId();
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
    }

    /**
     * 获取本地数据,获取前删除一个月之前的数据
     */
    public void loadLocalData() {
        // Rows are filtered by the staffId read in the constructor and sorted by viewed time,
        // newest first.
        List<RecentlyViewedBean> list = dao.queryBuilder().where(RecentlyViewedBeanDao.Properties.StaffID.eq(staffId))
                .orderDesc(RecentlyViewedBeanDao.Properties.ViewedTime).build().list();

        for (int i = 0; i < list.size(); i++) {
            // Each row for which DateUtils.getInOneMonth returns false on its viewed time is
            // deleted from the table.
            if (!DateUtils.getInOneMonth(list.get(i).getViewedTime())) {
                dao.delete(list.get(i));
            }
        }
        getRecentlyViewedBeanLiveData().postValue(list);
    }

    public SingleLiveData<Void> getRecentlyViewedBeanFailLiveData() {
        return mRecentlyViewedBeanFailLiveData = createLiveData(mRecentlyViewedBeanFailLiveData);
    }

    public SingleLiveData<List<RecentlyViewedBean>> getRecentlyViewedBeanLiveData() {
        return mRecentlyViewedBeanLiveData = createLiveData(mRecentlyViewedBeanLiveData);
    }

    /**
     * 最近查看本地记录
     */
    public void saveLocalRecord(RecentlyViewedBean recentlyViewedBean) {
        // The staff id is read again here instead of taken from staffId, and nothing is saved when
        // no staff member is stored.
        MeResult staffMe = shareDao.getStaffMe();
        if (staffMe == null) {
            return;
        }
        int staffID = staffMe.getId();
        // A new bean is built and filled from the passed item, so the caller's object is never
        // written to the table itself.
        RecentlyViewedBean localRecord = new RecentlyViewedBean();
        localRecord.setIds(recentlyViewedBean.ids);
        localRecord.setStaffID(staffID);
        localRecord.setIconFlag(recentlyViewedBean.iconFlag);
        localRecord.setCreateTime(recentlyViewedBean.createTime);
        localRecord.setName(recentlyViewedBean.name);
        localRecord.setUpdateTime(recentlyViewedBean.updateTime);
        localRecord.setUpdateTimeTs(recentlyViewedBean.updateTimeTs);
        localRecord.setFileUrl(recentlyViewedBean.fileUrl);
        localRecord.setPreviewUrl(recentlyViewedBean.previewUrl);
        // The viewed time is stamped now; loadLocalData uses it for the newest-first order and the
        // one-month pruning.
        localRecord.setViewedTime(System.currentTimeMillis());
        // insertOrReplace overwrites an existing row with the same key instead of failing on a
        // duplicate.
        dao.insertOrReplace(localRecord);
    }
}
