/*
 * Runs keyword searches for residents and for houses against the two data sources and hands each
 * result list to the view on the main thread. When the view is an RxFragment or
 * RxAppCompatActivity, the constructor takes that view's lifecycle transformer and every search
 * stream is composed with it, ending the stream with the view's lifecycle; other views get streams
 * that are not bound. subscribe and unsubscribe do nothing.
 */
package com.norronex.activity.common.resident.presenter;

import com.norronex.activity.common.resident.contract.ResidentsHouseSearchContract;
import com.norronex.activity.common.resident.model.source.HousesDataSource;
import com.norronex.activity.common.resident.model.source.ResidentDataSource;
import com.norronex.entity.Customer;
import com.norronex.entity.GridHouse;
import com.trello.rxlifecycle3.LifecycleTransformer;
import com.trello.rxlifecycle3.components.RxFragment;
import com.trello.rxlifecycle3.components.support.RxAppCompatActivity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;

public class HousesResidentPresenter implements ResidentsHouseSearchContract.Presenter {

    private ResidentsHouseSearchContract.View view;
    private HousesDataSource housesDataSource;
    private ResidentDataSource residentDataSource;

    /**
     * Null when the view is neither an RxFragment nor an RxAppCompatActivity, and the searches
     * then skip compose.
     */
    private LifecycleTransformer t;

    public HousesResidentPresenter(ResidentsHouseSearchContract.View view, HousesDataSource housesDataSource, ResidentDataSource residentDataSource) {
        this.view = view;
        this.housesDataSource = housesDataSource;
        this.residentDataSource = residentDataSource;
        this.view.setPresenter(this);

        if (view instanceof RxFragment) {
            t = ((RxFragment) view).bindToLifecycle();
        } else if (view instanceof RxAppCompatActivity) {
            t = ((RxAppCompatActivity) view).bindToLifecycle();
        }
    }

    @Override
    public void searchResidents(String keyword) {
        // ResidentRepository's searchResidents already subscribes on io, so only the switch to the
        // main thread is added here.
        Observable<List<Customer>> observable = residentDataSource.searchResidents(keyword)
                .observeOn(AndroidSchedulers.mainThread());
        if (t != null) {
            observable = observable.compose(t);
        }
        // The cast picks the Consumer overload of subscribe. Errors are only printed to the stack
        // trace and the view gets no call.
        observable.subscribe((Consumer<List<Customer>>) view::showResidents, Throwable::printStackTrace);
    }

    @Override
    public void searchHouses(String keyword) {
        // No subscribeOn is added here, so the thread the house search runs on is set by
        // searchGridHouse.
        Observable<List<GridHouse>> observable = housesDataSource.searchGridHouse(keyword)
                .observeOn(AndroidSchedulers.mainThread());
        if (t != null) {
            observable = observable.compose(t);
        }
        observable.subscribe((Consumer<List<GridHouse>>) view::showHouses, Throwable::printStackTrace);
    }

    @Override
    public void subscribe() {

    }

    @Override
    public void unsubscribe() {

    }
}
