/*
 * Serves project privileges and grid houses by combining server calls, a local greenDAO database
 * and shared preferences. getProjects compares the server's privilege codes with stored ones; on
 * any change it stores the new codes, marks this and the resident cache dirty, and wipes the house
 * and customer tables. getGridHouseRelation then reads the database unless the dirty flag is set,
 * otherwise merging two server responses and writing them back before clearing the flag. The dirty
 * flag is kept in preferences, so it survives restarts.
 */
package com.norronex.activity.common.resident.model.source;

import android.text.TextUtils;

import com.norronex.AppInstance;
import com.norronex.activity.common.resident.model.NoPrivilegesException;
import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.GridHouse;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.GridHouseDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class HousesRepository implements HousesDataSource {
  /**
   * Single shared instance, created lazily on the first getInstance call.
   */
  private static HousesRepository INSTANCE;
  private HousesRepository() {
  }

  public static HousesRepository getInstance() {
    if (INSTANCE == null) {
      INSTANCE = new HousesRepository();
    }
    return INSTANCE;
  }

  @Override
  public List<ProjectsPrivilegeResult.ProjectsBean> getLocalProjectsCache() {
    List<ProjectsPrivilegeResult.ProjectsBean> cache =
        SharedPreferenceDao.getInstance().getResidentProjects();
    // Callers never receive null; a missing cache becomes an empty list.
    return cache == null? new ArrayList<>() : cache;
  }

  @Override
  public Observable<List<ProjectsPrivilegeResult.ProjectsBean>> getProjects() {
    return HttpCall.getApiService().getProjectsPrivilege().map(httpResponse -> {
      // A response without a result falls back to the cached projects instead of failing.
      if (httpResponse.getResult() == null) {
        return getLocalProjectsCache();
      }
      List<String> projectCodeList = httpResponse.getResult().getProjectCodes();
      List<String> gridCodeList = httpResponse.getResult().getGridCodes();
      // The exception thrown inside map reaches subscribers as onError. For example, projectCodes
      // [] with gridCodes null throws, while ["P1"] with null proceeds.
      if ((projectCodeList == null || projectCodeList.isEmpty()) && (gridCodeList == null || gridCodeList.isEmpty())) {
        throw new NoPrivilegesException("NoPrivileges");
      }
      //有相关权限更新本地
      if (isPrivilegesChanged(httpResponse.getResult())) {
        // The tables are wiped so later house lookups cannot serve rows from the old privilege
        // set. The dirty flags then force the next lookups to go to the server.
        setPrivileges(projectCodeList, gridCodeList);
        setCacheDirty(true);//数据已变化
        ResidentRepository.getInstance().setCacheDirty(true);//数据已变化
        AppInstance.getInstance().getDaoSession().getGridHouseDao().deleteAll();
        AppInstance.getInstance().getDaoSession().getHouseResultDao().deleteAll();
        AppInstance.getInstance().getDaoSession().getCustomerDao().deleteAll();
        AppInstance.getInstance().getDaoSession().getCustomResultDao().deleteAll();
        SharedPreferenceDao.getInstance().putResidentProjects(httpResponse.getResult().getProjects());
        return httpResponse.getResult().getProjects();
      }
      return getLocalProjectsCache();
    });
  }

  @Override
  public Observable<List<GridHouse>> getGridHouseRelation(String projectCode, String gridCode) {
    Observable<List<GridHouse>> local = getLocalHousesRelation(projectCode, gridCode);
    Observable<List<GridHouse>> remote = getRemoteHousesRelation(projectCode, gridCode);
    // concat subscribes to remote only after local completes, and local emits only a non-empty
    // list. So a cache hit of 5 houses returns those 5, and firstElement never starts the network
    // calls. An empty cache falls through to the server.
    if (getCacheDirty()) {
      return remote;
    }else {
      return Observable.concat(local, remote).firstElement().toObservable();
    }
  }

  private Observable<List<GridHouse>> getLocalHousesRelation(String projectCode, String gridCode) {
    return Observable.create((ObservableEmitter<List<GridHouse>> e) -> {
      if (TextUtils.isEmpty(projectCode) && TextUtils.isEmpty(gridCode)){
        throw new Exception("projectCode and gridCode can't both be null!");
      }
      // A non-empty gridCode takes precedence; otherwise rows are filtered by projectCode.
      List<GridHouse> gridHouses = AppInstance.getInstance().getDaoSession().getGridHouseDao()
          .queryBuilder().where(TextUtils.isEmpty(gridCode) ? GridHouseDao.Properties.ProjectCode.eq(projectCode):GridHouseDao.Properties.GridCode.eq(gridCode)).list();
      if (!gridHouses.isEmpty()) {
        e.onNext(gridHouses);
      }
      e.onComplete();
    });
  }

  private Observable<List<GridHouse>> getRemoteHousesRelation(String projectCode, String gridCode) {
    // zip waits for both requests and combines one response from each.
    return Observable.zip(
        HttpCall.getApiService().getHouses(projectCode, gridCode),
        HttpCall.getApiService().getGridHouseRelation(projectCode, gridCode),
        (xniuHouse, gridHouse) -> {
          // Exactly one code must be set: ("P1", "") passes, while ("P1", "G1") and ("", "") both
          // throw.
          if ((TextUtils.isEmpty(projectCode) && TextUtils.isEmpty(gridCode)) || (!TextUtils.isEmpty(projectCode) && !TextUtils.isEmpty(gridCode))) {
            throw new Exception("projectCode and gridCode can't both be null/not null!");
          }
          List<GridHouse> gridHouses = gridHouse.getResult().getGridHouses();
          List<HouseResult> houseResults = xniuHouse.getResult();
          // Fill in house names and VIP status from the matching house records
          for (GridHouse house : gridHouses) {
            for (HouseResult houseResult : houseResults) {
              if (house.getHouseCode().equals(houseResult.getHouse_code())) {
                house.setHouseName(houseResult.getFull_name());
                house.setAbbr(houseResult.getAbbr());
                house.setVipStatusName(houseResult.getVip_status_name());
                break;
              }
            }
          }
          // Both lists are stored so a later local query can answer without the server.
          AppInstance.getInstance().getDaoSession().getGridHouseDao().insertOrReplaceInTx(gridHouses);
          AppInstance.getInstance().getDaoSession().getHouseResultDao().insertOrReplaceInTx(houseResults);
          return gridHouses;
        }).doOnComplete(() -> setCacheDirty(false));
  }

  private boolean isPrivilegesChanged(ProjectsPrivilegeResult result) {
    // Lists compare element by element in order, so stored [A, B] against server [B, A] counts as
    // changed. Having no stored privileges also counts as changed.
    boolean isChanged =
        !(hasPrivileges() && Objects.equals(result.getProjectCodes(), getProjectsPrivileges()) &&
            Objects.equals(result.getGridCodes(), getGridsPrivileges()));
    LogUtil.d("isPrivilegesChanged:",isChanged+"");
    return isChanged;
  }

  @Override
  public boolean hasPrivileges() {
    SharedPreferenceDao sharedPreferenceDao = SharedPreferenceDao.getInstance();
    MeResult mMeResult  = sharedPreferenceDao.getStaffMe();
    // If neither staff-id-prefixed key exists, the method returns false without reading the lists.
    boolean hasPrivileges = sharedPreferenceDao.contains(mMeResult.getId() + "KEY_PRIVILEGE_PROJECTS") ||
                            sharedPreferenceDao.contains(mMeResult.getId() + "KEY_PRIVILEGE_GRIDS");
    if (!hasPrivileges){
      return false;
    }

    List<String> projectsPrivilege  = getProjectsPrivileges();
    List<String> gridPrivilege  = getGridsPrivileges();

    // True when at least one of the two lists is non-empty.
    return  ! ((projectsPrivilege == null || projectsPrivilege.isEmpty()) &&
        ( gridPrivilege == null || gridPrivilege.isEmpty()));
  }

  @Override
  public List<String> getProjectsPrivileges() {
    return SharedPreferenceDao.getInstance().getProjectsPrivilege();
  }

  @Override
  public List<String> getGridsPrivileges() {
    return SharedPreferenceDao.getInstance().getGridsPrivilege();
  }

  @Override
  public void setPrivileges(List<String> projectsPrivileges,List<String> gridsPrivileges) {
    SharedPreferenceDao.getInstance().putProjectsPrivilege(projectsPrivileges);
    SharedPreferenceDao.getInstance().putGridsPrivilege(gridsPrivileges);
  }
  private void setCacheDirty(boolean isDirty) {
    // A missing key reads back as false through the default in getCacheDirty.
    SPDao.getInstance().saveData("HOUSE_IS_DIRTY", isDirty);
  }

  private boolean getCacheDirty() {
    return SPDao.getInstance().getData("HOUSE_IS_DIRTY", false, Boolean.class);
  }

  @Override
  public Observable<List<GridHouse>> searchGridHouse(String key) {
    return Observable.create((ObservableOnSubscribe<List<GridHouse>>) e -> {
      List<GridHouse> gridHouses = AppInstance.getInstance().getDaoSession().getGridHouseDao()
          .queryBuilder().whereOr(GridHouseDao.Properties.HouseName.like("%" + key + "%")
              , GridHouseDao.Properties.VipStatusName.like("%" + key + "%")).limit(100).list();
      e.onNext(gridHouses);
      e.onComplete();
    }).subscribeOn(Schedulers.io());
  }
}
