/*
 * Declares the view and presenter pair for one resident's detail screen. The view supplies the
 * user id and customer code that identify the resident, and displays that resident's info, houses
 * and internal services. Each presenter open action for chat, phone call, complaint or task has a
 * matching view on callback.
 */
package com.norronex.activity.resident.contract;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.activity.resident.model.ResidentResult;
import com.norronex.activity.resident.model.ResidentServiceResult;

import java.util.List;

public interface ResidentContract {
    interface View extends BaseView<Presenter> {
        void displayInfo(ResidentResult.CustomerBean result);
        void displayHouses(List<String> houses);
        int getUserId();
        String getCustomerCode();
        void displayInternalService(ResidentServiceResult result);
        void setLoadingIndicator(boolean active);
        void onChat(ResidentResult.CustomerBean residentResult);
        void onCall(ResidentResult.CustomerBean residentResult);
        void onComplain();
        void onTask();
    }

    interface Presenter extends BasePresenter {
        void openChat();
        void openPhoneCall();
        void openComplain();
        void openTask();
    }
}
