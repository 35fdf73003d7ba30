/*
 * Downloads house and customer data for offline search and reports progress to the search screen
 * through broadcasts that carry a numeric code. onHandleIntent checks when the current account
 * last synced. If that is older than a threshold, it broadcasts 1 and takes one of two paths.
 * Residents get houses and customers fetched per project and grid code, each merged into the
 * database. Everyone else gets all houses, then all customers, plus the address-type settings. A
 * recent sync broadcasts 3 and downloads nothing. Completion broadcasts 0, failures broadcast 2,
 * and the per-account sync time that gates the next run is stored only on the success paths noted
 * below.
 */
package com.norronex.service;

import android.content.Intent;
import android.text.TextUtils;

import com.norronex.AppInstance;
import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
import com.norronex.activity.common.resident.model.source.HousesRepository;
import com.norronex.activity.search.AccurateSearchBaseActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CustomResult;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.CustomerDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.result.AddressTypeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

public class SyncHouseCustomService extends BaseIntentService {
    public static final String TAG = "SyncHouseCustomService";
    /**
     * Intent extra that selects the resident path; when it is absent the value is false and the
     * full download runs.
     */
    public static final String IS_RESIDENT = "IS_RESIDENT";
    /**
     * Username read at the start of each intent; it prefixes the stored sync-time key, so each
     * account has its own freshness window.
     */
    String account;
    /**
     * Both flags start false and only the resident path's merged downloads set them;
     * checkSetResidentAndHouseSyned records the time and broadcasts 0 only once both are true.
     * Nothing here resets them to false.
     */
    private boolean isCustomerSyned;
    private boolean isHouseSyned;

    public SyncHouseCustomService() {
        super(TAG);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        boolean isResident = intent.getBooleanExtra(IS_RESIDENT, false);
        account = SharedPreferenceDao.getInstance(this).getSafe("username");
        long updateTime = System.currentTimeMillis();
        // Defaults to 0 when no sync has been recorded, which makes the elapsed time huge and
        // forces a download.
        long saveTime = SPDao.getInstance().getData(account + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class);
        // Elapsed seconds are compared with 2 in test builds and 3600 otherwise. Example: a sync
        // saved 30 minutes ago gives 1800, which is not above 3600, so nothing is fetched and 3 is
        // broadcast; 90 minutes gives 5400 and a new sync starts.
        if ((updateTime - saveTime) / 1000L > (AppInstance.getInstance().isTest() ? 2 : 1 * 60 * 60)) {
            // 1 tells the receiver that a sync has begun, before any request is made.
            sendBroadCast(1);
            if (isResident) {
                getOfflineByPrivilege();
            } else {
                getHouseResult();
                // Started alongside the house download; its outcome sends no status broadcast.
                getHouseType(account);
            }

        } else {
            sendBroadCast(3);
        }
    }

