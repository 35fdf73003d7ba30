/*
 * Backs the elderly-mode side menu with two observable results: person-center statistics and the
 * grouped function entries. The constructor reads the cached staff record for staffId. Each
 * request goes through HttpCall's service and posts its result to the SingleLiveData that the
 * activity observes. getPersonCenterData and loginOut show a progress dialog on the given Context
 * and dismiss it in both of their callbacks. loginOut also clears local login state whether the
 * server call succeeds or fails.
 */
package com.norronex.activity.elderly.center;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.gson.Gson;
import com.norronex.activity.knowledge.event.SingleLiveData;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSpaceViewModel;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.center.PersonCenterResult;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpUiTips;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.task.bean.FanctionDetailBean;
import com.tencent.mm.opensdk.utils.Log;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ElderlyFeigeSlidingMenuViewModel extends KnowledgeSpaceViewModel {
    private static final String TAG = "FeigeSlidingMenuViewModel";
    SharedPreferenceDao dao;
    private String mobile;
    /**
     * This stays 0 when no staff record is cached, and the requests then send 0 as the staff id.
     */
    private int staffId;
    public boolean isRealData;
    private static boolean isFirstCome = true;
    private SingleLiveData<List<FanctionDetailBean.Classes>> mSlidingMenuBeanLiveData ;
    public SingleLiveData<PersonCenterResult> mCenterResultLiveData;

    public ElderlyFeigeSlidingMenuViewModel(@NonNull Application application) {
        super(application);
        getMObile(application);
        // Both LiveData fields are set through their getters, which store whatever createLiveData
        // returns for the field's current value.
        mSlidingMenuBeanLiveData = getSlidingMenuBeanLiveData();
        mCenterResultLiveData = getCenterResultLiveData();
    }

    private void getMObile(Application application) {
        // The dao is kept in a field because getHeaderToken reads the token from it later.
        dao = SharedPreferenceDao.getInstance(application);
        MeResult me = dao.getStaffMe();
        // With no cached record, staffId keeps its default 0 and mobile stays null.
        if (me != null) {
            staffId = me.getId();
             mobile = me.getMobile();

        }
    }

    public SingleLiveData<List<FanctionDetailBean.Classes>> getSlidingMenuBeanLiveData() {
        mSlidingMenuBeanLiveData = createLiveData(mSlidingMenuBeanLiveData);
        return mSlidingMenuBeanLiveData;
    }

    /**
     * Forwards a POST to the worker-info path through the generic forward endpoint. staffId goes
     * into the body as a string, so an id of 42 is sent as "42".
     */
    public void getPersonCenterData(Context context){
        HttpUiTips.showDialog(context,"");
        ForwardBean forwardBean = new ForwardBean();
        forwardBean.url = "/ftc/api/v1/zyt/task/worker/info";
        forwardBean.method = "POST";
        Map<String, String> param = new HashMap<>();
        param.put("staffId", staffId+"");
        forwardBean.body = param;
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(context,false) {
                    @Override
                    public void onSuccess(Object data) {
                            // The result arrives untyped, so it is serialised back to JSON and
                            // parsed into PersonCenterResult. A conversion error is logged and
                            // nothing is posted.
                            Gson gson = new Gson();
                            try {
                                String json = gson.toJson(data);
                                PersonCenterResult personCenterResult = gson.fromJson(json, PersonCenterResult.class);
                                mCenterResultLiveData.postValue(personCenterResult);
                            }catch (Exception e){
                                Log.e("FeigeSlidingMenuViewModel",e.toString());
                            }
                        // This call sits after the try block, so the dialog closes whether or not
                        // parsing succeeded.
                        HttpUiTips.dismissDialog(context);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        HttpUiTips.dismissDialog(context);
                    }
                });
    }

    public void getFunctionDetails(){
        // The organisation comes from the "current_orga" preference and is sent together with
        // staffId.
        String current_orga = SharedPreferenceDao.getInstance().getSafe("current_orga");
        // Threading is set here explicitly: network work runs on the io scheduler and callbacks
        // run on the main thread.
        HttpCall.getGalaxyApiService().getMinimalismFeigeFunctionDetails(current_orga,staffId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<FanctionDetailBean>() {
                    @Override
                    public void onSuccess(FanctionDetailBean fanctionDetailBean) {
                        List<FanctionDetailBean.Classes> classes = fanctionDetailBean.classes;
                        // The list goes out through the getter, not the field. If classes is null,
                        // null is posted, and the activity's observer turns that into an empty
                        // menu.
                        getSlidingMenuBeanLiveData().postValue(classes);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // A failure only defers to ThirdObserver's own handling, so nothing is
                        // posted and observers see no change.
                        super.onFailure(code, msg);
                    }
                });
    }

    public void loginOut(Context context) {
        HttpUiTips.showDialog(context,"");
        // The logout call carries the stored token as a Bearer authorization value.
        HttpCall.getGalaxyApiService().postLogout(getHeaderToken())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(context) {
                    @Override
                    public void onSuccess(EasyResult data) {
                        HttpUiTips.dismissDialog(context);
                        // Local logout also runs in onFailure, so the user is signed out on the
                        // device even when the server call fails. Only a successful call also
                        // signs off the analytics profile and clears ModuleRepository.
                        SharedPreferenceDao.getInstance().logout(context, false);
                        MobclickAgent.onProfileSignOff();
                        ModuleRepository.INSTANCE.clear();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        HttpUiTips.dismissDialog(context);
                        SharedPreferenceDao.getInstance().logout(context, false);
                    }
                });
    }


    public String getHeaderToken() {
        return "Bearer " + dao.getSafe("token");
    }

    public SingleLiveData<PersonCenterResult> getCenterResultLiveData() {
        mCenterResultLiveData = createLiveData(mCenterResultLiveData);
        return mCenterResultLiveData;
    }
}
