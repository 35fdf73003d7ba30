/*
 * Loads the data the module page needs: banners, a single banner's history, and the staff data
 * board. Banners are cached through SharedPreferenceDao. The usual order is loadLocalBanner for an
 * immediate answer, then checkBannerExpiration, which calls loadBanner only when the server's
 * last-change time is newer than the stored one or a cached banner has ended. Banner requests
 * ignore failures and never call back. The history and data-board requests report a success flag
 * instead.
 */
package com.norronex.activity.mainPage.moduleItem;

import com.norronex.activity.homePage.DataBoardInfo;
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

public class ModuleItemModel {

    interface BadgeCallback {
        void onBadgeLoaded(BadgesResponse badgesResponse);
    }

    /**
     * 从本地加载banner
     */
    void loadLocalBanner(BannerCallback callback) {
        // Answers synchronously from the cache on the caller's thread; the list may be null or
        // empty if nothing was stored yet.
        callback.onBannerLoaded(SharedPreferenceDao.getInstance().getBanner());
    }

    /**
     * banne更新和是否过期检查
     */
    void checkBannerExpiration(final BannerCallback callback) {
        HttpCall.getGalaxyApiService().getBannerLastTime()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<BannerLatestTime>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<BannerLatestTime> bannerLatestTime) {
                        // The stored timestamp defaults to 0 when absent, so on a first run any
                        // positive server time counts as newer.
                        long mCurrentTime = SharedPreferenceDao.getInstance().get("KEY_BANNERS_LATEST_TIMESTAMP", 0L);
                        // The new time is saved before the comparison result is acted on. Example:
                        // stored 100, server 150 gives 150 > 100 and a reload; the next call
                        // compares 150 with 150 and falls through to the end-time check, even if
                        // that reload failed.
                        SharedPreferenceDao.getInstance().put("KEY_BANNERS_LATEST_TIMESTAMP", bannerLatestTime.getData().getLastTime());
                        if (bannerLatestTime.getData().getLastTime() > mCurrentTime) {
                            loadBanner(callback);
                        } else {
                            List<BannerResult> mLocalBanner = SharedPreferenceDao.getInstance().getBanner();
                            if (mLocalBanner == null || mLocalBanner.isEmpty()) {
                                // With an unchanged timestamp and an empty cache, nothing is
                                // fetched and the callback is never called.
                                return;
                            }
                            // now is in seconds, so banner end times are compared as seconds.
                            // Example: an end time of 1000 with now at 1200 triggers one reload,
                            // and break stops further checks.
                            long now = System.currentTimeMillis() / 1000;
                            for (BannerResult banner : mLocalBanner) {
                                if (banner.getEndTime() < now) {
                                    loadBanner(callback);
                                    break;
                                }
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * 加载banner
     */
    void loadBanner(final BannerCallback callback) {
        HttpCall.getGalaxyApiService().getBannerList()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<BannerResult>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<BannerResult>> bannerResults) {
                        // The cache is written before the callback, so a later loadLocalBanner
                        // returns this list.
                        SharedPreferenceDao.getInstance().putBanner(bannerResults.getData());
                        callback.onBannerLoaded(bannerResults.getData());
                    }

                    @Override
                    protected void onFail(Throwable e) {
                    }
                });
    }

    interface BannerCallback {
        void onBannerLoaded(List<BannerResult> bannerResults);
    }

    /**
     * 加载历史banner消息
     */
    void loadHistoryBanner(int bannerId, final HistoryBannerCallback callback) {
        HttpCall.getApiService().getHistoryBanner(bannerId).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<HistoryBannerResult>() {
                    @Override
                    public void onSuccess(HistoryBannerResult historyBannerResult) {
                        // Success passes true with the result; failure, after the base observer's
                        // own handling, passes false and null, so callers must check the flag
                        // before using the result.
                        callback.onHistoryBannerLoaded(true, historyBannerResult);
                    }

                    @Override
                    public void onFailure(int type, String message) {
                        super.onFailure(type, message);
                        callback.onHistoryBannerLoaded(false, null);
                    }
                });
    }

    interface HistoryBannerCallback {
        void onHistoryBannerLoaded(boolean success, HistoryBannerResult result);
    }

    /**
     * 加载数据看板信息
     */
    void loadDataBoardInfo(final DataBoardInfoCallback callback) {
        // The current staff's id appears both in the request path and as a separate argument.
        int id = SharedPreferenceDao.getInstance().getStaffMe().getId();
        String hostName = HttpApiConfig.getRmHost() + "galaxy/api/v1.0/index/staffnotices/" + id;
        HttpCall.getApiService().obtainDataBoardInfo(hostName, String.valueOf(id)).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<DataBoardInfo>() {
                    @Override
                    public void onSuccess(DataBoardInfo dataBoardInfo) {
                        callback.onDataBoardLoaded(true, dataBoardInfo);
                    }

                    @Override
                    public void onFailure(int type, String message) {
                        super.onFailure(type, message);
                        callback.onDataBoardLoaded(false, null);
                    }

                    @Override
                    protected boolean interceptOnNext(HttpResponse<DataBoardInfo> httpResult) {
                        if (httpResult.getCode() == 200) {
                            onSuccess(httpResult.getResult());
                        } else {
                            onFailure(httpResult.getCode(), httpResult.getError());
                        }
                        return true;
                    }
                });
    }

    interface DataBoardInfoCallback {
        void onDataBoardLoaded(boolean success, DataBoardInfo dataBoardInfo);
    }
}
