/*
 * Lets the user pick a community in a city, either from a paged list for the current city or from
 * a free-text search, and returns the choice to the caller through setResult. The city comes first
 * from location callbacks. If three callbacks arrive without a city, the user is sent to
 * SelectCityActivity, whose result also sets the city and reloads. A tap either returns the
 * community directly (the "community_only" extra) or first opens SelectJobRoleActivity and
 * forwards its result with the community's name and id added. Communities whose codes are in the
 * "filterIds" extra are dropped from every response. Whether the search box is visible decides if
 * refresh and load go to search or to the city list.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CommunityAdapter;
import com.norronex.commonview.RefreshLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetCommunityParam;
import com.norronex.http.response.CommunityListResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public class SelectCommunityActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener, RefreshLayout.OnLoadListener {
    /**
     * Request codes that onActivityResult uses to tell the city picker's result from the job-role
     * picker's result.
     */
    private static final int RESULT_FOR_CITY = 1001;
    private static final int RESULT_FOR_JOB = 1000;
    private ListView mListView;
    private EditText mSearchContent;
    private ImageView mClose;
    private Button mRightBtn;
    private TextView mCurCity;
    private View header;
    /**
     * Backing list, also handed to the adapter through setData. List positions run one ahead of
     * its indexes because of the header.
     */
    private List<CommunityListResponse.Community> data = new ArrayList<>();
    private CommunityAdapter adapter;
    private String city;
    private int page = 1;
    private RefreshLayout mSwipeLayout;
    private String communityId;
    private String communityName;
    private View headerLayout;
    private View mTitleArea;
    /**
     * Number of location callbacks received so far; it drives the timeout below.
     */
    private int count;
    /**
     * Passed back unchanged in the community-only result.
     */
    private String preCommunityId;
    private boolean communityOnly;

    /**
     * Replaced by the intent extra, which may be null; filter accepts null as "no filter".
     */
    private HashSet<String> filterIds = new HashSet<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_community);
        filterIds = (HashSet<String>) getIntent().getSerializableExtra("filterIds");
        preCommunityId = getIntent().getStringExtra("preCommunityId");
        mTitleArea = findViewById(R.id.title_area);
        mSearchContent = (EditText) findViewById(R.id.ed_search);
        mListView = (ListView) findViewById(R.id.list_community);
        mListView.setSelection(45);
        mListView.setOnTouchListener(this);
        mClose = (ImageView) findViewById(R.id.close);
        mRightBtn = (Button) findViewById(R.id.btn_right);

        header = getLayoutInflater().inflate(R.layout.block_text_header, null);
        headerLayout = header.findViewById(R.id.location_layout);
        AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                AbsListView.LayoutParams.MATCH_PARENT);
        header.setLayoutParams(params);
        header.setBackgroundResource(R.color.bg_common);
        mCurCity = (TextView) header.findViewById(R.id.content);

        LinearLayout.LayoutParams headTxtParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        mCurCity.setLayoutParams(headTxtParams);
        mCurCity.setText(getString(R.string.str_doing_gps));
        // The header is not selectable, but it still takes position 0, which is why the click
        // handlers subtract one.
        mListView.addHeaderView(header, null, false);
        adapter = new CommunityAdapter(this, data);
        mListView.setAdapter(adapter);

        communityOnly = getIntent()
                .getBooleanExtra("community_only", false);

        // Leaves search mode: it clears the query, restores the title and the location header, and
        // reloads the city list from page 1.
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mClose.setVisibility(View.GONE);
                mSearchContent.setText("");
                mRightBtn.setVisibility(View.GONE);
                mSearchContent.setVisibility(View.GONE);
                mTitleArea.setVisibility(View.VISIBLE);
                headerLayout.setVisibility(View.VISIBLE);
                page = 1;
                requestData();
                closeInputMethod();
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // Clears the radio on all visible rows first, so only the tapped one shows as
                // checked.
                resetCheck();
                CommunityAdapter.Holder holder = (CommunityAdapter.Holder) view.getTag();
                holder.check.setImageResource(R.drawable.radio_on);
                if (communityOnly) {
                    toBackWithResult(position);
                } else {
                    toJobRole(position);
                }
            }
        });
        initLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                // Counts every callback, including those that report no city.
                count++;
                city = bdLocation.getCity();
                LogUtil.d(this.getClass().getName(), Thread.currentThread()
                        .getName()
                        + "当前城市："
                        + bdLocation.getCity()
                        + ",cityCode:"
                        + bdLocation.getCityCode());
                // The first callback with a city stops locating, shows the city and loads its
                // communities.
                if (!TextUtils.isEmpty(city)) {
                    locationClient.stop();
                    mCurCity.setText("当前城市:" + city);
                    requestData();
                }
                // For example, on the third callback with no city, count is 3, so locating stops,
                // a timeout toast shows and the manual city picker opens.
                if (count > 2 && TextUtils.isEmpty(city)) {
                    locationClient.stop();
                    Toast.makeText(SelectCommunityActivity.this,
                            getString(R.string.warn_gps_timeout),
                            Toast.LENGTH_LONG).show();
                    onSearchCity(null);
                }
            }
        });// location
        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
    }

    private void toBackWithResult(int pos) {
        // Position is shifted past the header, e.g. list position 1 maps to data index 0.
        CommunityListResponse.Community community = getCommunityByPos(pos - 1);
        Intent intent = new Intent();
        intent.putExtra("preCommunityId", preCommunityId);
        intent.putExtra("community_id", community.getCode());
        intent.putExtra("community_name", community.getName());
        setResult(RESULT_OK, intent);
        finish();
    }

    private void resetCheck() {
        // Only views currently on screen are reset. The header has no Holder tag, so the null
        // check skips it.
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            View item = mListView.getChildAt(i);
            CommunityAdapter.Holder holder = (CommunityAdapter.Holder) item.getTag();
            if (holder != null) {
                holder.check.setImageResource(R.drawable.radio_off);
            }
        }
    }

    private void toJobRole(int pos) {
        CommunityListResponse.Community community = getCommunityByPos(pos - 1);
        communityId = community.getCode();
        communityName = community.getName();

        Intent intent = new Intent(this, SelectJobRoleActivity.class);
        intent.putExtra("community_name", communityName);
        startActivityForResult(intent, RESULT_FOR_JOB);
    }

    /**
     * No bounds check: a position outside data throws.
     */
    private CommunityListResponse.Community getCommunityByPos(int pos) {
        CommunityListResponse.Community community = data.get(pos);
        return community;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored; a cancelled city pick keeps the current city
        // and list.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_FOR_CITY) {
                city = data.getStringExtra("city_name");
                mCurCity.setText("当前城市：" + city);
                requestData();
            } else if (requestCode == RESULT_FOR_JOB) {
                // Here data is the returned Intent, not the list field. The job-role result is
                // forwarded with the community saved in toJobRole added.
                data.putExtra("community_name", communityName);
                data.putExtra("community_id", communityId);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private void requestData() {
        // The top spinner is used only for a first-page load; later pages rely on the layout's
        // loading state.
        if (page <= 1) {
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        }
        GetCommunityParam param = new GetCommunityParam();
        param.setCityName(city);
        param.setPage(page);
        param.setReqeustId(1004);
        ActResponseHandler handler = new ActResponseHandler<CommunityListResponse>(
                this, CommunityListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Enters search mode: it hides the title and location header, stops any load in progress and
     * empties the list until a search runs.
     */
    public void onSearchCommunity(View v) {

        mTitleArea.setVisibility(View.GONE);
        mSearchContent.setVisibility(View.VISIBLE);
        mSearchContent.requestFocus();
        mClose.setVisibility(View.VISIBLE);
        mRightBtn.setVisibility(View.VISIBLE);
        headerLayout.setVisibility(View.GONE);
        mSwipeLayout.setLoading(false);
        data.clear();
        adapter.setData(data);
        toggleInputMethod();
    }

    @Override
    public void onRightBtnClick(View view) {
        // The query is trimmed. A blank one shows a toast and sends nothing.
        String input = mSearchContent.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.toastFail(this, getString(R.string.warn_input_search_empty));
        } else {
            closeInputMethod();
            requestSearch();
        }
    }

    private void requestSearch() {
        if (page <= 1) {
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        }
        // No page is set on this request, and onLoad sends nothing in search mode, so search
        // results are a single batch.
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/projects/search";
            }
        };
        // Spaces become commas after trimming, e.g. "north park" gives "north,park"; two spaces in
        // a row give two commas.
        param.setQuery(mSearchContent.getText().toString().trim()
                .replaceAll(" ", ","));
        param.setReqeustId(951);
        ActResponseHandler handler = new ActResponseHandler<CommunityListResponse>(
                this, CommunityListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    public void onSearchCity(View v) {
        // Reset so that the reload after a city is picked starts from page 1.
        page = 1;
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("city_name", city);
        startActivityForResult(intent, RESULT_FOR_CITY);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        switch (what) {
            case 951:
                CommunityListResponse res = (CommunityListResponse) obj;
                // A search result always replaces the list.
                data.clear();
                data.addAll(filter(res));
                adapter.setData(data);
                break;
            case 1004:
                CommunityListResponse re = (CommunityListResponse) obj;
                // City-list pages after the first are appended.
                if (page <= 1) {
                    data.clear();
                }
                data.addAll(filter(re));
                adapter.setData(data);
                break;
        }
    }

    @NonNull
    private List<CommunityListResponse.Community> filter(CommunityListResponse re) {
        List<CommunityListResponse.Community> data2;
        // With no filter, the response's own list is returned as is, not a copy.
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
    public void onHttpFail(int status, int what, String jstr) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            // Code 2 from either request stops further loading instead of showing an error. An
            // unparseable error does nothing further.
            if (response.getCode() == 2) {// 没有更多数据
                mSwipeLayout.setNoMore();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }

    @Override
    public void onRefresh() {
        page = 1;
        // The search box's visibility marks search mode, which decides which request a refresh
        // repeats.
        if (mSearchContent.getVisibility() == View.VISIBLE) {
            requestSearch();
        } else {
            requestData();
        }
    }

    @Override
    public void onLoad() {
        // page grows even in search mode, where only the loading indicator is cleared; the next
        // refresh resets it to 1.
        page++;
        if (mSearchContent.getVisibility() == View.VISIBLE) {
            mSwipeLayout.setLoading(false);
        } else {
            requestData();
        }
    }
}
