/*
 * Loads business types from the API and publishes them through one StateLiveData. Each call to
 * getStateLiveData starts a new request but returns the same LiveData instance, so observers
 * receive every response. A successful reply is mapped into BusinessTypeSecond rows and posted as
 * success, while an error posts its message and code as a failure.
 */
package com.norronex.activity.selectPerson;

import com.norronex.activity.common.task.PreTaskReport.BusinessTypeAll;
import com.norronex.entity.BusinessTypeSecond;
import com.norronex.livedata.statelivedata.StateLiveData;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;

import java.util.ArrayList;
import java.util.List;

public class ParticipantsRepository {

    /**
     * One instance per repository, which repeated calls share.
     */
    private StateLiveData<List<BusinessTypeSecond>> stateLiveData = new StateLiveData<>();

    public StateLiveData<List<BusinessTypeSecond>> getStateLiveData() {

        HttpCall.getApiService().getBusinessType()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<BusinessTypeAll>() {
                    @Override
                    public void onSuccess(BusinessTypeAll result) {
                        // Observers get the first-level types of the response, one row each.
                        List<BusinessTypeSecond> types = new ArrayList<>();
                        for (BusinessTypeAll.DataBean dataBean : result.getData()) {
                            // Arguments are copied one-to-one in constructor order: code, name,
                            // url, related address type, must-upload-picture and check personnel.
                            types.add(new BusinessTypeSecond(dataBean.getCode(), dataBean.getName(), dataBean.getUrl(),
                                    dataBean.getRelated_address_type(), dataBean.getMust_upload_picture(),
                                    dataBean.getCheck_personnel()));
                        }
                        stateLiveData.postSuccess(types);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The base observer handles the failure first, and then the message and
                        // code are posted in that argument order.
                        stateLiveData.postFailure(msg, code);
                    }
                });
        return stateLiveData;
    }
}
