/*
 * Builds the work-bench home screen as one RecyclerView. Its sections come from the view model's
 * module layout, and the screen adds banners, service days, notices, favourite modules and a
 * reused footer. Each source is tied to a WorkBenchAdapter update by an observer set up in
 * initViews. The adapter holds the fragment's own list, so observers change that list in place and
 * then notify. Reloads come from pull-to-refresh and from code-3 RxBus events, both through
 * setRefreshData, and in part from onResume. viewModel and workBenchAdapter are only assigned in
 * initViews, so every refresh path relies on it having run.
 */
package com.norronex.activity.homePage;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.extension.AsyncLooper;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.commonview.DelayLoadingDialog;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.service.LogIntentService;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.IRouter;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;
import com.zenglb.androidndk.WaterCameraNDKinterface;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class WorkBenchFragment extends BaseFragment {

    /**
     * Message text of a code-3 RxBus event that makes this fragment run setRefreshData.
     */
    public final static String FORCE_UPDATE_MAIN_UI_MSG = "forceUpdateMainUIMsg";

    /**
     * Message text of a code-3 RxBus event that makes the adapter reload all BS jobs.
     */
    public final static String FORCE_UPDATE_BS_UI_MSG = "forceUpdateBSUIMsg";

    /**
     * Minimum gap in milliseconds between two pull-to-refresh reloads, checked in the refresh
     * listener.
     */
    private static final long refreshInterval = 5000;

    WorkBenchViewModel viewModel;

    private WorkBenchAdapter workBenchAdapter;

    /**
     * The same instance is handed to WorkBenchAdapter, so its contents are replaced in place and
     * the adapter is notified, rather than a new list being passed.
     */
    private List<MultiItemEntity> list = new ArrayList<>();
    /**
     * Time of the last setRefreshData in milliseconds. It starts at 0, so the first pull always
     * reloads.
     */
    private long refreshStamp = 0;
    private DelayLoadingDialog delayLoading;
    @BindView(R.id.recycler_modules)
    RecyclerView recyclerModules;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;

    private Unbinder unbinder;
    private View footerView;

    public static WorkBenchFragment newInstance() {
        return new WorkBenchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_work_bench, container, false);
        // Binding has to come before initViews, which uses recyclerModules and swipeRefreshLayout.
        unbinder = ButterKnife.bind(this, view);
        initViews();
        // Loads NoticesRepository's cache; the view model's push notices LiveData comes from that
        // same repository.
        NoticesRepository.loadCache();
        getMyJobStatus();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife view bindings made in onCreateView.
        if (unbinder != null) unbinder.unbind();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The adapter is null only when initViews returned early because no activity was attached.
        if (workBenchAdapter != null) workBenchAdapter.refreshDataBoard();
        ModuleRepository.INSTANCE.loadBadge();
        ModuleRepository.INSTANCE.updateNewModuleItemLiveData();
    }

    private View getFooterView() {
        // Inflated once and reused across module-config updates; returns null while no activity is
        // attached.
        if (getActivity() != null && footerView == null) {
            footerView = getLayoutInflater().inflate(R.layout.layout_work_order, null, false);
        }
        return footerView;
    }

    /**
     * Reloads the whole screen: favourites (forced), banners, data board, new-module marks and job
     * status, and posts a code-2 force_update event. That event does not loop back into onAttach's
     * handler, which reacts only to code 3.
     */
    private void setRefreshData() {
        ModuleRepository.INSTANCE.loadFavoriteModules(true);
        viewModel.loadBannerConfig();
        viewModel.loadDataBoardInfo();
        RxBus.getInstance().post(new EventMsg(2, "force_update"));
        // Stamped here so that both pull-to-refresh and RxBus refreshes reset the 5000 ms
        // throttle.
        refreshStamp = System.currentTimeMillis();
        ModuleRepository.INSTANCE.updateNewModuleItemLiveData();
        getMyJobStatus();
    }

    private void initViews() {

        FragmentActivity context = getActivity();
        if (context == null) return;
        // Scoped to this fragment, so the same view model outlives a recreated view.
        viewModel = new ViewModelProvider(this).get(WorkBenchViewModel.class);
        list.clear();
        workBenchAdapter = new WorkBenchAdapter(context, list);
        recyclerModules.setLayoutManager(new LinearLayoutManager(context));
        recyclerModules.setAdapter(workBenchAdapter);
        // With no item animator, notifyItemChanged redraws a row without the default change
        // animation.
        recyclerModules.setItemAnimator(null);

        // Opens the tapped banner through the /common/banner route and then logs the tap. Any
        // exception in the handler is caught and printed, and the tap does nothing further.
        workBenchAdapter.setBannerClickListener(position -> {
            try {
                List<BannerResult> bannerResults = viewModel.getBannerResults().getValue();
                // Taps before banners have loaded are ignored; a position beyond the list throws
                // and is caught below.
                if (bannerResults == null || bannerResults.isEmpty()) return;
                BannerResult banner = bannerResults.get(position);
                String key = "<AES_KEY>";
                // The bearer token string is what gets encrypted into assetKey.
                String value = "Bearer " + SharedPreferenceDao.getInstance(AppInstance.getInstance()).getSafe("token");
                String actionId = banner.getActionId();
                if (TextUtils.isEmpty(actionId)) {
                    return;
                }
                // Uses & when actionId already has a query and ? otherwise. For example, page?a=1
                // becomes page?a=1&assetKey=X, and page becomes page?assetKey=X.
                if(actionId.contains("?")){
                    actionId = actionId + "&assetKey=" + Uri.encode(WaterCameraNDKinterface.getAESEncryptWithKey(value, key));
                } else {
                    actionId = actionId + "?assetKey=" + Uri.encode(WaterCameraNDKinterface.getAESEncryptWithKey(value, key));
                }
                // Every query parameter of the resulting router string is copied as a string
                // extra, and then id and titleVisible are added.
                String routerString = PushExtras.getRouterString(banner.getActionType(), actionId);
                IRouter iRouter = Router.getInstance().build("/common/banner");
                Uri uri = Uri.parse(routerString);
                Set<String> keys = uri.getQueryParameterNames();
                for (String queryKey : keys) {
                    iRouter.withString(queryKey, uri.getQueryParameter(queryKey));
                }
                iRouter.withInt("id", banner.getId());
                iRouter.withBoolean("titleVisible", true);
                iRouter.start();
                // Reached only after the route was started; an empty actionId returns earlier
                // without logging.
                eventLog("banner", "" + banner.getId(), banner.getActionType(), banner.getActionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.common_green);
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // A pull within 5000 ms of the last reload only shows the spinner. Example: last
            // reload at 10000 and a pull at 13000 gives 3000, so no reload happens.
            if (System.currentTimeMillis() - refreshStamp > refreshInterval) {
                setRefreshData();
            }
            // The spinner is driven through the refreshing LiveData and cleared after 1000 ms,
            // whether or not the reloads have finished.
            viewModel.getRefreshing().setValue(true);
            AsyncLooper.getHandler().postDelayed(() -> {
                if (viewModel != null) viewModel.getRefreshing().setValue(false);
            }, 1000);
        });
        // The lambda parameter shadows the list field; here it is the skin list from
        // SkinRepository.
        SkinRepository.INSTANCE.getModule().observe(getViewLifecycleOwner(), list -> {
            workBenchAdapter.updateModuleSkinList(list);
        });
        viewModel.getRefreshing().observe(getViewLifecycleOwner(), aBoolean -> {
            swipeRefreshLayout.setRefreshing(aBoolean);
        });
        viewModel.getFavoriteModules().observe(getViewLifecycleOwner(), favoriteModuleItems -> {


            // Only the first entry of type 4 is filled. Adding the header count turns the list
            // index into the adapter position: index 3 with one header notifies position 4.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getItemType() != 4) continue;
                MutableModuleEntity entity = (MutableModuleEntity) list.get(i);
                entity.setModuleItems(favoriteModuleItems);
                workBenchAdapter.notifyItemChanged(workBenchAdapter.getHeaderLayoutCount() + i);
                break;
            }
        });

        viewModel.getModuleConfig().observe(getViewLifecycleOwner(), multiItemEntities -> {
            if (multiItemEntities != null) {
                // A null config keeps the current sections but still re-attaches the footer.
                list.clear();
                list.addAll(multiItemEntities);
                workBenchAdapter.notifyDataSetChanged();
            }
            // A View can have only one parent, so the reused footer is detached before being added
            // again.
            if (getFooterView().getParent() != null) {
                ((ViewGroup) getFooterView().getParent()).removeView(getFooterView());
            }
            workBenchAdapter.addFooterView(getFooterView());
            // Favourites are loaded, not forced, after the sections exist, so the favourites
            // observer finds the type-4 entry to fill.
            ModuleRepository.INSTANCE.loadFavoriteModules(false);
        });

        // The adapter gets only the image URLs; the click handler reads the full BannerResult by
        // position from this same LiveData.
        viewModel.getBannerResults().observe(getViewLifecycleOwner(), bannerResults -> {
            if (bannerResults == null) return;
            List<String> images = new ArrayList<>(bannerResults.size());
            for (BannerResult it : bannerResults) {
                images.add(it.getImage());
            }
            workBenchAdapter.updateImageUrl(images);
        });
        viewModel.getLoading().observe(getViewLifecycleOwner(), show -> {
            DelayLoadingDialog loadingDialog = getDelayLoading();
            // Nothing happens when there is no activity to host the dialog, or when the value is
            // null.
            if(loadingDialog == null || show == null) return;
            if(show){
                loadingDialog.show();
            } else {
                loadingDialog.dismiss();
            }
        });
        viewModel.getServiceTime().observe(getViewLifecycleOwner(), days -> {
            workBenchAdapter.updateServiceTime(days);
        });
        viewModel.getPushNotices().observe(getViewLifecycleOwner(), pushNotices -> {
            workBenchAdapter.updatePushNotices(pushNotices);
        });

        viewModel.getNewItemModule().observe(getViewLifecycleOwner(), strings -> {
            workBenchAdapter.updateNewItemRedHot(strings);
        });
    }

    /**
     * Fetches the job count, stores it under KEY_MY_JOBS_NUM and passes it to the adapter. A count
     * of 0 also empties the local favourite-module and module tables. Failures are ignored.
     */
    @Deprecated
    private void getMyJobStatus() {
        HttpCall.getGalaxyApiService()
                .getMyJobStatus()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<Integer>>() {

                    @Override
                    protected void onFail(Throwable e) {
                    }

                    @Override
                    protected void onSuccess(HttpResultNew<Integer> tJobHttpResult) {
                        SharedPreferenceDao
                                .getInstance()
                                .put("KEY_MY_JOBS_NUM", tJobHttpResult.getData().intValue());
                        workBenchAdapter.refreshNoJobsStatus(tJobHttpResult.getData());
                        if(tJobHttpResult.getData() == 0){
                            //清除所有桌面模块的本地数据
                            AppInstance.getInstance().getDaoSession().getFavoriteModuleItemDao()
                                    .deleteAll();
                            AppInstance.getInstance().getDaoSession().getModuleItemDao().deleteAll();
                        }
                    }

                });
    }

    /**
     * Created lazily once per fragment; null while no activity is attached.
     */
    private DelayLoadingDialog getDelayLoading() {
        if (getActivity() != null && delayLoading == null) {
            delayLoading = new DelayLoadingDialog(getActivity());
        }
        return delayLoading;
    }

    /**
     * Records a navigation by starting LogIntentService with the source and target as extras. It
     * is skipped when there is no activity or the activity is finishing.
     */
    public void eventLog(String fromType, String fromId, String openType, String openResource) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            Intent serviceIntent = new Intent(getActivity(), LogIntentService.class);
            serviceIntent.putExtra("FROM_TYPE", fromType);
            serviceIntent.putExtra("FROM_ID", fromId);
            serviceIntent.putExtra("TO_TYPE", openType);
            serviceIntent.putExtra("TO_ID", openResource);
            getActivity().startService(serviceIntent);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Subscribed on attach, handled on the main thread and disposed through bindToLifecycle.
        RxBus.getInstance()
                .toObservable()
                .map(new Function<Object, EventMsg>() {
                    @Override
                    public EventMsg apply(Object o) throws Exception {
                        // Each bus item is cast to EventMsg before the code check.
                        return (EventMsg) o;
                    }
                })
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(eventMsg -> {
                    if (eventMsg == null) return;
                    if (eventMsg.getCode() == 3) { //通知 workBenchFragment 拉取最新的流程信息
                        if (FORCE_UPDATE_MAIN_UI_MSG.equals(eventMsg.getMsg())) {
                            setRefreshData();
                        } else if (FORCE_UPDATE_BS_UI_MSG.equals(eventMsg.getMsg())) {
                            workBenchAdapter.refreshAllBsJobs();
                        }
                    }
                });
    }

}
