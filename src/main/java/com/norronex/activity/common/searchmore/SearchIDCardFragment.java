/*
 * Searches the local database for customer records by identity number, typed on an in-app
 * keyboard, and lists the matches in a RecyclerView backed by customResults. Input from
 * MoreSearchKeyboardView reaches searchDB only once the keyword is longer than 11 characters.
 * searchDB appends prefix matches, replaces each house code with the house's full name, and
 * toggles the tip and padding views. Either pull-to-refresh layout starts SyncHouseCustomService,
 * and SearchBroadReceiver turns the service's result code back into UI resets. isRefreshing links
 * the two, so refresh-specific feedback only follows a refresh started from this fragment.
 */
package com.norronex.activity.common.searchmore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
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

public class SearchIDCardFragment extends BaseFragment {


    /**
     * Backing list handed to myAdapter in initViews. It is changed in place with clear and addAll,
     * never replaced, so the adapter keeps reading the same list.
     */
    public List<CustomResult> customResults = new ArrayList<>();

    public MoreSearchResultAdapter myAdapter;

    public RecyclerView mRecyclerView = null;

    public TextView resultTips, resultPaddingLine;
    public EditText editText;

    public LinearLayout kbLayout;
    public MoreSearchKeyboardView moreSearchKeyboardView;
    public ImageView clearIMg;

    public TextView refreshTimeTips;
    SwipeRefreshLayout tipSwipeRefreshLayout, listSwipeRefreshLayout;
    /**
     * Created and registered in onCreate, before any view exists, and unregistered in onDestroy.
     * onReceive writes to views that are created later in initViews.
     */
    public SearchBroadReceiver searchBroadReceiver = null;
    /**
     * Set by refresh() and cleared when a sync result other than code 1 arrives. SearchBroadReceiver
     * checks it so the "too often" toast and the code-0 reset apply only to a pull-to-refresh from
     * this fragment.
     */
    boolean isRefreshing = false;
    /**
     * 标志位，用来判断是否已经埋过点了
     */
    boolean hasTrackEvent = false;

    /**
     * Each resume closes the host activity's system input method, because this field is typed on
     * the custom keyboard. The cast requires the host to be a FuzzySearchActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((FuzzySearchActivity) getActivity()).closeInputMethod();
    }

    public SearchIDCardFragment() {
        // Required empty public constructor
    }

    public static SearchIDCardFragment newInstance() {
        SearchIDCardFragment fragment = new SearchIDCardFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static SearchIDCardFragment newInstance(String param1, String param2) {
        SearchIDCardFragment fragment = new SearchIDCardFragment();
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
        View view = inflater.inflate(R.layout.fragment_id_search, container, false);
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBroadReceiver != null) getActivity().unregisterReceiver(searchBroadReceiver);
    }

    /**
     * Appends to customResults every customer whose identity id matches the LIKE pattern str, so
     * callers must clear the list first. With str "123456789012%", any id starting with those 12
     * digits matches. Each call also logs a blur_search analytics event tagged identity, then
     * notifies the adapter.
     */
    public void searchDB(String str) {
        //添加友盟统计
        Map<String, String> map = new HashMap<>();
        map.put("subType", "identity");
        MobclickAgent.onEvent(getActivity(), "blur_search", map);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        customResults.addAll(daoSession.getCustomResultDao()
            .queryBuilder()
            .where(CustomResultDao.Properties.Identity_id.like(str))
            .list());

        //查询房产名称
        if (customResults != null && customResults.size() > 0) {
            // Each result's house code is overwritten with the full name of the house that has
            // that code. Results whose code matches no house keep the raw code, and unique()
            // expects at most one house per code.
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
            // With matches, the padding line shows and the refresh tip hides. With none, the tip
            // shows instead, carrying the last-update text and its own pull-to-refresh.
            resultPaddingLine.setVisibility(View.VISIBLE);
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
            resultPaddingLine.setVisibility(View.GONE);
        }

        myAdapter.notifyDataSetChanged();
    }