    /**
     * Stores the address type under a username-prefixed key, and stores the whole-area list and
     * the area-to-building map in shared preferences; a failure only gets the base observer's
     * handling.
     */
    private void getHouseType(String username) {
        HttpCall.getApiService().getAddressType(null)
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<AddressTypeResult>(this) {
                    @Override
                    public void onSuccess(AddressTypeResult addressTypeResult) {
                        SPDao.getInstance().saveData(username + "KEY_HOUSE_TYPE", addressTypeResult.getAddress_type());
                        SharedPreferenceDao.getInstance(AppInstance.getInstance()).putHouseAllArea(addressTypeResult.getAll_area());
                        SharedPreferenceDao.getInstance(AppInstance.getInstance()).putHouseAreaMapBuildings(addressTypeResult.getArea());
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                    }
                });
    }

    /**
     * Each status goes out on the search screen's filter action in the "code" extra: 1 started, 0
     * finished, 2 failed, 3 skipped because the data is recent.
     */
    private void sendBroadCast(int status) {
        Intent intent = new Intent();
        intent.setAction(AccurateSearchBaseActivity.SearchfliterTAG);
        intent.putExtra("code", status);
        sendBroadcast(intent);
    }

    /**
     * First step of the non-resident path: the house table is cleared even when the response is
     * empty, and the customer download starts only after the houses have been written.
     */
    private void getHouseResult() {
        HttpCall.getApiService().getHouses()
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<List<HouseResult>>(SyncHouseCustomService.this) {
                    @Override
                    public void onSuccess(List<HouseResult> houseResult) {
                        HouseResultDao houseResultDao = AppInstance.getInstance().getDaoSession().getHouseResultDao();
                        houseResultDao.deleteAll();
                        if (houseResult != null && houseResult.size() > 0) {
                            houseResultDao.insertOrReplaceInTx(houseResult);
                        }
                        getCustomResult();
                    }

                    // A house failure ends the chain: customers are not requested and the stored
                    // sync time is left unchanged.
                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                        sendBroadCast(2);
                    }
                });
    }

    private void getCustomResult() {
        HttpCall.getApiService().getCustomers()
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<List<CustomResult>>(SyncHouseCustomService.this) {
                    @Override
                    public void onSuccess(List<CustomResult> customResult) {
                        CustomResultDao customResultDao = AppInstance.getInstance().getDaoSession().getCustomResultDao();
                        customResultDao.deleteAll();
                        if (customResult != null && customResult.size() > 0) {
                            // The sync time is recorded only when at least one customer came back,
                            // so an empty customer list lets the next intent sync again whatever
                            // the threshold.
                            SPDao.getInstance().saveData(account + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", System.currentTimeMillis());
                            customResultDao.insertOrReplaceInTx(customResult);
                        }
                        // Test builds add one fixed customer row after the real data, even when
                        // the response was empty.
                        if (AppInstance.getInstance().isTest()) {
                            customResultDao.insertOrReplace(new CustomResult("10086123", "h1234567896",
                                    "宇宙最帅", "123456789012345", "租户", "vipA", 666,
                                    "asdf", "", "",
                                    "", "", 1));
                        }
                        sendBroadCast(0);
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                        sendBroadCast(2);
                    }
                });
    }

    private void getOfflineByPrivilege() {
        HousesRepository repository = HousesRepository.getInstance();
        // Cached privileges are used when present. Otherwise they are fetched, and if both code
        // lists come back empty nothing is downloaded and 0 is broadcast.
        if (repository.hasPrivileges()) {
            List<String> projectCodes = repository.getProjectsPrivileges();
            List<String> gridCodes = repository.getGridsPrivileges();
            // Both downloads are started here; each sets its own flag when it completes, and the
            // later one finishes the sync.
            getHouseResult(projectCodes, gridCodes);
            getCustomer(projectCodes, gridCodes);
        } else {
            HttpCall.getApiService().getProjectsPrivilege()
                    .compose(RxObservableUtils.applyScheduler_io2io())
                    .subscribe(new BaseObserver<ProjectsPrivilegeResult>(this) {
                        @Override
                        public void onSuccess(ProjectsPrivilegeResult result) {
                            List<String> projectCodes = result.getProjectCodes();
                            List<String> gridCodes = result.getGridCodes();
                            if ((projectCodes != null && !projectCodes.isEmpty()) || (gridCodes != null && !gridCodes.isEmpty())) {
                                getHouseResult(projectCodes, gridCodes);
                                getCustomer(projectCodes, gridCodes);
                            } else {
                                sendBroadCast(0);
                            }
                        }

                        @Override
                        public void onFailure(int code, String error) {
                            super.onFailure(code, error);
                            sendBroadCast(2);
                        }
                    });
        }
    }

    /**
     * Builds one request per project code and one per grid code, passing null for the other
     * filter, and merges them so that all houses end up in one list. A code list is skipped
     * entirely when its first entry is null or empty, whatever its later entries hold. Example:
     * projects [P1, P2] with grids [""] produce two requests.
     */
    private void getHouseResult(List<String> projectCodes, List<String> gridCodes) {
        HouseResultDao houseResultDao = AppInstance.getInstance().getDaoSession().getHouseResultDao();
        List<Observable<HttpResponse<List<HouseResult>>>> houseResultList = new ArrayList<>();
        if (projectCodes != null && !projectCodes.isEmpty() && !TextUtils.isEmpty(projectCodes.get(0))) {
            for (String projectId : projectCodes) {
                houseResultList.add(HttpCall.getApiService().getHouses(projectId, null));
            }
        }
        if (gridCodes != null && !gridCodes.isEmpty() && !TextUtils.isEmpty(gridCodes.get(0))) {
            for (String gridCode : gridCodes) {
                houseResultList.add(HttpCall.getApiService().getHouses(null, gridCode));
            }
        }
        // onSuccess runs for each merged response and only collects houses. If no requests were
        // built, merge completes at once, so the table is cleared and the flag is set with no
        // houses.
        Observable.merge(houseResultList)
                .subscribe(new BaseObserver<List<HouseResult>>(SyncHouseCustomService.this) {
                    List<HouseResult> tempHouses = new ArrayList<>();

                    @Override
                    public void onSuccess(List<HouseResult> houses) {
                        tempHouses.addAll(houses);
                    }

                    @Override
                    public void onComplete() {
                        // Clearing the table in onComplete rather than beforehand keeps the old
                        // houses if any request fails, because an error ends the merge without
                        // calling onComplete.
                        houseResultDao.deleteAll();
                        if (tempHouses != null) {
                            houseResultDao.insertOrReplaceInTx(tempHouses);
                            isHouseSyned = true;
                        }
                        checkSetResidentAndHouseSyned();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                        sendBroadCast(2);
                    }
                });
    }

    /**
     * Works like getHouseResult for customers and applies the same first-entry rule to each code
     * list. On completion it clears both the CustomResult and Customer tables, but refills only
     * CustomResult with the merged customers.
     */
    private void getCustomer(List<String> projectCodes, List<String> gridCodes) {
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        CustomResultDao customResultDao = daoSession.getCustomResultDao();
        CustomerDao customerDao = daoSession.getCustomerDao();
        List<Observable<HttpResponse<List<CustomResult>>>> customerResultList = new ArrayList<>();
        if (projectCodes != null && !projectCodes.isEmpty() && !TextUtils.isEmpty(projectCodes.get(0))) {
            for (String projectId : projectCodes) {
                customerResultList.add(HttpCall.getApiService().getCustomers(projectId, null));
            }
        }
        if (gridCodes != null && !gridCodes.isEmpty() && !TextUtils.isEmpty(gridCodes.get(0))) {
            for (String gridCode : gridCodes) {
                customerResultList.add(HttpCall.getApiService().getCustomers(null, gridCode));
            }
        }
        Observable.merge(customerResultList)
                .subscribe(new BaseObserver<List<CustomResult>>(SyncHouseCustomService.this) {
                    List<CustomResult> tempCustomers = new ArrayList<>();

                    @Override
                    public void onSuccess(List<CustomResult> customers) {
                        LogUtil.d("回调onSuccess sync 多次 :" + customers.size());
                        tempCustomers.addAll(customers);
                    }

                    @Override
                    public void onComplete() {
                        LogUtil.d("回调onComplete sync 1次");
                        customResultDao.deleteAll();
                        customerDao.deleteAll();
                        if (tempCustomers != null) {
                            customResultDao.insertOrReplaceInTx(tempCustomers);
                            isCustomerSyned = true;
                        }
                        checkSetResidentAndHouseSyned();
                    }

                    @Override
                    public void onFailure(int code, String error) {
                        super.onFailure(code, error);
                        sendBroadCast(2);
                    }
                });
    }

    /**
     * Called by both resident downloads; whichever completes second finds both flags set, stores
     * the per-account sync time and broadcasts 0. A failure in either download broadcasts 2 and
     * leaves its flag false, so the time is not saved.
     */
    private void checkSetResidentAndHouseSyned() {
        if (isCustomerSyned && isHouseSyned) {
            SPDao.getInstance().saveData(account + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5",
                    System.currentTimeMillis());
            sendBroadCast(0);
        }
    }
}
