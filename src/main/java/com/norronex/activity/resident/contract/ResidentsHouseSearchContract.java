/*
 * Declares a search screen's view and presenter: the presenter searches houses by house name and
 * residents by customer name, and the view shows each kind of result list.
 */
package com.norronex.activity.resident.contract;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.entity.Customer;
import com.norronex.entity.GridHouse;

import java.util.List;

public interface ResidentsHouseSearchContract {
    interface View extends BaseView<Presenter> {
        void showHouses(List<GridHouse> gridHouses);
        void showResidents(List<Customer> customers);
    }

    interface Presenter extends BasePresenter {
        void searchHouses(String houseName);
        void searchResidents(String customerName);
    }
}
