/*
 * Drives the workbench home tab: it binds the header views and a module list, fills that list from
 * view-model and repository LiveData, and turns taps into navigation and analytics events. Setup
 * happens once per view in initViews, which links the four activity-scoped view models to
 * observers that rebuild moduleItemList and notify the adapter. The organization observer shows
 * the organization name, then observes the menu tree and asks the main page view model for data
 * for that organization. Pull-to-refresh, onResume and RxBus messages received after onAttach
 * start repository reloads whose results come back through those same observers.
 */
package com.norronex.activity.mainPage.moduleItem;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.zxing.integration.android.IntentIntegrator;
import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.common.camera.test.CameraXActivity;
import com.norronex.activity.common.qrcode.QrcodeActivity;
import com.norronex.activity.extension.AsyncLooper;
import com.norronex.activity.homePage.NoticesRepository;
import com.norronex.activity.homePage.SkinRepository;
import com.norronex.activity.mainPage.MainPageViewModel;
import com.norronex.activity.mainPage.OrgaDataViewModel;
import com.norronex.activity.mainPage.StaffMeViewModel;
import com.norronex.activity.moduleEdit.ModuleRepository;
import com.norronex.activity.newRegister.VerifyOrgaCodeActivity;
import com.norronex.activity.superSearch.SuperSearchActivity;
import com.norronex.commonview.DelayLoadingDialog;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.PushExtras;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.OrgaResult;
import com.norronex.retrofit.result.banner.BannerResult;
import com.norronex.retrofit.result.main.MenuList;
import com.norronex.retrofit.result.main.MenuListChild;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.service.LogIntentService;
import com.norronex.util.LogUtil;
import com.norronex.util.MyTextUtils;
import com.norronex.util.TimeUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.IRouter;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;
import com.zenglb.androidndk.WaterCameraNDKinterface;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ModuleItemFragment extends BaseFragment {

    /**
     * RxBus message texts checked in onAttach for code-3 events: this one makes the adapter
     * refresh its BS jobs.
     */
    public final static String FORCE_UPDATE_BS_UI_MSG = "forceUpdateBSUIMsg";
    /**
     * With code 3, this text makes the fragment post a code-2 "force_update" event.
     */
    public final static String FORCE_UPDATE_MAIN_UI_MSG = "forceUpdateMainUIMsg";
    ModuleItemViewModel moduleItemViewModel;
    StaffMeViewModel staffMeViewModel;
    OrgaDataViewModel orgaDataViewModel;
    MainPageViewModel mainPageViewModel;
    @BindView(R.id.user)
    TextView       user;
    @BindView(R.id.orga_name)
    TextView       orgaName;
    @BindView(R.id.orga_name_tips)
    TextView       orgaNameTips;
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_modules)
    RecyclerView         recyclerModules;
    @BindView(R.id.arrow)
    ImageView orgaArrow;
    @BindView(R.id.image_scan)
    ImageView imageScan;
    @BindView(R.id.image_camera)
    ImageView imageCamera;

    @BindView(R.id.image_search)
    ImageView image_search;
    /**
     * Row models shared with moduleItemAdapter; the code changes this list in place and then calls
     * a notify method, so it must stay the same instance.
     */
    private List<MultiItemEntity> moduleItemList = new ArrayList<>();
    private ModuleItemAdapter         moduleItemAdapter;
    private Unbinder                  unbinder;
    private DelayLoadingDialog        delayLoading;
    /**
     * Time of the last real data reload in epoch millis. It starts at 0, so the first
     * pull-to-refresh always reloads.
     */
    private long refreshStamp = 0;
    /**
     * Minimum gap between reloads started by pull-to-refresh: 5000 ms.
     */
    private final static long refreshInterval = 5 * 1000;

    private View footerView ;

    public static ModuleItemFragment newInstance() {
        return new ModuleItemFragment();
    }

    /**
     * 返回值即是fragment的顶级 view
     *
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before initViews because every observer and listener set up there uses
        // the bound fields.
        View view = inflater.inflate(R.layout.fragment_work_bench, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        NoticesRepository.loadCache();
        return view;
    }

    @Override
    public void onDestroyView() {
        // ButterKnife's unbind sets the bound view fields back to null, which is why later posted
        // callbacks check user for null.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every time the tab comes to the front, the badge and new-module markers are reloaded,
        // whether or not a refresh ran.
        ModuleRepository.INSTANCE.loadBadge();
        ModuleRepository.INSTANCE.updateNewModuleItemLiveData();

        if(AppInstance.getInstance().isOldMode()) {
            // In old mode, the supervisor lookup runs one second later on the main thread instead
            // of straight away in onResume.
            Observable
                    .just(1)
                    .delay(1000, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Integer>() {
                        @Override
                        public void accept(Integer integer) throws Exception {
                            ModuleRepository.INSTANCE.getWorkorderSupervisor();
                        }
                    });
        }
    }

    /**
     * Does a full reload and records the time of it. Main page data is fetched only when a
     * "current_orga" value is stored, but favorites (forced), banner config, the code-2
     * "force_update" broadcast and the new-module markers run every time.
     */
    private void setRefreshData(){
        if(!TextUtils.isEmpty(SharedPreferenceDao.getInstance().getSafe("current_orga"))){
            mainPageViewModel.refreshMainPageData(SharedPreferenceDao.getInstance().getSafe("current_orga"));
        }
        ModuleRepository.INSTANCE.loadFavoriteModules(true);
        moduleItemViewModel.loadBannerConfig();
        RxBus.getInstance().post(new EventMsg(2, "force_update"));
        refreshStamp = System.currentTimeMillis();
        ModuleRepository.INSTANCE.updateNewModuleItemLiveData();
    }

    /**
     * With no host activity it returns before any observer is registered, so the fragment then
     * stays empty. The view models come from requireActivity(), so they are shared with other
     * fragments of the same activity and outlive this view.
     */
    private void initViews() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        moduleItemViewModel  = new ViewModelProvider(requireActivity()).get(ModuleItemViewModel.class);
        staffMeViewModel = new ViewModelProvider(requireActivity()).get(StaffMeViewModel.class);
        orgaDataViewModel = new ViewModelProvider(requireActivity()).get(OrgaDataViewModel.class);
        mainPageViewModel = new ViewModelProvider(requireActivity()).get(MainPageViewModel.class);


        moduleItemAdapter = new ModuleItemAdapter(activity, moduleItemList);

        recyclerModules.setLayoutManager(new LinearLayoutManager(activity));
        recyclerModules.setAdapter(moduleItemAdapter);
        // Item animations are turned off, so whole-list notifyDataSetChanged calls do not animate.
        recyclerModules.setItemAnimator(null);


        // pos indexes the current banner results. An index that is out of range, like any other
        // exception in this handler, is caught and printed, and nothing happens.
        moduleItemAdapter.setBannerClickListener(pos -> {
            try {
                List<BannerResult> bannerResults = moduleItemViewModel.getBannerResults().getValue();
                if (bannerResults == null || bannerResults.isEmpty()) {
                    return;
                }
                BannerResult clickedBanner = bannerResults.get(pos);

                MobclickAgent.onEvent(activity, "banner_click", new HashMap<>());

                EventTrackingMap map = new EventTrackingMap();
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTTYPE, TrackingEvent.EventType.ZYT_BUTTON_CLICK);
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.EventIdClick.ZYT_BANNNER_CLICK);
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTDESCRIPTION, "工作台-头图-" + clickedBanner.getTitle());

                EventTracking.eventTrackingMoke(map);
                // The stored token gets a "Bearer " prefix before it is encrypted and added to the
                // target address.
                String token = "Bearer " + SharedPreferenceDao.getInstance(AppInstance.getInstance()).getSafe("token");

                String bannerAction = clickedBanner.getActionId();
                // A banner whose action type is "url_none", or whose action id is empty, is
                // tracked but opens nothing.
                if (!TextUtils.isEmpty(clickedBanner.getActionType()) && "url_none".equals(clickedBanner.getActionType())) {
                    return;
                }
                if (TextUtils.isEmpty(bannerAction)) {
                    return;
                }
                // 跳转地址附带加密后的 token
                if (bannerAction.contains("?")) {
                    bannerAction += "&assetKey=" + Uri.encode(WaterCameraNDKinterface.getAESEncryptWithKey(token, "YOUR_AES_KEY_16B"));
                } else {
                    bannerAction += "?assetKey=" + Uri.encode(WaterCameraNDKinterface.getAESEncryptWithKey(token, "YOUR_AES_KEY_16B"));
                }
                String newUri = PushExtras.getRouterString(clickedBanner.getActionType(), bannerAction);

                IRouter      router       = Router.getInstance().build("/common/banner");
                Uri          newUri1 = Uri.parse(newUri);
                // Each query parameter of the built URI is copied to the "/common/banner" route as
                // a string extra. The banner id and a visible title are then added.
                for (String key : newUri1.getQueryParameterNames()) {
                    router.withString(key, newUri1.getQueryParameter(key));
                }
                router.withInt("id", clickedBanner.getId());
                router.withBoolean("titleVisible", true);
                router.start();

                // After navigation, the banner click is logged as a banner-to-action hop through
                // LogIntentService.
                eventLog("banner", "" + clickedBanner.getId(), clickedBanner.getActionType(), clickedBanner.getActionId());
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        swipeRefreshLayout.setColorSchemeResources(R.color.common_green);

        // The spinner always shows for one second through the refreshing LiveData, but data
        // reloads only if more than refreshInterval has passed. For example, pulls at 0 s and 6 s
        // both reload, while a pull at 3 s only shows the spinner.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            if((System.currentTimeMillis() - refreshStamp) > refreshInterval){
                setRefreshData();
            }
            moduleItemViewModel.getRefreshing().setValue(true);
            // The delayed reset checks for the view model so the spinner is cleared safely even if
            // the fragment has moved on.
            AsyncLooper.getHandler().postDelayed(() -> {
                if (moduleItemViewModel != null) {
                    moduleItemViewModel.getRefreshing().setValue(false);
                }
            }, 1000);
        });

        orgaDataViewModel.getOragData().observe(getViewLifecycleOwner(),new Observer<OrgaResult>() {
            @Override
            public void onChanged(OrgaResult orgaResult) {
                LogUtil.e("wft enterpriseName ----------->",orgaResult.enterpriseName+" enterpriseCode :"+orgaResult.enterpriseCode);
                // 组织编码为空，跳转到验证页面
                if(TextUtils.isEmpty(orgaResult.getEnterpriseCode())){
                    Intent intent = new Intent(getActivity(),VerifyOrgaCodeActivity.class);
                    startActivity(intent);
                    return;
                }
                // checkStatus 0 shows the tips view and leaves less room, so names are cut at 5
                // characters instead of 8. For example, a 10-character name becomes its first 5
                // characters plus "…".
                if (orgaResult.checkStatus == 0) {
                    if(orgaResult.enterpriseName.length()>5){
                        orgaName.setText(orgaResult.enterpriseName.substring(0, 5) + "...");
                    }else {
                        orgaName.setText(orgaResult.enterpriseName);
                    }
                    orgaNameTips.setVisibility(View.VISIBLE);
                } else {
                    if(orgaResult.enterpriseName.length()>8){
                        orgaName.setText(orgaResult.enterpriseName.substring(0, 8) + "...");
                    }else {
                        orgaName.setText(orgaResult.enterpriseName);
                    }
                    orgaNameTips.setVisibility(View.GONE);
                }

                // If the shown name contains "(审核中)", that part is drawn in 0x4D000000, which is
                // black at about 30% opacity.
                MyTextUtils.setSpecifiedTextsColor(orgaName, orgaName.getText().toString(), "(审核中)", 0x4D000000);

                // Only the menu entry coded "workbench" rebuilds the rows. Its children are mapped
                // to item types 3 (banner), 4 (my_app, a MutableModuleEntity) and 5 (task work
                // order), and all other codes are dropped.
                mainPageViewModel.getModuleItemList().observe(getViewLifecycleOwner(), new Observer<List<MenuList>>() {
                    @Override
                    public void onChanged(List<MenuList> workbench) {
                        for (MenuList menuList : workbench) {
                            if("workbench".equals(menuList.getCode())){
                                moduleItemList.clear();
                                List<MenuListChild> moduleMenuList = menuList.getChild();
                                for (MenuListChild moduleItemResult : moduleMenuList) {
                                    String moduleItemCode = moduleItemResult.getCode();
                                    switch (moduleItemCode) {
                                        case "banner":
                                            // banner 模块
                                            moduleItemList.add(() -> 3);
                                            break;
                                        case "my_app":
                                            // The my_app module's display name is saved to SPDao
                                            // under KEY_MY_APP_MODULE.
                                            SPDao.getInstance().saveData("KEY_MY_APP_MODULE", moduleItemResult.getName());
                                            moduleItemList.add(new MutableModuleEntity());
                                            break;
                                        case "task_work_order":
                                            // 任务工单模块
                                            moduleItemList.add(() -> 5);
                                            break;
                                        default:
                                            break;
                                    }

                                }

                            }
                        }
                        moduleItemAdapter.notifyDataSetChanged();
                        // Favorites are reloaded without force after the rebuild, so the new
                        // type-4 row gets its module items through the favorite-modules observer.
                        ModuleRepository.INSTANCE.loadFavoriteModules(false);
                    }
                });

                // Runs after the menu observer is attached, so the refreshed menu tree for this
                // enterprise code reaches it.
                mainPageViewModel.refreshMainPageData(orgaResult.enterpriseCode);
            }
        });


        SkinRepository.INSTANCE.getModule().observe(getViewLifecycleOwner(), moduleSkinResults -> {
            moduleItemAdapter.updateModuleSkinList(moduleSkinResults);
        });

        moduleItemViewModel.getRefreshing().observe(getViewLifecycleOwner(), refresh -> {
            swipeRefreshLayout.setRefreshing(refresh);
        });

        // Puts the favorite modules into the first type-4 row only. Adapter positions count header
        // views, so with one header and the row at index 1 the notified position is 2.
        moduleItemViewModel.getFavoriteModules().observe(getViewLifecycleOwner(), moduleItems -> {
            for (int i = 0; i < moduleItemList.size(); i++) {
                // 4 为可变模块（我的应用）
                if (moduleItemList.get(i).getItemType() == 4) {
                    ((MutableModuleEntity) moduleItemList.get(i)).setModuleItems(moduleItems);
                    moduleItemAdapter.notifyItemChanged(moduleItemAdapter.getHeaderLayoutCount() + i);
                    break;
                }
            }
        });
        // A non-null config replaces every row at once. The favorites reload then fills the my-app
        // row in whatever list was kept.
        moduleItemViewModel.getModuleConfig().observe(getViewLifecycleOwner(), moduleItemEntityList -> {
            if (moduleItemEntityList != null) {
                moduleItemList.clear();
                moduleItemList.addAll(moduleItemEntityList);
                moduleItemAdapter.notifyDataSetChanged();
            }
            // getFooterView returns null, so this footer branch does not run.
            if(getFooterView() != null) {
                if(getFooterView().getParent()!= null){
                    ((ViewGroup)getFooterView().getParent()).removeView(getFooterView());
                }
                moduleItemAdapter.addFooterView(getFooterView());
            }
            ModuleRepository.INSTANCE.loadFavoriteModules(false);
        });

        moduleItemViewModel.getBannerResults().observe(getViewLifecycleOwner(), bannerResults -> {
            if (bannerResults == null) {
                return;
            }
            // The adapter is sent only the image addresses, in banner order, so a carousel
            // position matches the index used by the click listener.
            List<String> images = new ArrayList<>(bannerResults.size());
            for (BannerResult bannerResult : bannerResults) {
                images.add(bannerResult.getImage());
            }
            moduleItemAdapter.updateImageUrl(images);
        });

        moduleItemViewModel.getLoading().observe(getViewLifecycleOwner(), showLoading -> {
            DelayLoadingDialog dialog = getDelayLoading();
            if (dialog == null) {
                return;
            }
            // A null value is ignored, because unboxing it for the if check would throw.
            if (showLoading == null) {
                return;
            }
            if (showLoading) {
                dialog.show();
            } else {
                dialog.dismiss();
            }
        });

        moduleItemViewModel.getNewItemModule().observe(getViewLifecycleOwner(), newItemResults -> {
            moduleItemAdapter.updateNewItemRedHot(newItemResults);
        });

        staffMeViewModel.getStaffMe().observe(getViewLifecycleOwner(), staffMeResult -> {
            // Every staff id except 999 is reported to the analytics profile sign-in.
            if (staffMeResult.getId() != 999) {
                MobclickAgent.onProfileSignIn(staffMeResult.getId() + "");
            }
            if (user != null) {
                // Text is set through post, and user is checked again inside because the view may
                // be unbound before the posted runnable runs.
                user.post(() -> {
                    if (user != null) {
                        user.setText(ModuleItemState.obtainHelloWord(activity));
                    }
                });
            }
            //PS 是否上班对应首页的 hello 后的 “，第 xx 天”
            staffMeViewModel.getEnterData().observe(getViewLifecycleOwner(), enterData -> {
                try {
                    if (!TextUtils.isEmpty(enterData)) {
                        // The entry date is parsed as yyyy-MM-dd and turned into a day count that
                        // is added after the greeting with a full-width comma. If parsing fails,
                        // the stack trace is printed and the greeting alone stays.
                        int countDays = TimeUtil.countDays(TimeUtil.dateToLongWithFormat(enterData, "yyyy-MM-dd"));
                        if (user != null) {
                            user.post(() -> {
                                if (user != null) {
                                    user.setText(ModuleItemState.obtainHelloWord(activity) + "，" + ModuleItemState.obtainServiceTime(activity, countDays));
                                }
                            });
                        }
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }

            });
        });

    }

    /**
     * Returns null.
     */
    private View getFooterView(){
        return null;
    }
    /**
     * The arrow, the organization name and its tips all open the organization switcher. The other
     * three ids each lead to scan, camera or search.
     */
    @OnClick({ R.id.arrow, R.id.image_scan, R.id.image_camera, R.id.orga_name,R.id.orga_name_tips,R.id.image_search})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.arrow:
            case R.id.orga_name:
            case R.id.orga_name_tips:
                HashMap<String, String> event = new HashMap<>();
                event.put("first_module","切换组织");
                MobclickAgent.onEvent(getActivity(), "work_click",event);

                // The arrow points up while the popup is open, and the dismiss listener turns it
                // back down.
                orgaArrow.setImageDrawable(getActivity().getDrawable(R.drawable.arrow_switch_up));
                SwitchOrgaPopWin popWindow1 = new SwitchOrgaPopWin(getActivity());
                popWindow1.showPopupWindow(orgaName, getActivity());
                popWindow1.setOnDismissListener(() -> {
                    orgaArrow.setImageDrawable(getActivity().getDrawable(R.drawable.arrow_switch_down));
                });
                break;

            case R.id.image_scan:
                HashMap<String, String> event2 = new HashMap<>();
                event2.put("first_module","扫一扫");
                MobclickAgent.onEvent(getActivity(), "work_click",event2);

                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_SCAN_CLICK, "工作台-扫一扫");
                // The scan is started from the host activity with QrcodeActivity as the capture
                // screen, so the result goes to that activity, not to this fragment.
                new IntentIntegrator(getActivity()).setCaptureActivity(QrcodeActivity.class).initiateScan();
                break;
            case R.id.image_camera:
                HashMap<String, String> event3 = new HashMap<>();
                event3.put("first_module","水印相机");
                MobclickAgent.onEvent(getActivity(), "work_click",event3);

                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_CAMERA_CLICK, "工作台-水印相机");
                Intent intent;
                // The older CameraActivity is used only outside test mode and when
                // KEY_USE_OLD_CAMERA is true. CameraXActivity covers every other case.
                if (!AppInstance.getInstance().isTest() && SPDao.getInstance().getData("KEY_USE_OLD_CAMERA", false, Boolean.class)) {
                    intent = new Intent(getActivity(), CameraActivity.class);
                } else {
                    intent = new Intent(getActivity(), CameraXActivity.class);
                }
                intent.putExtra("back", false);
                startActivity(intent);
                break;
            case R.id.image_search:
                HashMap<String, String> event4 = new HashMap<>();
                event4.put("first_module","搜索");
                MobclickAgent.onEvent(getActivity(), "work_click",event4);

                EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_HOME_SEARCH_CLICK, "工作台-搜索");
                startActivity(new Intent(getActivity(), SuperSearchActivity.class));
                break;
            default:
                break;
        }
    }

    @Deprecated
    private void getMyJobStatus(){
        HttpCall.getGalaxyApiService().getMyJobStatus()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<Integer>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<Integer> newHttpResultNew) {
                        SharedPreferenceDao.getInstance().put("KEY_MY_JOBS_NUM", newHttpResultNew.getData().intValue());
                        if (newHttpResultNew.getData() == 0) {
                            AppInstance.getInstance().getDaoSession().getFavoriteModuleItemDao().deleteAll();
                            AppInstance.getInstance().getDaoSession().getModuleItemDao().deleteAll();
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });

    }

    /**
     * Creates the dialog lazily, once per fragment. It returns null while the fragment has no
     * activity, and callers must handle that.
     */
    private DelayLoadingDialog getDelayLoading() {
        if (getActivity() != null && delayLoading == null) {
            delayLoading = new DelayLoadingDialog(getActivity());
        }
        return delayLoading;
    }


    /**
     * Does nothing when the activity is gone or finishing, because starting a service needs a live
     * context. Otherwise it passes the source and target type and id to LogIntentService.
     */
    public void eventLog(String fromType, String fromId, String toType, String toId) {
        final FragmentActivity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent intent = new Intent(activity, LogIntentService.class);
        intent.putExtra("FROM_TYPE", fromType);
        intent.putExtra("FROM_ID", fromId);
        intent.putExtra("TO_TYPE", toType);
        intent.putExtra("TO_ID", toId);
        activity.startService(intent);
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);

        // The subscription is tied to the fragment lifecycle through bindToLifecycle, and results
        // are handled on the main thread. Only code-3 messages with one of the two FORCE_UPDATE
        // texts are acted on.
        RxBus.getInstance()
                .toObservable()
                .map(obj -> (EventMsg) obj)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(o -> {
                    if (o == null) {
                        return;
                    }
                    if (o.getCode() == 3) {
                        if (FORCE_UPDATE_MAIN_UI_MSG.equals(o.getMsg())) {
                            RxBus.getInstance().post(new EventMsg(2, "force_update"));
                        }else if(FORCE_UPDATE_BS_UI_MSG.equals(o.getMsg())){
                            moduleItemAdapter.refreshAllBsJobs();
                        }
                    }
                });

    }

}
