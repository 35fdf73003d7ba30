/*
 * Loads the data behind the sliding menu screen: a grouped function list and a personal summary.
 * The constructor reads the stored staff id and mobile, which the requests send; when no staff
 * record exists they stay 0 and null. The summary request and the statistics request both end by
 * calling getFunctionDetails. That method flattens the server's groups into header and data rows,
 * caches them as JSON in preferences and posts them when allowed. getFunctionDetailsFromLocal
 * reads that cache so the screen can show the last list before the network replies.
 */
package com.norronex.activity.mainPage.feigetask.center;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.task.bean.FanctionDetailBean;
import com.norronex.task.bean.WorkorderStatistics;
import com.tencent.mm.opensdk.utils.Log;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import io.rong.imlib.NativeClient;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FeigeSlidingMenuViewModel extends KnowledgeSpaceViewModel {
    private static final String TAG = "FeigeSlidingMenuViewModel";
    private int staffId;
    /**
     * Set true once the statistics request finishes, whether it succeeded or failed.
     */
    public boolean isRealData;
    private String mobile;
    private SingleLiveData<List<FanctionDetailBean.Classes>> mSlidingMenuBeanLiveData;
    public final SingleLiveData<PersonCenterResult> centerResultLiveData = new SingleLiveData<>();
    /**
     * Static, so it is shared by every instance for the life of the process. Only the first
     * successful menu response after start-up replaces a list already shown.
     */
    private static boolean isFirstCome = true;

    public FeigeSlidingMenuViewModel(Application application) {
        super(application);
        getMObile(application);
        mSlidingMenuBeanLiveData = getSlidingMenuBeanLiveData();
    }

    public void workorderStatistics() {

        SharedPreferenceDao.getInstance().get("task_work", "");

        // Either outcome goes on to fetch the menu list; only success stores the statistics JSON
        // under "task_work".
        HttpCall.getGalaxyApiService()
                .workorderStatistics(staffId, mobile, SharedPreferenceDao.getInstance().getSafe("current_orga"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<WorkorderStatistics>() {
                    @Override
                    public void onSuccess(WorkorderStatistics workorderStatistics) {
                        isRealData = true;
                        SharedPreferenceDao.getInstance().put("task_work", new Gson().toJson(workorderStatistics));
                        getFunctionDetails();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        super.onFailure(status, msg);
                        isRealData = true;
                        getFunctionDetails();
                    }
                });
    }

    public void getFunctionDetailsFromLocal() {
        String functionDetails = SharedPreferenceDao.getInstance().get("function_details", "");
        // The anonymous TypeToken subclass keeps the generic element type at runtime, so Gson
        // builds Classes objects rather than generic maps.
        Type type = new TypeToken<List<FanctionDetailBean.Classes>>() {
        }.getType();//不可以省略
        // If nothing has been cached, the posted value can be null; the activity shows that as an
        // empty grid.
        List<FanctionDetailBean.Classes> list = new Gson().fromJson(functionDetails, type);
        getSlidingMenuBeanLiveData().postValue(list);
    }

    public void getFunctionDetails() {
        HttpCall.getGalaxyApiService()
                .getFeigeFunctionDetails(SharedPreferenceDao.getInstance().getSafe("current_orga"), staffId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<FanctionDetailBean>() {
                    @Override
                    public void onSuccess(FanctionDetailBean fanctionDetailBean) {
                        // Flattens the groups into one list. Group A with functions f1 and f2,
                        // plus group B with no functions, gives header A, f1, f2, header B.
                        List<FanctionDetailBean.Classes> classesList1 = fanctionDetailBean.classes;
                        List<FanctionDetailBean.Classes> other = new ArrayList<>();
                        if (classesList1 != null) {
                            for (FanctionDetailBean.Classes sonClasses : classesList1) {
                                other.add(new FanctionDetailBean.Classes(FanctionDetailBean.Classes.TYPE_HEADER, sonClasses.name));
                                if (sonClasses.functions != null) {
                                    for (FanctionDetailBean.Classes.Functions functions : sonClasses.functions) {
                                        // Data rows copy every function field. The function name
                                        // goes both into the constructor and into names, which the
                                        // adapter displays.
                                        FanctionDetailBean.Classes classes = new FanctionDetailBean.Classes(FanctionDetailBean.Classes.TYPE_DATA, functions.name);
                                        classes.id = functions.id;
                                        classes.names = functions.name;
                                        classes.order = functions.order;
                                        classes.icon = functions.icon;
                                        classes.classId = functions.classId;
                                        classes.actionType = functions.actionType;
                                        classes.actionUrl = functions.actionUrl;
                                        classes.moduleCode = functions.moduleCode;
                                        classes.defaultType = functions.defaultType;
                                        classes.defaultUrl = functions.defaultUrl;
                                        other.add(classes);
                                    }
                                }
                            }
                        }
                        // The cache is rewritten on every success, even when the list is empty.
                        SharedPreferenceDao.getInstance().put("function_details", new Gson().toJson(other));
                        //当前无数据或首次进入时更新
                        if (getSlidingMenuBeanLiveData().getValue() == null || isFirstCome) {
                            isFirstCome = false;
                            getSlidingMenuBeanLiveData().postValue(other);
                        }

                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // On failure, whatever list is already shown stays unchanged.
                        super.onFailure(status, msg);
                    }
                });
    }

    //获取当前员工的信息
    private void getMObile(Application application) {
        SharedPreferenceDao sharedPreferenceDao = SharedPreferenceDao.getInstance(application);
        //从SP里面获取MeResult
        MeResult me = sharedPreferenceDao.getStaffMe();

        if (me != null) {
            staffId = me.getId();
            mobile = me.getMobile();
        }
    }


    public SingleLiveData<List<FanctionDetailBean.Classes>> getSlidingMenuBeanLiveData() {
        // The current field is passed to createLiveData and its return value is kept, so the
        // constructor and later calls share the same field.
        mSlidingMenuBeanLiveData = createLiveData(mSlidingMenuBeanLiveData);
        return mSlidingMenuBeanLiveData;
    }

    // 获取个人中心页面的数据
    @SuppressLint("CheckResult")
    public void getPersonCenterData(Context context) {
        //从SP里面获取信息
        MeResult myStaffInfo = SharedPreferenceDao.getInstance(NativeClient.getApplicationContext()).getStaffMe();
        // Without a stored staff record nothing is requested, so the menu list is not fetched
        // either and only the cached list appears.
        if (myStaffInfo == null) return;
        ForwardBean forwardBean = new ForwardBean();
        forwardBean.url = "/ftc/api/v1/zyt/task/worker/info";
        forwardBean.method = "POST";
        // The forwarded POST body carries the staff id as a string.
        Map body = new HashMap();
        body.put("staffId", String.valueOf(myStaffInfo.getId()));
        forwardBean.body = body;
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)//请求
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(context, false) {

                    @Override
                    public void onSuccess(Object obj) {
                        Gson gson = new Gson();
                        try {
                            // The response arrives as a plain Object, so it is serialised to JSON
                            // and parsed again into PersonCenterResult. A parse error is only
                            // logged, and the menu fetch still runs after it.
                            PersonCenterResult result = gson.fromJson(gson.toJson(obj), PersonCenterResult.class);
                            centerResultLiveData.postValue(result);
                        } catch (Exception e) {
                            Log.e(TAG, e.toString());
                        }
                        getFunctionDetails();
                    }

                    @Override
                    public void onFailure(int status, String msg) {
                        // 请求失败也要展示其他数据
                        getFunctionDetails();
                    }
                });


    }

}
