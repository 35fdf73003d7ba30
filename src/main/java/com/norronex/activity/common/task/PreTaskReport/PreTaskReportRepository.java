/*
 * Loads business types for the list screen from two sources and publishes them through one
 * StateLiveData. Each getStateLiveData call subscribes to the API request and then immediately
 * posts the rows already stored locally. When the request completes, success rebuilds both local
 * tables from the response and posts the result, while failure posts the error.
 */
package com.norronex.activity.common.task.PreTaskReport;

import com.norronex.AppInstance;
import com.norronex.entity.BusinessTypeSecond;
import com.norronex.entity.BusinessTypeThird;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.livedata.statelivedata.StateLiveData;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

import java.util.List;

public class PreTaskReportRepository {
    /**
     * A single instance per repository, returned by every call, so repeated requests post into the
     * same stream.
     */
    private StateLiveData<List<BusinessTypeSecond>> stateLiveData = new StateLiveData<>();

    public StateLiveData<List<BusinessTypeSecond>> getStateLiveData() {
        HttpCall.getApiService()
                .getBusinessType()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<BusinessTypeAll>() {
                    @Override
                    public void onSuccess(BusinessTypeAll businessTypeAll) {
                        stateLiveData.postSuccess(getBusinessTypeSecond(businessTypeAll));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        // Calls the base handling before the failure is posted.
                        super.onFailure(errorCode, errorMsg);
                        stateLiveData.postFailure(errorMsg, errorCode);
                    }
                });
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Posted without waiting for the request, so the screen can show cached data at once. This
        // list is empty before the first successful load.
        stateLiveData.postSuccess(daoSession.getBusinessTypeSecondDao().loadAll());
        return stateLiveData;
    }

    /**
     * Replaces both tables with the response and returns the stored second-level rows. For
     * example, DataBean A with one middle entry holding s1 (often used) and s2 (not often used)
     * yields row A plus one third-level row s1 whose parent is A.
     */
    private List<BusinessTypeSecond> getBusinessTypeSecond(BusinessTypeAll businessTypeAll) {
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Both tables are cleared first, so types no longer present in the response do not remain
        // locally.
        daoSession.getBusinessTypeSecondDao().deleteAll();
        daoSession.getBusinessTypeThirdDao().deleteAll();
        for (BusinessTypeAll.DataBean dataBean : businessTypeAll.getData()) {
            daoSession.getBusinessTypeSecondDao()
                    .insertOrReplace(new BusinessTypeSecond
                            (dataBean.getCode(),
                                    dataBean.getName(),
                                    dataBean.getUrl(),
                                    dataBean.getRelated_address_type(),
                                    dataBean.getMust_upload_picture(),
                                    dataBean.getCheck_personnel()));
            if (dataBean.getSub_type() == null) {
                continue;
            }

            for (BusinessTypeAll.DataBean.SubTypeBeanX subTypeBeanX : dataBean.getSub_type()) {
                if (subTypeBeanX.getSub_type() == null) {
                    continue;
                }
                for (BusinessTypeAll.DataBean.SubTypeBeanX.SubTypeBean subTypeBean : subTypeBeanX.getSub_type()) {
                    if (subTypeBean.isIs_often_use()) {
                        // Stores the top-level code as the parent and skips the middle level. The
                        // list screen's tag lookup depends on this.
                        daoSession.getBusinessTypeThirdDao()
                                .insertOrReplace(new BusinessTypeThird
                                        (subTypeBean.getCode(),
                                                subTypeBean.getName(),
                                                dataBean.getCode(),
                                                subTypeBean.getRelated_address_type(),
                                                subTypeBean.getMust_upload_picture(),
                                                subTypeBean.getCheck_personnel()));
                    }
                }
            }
        }
        // Returns a fresh reload of the table rather than the objects built above.
        return daoSession.getBusinessTypeSecondDao().loadAll();
    }

}
