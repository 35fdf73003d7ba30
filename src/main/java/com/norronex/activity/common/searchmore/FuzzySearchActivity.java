/*
 * Hosts a fuzzy search screen with five tabs: room number, phone, plate, ID card and name. Each
 * tab is a fragment in a view pager. On start it fetches the user's projects and stores them, then
 * selects the first project through a Handler message. That message copies the project's cached
 * house type into "KEY_HOUSE_TYPE". It also builds a popup for switching projects and fetches each
 * project's house type into a per-project cache. The toolbar's other-search item reads
 * "KEY_HOUSE_TYPE" to open the exact search for that type.
 */
package com.norronex.activity.common.searchmore;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.collection.ArrayMap;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.UseInfo;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.search.DisposeSearch;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.MyJobs;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.AddressTypeResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.service.SyncHouseCustomService;
import com.norronex.util.LogUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 模糊搜索页面
 */
public class FuzzySearchActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {


    /**
     * Fragments and titles are matched by index, so the two lists must stay in the same order.
     */
    private List<Fragment> fragmentList = new ArrayList<Fragment>();

    //Tab列表头部标题
    private List<String> listTitle = new ArrayList<String>();
    private TabCommonAdapter myPageAdapter;
    private Toolbar toolbar;

    private TextView mSelectProjectTitle;
    private SelectProjectPopupWin mSelectProjectPopupWin;
    /**
     * Message 1 carries a project chosen here or in the popup. The message is dropped when the
     * title view has not been looked up yet.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    if (mSelectProjectTitle == null) {
                        break;
                    }
                    Bundle data = msg.getData();
                    String projectCode = data.getString("PROJECT_CODE");
                    String projectName = data.getString("PROJECT_NAME");
                    // The house type is read from the cache key projectCode + "KEY_HOUSE_TYPE",
                    // defaulting to -1. If that project's fetch has not finished or has failed,
                    // the current type becomes -1 or an older cached value.
                    int houseType = SPDao.getInstance().getUserData(projectCode + "KEY_HOUSE_TYPE", -1, Integer.class);
                    SPDao.getInstance().saveUserData("KEY_HOUSE_TYPE", houseType);
                    mSelectProjectTitle.setText(projectName);

                    break;

                }

                default:
                    break;
            }
        }
    };
    /**
     * Every item click is reported as handled. Only the other-search item starts anything.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.action_other_search) {
            // If no project has been selected yet, -1 is passed.
            int houseType = SPDao.getInstance().getUserData("KEY_HOUSE_TYPE", -1, Integer.class);
            LogUtil.e("模糊搜索跳转到精确查询的type", "" + houseType);
            startActivity(DisposeSearch.getSearchIntent(this, houseType));
        }
        return true;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_search_more);
        //初始化组件和变量等
        viewsInit();
        //搜索不弹出键盘
        closeInputMethod();
        startService(new Intent(this, SyncHouseCustomService.class));
        String userName = SharedPreferenceDao.getInstance(this).getSafe("username");
        // Each analytics event is sent once per user name. A stored flag keyed by user name plus
        // event name marks it as sent.
        if (!SPDao.getInstance().getData(userName + "search_uc", false, Boolean.class)) {
            MobclickAgent.onEvent(mContext, "search_uc");
            SPDao.getInstance().saveData(userName + "search_uc", true);
        }
        if (!SPDao.getInstance().getData(userName + "blur_search_uc", false, Boolean.class)) {
            MobclickAgent.onEvent(mContext, "blur_search_uc");
            SPDao.getInstance().saveData(userName + "blur_search_uc", true);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // 切换Tab时关闭输入法
        closeInputMethod();
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    // 初始化组件，变量
    private void viewsInit() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        getSupportActionBar().setTitle("");

        //TabLayout头部标题
        listTitle.add("房号");
        listTitle.add("手机号");
        listTitle.add("车牌号");
        listTitle.add("身份证");
        listTitle.add("姓名");


        //Fragment列表
        fragmentList.add(SearchHouseFragment.newInstance());
        fragmentList.add(SearchPhoneFragment.newInstance());
        fragmentList.add(SearchCarFragment.newInstance());
        fragmentList.add(SearchIDCardFragment.newInstance());
        fragmentList.add(SearchNameFragment.newInstance());

        //初始化适配器和Tablayout
        myPageAdapter = new TabCommonAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        TabLayoutComponent tabLayoutComponent = new TabLayoutComponent(this, R.id.layout_tab, R.id.viewpager, myPageAdapter);
        // Setting the limit to the tab count keeps all five fragments alive while tabs are
        // switched.
        tabLayoutComponent.setOffscreenPageLimit(fragmentList.size());
        tabLayoutComponent.setSelectedTabIndicatorHeight(5);
        tabLayoutComponent.getTabLayout().addOnTabSelectedListener(this);

        //搜索不弹出键盘
        closeInputMethod();
        requestProjects();
    }

    private void requestProjects() {
        HttpCall.getApiService().getMeProjects().compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<ProjectsResponse.Result>>(this, false) {
                    @Override
                    public void onSuccess(List<ProjectsResponse.Result> result) {
                        dao.putSignInProjects(convertType(result));
                        initPopupWin();
                        initSelectProjectTitle();
                    }
                });
    }

    /**
     * Wraps the bare list in a ProjectsResponse so it can be stored in the shape the store
     * expects.
     */
    private ProjectsResponse convertType(List<ProjectsResponse.Result> result) {
        ProjectsResponse projectsResponse = new ProjectsResponse();
        projectsResponse.setResult(result);
        return projectsResponse;
    }


