/*
 * Shows a four-row customer category list whose first two rows carry counts for the currently
 * selected project. On create it builds the toolbar, the search entry box and the list, then
 * fetches the user's projects. On success it stores them, builds the project picker from the
 * stored de-duplicated projects, and posts a what=1 message for the first project. uiHandler
 * applies a selection from that message: it persists the code, copies the house type, updates the
 * title and shared repository, and requests counts. The picker is handed the same handler. Row
 * positions 0 to 3 are fixed and drive both the analytics events and the navigation.
 */
package com.norronex.activity.keeper.customer.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.searchmore.SelectProjectPopupWin;
import com.norronex.activity.keeper.customer.AccountRepository;
import com.norronex.activity.keeper.customer.model.CustomerClassifyObject;
import com.norronex.activity.keeper.customer.model.CustomerCount;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 客户分类页面
 */
public class CustomerClassifyActivity extends BaseActivity {
    /**
     * Stays null until projects load, at least one exists and stored sign-in projects are present;
     * title taps are ignored while it is null.
     */
    private SelectProjectPopupWin mSelectProjectPopupWin;

    /**
     * Looked up only after the project request succeeds; the handler skips any message that
     * arrives while it is still null.
     */
    private TextView mSelectProjectTitle;
    /**
     * Holds the four category rows; it stays empty until the first count request answers, whether
     * it succeeds or fails.
     */
    QuickAdapter<CustomerClassifyObject> mAdapterContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_customer_classify);
        viewsInit();

    }

    private void viewsInit() {
        initToolbar();

        // This box is only a tap target: it is unfocusable, so a tap opens the search page instead
        // of bringing up the keyboard.
        EditText searchIpt = ((EditText) findViewById(R.id.common_search_input));
        searchIpt.setHint("房屋号、手机号、姓名、昵称");
        searchIpt.setFocusable(false);
        searchIpt.setOnClickListener(v -> {
            Intent searchIntent = new Intent(CustomerClassifyActivity.this,
                                             CustomerSearchActivity.class);
            startActivity(searchIntent);
        });

        initRecyclerView();

        // The project list drives the rest: counts are requested only after a project has been
        // chosen.
        requestProjects();
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        TextView tvBtn = findViewById(R.id.btn_tv);
        tvBtn.setVisibility(View.VISIBLE);
        tvBtn.setText("添加");
        tvBtn.setOnClickListener(v -> {
            startActivity(new Intent(this, AddNewCustomAct.class));
        });
    }

    private void initRecyclerView() {

        RecyclerView recyclerView = (RecyclerView) findViewById(cn.shuto.aldemex.aurora.R.id.recycler_view);
        mAdapterContent = new QuickAdapter<CustomerClassifyObject>(
                R.layout.adapter_item_customer_classify) {
            @Override
            protected void convert(BaseViewHolder helper, CustomerClassifyObject item) {
                helper.setText(R.id.item_name_tv, item.itemName);
                helper.setText(R.id.info_tv, item.info);
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationWithRes(
                this, com.aldemex.baseui.R.color.V4_F5, R.dimen.home_item_border));
        // Position 2 is the smart-tag row: it opens a routed page and has the shared repository
        // load tags. Positions 0, 1 and 3 open the full-list page, passing the row position as the
        // int extra "data".
        mAdapterContent.setOnItemClickListener((adapter, view, position) -> {
            submitUmeng(position);
            if (position == 2) {
                Router.getInstance().build("/keeper/customer/tag/smart_tag").start();
                AccountRepository.INSTANCE.loadTags();
            } else {
                Intent newIntent = new Intent(CustomerClassifyActivity.this,
                                              CustomerAllActivity.class);
                newIntent.putExtra("data", position);
                startActivity(newIntent);
            }
        });
        recyclerView.setAdapter(mAdapterContent);
    }

    /**
     * Logs one analytics event per row position; any position outside 0 to 3 logs nothing.
     */
    private void submitUmeng(int position) {
        switch (position) {
            case 0:
                MobclickAgent.onEvent(this, "all_customer");
                break;
            case 1:
                MobclickAgent.onEvent(this, "vip_customer");
                break;
            case 2:
                MobclickAgent.onEvent(this, "tag_customer");
                break;
            case 3:
                MobclickAgent.onEvent(this, "group_customer");
                break;
        }
    }

    /**
     * Builds the rows in the fixed order the click handlers rely on: all, VIP, smart tag, user
     * group. A null count, as after a failure or a reply without data, shows "--" in the first two
     * rows; counts of 120 and 8 show "120" and "8". The last two rows carry fixed action text.
     */
    private List<CustomerClassifyObject> getCustomerClassifyObjects(CustomerCount customerCount) {
        String customerCountStr = "--";
        String vipCountStr = "--";
        if (customerCount != null) {
            customerCountStr = customerCount.customerCount + "";
            vipCountStr = customerCount.vipCount + "";
        }

        List<CustomerClassifyObject> customerClassifyObjects = new ArrayList<>();
        CustomerClassifyObject allItem = new CustomerClassifyObject();
        allItem.itemName = "全部客户";
        allItem.info = customerCountStr;
        customerClassifyObjects.add(allItem);
        CustomerClassifyObject vipItem = new CustomerClassifyObject();
        vipItem.itemName = "VIP客户";
        vipItem.info = vipCountStr;
        customerClassifyObjects.add(vipItem);
        CustomerClassifyObject smartTagItem = new CustomerClassifyObject();
        smartTagItem.itemName = "智能标签";
        smartTagItem.info = "去筛选";
        customerClassifyObjects.add(smartTagItem);
        CustomerClassifyObject userGroupItem = new CustomerClassifyObject();
        userGroupItem.itemName = "用户群体";
        userGroupItem.info = "去查看";
        customerClassifyObjects.add(userGroupItem);
        return customerClassifyObjects;
    }

    /**
     * Fetches counts for one project and replaces the whole adapter list. On failure the same four
     * rows still appear with placeholder counts, so a reply never leaves the list empty.
     */
    private void getCount2Show(String projectCode) {
        HttpCall.getRmApiService()
                .getCustomerCount(projectCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<CustomerCount>>() {
                    @Override
                    protected void onFail(Throwable e) {
                        List<CustomerClassifyObject> data
                                = getCustomerClassifyObjects(null);
                        mAdapterContent.setNewData(data);
                    }

                    @Override
                    protected void onSuccess(HttpResultNew<CustomerCount> result) {
                        // A null data body falls through to the same "--" rows as a failure.
                        CustomerCount customerCount = result.getData();
                        List<CustomerClassifyObject> data
                                = getCustomerClassifyObjects(customerCount);
                        mAdapterContent.setNewData(data);
                    }
                });
    }

    /**
     * Only success is handled here, so without a success the counts are never requested and the
     * list stays empty.
     */
    private void requestProjects() {
        HttpCall.getApiService()
                .getMeProjects()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<ProjectsResponse.Result>>(this) {
                    @Override
                    public void onSuccess(List<ProjectsResponse.Result> projects) {
                        // Saved first because initPopupWin reads back the stored de-duplicated
                        // list and checks dao.getSignInProjects().
                        dao.putSignInProjects(convertType(projects));

                        // initPopupWin posts the first project's message before the title view is
                        // looked up. The message is only queued on uiHandler, so when this
                        // callback runs on the main thread, the title exists by the time the
                        // message is handled.
                        initPopupWin();
                        initSelectProjectTitle();

                    }
                });
    }

    /**
     * 类型转换
     * <p>
     * 兼容请求数据格式
     */
    private ProjectsResponse convertType(List<ProjectsResponse.Result> projects) {
        // Wraps the bare list in a ProjectsResponse because putSignInProjects takes that type.
        ProjectsResponse projectsResponse = new ProjectsResponse();
        projectsResponse.setResult(projects);
        return projectsResponse;
    }

    private void initSelectProjectTitle() {
        mSelectProjectTitle = (TextView) findViewById(R.id.selectProjectTv);

        // Taps before a picker exists, for example when there are no projects, do nothing.
        mSelectProjectTitle.setOnClickListener(view -> {
            if (mSelectProjectPopupWin != null) {
                //显示PopupWindow
                View rootView = findViewById(io.rong.imkit.R.id.rootView);
                mSelectProjectPopupWin.showAtLocation(rootView,
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * 初始化项目选择PopuWin
     */
    private void initPopupWin() {
        // With an empty list nothing is selected and no picker is built, so the counts are never
        // requested.
        List<HashMap<String, String>> strHashMapProjectList = getStrHashMapProjectList();
        if (strHashMapProjectList.size() > 0) {
            //默认选择 第一个
            String projectCode = strHashMapProjectList.get(0).get("PROJECT_CODE");
            // The default goes through the handler, the same path the picker is wired to, so the
            // title, stored code and counts update the same way.
            sendMessage(projectCode, strHashMapProjectList.get(0).get("PROJECT_NAME"));
            // The code is saved here right away, and again by the handler when the queued message
            // runs.
            SPDao.getInstance().saveUserData("PROJECT_CODE", projectCode);

            if (dao.getSignInProjects() != null) {
                //项目列表 PopupWin
                mSelectProjectPopupWin = new SelectProjectPopupWin(this, strHashMapProjectList,
                                                                   uiHandler);
            }
        }
    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * builds the activity. It acts only on what == 1, and only once the title view exists.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                if (CustomerClassifyActivity.this.mSelectProjectTitle != null) {
                    Bundle data = msg.getData();
                    String projectCode = data.getString("PROJECT_CODE");
                    String projectName = data.getString("PROJECT_NAME");
                    // A null code is stored as "0" in preferences, but the null itself is still
                    // passed on below.
                    SPDao.getInstance()
                            .saveUserData("PROJECT_CODE", projectCode == null ? "0" : projectCode);

                    // House type is kept per project under code + "KEY_HOUSE_TYPE", for example
                    // "P01KEY_HOUSE_TYPE". It is copied into the global "KEY_HOUSE_TYPE" slot, and
                    // -1 is stored when that project has none.
                    int houseTypeResult = SPDao.getInstance()
                            .getUserData(
                                    projectCode + "KEY_HOUSE_TYPE", -1,
                                    Integer.class).intValue();
                    SPDao.getInstance().saveUserData(
                            "KEY_HOUSE_TYPE",
                            houseTypeResult);
                    CustomerClassifyActivity.this.mSelectProjectTitle.setText(projectName);
                    // Each selection starts a fresh count request whose reply replaces the list.
                    getCount2Show(projectCode);
                    AccountRepository.INSTANCE.setCurrentProjectCode(projectCode);
                    AccountRepository.INSTANCE.setCurrentProjectName(projectName);
                }
            }
        }

    };


    /**
     * 类型转换
     * <p>
     * 把 ProjectsResponse 中的 project 列表信息 转换成 HashMap<String, String> 列表信息
     */
    private List<HashMap<String, String>> getStrHashMapProjectList() {

        // The order of this stored list decides the default project, because initPopupWin takes
        // index 0.
        List<ProjectsResponse.Project> projects = SharedPreferenceDao.getInstance()
                .getNoRepeatProjects();
        List<HashMap<String, String>> projectList = new ArrayList<>();
        // A null or empty store yields an empty list rather than null.
        if (projects != null && projects.size() > 0) {
            for (ProjectsResponse.Project project : projects) {
                HashMap<String, String> projectTemp = new HashMap<>();
                projectTemp.put("PROJECT_CODE", project.project_code);
                projectTemp.put("PROJECT_NAME", project.project_name);
                projectList.add(projectTemp);
            }
        }

        return projectList;
    }

    private void sendMessage(String projectCode, String projectName) {
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("PROJECT_CODE", projectCode);
        data.putString("PROJECT_NAME", projectName);
        msg.setData(data);
        // Queued rather than handled inline; the handler runs it after the current callback
        // returns.
        uiHandler.sendMessage(msg);
    }

    @Override
    public void onBack(View v) {
        // Back always starts the main page and closes this one, instead of returning to whatever
        // page lay beneath.
        startActivity(new Intent(CustomerClassifyActivity.this, MainPageActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops queued selection messages so none runs after the activity is gone.
        uiHandler.removeCallbacksAndMessages(null);
    }
}
