/*
 * Declares the view and presenter pair for a house list screen. The presenter loads projects,
 * loads houses by project code or grid code, and opens a house's details. The view drives the
 * loading and sync indicators, shows house and project lists or a no-privileges hint, and
 * navigates to a house's detail.
 */
package com.norronex.activity.resident.contract;

import androidx.annotation.NonNull;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.activity.resident.model.ProjectsPrivilegeResult;
import com.norronex.entity.GridHouse;

import java.util.List;

public interface HousesContract {
    interface View extends BaseView<Presenter> {
        void setLoadingIndicator(boolean active);
        void setSyncIndicator(boolean active);
        void setHouses(List<GridHouse> itemList);
        void showProjects(List<ProjectsPrivilegeResult.ProjectsBean> projects);
        void showNoPrivilegesHint();
        boolean isActive();
        void toHouseDetail(GridHouse gridHouse);
    }

    interface Presenter extends BasePresenter {
        void loadProjects();
        void loadHouses(String projectCode, String gridCode);
        void openHouseDetails(@NonNull GridHouse gridHouse);
        boolean isAllHouseLoaded();
    }
}
