/*
 * Loads the project list and then starts one house request for each project privilege code and one
 * for each grid privilege code, passing each result to the view. Two fields are shared across
 * those overlapping requests: loadProjects resets them, and each house onNext counts
 * houseRequestCount down. A house request that completes after the count has reached zero hides
 * the sync indicator and calls subscribe on the residents presenter, so residents load after
 * houses. Every subscription observes on the main thread, so both fields are read and written
 * there. On failure the server error body or the exception message is shown as a toast.
 */
package com.norronex.activity.resident.presenter;

import androidx.annotation.NonNull;

import com.norronex.activity.resident.contract.HousesContract;
import com.norronex.activity.resident.contract.ResidentsContract;
import com.norronex.activity.resident.model.NoPrivilegesException;
import com.norronex.activity.resident.model.ProjectsPrivilegeResult;
import com.norronex.activity.resident.model.source.HousesDataSource;
import com.norronex.entity.GridHouse;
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
import java.util.List;

import retrofit2.HttpException;

public class HousesPresenter implements HousesContract.Presenter {

    /**
     * Residents presenter driven from here: its loading indicator is switched on as each house
     * request starts, and its subscribe is called once every house request in the round has
     * emitted.
     */
    ResidentsContract.Presenter residentPresenter;

    private HousesContract.View view;
    private HousesDataSource model;
    /**
     * Used with compose so that subscriptions end with the view's lifecycle; it stays null when
     * the view is not an RxFragment or RxAppCompatActivity.
     */
    private LifecycleTransformer lifecycleTransformer;

    /**
     * Becomes true only when houseRequestCount drops to zero inside a house onNext; loadProjects
     * resets it to false.
     */
    private boolean isAllHouseLoaded;
    /**
     * Number of house requests in the current round that have not yet delivered their list.
     */
    private int houseRequestCount;

    public HousesPresenter(HousesContract.View view, HousesDataSource model, ResidentsContract.Presenter residentPresenter) {
        this.view = view;
        this.model = model;
        view.setPresenter(this);
        this.residentPresenter = residentPresenter;
        // RxFragment is checked first, then RxAppCompatActivity; any other view leaves the
        // transformer null, and every compose step below is skipped.
        lifecycleTransformer = view instanceof RxFragment ? ((RxFragment) view).bindToLifecycle() : (view instanceof RxAppCompatActivity ? ((RxAppCompatActivity) view).bindToLifecycle() : null);
    }

    @Override
    public void loadProjects() {
        // The fetch runs on the io scheduler and the results come back on the main thread, so the
        // view calls and counter updates below all happen there.
        Observable<List<ProjectsPrivilegeResult.ProjectsBean>> observable = model.getProjects()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        observable
                .subscribe(new Observer<List<ProjectsPrivilegeResult.ProjectsBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        view.setLoadingIndicator(true);
                    }

                    @Override
                    public void onNext(List<ProjectsPrivilegeResult.ProjectsBean> projectsBeans) {
                        // Both values are reset before the fan-out, so a repeated loadProjects
                        // starts a fresh count instead of adding to a stale one.
                        isAllHouseLoaded = false;
                        houseRequestCount = 0;
                        view.showProjects(projectsBeans);
                        // Example: 2 project codes and 3 grid codes give houseRequestCount 5 and
                        // five loadHouses calls, each passing one code and null for the other.
                        List<String> projects = model.getProjectsPrivileges();
                        List<String> grids = model.getGridsPrivileges();

                        if (projects != null && !projects.isEmpty()) {
                            houseRequestCount += projects.size();
                            for (String projectCode : projects) {
                                loadHouses(projectCode, null);
                            }
                        }
                        // If both lists are null or empty, no house request starts, the count
                        // stays 0 and isAllHouseLoaded stays false.
                        if (grids != null && !grids.isEmpty()) {
                            houseRequestCount += grids.size();
                            for (String gridCode : grids) {
                                loadHouses(null, gridCode);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For an HTTP error the server's error body is shown and the locally
                        // cached projects are displayed. A missing privilege shows a hint instead,
                        // and any other error shows its message.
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
                        // Cleared in every error branch, as onComplete is not called after
                        // onError.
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
        Observable<List<GridHouse>> observable = model.getGridHouseRelation(projectCode, gridCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        observable.subscribe(new Observer<List<GridHouse>>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Raises both the residents screen's loading indicator and this view's sync
                // indicator for every house request.
                residentPresenter.setLoadingIndicator(true);
                view.setSyncIndicator(true);
            }

            @Override
            public void onNext(List<GridHouse> gridHouses) {
                // Example: in a round of 3 the first two lists leave the count at 2 and then 1,
                // and the third brings it to 0 and sets the flag.
                houseRequestCount--;
                if (houseRequestCount == 0) {
                    isAllHouseLoaded = true;
                }
                // Called once per request, so the view receives one batch of houses for each
                // project or grid code.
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
                // The flag is read at completion time, which chains the residents load behind the
                // house loads of the round.
                if (isAllHouseLoaded) {
                    view.setSyncIndicator(false);
                    residentPresenter.subscribe();
                }
            }
        });
    }

    @Override
    public void openHouseDetails(@NonNull GridHouse house) {
        view.toHouseDetail(house);
    }

    @Override
    public void subscribe() {
        loadProjects();
    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public boolean isAllHouseLoaded() {
        // Lets callers check whether the current round of house requests has fully emitted.
        return isAllHouseLoaded;
    }
}