    /**
     * Starts the sync service and shows the spinner on whichever layout was pulled. Only
     * SearchBroadReceiver stops that spinner, and only when a code other than 1 arrives.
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
        // The last sync time is stored per user, under the username followed by a fixed suffix, in
        // milliseconds. A missing entry gives 0, and the value is divided down to seconds before
        // TimeUtil formats it.
        Long lastRefreshTemp = SPDao.getInstance().getData(username + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class);
        long timeSeconds = lastRefreshTemp / 1000;
        String timeFormatText = TimeUtil.secondToTime(timeSeconds);
        refreshTimeTips.setText("上次更新:" + timeFormatText + "，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        // One refresh layout wraps the empty-result tip and one wraps the list. Each passes itself
        // to refresh so that its own spinner is shown.
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));

        listSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));

        resultTips = (TextView) rootView.findViewById(R.id.result_tips);
        editText = (EditText) rootView.findViewById(R.id.room01);
        // TYPE_NULL keeps the system keyboard from opening for this field; text comes from
        // MoreSearchKeyboardView instead.
        editText.setInputType(InputType.TYPE_NULL);
        resultPaddingLine = (TextView) rootView.findViewById(R.id.result_padding_line);

        KeyboardView keyboardView = (KeyboardView) rootView.findViewById(R.id.keyboard_view);
        moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(), editText, R.xml.id_keyboard, keyboardView);

        clearIMg = (ImageView) rootView.findViewById(R.id.clear_img);

        // Empties the field and the results and brings the custom keyboard back. It also hides the
        // tip, since no search is pending.
        clearIMg.setOnClickListener(v -> {
            editText.setText("");
            editText.requestFocus();
            moreSearchKeyboardView.showKeyboard();
            LBKeyboardView.setSelectedEditTextIndex(0);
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
        moreSearchKeyboardView.showKeyboard();
        // Searches only when the keyword exceeds 11 characters; for example, 12 digits become that
        // prefix plus % for a prefix match. Shorter input hides the padding line and tip and
        // empties the list. customResults is cleared before searchDB because searchDB appends.
        moreSearchKeyboardView.setOnInputCompleteListener(new MoreSearchKeyboardView.OnInputChangeListener() {
            @Override
            public void onChange(String keyword) {
                if (keyword.length() > 11) {
                    customResults.clear();
                    searchDB(keyword + "%");
                } else {
                    rootView.findViewById(R.id.result_padding_line).setVisibility(View.GONE);
                    tipSwipeRefreshLayout.setVisibility(View.GONE);
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

        // Returning true consumes the touch, so the EditText does not handle it itself. The system
        // input method is closed and the custom keyboard is shown in its place.
        editText.setOnTouchListener((v, event) -> {
            ((FuzzySearchActivity) getActivity()).closeInputMethod();
            moreSearchKeyboardView.showKeyboard();
            return true;
        });
        // Touches on the list, and on the root layout below, hide the custom keyboard but return
        // false, so scrolling and clicks still proceed.
        mRecyclerView.setOnTouchListener((v, event) -> {
            moreSearchKeyboardView.hideKeyboard();
            return false;
        });

        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(io.rong.imkit.R.id.rootView);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moreSearchKeyboardView.hideKeyboard();
                return false;
            }
        });

        // hasTrackEvent is set when the text first reaches one character and is cleared when the
        // text is emptied. The block therefore runs once per fresh entry, not on every keystroke;
        // the setText("") calls elsewhere also reset it.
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
                        jsonObject.put("type", "身份证");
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
            // A missing code extra reads as -1 and is handled like any other code but 1. Every
            // code except 1 ends the refresh: both spinners stop, the update time becomes now, and
            // the input and results are cleared.
            int updateType = intent.getIntExtra("code", -1);
            if (updateType != 1) {
                String timeFormatText = TimeUtil.secondToTime(System.currentTimeMillis() / 1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + timeFormatText + "，下拉更新数据");
                editText.setText("");
                customResults.clear();
                myAdapter.notifyDataSetChanged();
            }
            // Code 3 shows the too-often toast and code 0 repeats the reset, but only when
            // isRefreshing shows this fragment started the refresh.
            if (updateType == 3) {
                if (isRefreshing) {
                    ToastUtil.toast(R.string.refresh_offline_data_too_often);
                }
            } else if (updateType == 0) {
                if (isRefreshing) {
                    editText.setText("");
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                }
            }
            // The flag is cleared last so the checks above still see it. Code 1 leaves both the
            // flag and the spinner as they are.
            if (updateType != 1) {
                isRefreshing = false;
            }
        }
    }

}
