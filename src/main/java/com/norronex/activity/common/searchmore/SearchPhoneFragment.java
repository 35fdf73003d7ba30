/*
 * Lets the user type a phone number on an in-app keyboard and lists local customer records whose
 * mobile starts with it, kept only when their house belongs to the selected project. A completed
 * input goes through inputAction, which searches only past six characters, and searchDB refills
 * the shared customResults list that the adapter shows. Pulling either swipe layout starts the
 * sync service and sets isRefreshing; a broadcast receiver registered in onCreate and removed in
 * onDestroy then stops the spinners and, on code 0, clears the results. An RxBus code 3 event
 * replaces mSelectedProjectCode and replays the last completed search through
 * onNeedActionListener.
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
import com.norronex.util.LogUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.keyboard.LBKeyboardView;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 代表搜索手机号界面
 */
public class SearchPhoneFragment extends BaseFragment {

    /**
     * Backing list handed to the adapter by reference, so it is cleared and refilled in place and
     * every change must be followed by notifyDataSetChanged.
     */
    public List<CustomResult> customResults = new ArrayList<>();    //从一个本地查出的
    public MoreSearchResultAdapter myAdapter;
    public RecyclerView mRecyclerView = null;
    public SearchBroadReceiver searchBroadReceiver = null;
    /**
     * True only between a pull-to-refresh and the next broadcast whose code is not 1; it gates the
     * clearing in case 0 and the toast in case 3, so broadcasts not started here leave the screen
     * alone.
     */
    boolean isRefreshing = false;
    public MoreSearchKeyboardView moreSearchKeyboardView;
    public EditText editText;
    public ImageView clearIMg;
    public SwipeRefreshLayout listSwipeRefreshLayout;
    public SwipeRefreshLayout tipSwipeRefreshLayout;  // 没有数据时的提醒
    public TextView refreshTimeTips;

    /**
     * Null until the first completed keyboard input; after that it holds a closure that reruns
     * inputAction with that input, so a project change repeats the latest search.
     */
    private OnNeedActionListener onNeedActionListener;

    /**
     * Read once when the fragment object is built, with an empty default, and later replaced by
     * RxBus code 3 events.
     */
    public String mSelectedProjectCode = SPDao.getInstance().getUserData("PROJECT_CODE", "",
            String.class);

