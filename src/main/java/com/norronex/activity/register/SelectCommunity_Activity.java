/*
 * Lists communities for the located or chosen city page by page, supports keyword search, and
 * hands back the picked community either directly to the caller or after a job-role screen. The
 * city comes from a location callback or from SelectCityActivity, and a refresh requests page 1. A
 * list reply (ids 1004, 1014) or a search reply (951) passes through filter, which drops any
 * community whose code is in the caller's filterIds. The result then lands in the shared data list
 * that the adapter displays, and disposeHttpResult advances page only when a reply brings items.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.Commun_Adapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetCommunityParam;
import com.norronex.http.response.CommunityListResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.util.LogUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 选择小区的界面
 */
@Deprecated
public class SelectCommunity_Activity extends BaseActivity {
    /**
     * Request code for the job-role screen, matched in onActivityResult.
     */
    private static final int RESULT_FOR_JOB = 1000;
    private RecyclerView mRecyclerView = null;
    private Commun_Adapter adapter;
    /**
     * Backs the adapter, so every change to it is followed by notifyDataSetChanged.
     */
    private List<CommunityListResponse.Community> data = new ArrayList<>();
    private TextView mLocationTxt;

    private String city;     //当前用户所在城市
    private String communityId; //下面用于向下步界面传值
    private String communityName;
    private String organizationId;
    private String organizationName;
    private boolean communityOnly;
    /**
     * Counts location callbacks so that locating can be abandoned after more than two without a
     * city.
     */
    private int LocationCount;
    private TextView mEmptyTipsTxt;
    private SpringView springView;
    private MaterialSearchView searchView;
    private boolean isNeedLocation = false;
    private boolean isProject = false; //是否为项目
    /**
     * The next page to request. A refresh resets it to 1, and disposeHttpResult increments it
     * after a non-empty page.
     */
    private int page = 1;
    private boolean searchSuccess = false; //查询成功,标识sv关闭是否刷新数据使用
    /**
     * Replaced in onCreate by the caller's extra, which can be null; filter treats null and empty
     * alike as no filtering.
     */
    private HashSet<String> filterIds = new HashSet<>();
    private String preCommunityId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_commu);
        // Missing extras give null or the defaults shown here.
        filterIds = (HashSet<String>) getIntent().getSerializableExtra("filterIds");
        preCommunityId = getIntent().getStringExtra("preCommunityId");
        organizationId = getIntent().getStringExtra("organization_id");
        organizationName = getIntent().getStringExtra("organization_name");
        isNeedLocation = getIntent().getBooleanExtra("is_need_location", false);
        isProject = getIntent().getBooleanExtra("is_project", false);
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).
                color(R.color.bg_common).sizeResId(R.dimen.common_divider_heigth).
                marginResId(R.dimen.orga_divider_leftmargin, R.dimen.orga_divider_rightmargin).build());
        adapter = new Commun_Adapter(this, data);
        mRecyclerView.setAdapter(adapter);
        communityOnly = getIntent().getBooleanExtra("community_only", false);
        mLocationTxt = (TextView) findViewById(R.id.title_tips);
        // Without location the city row is hidden and the title shows the identity name. The
        // location callback still sets city but leaves the title alone in this case.
        if (!isNeedLocation) {
            findViewById(R.id.location_city).setVisibility(View.GONE);
            mLocationTxt.setText("当前身份:" + organizationName);
        }

        if (!isProject) {
            findViewById(R.id.search_community).setVisibility(View.GONE);
        }

        // communityOnly decides between returning the item at once and going through job-role
        // selection.
        adapter.setOnItemClickListener(new Commun_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                //判断是否只选择项目
                if (communityOnly) {
                    toBackWithResult(position);
                } else {
                    toJobRole(position);
                }
            }
        });
        springView = (SpringView) findViewById(R.id.springview);
        //设置刷新模式为跟随刷新模式
        springView.setType(SpringView.Type.FOLLOW);
        // A refresh restarts at page 1; load-more requests the current page, which the previous
        // non-empty reply has already advanced.
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                getHttpData(page);
            }

            @Override
            public void onLoadmore() {
                getHttpData(page);
            }
        });
        mEmptyTipsTxt = (TextView) findViewById(R.id.tips_txt);
        // Tapping the empty-list tip starts a refresh.
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                springView.callFresh();
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));

        // The callback can fire several times. It stops the client as soon as a city arrives.
        // Otherwise the third empty callback (LocationCount 3 > 2) stops it, shows a timeout toast
        // and opens the city picker.
        initLocation(new BDLocationListener() {
            public void onReceivePoi(BDLocation bdLocation) {
            }

            @Override
            public void onReceiveLocation(final BDLocation bdLocation) {
                LocationCount++;
                city = bdLocation.getCity();  //获取当前城市
                LogUtil.d(this.getClass().getName(), "当前城市：" + bdLocation.getCity()
                        + ",cityCode:" + bdLocation.getCityCode());
                if (!TextUtils.isEmpty(city)) {
                    locationClient.stop();
                    // The title change is posted to the UI thread and applied only when location
                    // mode is on.
                    runOnUiThread(() -> {
                        if (isNeedLocation)
                            mLocationTxt.setText("当前城市:" + city);
                    });
                }
                if (LocationCount > 2 && TextUtils.isEmpty(city)) {  //多次回调仍未定位成功
                    locationClient.stop();// 停止定位
                    Toast.makeText(SelectCommunity_Activity.this,
                            SelectCommunity_Activity.this.getString(R.string.warn_gps_timeout),
                            Toast.LENGTH_LONG).show();
                    onSearchCity(null);
                }
            }
        });

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("搜索");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                requestSearch(query);
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        // Opening search empties the list. Closing it restores the title and refreshes only if the
        // last search did not succeed, so results from a successful search stay visible.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                searchSuccess = false;
                data.clear();
                adapter.notifyDataSetChanged();
                mLocationTxt.setVisibility(View.GONE);
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_common));

            }

            @Override
            public void onSearchViewClosed() {
                mLocationTxt.setVisibility(View.VISIBLE);
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                if (!searchSuccess) {
                    springView.callFresh();
                }
            }
        });
    }


    private void toBackWithResult(int pos) {
        // The community's code is returned as community_id, and preCommunityId is passed back
        // unchanged.
        CommunityListResponse.Community community = data.get(pos);
        Intent intent = new Intent();
        intent.putExtra("preCommunityId", preCommunityId);
        intent.putExtra("community_id", community.getCode());
        intent.putExtra("community_name", community.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void toJobRole(int pos) {
        CommunityListResponse.Community community = data.get(pos);
        // Stored in fields so that onActivityResult can add them to the job-role screen's result.
        communityId = community.getCode();
        communityName = community.getName();
        Intent intent = new Intent(this, SelectJobRoleActivity.class);
        intent.putExtra("community_name", communityName);
        intent.putExtra("organization_id", organizationId);
        intent.putExtra("community_id", communityId);
        startActivityForResult(intent, RESULT_FOR_JOB);
    }

    private static final int RESULT_FOR_CITY = 1001;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_FOR_CITY) {
                // A new city replaces the current one and triggers a refresh, which reloads from
                // page 1.
                city = data.getStringExtra("city_name");
                mLocationTxt.setText("当前城市：" + city);
                springView.callFresh();
            } else if (requestCode == RESULT_FOR_JOB) {
                // The job-role result is passed on with the chosen community added, and this
                // screen closes.
                data.putExtra("community_name", communityName);
                data.putExtra("community_id", communityId);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }


    /**
     * 根据城市名称向服务器请求获取项目列表
     */
    private void getHttpData(int page) {
        GetCommunityParam param = new GetCommunityParam();
        // Id 1014 routes the reply to the list branch of onHttpSuc. city stays null until location
        // or the city picker supplies it.
        param.setRequestId(1014);
        param.setCityName(city);
        param.setPage(page);
        param.addHeader("Authorization", getHeaderToken());
        param.setIdentity(organizationId);
        ActResponseHandler handler = new ActResponseHandler<>(this, CommunityListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }


    public void onSearchCommunity(View view) {
        searchView.showSearch(true);
    }

    private void requestSearch(String query) {
        // Search uses an anonymous param with its own API path instead of GetCommunityParam.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/projects/search";
            }
        };
        // Each space becomes a comma: "east park" gives "east,park", and two spaces in a row give
        // two commas.
        param.setQuery(query.trim().replaceAll(" ", ","));
        param.setRequestId(951);
        ActResponseHandler handler = new ActResponseHandler<>(this, CommunityListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    public void onSearchCity(View view) {
        // Resets paging so the new city's list starts at page 1.
        page = 1;
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("city_name", city);
        startActivityForResult(intent, RESULT_FOR_CITY);
    }

    private void disposeHttpResult(List<CommunityListResponse.Community> communityList) {
        // Ends the refresh or load-more animation whether or not data arrived.
        springView.onFinishFreshAndLoad();
        // Page 1 replaces the list and later pages append. For example, a page-1 reply with 20
        // items leaves 20 in data and sets page to 2, while an empty load-more reply leaves both
        // unchanged.
        if (page == 1) {
            data.clear();
        }
        if (communityList != null && !communityList.isEmpty()) {
            data.addAll(communityList);
            page++;
        }
        adapter.notifyDataSetChanged();
        // The tip is shown only when nothing is listed.
        if (data.size() == 0 || data == null) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            // Both ids are handled as a page of the community list.
            case 1004:
            case 1014:
                CommunityListResponse re = (CommunityListResponse) obj;
                disposeHttpResult(filter(re));
                break;

            case 951:
                CommunityListResponse res = (CommunityListResponse) obj;
                // A non-empty search clears the list itself because disposeHttpResult clears only
                // when page is 1. An empty result leaves the current list alone and shows a toast.
                if (res != null && res.getResult().size() != 0) {
                    searchSuccess = true;
                    data.clear();
                    mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
                    disposeHttpResult(filter(res));
                } else {
                    searchSuccess = false;
                    Toast.makeText(this, "无搜索结果", Toast.LENGTH_LONG).show();
                }
                break;
        }

    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // Even a failure stops the spinner, and on page 1 it empties the list and shows the tip.
        disposeHttpResult(null);
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            // Code 2 only shows a no-more-data toast; other codes go to the base failure handling.
            if (response.getCode() == 2) {
                Toast.makeText(this, "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }

    @NonNull
    private List<CommunityListResponse.Community> filter(CommunityListResponse re) {
        List<CommunityListResponse.Community> data2;
        if (filterIds == null || filterIds.isEmpty()) {
            data2 = re.getResult();
        } else {
            data2 = new ArrayList<>();
            for (CommunityListResponse.Community co : re.getResult()) {
                if (!filterIds.contains(co.getCode())) {
                    data2.add(co);
                }
            }
        }
        return data2;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume, including the first start and returns from the city or job-role screens,
        // triggers a refresh after a 500 ms delay.
        new Handler().postDelayed(() -> springView.callFresh(), 500);
    }
}
