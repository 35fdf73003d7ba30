/*
 * Runs the customer search request for the project saved in user preferences and hands the outcome
 * to a DataCallback. The query map is passed through unchanged, and success and failure each go to
 * one callback method. When no project code is stored, no request is made and the callback is
 * never called; only a toast is shown.
 */
package com.norronex.activity.keeper.customer.util;

import android.content.Context;

import com.norronex.activity.keeper.customer.model.CustomerWithPagination;
import com.norronex.dao.SPDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.varyview.IInteractorView;

import java.util.Map;

public class GetSearchData {
    public static void getData(Map<String, String> queryMap, DataCallback dataCallback, Context context) {

        String projectCode = SPDao.getInstance().getUserData("PROJECT_CODE", "0", String.class);
        // "0" is the default from the preference lookup and is treated as no project selected.
        if (!projectCode.equals("0")) {
            HttpCall.getRmApiService().getSearchCustomers(projectCode, queryMap)
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new RxSubscriber<HttpResultNew<CustomerWithPagination>>(((null == context) || !(context instanceof IInteractorView)) ? null : (IInteractorView) context) {
                        @Override
                        protected void onSuccess(HttpResultNew<CustomerWithPagination> customerWithPaginationHttpResultNew) {
                            dataCallback.onSuccess(customerWithPaginationHttpResultNew);
                        }

                        @Override
                        protected void onFail(Throwable e) {
                            dataCallback.onFailure(e);
                        }

                        @Override
                        public int getLoadType() {
                            return 1;
                        }
                    });
        } else {
            // Callers waiting on dataCallback get no call in this branch.
            ToastUtil.toast("项目编码不能为空");
        }
    }
}
