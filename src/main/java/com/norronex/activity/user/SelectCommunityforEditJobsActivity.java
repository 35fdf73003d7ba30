/*
 * Lets the user pick a community (project) in which to add jobs. It lists the communities of one
 * city, fetched page by page, and offers a keyword search mode as an alternative. The city comes
 * from a location fix, or from SelectCityActivity when no fix yields one, and each city change
 * reloads the list from page 1. Every request goes through HttpExcutor, and every reply returns to
 * onHttpSuc or onHttpFail, told apart by request id: 1004 for the city list, 951 for search and
 * 998 for the staff profile. Tapping a row opens SelectJobRoleForEditJobsActivity with the role
 * codes already held in that project. A RESULT_OK from that screen closes this one with RESULT_OK
 * too.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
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
import com.norronex.activity.register.SelectCityActivity;
import com.norronex.adapter.CommunityAdapter;
import com.norronex.commonview.RefreshLayout;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetCommunityParam;
import com.norronex.http.response.CommunityListResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.MyJobs;
import com.norronex.http.response.StaffResponse;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own pull-to-refresh and load-more listener. Both callbacks choose between the city
 * listing and the search by whether the search box is visible, so that visibility acts as the mode
 * flag.
 */
@Deprecated
public class SelectCommunityforEditJobsActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        RefreshLayout.OnLoadListener {


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult:
     * RESULT_FOR_JOB for the role picker, RESULT_FOR_CITY for the city picker.
     */
    private static final int RESULT_FOR_JOB = 1000;
    private static final int RESULT_FOR_CITY = 1001;
    private TextView mCurCity;
    private Button mRightBtn;
    private ImageView mClose;
    private View mTitleArea;
    private EditText mSearchContent;
    private View header;
    private View headerLayout;
    private ListView mListView;
    private RefreshLayout mSwipeLayout;
    private CommunityAdapter adapter;
    /**
     * City name sent with each list request. It is set by a location fix or by the city picker,
     * and it is passed to the picker as its starting value.
     */
    private String city;
    /**
     * Number of location callbacks received so far, used to give up on location after the third
     * one that brings no city.
     */
    private int locationCount;
    /**
     * Sent as the identity parameter of the list request and forwarded to the role picker as
     * organization_id. It is read from the cached staff profile or filled in by the 998 reply.
     */
    private String role_identity;
    /**
     * The same list instance is handed to the adapter, and each change to it is followed by
     * adapter.setData so the rows follow it.
     */
    private List<CommunityListResponse.Community> data = new ArrayList<>();
    /**
     * 1-based page of the city listing. It is reset to 1 before a fresh load and raised by onLoad.
     */
    private int page = 1;
    /**
     * Jobs the user already holds, taken from the launching Intent. They tell the role picker
     * which roles to leave out for the chosen project.
     */
    private ArrayList<MyJobs> canNotAddJobs = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_select_community);
        canNotAddJobs = getIntent().getParcelableArrayListExtra("can_not_add_jobs");
        StaffResponse.Result result = dao.getStaffMe();
        role_identity = result.getRole_identity();
        // When the cached profile has no role identity it is fetched, and the reply lands in
        // onHttpSuc case 998.
        if (TextUtils.isEmpty(role_identity)) {
            requestStaffMe();
        }
        mTitleArea = findViewById(R.id.title_area);
        mSearchContent = (EditText) findViewById(R.id.ed_search);
        mListView = (ListView) findViewById(R.id.list_community);
        mListView.setSelection(45);
        mListView.setOnTouchListener(this);
        mClose = (ImageView) findViewById(R.id.close);
        mRightBtn = (Button) findViewById(R.id.btn_right);
        header = getLayoutInflater().inflate(R.layout.block_text_header, null);
        headerLayout = header.findViewById(R.id.location_layout);
        AbsListView.LayoutParams params1 = new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.MATCH_PARENT);
        header.setLayoutParams(params1);
        header.setBackgroundResource(R.color.bg_common);
        mCurCity = (TextView) header.findViewById(R.id.content);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mCurCity.setLayoutParams(params);
        mCurCity.setText(getString(R.string.str_doing_gps));
        // The header is added as unselectable before setAdapter, so it takes list position 0 and
        // every community row sits one position later.
        mListView.addHeaderView(header, null, false);

        adapter = new CommunityAdapter(this, data);
        mListView.setAdapter(adapter);

        // Leaves search mode: hides the search controls, shows the title and location header
        // again, and reloads the city list from page 1.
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
                // Only rows currently laid out have views, so the radio icons of visible rows are
                // cleared before the tapped row is marked.
                resetCheck();
                CommunityAdapter.Holder holder = (CommunityAdapter.Holder) view.getTag();
                holder.check.setImageResource(R.drawable.radio_on);
                toJobRole(position);
            }
        });
        initLocation(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                locationCount++;
                city = bdLocation.getCity();
                LogUtil.d(getClass().getName(), Thread.currentThread().getName() + "当前城市：" + bdLocation.getCity() + ",cityCode:" + bdLocation.getCityCode());
                if (!TextUtils.isEmpty(city)) {
                    locationClient.stop();
                    // View.post runs the label update and the request on the UI thread, whichever
                    // thread delivered the location callback.
                    mCurCity.post(new Runnable() {
                        @Override
                        public void run() {
                            mCurCity.setText("当前城市:" + city);
                            requestData();
                        }
                    });
                }
                // Give up on GPS after a few fixes without a city and let the user pick one
                if (locationCount > 2
                        && TextUtils.isEmpty(city)) {
                    // locationCount reaches 3 on the third callback, so three fixes without a city
                    // stop the client and open the city picker. onSearchCity accepts the null
                    // view.
                    locationClient.stop();
                    Toast.makeText(SelectCommunityforEditJobsActivity.this,
                            getString(R.string.warn_gps_timeout), Toast.LENGTH_LONG).show();
                    onSearchCity(null);
                }
            }

            public void onReceivePoi(BDLocation poiLocation) {

            }
        });

        mSwipeLayout = (RefreshLayout) findViewById(R.id.swipe_layout);
        mSwipeLayout.setOnRefreshListener(this);
        mSwipeLayout.setOnLoadListener(this);
    }

    /**
     * Walks only the child views the ListView currently holds; views with no tag are skipped.
     */
    private void resetCheck() {
        int count = mListView.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = mListView.getChildAt(i);
            CommunityAdapter.Holder holder = (CommunityAdapter.Holder) v.getTag();
            if (holder != null)
                holder.check.setImageResource(R.drawable.radio_off);
        }
    }

    private void toJobRole(int pos) {
        // The list has a header view, so positions are shifted by one
        CommunityListResponse.Community community = getCommunityByPos(pos - 1);
        // For example, tapping the first community (position 1) reads data[0]. Its code is then
        // matched against each held job's project code to collect the role codes already taken
        // there.
        String selectedProjectCode = community.getCode();
        ArrayList<String> selectedRoleCode = new ArrayList<>();
        for (MyJobs myJobs : canNotAddJobs) {
            if (myJobs.getProjectCode().equals(selectedProjectCode))
                selectedRoleCode.add(myJobs.getRoleCode());
        }
        Intent intent = new Intent(this, SelectJobRoleForEditJobsActivity.class);
        intent.putExtra("organization_id", role_identity);
        intent.putExtra("community_name", community.getName());
        intent.putExtra("community_id", community.getCode());
        intent.putStringArrayListExtra("selected_role_code", selectedRoleCode);
        // The role picker's RESULT_OK comes back under RESULT_FOR_JOB and closes this screen as
        // well.
        startActivityForResult(intent, RESULT_FOR_JOB);
    }

    private CommunityListResponse.Community getCommunityByPos(int pos) {
        CommunityListResponse.Community community = data.get(pos);
        return community;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Here data is the result Intent, shadowing the list field of the same name. Results other
        // than RESULT_OK are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == RESULT_FOR_CITY) {
                city = data.getStringExtra("city_name");
                mCurCity.setText("当前城市：" + city);
                // page was set to 1 in onSearchCity, so this reply replaces the list rather than
                // appending to it.
                requestData();
            } else if (requestCode == RESULT_FOR_JOB) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    /**
     * Builds the request for one page of communities in the current city, with the auth token and
     * role identity. The reply arrives in onHttpSuc case 1004.
     */
    private void requestData() {
        if (page <= 1)
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        GetCommunityParam param = new GetCommunityParam();
        param.setRequestId(1004);
        param.setCityName(city);
        param.setPage(page);
        param.addHeader("Authorization", getHeaderToken());
        param.setIdentity(role_identity);
        ActResponseHandler<CommunityListResponse> handler = new ActResponseHandler<>(this, CommunityListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Enters search mode, hiding the location header and emptying the list until a query is sent.
     * From here on, refresh and load route to the search because the search box is visible.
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
        // The input is trimmed, so whitespace-only input counts as empty and only raises the
        // toast.
        String input = mSearchContent.getText().toString().trim();
        if (TextUtils.isEmpty(input)) {
            ToastUtil.toast(getString(R.string.warn_input_search_empty));
        } else {
            closeInputMethod();
            requestSearch();
        }
    }


    private void requestSearch() {
        if (page <= 1)
            mSwipeLayout.post(new Runnable() {
                @Override
                public void run() {
                    mSwipeLayout.setRefreshing(true);
                }
            });
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/projects/search";
            }
        };
        // The trimmed text has each space turned into a comma, e.g. "east park" becomes
        // "east,park" and "a  b" becomes "a,,b".
        param.setQuery(mSearchContent.getText().toString().trim().replaceAll(" ", ","));
        // No page, city or identity is sent with a search, and case 951 replaces the whole list
        // with the reply.
        param.setRequestId(951);
        ActResponseHandler<CommunityListResponse> handler = new ActResponseHandler<>(this, CommunityListResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Also called with a null view when location gives up. page is reset first so the reload after
     * a city is picked replaces the list.
     */
    public void onSearchCity(View v) {
        page = 1;
        Intent intent = new Intent(this, SelectCityActivity.class);
        intent.putExtra("city_name", city);
        startActivityForResult(intent, RESULT_FOR_CITY);
    }


    /**
     * Fetches the staff profile. Case 998 caches it through dao and updates role_identity for
     * requests built afterwards.
     */
    private void requestStaffMe() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/staffs/me/detail";
            }
        };
        param.setRequestId(998);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<StaffResponse> handler = new ActResponseHandler<>(this, StaffResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        // Both indicators are stopped for every successful reply, whichever request it answers.
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);

        switch (what) {
            case 951: {
                CommunityListResponse res = (CommunityListResponse) obj;
                data.clear();
                data.addAll(res.getResult());
                adapter.setData(data);
                break;
            }
            case 998: {
                StaffResponse rs = (StaffResponse) obj;
                dao.putStaffMe(rs.getResult());
                role_identity = rs.getResult().getRole_identity();
                break;
            }
            case 1004: {
                CommunityListResponse re = (CommunityListResponse) obj;
                // Page 1 replaces the list and later pages append, so after page 2 the list holds
                // page 1's items followed by page 2's.
                if (page <= 1)
                    data.clear();
                data.addAll(re.getResult());
                adapter.setData(data);
                break;
            }
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setLoading(false);
        ErrorResponse response = parsErrorResponse(jstr);
        // When the error body cannot be parsed into a response, the failure is not reported any
        // further.
        if (response != null) {
            // Code 2 means there are no more pages to load
            if (response.getCode() == 2) {
                mSwipeLayout.setNoMore();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }


    @Override
    public void onRefresh() {
        // A refresh always restarts at page 1 and repeats whichever request matches the current
        // mode.
        page = 1;
        if (mSearchContent.getVisibility() == View.VISIBLE) {
            requestSearch();
        } else
            requestData();

    }

    @Override
    public void onLoad() {
        page++;
        // A search request takes no page, so in search mode only the loading indicator is stopped
        // and nothing is fetched.
        if (mSearchContent.getVisibility() == View.VISIBLE) {
            mSwipeLayout.setLoading(false);
        } else {
            requestData();
        }

    }
}
