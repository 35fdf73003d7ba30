/*
 * Exposes the module page's state as LiveData fields, each created on the first call to its
 * getter. Module configuration is built once from local menu rows. Each emission of that
 * configuration makes the banner mediator reload banners from cache and then from the network.
 * getBannerResults reads the moduleConfig field directly, so getModuleConfig has to be called
 * first. The loading flag is set true when a history-banner request starts and false on any
 * history-banner emission.
 */
package com.norronex.activity.mainPage.moduleItem;

import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norronex.AppInstance;
import com.norronex.activity.BaseViewModel;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.entity.FavoriteModuleItem;
import com.norronex.entity.dbMaster.MenuListChildDao;
import com.norronex.livedata.StrictLiveData;
import com.norronex.livedata.StrictMediatorLiveData;
import com.norronex.retrofit.result.HistoryBannerResult;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.result.main.MenuListChild;

import java.util.ArrayList;
import java.util.List;

import kotlin.Triple;

public class ModuleItemViewModel extends BaseViewModel {

    private MediatorLiveData<List<BannerResult>> bannerResults;
    private MutableLiveData<List<FavoriteModuleItem>> favoriteModules;
    private MutableLiveData<List<String>> newItemModule;
    private StrictLiveData<List<MultiItemEntity>> moduleConfig;
    /**
     * Holds a Triple of success flag, loaded history, and the banner that was tapped; the third
     * value is null when the load started from a bare id.
     */
    private MutableLiveData<Triple<Boolean, HistoryBannerResult, BannerResult>> historyBanner;
    private StrictMediatorLiveData<Boolean> loading;
    private ModuleItemModel model;

    MutableLiveData<List<String>> getNewItemModule() {
        if (newItemModule == null) {
            // Taken from the shared ModuleRepository, so updates made elsewhere show up here.
            newItemModule = ModuleRepository.INSTANCE.getNewModuleItemLiveData();
        }
        return newItemModule;
    }

    StrictLiveData<List<MultiItemEntity>> getModuleConfig() {
        if (moduleConfig == null) {
            moduleConfig = new StrictLiveData<>();
            // The configuration is filled synchronously during this first call.
            loadModuleConfig();
        }
        return moduleConfig;
    }

    MediatorLiveData<List<BannerResult>> getBannerResults() {
        if (bannerResults == null) {
            bannerResults = new MediatorLiveData<>();
            // Each emission of moduleConfig reloads banners; the mediator only forwards it while
            // it has an active observer.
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
            // Any history-banner value, whether success or failure, ends loading.
            loading.addSource(getHistoryBanner(), banner -> loading.setValue(false));
        }
        return loading;
    }

    void loadBannerConfig() {
        // Cached banners are shown first and then replaced if the network check fetches new ones;
        // an empty or null list never overwrites a shown value.
        getModel().loadLocalBanner(bannerResults -> {
            if (bannerResults != null && !bannerResults.isEmpty()) {
                this.bannerResults.setValue(bannerResults);
            }
            checkBannerExpiration();
        });
    }

    private void checkBannerExpiration() {
        getModel().checkBannerExpiration(bannerResults -> {
            if (bannerResults != null && !bannerResults.isEmpty()) {
                this.bannerResults.setValue(bannerResults);
            }
        });
    }

    private void loadModuleConfig() {
        List<MultiItemEntity> data = new ArrayList<>();
        // Without a DAO session, moduleConfig never gets a value, so the banner mediator is never
        // triggered.
        if (AppInstance.getInstance().getDaoSession() == null) {
            return;
        }
        MenuListChildDao menuListChildDao = AppInstance.getInstance().getDaoSession().getMenuListChildDao();
        // Only menu rows whose parent code is "workbench" are read, in query order, and each
        // recognised code adds one page section.
        List<MenuListChild> configs = menuListChildDao.queryBuilder().where(MenuListChildDao.Properties.ParentCode.eq("workbench")).list();
        for (MenuListChild item : configs) {
            String code = item.getCode();
            // "banner" maps to item type 3, "task_work_order" to 5, and "my_app" to a
            // MutableModuleEntity of type 4; any other code adds nothing.
            switch (code) {
                case "banner":
                    data.add(() -> 3);
                    break;
                case "task_work_order":
                    data.add(() -> 5);
                    break;
                case "my_app":
                    data.add(new MutableModuleEntity());
                default:
                    break;
            }
        }
        // If no row matched, the page falls back to a banner section followed by the module grid.
        if (data.isEmpty()) {
            data.add(() -> 3);
            data.add(new MutableModuleEntity());
        }
        moduleConfig.setValue(data);
    }

    private ModuleItemModel getModel() {
        if (model == null) {
            model = new ModuleItemModel();
        }
        return model;
    }

    void loadHistoryBanner(BannerResult banner) {
        // getLoading also creates historyBanner through getHistoryBanner, so the callback's
        // historyBanner field is non-null when it fires.
        getLoading().setValue(true);
        getModel().loadHistoryBanner(banner.getId(), (success, result) -> historyBanner.setValue(
                new Triple<>(success, result, banner)));
    }

    public void loadHistoryBanner(int bannerId) {
        getLoading().setValue(true);
        getModel().loadHistoryBanner(bannerId, ((success, result) -> historyBanner.setValue(
                new Triple<>(success, result, null))));
    }

    /**
     * Removes only the first entity whose item type matches, changing the current list in place
     * and re-emitting it through refreshValue.
     */
    @Deprecated
    private void removeModule(int type) {
        if (moduleConfig == null || moduleConfig.getValue() == null || moduleConfig.getValue().isEmpty()) {
            return;
        }
        List<MultiItemEntity> data = moduleConfig.getValue();
        int index = -1;
        for (int i = 0; i < data.size(); i++) {
            MultiItemEntity multiItemEntity = data.get(i);
            if (type == multiItemEntity.getItemType()) {
                index = i;
                break;
            }
        }
        if (index != -1) {
            data.remove(index);
            moduleConfig.refreshValue(data);
        }
    }
}
