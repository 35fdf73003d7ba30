/*
 * Declares the view and presenter pair for a resident list screen. The presenter loads residents
 * and opens one resident's details. The view shows the list and the loading and sync indicators,
 * and navigates to a resident's detail.
 */
package com.norronex.activity.resident.contract;

import androidx.annotation.NonNull;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.entity.Customer;

import java.util.List;

public interface ResidentsContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);
        void setSyncIndicator(boolean active);
        void showResidents(List<Customer> itemList);
        void toResidentDetail(Customer customer);
    }

    interface Presenter extends BasePresenter {
        void setLoadingIndicator(boolean active);
        void loadResidents();
        void openResidentDetails(@NonNull Customer requestedResident);
    }
}
