/*
 * Lets the user type the trailing characters of a licence plate on a custom on-screen keyboard,
 * finds matching plates in the local database, and lists the customer records linked to them.
 * onCreate registers a receiver for sync results, and onCreateView builds the views and refreshes
 * the plate table from the server when it is stale. When the keyboard reports a complete input,
 * searchDB fills customResults, which the adapter displays. Pulling either swipe layout starts
 * SyncHouseCustomService, and the receiver stops the spinners when a result broadcast arrives.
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
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.search.AbstractSearchActivity;
import com.norronex.adapter.MoreSearchResultAdapter;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CustomResult;
import com.norronex.entity.HouseResult;
import com.norronex.entity.LicencePlateResult;
import com.norronex.entity.dbMaster.CustomResultDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.entity.dbMaster.HouseResultDao;
import com.norronex.entity.dbMaster.LicencePlateResultDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.service.SyncHouseCustomService;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CarSearchFragment extends BaseFragment {

    public CarKeyboardView carKeyboardView;
    /**
     * Plate character boxes in input order: p3 to p7 give five boxes, and p8 is appended as a
     * sixth only in green-plate mode; each box's tag is the index sent to the keyboard on touch.
     */
    public List<EditText> editTextList = new ArrayList<>();
    public ImageView clearIMg;
    /**
     * The adapter is built on this same list instance, so it is changed in place with clear or
     * addAll followed by notifyDataSetChanged, never reassigned.
     */
    public List<CustomResult> customResults = new ArrayList<CustomResult>();

    public MoreSearchResultAdapter myAdapter;//搜索结果列表
    public RecyclerView mRecyclerView = null;//搜索结果展示列表

    public TextView refreshTimeTips;
    private TextView tips_text;

    private android.inputmethodservice.KeyboardView kbView;
    private EditText editTextP8;
    /**
     * True for the five-character blue plate layout; false while the six-character green plate
     * layout with p8 is shown.
     */
    private boolean isCommonCar = true;
    private TextView switch_tips;
    public SearchBroadReceiver searchBroadReceiver = null;


    SwipeRefreshLayout listSwipeRefreshLayout;
    SwipeRefreshLayout tipSwipeRefreshLayout;
    /**
     * Set only by refresh(), so the receiver clears results or shows the too-often toast only for
     * a sync that this fragment's pull gesture started.
     */
    boolean isRefreshing = false;//标识由下拉触发的刷新

    public static CarSearchFragment newInstance() {
        CarSearchFragment fragment = new CarSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public CarSearchFragment() {
    }

    /**
     * Builds the same fragment as the no-argument factory; param1 and param2 are not put into the
     * Bundle.
     */
    public static CarSearchFragment newInstance(String param1, String param2) {
        CarSearchFragment fragment = new CarSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered against the host activity here and unregistered against it in onDestroy, so
        // the same Context is used for both calls.
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(AbstractSearchActivity.SearchfliterTAG);
        searchBroadReceiver = new SearchBroadReceiver();
        getActivity().registerReceiver(searchBroadReceiver, iFilter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (searchBroadReceiver != null) {
            getActivity().unregisterReceiver(searchBroadReceiver);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_car_search, container, false);
        initViews(rootView);
        getLicencePlate();
        // The selected index is static on CarKeyboardView, so it is reset here so that a newly
        // created view starts typing in the first box.
        CarKeyboardView.selectedEditTextIndex = 0;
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

    /**
     * Logs an analytics event, then uses inputStr directly as the LIKE pattern on plate numbers.
     * For each matching plate, it appends every customer whose mobile equals that plate's mobile.
     * Results are appended, not replaced, so callers clear customResults first. Two plates with
     * the same mobile add the same customers twice.
     */
    public void searchDB(String inputStr) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("subType", "plate");
        MobclickAgent.onEvent(getActivity(), "blur_search", map);
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        List<LicencePlateResult> licencePlateResults = daoSession.getLicencePlateResultDao().queryBuilder()
                .where(LicencePlateResultDao.Properties.License_plate.like(inputStr)).list();
        for (LicencePlateResult licencePlateResult : licencePlateResults) {
            customResults.addAll(daoSession.getCustomResultDao().queryBuilder()
                    .where(CustomResultDao.Properties.Mobile.eq(licencePlateResult.getMobile())).list());
        }

        if (customResults != null && customResults.size() > 0) {
            for (Iterator<CustomResult> iter = customResults.iterator(); iter.hasNext(); ) {
                CustomResult customResult = iter.next();
                // Each result's house code is swapped for the house's full name so the list shows
                // a readable address; a result with no matching house keeps its raw code.
                HouseResult houseAddress = daoSession.getHouseResultDao().queryBuilder()
                        .where(HouseResultDao.Properties.House_code.eq(customResult.getHouse_code())).unique();
                if (houseAddress != null) {
                    customResult.setHouse_code(houseAddress.getFull_name());
                }
            }
        }

        // The tip layout (empty state with pull-to-refresh) is shown only when nothing matched.
        if (customResults != null && customResults.size() > 0) {
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        myAdapter.notifyDataSetChanged();
    }

    /**
     * 设置输入监听
     *
     * @param keyboardView 车牌键盘
     */
    private void setInputListener(CarKeyboardView keyboardView) {
        // onComplete clears and redraws before searching so stale rows vanish and searchDB appends
        // to an empty list; onDelete hides the tip and empties the list so partial input shows
        // nothing.
        keyboardView.setOnInputCompleteListener(new CarKeyboardView.OnInputCompleteListener() {
            @Override
            public void onComplete(final String inputStr) {
                customResults.clear();
                myAdapter.notifyDataSetChanged();
                searchDB(inputStr);

            }

            @Override
            public void onDelete() {
                tipSwipeRefreshLayout.setVisibility(View.GONE);
                customResults.clear();
                myAdapter.notifyDataSetChanged();
            }
        });
    }

    // 清除输入框内容
    private void clearInput() {
        // Empties every box currently in the list (five or six), then refocuses the first box with
        // the keyboard shown and selected index 0, and drops any results; used by the clear icon
        // and by both mode switches.
        for (int i = 0; i < editTextList.size(); i++) {
            EditText editTextTemp = editTextList.get(i);
            editTextTemp.setText("");
            editTextTemp.clearFocus();

        }
        editTextList.get(0).requestFocus();
        carKeyboardView.showKeyboard();
        carKeyboardView.setSelectedEditTextIndex(0);
        tipSwipeRefreshLayout.setVisibility(View.GONE);
        customResults.clear();
        myAdapter.notifyDataSetChanged();

    }


    /**
     * Shows the spinner only on the layout that was pulled; the receiver later stops both layouts
     * and resets isRefreshing.
     */
    private void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        // 发起数据下载服务
        Intent findIntent = new Intent(getActivity(), SyncHouseCustomService.class);
        getActivity().startService(findIntent);
        swipeRefreshLayout.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");
        isRefreshing = true;
    }


    private void initViews(View rootView) {
        refreshTimeTips = (TextView) rootView.findViewById(R.id.refresh_time_tips);

        String username = SharedPreferenceDao.getInstance(getContext()).getSafe("username");
        String key_update_time = username + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5";
        // The per-user update time is stored in milliseconds and divided by 1000 for secondToTime;
        // a user who has never synced reads 0.
        long lastUpdateTime = SPDao.getInstance().getData(key_update_time, 0L, Long.class).longValue() / 1000;
        //设置上次更新时间
        String time = TimeUtil.secondToTime(lastUpdateTime);
        refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");

        tipSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        // Two swipe layouts, one around the empty-state tip and one around the result list, both
        // trigger the same refresh.
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));

        listSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));

        tips_text = (TextView) rootView.findViewById(R.id.tips_input);
        switch_tips = (TextView) rootView.findViewById(R.id.switch_tips);
        switch_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCommonCar) {
                    // In this branch isCommonCar is true, so this sets it to false; the else
                    // branch does the reverse.
                    isCommonCar = !isCommonCar ? true : false;
                    switch_tips.setText("切换为普通蓝底车牌");
                    tips_text.setText("输入后6位车牌号");
                    // Appending p8 makes it the sixth box, and clearInput then resets all six
                    // boxes.
                    editTextList.add(editTextP8);
                    editTextP8.setVisibility(View.VISIBLE);
                    editTextP8.setInputType(InputType.TYPE_NULL);
                    editTextP8.setTag(7);
                    CarKeyboardView.setSystemInputGone(editTextP8);
                    clearInput();
                } else {
                    isCommonCar = !isCommonCar ? true : false;
                    switch_tips.setText("切换为新能源绿牌车");
                    tips_text.setText("输入后5位车牌号");
                    // p8 is emptied before it leaves the list, because clearInput only clears
                    // boxes still in the list.
                    editTextP8.setText("");
                    editTextList.remove(editTextP8);
                    editTextP8.setVisibility(View.GONE);
                    clearInput();
                }
            }
        });
        // The fragment instance keeps this list across view recreation, so old boxes are dropped
        // before the new view's five are added.
        editTextList.clear();
        editTextList.add((EditText) rootView.findViewById(R.id.p3));
        editTextList.add((EditText) rootView.findViewById(R.id.p4));
        editTextList.add((EditText) rootView.findViewById(R.id.p5));
        editTextList.add((EditText) rootView.findViewById(R.id.p6));
        editTextList.add((EditText) rootView.findViewById(R.id.p7));
        editTextP8 = (EditText) rootView.findViewById(R.id.p8);
        // Like the other boxes, this hides the system input method through the host activity and
        // shows the car keyboard, but it does not set the selected index; the cast requires the
        // host to be SearchMoreListActivity.
        editTextP8.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                SearchMoreListActivity searchMoreListActivity = (SearchMoreListActivity) getActivity();
                searchMoreListActivity.closeInputMethod();
                carKeyboardView.showKeyboard();
                return false;
            }
        });
        // 车牌输入工具
        kbView = (KeyboardView) rootView.findViewById(R.id.keyboard_view);
        // The keyboard is created with the car2 key layout and the five-box list built above.
        carKeyboardView = new CarKeyboardView(getActivity(), editTextList, R.xml.car2, kbView);

        clearIMg = (ImageView) rootView.findViewById(R.id.clear_img);
        clearIMg.setOnClickListener((View v) -> clearInput());

        // Bound to customResults, so every later search shows up after notifyDataSetChanged.
        myAdapter = new MoreSearchResultAdapter(getActivity(), customResults);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(R.color.bg_common)
                        .size(3)
                        .build());
        myAdapter.notifyDataSetChanged();

        // The screen opens with the first box focused and the car keyboard visible, and completion
        // and delete events are wired.
        editTextList.get(0).requestFocus();
        carKeyboardView.showKeyboard();
        setInputListener(carKeyboardView);
        // Each box gets TYPE_NULL and setSystemInputGone so only the car keyboard edits it; its
        // tag is its list index, read back on touch to tell the keyboard which box is active.
        for (int i = 0; i < editTextList.size(); i++) {
            final EditText editTextTemp = editTextList.get(i);
            editTextTemp.setInputType(InputType.TYPE_NULL);
            editTextTemp.setTag(i);
            CarKeyboardView.setSystemInputGone(editTextTemp);
            // false 不拦截事件，true 拦截不向下传递
            editTextTemp.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    SearchMoreListActivity searchMoreListActivity = (SearchMoreListActivity) getActivity();
                    searchMoreListActivity.closeInputMethod();
                    carKeyboardView.showKeyboard();
                    carKeyboardView.setSelectedEditTextIndex((Integer) editTextTemp.getTag());
                    return false;
                }
            });
        }
        editTextList.get(0).setOnFocusChangeListener((View v, boolean hasFocus) -> {
        });

        LinearLayout mView = (LinearLayout) rootView.findViewById(R.id.rootView);
        // Touching the background or the list hides the car keyboard; returning false lets
        // scrolling and clicks go through.
        mView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                carKeyboardView.hideKeyboard();
                return false;
            }
        });
        mRecyclerView.setOnTouchListener((view, motionEvent) -> {
            carKeyboardView.hideKeyboard();
            return false;
        });
    }

    /**
     * Gets the seconds since the per-user plate update time, which is stored in milliseconds and
     * defaults to 0, so a first run always fetches. For example, stored 1,000,000 ms and now
     * 2,900,000 ms gives 1,900 s, which triggers a fetch. On success, all plate rows are deleted
     * before the new ones are inserted. The time is saved only for a non-empty list, so an empty
     * reply leaves the table empty and retries on the next open.
     */
    private void getLicencePlate() {
        String username = SharedPreferenceDao.getInstance(getActivity()).getSafe("username");
        long periodTime = (System.currentTimeMillis() - SPDao.getInstance().
                getData(username + "KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME", 0L, Long.class).longValue()) / 1000;

        // 距上次更新超过1800秒才重新拉取车牌数据
        if (periodTime > 1800L) {
            HttpCall.getApiService().getLicensePlate().compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<List<LicencePlateResult>>(getActivity()) {
                @Override
                public void onSuccess(List<LicencePlateResult> rst) {
                    DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                    LicencePlateResultDao licencePlateDao = daoSession.getLicencePlateResultDao();
                    licencePlateDao.deleteAll();
                    if (AppInstance.getInstance().isTest()) {//测试默认有一条车牌记录
                        licencePlateDao.insertOrReplace(new LicencePlateResult("10086123", "粤BD01234"));
                    }
                    if (null != rst && rst.size() > 0) {
                        SPDao.getInstance().saveData(username + "KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME", (System.currentTimeMillis()));
                        licencePlateDao.insertOrReplaceInTx(rst);
                    }
                }

                @Override
                public void onFailure(int code, String message) {
                    // The callback can arrive after the fragment has left its activity, so the
                    // toast is skipped when there is no activity.
                    if (CarSearchFragment.this.getActivity() != null) {
                        Toast.makeText(CarSearchFragment.this.getActivity(), "车牌数据更新失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

    private class SearchBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra reads as -1. Every code except 1 is treated as a finished sync: both
            // spinners stop and the text shows the current time, even for codes other than 0 and
            // 3.
            int code = intent.getIntExtra("code", -1);
            //刷新完成 -- 0 成功； 3 刷新过于频繁
            if (code != 1) {
                // secondToTime takes seconds, as in initViews, so the current milliseconds are
                // divided by 1000.
                String time = TimeUtil.secondToTime(System.currentTimeMillis() / 1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + time + "，下拉更新数据");
            }

            switch (code) {
                case 0:
                    //成功
                    //清空数据,清空列表
                    if (isRefreshing) {
                        // After a pull-triggered successful sync, the sixth box and the old
                        // results are cleared so the list is not left showing stale data.
                        editTextP8.setText("");
                        customResults.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    //刷新过于频繁
                    if (isRefreshing) {
                        ToastUtil.toast(R.string.refresh_offline_data_too_often);
                    }
                    break;
                default:
                    break;
            }
            // The pull flag is cleared whenever a sync ends, so a later broadcast that was not
            // started by a pull cannot clear the results or show the toast.
            if (code != 1) {
                isRefreshing = false;
            }

        }
    }
}
