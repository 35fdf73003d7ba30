/*
 * Loads the project list and then the houses for every project and grid privilege, updating the
 * houses view and starting the residents presenter once all houses are in. When projects arrive,
 * loadProjects sets a pending counter to the number of privilege codes and starts one loadHouses
 * per code. Each houses result lowers the counter, and when it reaches zero isAllHouseLoaded is
 * set, so the completing request stops the sync indicator and calls residentPresenter.subscribe().
 * Every subscription goes into one CompositeDisposable that unsubscribe disposes.
 */
package com.norronex.activity.common.resident.presenter;

import com.norronex.activity.common.resident.contract.HousesContract;
import com.norronex.activity.common.resident.contract.ResidentsContract;
import com.norronex.activity.common.resident.model.NoPrivilegesException;
import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
import com.norronex.activity.common.resident.model.source.HousesDataSource;
import com.norronex.entity.GridHouse;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.List;

import retrofit2.HttpException;

public class HousesPresenter implements HousesContract.Presenter {

    private HousesContract.View view;
    private HousesDataSource model;
    ResidentsContract.Presenter residentPresenter;
    /**
     * Holds subscriptions from both loads. Once disposed, any disposable added later is disposed
     * immediately, so loads started after unsubscribe are cancelled.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Number of houses requests in the current batch whose list has not yet arrived.
     */
    private int houseRequestCount;
    /**
     * True once every request of the latest batch has delivered its list; reset when a new project
     * list arrives.
     */
    private boolean isAllHouseLoaded;

    public HousesPresenter(HousesContract.View view, HousesDataSource model, ResidentsContract.Presenter residentPresenter) {
        this.view = view;
        this.model = model;
        this.view.setPresenter(this);
        this.residentPresenter = residentPresenter;
        compositeDisposable = new CompositeDisposable();
    }

    @Override
    public void loadProjects() {
        model.getProjects()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<ProjectsPrivilegeResult.ProjectsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        view.setLoadingIndicator(true);
                    }

                    @Override
                    public void onNext(List<ProjectsPrivilegeResult.ProjectsBean> projectsBeans) {
                        // Reset before the batch starts. Houses results are delivered on the main
                        // thread after this callback returns, so the full count is in place before
                        // any decrement.
                        isAllHouseLoaded = false;
                        houseRequestCount = 0;
                        view.showProjects(projectsBeans);
                        //获取楼栋
                        List<String> projectsPrivileges = model.getProjectsPrivileges();
                        List<String> gridsPrivileges = model.getGridsPrivileges();
                        // Example: 2 project codes and 3 grid codes set the counter to 5, and the
                        // fifth houses list to arrive sets isAllHouseLoaded.
                        if (projectsPrivileges != null && !projectsPrivileges.isEmpty()) {
                            houseRequestCount += projectsPrivileges.size();
                            for (String projectCode : projectsPrivileges) {
                                loadHouses(projectCode, null);
                            }
                        }
                        if (gridsPrivileges != null && !gridsPrivileges.isEmpty()) {
                            houseRequestCount += gridsPrivileges.size();
                            for (String gridCode : gridsPrivileges) {
                                loadHouses(null, gridCode);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // An HTTP failure toasts the response error body and shows the locally
                        // cached projects instead; no houses are requested on this path.
                        if (e instanceof HttpException) {
                            HttpException httpException = (HttpException) e;
                            try {
                                ToastUtil.toast(httpException.response().errorBody().string());
                            } catch (IOException e1) {
                                e1.printStackTrace();
                            }
                            view.showProjects(model.getLocalProjectsCache());
                        } else if (e instanceof NoPrivilegesException) {
                            view.showNoPrivilegesHint();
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

    @Override
    public void loadHouses(String projectCode, String gridCode) {
        model.getGridHouseRelation(projectCode, gridCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<List<GridHouse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        compositeDisposable.add(d);
                        residentPresenter.setLoadingIndicator(true);
                        view.setSyncIndicator(true);
                    }

                    @Override
                    public void onNext(List<GridHouse> gridHouses) {
                        // Counts onNext calls, one per list received. A request that fails never
                        // reaches onNext, so that batch's counter stays above zero and the
                        // residents presenter is not started by it.
                        houseRequestCount--;
                        if (houseRequestCount == 0) {
                            isAllHouseLoaded = true;
                        }
                        // Each request's houses go to the view separately, as they arrive.
                        view.setHouses(gridHouses);
                        LogUtil.d("invoke gridHouses isAllHouseLoaded:" + isAllHouseLoaded);
                    }

                    @Override
                    public void onError(Throwable e) {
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
                        view.setSyncIndicator(false);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("isAllHouseLoaded then invoke resident：" + isAllHouseLoaded);
                        // Every houses request checks the flag when it completes; only one
                        // completing after the counter reached zero stops the sync indicator and
                        // starts the residents load.
                        if (isAllHouseLoaded) {
                            view.setSyncIndicator(false);
                            residentPresenter.subscribe();
                        }
                    }
                });
    }

    @Override
    public void openHouseDetails(GridHouse house) {
        view.toHouseDetail(house);
    }

    @Override
    public void subscribe() {
        loadProjects();
    }

    @Override
    public void unsubscribe() {
        // The guard keeps dispose from running a second time on an already disposed container.
        if (compositeDisposable != null && !compositeDisposable.isDisposed()) {
            compositeDisposable.dispose();
        }
    }

    @Override
    public boolean isAllHouseLoaded() {
        return isAllHouseLoaded;
    }
}
