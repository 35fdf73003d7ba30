/*
 * Searches the local database for customer records by full name and lists the matches in a
 * RecyclerView backed by customResults. The name field uses the system keyboard, with a
 * TextWatcher that searches once the text is longer than one character. Each search appends prefix
 * matches and replaces each house code with the house's full name. Pull-to-refresh on either
 * layout starts SyncHouseCustomService, and SearchBroadReceiver, registered in onCreate and
 * unregistered in onDestroy, stops the spinners and updates the timestamp when the service reports
 * back. isRefreshing limits the toast and the reset to refreshes started here.
 */
package com.norronex.activity.common.searchmore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.search.AccurateSearchBaseActivity;
import com.norronex.adapter.MoreSearchResultAdapter;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CustomResult;
import com.norronex.entity.HouseResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.service.SyncHouseCustomService;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchNameFragment extends BaseFragment {


    /**
     * Handed to myAdapter in initViews and changed only in place, so the adapter always reads this
     * same list.
     */
    public List<CustomResult> customResults = new ArrayList<>();

    public MoreSearchResultAdapter myAdapter;

    public RecyclerView mRecyclerView = null;

    public TextView resultTips;
    public EditText editText;
    public ImageView clearIMg;

    public TextView refreshTimeTips;
    SwipeRefreshLayout tipSwipeRefreshLayout, listSwipeRefreshLayout;
    /**
     * Registered in onCreate and unregistered in onDestroy; its onReceive writes to views created
     * in initViews.
     */
    public SearchBroadReceiver searchBroadReceiver = null;
    /**
     * Set by refresh() and cleared when a sync result other than code 1 arrives. SearchBroadReceiver
     * checks it so the toast and the code-0 reset apply only to a pull-to-refresh from this fragment.
     */
    boolean isRefreshing = false;
    /**
     * 标志位，用来判断是否已经埋过点了
     */
    boolean hasTrackEvent = false;

    @Override
    public void onPause() {
        super.onPause();

    }

    public SearchNameFragment() {
        // Required empty public constructor
    }

    public static SearchNameFragment newInstance() {
        SearchNameFragment fragment = new SearchNameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchNameFragment newInstance(String param1, String param2) {
        SearchNameFragment fragment = new SearchNameFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AccurateSearchBaseActivity.SearchfliterTAG);
        searchBroadReceiver = new SearchBroadReceiver();
        getActivity().registerReceiver(searchBroadReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_name_search, container, false);
        initViews(view);
        return view;
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBroadReceiver != null) getActivity().unregisterReceiver(searchBroadReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * Appends to customResults every customer whose full name matches the LIKE pattern. For
     * example, two characters plus % match any name starting with them. The list is appended to,
     * so callers clear it first, and each call logs a blur_search event with subType name.
     */
    public void searchDB(String str) {
        //添加友盟统计
        Map<String, String> map = new HashMap<>();
        map.put("subType", "name");
        MobclickAgent.onEvent(getActivity(), "blur_search", map);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        customResults.addAll(daoSession.getCustomResultDao().queryBuilder()
            .where(CustomResultDao.Properties.Full_name.like(str)).list());
        //查询房产名称
        if (customResults != null && customResults.size() > 0) {
            // A matching house's full name overwrites the result's house code. Results with no
            // matching house keep the code, and unique() expects at most one house per code.
            for (CustomResult customResult : customResults) {
                HouseResult houseResult = daoSession.getHouseResultDao().queryBuilder()
                        .where(HouseResultDao.Properties.House_code.eq(customResult.getHouse_code())).unique();
                if (houseResult != null) {
                    customResult.setHouse_code(houseResult.getFull_name());
                }
            }
        }

        //是否展示数据有效时间
        if (customResults != null && customResults.size() > 0) {
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        myAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the sync service and shows the pulled layout's spinner. The spinner stays on until
     * SearchBroadReceiver gets a code other than 1.
     */
    private void refresh(SwipeRefreshLayout srf) {
        Intent intent = new Intent(getActivity(), SyncHouseCustomService.class);
        getActivity().startService(intent);
        srf.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");
        isRefreshing = true;
    }

    private void initViews(final View rootView) {
        refreshTimeTips = (TextView) rootView.findViewById(R.id.refresh_time_tips);
        String username = SharedPreferenceDao.getInstance(getContext()).getSafe("username");
        // The per-user key holds the last sync time in milliseconds, defaulting to 0. The value is
        // converted to seconds for TimeUtil.
        Long lastRefreshTemp = SPDao.getInstance().getData(username + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class);
        long timeSeconds = lastRefreshTemp / 1000;
        String timeFormatText = TimeUtil.secondToTime(timeSeconds);
        refreshTimeTips.setText("上次更新:" + timeFormatText + "，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        // The tip and the list each have their own refresh layout, and each passes itself so the
        // matching spinner is shown.
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));

        listSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));

        resultTips = (TextView) rootView.findViewById(R.id.result_tips);
        editText = (EditText) rootView.findViewById(R.id.room01);

        clearIMg = (ImageView) rootView.findViewById(R.id.clear_img);

        // Setting empty text also fires the watchers below, which hide the tip, empty the list and
        // reset hasTrackEvent; the calls here do the same directly.
        clearIMg.setOnClickListener(v -> {
            editText.setText("");
            editText.requestFocus();
            tipSwipeRefreshLayout.setVisibility(View.GONE);
            customResults.clear();
            myAdapter.notifyDataSetChanged();

        });


        myAdapter = new MoreSearchResultAdapter(getActivity(), customResults);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).colorResId(R.color.bg_common).size(3).build());

        myAdapter.notifyDataSetChanged();
        editText.requestFocus();

        // Runs a new search on every change once the text has two or more characters. One or zero
        // characters hides the tip and empties the list. The list is cleared before searchDB
        // because searchDB appends.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String keyword = s.toString();
                if (keyword.length() > 1) {
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                    searchDB(keyword + "%");
                } else {
                    tipSwipeRefreshLayout.setVisibility(View.GONE);
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("AA", s.toString());
            }
        });
        // Touching the list closes the system keyboard through the host activity, which must be a
        // FuzzySearchActivity. Returning false lets the list scroll and take clicks as usual.
        mRecyclerView.setOnTouchListener((v, event) -> {
            ((FuzzySearchActivity) getActivity()).closeInputMethod();
            return false;
        });

        // hasTrackEvent goes true when the text first reaches one character and false when it is
        // emptied, so the block runs once per fresh entry.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s.length() == 1 && !hasTrackEvent) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "姓名");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hasTrackEvent = true;
                }
                if (s.length() == 0) {
                    hasTrackEvent = false;
                }
            }
        });
    }


    //data refresh
    private class SearchBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Codes other than 1, including -1 for a missing extra, stop both spinners and stamp
            // the current time. The entered name and results stay unless code 0 follows a refresh
            // started here.
            int updateType = intent.getIntExtra("code", -1);
            if (updateType != 1) {
                String timeFormatText = TimeUtil.secondToTime(System.currentTimeMillis() / 1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + timeFormatText + "，下拉更新数据");
            }
            if (updateType == 3) {
                if (isRefreshing) {
                    ToastUtil.toast(R.string.refresh_offline_data_too_often);
                }
            } else if (updateType == 0) {
                if (isRefreshing) {
                    // Clearing the text already triggers the search watcher's empty branch; the
                    // list is also cleared and the adapter notified here directly.
                    editText.setText("");
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                }
            }
            // Reset after the checks above so they still see the flag. Code 1 leaves it set and
            // the spinner running.
            if (updateType != 1) {
                isRefreshing = false;
            }
        }
    }
}
