/*
 * Builds a four-tab task inbox whose pages are FeigeBaseTaskFragment instances. The screen also
 * has a search field, a QR-scan entry, a side-menu button, an online/offline toggle and a floating
 * window that shows a count of tasks being handled. lazyInit wires the views and view model,
 * prepares the floating window, registers a local broadcast receiver and then fills the tab lists.
 * The online state is stored under "key_task_is_online" and shown on the button, which rereads it
 * whenever the view model's online LiveData changes. The floating window is fetched, shown or
 * discarded according to the needRefreshFeigeTaskNum flag, which arrives by local broadcast.
 */
package com.norronex.activity.mainPage.feigetask;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norronex.AppInstance;
import com.norronex.activity.common.qrcode.QrCodeResult;
import com.norronex.activity.common.qrcode.TaskQrcodeActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.mainPage.feigetask.bean.FMHandlingCountBean;
import com.norronex.activity.mainPage.feigetask.bean.FeigeOnlineBean;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.center.FeigeSlidingMenuActivity;
import com.norronex.activity.mainPage.feigetask.factory.FeigeTaskContainerFactory;
import com.norronex.activity.mainPage.feigetask.ui.OnlinePopupWindow;
import com.norronex.activity.mainPage.feigetask.viewmodel.FeigeTaskContainerViewModel;
import com.norronex.activity.mainPage.feigetask.widget.TaskFloatWindow;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.activity.mainPage.task.BaseLazyFragment;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.commonview.dialog.WorkOrderFilteringBean;
import com.norronex.component.TabLayoutComponent;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.router.ResultData;
import com.norronex.router.RouterDispatcher;
import com.norronex.util.DisplayUtil;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 飞鸽-代办箱
 */
public class FeigeTaskContainerFragment extends BaseLazyFragment implements EasyPermissions.PermissionCallbacks{

