/*
 * Declares the view and presenter pair for a screen that lists the projects a user may access and
 * the grid houses under a chosen project or grid. The presenter loads projects, then houses, and
 * requests house details. The view shows those results, loading and sync indicators, and a hint
 * when the user has no privileges.
 */
package com.norronex.activity.common.resident.contract;

import com.norronex.activity.BasePresenter;
import com.norronex.activity.BaseView;
import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
import com.norronex.entity.GridHouse;

import java.util.List;

public interface HousesContract {
  interface View extends BaseView<Presenter> {

    void setLoadingIndicator(boolean active);

    void setSyncIndicator(boolean active);

    void showProjects(List<ProjectsPrivilegeResult.ProjectsBean> projectCodeList);

    void setHouses(List<GridHouse> houses);

    void showNoPrivilegesHint();

    void toHouseDetail(GridHouse gridHouse);

    boolean isActive();
  }

  interface Presenter extends BasePresenter {

    void loadProjects();

    /**
     * HousesDataSource.getGridHouseRelation takes the same pair of codes, and its repository
     * implementation rejects a server fetch unless exactly one of the two is non-empty.
     */
    void loadHouses(String projectCode, String gridCode);

    boolean isAllHouseLoaded();

    void openHouseDetails(GridHouse gridHouse);
  }
}
