/*
 * Declares the view and presenter pair for one resident's detail screen. The view supplies the
 * user id and customer code, and displays the customer, their house list and an internal service
 * result. The presenter's four open methods sit alongside the view's chat, call, complaint and
 * task callbacks.
 */
package com.norronex.activity.common.resident.contract;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.activity.common.resident.model.ResidentResult;
import com.norronex.activity.common.resident.model.ResidentServiceResult;

import java.util.List;

public interface ResidentContract {
  interface View extends BaseView<Presenter> {

    void onChat(ResidentResult.CustomerBean customer);
    void onCall(ResidentResult.CustomerBean customer);
    void onComplain();
    void onTask();

    /**
     * These two values match the parameters of ResidentDataSource.getResident and
     * getResidentService.
     */
    int getUserId();

    String getCustomerCode();

    void setLoadingIndicator(boolean active);

    void displayInfo(ResidentResult.CustomerBean customer);

    void displayHouses(List<String> houses);

    void displayInternalService(ResidentServiceResult result);

  }

  interface Presenter extends BasePresenter {

    void openChat();
    void openPhoneCall();
    void openComplain();
    void openTask();

  }
}