    /**
     * 收到SearchBroadCast 事件
     */
    private class SearchBroadReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra yields -1, which counts as a non-1 code: the spinners stop and
            // refreshing ends without any case below running.
            int code = intent.getIntExtra("code", -1);
            if (code != 1) {
                // Milliseconds are divided down to seconds because secondToTime is given seconds
                // here and in initViews.
                String time = TimeUtil.secondToTime(System.currentTimeMillis() / 1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");
            }
            switch (code) {
                case 0:
                    if (isRefreshing) {
                        // 刷新界面
                        editText.setText("");
                        customResults.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    break;

                case 3:
                    if (isRefreshing) {
                        ToastUtil.toast(R.string.refresh_offline_data_too_often);
                    }
                    break;
            }
            // Code 1 leaves isRefreshing set and the spinners running, so only a later broadcast
            // with another code ends the refresh.
            if (code != 1) {
                isRefreshing = false;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBroadReceiver != null) {
            // Pairs with the registration in onCreate on the same activity; without it the
            // receiver would outlive the fragment.
            getActivity().unregisterReceiver(searchBroadReceiver);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        ((FuzzySearchActivity) getActivity()).closeInputMethod();

    }

    public static SearchPhoneFragment newInstance() {
        SearchPhoneFragment mFragment = new SearchPhoneFragment();
        Bundle bundle = new Bundle();
        mFragment.setArguments(bundle);
        return mFragment;
    }

    public static SearchPhoneFragment newInstance(String param1, String param2) {
        SearchPhoneFragment fragment = new SearchPhoneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AccurateSearchBaseActivity.SearchfliterTAG);
        searchBroadReceiver = new SearchBroadReceiver();
        // Registered at creation rather than with the view, so sync results are received until
        // onDestroy.
        getActivity().registerReceiver(searchBroadReceiver, filter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_search, container, false);
        ((FuzzySearchActivity) getActivity()).closeInputMethod();
        // initRxBus runs before initViews; a project change before any completed input only stores
        // the new code, since no listener exists yet.
        initRxBus();
        initViews(view);
        return view;
    }

    private void initRxBus() {
        // The subscription is bound to the fragment lifecycle and delivered on the main thread, so
        // the handler may touch fields and views directly.
        RxBus.getInstance().toObservable()
                .map(o -> (EventMsg) o)
                .compose(this.bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(msg -> {
                    if (null == msg) return;
                    switch (msg.getCode()) {
                        case 3:   // 搜索的项目改变
                            // Example: after 1381234 was entered, choosing another project posts
                            // code 3 with its code and the listener reruns searchDB with 1381234%
                            // against that project.
                            this.mSelectedProjectCode = msg.getMsg();
                            if (onNeedActionListener != null) onNeedActionListener.onNeedAction();
                            break;
                        default:
                            break;
                    }
                });
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    boolean hasTrackEvent = false;

    /**
     * Expects a SQL LIKE pattern; inputAction appends % so the mobile field is matched by prefix.
     */
    public void searchDB(String name) {

        Map<String, String> map = new HashMap<>();
        // An analytics event tagged as a mobile search is sent on every search, before any query
        // runs.
        map.put("subType", "mobile");
        MobclickAgent.onEvent(getActivity(), "blur_search", map);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();

        List<CustomResult> hCustomResults = new ArrayList<>();
        // Matches customers from every project; the project filter is applied row by row in the
        // loop below.
        hCustomResults.addAll(daoSession.getCustomResultDao().queryBuilder()
                .where(CustomResultDao.Properties.Mobile.like(name))
                .list());
        customResults.clear();
        if (hCustomResults.size() > 0) {
            for (CustomResult temp : hCustomResults) {
                // One house lookup per matched customer, requiring both its house code and the
                // selected project code to match.
                HouseResult houseResult = daoSession.getHouseResultDao().queryBuilder()
                        .where(HouseResultDao.Properties.House_code.eq(temp.getHouse_code()))
                        .where(HouseResultDao.Properties.Project_code.eq(mSelectedProjectCode))
                        .unique();
                if (houseResult != null) {
                    // The entity's house code is overwritten with the house's full name for
                    // display; customers with no house in the selected project are dropped.
                    temp.setHouse_code(houseResult.getFull_name());
                    customResults.add(temp);
                }
            }
        }

        // 没有数据就显示subFragment提示
        if (customResults != null && customResults.size() > 0) {
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }

        LogUtil.d("SEARCH", customResults.toString());
        myAdapter.notifyDataSetChanged();

    }


    private void initViews(View view) {
        refreshTimeTips = view.findViewById(R.id.refresh_time_tips);
        String username = SharedPreferenceDao.getInstance(getContext()).getSafe("username");
        // The stored time is in milliseconds and is turned into seconds; when nothing is stored
        // the default 0 is shown as the start of the epoch.
        long updateTime = SPDao.getInstance().getData(username + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class) / 1000;
        refreshTimeTips.setText("上次更新:" + TimeUtil.secondToTime(updateTime) + "，下拉更新数据");

        tipSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout2);
        tipSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh(tipSwipeRefreshLayout);
        });

        listSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh(listSwipeRefreshLayout);
        });
        editText = (EditText) view.findViewById(R.id.room01);
        // TYPE_NULL keeps the system input method from opening, leaving input to the custom
        // keyboard built from the only1234 layout.
        editText.setInputType(InputType.TYPE_NULL);
        KeyboardView keyboardView = (KeyboardView) view.findViewById(R.id.keyboard_view);
        moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(), editText, R.xml.only1234, keyboardView);

        clearIMg = (ImageView) view.findViewById(R.id.clear_img);
        // Resets the field, the results and the tip, then reopens the custom keyboard with the
        // first input field selected.
        clearIMg.setOnClickListener(v -> {
            editText.setText("");
            editText.requestFocus();
            moreSearchKeyboardView.showKeyboard();
            LBKeyboardView.setSelectedEditTextIndex(0);
            tipSwipeRefreshLayout.setVisibility(View.GONE);
            customResults.clear();
            myAdapter.notifyDataSetChanged();
        });

        // The adapter shares customResults, so searchDB, the clear button and the receiver all
        // update the list by mutating it.
        myAdapter = new MoreSearchResultAdapter(getActivity(), customResults);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.bg_common).size(3).build());
        myAdapter.notifyDataSetChanged();
        editText.requestFocus();
        moreSearchKeyboardView.showKeyboard();

        ((FuzzySearchActivity) getActivity()).closeInputMethod();

        // On each completed input the closure is stored before searching, so a later project
        // change repeats exactly this string.
        moreSearchKeyboardView.setOnInputCompleteListener((String inputStr) -> {
            onNeedActionListener = () -> inputAction(inputStr);
            inputAction(inputStr);
        });

        // Returning true consumes the touch, so the default cursor and system keyboard handling
        // never run for this field.
        editText.setOnTouchListener((v, event) -> {
            ((FuzzySearchActivity) getActivity()).closeInputMethod();
            moreSearchKeyboardView.showKeyboard();
            return true;
        });

        // Returning false lets the list still scroll after the keyboard hides.
        mRecyclerView.setOnTouchListener((v, event) -> {
            moreSearchKeyboardView.hideKeyboard();
            return false;
        });

        ((LinearLayout) view.findViewById(io.rong.imkit.R.id.rootView)).setOnTouchListener(
                new View.OnTouchListener() {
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
                // The flag makes this block run once each time the field goes from empty to one
                // character; clearing the field re-arms it.
                if (s.length() == 1 && !hasTrackEvent) {

                    JSONObject param = new JSONObject();
                    try {
                        param.put("type", "手机号");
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

    private void inputAction(String inputStr) {
        // Example: 1381234 (seven characters) searches with pattern 1381234%, while 138123 (six)
        // only clears the list and hides the tip.
        if (inputStr.length() > 6) {
            customResults.clear();
            searchDB(inputStr + "%");
        } else {
            tipSwipeRefreshLayout.setVisibility(View.GONE);
            customResults.clear();
            myAdapter.notifyDataSetChanged();
        }
    }


    private void refresh(SwipeRefreshLayout rela) {
        //提交刷新离线房屋信息数据的请求
        Intent intent = new Intent(getActivity(), SyncHouseCustomService.class);
        // The service's outcome arrives later through SearchBroadReceiver, which stops this
        // spinner and resets isRefreshing.
        getActivity().startService(intent);
        rela.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");
        isRefreshing = true;
    }


    /**
     * Callback type stored in onNeedActionListener and run when the selected project changes.
     */
    public interface OnNeedActionListener {
        void onNeedAction();
    }
}
