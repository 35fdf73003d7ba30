/*
 * Supplies project and grid-house data from the network, using a local database and shared
 * preferences as a cache. getProjects fetches the user's privilege codes. When those codes differ
 * from the stored ones, it stores them, marks the house and resident caches dirty, empties the
 * cached house and customer tables, and saves the new project list. getGridHouseRelation reads
 * cached houses first unless the dirty flag is set. A completed remote load writes houses back to
 * the database and clears the flag, which lives in a preference entry rather than in the instance.
 */
package com.norronex.activity.resident.model.source;

import androidx.annotation.Nullable;
import android.text.TextUtils;

import com.norronex.AppInstance;
import com.norronex.activity.resident.model.GridHouseResult;
import com.norronex.activity.resident.model.NoPrivilegesException;
import com.norronex.activity.resident.model.ProjectsPrivilegeResult;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.GridHouse;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.GridHouseDao;
import com.norronex.http.response.StaffResponse;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.util.LogUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class HousesRepository implements HousesDataSource {

    /**
     * Single shared instance, created on the first getInstance call and reused afterwards.
     */
    @Nullable
    private static HousesRepository INSTANCE = null;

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
        // Falls back to an empty list when no projects were saved, so this method never returns
        // null.
        List<ProjectsPrivilegeResult.ProjectsBean> projects
                = SharedPreferenceDao.getInstance().getResidentProjects();
        if (projects == null) {
            projects = new ArrayList<>();
        }
        return projects;
    }

    @Override
    public Observable<List<ProjectsPrivilegeResult.ProjectsBean>> getProjects() {
        // Maps the privilege response to the project list to show. A null result falls back to the
        // saved projects. Two empty code lists fail the stream with NoPrivilegesException. Changed
        // codes replace the stored privileges and caches. Unchanged codes return the saved
        // projects rather than the response's list.
        return HttpCall.getApiService()
                .getProjectsPrivilege()
                .map(new Function<HttpResponse<ProjectsPrivilegeResult>, List<ProjectsPrivilegeResult.ProjectsBean>>() {
                    @Override
                    public List<ProjectsPrivilegeResult.ProjectsBean> apply(HttpResponse<ProjectsPrivilegeResult> projectsPrivilegeResultHttpResponse) throws Exception {
                        List<ProjectsPrivilegeResult.ProjectsBean> result;
                        if (projectsPrivilegeResultHttpResponse.getResult() == null) {
                            result = getLocalProjectsCache();
                        } else {
                            List<String> projectCodes
                                    = projectsPrivilegeResultHttpResponse.getResult().getProjectCodes();
                            List<String> gridCodes
                                    = projectsPrivilegeResultHttpResponse.getResult().getGridCodes();
                            // A null list and an empty list count the same here. For example,
                            // projectCodes empty with gridCodes null throws, while one non-empty
                            // list is enough to continue.
                            if ((projectCodes == null || projectCodes.isEmpty())
                                    && (gridCodes == null || gridCodes.isEmpty())) {
                                throw new NoPrivilegesException("NoPrivileges");
                            } else if (isPrivilegesChanged(projectsPrivilegeResultHttpResponse.getResult())) {
                                setPrivileges(projectCodes, gridCodes);
                                // The house flag is set before the tables are emptied, so
                                // getGridHouseRelation then skips the local query and goes
                                // straight to the network.
                                setCacheDirty(true);
                                ResidentRepository.getInstance().setCacheDirty(true);

                                // clear cache
                                AppInstance.getInstance().getDaoSession().getGridHouseDao().deleteAll();
                                AppInstance.getInstance().getDaoSession().getHouseResultDao().deleteAll();
                                AppInstance.getInstance().getDaoSession().getCustomerDao().deleteAll();
                                AppInstance.getInstance().getDaoSession().getCustomResultDao().deleteAll();

                                // Saving the fresh list lets later calls with unchanged privileges
                                // return it through getLocalProjectsCache.
                                SharedPreferenceDao.getInstance().putResidentProjects(
                                        projectsPrivilegeResultHttpResponse.getResult().getProjects());
                                result = projectsPrivilegeResultHttpResponse.getResult().getProjects();
                            } else {
                                result = getLocalProjectsCache();
                            }
                        }
                        return result;
                    }
                });
    }

    @Override
    public Observable<List<GridHouse>> getGridHouseRelation(final String projectCode, final String gridCode) {
        Observable<List<GridHouse>> localHousesRelation = getLocalHousesRelation(projectCode, gridCode);
        Observable<List<GridHouse>> remoteHousesRelation = getRemoteHousesRelation(projectCode, gridCode);
        // With a clean cache, concat subscribes to the local query first, and firstElement keeps
        // only the first list emitted. The network call therefore runs only if the local query
        // completes without emitting, that is, when it finds no matching rows. A local error ends
        // the stream without trying the network. With a dirty cache, only the remote call is used.
        if (!getCacheDirty()) {
            //first local then remote
            remoteHousesRelation = Observable.concat(localHousesRelation, remoteHousesRelation).firstElement().toObservable();
        }
        return remoteHousesRelation;
    }

    private Observable<List<GridHouse>> getLocalHousesRelation(final String projectCode, final String gridCode) {
        return Observable.create(new ObservableOnSubscribe<List<GridHouse>>() {
            @Override
            public void subscribe(ObservableEmitter<List<GridHouse>> emitter) throws Exception {
                // Both codes empty fails the stream. When both codes are given, the grid code
                // wins: with a project code and a grid code, rows are filtered by the grid code
                // only.
                if (TextUtils.isEmpty(projectCode) && TextUtils.isEmpty(gridCode)) {
                    throw new Exception("projectCode and gridCode can't both be null!");
                }
                List<GridHouse> gridHouses = AppInstance.getInstance()
                        .getDaoSession()
                        .getGridHouseDao()
                        .queryBuilder()
                        .where(TextUtils.isEmpty(gridCode) ? GridHouseDao.Properties.ProjectCode.eq(projectCode)
                                : GridHouseDao.Properties.GridCode.eq(gridCode))
                        .list();
                // An empty query result emits nothing and just completes, which lets the concat in
                // getGridHouseRelation fall through to the network.
                if (!gridHouses.isEmpty()) {
                    emitter.onNext(gridHouses);
                }
                emitter.onComplete();
            }
        });
    }

    private Observable<List<GridHouse>> getRemoteHousesRelation(final String projectCode, final String gridCode) {
        // zip waits for both calls and pairs the house details list with the grid-house relation
        // list. If either call fails, the combined stream fails.
        return Observable.zip(
                HttpCall.getApiService().getHouses(projectCode, gridCode),
                HttpCall.getApiService().getGridHouseRelation(projectCode, gridCode),
                new BiFunction<HttpResponse<List<HouseResult>>, HttpResponse<GridHouseResult>, List<GridHouse>>() {
                    @Override
                    public List<GridHouse> apply(HttpResponse<List<HouseResult>> listHttpResponse, HttpResponse<GridHouseResult> gridHouseResultHttpResponse) throws Exception {
                        // Exactly one of projectCode and gridCode must be non-empty, which is
                        // stricter than the local query. For example, a project code with an empty
                        // grid code passes, but both codes set throws.
                        if ((TextUtils.isEmpty(projectCode) && TextUtils.isEmpty(gridCode))
                                || (!TextUtils.isEmpty(projectCode) && !TextUtils.isEmpty(gridCode))) {
                            throw new Exception("projectCode and gridCode can't both be null/not null!");
                        }
                        List<GridHouse> gridHouses = gridHouseResultHttpResponse.getResult().getGridHouses();
                        List<HouseResult> houseResults = listHttpResponse.getResult();
                        // Copies name, abbreviation and VIP status onto each grid-house record
                        // from the house result with the same house code, stopping at the first
                        // match. Records with no match keep their existing values.
                        for (GridHouse gridHouse : gridHouses) {
                            for (HouseResult houses : houseResults) {
                                if (gridHouse.getHouseCode().equals(houses.getHouse_code())) {
                                    gridHouse.setHouseName(houses.getFull_name());
                                    gridHouse.setAbbr(houses.getAbbr());
                                    gridHouse.setVipStatusName(houses.getVip_status_name());
                                    break;
                                }
                            }
                        }

                        // save to device for the future usage
                        AppInstance.getInstance().getDaoSession().getGridHouseDao().insertOrReplaceInTx(gridHouses);
                        AppInstance.getInstance().getDaoSession().getHouseResultDao().insertOrReplaceInTx(houseResults);

                        return gridHouses;
                    }
                }).doOnComplete(() -> setCacheDirty(false));
    }

    /**
     * Privileges count as changed when none are stored, or when either code list differs from the
     * stored one. List.equals compares elements in order, so the same codes in another order also
     * count as a change.
     */
    private boolean isPrivilegesChanged(ProjectsPrivilegeResult result) {
        boolean flag = !hasPrivileges() ||
                !result.getProjectCodes().equals(getProjectsPrivileges()) ||
                !result.getGridCodes().equals(getGridsPrivileges());
        LogUtil.d("isPrivilegesChanged:", "" + flag);
        return flag;
    }

    @Override
    public boolean hasPrivileges() {
        SharedPreferenceDao sp = SharedPreferenceDao.getInstance();
        StaffResponse.Result staffMe = sp.getStaffMe();

        // Looks for preference keys built from the current staff id plus a fixed suffix. If
        // neither key exists, nothing was ever stored for this staff id and the result is false
        // without reading the lists.
        boolean hasPull = sp.contains(staffMe.getId() + "KEY_PRIVILEGE_PROJECTS") ||
                sp.contains(staffMe.getId() + "KEY_PRIVILEGE_GRIDS");
        if (hasPull) {
            List<String> projects = getProjectsPrivileges();
            List<String> grids = getGridsPrivileges();
            // Lists that exist but are empty or null still mean no privileges.
            return (projects != null && !projects.isEmpty())
                    || (grids != null && !grids.isEmpty());
        }
        return false;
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
    public void setPrivileges(List<String> projectsPrivileges, List<String> gridsPrivileges) {
        SharedPreferenceDao.getInstance().putProjectsPrivilege(projectsPrivileges);
        SharedPreferenceDao.getInstance().putGridsPrivilege(gridsPrivileges);
    }

    private void setCacheDirty(boolean flag) {
        // Kept as a preference entry, so every caller shares it and getGridHouseRelation reads it
        // afresh on each call.
        SPDao.getInstance().saveData("HOUSE_IS_DIRTY", flag);
    }

    private boolean getCacheDirty() {
        // Defaults to false, so when no flag is stored the local cache is tried first.
        return SPDao.getInstance().getData("HOUSE_IS_DIRTY", false, Boolean.class);
    }

    @Override
    public Observable<List<GridHouse>> searchGridHouse(String houseName) {
        // Searches only the local database, for house names containing the text through a SQL LIKE
        // pattern, and returns at most 100 rows. Percent or underscore characters in houseName act
        // as wildcards. It always emits exactly one list, possibly empty, and runs on the IO
        // scheduler.
        return Observable.create((ObservableEmitter<List<GridHouse>> emitter) -> {
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
            List<GridHouse> gridHouses = daoSession.getGridHouseDao().queryBuilder().where(GridHouseDao.Properties.HouseName.like("%" + houseName + "%")).limit(100).list();
            emitter.onNext(gridHouses);
            emitter.onComplete();
        }).subscribeOn(Schedulers.io());
    }
}
