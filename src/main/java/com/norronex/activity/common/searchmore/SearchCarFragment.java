/*
 * Lets the user type the tail of a licence plate on a custom car keyboard and lists the matching
 * plates from the local database, while keeping that database up to date. When the view is created
 * it builds the row of plate-character boxes and hands them to CarKeyboardView. It then calls
 * getLicencePlate, which downloads every plate from the server again only when the stored update
 * time is older than the threshold. Each completed input runs searchDB, which refills
 * customResults, the list shared with CarSearchAdapter. Pull-to-refresh starts
 * SyncHouseCustomService and sets isRefreshing, and SearchBroadReceiver stops both spinners when
 * the service's broadcast arrives with any code other than 1.
 */
package com.norronex.activity.common.searchmore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.norronex.AppInstance;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.search.AccurateSearchBaseActivity;
import com.norronex.adapter.CarSearchAdapter;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.entity.CRMLicencePlate;
import com.norronex.entity.dbMaster.CRMLicencePlateDao;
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
import java.util.List;
import java.util.Map;

public class SearchCarFragment extends BaseFragment {
    private EditText editTextP8;
    /**
     * The position of each box in this list is also stored as its tag, and that tag is the index
     * passed to setSelectedEditTextIndex when the box is touched.
     */
    public List<EditText> editTextList = new ArrayList<>();
    /**
     * Given to CarSearchAdapter as its data, so it is changed in place with clear and addAll,
     * followed by notifyDataSetChanged, rather than replaced.
     */
    public List<CRMLicencePlate> customResults = new ArrayList<>();
    public RecyclerView mRecyclerView = null;
    private KeyboardView kbView;
    public CarKeyboardView carKeyboardView;
    private TextView tips_text;
    private TextView switch_tips;
    /**
     * True means five boxes (p3 to p7), false adds p8 as a sixth; switch_tips toggles it.
     */
    private boolean isCommonCar = true;
    /**
     * 重新加载数据回调的recevier
     */
    public SearchBroadReceiver searchBroadReceiver = null;

