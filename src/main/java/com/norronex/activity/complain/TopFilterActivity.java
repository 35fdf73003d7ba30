/*
 * Lets the user pick an organization, one of its projects, a creation-date range and any number of
 * complaint statuses, then opens ComplainFilterListActivity with a FilterParam built from those
 * choices. The current choices live in lastTopFilterBean. onCreate restores it from shared
 * preferences as JSON, and onConfirmBtnClick writes it back. The saved checkbox decides whether
 * the stored organization, statuses and time tag are preselected on the next opening. Organization
 * data comes first from a cached JSON copy and then from the network; both go through
 * onGetDataSuccess, which picks an organization and passes its projects to refreshProjectLayout.
 * viewsInit must run before getHttpData because the data callbacks use the adapters and views it
 * creates.
 */
package com.norronex.activity.complain;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.paymentNotice.FilterPaymentActivity;
import com.norronex.dao.SPDao;
import com.norronex.http.response.TopFilterOrgaResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.complain.ComplainStatusResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.StringUtils;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Implements OnClickListener only for the two show-more toggles handled in onClick.
 */
public class TopFilterActivity extends BaseActivity implements View.OnClickListener {

    /**
     * End and start of the custom date range as yyyy-MM-dd text; they count only while
     * lastTopFilterBean's time index is -1.
     */
    private TextView timeMaxTv;
    private TextView timeMinTv;

    private RecyclerView mCompanyRecyclerView = null;
    private TopFilterOrgaSingleAdapter companyListAdapter;

    private RecyclerView mProjectRecyclerView = null;
    private TopFilterProjectSingleAdapter projectListAdapter;
    /**
     * Backing list for the project adapter; refreshProjectLayout clears and refills it in place.
     */
    private List<TopFilterOrgaResponse.ProjectsBean> projectBeanList = new ArrayList<>();

    private RecyclerView mTimeTagRecyclerView = null;
    private TopFilterSingleAdapter timeTagListAdapter;
    /**
     * Seven preset ranges whose positions match cases 0 to 6 in setFilterParamByList.
     */
    private ArrayList<FilterPaymentActivity.FilterBean> timeTagListdata = new ArrayList<>();

    private RecyclerView mStatusRecyclerView = null;
    private TopFilterMultiAdapter statusListAdapter;
    /**
     * One entry per status in statusBeans, in the same order, so a position here indexes the
     * matching status code.
     */
    private ArrayList<FilterPaymentActivity.FilterBean> statusListdata = new ArrayList<>();
    private List<ComplainStatusResult.StatusBean> statusBeans;
    private AppCompatCheckBox getLastStatusCheck;
    /**
     * Read once in onCreate; when true, the saved organization, status and time-tag choices are
     * preselected.
     */
    boolean getLastStatus = false;


    private ImageView moreProjectTipsImg;
    private ImageView moreOrgaTipsImg;

    /**
     * Backing list for the organization adapter, replaced in place by onGetDataSuccess.
     */
    private List<TopFilterOrgaResponse> topFilterOrgaResponses = new ArrayList<>();