    /**
     * Static, so one filter object is shared by every instance of this fragment and by any code
     * that reaches the class.
     */
    public static WorkOrderFilteringBean workOrderFilteringBean=new WorkOrderFilteringBean();
    private TabCommonAdapter myPageAdapter;
    /**
     * Passed by reference to TabCommonAdapter in viewsInit and filled later by init. Index i here
     * must match index i of listTitle.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    private ImageView commonQrcode;
    private LinearLayout llOnline;
    private ImageView ivOnline;
    private TextView tvOnline;
    /**
     * Null until checkPermission runs. The permission callbacks close it when the system request
     * finishes.
     */
    PermissionTipsDialog permissionTipsDialog;
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the user chose "don't ask again", only the settings dialog can help. Both of its
        // buttons just close the tips dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(getActivity(), perms)) {
            new SetForPermissionDialog(getActivity(), new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }
            }).show();
        } else {
            // 112233 is the code initGuideUI uses for fine location. Each plain denial asks the
            // system for it again.
            if (requestCode == 112233) {
                String[] perms1 = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
                MyPermissionUtils.requestPermissions(getActivity(), requestCode, perms1);
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Passes the system result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Local broadcast actions handled by TaskBroadcastReceiver. FEIGE_ONTABSELECTED is also sent
     * by this fragment whenever the tab changes.
     */
    public static final String FEIGE_REFRESH = "feige_refresh";
    public static final String FEIGE_REFRESH_TASK_NUM = "feige_refresh_task_num";
    public static final String FEIGE_ONTABSELECTED = "feige_ontabselected";
    private FeigeTaskContainerViewModel mViewModel;
    TabLayout tabLayout;

    private TabLayoutComponent tabLayoutComponent;

    public static FeigeTaskContainerFragment newInstance() {
        FeigeTaskContainerFragment fragment = new FeigeTaskContainerFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    /**
     * Per-instance guards, so init and initGuideUI each do their work only once for a fragment
     * object.
     */
    boolean isInit=false,isInitGuideUI=false;
    /**
     * Must run after viewsInit, because it dereferences tabLayout and gives myPageAdapter to the
     * pages. lazyInit keeps that order. The four titles and four fragments are added in the same
     * order, so tab i shows page i.
     */
    public void init(){
        if (isInit)
            return;
        listTitle.add("待领");
        listTitle.add("进行中");
        listTitle.add("待验收");
        listTitle.add("已完成");
        FeigeBaseTaskFragment fragment=FeigeBaseTaskFragment.newInstance("waiting_grab");
        fragment.setPageAdapter(myPageAdapter);
        fragmentList.add(fragment);

        fragment=FeigeBaseTaskFragment.newInstance("in_progress");
        fragment.setPageAdapter(myPageAdapter);
        fragmentList.add(fragment);

        fragment=FeigeBaseTaskFragment.newInstance("waiting_check");
        fragment.setPageAdapter(myPageAdapter);
        fragmentList.add(fragment);

        // The finished page is the only one that gets no adapter reference.
        fragmentList.add(FeigeBaseTaskFragment.newInstance("finish"));

        if (myPageAdapter!=null)
            myPageAdapter.notifyDataSetChanged();

        // Old mode opens on index 1 (the in-progress tab); otherwise it opens on index 0 (the
        // waiting-to-grab tab).
        tabLayout.getTabAt(AppInstance.getInstance().isOldMode() ? 1 : 0).select();
        isInit=true;
    }


    /**
     * Shows the online guide popup, then asks for fine location if it is missing. The
     * isInitGuideUI guard means repeated calls on the same instance do nothing.
     */
    public void initGuideUI(){
        if(isInitGuideUI)
            return;
        // The stored flag defaults to false and is saved as true right after the popup appears, so
        // the popup only appears while no true value is stored.
        if(!SPDao.getInstance().getData("key_online_guide",false,Boolean.class)){
            new OnlinePopupWindow(getActivity()).show();
            SPDao.getInstance().saveData("key_online_guide",true );
        }

        isInitGuideUI=true;
        String[] perms = new String[]{Manifest.permission.ACCESS_FINE_LOCATION};
        // getActivity() is null when the fragment is detached. In that case no permission prompt
        // is shown.
        if (getActivity() != null) {
            if (!EasyPermissions.hasPermissions(getActivity(), perms)) {
                checkPermission(perms, 112233);
            }
        }
    }

    /**
     * 定位前先检查权限
     */
    private void checkPermission(String[] perms, int request) {
        // The tips dialog comes first. Only "continue" triggers the real system request, with the
        // same permissions and request code; "cancel" does nothing here.
        permissionTipsDialog=new PermissionTipsDialog(getActivity(), perms, new PermissionTipsDialog.PermissionCallBack() {
            @Override
            public void onContinue() {
                MyPermissionUtils.requestPermissions(getActivity(), request, perms);
            }

            @Override
            public void onCancel() {

            }
        });
        if (permissionTipsDialog != null) {
            permissionTipsDialog.show();
        }
    }

    /**
     * Holds the base title of the last selected tab, so reselecting the same logical tab sends no
     * broadcast or tracking event. It starts as the first title, which matches the tab selected on
     * start in new mode.
     */
    private String selectedTab = "待领";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because lazyInit takes no arguments and needs the inflated root.
        view =inflater.inflate(R.layout.fragment_feige_task_container, container, false);
        return view;
    }

    View view;
    @Override
    public void lazyInit() {
        viewsInit(view);
        initFloatButton();
        taskBroadcastReceiver = new TaskBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FEIGE_REFRESH_TASK_NUM);
        intentFilter.addAction(FEIGE_ONTABSELECTED);
        intentFilter.addAction(FEIGE_REFRESH);
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).registerReceiver(taskBroadcastReceiver, intentFilter);
        init();
    }




    private void viewsInit(View root)
    {
        // The adapter holds the same list objects that init fills later, which is why init calls
        // notifyDataSetChanged.
        myPageAdapter = new TabCommonAdapter(getChildFragmentManager(), fragmentList, listTitle);
        // The last argument follows the same old-mode rule as the tab that init selects.
        tabLayoutComponent = new TabLayoutComponent(root, R.id.layout_tab, R.id.viewpager,
                myPageAdapter, 1, AppInstance.getInstance().isOldMode ? 1 : 0);
        // With only four pages, a limit of 4 keeps every created page in memory, so switching tabs
        // does not rebuild them.
        tabLayoutComponent.getViewPager().setOffscreenPageLimit(4);
        tabLayout =tabLayoutComponent.getTabLayout();

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Bolds the selected title, then reduces titles containing "待领" or "进行中" to that
                // base word. For example, a title such as "进行中(3)" becomes "进行中" before it is
                // compared with selectedTab.
                if (tab != null && tab.getText() != null) {
                    String tabText = tab.getText().toString().trim();
                    SpannableString s = new SpannableString(tabText);
                    s.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, tabText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tab.setText(s);
                    LogUtil.e("wft ","onTabSelected "+tabText);
                    if (tabText.contains("待领")) {
                        tabText = "待领";
                    } else if (tabText.contains("进行中")) {
                        tabText = "进行中";
                    }
                    // Uses contains, so the new text only needs to include the stored title to
                    // count as the same tab. "待验收" does not contain "待领", so those two stay
                    // distinct. The bold styling above is already applied even when this returns
                    // early.
                    if (tabText.contains(selectedTab)) {
                        return;
                    } else {
                        selectedTab = tabText;
                    }
                    // Lets TaskBroadcastReceiver refresh the floating-window count, but only while
                    // needRefreshFeigeTaskNum is true.
                    LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent(FEIGE_ONTABSELECTED));

                    // For the in-progress tab, a timeout-refresh broadcast is also sent after a
                    // 1000 ms delay posted on the tab layout.
                    if (tabText.contains("进行中")) {
                        tabLayout.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("feige_task_timeout_refresh"));
                            }
                        },1000);
                    }
                    // Tracks which tab was shown, using the reduced title as the module value.
                    EventTrackingMap map = new EventTrackingMap();
                    map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_TASKTAB_SHOW);//事件名
                    map.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, tabText);
                    EventTracking.eventTrackingMoke(map);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // Restores normal weight, undoing the bold span set in onTabSelected.
                if (tab != null && tab.getText() != null) {
                    String tabText = tab.getText().toString().trim();
                    SpannableString s = new SpannableString(tabText);
                    s.setSpan(new StyleSpan(android.graphics.Typeface.NORMAL), 0, tabText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tab.setText(s);
                }
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Opens the side menu with a left slide animation and records a click event. It calls
        // getActivity() directly, so the fragment must be attached.
        root.findViewById(R.id.image_menu).setOnClickListener(v -> {
            startActivity(new Intent(getActivity(), FeigeSlidingMenuActivity.class));
            getActivity().overridePendingTransition(R.anim.enter_left, R.anim.exit_left);
            EventTrackingMap map = new EventTrackingMap();
            map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_MINE_CLICK);
            EventTracking.eventTrackingMoke(map);
        });


        commonQrcode = root.findViewById(R.id.common_qrcode);
        commonQrcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans through the router. Only a result that carries data opens the search
                // screen, which receives both the raw code and the feige code. A null result does
                // nothing.
                RouterDispatcher.INSTANCE.routerWithCallback(getActivity(), TaskQrcodeActivity.getRouter(true), new RouterDispatcher.RouterDataListener<QrCodeResult>() {

                    @Override
                    public void callback(ResultData<QrCodeResult> result) {
                        if (result != null && result.getData() != null) {
                            QrCodeResult data = result.getData();
                            Intent i = new Intent(getContext(), FeigeTaskSearchActivity.class);
                            i.putExtra("qrcode", data.getCode());
                            i.putExtra("feigeCode", data.getFeigeCode());
                            getContext().startActivity(i);
                        }
                    }
                });
            }
        });

        EditText searchEt = root.findViewById(R.id.common_search_input);
        // Not focusable, so a tap opens the separate search screen instead of the keyboard.
        searchEt.setFocusable(false);
        searchEt.setHint("输入任务名称/编号");
        searchEt.setOnClickListener(v -> {
            startActivity(new Intent(getContext(), FeigeTaskSearchActivity.class));
            EventTrackingMap map = new EventTrackingMap();
            map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_SEARCH_CLICK);
            EventTracking.eventTrackingMoke(map);
        });

        // Scoped to the activity, so every fragment of that activity that requests this class gets
        // the same instance and the same online LiveData.
        mViewModel = ViewModelProviders.of(getActivity(), FeigeTaskContainerFactory.getInstance(AppInstance.getInstance())).get(FeigeTaskContainerViewModel.class);

        llOnline = root.findViewById(R.id.llOnline);
        ivOnline = root.findViewById(R.id.ivOnline);
        tvOnline = root.findViewById(R.id.tvOnline);
        // Sets the initial button state from the stored flag before the LiveData observer is
        // attached.
        refreshOnlineBtn();
        llOnline.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When online, going offline only needs a confirmation. When offline, the server
                // is asked first whether going online is currently allowed.
                if (isOnline) {
                    new CommonDialog(getActivity()).setTitle("是否确认下线？").setMessage("下线后，你将不再收到任务推送").setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            EventTrackingMap map = new EventTrackingMap();
                            map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_OFFLINE_CLICK);
                            EventTracking.eventTrackingMoke(map);
                            mViewModel.offline(getActivity());
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
                } else {
                    List<Integer> staffList = new ArrayList<>();
                    // Asks about the current staff member only, as a one-element list.
                    staffList.add(mViewModel.staffId);

                    HttpCall.getGalaxyApiService().findOnlineStaff(staffList).compose(RxObservableUtils.applySchedulers2()).subscribe(new ThirdObserver<List<FeigeOnlineBean>>() {
                        //systemOperation = 1 时弹框提示 message
                        //onlineTime 使用当前时间与之比较，如果大于之则走正常流程
                        @Override
                        public void onSuccess(List<FeigeOnlineBean> feigeOnlineBeanList) {
                            LogUtil.e("wft ", "feigeOnlineBeanList :" + new Gson().toJson(feigeOnlineBeanList));
                            // Only the first entry of the list is used.
                            if (feigeOnlineBeanList != null && feigeOnlineBeanList.size() != 0 && feigeOnlineBeanList.get(0)!=null) {
                                long l=System.currentTimeMillis();
                                LogUtil.e("wft ","l "+l);
                                // Blocked case: offline, system-imposed, and the block has not yet
                                // expired. For example, with now 1000 and onlineTime 5000 this
                                // branch runs; with now 6000 the else branch offers going online.
                                if (feigeOnlineBeanList.get(0).online == 0
                                        &&1 == feigeOnlineBeanList.get(0).systemOperation
                                        &&l < feigeOnlineBeanList.get(0).onlineTime) {
                                    // The stored values are written before postValue, because the
                                    // observer's refreshOnlineBtn reads storage, not the posted
                                    // value.
                                    SPDao.getInstance().saveUserData("key_task_is_online", false);
                                    SPDao.getInstance().saveUserData("key_task_offline_systemOperation", feigeOnlineBeanList.get(0).systemOperation);
                                    // Concatenating with "" turns a null message or toast into the
                                    // text "null".
                                    SPDao.getInstance().saveUserData("key_task_message",""+feigeOnlineBeanList.get(0).message);
                                    SPDao.getInstance().saveUserData("key_task_TOAST",""+feigeOnlineBeanList.get(0).toast);
                                    // The dialog only shows the message. It offers no action, so
                                    // the staff member stays offline.
                                    CommonDialog commonDialog = new CommonDialog(getActivity()).setTitle("提示").setMessage(""+feigeOnlineBeanList.get(0).message).setSingle(true).setPositive("我知道了");
                                    commonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {

                                        }

                                        @Override
                                        public void onNegtiveClick() {

                                        }
                                    });
                                    commonDialog.show();

                                    mViewModel.getIsOnlineLiveData().postValue(false);
                                } else {
                                    // Stores the server's state, then offers the go-online
                                    // confirmation even if the server already reports online.
                                    SPDao.getInstance().saveUserData("key_task_is_online", (feigeOnlineBeanList.get(0).online == 0 ? false : true));
                                    SPDao.getInstance().saveUserData("key_task_offline_systemOperation", feigeOnlineBeanList.get(0).systemOperation);
                                    SPDao.getInstance().saveUserData("key_task_message",""+feigeOnlineBeanList.get(0).message);
                                    SPDao.getInstance().saveUserData("key_task_TOAST",""+feigeOnlineBeanList.get(0).toast);
                                    toastOnline();
                                    mViewModel.getIsOnlineLiveData().postValue((feigeOnlineBeanList.get(0).online == 0 ? false : true));
                                }
                            }else{
                                // A null or empty list is treated as online with no system block,
                                // and the confirmation is still offered.
                                SPDao.getInstance().saveUserData("key_task_is_online", true);
                                SPDao.getInstance().saveUserData("key_task_offline_systemOperation", 0);
                                SPDao.getInstance().saveUserData("key_task_message","");
                                SPDao.getInstance().saveUserData("key_task_TOAST","");
                                toastOnline();
                                mViewModel.getIsOnlineLiveData().postValue(true);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // A failed query leaves the stored state and the button unchanged.
                            super.onFailure(code, message);
                        }
                    });

                }
            }
        });

        // The fragment is the lifecycle owner. The posted Boolean is ignored, and the button
        // always reflects the stored flag.
        mViewModel.getIsOnlineLiveData().observe(FeigeTaskContainerFragment.this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                refreshOnlineBtn();
            }
        });
    }

    /**
     * Asks for confirmation. Only the positive button records the event and asks the view model to
     * go online.
     */
    private void toastOnline() {
        new CommonDialog(getActivity()).setTitle("是否确认上线？").setMessage("上线后，你将收到新的任务推送").setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                EventTrackingMap map = new EventTrackingMap();
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_ONLINE_CLICK);
                EventTracking.eventTrackingMoke(map);
                mViewModel.online(getActivity());
            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    /**
     * Cached copy of the stored flag, read by the toggle's click listener. It is refreshed only in
     * refreshOnlineBtn.
     */
    private Boolean isOnline = true;

    /**
     * A missing stored value counts as online, because the default is true. Text, icon and
     * background are switched together.
     */
    private void refreshOnlineBtn() {
        isOnline = SPDao.getInstance().getUserData("key_task_is_online", true, Boolean.class);
        if (isOnline) {
            tvOnline.setText("已上线");
            ivOnline.setImageResource(R.drawable.icon_online);
            llOnline.setBackgroundResource(R.drawable.shape_online_btn);
        } else {
            tvOnline.setText("已下线");
            ivOnline.setImageResource(R.drawable.icon_offline);
            llOnline.setBackgroundResource(R.drawable.shape_offline_btn);
        }
    }

    @Override
    public void onPause() {
        try {
            LocationUtils.getInstance().stopLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onPause();
        if (floatWindow != null)
            floatWindow.savePosition();
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // In multi-window mode the floating window is closed and dropped. initFloatButton also
        // refuses to create one in that mode.
        if (isInMultiWindowMode) {
            if (floatWindow != null) {
                floatWindow.dismiss();
                floatWindow = null;
            }
        }
    }

    @Override
    public void onDestroy() {
        // Same try pattern as onPause. The window is then dropped, and the receiver registered in
        // lazyInit is removed.
        try {
            LocationUtils.getInstance().destoryLocation();
        }catch (Exception e){
            e.printStackTrace();
        }
        super.onDestroy();
        if (floatWindow != null) {
            floatWindow.dismiss();
            floatWindow = null;
        }
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).unregisterReceiver(taskBroadcastReceiver);
    }

    TaskBroadcastReceiver taskBroadcastReceiver;

    /**
     * Sends a GET through the forward endpoint, using the stored staff member's mobile number as a
     * query value. Failures are ignored, so the window keeps its current state.
     */
    private void  getFMHandlingCount() {

        ForwardBean forwardBean = new ForwardBean();
        forwardBean.url = "/ftc/api/v1/zyt/task/fm/handling/count";
        forwardBean.method = "GET";
        Map queryMap = new HashMap<>();
        queryMap.put("mobile", dao.getStaffMe().getMobile());
        forwardBean.query = queryMap;
        HttpCall.getGalaxyApiService().flyingPigeonForward(forwardBean).compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(getContext(), false) {
                    @Override
                    public void onSuccess(Object data) {
                        Gson gson = new Gson();
                        // The response arrives as an untyped Object. Serializing it and parsing it
                        // again turns it into an FMHandlingCountBean.
                        FMHandlingCountBean fmHandlingCountBean = gson.fromJson(gson.toJson(data), FMHandlingCountBean.class);
                        // The flag is checked again because a broadcast may have cleared it while
                        // the request was in flight. For example, a total of 3 with the flag still
                        // true shows the window, while a total of 0 dismisses and drops it.
                        if (needRefreshFeigeTaskNum && fmHandlingCountBean != null && fmHandlingCountBean.total>0) {
                            // The window may have been dropped by multi-window mode or an earlier
                            // dismissal. In multi-window mode initFloatButton leaves it null, so
                            // nothing is shown.
                            if (floatWindow == null) {
                                initFloatButton();
                            }
                            // Only a hidden window is shown, so repeated refreshes do not call
                            // show again on a visible one.
                            if (floatWindow != null && !floatWindow.isVisibility()) {
                                floatWindow.show(fmHandlingCountBean);
                            }
                        } else {
                            if (floatWindow != null) {
                                floatWindow.dismiss();
                                floatWindow = null;
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {

                    }
                });
    }

    /**
     * Set only by FEIGE_REFRESH_TASK_NUM broadcasts. It defaults to false, so no count request is
     * made until such a broadcast arrives with true.
     */
    boolean needRefreshFeigeTaskNum;
    private TaskFloatWindow floatWindow;
    /**
     * Initialized during construction, before the fragment is attached, so getContext() returns
     * null here and getInstance receives null.
     */
    SharedPreferenceDao dao = SharedPreferenceDao.getInstance(getContext());

    /**
     * Creates the window without showing it; getFMHandlingCount decides when to show it.
     */
    private void initFloatButton() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // requireActivity throws if the fragment is not attached. In multi-window mode
            // floatWindow is left unchanged.
            if (requireActivity().isInMultiWindowMode()) {
                return;
            }
        }
        // Offset from the top of the screen. For example, with a 2000 px screen height and
        // dp2px(60) returning 180, the offset is 2000 − 180 − 600 = 1220.
        int topDistance = DisplayUtil.getScreenHeight() - DisplayUtil.dp2px(60) - 600;
        floatWindow = new TaskFloatWindow(getContext(), 1
        , topDistance, new TaskFloatWindow.IOnItemClicked() {
            @Override
            public void onClose() {
                // Closing from the window dismisses it but keeps the reference, unlike the other
                // dismiss sites. A later count result can therefore reuse it instead of building a
                // new one.
                if (floatWindow != null) {
                    floatWindow.dismiss();
                }
            }

            @Override
            public void onExpand(FMHandlingCountBean info) {
                // Opens the page URL carried by the count bean in a web view without a title bar.
                Intent intent = new Intent(getActivity(), WebViewActivity .class);
                intent.putExtra("titleVisible", false);
                intent.putExtra("url", info.url);
                startActivity(intent);
            }

            @Override
            public void onCloseItemClick() {

            }

            @Override
            public void onBackItemClick() {

            }
        });
    }

    /**
     * Inner class, so it reads and writes the fragment's flag and floating window directly.
     */
    class TaskBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Intents with a null or empty action are ignored.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case FEIGE_REFRESH_TASK_NUM:
                    ///全局task浮窗显示的判断
                    needRefreshFeigeTaskNum = intent.getBooleanExtra("needRefreshFeigeTaskNum", false);
                    if (needRefreshFeigeTaskNum) {
                        getFMHandlingCount();
                    } else {
                        if (floatWindow != null) {
                            // The position is saved before the window is dismissed and the
                            // reference dropped.
                            floatWindow.savePosition();
                        }
                        if (floatWindow != null) {
                            floatWindow.dismiss();
                            floatWindow = null;
                        }
                    }
                    break;
                case FEIGE_REFRESH:
                case FEIGE_ONTABSELECTED:
                    // Refresh and tab-change events only refetch the count while the window is
                    // enabled.
                    if (needRefreshFeigeTaskNum) {
                        getFMHandlingCount();
                    }
                    break;
                default:
                    break;
            }
        }
    }

}
