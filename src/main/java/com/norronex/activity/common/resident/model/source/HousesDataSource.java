/*
 * Abstracts access to project privileges and grid houses. Projects come either from a synchronous
 * local cache or from an observable fetch, and houses come from a relation lookup or a keyword
 * search.
 */
package com.norronex.activity.common.resident.model.source;

import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
import com.norronex.entity.GridHouse;

import io.reactivex.Observable;

import java.util.List;

public interface HousesDataSource {

  /**
   * Synchronous, unlike getProjects, so callers can read the cached list without subscribing.
   */
  List<ProjectsPrivilegeResult.ProjectsBean> getLocalProjectsCache();

  Observable<List<ProjectsPrivilegeResult.ProjectsBean>> getProjects();

  Observable<List<GridHouse>> getGridHouseRelation(String projectCode, String gridCode);

  List<String> getProjectsPrivileges();

  List<String> getGridsPrivileges();

  boolean hasPrivileges();

  void setPrivileges(List<String> projectsPrivileges, List<String> gridsPrivileges);

  Observable<List<GridHouse>> searchGridHouse(String key);
}