    public static SearchCarFragment newInstance() {
        SearchCarFragment fragment = new SearchCarFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public static SearchCarFragment newInstance(String param1, String param2) {
        SearchCarFragment fragment = new SearchCarFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(AccurateSearchBaseActivity.SearchfliterTAG);
        searchBroadReceiver = new SearchBroadReceiver();
        // Registered against the activity here and unregistered in onDestroy, so it receives the
        // sync results for this fragment's whole lifetime, not only while the view exists.
        getActivity().registerReceiver(searchBroadReceiver, filter);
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
        View view = inflater.inflate(R.layout.fragment_car_search, container, false);
        initViews(view);
        getLicencePlate();
        // Static on CarKeyboardView, so it is reset here so that a newly built view starts input
        // at the first box.
        CarKeyboardView.selectedEditTextIndex = 0;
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

    private class SearchBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as -1, which counts as "not 1", so the spinners stop and the
            // time text is reset. Code 1 changes nothing, so isRefreshing stays set and the
            // spinners keep turning until a later broadcast.
            int result = intent.getIntExtra("code", -1);
            if (result != 1) {
                // The current time in seconds, which is the unit TimeUtil.secondToTime expects.
                String datatime = TimeUtil.secondToTime(System.currentTimeMillis() / 1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新" + ":" + datatime + "，下拉更新数据");
            }
            switch (result) {
                case 0:
                    //刷新数据成功
                    if (isRefreshing) {
                        editTextP8.setText("");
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
            if (result != 1) {
                isRefreshing = false;
            }
        }
    }

    public CarSearchAdapter myAdapter;

    /**
     * searchStr goes straight into a SQL LIKE with no wildcards added here, so any pattern
     * characters must already be in the key given by the keyboard. When nothing matches, the tip
     * layout is shown instead of the list.
     */
    public void searchDB(String searchStr) {
        customResults.clear();
        Map<String, String> args = new HashMap<>();
        args.put("subType", "plate");
        // Records an analytics event tagged with subType "plate" on every search.
        MobclickAgent.onEvent(getActivity(), "blur_search", args);
        List<CRMLicencePlate> cur_results = AppInstance.getInstance().getDaoSession().getCRMLicencePlateDao().
                queryBuilder().where(CRMLicencePlateDao.Properties.License_plate.like(searchStr)).list();
        customResults.addAll(cur_results);
        if (customResults != null && customResults.size() > 0) {
            tipSwipeRefreshLayout.setVisibility(View.GONE);
        } else {
            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        myAdapter.notifyDataSetChanged();
    }

    public TextView refreshTimeTips;
    public SwipeRefreshLayout tipSwipeRefreshLayout;
    public SwipeRefreshLayout listSwipeRefreshLayout;

    private void setInputListener(CarKeyboardView keyboardView) {
        keyboardView.setOnInputCompleteListener(new CarKeyboardView.OnInputCompleteListener() {
            @Override
            public void onComplete(String key) {
                // Empties the visible list before the query runs, and searchDB clears it again
                // before filling it.
                customResults.clear();
                myAdapter.notifyDataSetChanged();
                searchDB(key);
            }

            @Override
            public void onDelete() {
                // 删除功能的监听回调
                tipSwipeRefreshLayout.setVisibility(View.GONE);
                customResults.clear();
                myAdapter.notifyDataSetChanged();

            }
        });
    }

    public ImageView clearIMg;

    /**
     * Relies on editTextList having at least one box, because box 0 gets focus and keyboard index
     * 0 afterwards.
     */
    private void clearInput() {
        for (int i = 0; i < editTextList.size(); i++) {
            EditText editText = editTextList.get(i);
            editText.setText("");
            editText.clearFocus();
        }
        editTextList.get(0).requestFocus();
        carKeyboardView.showKeyboard();
        carKeyboardView.setSelectedEditTextIndex(0);
        tipSwipeRefreshLayout.setVisibility(View.GONE);
        customResults.clear();
        myAdapter.notifyDataSetChanged();
    }

    /**
     * The layout passed in is the one the user pulled, but the receiver later stops both layouts.
     */
    private void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        Intent intent = new Intent(getActivity(),
                SyncHouseCustomService.class);
        getActivity().startService(intent);
        swipeRefreshLayout.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");
        isRefreshing = true;
    }

    /**
     * Set only by refresh and cleared by the receiver on any code other than 1.
     */
    boolean isRefreshing = false;

    private void initViews(View view) {
        refreshTimeTips = view.findViewById(R.id.refresh_time_tips);

        String name = SharedPreferenceDao.getInstance(getContext()).getSafe("username");
        // The key is prefixed with the username, so each account keeps its own time. The stored
        // value is in milliseconds, defaulting to 0 when no sync has happened, and it is divided
        // by 1000 for secondToTime.
        Long time = SPDao.getInstance().getData(name + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class);
        time /= 1000;
        refreshTimeTips.setText("上次更新" + ":" + TimeUtil.secondToTime(time) + "，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout2);
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));
        listSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));

        tips_text = (TextView) view.findViewById(R.id.tips_input);
        switch_tips = view.findViewById(R.id.switch_tips);
        switch_tips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isCommonCar) {
                    isCommonCar = !isCommonCar;
                    switch_tips.setText("切换为普通蓝底车牌");
                    tips_text.setText("输入后6位车牌号");

                    // p8 is appended last, so its tag is size minus 1, which is 5, the next index
                    // after the tags 0 to 4 of p3 to p7. It needs its own touch listener because
                    // the loop that sets listeners ran before p8 was in the list.
                    editTextList.add(editTextP8);
                    editTextP8.setVisibility(View.VISIBLE);
                    editTextP8.setInputType(InputType.TYPE_NULL);
                    editTextP8.setTag(editTextList.size() - 1);
                    CarKeyboardView.setSystemInputGone(editTextP8);
                    clearInput();
                } else {
                    isCommonCar = !isCommonCar;
                    switch_tips.setText("切换为新能源绿牌车");
                    tips_text.setText("输入后5位车牌号");
                    editTextP8.setText("");
                    // Removing p8 brings the list back to the five boxes p3 to p7, so clearInput
                    // and the keyboard see only five.
                    editTextList.remove(editTextP8);
                    editTextP8.setVisibility(View.GONE);
                    clearInput();
                }
            }
        });
        // The list is a field that outlives the view, so it is cleared before each rebuild to
        // avoid holding boxes from an earlier view.
        editTextList.clear();
        editTextList.add((EditText) view.findViewById(R.id.p3));
        editTextList.add((EditText) view.findViewById(R.id.p4));
        editTextList.add((EditText) view.findViewById(R.id.p5));
        editTextList.add((EditText) view.findViewById(R.id.p6));
        editTextList.add((EditText) view.findViewById(R.id.p7));
        editTextP8 = (EditText) view.findViewById(R.id.p8);
        // Same handling as the loop below, but it uses p8's tag, which is set only when the
        // green-plate mode adds it.
        editTextP8.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                ((FuzzySearchActivity) getActivity()).closeInputMethod();
                carKeyboardView.showKeyboard();
                carKeyboardView.setSelectedEditTextIndex((Integer) editTextP8.getTag());
                // Returning false lets the box's normal touch handling, such as taking focus,
                // still run.
                return false;
            }
        });
        kbView = (KeyboardView) view.findViewById(R.id.keyboard_view);
        carKeyboardView = new CarKeyboardView(getActivity(), editTextList, R.xml.car2, kbView);
        clearIMg = (ImageView) view.findViewById(R.id.clear_img);

        clearIMg.setOnClickListener(view1 -> {
            clearInput();
        });

        myAdapter = new CarSearchAdapter(getActivity(), customResults);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.bg_common).size(3).build());
        myAdapter.notifyDataSetChanged();
        editTextList.get(0).requestFocus();
        carKeyboardView.showKeyboard();

        setInputListener(carKeyboardView);
        for (int i = 0; i < editTextList.size(); i++) {
            EditText editTextTemp = editTextList.get(i);
            // TYPE_NULL and setSystemInputGone keep the system keyboard from opening, so
            // characters come only from CarKeyboardView.
            editTextTemp.setInputType(InputType.TYPE_NULL);
            editTextTemp.setTag(i);
            CarKeyboardView.setSystemInputGone(editTextTemp);
            editTextTemp.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    ((FuzzySearchActivity) getActivity()).closeInputMethod();
                    carKeyboardView.showKeyboard();
                    carKeyboardView.setSelectedEditTextIndex((Integer) editTextTemp.getTag());
                    return false;
                }
            });
        }
        editTextList.get(0).setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

            }
        });
        LinearLayout root = (LinearLayout) view.findViewById(io.rong.imkit.R.id.rootView);

        // Touching outside the input area or the result list hides the car keyboard, and returning
        // false still lets the touch reach the view.
        root.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                carKeyboardView.hideKeyboard();
                return false;
            }
        });

        mRecyclerView.setOnTouchListener((v, event) -> {
            carKeyboardView.hideKeyboard();
            return false;
        });

    }

    /**
     * The elapsed time is now minus the stored milliseconds, compared in seconds. For example, a
     * stored 0 gives a huge value and a fetch, while a sync 30 minutes ago gives 1800, which is
     * below 3600, so there is no fetch. A test build uses 1 second instead.
     */
    private void getLicencePlate() {
        String name = SharedPreferenceDao.getInstance(getActivity()).getSafe("username");

        long lastCommunityUpdateTime = System.currentTimeMillis() - SPDao.getInstance().getData(name + "KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME",
                0L, Long.class);
        if (lastCommunityUpdateTime / 1000 > (AppInstance.getInstance().isTest() ? 1 : 3600)) {
            //获取车牌数据
            HttpCall.getApiService().getCRMLicensePlate()
                    .compose(RxObservableUtils.applySchedulers2())
                    .subscribe(new BaseObserver<List<CRMLicencePlate>>(getActivity()) {
                        @Override
                        public void onSuccess(List<CRMLicencePlate> licencePlateResults) {
                            CRMLicencePlateDao crmLicencePlateDao = AppInstance.getInstance().getDaoSession().getCRMLicencePlateDao();
                            // The table is emptied before the response is checked. A null or empty
                            // result leaves it empty and saves no time, so the next view creation
                            // fetches again.
                            crmLicencePlateDao.deleteAll();
                            if (licencePlateResults != null && licencePlateResults.size() > 0) {
                                SPDao.getInstance().saveData(name + "KEY_OFFLINE_LICENCE_PLATES_UPDATE_TIME", System.currentTimeMillis());
                                crmLicencePlateDao.insertOrReplaceInTx(licencePlateResults);
                            }
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            // The callback can arrive after the fragment is detached, when
                            // getActivity returns null.
                            if (getActivity() != null) {
                                Toast.makeText(getActivity(), "车牌数据更新失败", Toast.LENGTH_SHORT).show();
                            }
                        }
                    });
        }
    }
}
