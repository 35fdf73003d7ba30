/*
 * Backs knowledge search: it runs paged server searches and keeps, per staff member, a local
 * history of search keywords and of viewed items in DAO tables from the app-wide DaoSession. The
 * staff id and enterprise code are read once in the constructor from stored profile data. Database
 * methods run on the calling thread and report through postValue, while the network search
 * subscribes on an IO thread and delivers on the main thread. Results, failures and history lists
 * each go out on their own lazily created SingleLiveData, observed through the public getters.
 */
package com.norronex.activity.knowledge.viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;

import com.norronex.AppInstance;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.model.KnowledgeSearchBean;
import com.norronex.activity.knowledge.model.KnowledgeSearchItem;
import com.norronex.activity.knowledge.model.RecentlySearchBean;
import com.norronex.activity.knowledge.model.RecentlyViewedBean;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.dbMaster.RecentlySearchBeanDao;
import com.norronex.entity.dbMaster.RecentlyViewedBeanDao;
import com.norronex.programme.utils.DateUtils;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class KnowledgeSearchViewModel extends BaseKnowledgeViewModel {
    private SharedPreferenceDao shareDao;
    private RecentlySearchBeanDao dao;
    private RecentlyViewedBeanDao recentlyViewedDao;
    public int staffId;

    public KnowledgeSearchViewModel(@NonNull Application application) {
        super(application);
        shareDao = SharedPreferenceDao.getInstance(application.getApplicationContext());
        dao = AppInstance.getInstance().getDaoSession().getRecentlySearchBeanDao();
        recentlyViewedDao = AppInstance.getInstance().getDaoSession().getRecentlyViewedBeanDao();

        MeResult staffMe = shareDao.getStaffMe();
        // With no stored profile the constructor stops here, leaving staffId at 0 and
        // enterpriseCode null; the keyword history methods then read and write rows for staff id
        // 0.
        if (staffMe == null) return;
        staffId = staffMe.getId();
        enterpriseCode = SharedPreferenceDao.getInstance().getSafe("current_orga");
    }

    /**
     * Reads this staff member's keyword history newest first by the stored Time, deletes from the
     * table each row for which DateUtils.getInSixMonth returns false, then posts the list read at
     * the start.
     */
    public void loadLocalSearchRecord() {
        List<RecentlySearchBean> recentlySearchBeans = dao.queryBuilder()
                .where(RecentlySearchBeanDao.Properties.StaffId.eq(staffId))
                .orderDesc(RecentlySearchBeanDao.Properties.Time)
                .build()
                .list();
        for (int i = 0; i < recentlySearchBeans.size(); i++) {
            if (!DateUtils.getInSixMonth(recentlySearchBeans.get(i).getTime())) {
                dao.delete(recentlySearchBeans.get(i));
            }
        }
        getRecentlySearchBeanLiveData().postValue(recentlySearchBeans);
    }

    /**
     * Deletes every keyword row of this staff member one by one, then reloads so observers receive
     * the emptied history.
     */
    public void deleteAllLocalSearchRecord() {
        List<RecentlySearchBean> recentlySearchBeans = dao.queryBuilder()
                .where(RecentlySearchBeanDao.Properties.StaffId.eq(staffId))
                .build()
                .list();
        for (int i = 0; i < recentlySearchBeans.size(); i++) {
            dao.delete(recentlySearchBeans.get(i));
        }
        loadLocalSearchRecord();
    }

    /**
     * Matches the keyword exactly and removes every row holding it, duplicates included; the
     * reload afterwards posts what remains.
     */
    public void deleteLocalSearchRecord(String keysearch) {
        List<RecentlySearchBean> recentlySearchBeans = dao.queryBuilder()
                .where(RecentlySearchBeanDao.Properties.StaffId.eq(staffId))
                .where(RecentlySearchBeanDao.Properties.KeySearch.eq(keysearch))
                .build()
                .list();
        for (int i = 0; i < recentlySearchBeans.size(); i++) {
            dao.delete(recentlySearchBeans.get(i));
        }
        loadLocalSearchRecord();
    }

    /**
     * Stamps the keyword with the current epoch milliseconds, which loadLocalSearchRecord sorts
     * on; whether an existing row is replaced depends on the key defined in RecentlySearchBean.
     */
    public void saveLocalSearchRecord(String keySearch) {
        RecentlySearchBean bean = new RecentlySearchBean();
        bean.setStaffId(staffId);
        bean.setKeySearch(keySearch);
        bean.setTime(System.currentTimeMillis());
        dao.insertOrReplace(bean);
    }

    /**
     * Copies a search hit into a recently viewed row stamped with the current milliseconds; unlike
     * the keyword methods it reads the staff id from the stored profile again and does nothing
     * when none exists.
     */
    public void saveLocalRecord(KnowledgeSearchItem knowledgeSearchItem) {
        MeResult staffMe = shareDao.getStaffMe();
        if (staffMe == null) return;
        int id = staffMe.getId();
        RecentlyViewedBean recentlyViewedBean = new RecentlyViewedBean();
        recentlyViewedBean.setIds(knowledgeSearchItem.id);
        recentlyViewedBean.setStaffID(id);
        recentlyViewedBean.setIconFlag(knowledgeSearchItem.iconFlag);
        recentlyViewedBean.setCreateTime(knowledgeSearchItem.createTime);
        recentlyViewedBean.setName(knowledgeSearchItem.name);
        recentlyViewedBean.setUpdateTime(knowledgeSearchItem.updateTime);
        // Integer.valueOf throws NumberFormatException when updateTimeTs is null or not decimal
        // int text, and the row is then not saved.
        recentlyViewedBean.setUpdateTimeTs(Integer.valueOf(knowledgeSearchItem.updateTimeTs));
        recentlyViewedBean.setFileUrl(knowledgeSearchItem.fileUrl);
        recentlyViewedBean.setPreviewUrl(knowledgeSearchItem.previewUrl);
        recentlyViewedBean.setViewedTime(System.currentTimeMillis());
        recentlyViewedDao.insertOrReplace(recentlyViewedBean);
    }

    public String enterpriseCode;

    /**
     * key, current and size go unchanged to knowledgeLibSearch. Success posts only the records of
     * the response; failure lets ThirdObserver run its own handling first, then posts null to the
     * failure channel.
     */
    public void startSearch(String key, int current, int size) {

        HttpCall.getGalaxyApiService().knowledgeLibSearch(key, current, size).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<KnowledgeSearchBean>() {
                    @Override
                    public void onSuccess(KnowledgeSearchBean knowledgeSpaceBeanList) {
                        getKnowledgeSearchItemLiveData().postValue(knowledgeSpaceBeanList.records);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        super.onFailure(errCode, msg);
                        getKnowledgeSearchItemFailLiveData().postValue(null);
                    }
                });
    }

    /**
     * Field initializers run after the super constructor but before the constructor body; each
     * getter finds its field null, creates the SingleLiveData and stores it, and the assignment
     * stores the same object again.
     */
    private SingleLiveData<List<KnowledgeSearchItem>> mKnowledgeSearchItemLiveData = getKnowledgeSearchItemLiveData();
    private SingleLiveData<Void> mKnowledgeSearchItemFailLiveData = getKnowledgeSearchItemFailLiveData();

    private SingleLiveData<List<RecentlySearchBean>> mRecentlySearchBeanLiveData = getRecentlySearchBeanLiveData();
    private SingleLiveData<Void> mRecentlySearchBeanFailLiveData = getRecentlySearchBeanFailLiveData();

    public SingleLiveData<Void> getKnowledgeSearchItemFailLiveData() {
        mKnowledgeSearchItemFailLiveData = createLiveData(mKnowledgeSearchItemFailLiveData);
        return mKnowledgeSearchItemFailLiveData;
    }

    public SingleLiveData<List<KnowledgeSearchItem>> getKnowledgeSearchItemLiveData() {
        mKnowledgeSearchItemLiveData = createLiveData(mKnowledgeSearchItemLiveData);
        return mKnowledgeSearchItemLiveData;
    }

    public SingleLiveData<Void> getRecentlySearchBeanFailLiveData() {
        mRecentlySearchBeanFailLiveData = createLiveData(mRecentlySearchBeanFailLiveData);
        return mRecentlySearchBeanFailLiveData;
    }

    public SingleLiveData<List<RecentlySearchBean>> getRecentlySearchBeanLiveData() {
        mRecentlySearchBeanLiveData = createLiveData(mRecentlySearchBeanLiveData);
        return mRecentlySearchBeanLiveData;
    }
}
