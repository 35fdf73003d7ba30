/*
 * Loads the resident list for the residents screen. At subscribe time it either reads the list
 * directly or, when the data source reports a dirty cache, syncs from the server first. The sync
 * path gathers every batch, writes them in one transaction through the app's DAO session, reads
 * the local residents back to show them, and only then clears the dirty flag. isResidentLoaded
 * turns true after either path completes, and setLoadingIndicator is exposed so other presenters
 * can drive this view's indicator.
 */
package com.norronex.activity.resident.presenter;

import androidx.annotation.NonNull;

import com.norronex.AppInstance;
import com.norronex.activity.resident.contract.ResidentsContract;
import com.norronex.activity.resident.model.source.ResidentDataSource;
import com.norronex.entity.CustomResult;
import com.norronex.entity.Customer;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.util.LogUtil;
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
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Presenter层的实现
 */
public class ResidentsPresenter implements ResidentsContract.Presenter {

    @NonNull
    private ResidentDataSource model;

    @NonNull
    private ResidentsContract.View view;

    /**
     * Stays null unless the view is an RxFragment or RxAppCompatActivity, and in that case no
     * lifecycle binding is applied.
     */
    private LifecycleTransformer lifecycleTransformer;

    //客户列表是否已加载完成
    private boolean isResidentLoaded;

    public ResidentsPresenter(@NonNull ResidentsContract.View view, @NonNull ResidentDataSource model) {
        this.model = model;
        this.view = view;
        view.setPresenter(this);
        lifecycleTransformer = view instanceof RxFragment ? ((RxFragment) view).bindToLifecycle() : (view instanceof RxAppCompatActivity ? ((RxAppCompatActivity) view).bindToLifecycle() : null);
    }

    @Override
    public void loadResidents() {
        // The list is fetched on the io scheduler and delivered on the main thread.
        Observable<List<Customer>> observable = model.getResidents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        observable
                .subscribe(new Observer<List<Customer>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        view.setLoadingIndicator(true);
                    }

                    @Override
                    public void onNext(List<Customer> customers) {
                        view.showResidents(customers);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error the indicator is cleared before the toast, and isResidentLoaded
                        // is left unchanged.
                        view.setLoadingIndicator(false);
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

                    }

                    @Override
                    public void onComplete() {
                        view.setLoadingIndicator(false);
                        // Set only at completion, so a stream that emits and then errors never
                        // marks the list as loaded.
                        isResidentLoaded = true;
                    }
                });
    }

    @Override
    public void openResidentDetails(@NonNull Customer resident) {
        view.toResidentDetail(resident);
    }

    @Override
    public void subscribe() {
        // A dirty cache routes through the server sync, which ends by showing the local list. A
        // clean cache loads the list directly.
        if (model.getCacheDirty()) {
            syncResidents();
        } else {
            loadResidents();
        }

    }

    @Override
    public void setLoadingIndicator(boolean flag) {
        // Only forwards to the view, so a caller can toggle this screen's indicator without access
        // to the view.
        view.setLoadingIndicator(flag);
    }

    @Override
    public void unsubscribe() {

    }

    /**
     * 同步客户数据，完成后写入本地数据库
     */
    private void syncResidents() {
        Observable<HttpResponse<List<CustomResult>>> observable = model.syncResidents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        // Raised before subscribing and cleared only on failure here or at the end of
        // getAndInsertLocalResidents.
        view.setSyncIndicator(true);
        observable
                .subscribe(new BaseObserver<List<CustomResult>>(null) {

                    //将同步的一条条数据缓存，再用一条语句插入本地数据库
                    List<CustomResult> tempCustomers = new ArrayList<>();

                    @Override
                    public void onSuccess(List<CustomResult> customResults) {
                        LogUtil.d("回调onSuccess sync 多次 :" + customResults.size());
                        // onSuccess can be called with several batches, and each one is appended,
                        // so the insert below receives all of them.
                        tempCustomers.addAll(customResults);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("回调onComplete sync 1次");
                        // Insert-or-replace in one transaction, so rows with an existing key are
                        // overwritten. It runs on the main thread, where this observer receives
                        // callbacks.
                        AppInstance.getInstance().getDaoSession().getCustomResultDao().insertOrReplaceInTx(tempCustomers);
                        // Started after the insert so that the local read includes the rows just
                        // written.
                        getAndInsertLocalResidents();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The base failure handling is kept, and only the sync indicator is
                        // cleared in addition.
                        super.onFailure(code, message);
                        view.setSyncIndicator(false);
                    }
                });
    }

    /**
     * 从本地获取客户并显示出来
     */
    private void getAndInsertLocalResidents() {
        Observable<List<Customer>> observable = model.getAndInsertLocalResidents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        observable.subscribe(new Observer<List<Customer>>() {
            @Override
            public void onSubscribe(Disposable d) {
                view.setLoadingIndicator(true);
            }

            @Override
            public void onNext(List<Customer> customers) {
                view.showResidents(customers);
            }

            @Override
            public void onError(Throwable e) {
                // Both indicators are cleared on error, and the dirty flag stays set, so the next
                // subscribe syncs again.
                view.setLoadingIndicator(false);
                view.setSyncIndicator(false);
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
            }

            @Override
            public void onComplete() {
                // The dirty flag is cleared only after the local list has been shown and the
                // stream completes.
                model.setCacheDirty(false);
                view.setLoadingIndicator(false);
                view.setSyncIndicator(false);
                isResidentLoaded = true;
            }
        });
    }

    public boolean isResidentLoaded() {
        // True after either load path has completed at least once.
        return isResidentLoaded;
    }
}
