/*
 * Holds the LiveData the work-bench fragment observes, each created on first access; some are
 * shared instances from ModuleRepository or NoticesRepository. getModuleConfig builds the fixed
 * section layout. getBannerResults and getServiceTime add moduleConfig as a source, so
 * getModuleConfig must be called first, as the fragment does. A module-config emission reloads
 * banners and, for each type-5 section, the staff service days. A history-banner result clears the
 * loading flag. Network work goes through a lazily created WorkBenchModel.
 */
package com.norronex.activity.homePage;

import android.text.TextUtils;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norronex.activity.BaseViewModel;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.FavoriteModuleItem;
import com.norronex.entity.PushNotice;
import com.norronex.livedata.StrictLiveData;
import com.norronex.livedata.StrictMediatorLiveData;
import com.norronex.retrofit.result.HistoryBannerResult;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.util.TimeUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class WorkBenchViewModel extends BaseViewModel {

    /**
     * Ordered screen sections by item type, set by loadModuleConfig.
     */
    private StrictLiveData<List<MultiItemEntity>> moduleConfig;

    private MediatorLiveData<List<BannerResult>> bannerResults;

    private MutableLiveData<List<String>> newItemModule;

    private StrictMediatorLiveData<Integer> serviceTime;

    private MutableLiveData<List<PushNotice>> pushNotices;

    private MutableLiveData<List<FavoriteModuleItem>> favoriteModules;

    private WorkBenchModel model;

    /**
     * First the success flag, then the fetched history banner or null, then the tapped banner, or
     * null for the id-only variant.
     */
    private MutableLiveData<Triple<Boolean, HistoryBannerResult, BannerResult>> historyBanner;

    private StrictMediatorLiveData<Boolean> loading;

    /**
     * Returns ModuleRepository's shared LiveData rather than a new one.
     */
    MutableLiveData<List<String>> getNewItemModule() {
        if (newItemModule == null) {
            newItemModule = ModuleRepository.INSTANCE.getNewModuleItemLiveData();
        }
        return newItemModule;
    }

    StrictLiveData<List<MultiItemEntity>> getModuleConfig() {
        if (moduleConfig == null) {
            moduleConfig = new StrictLiveData<>();
            loadModuleConfig();
        }
        return moduleConfig;
    }

    MediatorLiveData<List<BannerResult>> getBannerResults() {
        if (bannerResults == null) {
            bannerResults = new MediatorLiveData<>();
            // Each module-config emission reloads banners. This needs moduleConfig to have been
            // created by getModuleConfig already.
            bannerResults.addSource(moduleConfig, multiItemEntities -> loadBannerConfig());
        }
        return bannerResults;
    }

    MutableLiveData<List<FavoriteModuleItem>> getFavoriteModules() {
        if (favoriteModules == null) {
            favoriteModules = ModuleRepository.INSTANCE.getFavoriteLiveData();
        }
        return favoriteModules;
    }

    public MutableLiveData<Triple<Boolean, HistoryBannerResult, BannerResult>> getHistoryBanner() {
        if (historyBanner == null) {
            historyBanner = new MutableLiveData<>();
        }
        return historyBanner;
    }

    StrictMediatorLiveData<Boolean> getLoading() {
        if (loading == null) {
            loading = new StrictMediatorLiveData<>();
            // Any history-banner emission turns loading off, pairing with the true set in
            // loadHistoryBanner.
            loading.addSource(getHistoryBanner(), it -> loading.setValue(false));
        }
        return loading;
    }

    MutableLiveData<List<PushNotice>> getPushNotices() {
        if (pushNotices == null) {
            pushNotices = NoticesRepository.getNotices();
        }
        return pushNotices;
    }

    StrictMediatorLiveData<Integer> getServiceTime() {
        if (serviceTime == null) {
            serviceTime = new StrictMediatorLiveData<>();
            // Requests the data board once per type-5 section in the emitted layout; the default
            // layout has one.
            serviceTime.addSource(moduleConfig, multiItemEntities -> {
                if (multiItemEntities == null) return;
                for (MultiItemEntity multiItemEntity : multiItemEntities) {
                    if (multiItemEntity.getItemType() == 5) {
                        loadDataBoardInfo();
                    }
                }
            });
        }
        return serviceTime;
    }

    void loadDataBoardInfo() {
        // A cached entry date that parses publishes the days without a network call.
        if (loadedEntryDate()) return;
        getModel().loadDataBoardInfo((success, info) -> {
            if (success) {
                String entryTime = info.getStaff().getEntryDate();
                // Stays 0 when the entry date is empty or fails to parse, and 0 is still
                // published. A failed request publishes nothing.
                int days = 0;
                try {
                    if (!TextUtils.isEmpty(entryTime)) {
                        long entryTimestamp = TimeUtil
                                .dateToLongWithFormat(entryTime, "yyyy-MM-dd");
                        days = TimeUtil.countDays(entryTimestamp);
                        // Cached only after a successful parse, so the next call is answered by
                        // loadedEntryDate.
                        SharedPreferenceDao.getInstance().putUserEntryDate(entryTime);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                serviceTime.upgradeValue(days);
            }
        });
    }

    /**
     * Returns true and publishes the day count if the stored entry date parses as yyyy-MM-dd, and
     * false on a ParseException.
     */
    private boolean loadedEntryDate() {
        String entryDate = SharedPreferenceDao.getInstance().getUserEntryDate();
        try {
            long entryTimestamp = TimeUtil.dateToLongWithFormat(entryDate, "yyyy-MM-dd");
            int days = TimeUtil.countDays(entryTimestamp);
            serviceTime.upgradeValue(days);
            return true;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Publishes cached banners first, if there are any, then asks the model whether to refetch. An
     * empty cache leaves the previous value in place.
     */
    void loadBannerConfig() {
        getModel().loadLocalBanner(banners -> {
            if (banners != null && !banners.isEmpty()) {
                bannerResults.setValue(banners);
            }
            checkBannerExpiration();
        });
    }

    private void checkBannerExpiration() {
        // Only a non-empty refetched list replaces the banners.
        getModel().checkBannerExpiration(banners -> {
            if (banners != null && !banners.isEmpty()) {
                bannerResults.setValue(banners);
            }
        });
    }

    private void loadModuleConfig() {
        // Sections appear on screen in this order. Each lambda is a MultiItemEntity whose only
        // content is its item type.
        List<MultiItemEntity> items = new ArrayList<>();
        items.add(() -> 1);
        items.add(() -> 2);
        items.add(() -> 5);
        items.add(new MutableModuleEntity());
        items.add(() -> 3);
        moduleConfig.setValue(items);
    }

    private WorkBenchModel getModel() {
        if (model == null) {
            model = new WorkBenchModel();
        }
        return model;
    }

    /**
     * Keeps the tapped banner in the third slot of the result.
     */
    void loadHistoryBanner(BannerResult bannerResult) {
        getLoading().setValue(true);
        getModel().loadHistoryBanner(bannerResult.getId(), ((success, result) -> {
            historyBanner.setValue(new Triple<>(success, result, bannerResult));
        }));
    }

    /**
     * Id-only variant; the third slot of the result is null.
     */
    public void loadHistoryBanner(int bannerId){
        getLoading().setValue(true);
        getModel().loadHistoryBanner(bannerId, (success, historyBannerResult) -> {
            historyBanner.setValue(new Triple<>(success, historyBannerResult, null));
        });
    }

    /**
     * Removes only the first entry of moduleType and republishes the same list. It does nothing
     * for a missing or empty config or an absent type.
     */
    private void removeModule(int moduleType) {
        if (moduleConfig == null || moduleConfig.getValue() == null || moduleConfig.getValue()
                .isEmpty()) return;
        List<MultiItemEntity> configs = moduleConfig.getValue();
        int moduleIndex = -1;
        for (int i = 0; i < configs.size(); i++) {
            if (moduleType == configs.get(i).getItemType()) {
                moduleIndex = i;
                break;
            }
        }
        if (moduleIndex != -1) {
            configs.remove(moduleIndex);
            moduleConfig.refreshValue(configs);
        }
    }


}