    /**
     * Joins the distinct project codes in sorted order with commas. For example, codes B, A, B
     * give "A,B". The result is saved under the user name plus "KEY_PROJECT_CODE_STR".
     */
    private void cacheProjectCode(List<MyJobs> result) {
        Set<String> projectSet = new HashSet<>();
        ArrayMap<String, String> projectInfo = new ArrayMap<>();
        Set<String> projectCodeSet = new HashSet<>();
        for (MyJobs info : result) {
            projectCodeSet.add(info.getProjectCode());
            projectSet.add(info.getProject());
            // When one code appears more than once, the last job's project name wins.
            projectInfo.put(info.getProjectCode(), info.getProject());
        }
        List<String> projectCodeList = new ArrayList<>(projectCodeSet);
        Collections.sort(projectCodeList);
        String projectCode = "";
        for (Object item : projectCodeList) {
            if (TextUtils.isEmpty(projectCode)) {
                projectCode = item.toString();
            } else {
                projectCode += "," + item.toString();
            }

        }

        String userName = SharedPreferenceDao.getInstance().getSafe("username");
        SPDao.getInstance().saveData(userName + "KEY_PROJECT_CODE_STR", projectCode);
        UseInfo useInfo = new UseInfo();
        MeResult meResult = SharedPreferenceDao.getInstance().getStaffMe();
        // getStaffMe must return a stored profile, because its fields are read without a null
        // check.
        useInfo.setUserid("" + meResult.getId());
        useInfo.setMobile(meResult.getMobile());
        useInfo.setProjects(projectInfo);
        useInfo.setFullName(meResult.getFullname());

        Gson gson = new Gson();
        // The user id, mobile, full name and code-to-name map are saved as one JSON string under
        // the user name plus "KEY_PROJECT_NAME_CODE_STR".
        SPDao.getInstance().saveData(userName + "KEY_PROJECT_NAME_CODE_STR", gson.toJson(useInfo));
    }

    //初始化项目选择Title
    private void initSelectProjectTitle() {
        mSelectProjectTitle = (TextView) findViewById(R.id.selectProjectTv);
        mSelectProjectTitle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clicks do nothing until the popup has been created.
                if (mSelectProjectPopupWin == null) {
                    return;
                }
                mSelectProjectPopupWin.showAtLocation((View) findViewById(io.rong.imkit.R.id.rootView),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

        });

    }

    private void initPopupWin() {
        List<HashMap<String, String>> noRepeatHashMap = getStrHashMapProjectList();
        // The first project becomes the default selection. With no projects, no message is sent,
        // no code is saved and no popup is created, so the title keeps its layout text.
        if (noRepeatHashMap.size() > 0) {
            String projectCode = noRepeatHashMap.get(0).get("PROJECT_CODE");
            // The message is only queued here. The title view is assigned after this method
            // returns, in the same success callback.
            sendMessage(projectCode, noRepeatHashMap.get(0).get("PROJECT_NAME"));
            SPDao.getInstance().saveUserData("PROJECT_CODE", projectCode);
            if (dao.getSignInProjects() != null) {
                mSelectProjectPopupWin = new SelectProjectPopupWin(this,
                        noRepeatHashMap, uiHandler);
            }
            cacheHouseTypeData();
        }
    }

    /**
     * Turns each stored project into a map with the keys PROJECT_CODE and PROJECT_NAME, the keys
     * read by uiHandler. A null or empty store gives an empty list.
     */
    private List<HashMap<String, String>> getStrHashMapProjectList() {
        List<ProjectsResponse.Project> projectsResponseList = SharedPreferenceDao.getInstance().getNoRepeatProjects();
        List<HashMap<String, String>> noRepeatHashMap = new ArrayList<HashMap<String, String>>();
        if (projectsResponseList != null && projectsResponseList.size() > 0) {
            for (ProjectsResponse.Project p : projectsResponseList) {
                HashMap<String, String> map = new HashMap<>();
                map.put("PROJECT_CODE", p.project_code);
                map.put("PROJECT_NAME", p.project_name);
                noRepeatHashMap.add(map);
            }
        }
        return noRepeatHashMap;
    }

    private void cacheHouseTypeData() {
        List<ProjectsResponse.Project> projectsList = SharedPreferenceDao.getInstance().getNoRepeatProjects();
        // Sends one request per project. Answers may arrive in any order, and each one fills only
        // its own cache key.
        for (ProjectsResponse.Project project : projectsList) {
            getHouseType(project.project_code);
        }
    }

    public void getHouseType(String projectCode) {
        HttpCall.getApiService().getAddressType(projectCode).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<AddressTypeResult>(null) {
            @Override
            public void onSuccess(AddressTypeResult addressTypeResult) {
                // A failed request leaves the cache for that project as it was.
                SPDao.getInstance().saveUserData(projectCode + "KEY_HOUSE_TYPE", addressTypeResult.getAddress_type());
            }

            @Override
            public void onFailure(int code, String message) {

            }
        });
    }

    //把选择的项目Code及Name放到消息队列，通知主线程更新

    private void sendMessage(String projectCode, String projectName) {
        // The what value and bundle keys must match case 1 of uiHandler.
        Message message = new Message();
        message.what = 1;
        Bundle b = new Bundle();
        b.putString("PROJECT_CODE", projectCode);
        b.putString("PROJECT_NAME", projectName);
        message.setData(b);
        uiHandler.sendMessage(message);

    }

    @Override
    public void onBack(View v) {
        // Back always opens the main page and finishes this screen, whatever screen came before.
        Intent intent = new Intent(this, MainPageActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search_more_menu, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.findItem(R.id.action_other_search).setVisible(true);
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing queued messages stops a late project message from touching this screen's views
        // after it is destroyed.
        uiHandler.removeCallbacksAndMessages(null);
    }

}