    /**
     * Working selection state: organization and project codes, time index (-1 means the custom
     * dates), start and end date strings and selected status positions; saved as JSON on confirm.
     */
    private LastTopFilterBean lastTopFilterBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_top_filter);
        getLastStatus = SPDao.getInstance().getData("KEY_IS_GET_LAST_FILTER_STATUS", false, Boolean.class);
        // An empty stored string makes Gson return null and malformed JSON throws; either way the
        // null check below supplies a fresh bean.
        try {
            String lastJsonData = SPDao.getInstance().getData("KEY_LAST_TOP_FILTER_CONFIG", "", String.class);
            Gson gson = new Gson();
            lastTopFilterBean = gson.fromJson(lastJsonData, LastTopFilterBean.class);
        } catch (Exception e) {
            Log.e("TopFilter",e.toString());
        }
        if (lastTopFilterBean==null) {
            lastTopFilterBean = new LastTopFilterBean();
        }
        // viewsInit creates the adapters and views that getHttpData's callbacks update, so it has
        // to run first.
        viewsInit();
        getHttpData();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The saved date strings go back into the two fields only in custom-date mode; with a
        // preset tag the fields are left as they are.
        if (lastTopFilterBean.getTimeIndex()==-1){
            timeMaxTv.setText(lastTopFilterBean.getEndTime());
            timeMinTv.setText(lastTopFilterBean.getStartTime());
        }
    }

    /**
     * Rebuilds the project list for one organization and hides the project section when the list
     * is null or empty. The project whose code equals the saved project code becomes selected, or
     * the first one if none matches. The saved code is then updated to the chosen project, so
     * confirm sends a code from the shown list. A new adapter and Flexbox layout manager are
     * attached on each call.
     */
    private void refreshProjectLayout(List<TopFilterOrgaResponse.ProjectsBean> projectsBeans) {
        projectBeanList.clear();
        if (projectsBeans != null && projectsBeans.size() > 0) {
            findViewById(R.id.line1).setVisibility(View.VISIBLE);
            findViewById(R.id.project_title_layout).setVisibility(View.VISIBLE);
            //设置选中
            int select = 0;
            // Entries before the match are cleared, and the loop stops at the match. Example: with
            // four projects and the saved code on project 2, projects 0 and 1 are cleared, 2 is
            // selected and 3 is not touched.
            for (int i = 0; i < projectsBeans.size(); i++) {
                if (projectsBeans.get(i).getProject_code().equals(lastTopFilterBean.getProjectCode())){
                    select = i;
                    break;
                }else {
                    projectsBeans.get(i).setSelected(false);
                }
            }

            lastTopFilterBean.setProjectCode(projectsBeans.get(select).getProject_code());
            projectsBeans.get(select).setSelected(true);
            projectBeanList.addAll(projectsBeans);
        } else {
            findViewById(R.id.line1).setVisibility(View.GONE);
            findViewById(R.id.project_title_layout).setVisibility(View.GONE);
        }
        projectListAdapter = new TopFilterProjectSingleAdapter(this, projectBeanList);
        mProjectRecyclerView.setAdapter(projectListAdapter);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        mProjectRecyclerView.setLayoutManager(manager);
        // A click stores the tapped project's code in the saved state and redraws the list.
        projectListAdapter.setOnItemClickListener((view, position) -> {
            lastTopFilterBean.setProjectCode(projectBeanList.get(position).getProject_code());
            projectListAdapter.notifyDataSetChanged();
        });
        projectListAdapter.notifyDataSetChanged();
        // The see-more toggle appears only when there are more than three projects; INVISIBLE
        // keeps its space in the layout.
        if (projectBeanList.size() > 3) {
            findViewById(R.id.see_more_tips_txt).setVisibility(View.VISIBLE);
            moreProjectTipsImg.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.see_more_tips_txt).setVisibility(View.INVISIBLE);
            moreProjectTipsImg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Handles both the cached list and the network list. Null or empty input changes nothing, so
     * an empty server reply keeps whatever the cache showed. Non-empty input is written back to
     * the cache before it is shown.
     */
    private void onGetDataSuccess(List<TopFilterOrgaResponse> topFilterOrgaResponsesTemp) {
        if (topFilterOrgaResponsesTemp != null && topFilterOrgaResponsesTemp.size() > 0) {

            String httpJsonData = new Gson().toJson(topFilterOrgaResponsesTemp);
            SPDao.getInstance().saveData("KEY_LAST_TOP_FILTER_HTTP_DATA", httpJsonData);

            topFilterOrgaResponses.clear();
            topFilterOrgaResponses.addAll(topFilterOrgaResponsesTemp);

            if (topFilterOrgaResponsesTemp.size() > 3) {
                findViewById(R.id.see_more_orga_tips_txt).setVisibility(View.VISIBLE);
                moreOrgaTipsImg.setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.see_more_orga_tips_txt).setVisibility(View.INVISIBLE);
                moreOrgaTipsImg.setVisibility(View.INVISIBLE);
            }

            // Without the restore option the first organization is chosen. With it, the
            // organization matching the saved code is chosen, falling back to index 0 when none
            // matches. Example: the saved code matches the third entry, so select = 2.
            int select = 0;
            if (getLastStatus){
                for (int i = 0; i < topFilterOrgaResponses.size(); i++) {
                    if (topFilterOrgaResponses.get(i).getOrganization_code().equals(lastTopFilterBean.getOrgaCode())) {
                        select = i;
                        break;
                    }
                }
            }
            topFilterOrgaResponses.get(select).setOrgaSelected(true);
            // The chosen organization's code is written back so onConfirmBtnClick can fall back to
            // it when the organization has no projects.
            lastTopFilterBean.setOrgaCode(topFilterOrgaResponses.get(select).getOrganization_code());
            companyListAdapter.notifyDataSetChanged();
            refreshProjectLayout(topFilterOrgaResponses.get(select).getProjects());

        }
    }

    /**
     * Shows cached data at once, then asks the server, so onGetDataSuccess may run twice and the
     * network result replaces the cached one. With no cache the stored string is empty, Gson
     * yields null, and nothing appears until the reply arrives.
     */
    private void getHttpData() {
        //从缓存中读取
        try {
            String httpJsonData = SPDao.getInstance().getData("KEY_LAST_TOP_FILTER_HTTP_DATA", "", String.class);
            List<TopFilterOrgaResponse> topFilterOrgaResponsesTemp = new Gson().fromJson(httpJsonData, new TypeToken<List<TopFilterOrgaResponse>>() {}.getType());
            onGetDataSuccess(topFilterOrgaResponsesTemp);
        } catch (Exception e) {
            Log.e("TopFilter",e.toString());
        }

        //从网络拉取
        HttpCall.getApiService().getTopFilterOrga()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<TopFilterOrgaResponse>>(this) {
                    // bindToLifecycle ties the request to this activity's lifecycle, so the
                    // subscription is disposed when the screen goes away.
                    @Override
                    public void onSuccess(List<TopFilterOrgaResponse> topFilterOrgaResponsesTemp) {
                        onGetDataSuccess(topFilterOrgaResponsesTemp);
                    }

                    // Failures get BaseObserver's default handling; any cached list stays on
                    // screen.
                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);

                    }
                });
    }


    /**
     * Opens a year-month-day picker set to today and writes the chosen date into timeTv as
     * yyyy-MM-dd. The click handlers that call this, not the picker, switch the screen into
     * custom-date mode.
     */
    private void setTime(final TextView timeTv) {
        //时间选择器
        final Calendar selectedDate = Calendar.getInstance();//系统当前时间
        // Calendar months count from 0, so set(2000, 1, 1) means 1 February 2000. Month 12 in the
        // end date rolls over under Calendar's default lenient mode to 30 January 2051.
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        //起始时间
        startDate.set(2000, 1, 1);
        //结束时间
        endDate.set(2050, 12, 30);
        TimePickerView pvTime = new TimePickerBuilder(this, (date, v) -> {
            timeTv.setText(TimeUtil.getTimeStrByFormat(date.getTime(), "yyyy-MM-dd"));
        })
                .setType(new boolean[]{true, true, true, false, false, false})//"年月日时分秒"的显示与否。
                .setContentTextSize(18)
                .setTitleSize(20)//标题文字大小
                .setTitleText("请选择时间")
                .setOutSideCancelable(false)//点击屏幕，点在控件外部范围时，是否取消显示
                .isCyclic(false)//是否循环滚动
                .setTitleColor(Color.WHITE)//标题文字颜色
                .setSubmitColor(Color.WHITE)//确定按钮文字颜色
                .setCancelColor(Color.WHITE)//取消按钮文字颜色
                .setTitleBgColor(0xFF4DB87F)//标题背景颜色
                .setDate(selectedDate)// 如果不设置的话，默认是系统时间
                .setRangDate(startDate, endDate)//起始终止年月日设定
                .setLabel("年", "月", "日", "时", "分", "秒")//默认设置为年月日时分秒
                .isCenterLabel(true) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .isDialog(false)//是否显示为对话框样式
                .build();
        // The current time is set again on the built view just before it is shown.
        pvTime.setDate(Calendar.getInstance());
        pvTime.show();
    }

    @Override
    public void onClick(View v) {
        // Each list's arrow and label share one toggle; the arrow points down while the adapter is
        // in show-more mode and up otherwise.
        switch (v.getId()) {
            case R.id.see_more_tips_img:
            case R.id.see_more_tips_txt:// 隐藏超过 3 个
                projectListAdapter.setShowMore(!projectListAdapter.isShowMore());
                projectListAdapter.notifyDataSetChanged();
                if (projectListAdapter.isShowMore()) {
                    moreProjectTipsImg.setImageResource(R.drawable.ic_triangle_green_down);
                } else {
                    moreProjectTipsImg.setImageResource(R.drawable.ic_triangle_green_up);
                }
                break;
            case R.id.see_more_orga_tips_img:
            case R.id.see_more_orga_tips_txt:// 隐藏超过 3 个
                companyListAdapter.setShowMore(!companyListAdapter.isShowMore());
                companyListAdapter.notifyDataSetChanged();
                if (companyListAdapter.isShowMore()) {
                    moreOrgaTipsImg.setImageResource(R.drawable.ic_triangle_green_down);
                } else {
                    moreOrgaTipsImg.setImageResource(R.drawable.ic_triangle_green_up);
                }
                break;

        }
    }

    /**
     * Turns a preset tag position into a created-time window in seconds: the start is the start of
     * today minus N days, and the end is the current time. Position 1 subtracts 6 × 86400 = 518400
     * seconds, so today plus the six days before make seven calendar days. Positions 2 to 6
     * subtract 14, 29, 89, 179 and 364 days the same way, and the largest, 31449600, fits in an
     * int.
     */
    private FilterParam setFilterParamByList(FilterParam filterParam, int index) {
        // Divided by 1000 to give seconds, the unit FilterParam's times use, as the × 1000 in
        // onConfirmBtnClick shows when turning them back into date strings.
        long timeTmp = TimeUtil.getMillionLongTime(TimeUtil.getDate() + " 00:00:00", "yyyy-MM-dd") / 1000;
        switch (index) {
            case 0:
                timeTmp = timeTmp;
                break;
            case 1:
                timeTmp = timeTmp - 6 * 24 * 60 * 60;
                break;
            case 2:
                timeTmp = timeTmp - 14 * 24 * 60 * 60;
                break;
            case 3:
                timeTmp = timeTmp - 29 * 24 * 60 * 60;
                break;
            case 4:
                timeTmp = timeTmp - 89 * 24 * 60 * 60;
                break;
            case 5:
                timeTmp = timeTmp - (179 * 24 * 60 * 60);
                break;
            case 6:
                timeTmp = timeTmp - (364 * 24 * 60 * 60);
                break;
            default:
                // unknown index keeps the current start time
                timeTmp = filterParam.getCreatedStart();
                break;
        }
        filterParam.setCreatedStart(timeTmp);
        // The end is the moment of confirming, not the end of today.
        filterParam.setCreatedEnd(System.currentTimeMillis() / 1000);
        return filterParam;
    }

    /**
     * Checks the custom dates, records the chosen statuses and range in lastTopFilterBean, builds
     * the FilterParam, saves the checkbox and state, then opens the results screen. Returning
     * early because a date is missing leaves nothing saved.
     */
    private void onConfirmBtnClick() {
        if (lastTopFilterBean.getTimeIndex() == -1) {
            if (TextUtils.isEmpty(timeMaxTv.getText().toString()) || TextUtils.isEmpty(timeMinTv.getText().toString())) {
                Toasty.error(this, "请补全自定义时间").show();
                return;
            }
        }

        // Stores positions, not codes; viewsInit maps them back to list entries when restoring.
        lastTopFilterBean.getStatusIndex().clear();
        for (int i = 0; i < statusListdata.size(); i++) {
            if (statusListdata.get(i).isSelected()) {
                lastTopFilterBean.getStatusIndex().add(i);
            }
        }

        FilterParam filterParam = new FilterParam();
        // When the organization has no projects, its own code is sent in the project-code field.
        if (projectBeanList != null && projectBeanList.size() > 0) {
            filterParam.setProjectCode(lastTopFilterBean.getProjectCode());
        } else {
            filterParam.setProjectCode(lastTopFilterBean.getOrgaCode());
        }


        //时间
        if (lastTopFilterBean.getTimeIndex() != -1) {
            filterParam = setFilterParamByList(filterParam, lastTopFilterBean.getTimeIndex());
        } else {
            //如果结束时间小于开始时间
            if (TimeUtil.getMillionLongTime(timeMaxTv.getText().toString(), "yyyy-MM-dd") < TimeUtil.getMillionLongTime(timeMinTv.getText().toString(), "yyyy-MM-dd")) {
                String startTime = lastTopFilterBean.getEndTime();
                String endTime = lastTopFilterBean.getStartTime();
                lastTopFilterBean.setStartTime(startTime);
                lastTopFilterBean.setEndTime(endTime);

                // When the end field holds the earlier date, the fields are used the other way
                // round, so the window starts at 00:00:00 of the earlier day and ends at 23:59:59
                // of the later one. Example: start field on the 10th and end field on the 3rd give
                // a window from the 3rd at midnight to the 10th at 23:59:59.
                filterParam.setCreatedStart(TimeUtil.getMillionLongTime(timeMaxTv.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss") / 1000);
                filterParam.setCreatedEnd(TimeUtil.getMillionLongTime(timeMinTv.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss") / 1000);
            } else {
                // Normal order: whole days from the start field's midnight through the end field's
                // last second.
                filterParam.setCreatedStart(TimeUtil.getMillionLongTime(timeMinTv.getText().toString() + " 00:00:00", "yyyy-MM-dd HH:mm:ss") / 1000);
                filterParam.setCreatedEnd(TimeUtil.getMillionLongTime(timeMaxTv.getText().toString() + " 23:59:59", "yyyy-MM-dd HH:mm:ss") / 1000);
            }
        }
        // The saved date strings follow the window actually sent, preset or custom; onResume puts
        // these back into the fields in custom mode.
        lastTopFilterBean.setStartTime(TimeUtil.getTimeStrByFormat(filterParam.getCreatedStart() * 1000, "yyyy-MM-dd"));
        lastTopFilterBean.setEndTime(TimeUtil.getTimeStrByFormat(filterParam.getCreatedEnd() * 1000, "yyyy-MM-dd"));

        // statusBeans and statusListdata share positions, so each selected position picks the
        // status code at the same index. Example: positions 0 and 2 give the first and third codes
        // joined with a comma.
        List<String> statusTemp = new ArrayList();
        // 状态
        for (int i = 0; i < statusListdata.size(); i++) {
            if (statusListdata.get(i).isSelected()) {
                statusTemp.add(statusBeans.get(i).getCode());
            }
        }
        filterParam.setStatus(StringUtils.join(statusTemp.toArray(new String[statusTemp.size()]), ","));

        // The checkbox takes effect only from the next opening, since getLastStatus is read in
        // onCreate.
        SPDao.getInstance().saveData("KEY_IS_GET_LAST_FILTER_STATUS", getLastStatusCheck.isChecked());
        String lastJsonData = new Gson().toJson(lastTopFilterBean);
        SPDao.getInstance().saveData("KEY_LAST_TOP_FILTER_CONFIG", lastJsonData);

        // The FilterParam travels to the results screen as the "PARAM" extra.
        Intent intent = new Intent(this, ComplainFilterListActivity.class);
        intent.putExtra("PARAM", filterParam);
        startActivity(intent);

    }

    /**
     * Binds the views and sets up the four lists, restoring saved selections into the statuses and
     * time tags before their adapters are created. The organization list starts empty and is
     * filled by onGetDataSuccess.
     */
    private void viewsInit() {
        setSupportActionBar(findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getLastStatusCheck = findViewById(R.id.get_last_status);
        getLastStatusCheck.setChecked(getLastStatus);
        //时间控件
        timeMaxTv = (TextView) findViewById(R.id.timeMax);
        timeMinTv = (TextView) findViewById(R.id.timeMin);
        // Tapping either date field opens the picker and drops any preset tag, which switches to
        // custom mode (time index -1).
        timeMaxTv.setOnClickListener(view -> {
            setTime(timeMaxTv);
            //将tag之前选择的去除
            if (-1 != lastTopFilterBean.getTimeIndex()) {
                timeTagListdata.get(lastTopFilterBean.getTimeIndex()).setSelected(false);
                timeTagListAdapter.notifyItemChanged(lastTopFilterBean.getTimeIndex());
                lastTopFilterBean.setTimeIndex(-1);
            }
        });
        timeMinTv.setOnClickListener(view -> {
            setTime(timeMinTv);
            //将tag之前选择的去除
            if (-1 != lastTopFilterBean.getTimeIndex()) {
                timeTagListdata.get(lastTopFilterBean.getTimeIndex()).setSelected(false);
                timeTagListAdapter.notifyItemChanged(lastTopFilterBean.getTimeIndex());
                lastTopFilterBean.setTimeIndex(-1);
            }
        });


        //确定按钮
        TextView surebutton = (TextView) findViewById(R.id.confirm);
        surebutton.setOnClickListener(view -> onConfirmBtnClick());
        //重置按钮
        TextView resetbutton = (TextView) findViewById(R.id.reset);
        // Reset clears the statuses and tags and empties both date fields while staying in custom
        // mode, so confirming right afterwards asks for the dates. Organization and project
        // choices are kept.
        resetbutton.setOnClickListener(view -> {
            for (FilterPaymentActivity.FilterBean filterBean : statusListdata) {
                filterBean.setSelected(false);
            }
            statusListAdapter.notifyDataSetChanged();
            for (FilterPaymentActivity.FilterBean filterBean : timeTagListdata) {
                filterBean.setSelected(false);
            }
            lastTopFilterBean.setTimeIndex(-1);
            timeMaxTv.setText("");
            timeMinTv.setText("");
            timeTagListAdapter.notifyDataSetChanged();
        });

        moreOrgaTipsImg = (ImageView) findViewById(R.id.see_more_orga_tips_img);
        moreOrgaTipsImg.setOnClickListener(this);
        findViewById(R.id.see_more_orga_tips_txt).setOnClickListener(this);
        mCompanyRecyclerView = (RecyclerView) findViewById(R.id.projectList);
        // The adapter is built on topFilterOrgaResponses, which onGetDataSuccess refills in place.
        companyListAdapter = new TopFilterOrgaSingleAdapter(this, topFilterOrgaResponses);
        mCompanyRecyclerView.setAdapter(companyListAdapter);
        FlexboxLayoutManager manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);
        // 表示元素方向是水平排列
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        mCompanyRecyclerView.setLayoutManager(manager);
        companyListAdapter.setOnItemClickListener(new TopFilterOrgaSingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Picking an organization stores its code and reloads its projects;
                // refreshProjectLayout then selects the saved project or the first one.
                lastTopFilterBean.setOrgaCode(topFilterOrgaResponses.get(position).getOrganization_code());
                companyListAdapter.notifyDataSetChanged();
                refreshProjectLayout(topFilterOrgaResponses.get(position).getProjects());
            }
        });


        mProjectRecyclerView = (RecyclerView) findViewById(R.id.gridlist);
        projectListAdapter = new TopFilterProjectSingleAdapter(this, projectBeanList);
        mProjectRecyclerView.setAdapter(projectListAdapter);
        manager = new FlexboxLayoutManager(this);
        manager.setFlexWrap(FlexWrap.WRAP);
        // 表示元素方向是水平排列
        manager.setFlexDirection(FlexDirection.ROW);
        manager.setAlignItems(AlignItems.CENTER);
        manager.setJustifyContent(JustifyContent.FLEX_START);
        mProjectRecyclerView.setLayoutManager(manager);
        projectListAdapter.setOnItemClickListener((view, position) -> {
            lastTopFilterBean.setProjectCode(projectBeanList.get(position).getProject_code());
            projectListAdapter.notifyDataSetChanged();
        });
        moreProjectTipsImg = (ImageView) findViewById(R.id.see_more_tips_img);
        if (projectBeanList.size() > 3) {
            findViewById(R.id.see_more_tips_txt).setVisibility(View.VISIBLE);
            moreProjectTipsImg.setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.see_more_tips_txt).setVisibility(View.INVISIBLE);
            moreProjectTipsImg.setVisibility(View.INVISIBLE);
        }
        moreProjectTipsImg.setOnClickListener(this);
        findViewById(R.id.see_more_tips_txt).setOnClickListener(this);
        // Null input hides the project title and divider until an organization's projects are
        // loaded.
        refreshProjectLayout(null);


        //读取状态
        statusBeans = dao.getComplainStatus();
        //初始化状态列表
        if (statusListdata == null || statusListdata.size() == 0) {
            // The list starts empty from its field initializer, so it is built here with one entry
            // per status text, in the same order as statusBeans.
            statusListdata = new ArrayList<>();
            for (ComplainStatusResult.StatusBean item : statusBeans) {
                statusListdata.add(new FilterPaymentActivity.FilterBean(item.getText()));
            }
        }
        // Saved positions are selected again; each must lie within the current status list,
        // because get is called on it directly.
        if (getLastStatus) {
            for (int i=0;i<lastTopFilterBean.getStatusIndex().size();i++){
                statusListdata.get(lastTopFilterBean.getStatusIndex().get(i)).setSelected(true);
            }
        }

        mStatusRecyclerView = (RecyclerView) findViewById(R.id.payment_status_list);
        statusListAdapter = new TopFilterMultiAdapter(this, statusListdata);
        mStatusRecyclerView.setAdapter(statusListAdapter);
        // Four columns; a tap toggles only that status, so several can be chosen.
        GridLayoutManager statusManager = new GridLayoutManager(this, 4);
        mStatusRecyclerView.setLayoutManager(statusManager);
        statusListAdapter.setOnItemClickListener(new TopFilterMultiAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                statusListdata.get(position).setSelected(!statusListdata.get(position).isSelected());
                statusListAdapter.notifyItemChanged(position);
            }
        });


        //时间tag
        if (timeTagListdata == null || timeTagListdata.size() == 0) {
            // The order matters, because positions 0 to 6 are the cases of setFilterParamByList.
            timeTagListdata = new ArrayList<>();
            timeTagListdata.add(new FilterPaymentActivity.FilterBean("今天"));
            timeTagListdata.add(new FilterPaymentActivity.FilterBean("7天内"));
            timeTagListdata.add(new FilterPaymentActivity.FilterBean("半个月内"));
            timeTagListdata.add(new FilterPaymentActivity.FilterBean("一个月内"));
            timeTagListdata.add(new FilterPaymentActivity.FilterBean("3个月内"));
            timeTagListdata.add(new FilterPaymentActivity.FilterBean("半年内"));
            timeTagListdata.add(new FilterPaymentActivity.FilterBean("一年内"));
        }

        // With restore on, the saved tag is selected again; there is none in custom mode, where
        // onResume refills the dates instead. With restore off, the screen starts at "today",
        // index 0.
        if (getLastStatus) {
            if (-1 != lastTopFilterBean.getTimeIndex()) {
                timeTagListdata.get(lastTopFilterBean.getTimeIndex()).setSelected(true);
            }
        } else {
            lastTopFilterBean.setTimeIndex(0);
            timeTagListdata.get(0).setSelected(true);
        }
        mTimeTagRecyclerView = (RecyclerView) findViewById(R.id.time_tag_list);
        timeTagListAdapter = new TopFilterSingleAdapter(this, timeTagListdata);
        mTimeTagRecyclerView.setAdapter(timeTagListAdapter);
        GridLayoutManager timeTagManager = new GridLayoutManager(this, 4);
        mTimeTagRecyclerView.setLayoutManager(timeTagManager);
        timeTagListAdapter.setOnItemClickListener(new TopFilterSingleAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Choosing a tag leaves custom mode by clearing both date fields; only the tapped
                // position is redrawn here.
                lastTopFilterBean.setTimeIndex(position);
                timeMinTv.setText("");
                timeMaxTv.setText("");
                timeMaxTv.clearFocus();
                timeMinTv.clearFocus();
                timeTagListAdapter.notifyItemChanged(position);
            }
        });

    }
}
