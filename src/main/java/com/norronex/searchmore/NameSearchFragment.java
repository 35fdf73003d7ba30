/*
 * Lets the user look up stored CustomResult records by a name prefix typed with the system
 * keyboard and lists the matches. Every text change of two or more characters clears the list and
 * reruns searchDB with a trailing %. searchDB fills customResults, replaces house codes with house
 * full names, and shows the tip layout when nothing matched. Pulling either swipe layout starts
 * the sync service. The broadcast receiver, registered in onCreate and removed in onDestroy, stops
 * the spinners and stamps the update time for any code but 1, and clears the search on code 0 only
 * if this fragment started the refresh.
 */
package com.norronex.searchmore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.search.AbstractSearchActivity;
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link NameSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class NameSearchFragment extends BaseFragment {

    public TextView refreshTimeTips;
    public EditText editText;
    public TextView resultTips;
    public ImageView clearIMg;
    /**
     * Never reassigned; the text watcher, the clear button and the receiver all clear or refill
     * this same list before notifying myAdapter, which was constructed with it.
     */
    public List<CustomResult> customResults = new ArrayList<>();
    public MoreSearchResultAdapter myAdapter;
    public RecyclerView mRecyclerView = null;
    /**
     * Created and registered with the host activity in onCreate; onDestroy unregisters it when it
     * is non-null.
     */
    public SearchBroadReceiver searchBroadReceiver = null;
    /**
     * Set by refresh() and cleared by the receiver on any code but 1. The receiver acts on codes 0
     * and 3 only while this is set.
     */
    boolean isRefreshing = false;
    /**
     * Set when the field reaches one character and reset when it is emptied, so the
     * first-character branch in the second watcher runs once per fresh entry.
     */
    boolean hasTrackEvent = false;
    /**
     * Layout holding the refresh tip, shown when a search finds nothing; pulling it starts a
     * refresh.
     */
    SwipeRefreshLayout tipSwipeRefreshLayout;
    /**
     * Layout around the results list; pulling it also starts a refresh.
     */
    SwipeRefreshLayout listSwipeRefreshLayout;

    @Override
    public void onPause() {
        super.onPause();
    }

    public static NameSearchFragment newInstance() {
        NameSearchFragment fragment = new NameSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static NameSearchFragment newInstance(String param1, String param2) {
        NameSearchFragment fragment = new NameSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public NameSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the host activity for the search broadcast action, so broadcasts with
        // that action reach this fragment from here until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AbstractSearchActivity.SearchfliterTAG);
        searchBroadReceiver = new NameSearchFragment.SearchBroadReceiver();
        getActivity().registerReceiver(searchBroadReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_name_search, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBroadReceiver != null) {
            getActivity().unregisterReceiver(searchBroadReceiver);
        }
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
     * Appends the records whose name matches inputStr under SQL LIKE, so callers clear
     * customResults first; their trailing % makes it a prefix match. Each match's house code is
     * overwritten in memory with the full name of its house when one exists. Only the tip layout's
     * visibility changes here: it is hidden with results and shown without them, so the user can
     * pull to refresh.
     */
    public void searchDB(String inputStr) {
        // Records one analytics event per search, tagged as a name search.
        Map<String, String> event = new HashMap<>();
        event.put("subType", "name");
        MobclickAgent.onEvent(getActivity(), "blur_search", event);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        customResults.addAll(daoSession.getCustomResultDao().queryBuilder().where(CustomResultDao.Properties.Full_name.like(inputStr)).list());
        if (customResults != null && customResults.size() > 0) {
            for (CustomResult customResult : customResults) {
                // unique() yields null when no house has this code, which the check below covers.
                HouseResult houseResult = daoSession.getHouseResultDao().queryBuilder().where(HouseResultDao.Properties.House_code.eq(customResult.getHouse_code())).unique();
                if (houseResult != null)
                    customResult.setHouse_code(houseResult.getFull_name());
            }
        }
        if (customResults != null && customResults.size() > 0) {
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * A missing code reads as -1, and code 1 leaves the refresh running. Other codes stop both
     * spinners and stamp the tip with the current time in seconds. Results are kept after a
     * finished sync unless code 0 arrives for a refresh this fragment started.
     */
    private class SearchBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            if (code != 1) {
                long lastTime = System.currentTimeMillis() / 1000L;
                String time = TimeUtil.secondToTime(lastTime);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");
            }
            switch (code) {
                case 0:
                    if (isRefreshing) {
                        // Clearing the field also fires the search watcher with an empty string,
                        // which hides the tip layout and clears the list again.
                        editText.setText("");
                        customResults.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // The toast appears only when a pull in this fragment started the refresh.
                    if (isRefreshing) {
                        ToastUtil.toast(R.string.refresh_offline_data_too_often);
                    }
                    break;
                default:
                    break;
            }
            // Cleared after the switch, so the cases above still see the flag that refresh() set.
            if (code != 1) {
                isRefreshing = false;
            }
        }
    }

    /**
     * Starts the sync service and spins only the layout that was pulled; the receiver later stops
     * both. A second pull before any reply starts the service again and leaves the flag set.
     */
    private void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        Intent intent = new Intent(getActivity(), SyncHouseCustomService.class);
        getActivity().startService(intent);
        swipeRefreshLayout.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");
        isRefreshing = true;
    }

    private void initViews(final View rootView) {
        refreshTimeTips = (TextView) rootView.findViewById(R.id.refresh_time_tips);
        // The stored update time is keyed per account name and divided by 1000 into seconds; for
        // example, 90,000 stored becomes 90, and with nothing stored the default 0 gives 0.
        String account = SharedPreferenceDao.getInstance(getContext()).getSafe("username");
        long lastTime = SPDao.getInstance().getData(account + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class) / 1000l;
        String time = TimeUtil.secondToTime(lastTime);
        refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        // Each layout passes itself, so the spinner appears on the one the user pulled.
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));
        listSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));
        resultTips = (TextView) rootView.findViewById(R.id.result_tips);
        editText = (EditText) rootView.findViewById(R.id.room01);
        clearIMg = (ImageView) rootView.findViewById(R.id.clear_img);
        // Empties the field and the results and refocuses it, hiding the tip layout because an
        // empty query is not a search that found nothing.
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
        // Focuses the field as soon as the view is built.
        editText.requestFocus();
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Runs on every edit, and each run starts from an empty list. For example, typing
                // a second character calls searchDB with both characters plus %, while deleting
                // back to one character hides the tip layout and leaves the list empty.
                String inputStr = s.toString();
                if (inputStr.length() > 1) {
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                    searchDB(inputStr + "%");
                } else {
                    tipSwipeRefreshLayout.setVisibility(View.GONE);
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.e("AA",s.toString());
            }
        });
        // Touching the list closes the system input method, and returning false lets the list
        // still scroll and take clicks.
        mRecyclerView.setOnTouchListener((v, event) -> {
            SearchMoreListActivity searchMoreListActivity = (SearchMoreListActivity) getActivity();
            searchMoreListActivity.closeInputMethod();
            return false;
        });
        // A second watcher, separate from the search watcher; both run on each change. It sets
        // hasTrackEvent on the first character of a fresh entry and clears it when the field
        // empties, so the one-character branch runs once per entry.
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
}
