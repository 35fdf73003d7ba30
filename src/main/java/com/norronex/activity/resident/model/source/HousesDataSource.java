/*
 * Declares access to projects, grid-house records and a house-name search for the house screens.
 * It also covers the stored lists of project and grid privilege codes, which decide whether the
 * user has any privileges at all.
 */
package com.norronex.activity.resident.model.source;

import com.norronex.activity.resident.model.ProjectsPrivilegeResult;
import com.norronex.entity.GridHouse;

import io.reactivex.Observable;

import java.util.List;

public interface HousesDataSource {
    List<ProjectsPrivilegeResult.ProjectsBean> getLocalProjectsCache();
    Observable<List<ProjectsPrivilegeResult.ProjectsBean>> getProjects();
    Observable<List<GridHouse>> getGridHouseRelation(String projectCode, String gridCode);
    Observable<List<GridHouse>> searchGridHouse(String houseName);

    boolean hasPrivileges();
    List<String> getProjectsPrivileges();
    List<String> getGridsPrivileges();
    void setPrivileges(List<String> projectsPrivileges, List<String> gridsPrivileges);
}
