/*
 * Declares the view and presenter pair for the resident list screen. The presenter loads residents
 * and opens one resident's details, and the view shows the list and navigates.
 */
package com.norronex.activity.common.resident.contract;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.entity.Customer;

import java.util.List;

public interface ResidentsContract {
  interface View extends BaseView<Presenter> {
    void setLoadingIndicator(boolean active);

    void setSyncIndicator(boolean active);

    void showResidents(List<Customer> residents);

    void toResidentDetail(Customer customer);
  }

  interface Presenter extends BasePresenter {
    void loadResidents();

    void openResidentDetails(Customer requestedResidentId);

    /**
     * The presenter exposes the same indicator setter as the view.
     */
    void setLoadingIndicator(boolean active);
  }
}
