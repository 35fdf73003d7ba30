/*
 * Loads one resident's detail screen from the view's user id and customer code. subscribe starts
 * three loads: resident details and internal services from the network, then house labels read
 * synchronously from the local database. The resident details are kept in residentCache, which
 * openChat and openPhoneCall need, so both do nothing until that load has delivered. Network
 * streams are observed on the main thread and bound to the view's lifecycle when the view is an
 * RxFragment or RxAppCompatActivity.
 */
package com.norronex.activity.common.resident.presenter;

import android.text.TextUtils;

import com.norronex.activity.common.resident.contract.ResidentContract;
import com.norronex.activity.common.resident.model.ResidentResult;
import com.norronex.activity.common.resident.model.ResidentServiceResult;
import com.norronex.activity.common.resident.model.source.ResidentDataSource;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.util.ToastUtil;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.components.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;

import retrofit2.HttpException;

public class ResidentPresenter implements ResidentContract.Presenter {
    private ResidentContract.View view;

    private ResidentDataSource residentDataSource;
    /**
     * Last resident delivered by loadResident; null until its onNext runs.
     */
    private ResidentResult.CustomerBean residentCache;
    /**
     * Null when the view is not a lifecycle-aware Rx component, and the loads then skip compose.
     */
    private LifecycleTransformer t;
    public ResidentPresenter(ResidentContract.View view, ResidentDataSource model) {
        this.view = view;
        this.residentDataSource = model;
        this.view.setPresenter(this);
        if(view instanceof RxFragment){
            t = ((RxFragment)view).bindToLifecycle();
        }else  if (view instanceof RxAppCompatActivity){
            t =((RxAppCompatActivity)view).bindToLifecycle();
        }
    }

    @Override
    public void subscribe() {
        // The two network loads are only started here and finish later; loadHouses then completes
        // its database query on the calling thread before subscribe returns.
        loadResident();
        loadInternalService();
        loadHouses();
    }

    private void loadResident() {
        Observable<ResidentResult.CustomerBean> observable = residentDataSource
                .getResident(view.getUserId(), view.getCustomerCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (t != null) {
            observable = observable.compose(t);
        }
        observable.subscribe(new Observer<ResidentResult.CustomerBean>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.setLoadingIndicator(true);
            }

            @Override
            public void onNext(ResidentResult.CustomerBean resident) {
                residentCache = resident;
                view.displayInfo(resident);
            }

            @Override
            public void onError(Throwable e) {
                // An HTTP failure toasts the server's error body and any other failure toasts its
                // message; the loading indicator is cleared on both paths.
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    try {
                        ToastUtil.toast(httpException.response().errorBody().string());
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                } else {
                    ToastUtil.toast(e.getMessage());
                }
                view.setLoadingIndicator(false);
            }

            @Override
            public void onComplete() {
                view.setLoadingIndicator(false);
            }
        });
    }

    private void loadInternalService() {
        Observable<HttpResponse<ResidentServiceResult>> observable    = residentDataSource
                .getResidentService(view.getUserId(), view.getCustomerCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (t != null) {
            observable = observable.compose(t);
        }
         // Only success is handled in this class; failures are left to BaseObserver.
         observable.subscribe(new BaseObserver<ResidentServiceResult>(view.getContext(), false) {
            @Override
            public void onSuccess(ResidentServiceResult residentServiceResult) {
                view.displayInternalService(residentServiceResult);
            }
        });
    }

    private void loadHouses() {
        // The data source's raw query runs right here on the caller's thread, with no scheduler
        // switch.
        view.displayHouses(residentDataSource.getHouses(view.getUserId(), view.getCustomerCode()));
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void openTask() {
        view.onTask();
    }

    @Override
    public void openComplain() {
        view.onComplain();
    }

    @Override
    public void openChat() {
        // Chat opens only when a resident is cached and its cloud id is non-empty; otherwise the
        // call is ignored.
        if (!(residentCache == null || TextUtils.isEmpty(residentCache.getCloudId())))
            view.onChat(residentCache);
    }

    @Override
    public void openPhoneCall() {
        // A phone call needs only a cached resident; before loadResident delivers one, nothing
        // happens.
        if (residentCache != null)
            view.onCall(residentCache);
    }
}
