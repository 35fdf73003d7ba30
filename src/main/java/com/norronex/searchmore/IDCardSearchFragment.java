/*
 * Lets the user look up stored CustomResult records by a prefix of their identity field and lists
 * the matches. Text is typed on an in-app keyboard rather than the system one. Once the input is
 * longer than eleven characters, searchDB runs a LIKE query on the local database and swaps each
 * record's house code for that house's full name before the adapter is refreshed. Pulling either
 * swipe layout starts a sync service and marks a refresh as pending. A broadcast receiver,
 * registered in onCreate and removed in onDestroy, stops the spinners, stamps the update time and
 * clears the search for any code other than 1. The customResults list is only cleared and refilled
 * in place, and each change to it is followed by notifyDataSetChanged on the adapter built from
 * it.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link IDCardSearchFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class IDCardSearchFragment extends BaseFragment {
    /**
     * Custom on-screen keyboard that writes into editText; it is built in initViews, so it is null
     * until onCreateView has run.
     */
    public MoreSearchKeyboardView moreSearchKeyboardView;
    public TextView refreshTimeTips;
    public EditText editText;
    public TextView resultTips;
    public TextView resultPaddingLine;
    public ImageView clearIMg;
    public LinearLayout kbLayout;
    /**
     * Never reassigned; searches, the clear button and the receiver all clear or refill this same
     * list before notifying myAdapter, which was constructed with it.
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
     * Set by refresh() and cleared by the receiver on any code but 1. The receiver shows the "too
     * often" toast for code 3 only while this is set.
     */
    boolean isRefreshing = false;
    /**
     * Set when the field reaches one character and reset when it is emptied, so the
     * first-character branch in afterTextChanged runs once per fresh entry.
     */
    boolean hasTrackEvent = false;
    /**
     * Layout holding the refresh tip; it is shown when a search finds nothing, and pulling it
     * starts a refresh.
     */
    SwipeRefreshLayout tipSwipeRefreshLayout;
    /**
     * Layout around the results list; pulling it also starts a refresh.
     */
    SwipeRefreshLayout listSwipeRefreshLayout;

    /**
     * Closes the system input method on every resume, because text comes from the custom keyboard;
     * the cast requires the host to be a SearchMoreListActivity.
     */
    @Override
    public void onResume() {
        super.onResume();
        SearchMoreListActivity searchMoreListActivity = (SearchMoreListActivity) getActivity();
        searchMoreListActivity.closeInputMethod();
    }

    public static IDCardSearchFragment newInstance() {
        IDCardSearchFragment fragment = new IDCardSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public static IDCardSearchFragment newInstance(String param1, String param2) {
        IDCardSearchFragment fragment = new IDCardSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public IDCardSearchFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers with the host activity for the search broadcast action, so broadcasts with
        // that action reach this fragment from here until onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction(AbstractSearchActivity.SearchfliterTAG);
        searchBroadReceiver = new IDCardSearchFragment.SearchBroadReceiver();
        getActivity().registerReceiver(searchBroadReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_id_search, container, false);
        initViews(rootView);
        return rootView;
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
        if (searchBroadReceiver != null) {
            // Unregisters from the same activity that registered the receiver in onCreate.
            getActivity().unregisterReceiver(searchBroadReceiver);
        }
    }

    /**
     * Appends, rather than replaces, the records whose identity field matches inputStr under SQL
     * LIKE, so callers must clear customResults first; the trailing % they add makes it a prefix
     * match. Each match's house code is then overwritten in memory with the full name of the house
     * that has that code, while rows with no such house keep their code. With results, the padding
     * line shows and the tip layout hides; with none, the tip layout shows so the user can pull to
     * refresh.
     */
    public void searchDB(String inputStr) {
        // Records one analytics event per search, tagged as an identity search.
        Map<String, String> event = new HashMap<>();
        event.put("subType", "identity");
        MobclickAgent.onEvent(getActivity(), "blur_search", event);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        customResults.addAll(daoSession.getCustomResultDao().queryBuilder().where(CustomResultDao.Properties.Identity_id.like(inputStr)).list());
        if (customResults != null && customResults.size() > 0) {
            for (CustomResult customResult : customResults) {
                // unique() yields null when no house has this code, which the check below covers.
                HouseResult houseResult = daoSession.getHouseResultDao().queryBuilder().where(HouseResultDao.Properties.House_code.eq(customResult.getHouse_code())).unique();
                if (houseResult != null)
                    customResult.setHouse_code(houseResult.getFull_name());
            }
        }
        if (customResults != null && customResults.size() > 0) {

            resultPaddingLine.setVisibility(View.VISIBLE);
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
            resultPaddingLine.setVisibility(View.GONE);
        }
        myAdapter.notifyDataSetChanged();
    }


    /**
     * A missing code reads as -1. Code 1 is left alone, so a refresh in progress keeps its
     * spinner. Any other code ends the refresh, whether or not this fragment started it.
     */
    private class SearchBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context c, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            if (code != 1) {
                // Stamps the tip with the current time in seconds, the same unit initViews derives
                // from the stored millisecond value.
                long lastTime = System.currentTimeMillis() / 1000L;
                String time = TimeUtil.secondToTime(lastTime);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");
                // Every finishing code clears the field and the results, so a completed sync
                // always leaves an empty search.
                editText.setText("");
                customResults.clear();
                myAdapter.notifyDataSetChanged();
            }
            switch (code) {
                case 0:
                    if (isRefreshing) {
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
     * both layouts. A second pull before any reply starts the service again and leaves the flag
     * set.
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
        long lastTime = SPDao.getInstance().getData(account + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class) / 1000L;
        String time = TimeUtil.secondToTime(lastTime);
        refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        // Each layout passes itself, so the spinner appears on the one the user pulled.
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));
        listSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));
        resultTips = (TextView) rootView.findViewById(R.id.result_tips);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        CustomResultDao customResultDao = daoSession.getCustomResultDao();
        // In test mode, a fixed sample record is written with insertOrReplace so that lookups have
        // data to find.
        if (AppInstance.getInstance().isTest()) {
            customResultDao.insertOrReplace(new CustomResult("10086123", "4403070092005030000010101011", "测设账号", "110101199001010000",
                    "业主", "vip", 66, "123", "", "", "", "", null));
        }
        editText = (EditText) rootView.findViewById(R.id.room01);
        // TYPE_NULL keeps the system soft keyboard from opening for this field; input comes from
        // the custom keyboard built below from R.xml.id_keyboard.
        editText.setInputType(InputType.TYPE_NULL);
        resultPaddingLine = (TextView) rootView.findViewById(R.id.result_padding_line);
        final KeyboardView keyboardView1 = (KeyboardView) rootView.findViewById(R.id.keyboard_view);
        moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(), editText, R.xml.id_keyboard, keyboardView1);

        clearIMg = (ImageView) rootView.findViewById(R.id
                .clear_img);
        // Empties the field and the results and reopens the custom keyboard, hiding the tip layout
        // because an empty query is not a search that found nothing.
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
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.bg_common).size(3).build());
        myAdapter.notifyDataSetChanged();
        // Focuses the field and opens the custom keyboard as soon as the view is built.
        editText.requestFocus();
        moreSearchKeyboardView.showKeyboard();
        // Searches only when the input is longer than 11 characters. For example, 12 characters
        // run searchDB with that text plus %, while 11 or fewer hide the padding line and the tip
        // layout and empty the list.
        moreSearchKeyboardView.setOnInputCompleteListener(new MoreSearchKeyboardView.OnInputChangeListener() {
            @Override
            public void onChange(String s) {
                if (s.length() > 11) {
                    customResults.clear();
                    searchDB(s + "%");
                } else {
                    rootView.findViewById(R.id.result_padding_line).setVisibility(View.GONE);
                    tipSwipeRefreshLayout.setVisibility(View.GONE);
                    customResults.clear();
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
        // Returns true to consume the touch, so the field does not handle it itself; the system
        // input method stays closed while the custom keyboard opens.
        editText.setOnTouchListener((v, event) -> {
            SearchMoreListActivity searchMoreListActivity = (SearchMoreListActivity) getActivity();
            searchMoreListActivity.closeInputMethod();
            moreSearchKeyboardView.showKeyboard();
            return true;
        });
        // Hides the custom keyboard, and returning false lets the list still handle the touch for
        // scrolling and clicks.
        mRecyclerView.setOnTouchListener((v, event) -> {
            moreSearchKeyboardView.hideKeyboard();
            return false;
        });

        // Touching anywhere else in the layout also hides the keyboard, without consuming the
        // event.
        LinearLayout rootView2 = (LinearLayout) rootView.findViewById(R.id.rootView);
        rootView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                moreSearchKeyboardView.hideKeyboard();
                return false;
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // On the first character of a fresh entry, a type-tagged object is built and the
                // flag is set, so later characters skip this until the field is emptied again.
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
}
