/*
 * Declares a keyword search over both houses and residents. Each result type is delivered to its
 * own view method, so the two searches finish independently.
 */
package com.norronex.activity.common.resident.contract;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.entity.Customer;
import com.norronex.entity.GridHouse;

import java.util.List;

public interface ResidentsHouseSearchContract {
  interface View extends BaseView<Presenter> {

    void showHouses(List<GridHouse> houseList);

    void showResidents(List<Customer> residentList);

  }

  interface Presenter extends BasePresenter {

    void searchResidents(String key);

    void searchHouses(String key);

  }
}
