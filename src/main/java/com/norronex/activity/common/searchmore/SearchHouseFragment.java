/*
 * Runs a fuzzy search over house and owner records in the local database, driven by a custom
 * on-screen keyboard instead of the system input method. Each input change or keyword tap is
 * pushed into a debounced subject, split into alternating alphanumeric and other-character
 * segments, and turned into a SQL LIKE pattern over converted house names for the selected
 * project. The hits are filtered further, and then the owner rows of each remaining house are
 * loaded into the result list. Project keyword tags come from the network and are cached as JSON,
 * then reread when an event bus message switches the project. Pull-to-refresh starts a sync
 * service, and a broadcast receiver ends the refresh state when the service reports back.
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
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.norronex.http.response.UnitResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.service.SyncHouseCustomService;
import com.norronex.util.JsonUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.keyboard.LBKeyboardView;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 业主模糊搜索
 */
public class SearchHouseFragment extends BaseFragment {
    /**
     * Backs the result adapter directly, so it is cleared and refilled in place on the main thread
     * and the adapter is then notified; replacing the list object would detach it from the
     * adapter.
     */
    public List<CustomResult> customResults = new ArrayList<>();
    /**
     * Key tags of the selected project's units, shown in the keyword grid; its size also decides
     * how many input segments a search needs before it queries.
     */
    public List<String> keywords = new ArrayList<>();
    public EditText editText;
    public MoreSearchKeyboardView moreSearchKeyboardView;
    public ImageView clearIMg;
    public TextView resultTips;
    public RecyclerView mRecyclerView;
    public MoreSearchResultAdapter myAdapter;
    public RecyclerView keyWordsRecyclerView = null;
    public String mSelectedProjectCode;
    /**
     * Scratch list of houses matching the current query, and also the lock that the io-thread
     * search and the clear button both hold while touching it.
     */
    public List<HouseResult> houseResults = new ArrayList<>();
    /**
     * Segments of the last searched input, replaced on the io thread and read afterwards by the
     * main-thread subscriber to pick the tip text.
     */
    public List<String> inputKeyList = new ArrayList<>();
    public LinearLayout kbLayout;
    public TextView refreshTimeTips;
    SwipeRefreshLayout tipSwipeRefreshLayout;
    SwipeRefreshLayout listSwipeRefreshLayout;
    /**
     * Set when the user pulls to refresh and cleared by the receiver on any code but 1, so only
     * user-started syncs clear the search or show the too-often toast.
     */
    boolean isRefreshing = false;
    public SearchBroadReceiver searchBroadReceiver = null;
    /**
     * Last input handed to the search, written on the io thread and read by the subscriber to hide
     * the no-match tip when the box is empty.
     */
    private String globalInputStr;
    private KeyWordsAdapter keyWordsAdapter;
    private KeyboardView kbView;
    private CompositeDisposable mCompositeDisposable;
    /**
     * Receives every search key; startSearch relies on initSearch having built it in onCreateView.
     */
    private PublishSubject<String> mPublishSubject;
    /**
     * Kept in a field so it can be attached again each time a layout switch replaces
     * moreSearchKeyboardView.
     */
    private MoreSearchKeyboardView.OnInputChangeListener onInputChangeListener;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered on the host activity here and unregistered in onDestroy, so it receives sync
        // results for the fragment's whole life.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(AccurateSearchBaseActivity.SearchfliterTAG);
        searchBroadReceiver = new SearchBroadReceiver();
        getActivity().registerReceiver(searchBroadReceiver, intentFilter);
        // Read once here; after this it is replaced only by project-change events from the bus.
        mSelectedProjectCode = SPDao.getInstance().getUserData("PROJECT_CODE", "", String.class);
        initRxBus();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_love_search, container, false);
        ((FuzzySearchActivity) getActivity()).closeInputMethod();
        initViews(rootView);
        initSearch();
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(mCompositeDisposable);
        // The success handler picks the project from the response by mSelectedProjectCode, not by
        // this null argument.
        getUnits(null);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((FuzzySearchActivity) getActivity()).closeInputMethod();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
        if (searchBroadReceiver != null) {
            // Mirrors the registration in onCreate; unregistering a receiver that is not
            // registered throws.
            getActivity().unregisterReceiver(searchBroadReceiver);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    /**
     * The arguments bundle is empty; the fragment reads its state from preferences instead.
     */
    public static SearchHouseFragment newInstance() {
        Bundle args = new Bundle();
        SearchHouseFragment fragment = new SearchHouseFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void initRxBus() {
        // Each bus event is cast to EventMsg. Only code 3 is handled: its message carries the new
        // project code, and the handler reloads keywords from the cache and reruns the current
        // text against that project.
        RxBus.getInstance().toObservable()
                .map(o -> (EventMsg) o)
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(rxMsg -> {
                    if (rxMsg != null && rxMsg.getCode() == 3) {
                        mSelectedProjectCode = rxMsg.getMsg();
                        getUnitFromCache(mSelectedProjectCode);
                        startSearch(editText.getText().toString());
                    }
                });
    }

    private void initSearch() {
        mPublishSubject = PublishSubject.create();
        // Debounce waits until 400 ms pass with no new key, so fast typing runs one query.
        // switchMap then drops a query still in flight when a newer key arrives, so an older
        // result can't overwrite a newer one.
        mPublishSubject.debounce(400, TimeUnit.MILLISECONDS)
                .switchMap((s -> getSearchObservable(s)))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(searchResultList -> {
                    // The no-match tip, with its pull-to-refresh, appears only for an empty
                    // result, and is hidden again when the input itself is empty.
                    if (searchResultList != null && searchResultList.size() > 0) {
                        tipSwipeRefreshLayout.setVisibility(View.GONE);
                    } else {
                        tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
                    }
                    if (TextUtils.isEmpty(globalInputStr)) {
                        tipSwipeRefreshLayout.setVisibility(View.GONE);
                    }
                    // More than two segments, or as many segments as there are keywords, means a
                    // full room number was entered, so an empty result shows the wrong-number
                    // text; otherwise the user is asked to keep typing. For example, with three
                    // keywords, input 3栋 has two segments and shows the keep-typing text.
                    if (inputKeyList.size() > 2 || inputKeyList.size() == keywords.size()) {
                        resultTips.setText("您输入的房号有误，请重新输入");
                    } else {
                        resultTips.setText("无法匹配业主信息，请继续输入信息");
                    }
                    customResults.clear();
                    customResults.addAll(searchResultList);
                    myAdapter.notifyDataSetChanged();
                });
    }

    /**
     * The keyboard, keyword taps and project changes all reach the search only through this
     * method.
     */
    private void startSearch(String searchKey) {
        Log.e("wft ", " startSearch ");
        mPublishSubject.onNext(searchKey);
    }

    private Observable<List<CustomResult>> getSearchObservable(String inputStr) {
        // Runs on the io scheduler and emits a new list; the subscriber copies it into
        // customResults, the same list the adapter was given, on the main thread.
        return Observable.create((ObservableOnSubscribe<List<CustomResult>>) e -> {
            // Written before the empty check so the subscriber still sees an empty string and
            // hides the tip.
            globalInputStr = inputStr;
            // getInputKeyList reads charAt(0), so empty input has to return here first.
            if (TextUtils.isEmpty(inputStr)) {
                e.onNext(new ArrayList<>());
                return;
            }
            Map<String, String> baiduParams = new HashMap<>();
            baiduParams.put("subType", "house");
            MobclickAgent.onEvent(getActivity(), "blur_search", baiduParams);
            // Holding this lock keeps the clear button from emptying houseResults while the query
            // and filter fill and trim it.
            synchronized (houseResults) {
            inputKeyList = getInputKeyList(inputStr);
            // Skips the query while the input is short, meaning at most two segments and fewer
            // segments than keywords. With three keywords, 3栋 gives two segments and returns
            // empty. With no keywords the right side is -1, so the query always runs.
            if (inputKeyList.size() <= 2 && inputKeyList.size() <= keywords.size() - 1) {
                e.onNext(new ArrayList<>());
                e.onComplete();
                return;
            }
            // Joins the segments with %, dropping one leading zero from any segment longer than
            // one char. For example, keys 3, 栋, 02 become %3%栋%2%, which matches names containing
            // 3, then 栋, then 2, in that order.
            String like = "";
            for (String key : inputKeyList) {
                if (key.startsWith("0") && key.length() > 1) {
                    key = key.substring(1);
                }
                like = like + "%" + key;
            }
            like += "%";
            houseResults.clear();
            DaoSession daoSession = AppInstance.getInstance().getDaoSession();
            // At most 500 houses are loaded, and the project code is passed as the whole LIKE
            // pattern for the project column.
            houseResults.addAll(
                    daoSession.getHouseResultDao().queryBuilder()
                            .where(HouseResultDao.Properties.Name_convert.like(like))
                            .where(HouseResultDao.Properties.Project_code.like(mSelectedProjectCode))
                            .limit(500)
                            .list()
            );
            // Narrows the loose LIKE hits using the zero-led segments, whose zero the pattern
            // dropped.
            disposeHouseResult();
            List<CustomResult> results = new ArrayList<>();
            if (houseResults != null & houseResults.size() > 0) {
                for (int i = 0; i < houseResults.size(); i++) {
                    HouseResult hr = houseResults.get(i);
                    // Runs one owner query per remaining house, so a broad input can mean up to
                    // 500 lookups.
                    List<CustomResult> list = daoSession.getCustomResultDao().queryBuilder()
                            .where(CustomResultDao.Properties.House_code.eq(hr.getHouse_code()))
                            .list();
                    for (int x = 0; x < list.size(); x++) {
                        // Overwrites each owner's house code on the in-memory entity with the
                        // house's full name, which is what the result list then carries.
                        list.get(x).setHouse_code(hr.getFull_name());
                    }
                    results.addAll(list);
                }
            }
            e.onNext(results);
            e.onComplete();
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Filters houseResults in place, using only segments that start with 0. It reads inputKeyList
     * and houseResults without locking, so it depends on the caller holding the houseResults lock.
     */
    private void disposeHouseResult() {
        int size = inputKeyList.size();
        for (int i = 0; i < size; i++) {
            String key = inputKeyList.get(i);
            // The key to look for is the segment without its zero plus the next segment, if there
            // is one; keys 01 and 栋 give 1栋.
            if (key.startsWith("0")) {
                key = inputKeyList.get(i).substring(1);
                if (i != inputKeyList.size() - 1) {
                    key = key + inputKeyList.get(i + 1);
                }
                // For a last segment such as 02, every name has to end with the full 02, zero
                // included; a lone 0 skips this check.
                if (i == inputKeyList.size() - 1) {
                    String lastKey = inputKeyList.get(i);
                    if (lastKey.length() > 1) {
                        Iterator<HouseResult> it = houseResults.iterator();
                        while (it.hasNext()) {
                            HouseResult lbcustom = it.next();
                            if (!lbcustom.getName_convert().endsWith(lastKey)) {
                                it.remove();
                            }
                        }
                    }
                }
                Iterator<HouseResult> it = houseResults.iterator();
                while (it.hasNext()) {
                    HouseResult lbcustom = it.next();
                    String nameConvert = lbcustom.getName_convert();
                    // k is the index of the char before the first match, or -2 when the key is
                    // absent. A house survives only when the match is at the start, or is preceded
                    // by a Chinese char or by 0 (char 48). For key 2, 3栋302 is kept (0 before the
                    // first 2), while 3栋1202 is dropped (1 before it).
                    int k = nameConvert.indexOf(key);
                    k = k - 1;
                    if (k > -1 && !isChinese(nameConvert.charAt(k)) && nameConvert.charAt(k) != 48) {
                        it.remove();
                    }
                    if (k == -2) {
                        it.remove();
                    }
                }
            }

        }
    }

    /**
     * Each switch builds a new keyboard view on the same EditText and KeyboardView with the other
     * layout. The new instance has neither this switch listener nor the input listener until they
     * are set again inside the callback.
     */
    public void setOnChangKBListener() {
        moreSearchKeyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {
            @Override
            public void onSwitchNum() {
                moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(),
                        editText,
                        R.xml.numcangoabc,
                        kbView);
                setOnChangKBListener();
                moreSearchKeyboardView.setOnInputCompleteListener(onInputChangeListener);
            }

            @Override
            public void onSwitchABC() {
                moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(),
                        editText,
                        R.xml.abc_cango_num,
                        kbView);
                setOnChangKBListener();
                moreSearchKeyboardView.setOnInputCompleteListener(onInputChangeListener);
            }
        });

    }

    /**
     * Starts the sync service and shows the spinner on whichever layout was pulled; the receiver
     * stops both spinners and clears isRefreshing when the service reports back.
     */
    private void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        Intent intent = new Intent(getActivity(), SyncHouseCustomService.class);
        getActivity().startService(intent);
        swipeRefreshLayout.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");
        isRefreshing = true;
    }

    private void initViews(View rootView) {
        refreshTimeTips = (TextView) rootView.findViewById(R.id.refresh_time_tips);
        String username = SharedPreferenceDao.getInstance(getContext()).getSafe("username");
        // The last sync time is stored per user in milliseconds and divided down to seconds for
        // secondToTime; with no stored value it formats 0.
        long timeMills = SPDao.getInstance().getData(username + "KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0L, Long.class) / 1000;
        String refreshTimeStr = TimeUtil.secondToTime(timeMills);
        refreshTimeTips.setText("上次更新:" + refreshTimeStr + "，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        tipSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh(tipSwipeRefreshLayout);
        });

        listSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> {
            refresh(listSwipeRefreshLayout);
        });

        resultTips = (TextView) rootView.findViewById(R.id.result_tips);
        editText = (EditText) rootView.findViewById(R.id.room01);
        // TYPE_NULL keeps the system keyboard from opening for this field; text arrives only from
        // the custom keyboard and keyword taps.
        editText.setInputType(InputType.TYPE_NULL);
        kbView = (KeyboardView) rootView.findViewById(R.id.keyboard_view);
        // Starts on the numeric layout; the switch listener swaps layouts later.
        moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(),
                editText,
                R.xml.numcangoabc,
                kbView);
        setOnChangKBListener();

        clearIMg = (ImageView) rootView.findViewById(R.id.clear_img);
        // Resets to an empty search: clears the text, the results and the cached houses under the
        // search lock, hides the tip, resets the selected field index to 0 and reopens the
        // keyboard panel.
        clearIMg.setOnClickListener(view -> {
            editText.setText("");
            editText.requestFocus();
            moreSearchKeyboardView.showKeyboard();
            LBKeyboardView.setSelectedEditTextIndex(0);
            tipSwipeRefreshLayout.setVisibility(View.GONE);
            customResults.clear();
            synchronized (houseResults) { houseResults.clear(); }
            myAdapter.notifyDataSetChanged();
            kbLayout.setVisibility(View.VISIBLE);
        });

        tipSwipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeLayout2);
        kbLayout = (LinearLayout) rootView.findViewById(R.id.kb_layout);
        myAdapter = new MoreSearchResultAdapter(getActivity(), customResults);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getActivity())
                .colorResId(R.color.bg_common)
                .size(3)
                .build());
        myAdapter.notifyDataSetChanged();
        moreSearchKeyboardView.showKeyboard();


        // Shows five tags per row; the adapter shares the keywords list, so getUnits and
        // getUnitFromCache refill that list in place and then notify.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 5);
        keyWordsRecyclerView = (RecyclerView) rootView.findViewById(R.id.key_words);

        keyWordsRecyclerView.setLayoutManager(gridLayoutManager);
        keyWordsAdapter = new KeyWordsAdapter(getActivity(), keywords);
        keyWordsRecyclerView.setAdapter(keyWordsAdapter);
        keyWordsAdapter.notifyDataSetChanged();

        keyWordsAdapter.setOnItemClickListener(new KeyWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (keywords != null && keywords.size() > 0) {
                    if (keywords.size() > position) {
                        // Appends the tapped tag to the current text and searches at once, though
                        // the debounce still delays the query by 400 ms.
                        editText.setText(editText.getText() + keywords.get(position));
                        editText.setSelection(editText.getText().length());
                        startSearch(editText.getText().toString());
                    }
                }
            }
        });


        onInputChangeListener = searchKey -> {
            startSearch(searchKey);
        };
        moreSearchKeyboardView.setOnInputCompleteListener(onInputChangeListener);

        // Returns true to consume the touch, so the EditText's own touch handling doesn't run; the
        // custom keyboard panel is shown instead.
        editText.setOnTouchListener((view, motionEvent) -> {
            ((FuzzySearchActivity) getActivity()).closeInputMethod();
            moreSearchKeyboardView.showKeyboard();
            kbLayout.setVisibility(View.VISIBLE);
            return true;
        });

        editText.setOnFocusChangeListener((view, hasFocus) -> {
            ((FuzzySearchActivity) getActivity()).closeInputMethod();
        });

        // Returns false so the list still scrolls after the keyboard panel is hidden; the root
        // layout listener below works the same way.
        mRecyclerView.setOnTouchListener((view, motionEvent) -> {
            moreSearchKeyboardView.hideKeyboard();
            kbLayout.setVisibility(View.GONE);
            return false;
        });
        LinearLayout rootLayout = (LinearLayout) rootView.findViewById(R.id.rootView);
        rootLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                moreSearchKeyboardView.hideKeyboard();
                kbLayout.setVisibility(View.GONE);
                return false;
            }
        });


        if (AppInstance.getInstance().isTest()) {

        }

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // s is the text before the change, so the tip is hidden whenever typing starts
                // from an empty box.
                if (TextUtils.isEmpty(s.toString())) {
                    tipSwipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /**
     * Splits input into alternating runs of letters and digits (parentheses count with them) and
     * runs of other chars, keeping input order. Input must be non-empty. split puts a leading
     * empty string into the other array and drops trailing ones, so each loop takes index i+1 of
     * the other array. For example, 3栋02 gives opts1 [3, 02], opts2 ['', 栋] and keys [3, 栋, 02],
     * while 栋3 gives [栋, 3].
     */
    private List<String> getInputKeyList(String input) {
        List<String> keys = new ArrayList();
        String[] opts1 = input.split("[^(a-zA-Z0-9)]+");
        String[] opts2 = input.split("[a-zA-Z0-9]+");

        char firstChar = input.charAt(0);
        if (isChinese(firstChar)) {
            for (int i = 0; i < opts2.length; i++) {
                keys.add(opts2[i]);
                if (i < opts1.length - 1) {
                    keys.add(opts1[i + 1]);
                }
            }
        } else {
            for (int i = 0; i < opts1.length; i++) {
                keys.add(opts1[i]);
                if (i < opts2.length - 1) {
                    keys.add(opts2[i + 1]);
                }
            }
        }
        return keys;
    }

    /**
     * Fetches unit tags for all projects. Only a non-empty response is cached and applied, so an
     * empty response or a failure leaves keywords as they were.
     */
    private void getUnits(String projectCode) {
        HttpCall.getApiService()
                .getUnits(projectCode)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<UnitResponse>>(null) {
                    @Override
                    public void onSuccess(List<UnitResponse> responseList) {
                        if (responseList != null && responseList.size() > 0) {
                            String jsonString = JsonUtil.format(responseList);
                            // Caches the whole response so that a later project switch can rebuild
                            // keywords through getUnitFromCache without a network call.
                            SPDao.getInstance().saveData("KEY_HOUSE_SEARCH_KEYWORDS_ALL", jsonString);
                            // Matches against mSelectedProjectCode; when no project matches,
                            // keywords ends up empty.
                            UnitResponse shouldShowData = findDefaultShowProject(responseList, mSelectedProjectCode);
                            keywords.clear();
                            if (shouldShowData != null) {
                                for (UnitResponse.UnitsBean ub : shouldShowData.getUnits()) {
                                    if (!TextUtils.isEmpty(ub.getKey_tag())) {
                                        keywords.add(ub.getKey_tag());
                                    }
                                }
                            }
                            keyWordsAdapter.notifyDataSetChanged();
                        }
                    }


                    @Override
                    public void onFailure(int code, String errorMessage) {
                        super.onFailure(code, errorMessage);
                    }
                });
    }

    /**
     * Rebuilds keywords for projectCode from the cached JSON, notifying the adapter only when a
     * project matches. A parse error is printed and leaves keywords as they were at that point.
     * With no cache it falls back to getUnits, whose handler selects by mSelectedProjectCode, and
     * the bus handler sets that to this same code first.
     */
    private void getUnitFromCache(String projectCode) {
        String jsonString = SPDao.getInstance().getData("KEY_HOUSE_SEARCH_KEYWORDS_ALL", "", String.class);
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                List<UnitResponse> list = JsonUtil.parseList(jsonString, UnitResponse[].class);
                keywords.clear();
                for (UnitResponse ur : list) {
                    if (ur.getProject_code().equals(projectCode)) {
                        for (UnitResponse.UnitsBean ub : ur.getUnits()) {
                            if (!TextUtils.isEmpty(ub.getKey_tag())) {
                                keywords.add(ub.getKey_tag());
                            }
                        }
                        keyWordsAdapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            getUnits(projectCode);
        }
    }

    /**
     * Scans the whole list so that the last project with an equal code wins; returns null when
     * none matches, including when projectCode is null.
     */
    private UnitResponse findDefaultShowProject(List<UnitResponse> responseList, String projectCode) {
        UnitResponse shouldShowData = null;
        for (UnitResponse data : responseList) {
            if (data.getProject_code().equals(projectCode)) {
                shouldShowData = data;
            }
        }
        return shouldShowData;
    }

    /**
     * Covers only U+4E00 to U+9FA5 of the CJK Unified Ideographs block, so Chinese punctuation and
     * fullwidth digits count as non-Chinese.
     */
    public boolean isChinese(char c) {
        return c >= 0x4E00 && c <= 0x9FA5;// 根据字节码判断
    }

    /**
     * Handles the sync service's status broadcast, whose int extra code defaults to -1 when
     * missing.
     */
    private class SearchBroadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            // Any code except 1, including a missing one, ends the refresh: both spinners stop and
            // the shown update time becomes now. Code 1 leaves the refresh state as it is.
            if (code != 1) {
                String updateTimeString = TimeUtil.secondToTime(System.currentTimeMillis() / 1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:" + updateTimeString + "，下拉更新数据");
            }
            switch (code) {
                case 0:
                    // Code 0 clears the text and results, and code 3 shows the too-often toast,
                    // but each only when the user started the refresh.
                    if (isRefreshing) {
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
            // Cleared after the switch so the cases above can still see whether the user started
            // the refresh.
            if (code != 1) {
                isRefreshing = false;
            }
        }
    }
}
