/*
 * Phone-number search page. A custom on-screen keyboard feeds the search box, and once the input
 * is longer than six characters it runs a prefix LIKE query on the local CustomResult table,
 * replaces each hit's house code with the matching HouseResult full name, and shows the list.
 * Pull-to-refresh on either swipe layout starts SyncHouseCustomService. A broadcast receiver,
 * registered for the fragment's lifetime, stops the spinners and updates the last-refresh label
 * when the service reports back. customResults is the one list shared with the adapter, so every
 * path changes it in place and then notifies the adapter, and the host must be
 * SearchMoreListActivity because several callbacks cast to it.
 */
package com.norronex.searchmore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.searchmore.MoreSearchKeyboardView;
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
import com.norronex.util.keyboard.LBKeyboardView;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneSearchFragment extends BaseFragment {
    /**
     * This same instance is handed to MoreSearchResultAdapter in initViews, so assigning a new
     * list here would leave the adapter showing the old one.
     */
    public List<CustomResult> customResults = new ArrayList<>();
    //搜索框：
    public EditText editText;

    public RecyclerView mRecyclerView = null;
    public MoreSearchResultAdapter myAdapter;//适配器
    public TextView refreshTimeTips;//数据刷新时间提示
    public SwipeRefreshLayout tipSwipeRefreshLayout;
    public SwipeRefreshLayout listSwipeRefreshLayout;
    /**
     * Kept in a field so the exact instance registered in onCreate can be unregistered in
     * onDestroy.
     */
    public SearchBroadReceiver searchBroadReceiver = null;
    //点击搜索框后显示的键盘
    public MoreSearchKeyboardView moreSearchKeyboardView;
    public ImageView clearIMg;
    /**
     * Set only when this fragment starts a sync, so the receiver clears the search or shows the
     * too-often toast just for refreshes started here; cleared on any broadcast code other than 1.
     */
    boolean isRefreshing = false;
    /**
     * True from the moment the box first holds exactly one character until it is emptied again.
     */
    boolean hasTrackEvent = false;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBroadReceiver != null) {
            getActivity().unregisterReceiver(searchBroadReceiver);
        }
    }

    public PhoneSearchFragment() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Throws ClassCastException if the fragment is hosted by any activity other than
        // SearchMoreListActivity.
        SearchMoreListActivity parentActivity = (SearchMoreListActivity) getActivity();
        parentActivity.closeInputMethod();
    }

    public static PhoneSearchFragment newInstance() {
        PhoneSearchFragment fragment = new PhoneSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static PhoneSearchFragment newInstance(String param1, String param2) {
        PhoneSearchFragment fragment = new PhoneSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AbstractSearchActivity.SearchfliterTAG);
        searchBroadReceiver = new SearchBroadReceiver();
        // Registered on the host activity, so broadcasts arrive even while this page is not the
        // visible one in the pager.
        getActivity().registerReceiver(searchBroadReceiver, intentFilter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_phone_search, container, false);
        SearchMoreListActivity parentActivity = (SearchMoreListActivity) getActivity();
        parentActivity.closeInputMethod();
        initViews(view);
        return view;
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
     * 搜索
     */
    public void searchDB(String inputStr) {
        // Results are appended rather than replaced, so callers must clear customResults first or
        // the previous query's hits stay in the list. inputStr goes to LIKE unchanged, so the
        // caller adds the wildcard; with "1381234%" every mobile starting with 1381234 matches.
        Map<String, String> map = new HashMap<>();
        map.put("subType", "mobile");
        MobclickAgent.onEvent(getActivity(), "blur_search", map);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        customResults.addAll(daoSession.getCustomResultDao().queryBuilder()
                .where(CustomResultDao.Properties.Mobile.like(inputStr))
                .list());
        if (customResults != null && customResults.size() > 0) {
            for (CustomResult result : customResults) {
                // One HouseResult lookup per hit, and unique() expects at most one row per house
                // code. When a row is found, the result's house_code field is overwritten with the
                // full name, so after this loop it no longer holds the code.
                HouseResult houseResult = daoSession.getHouseResultDao().queryBuilder()
                        .where(HouseResultDao.Properties.House_code.eq(result.getHouse_code())).unique();
                if (houseResult != null) {
                    result.setHouse_code(houseResult.getFull_name());
                }
            }
        }
//        如果集合有值则隐藏刷新Layout
        if (customResults != null && customResults.size() > 0) {
            // An empty result shows the tip layout, whose label invites a pull-down refresh.
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // 注意适配器加载的数据不可以为新的集合，否则数据会加载不上
        myAdapter.notifyDataSetChanged();
    }

    private void refresh(SwipeRefreshLayout refreshLayout) {
        // The service reports back through the broadcast handled by SearchBroadReceiver, which
        // stops the spinner. isRefreshing marks that this fragment made the request.
        Intent intent = new Intent(getActivity(), SyncHouseCustomService.class);
        getActivity().startService(intent);
        refreshLayout.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");
        isRefreshing = true;
    }

    private void initViews(View view) {
        refreshTimeTips = (TextView) view.findViewById(R.id.refresh_time_tips);
        String username = SharedPreferenceDao.getInstance(getContext()).getSafe("username");
        // The stored value is in milliseconds and is divided down to seconds for
        // TimeUtil.secondToTime; for example, 90000 ms becomes 90. A missing key gives 0, and the
        // username prefix keeps one timestamp per user.
        long last_update_time = SPDao.getInstance().getData(username + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class).longValue() / 1000;
        refreshTimeTips.setText("上次更新:" + TimeUtil.secondToTime(last_update_time) + "，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout2);
        // Both swipe layouts trigger the same refresh, and each passes itself so the layout the
        // user pulled is the one whose spinner is set.
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));
        listSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));
        editText = (EditText) view.findViewById(R.id.room01);
        //设置EditText不弹出系统键盘
        editText.setInputType(InputType.TYPE_NULL);
        KeyboardView kbView = (KeyboardView) view.findViewById(R.id.keyboard_view);
        //创建自定义键盘的实例--弹出自定义键盘
        moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(), editText, R.xml.only1234, kbView);
        //搜索框清除按钮
        clearIMg = (ImageView) view.findViewById(R.id.clear_img);
        // Resets the search to its starting state: an empty box, the custom keyboard shown, the
        // tip layout hidden and the list emptied. myAdapter is assigned below, before any click
        // can reach this lambda.
        clearIMg.setOnClickListener(view1 -> {
            editText.setText("");
            editText.requestFocus();
            moreSearchKeyboardView.showKeyboard();
            LBKeyboardView.setSelectedEditTextIndex(0);
            tipSwipeRefreshLayout.setVisibility(View.GONE);
            customResults.clear();
            myAdapter.notifyDataSetChanged();
        });
        myAdapter = new MoreSearchResultAdapter(getActivity(), customResults);
        //RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        //为RecyclerView添加分割线的方法，
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.bg_common)
                .size(3).build());
        myAdapter.notifyDataSetChanged();
        editText.requestFocus();//调出键盘
        moreSearchKeyboardView.showKeyboard();//键盘显示
        //隐藏键盘
        SearchMoreListActivity parentActivity = (SearchMoreListActivity) getActivity();
        parentActivity.closeInputMethod();
        // Seven or more characters trigger a query with a trailing % for prefix matching, so
        // "1381234" becomes "1381234%". Six or fewer, such as "138123", just empty the list and
        // hide the tip.
        moreSearchKeyboardView.setOnInputCompleteListener(inputStr -> {
            if (inputStr.length() > 6) {
                customResults.clear();
                searchDB(inputStr + "%");
            } else {
                tipSwipeRefreshLayout.setVisibility(View.GONE);
                customResults.clear();
                myAdapter.notifyDataSetChanged();
            }
        });
        // Returning true consumes the touch so the EditText never handles it itself, and only the
        // custom keyboard appears.
        editText.setOnTouchListener((v, event) -> {
            SearchMoreListActivity parentActivity1 = (SearchMoreListActivity) getActivity();
            parentActivity1.closeInputMethod();//关闭默认键盘
            moreSearchKeyboardView.showKeyboard();//打开自定义键盘
            return true;
        });
        // Returning false hides the keyboard but still lets the list receive the touch and scroll.
        mRecyclerView.setOnTouchListener((view1, motionEvent) -> {
            moreSearchKeyboardView.hideKeyboard();
            return false;
        });
        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.rootView);
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Returning false below lets any touch on the page background dismiss the custom
                // keyboard without blocking the touch.
                moreSearchKeyboardView.hideKeyboard();
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The one-character check together with the flag makes this block run once per
                // typing session, not on every later keystroke.
                if (editable.length() == 1 && !hasTrackEvent) {
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject.put("type", "手机号");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    hasTrackEvent = true;
                }
                if (editable.length() == 0) {
                    hasTrackEvent = false;
                }
            }
        });
    }

    private class SearchBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The code extra sent with the sync broadcast, or -1 when absent.
            int status = intent.getIntExtra("code", -1);
            // Every code except 1 ends the refresh: both spinners stop and the label shows the
            // current time as the last update. Code 1 leaves the screen unchanged.
            if (status != 1) {
                String time = TimeUtil.secondToTime(System.currentTimeMillis() / 1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");
            }
            switch (status) {
                case 0:
                    // Code 0 empties the box and the list only when this fragment started the
                    // refresh, so a sync started elsewhere does not wipe the user's search.
                    if (isRefreshing) {
                        editText.setText("");
                        customResults.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    // Code 3 shows the refresh_offline_data_too_often toast, again only for a
                    // refresh this fragment started.
                    if (isRefreshing) {
                        ToastUtil.toast(R.string.refresh_offline_data_too_often);
                    }
                    break;
            }
            // Reset after the switch, so the cases above still see whether this fragment started
            // the refresh.
            if (status != 1) {
                isRefreshing = false;
            }
        }
    }
}
