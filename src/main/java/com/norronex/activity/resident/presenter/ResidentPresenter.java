/*
 * Drives one resident's detail screen. subscribe starts three loads keyed by the view's user id
 * and customer code: the profile, the internal services and the houses. The profile is kept in
 * residentCache, and the chat and phone-call actions read that cache, so those actions do nothing
 * until a profile has arrived. The task and complaint actions only forward to the view.
 */
package com.norronex.activity.resident.presenter;

import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.norronex.activity.resident.contract.ResidentContract;
import com.norronex.activity.resident.model.ResidentResult;
import com.norronex.activity.resident.model.ResidentServiceResult;
import com.norronex.activity.resident.model.source.ResidentDataSource;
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

    @NonNull
    private ResidentContract.View view;

    @NonNull
    private ResidentDataSource residentDataSource;

    //客户信息的缓存，用于聊天／打电话时取到最新的客户云ID和手机号
    private ResidentResult.CustomerBean residentCache;

    private LifecycleTransformer lifecycleTransformer;

    public ResidentPresenter(@NonNull ResidentContract.View view, @NonNull ResidentDataSource model) {
        this.view = view;
        this.residentDataSource = model;
        view.setPresenter(this);
        // Lifecycle binding applies only to an RxFragment or RxAppCompatActivity view; otherwise
        // it is null and compose is skipped.
        lifecycleTransformer = view instanceof RxFragment ? ((RxFragment) view).bindToLifecycle() : (view instanceof RxAppCompatActivity ? ((RxAppCompatActivity) view).bindToLifecycle() : null);
    }

    @Override
    public void subscribe() {
        // The first two loads are asynchronous and can finish in either order. loadHouses runs
        // synchronously on the calling thread.
        loadResident();
        loadInternalService();
        loadHouses();
    }

    @Override
    public void unsubscribe() {

    }

    private void loadResident() {
        // The user id and customer code are read from the view on each call, so a later subscribe
        // picks up changed values.
        Observable<ResidentResult.CustomerBean> observable = residentDataSource.getResident(view.getUserId(), view.getCustomerCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        observable
                .subscribe(new Observer<ResidentResult.CustomerBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.setLoadingIndicator(true);
                    }

                    @Override
                    public void onNext(ResidentResult.CustomerBean resident) {
                        // The cache is stored before display, so chat and call use the most
                        // recently received profile.
                        residentCache = resident;
                        view.displayInfo(resident);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For an HTTP error the server's error body text is shown, and if reading
                        // it fails the IOException is only printed. Other errors show their
                        // message.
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
                        // The loading indicator is cleared on both error and completion, as only
                        // one of them runs.
                        view.setLoadingIndicator(false);
                    }

                    @Override
                    public void onComplete() {
                        view.setLoadingIndicator(false);
                    }
                });
    }

    private void loadInternalService() {
        // The response is wrapped in HttpResponse, and BaseObserver passes the payload to
        // onSuccess. Failure handling is left to BaseObserver, which is built with the view's
        // context and false.
        Observable<HttpResponse<ResidentServiceResult>> observable = residentDataSource.getResidentService(view.getUserId(), view.getCustomerCode())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        observable
                .subscribe(new BaseObserver<ResidentServiceResult>(view.getContext(), false) {
                    @Override
                    public void onSuccess(ResidentServiceResult residentServiceResult) {
                        view.displayInternalService(residentServiceResult);
                    }
                });
    }

    private void loadHouses() {
        // There is no scheduler here, so getHouses runs on the caller's thread and its return
        // value goes straight to the view.
        view.displayHouses(residentDataSource.getHouses(view.getUserId(), view.getCustomerCode()));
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
        // Chat needs a loaded profile with a non-empty cloud id; otherwise the request is ignored.
        if (residentCache != null && !TextUtils.isEmpty(residentCache.getCloudId())) {
            view.onChat(residentCache);
        }
    }

    @Override
    public void openPhoneCall() {
        // A phone call only needs a loaded profile; no field of it is checked here.
        if (residentCache != null) {
            view.onCall(residentCache);
        }
    }
}
