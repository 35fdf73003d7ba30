/*
 * Runs keyword searches for residents and for grid houses through two data sources and hands each
 * result list to the search view on the main thread. When the view is an RxFragment or
 * RxAppCompatActivity, the subscriptions are tied to its lifecycle. No subscribeOn is applied
 * here, so each query runs on whatever thread its data source observable uses. The subscribe and
 * unsubscribe methods do nothing.
 */
package com.norronex.activity.resident.presenter;

import com.norronex.activity.resident.contract.ResidentsHouseSearchContract;
import com.norronex.activity.resident.model.source.HousesDataSource;
import com.norronex.activity.resident.model.source.ResidentDataSource;
import com.norronex.entity.Customer;
import com.norronex.entity.GridHouse;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.components.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class HousesResidentPresenter implements ResidentsHouseSearchContract.Presenter {

    private ResidentsHouseSearchContract.View view;
    private HousesDataSource housesDataSource;
    private ResidentDataSource residentDataSource;
    private LifecycleTransformer lifecycleTransformer;

    public HousesResidentPresenter(ResidentsHouseSearchContract.View view, HousesDataSource housesDataSource, ResidentDataSource residentDataSource) {
        this.view = view;
        this.housesDataSource = housesDataSource;
        this.residentDataSource = residentDataSource;
        this.view.setPresenter(this);
        // The transformer is null for any other view type, and the searches then run without
        // lifecycle binding.
        lifecycleTransformer = view instanceof RxFragment ? ((RxFragment) view).bindToLifecycle() : (view instanceof RxAppCompatActivity ? ((RxAppCompatActivity) view).bindToLifecycle() : null);
    }


    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }

    @Override
    public void searchResidents(String key) {
        Observable<List<Customer>> observable = residentDataSource.searchResidents(key)
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        // Only an onNext consumer is supplied, and each emitted list is handed to showResidents.
        observable.subscribe(customerList -> view.showResidents(customerList));
    }

    @Override
    public void searchHouses(String key) {
        Observable<List<GridHouse>> observable = housesDataSource.searchGridHouse(key)
                .observeOn(AndroidSchedulers.mainThread());
        if (lifecycleTransformer != null) {
            observable = observable.compose(lifecycleTransformer);
        }
        // As with residents, each emitted house list goes to showHouses and no error callback is
        // given.
        observable.subscribe(gridHouseList -> view.showHouses(gridHouseList));
    }
}
