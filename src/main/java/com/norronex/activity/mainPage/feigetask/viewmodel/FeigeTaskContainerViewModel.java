/*
 * Tracks whether the logged-in staff member is online for tasks, keeping four "key_task_*" shared
 * preferences and a LiveData flag in step with the server. The constructor reads the staff id once
 * from the stored login record. online, offline and findOnlineStaff each send that id to the
 * server and, on success, rewrite the same preference keys before posting the new state. A
 * successful online or offline call clears the stored offline message, toast and systemOperation,
 * while findOnlineStaff stores the server's values for them when it reports the staff member as
 * offline.
 */
package com.norronex.activity.mainPage.feigetask.viewmodel;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;

import com.google.gson.Gson;
import com.norronex.activity.knowledge.viewmodel.BaseKnowledgeViewModel;
import com.norronex.activity.mainPage.feigetask.bean.FeigeOnlineBean;
import com.norronex.activity.mainPage.feigetask.bean.FeigeOnlineOffline;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class FeigeTaskContainerViewModel extends BaseKnowledgeViewModel {
    /**
     * Stays null until getIsOnlineLiveData first runs, so read it only through that getter.
     */
    private MutableLiveData<Boolean> isOnlineLiveData;    // true 上线 false下线
    /**
     * Stays 0 when no stored staff record exists, and that 0 is then sent in every request.
     */
    public int staffId;    // 登录员工id

    public FeigeTaskContainerViewModel(Application application) {
        super(application);
        // The id is taken only here in this class, so later calls keep using the value read at
        // construction.
        MeResult staff = SharedPreferenceDao.getInstance(application).getStaffMe();
        if (staff != null) {
            staffId = staff.getId();
        }
    }

    //上线
    public void online(final Activity activity) {
        FeigeOnlineOffline feigeOnlineOffline = new FeigeOnlineOffline();
        feigeOnlineOffline.staffId = staffId;
        // The flag is updated with postValue, so observers receive it on the main thread whichever
        // thread runs this callback.
        HttpCall.getGalaxyApiService().online(feigeOnlineOffline).compose(
                RxObservableUtils.applySchedulers2()).subscribe(new ThirdObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                //上线
                SPDao.getInstance().saveUserData("key_task_is_online", true);
                //清空message和toast和systemOperation
                SPDao.getInstance().saveUserData("key_task_offline_systemOperation", 0);
                SPDao.getInstance().saveUserData("key_task_message", "");
                SPDao.getInstance().saveUserData("key_task_TOAST", "");

                getIsOnlineLiveData().postValue(true);
                Toasty.normal(activity, "上线成功").show();
            }

            @Override
            public void onFailure(int code, String message) {
                // The server's message is shown when present; the fixed text appears only when it
                // is null or empty.
                ToastUtil.toast(TextUtils.isEmpty(message) ? "上线失败" : message);
            }
        });
    }

    //下线
    public void offline(final Activity activity) {
        FeigeOnlineOffline feigeOnlineOffline = new FeigeOnlineOffline();
        feigeOnlineOffline.staffId = staffId;
        HttpCall.getGalaxyApiService().offline(feigeOnlineOffline).compose(
                RxObservableUtils.applySchedulers2()).subscribe(new ThirdObserver<Object>() {
            @Override
            public void onSuccess(Object data) {
                SPDao.getInstance().saveUserData("key_task_offline_systemOperation", 0);
                SPDao.getInstance().saveUserData("key_task_message", "");
                SPDao.getInstance().saveUserData("key_task_TOAST", "");

                // After this call the stored state matches a successful online call except that
                // the online flag is false.
                SPDao.getInstance().saveUserData("key_task_is_online", false);

                getIsOnlineLiveData().postValue(false);
                Toasty.normal(activity, "下线成功").show();
            }

            @Override
            public void onFailure(int code, String message) {
                // Same fallback as online: the server text wins unless it is null or empty.
                ToastUtil.toast(TextUtils.isEmpty(message) ? "下线失败" : message);
            }
        });
    }

    /**
     * 查询员工（自己）是否上线
     */
    public void findOnlineStaff() {
        // The endpoint takes a list of ids, but only the caller's own id is sent and only the
        // first reply entry is read.
        List<Integer> staffList = new ArrayList<>();
        staffList.add(staffId);
        HttpCall.getGalaxyApiService().findOnlineStaff(staffList).compose(
                RxObservableUtils.applySchedulers2()).subscribe(new ThirdObserver<List<FeigeOnlineBean>>() {
            @Override
            public void onSuccess(List<FeigeOnlineBean> feigeOnlineBeanList) {
                LogUtil.e("wft ", "feigeOnlineBeanList :" + new Gson().toJson(feigeOnlineBeanList));
                // A null list, an empty list or a null first entry falls through to the final else
                // and is treated as online, the same as online == 1.
                if (feigeOnlineBeanList != null && feigeOnlineBeanList.size() != 0 && feigeOnlineBeanList.get(0) != null) {
                    // online上线标志位 0下线 1上线
                    if (feigeOnlineBeanList.get(0).online == 0) {
                        //下线
                        SPDao.getInstance().saveUserData("key_task_is_online", false);
                        // Only the offline branch keeps the server's systemOperation, message and
                        // toast, so a later screen can show why the staff member is offline.
                        SPDao.getInstance().saveUserData("key_task_offline_systemOperation", feigeOnlineBeanList.get(0).systemOperation);
                        SPDao.getInstance().saveUserData("key_task_message", "" + feigeOnlineBeanList.get(0).message);
                        SPDao.getInstance().saveUserData("key_task_TOAST", "" + feigeOnlineBeanList.get(0).toast);

                        getIsOnlineLiveData().postValue(false);
                    } else {
                        //上线
                        SPDao.getInstance().saveUserData("key_task_is_online", true);
                        SPDao.getInstance().saveUserData("key_task_offline_systemOperation", 0);
                        SPDao.getInstance().saveUserData("key_task_message", "");
                        SPDao.getInstance().saveUserData("key_task_TOAST", "");

                        getIsOnlineLiveData().postValue(true);
                    }
                } else {
                    //上线
                    SPDao.getInstance().saveUserData("key_task_is_online", true);
                    SPDao.getInstance().saveUserData("key_task_offline_systemOperation", 0);
                    SPDao.getInstance().saveUserData("key_task_message", "");
                    SPDao.getInstance().saveUserData("key_task_TOAST", "");

                    getIsOnlineLiveData().postValue(true);
                }
            }

            @Override
            public void onFailure(int code, String message) {
                // On failure nothing is written or posted, so the preferences and the LiveData
                // keep their previous values.
                LogUtil.e("wft ", "onFailure :" + message);
            }
        });
    }

    /**
     * Creates the LiveData on first call without locking; every later call returns the same
     * instance.
     */
    public MutableLiveData<Boolean> getIsOnlineLiveData() {
        if (isOnlineLiveData == null) {
            isOnlineLiveData = new MutableLiveData<>();
        }
        return isOnlineLiveData;
    }
}
