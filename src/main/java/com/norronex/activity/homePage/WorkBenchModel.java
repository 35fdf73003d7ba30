/*
 * Fetches work-bench data for WorkBenchViewModel and returns results through the callback
 * interfaces at the bottom. Banners are cached in SharedPreferenceDao. loadLocalBanner reads that
 * cache. checkBannerExpiration compares the server's latest change time and the cached end times
 * to decide whether loadBanner should refetch, and loadBanner rewrites the cache before calling
 * back. History banners and the staff data board report a success flag with their result.
 */
package com.norronex.activity.homePage;

import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.BadgesResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.HttpResponse;
import com.norronex.retrofit.result.HistoryBannerResult;
import com.norronex.retrofit.result.banner.BannerLatestTime;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;

import java.util.List;

public class WorkBenchModel {

    /**
     * Synchronous: calls back at once with whatever the cache holds, which may be null or empty.
     */
    void loadLocalBanner(BannerCallback callback) {
        List<BannerResult> bannerResults = SharedPreferenceDao.getInstance().getBanner();
        callback.onBannerLoaded(bannerResults);
    }

    /**
     * Calls back only when it triggers loadBanner and that request succeeds. A failed time request
     * or an up-to-date cache means no callback at all.
     */
    void checkBannerExpiration(BannerCallback callback) {
        HttpCall
                .getGalaxyApiService()
                .getBannerLastTime()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<BannerLatestTime>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<BannerLatestTime> bannerLatestTimeHttpResult) {
                        // The old stamp is read before the new one overwrites it, so the
                        // comparison below uses the previous value. It defaults to 0, so any
                        // positive server time forces a reload.
                        long lastTime = SharedPreferenceDao
                                .getInstance()
                                .get("KEY_BANNERS_LATEST_TIMESTAMP", 0L);

                        SharedPreferenceDao
                                .getInstance()
                                .put("KEY_BANNERS_LATEST_TIMESTAMP",
                                        bannerLatestTimeHttpResult.getData().getLastTime());

                        // Example: stored 100 and server 120 reloads. Stored and server both 100
                        // reloads only if a cached banner's end time is before now.
                        if (bannerLatestTimeHttpResult.getData().getLastTime() <= lastTime) {
                            List<BannerResult> bannerDatas = SharedPreferenceDao.getInstance()
                                    .getBanner();
                            // With nothing cached there is nothing to expire, so there is no
                            // reload.
                            if (bannerDatas == null || bannerDatas.isEmpty()) {
                                return;
                            }
                            // In seconds, the unit the end times are compared in.
                            long currentTime = System.currentTimeMillis() / 1000;
                            // reload when any cached banner has expired
                            for (BannerResult bannerResult : bannerDatas) {
                                if (bannerResult.getEndTime() < currentTime) {
                                    loadBanner(callback);
                                    break;
                                }
                            }
                        } else {
                            loadBanner(callback);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Replaces the cached banners before calling back, so later loadLocalBanner calls see the new
     * list. A failure leaves the cache alone and skips the callback.
     */
    void loadBanner(BannerCallback callback) {
        HttpCall.getGalaxyApiService()
                .getBannerList()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<BannerResult>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<BannerResult>> listHttpResultNew) {
                        SharedPreferenceDao.getInstance().putBanner(listHttpResultNew.getData());
                        callback.onBannerLoaded(listHttpResultNew.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * Calls back true with the result, or false with null after BaseObserver's own failure
     * handling.
     */
    void loadHistoryBanner(int id, HistoryBannerCallback callback) {
        HttpCall.getApiService()
                .getHistoryBanner(id)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<HistoryBannerResult>() {
                    @Override
                    public void onSuccess(HistoryBannerResult historyBannerResult) {
                        callback.onHistoryBannerLoaded(true, historyBannerResult);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        super.onFailure(errCode, msg);
                        callback.onHistoryBannerLoaded(false, null);
                    }
                });
    }

    /**
     * The staff id comes from the stored profile and is used both at the end of the URL and as a
     * separate argument.
     */
    void loadDataBoardInfo(DataBoardInfoCallback callback) {
        int staffId = SharedPreferenceDao.getInstance().getStaffMe().getId();
        String url = HttpApiConfig.getRmHost()
                + "innerapi/sagittarius/sagittarius/api/v1.0/index/staffnotices/"
                + staffId;
        HttpCall.getApiService()
                .obtainDataBoardInfo(url, String.valueOf(staffId))
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<DataBoardInfo>() {
                    @Override
                    public void onSuccess(DataBoardInfo dataBoardInfo) {
                        callback.onDataBoardLoaded(true, dataBoardInfo);
                    }

                    @Override
                    public void onFailure(int errCode, String msg) {
                        super.onFailure(errCode, msg);
                        callback.onDataBoardLoaded(false, null);
                    }

                    // Dispatches each response by its code: 200 goes to onSuccess with the result,
                    // and any other code goes to onFailure with the code and error text.
                    @Override
                    protected boolean interceptOnNext(HttpResponse<DataBoardInfo> response) {
                        if (response.getCode() == 200) {
                            onSuccess(response.getResult());
                        } else {
                            onFailure(response.getCode(), response.getError());
                        }
                        return true;
                    }
                });
    }

    interface BadgeCallback{
        void onBadgeLoaded(BadgesResponse result);
    }

    /**
     * A false success always comes with a null info.
     */
    interface DataBoardInfoCallback {
        void onDataBoardLoaded(boolean success, DataBoardInfo info);
    }

    interface BannerCallback {
        void onBannerLoaded(List<BannerResult> banners);
    }

    interface HistoryBannerCallback {
        void onHistoryBannerLoaded(boolean success, HistoryBannerResult result);
    }
}
