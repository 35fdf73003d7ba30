/*
 * Loads the resident list into the view through RxJava streams from the data source, doing the
 * work on the io scheduler and delivering results on the Android main thread. subscribe() picks
 * the path. When the source reports a dirty cache, syncResidents() gathers remote results, stores
 * them locally and then chains into getAndInsertLocalResidents(). Otherwise loadResidents() reads
 * the residents straight away. Every subscription is added to one CompositeDisposable that
 * unsubscribe() disposes, and isResidentLoaded becomes true only when one of the two load paths
 * completes.
 */
package com.norronex.activity.common.resident.presenter;

import com.norronex.AppInstance;
import com.norronex.activity.common.resident.contract.ResidentsContract;
import com.norronex.activity.common.resident.model.source.ResidentDataSource;
import com.norronex.entity.CustomResult;
import com.norronex.entity.Customer;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Listens to user actions from the UI, retrieves the data and updates the
 * UI as required.
 */
public class ResidentsPresenter implements ResidentsContract.Presenter {

    private ResidentDataSource model;
    private ResidentsContract.View view;
    /**
     * Shared by every stream below. Once it is disposed, RxJava disposes any Disposable added
     * later at once, so a stream started after unsubscribe() is cancelled immediately.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Stays false until a load path completes; errors never set it.
     */
    private boolean isResidentLoaded;

    public ResidentsPresenter(ResidentsContract.View view, ResidentDataSource model) {
        this.model = model;
        this.view = view;
        // The presenter registers itself with the view during construction, so the view holds its
        // presenter before any user action can call back into it.
        view.setPresenter(this);
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void loadResidents() {
        // Each emitted list replaces what the view shows. The loading indicator is turned on in
        // onSubscribe and turned off by whichever of onError or onComplete ends the stream.
        model.getResidents()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<Customer>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        view.setLoadingIndicator(true);
                    }

                    @Override
                    public void onNext(List<Customer> residents) {
                        view.showResidents(residents);
                    }

                    @Override
                    public void onError(Throwable e) {
                        view.setLoadingIndicator(false);
                        // For an HTTP error the toast shows the text of the response's error body;
                        // for any other failure it shows the exception message.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            try {
                                ToastUtil.toast(httpException.response().errorBody().string());
                            } catch (IOException ex) {
                                ex.printStackTrace();
                            }
                        } else {
                            ToastUtil.toast(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        view.setLoadingIndicator(false);
                        isResidentLoaded = true;
                    }
                });
    }

    @Override
    public void openResidentDetails(Customer requestedResident) {
        view.toResidentDetail(requestedResident);
    }

    @Override
    public void subscribe() {
        // A dirty cache means local data must first be refreshed from the sync source. The flag is
        // cleared only after the whole sync chain completes, so a failed sync runs again on the
        // next subscribe().
        if (model.getCacheDirty()){
            syncResidents();
        }else {
            loadResidents();
        }
    }

    @Override
    public void setLoadingIndicator(boolean flag) {
        view.setLoadingIndicator(flag);
    }

    private void syncResidents() {
        // The sync indicator is shown before subscribing and stays up across both the sync and the
        // local load that follows. Only onFailure here or the end of getAndInsertLocalResidents()
        // hides it.
        Observable<HttpResponse<List<CustomResult>>> observable = model.syncResidents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        view.setSyncIndicator(true);
        observable.subscribe(new BaseObserver<List<CustomResult>>(null) {
            // A new buffer is created for each sync call. onSuccess may fire several times and
            // each batch is appended, so the database write in onComplete sees every batch
            // together.
            List<CustomResult> tempCustomers = new ArrayList<>();

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                compositeDisposable.add(d);
            }

            @Override
            public void onSuccess(List<CustomResult> customResults) {
                LogUtil.d("回调onSuccess sync 多次 :" + customResults.size());
                tempCustomers.addAll(customResults);
            }

            @Override
            public void onComplete() {
                LogUtil.d("回调onComplete sync 1次");
                // Because of observeOn, this runs on the main thread. The whole buffer is written
                // in one greenDAO transaction, with insert-or-replace semantics, before the local
                // residents are read back.
                AppInstance.getInstance().getDaoSession().getCustomResultDao().insertOrReplaceInTx(tempCustomers);
                getAndInsertLocalResidents();
            }

            @Override
            public void onFailure(int statusCode, String errorMessage) {
                super.onFailure(statusCode, errorMessage);
                // Only the sync indicator is reset here, because the loading indicator has not
                // been turned on yet at this stage.
                view.setSyncIndicator(false);
            }

        });
    }

    private void getAndInsertLocalResidents() {
        model.getAndInsertLocalResidents().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<List<Customer>>() {
            @Override
            public void onSubscribe(Disposable d) {
                compositeDisposable.add(d);
                view.setLoadingIndicator(true);
            }

            @Override
            public void onNext(List<Customer> residents) {
                view.showResidents(residents);
            }

            @Override
            public void onError(Throwable e) {
                view.setLoadingIndicator(false);
                // Unlike loadResidents(), this also hides the sync indicator, since this stream
                // ends the chain that syncResidents() started.
                view.setSyncIndicator(false);
                if (e instanceof HttpException) {
                    HttpException httpException = (HttpException) e;
                    try {
                        ToastUtil.toast(httpException.response().errorBody().string());
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }
                } else {
                    ToastUtil.toast(e.getMessage());
                }
            }

            @Override
            public void onComplete() {
                // Because the dirty flag is cleared only here, the next subscribe() takes the
                // plain loadResidents() path, while an error leaves the flag set.
                model.setCacheDirty(false);
                view.setLoadingIndicator(false);
                view.setSyncIndicator(false);
                isResidentLoaded = true;
            }
        });
    }

    @Override
    public void unsubscribe() {
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    /**
     * Tells the view whether residents finished loading at least once, by either path.
     */
    public boolean isResidentLoaded() {
        return isResidentLoaded;
    }
}
