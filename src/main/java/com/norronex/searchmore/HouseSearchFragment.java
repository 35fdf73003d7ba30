/*
 * Runs an offline house search driven by a custom on-screen keyboard and shows the matching owner
 * records. Each input change goes through startSearch into a PublishSubject that is debounced and
 * switch-mapped onto getSearchObservable. On the IO scheduler, that observable splits the input
 * into alternating Chinese and alphanumeric segments, queries the local HouseResult table with a
 * LIKE pattern, narrows the hits in disposeHouseResult and then loads the CustomResult rows of
 * each house. The main-thread subscriber copies those rows into customResults, the list held by
 * the result adapter, and picks a hint text. Pull-to-refresh starts SyncHouseCustomService and
 * SearchBroadReceiver ends it on the service's broadcast, while getUnits fills the hot-word grid
 * from a cached copy and then from the network.
 */
package com.norronex.searchmore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.inputmethodservice.KeyboardView;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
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
import com.norronex.activity.common.searchmore.KeyWordsAdapter;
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
import com.norronex.http.response.UnitResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.service.SyncHouseCustomService;
import com.norronex.util.JsonUtil;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.keyboard.LBKeyboardView;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * The host activity must be a SearchMoreListActivity, because onResume, onCreateView and the
 * edit-text listeners cast getActivity() to it to close the system input method; any other host
 * fails with ClassCastException.
 */
public class HouseSearchFragment extends BaseFragment {

    public EditText editText;

    public TextView refreshTimeTips;
    /**
     * Backing list of myAdapter; it is cleared and refilled in place rather than replaced, because
     * the adapter was constructed with this exact reference.
     */
    public List<CustomResult> customResults = new ArrayList<>();
    /**
     * Hot words shown in the grid and appended on click; its size also feeds the segment
     * thresholds in the search and in the hint choice, so those rules shift whenever getUnits
     * refills it.
     */
    public List<String> keywords = new ArrayList<>();
    public RecyclerView keyWordsRecyclerView=null;
    public RecyclerView mRecyclerView;
    public MoreSearchResultAdapter myAdapter;

    /**
     * Scratch list of house matches for the current query, filled and filtered on the IO thread
     * while holding its own monitor; the clear button empties it under the same lock.
     */
    public List<HouseResult> houseResults = new ArrayList<>();


    public TextView resultTips;
    private MoreSearchKeyboardView.OnInputChangeListener onInputChangeListener;
    public MoreSearchKeyboardView moreSearchKeyboardView;
    public ImageView clearIMg;

    public LinearLayout kbLayout;

    /**
     * Segments of the latest query, reassigned on the IO thread in getSearchObservable and read by
     * disposeHouseResult and by the main-thread subscriber when choosing the hint.
     */
    public List<String> inputKeyList = new ArrayList<>();
    /**
     * Set true only by refresh, so the receiver clears the input on code 0 and shows the too-often
     * toast on code 3 only when this fragment asked for the sync.
     */
    boolean isRefreshing = false;
    public SearchBroadReceiver searchBroadReceiver = null;
    SwipeRefreshLayout tipSwipeRefreshLayout;
    SwipeRefreshLayout listSwipeRefreshLayout;
    private KeyboardView kbView;

    private CompositeDisposable mCompositeDisposable;
    private PublishSubject<String> mPublishSubject;
    private KeyWordsAdapter keyWordsAdapter;

    boolean hasTrackEvent = false;


    @Override
    public void onResume() {
        // Runs on every resume, so the hot words are reloaded from cache and network each time the
        // user returns to the screen.
        super.onResume();
        //不使用系统软键盘，防止系统键盘一直弹出。
        SearchMoreListActivity parentActivity = (SearchMoreListActivity) getActivity();
        parentActivity.closeInputMethod();
        //刷新数据
        getUnits();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the debounced search subscription so a query still running on the IO thread no
        // longer delivers into the views of a destroyed fragment.
        mCompositeDisposable.clear();
        if(searchBroadReceiver != null){
            // Matches the registerReceiver call in onCreate; both use the activity as context, so
            // the receiver lives from the fragment's creation to its destruction.
            getActivity().unregisterReceiver(searchBroadReceiver);
        }
    }

    public HouseSearchFragment() {
        // Required empty public constructor
    }

    public static HouseSearchFragment newInstance() {
        HouseSearchFragment fragment = new HouseSearchFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        // Only broadcasts with this action reach SearchBroadReceiver, which reads their "code"
        // extra.
        filter.addAction(AbstractSearchActivity.SearchfliterTAG);
        searchBroadReceiver = new SearchBroadReceiver();
        getActivity().registerReceiver(searchBroadReceiver, filter);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_love_search, container, false);

        //不使用系统软键盘，防止系统键盘一直弹出。
        SearchMoreListActivity parentActivity = (SearchMoreListActivity) getActivity();
        parentActivity.closeInputMethod();

        initViews(view);

        mPublishSubject = PublishSubject.create();
        // debounce waits until the input has been quiet for 400 ms, so typing "1", "12", "120"
        // quickly runs one query for "120"; switchMap then drops an older query's pending result
        // once a newer one starts, so only the latest input updates the list.
        Disposable searchDisposable = mPublishSubject.debounce(400, TimeUnit.MILLISECONDS)
                .switchMap(new Function<String, ObservableSource<List<CustomResult>>>() {
                    @Override
                    public ObservableSource<List<CustomResult>> apply(String keywords) throws Exception {
                        return getSearchObservable(keywords);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<CustomResult>>() {
                    @Override
                    public void accept(List<CustomResult> list) throws Exception {
                        // tipSwipeRefreshLayout is shown only for an empty result, and hidden
                        // again when the searched input itself was empty, since empty input always
                        // yields an empty list.
                        if (list == null || list.size() <= 0) {
                            tipSwipeRefreshLayout.setVisibility(View.VISIBLE);
                        } else {
                            tipSwipeRefreshLayout.setVisibility(View.GONE);
                        }

                        if(TextUtils.isEmpty(globalInputStr)){
                            tipSwipeRefreshLayout.setVisibility(View.GONE);
                        }
                        // With five hot words, input "3栋" gives two segments, which is at most two
                        // and not five, so the user is asked to keep typing; three or more
                        // segments, or a count equal to the hot-word count, gives the
                        // wrong-room-number message.
                        if(inputKeyList.size() <= 2 && inputKeyList.size() != keywords.size()){
                            resultTips.setText("无法匹配业主信息，请继续输入信息");
                        }else{
                            resultTips.setText("您输入的房号有误，请重新输入");
                        }

                        // Clearing and refilling keeps the same list instance the adapter holds,
                        // which notifyDataSetChanged relies on.
                        customResults.clear();
                        customResults.addAll(list);
                        myAdapter.notifyDataSetChanged();
                    }
                });
        mCompositeDisposable = new CompositeDisposable();
        mCompositeDisposable.add(searchDisposable);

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
     * Called from the keyboard's change listener and the hot-word click; both go through the
     * subject so they share one debounce and cancellation path.
     */
    private void startSearch(final String keywords) {
        mPublishSubject.onNext(keywords);
    }

    /**
     * Input of the search that last started, written on the IO thread and read by the subscriber
     * to hide the tip area for empty input.
     */
    private String globalInputStr;
    /**
     * The returned Observable does its work when switchMap subscribes to it, on Schedulers.io(),
     * so the DAO queries stay off the main thread.
     */
    private Observable<List<CustomResult>> getSearchObservable(final String inputStr) {

        return Observable.create(new ObservableOnSubscribe<List<CustomResult>>() {

            @Override
            public void subscribe(ObservableEmitter<List<CustomResult>> emitter) throws Exception {


                globalInputStr = inputStr;

                // Empty input is handled before getInputKeyList, which reads charAt(0) and would
                // throw on an empty string.
                if(TextUtils.isEmpty(inputStr)){
                    emitter.onNext(new ArrayList<CustomResult>());
                }else{
                    //统计搜索
                    Map<String, String> searchEventParam = new HashMap<>();
                    searchEventParam.put("subType", "house");
                    MobclickAgent.onEvent(getActivity(), "blur_search", searchEventParam);
                    // Holding this lock keeps the clear button from emptying the list between the
                    // query, the filtering and the loop below.
                    synchronized (houseResults) {
                    inputKeyList = getInputKeyList(inputStr);

                    // Short-circuits without touching the database: with four hot words, input
                    // "3栋" has two segments and 2 <= 3, so an empty list is emitted; when keywords
                    // is empty the right side is -1 and this branch never fires.
                    if(inputKeyList.size() <= 2 && inputKeyList.size() <= (keywords.size() -1)){
                        emitter.onNext(new ArrayList<CustomResult>());
                        emitter.onComplete();
                    }else{
                        // Each segment becomes "%segment", with one leading zero dropped from
                        // segments longer than one character, then a final "%" is added: input
                        // "3栋02" gives segments 3, 栋, 02 and the pattern "%3%栋%2%".
                        String searchStr = "";
                        for(String key :inputKeyList){
                            if(key.startsWith("0") && key.length() > 1){
                                key = key.substring(1);
                            }
                            searchStr += "%"+key ;
                        }
                        searchStr +="%";
                        // Name_convert is matched with SQL LIKE and at most 500 houses are loaded;
                        // the zero stripped above is checked again in disposeHouseResult.
                        houseResults.clear();
                        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                        houseResults.addAll(
                                daoSession.getHouseResultDao().queryBuilder()
                                        .where(HouseResultDao.Properties.Name_convert.like(searchStr))
                                        .limit(500).list()
                        );

                        disposeHouseResult();

                        List<CustomResult> results = new ArrayList<>();

                        // For each remaining house every CustomResult row with the same house_code
                        // is loaded, so results come grouped by house in the order the houses were
                        // returned.
                        if (houseResults != null & houseResults.size() > 0) {
                            for (int h = 0; h < houseResults.size(); h++) {
                                HouseResult houseResult = houseResults.get(h);

                                List<CustomResult> customResultList = daoSession.getCustomResultDao().queryBuilder().where(
                                        CustomResultDao.Properties.House_code.eq(houseResult.getHouse_code())).list();

                                //把customResult的house_code重新赋值
                                for (int r = 0; r < customResultList.size(); r++) {
                                    // The entity's house_code is overwritten in memory with the
                                    // house full name, so the adapter sees the full name in that
                                    // field rather than the code.
                                    customResultList.get(r).setHouse_code(houseResult.getFull_name());
                                }
                                results.addAll(customResultList);
                            }

                        }
                        // A new list is emitted; the subscriber copies it into the adapter's list
                        // on the main thread before calling notifyDataSetChanged.
                        emitter.onNext(results);
                        emitter.onComplete();
                    }
                    }
                }


            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Narrows houseResults by each segment starting with "0", because the LIKE pattern matched
     * those segments without their zero. The text after the zero is joined with the next segment,
     * if any, and a house is dropped when that text is missing from its Name_convert or the
     * character just before it is neither Chinese nor '0'.
     */
    private void disposeHouseResult() {
        int inputSize = inputKeyList.size();
        for(int i = 0; i< inputSize; i++){
            // Example with segments 3, 栋, 02: at index 2 liteStr is "2"; "3栋1202" passes the
            // endsWith check below but its first "2" follows '1', so it is removed, while "3栋02"
            // has '0' before its "2" and stays.
            if(inputKeyList.get(i).startsWith("0")){
                String liteStr = inputKeyList.get(i).substring(1);
                if(i != inputKeyList.size()-1){
                    liteStr += inputKeyList.get(i + 1);
                }
                if(i == inputKeyList.size()-1){
                    String lastKey = inputKeyList.get(i);
                    if(lastKey.length() > 1){
                        Iterator<HouseResult> it = houseResults.iterator();
                        while (it.hasNext()) {
                            HouseResult houseResult = it.next();
                            String name_convert = houseResult.getName_convert();
                            // Applies only to a last segment longer than one character: input
                            // ending in "02" keeps just the names ending in "02".
                            if (!name_convert.endsWith(lastKey)) {
                                it.remove();
                            }
                        }
                    }
                }
                Iterator<HouseResult> it = houseResults.iterator();
                while (it.hasNext()) {
                    HouseResult houseResult = it.next();
                    String name_convert = houseResult.getName_convert();
                    // indexOf gives -1 when liteStr is missing, making -2 here and removal below;
                    // a match at position 0 gives -1, which passes both checks and keeps the
                    // house.
                    int index = name_convert.indexOf(liteStr) - 1;
                    if (index > -1 && !isChinese(name_convert.charAt(index)) && name_convert.charAt(index) != '0') {
                        it.remove();
                    }
                    if (index == -2) {
                        it.remove();
                    }
                }

            }
        }
    }

    /**
     * Each switch builds a new keyboard from the other layout on the same edit text and keyboard
     * view, so the switch listener and the input listener must be set again on the new instance;
     * the self-call only registers and does not loop.
     */
    public void setOnChangKBListener(){
        moreSearchKeyboardView.setOnChangeKBListener(new LBKeyboardView.OnSwitchListener() {
            @Override
            public void onSwitchNum() {
                moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(), editText, R.xml.numcangoabc,kbView);
                setOnChangKBListener();
                moreSearchKeyboardView.setOnInputCompleteListener(onInputChangeListener);
            }

            @Override
            public void onSwitchABC() {
                moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(), editText, R.xml.abc_cango_num,kbView);
                setOnChangKBListener();
                moreSearchKeyboardView.setOnInputCompleteListener(onInputChangeListener);

            }

        });
    }

    /**
     * Only the pulled layout's spinner is started; SearchBroadReceiver stops both spinners when
     * the service reports any code other than 1.
     */
    private void refresh(SwipeRefreshLayout swipeRefreshLayout) {
        Intent i = new Intent(getActivity(), SyncHouseCustomService.class);
        getActivity().startService(i);
        swipeRefreshLayout.setRefreshing(true);
        refreshTimeTips.setText("数据刷新中...");

        isRefreshing = true;
    }
    private void initViews(View view) {
        refreshTimeTips = (TextView) view.findViewById(R.id.refresh_time_tips);
        // The last sync time is stored per user under a key built from the user name, and divided
        // by 1000 before formatting as seconds; with no stored value it is 0.
        String userName = SharedPreferenceDao.getInstance(getContext()).getSafe("username");

        long offlineLastUpdateTime = SPDao.getInstance().getData(userName+"KEY_OFFLINE_HOUSE_DATAS_UPDATE_TIME5", 0l, Long.class) / 1000;

        refreshTimeTips.setText("上次更新:"+ TimeUtil.secondToTime(offlineLastUpdateTime) +"，下拉更新数据");
        tipSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout2);
        // Both layouts pass themselves to refresh, so pulling either one starts the same sync.
        tipSwipeRefreshLayout.setOnRefreshListener(() -> refresh(tipSwipeRefreshLayout));

         listSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        listSwipeRefreshLayout.setOnRefreshListener(() -> refresh(listSwipeRefreshLayout));

        resultTips = (TextView) view.findViewById(R.id.result_tips);
        editText = (EditText) view.findViewById(R.id.room01);
        // TYPE_NULL keeps the system keyboard from opening on focus; text comes from
        // MoreSearchKeyboardView, which starts with the numcangoabc layout.
        editText.setInputType(InputType.TYPE_NULL);
        kbView = (KeyboardView) view.findViewById(R.id.keyboard_view);
        moreSearchKeyboardView = new MoreSearchKeyboardView(getActivity(), editText, R.xml.numcangoabc,kbView);
        setOnChangKBListener();


        clearIMg = (ImageView) view.findViewById(R.id.clear_img);

        // Resets the search: text, keyboard and selected field index 0, hidden tip area, and both
        // result lists, houseResults under the lock the search thread uses.
        clearIMg.setOnClickListener(v -> {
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

        tipSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout2);

        kbLayout = (LinearLayout) view.findViewById(R.id.kb_layout);

        // The adapter keeps a reference to customResults, which is why that list is only mutated
        // and never reassigned.
        myAdapter = new MoreSearchResultAdapter(getActivity(), customResults);
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.bg_common).size(3).build());

        myAdapter.notifyDataSetChanged();

        moreSearchKeyboardView.showKeyboard();

        GridLayoutManager mgr=new GridLayoutManager(getActivity(),5);
        keyWordsRecyclerView = (RecyclerView) view.findViewById(R.id.key_words);

        keyWordsRecyclerView.setLayoutManager(mgr);
        keyWordsAdapter = new KeyWordsAdapter(getActivity(), keywords);
        keyWordsRecyclerView.setAdapter(keyWordsAdapter);
        keyWordsAdapter.notifyDataSetChanged();

        /** 家园热词*/
        keyWordsAdapter.setOnItemClickListener(new KeyWordsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // The hot word is appended to what is already typed, the cursor moved to the end
                // and the combined text searched, e.g. "3" then "栋" searches "3栋".
                editText.setText(editText.getText()+keywords.get(position));
                editText.setSelection(editText.getText().length());
                String str = editText.getText().toString();
                startSearch(str);
            }
        });

        // Kept in a field so setOnChangKBListener can attach the same listener to each new
        // keyboard instance after a layout switch.
        onInputChangeListener = new MoreSearchKeyboardView.OnInputChangeListener() {
            @Override
            public void onChange(String str) {
                startSearch(str);
            }
        };
        moreSearchKeyboardView.setOnInputCompleteListener(onInputChangeListener);

        // Returning true consumes the touch, so the EditText's own touch handling does not run;
        // the custom keyboard is shown instead.
        editText.setOnTouchListener((View v, MotionEvent event)->{
                //不使用系统软键盘，防止系统键盘一直弹出。
            SearchMoreListActivity parentActivity = (SearchMoreListActivity) getActivity();
            parentActivity.closeInputMethod();

                moreSearchKeyboardView.showKeyboard();
                kbLayout.setVisibility(View.VISIBLE);

                return true;
        });

        //屏蔽系统输入法
        editText.setOnFocusChangeListener((View view1, boolean b)->{
            SearchMoreListActivity parentActivity = (SearchMoreListActivity) getActivity();
            parentActivity.closeInputMethod();
        });



        mRecyclerView.setOnTouchListener((view1, motionEvent) -> {
                //收起自定义键盘，返回false不消费触摸事件
                moreSearchKeyboardView.hideKeyboard();
                kbLayout.setVisibility(View.GONE);
            return false;
        });

        LinearLayout rootView = (LinearLayout) view.findViewById(R.id.rootView);
        rootView.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                 //收起自定义键盘，返回false不消费触摸事件
                    moreSearchKeyboardView.hideKeyboard();
                    kbLayout.setVisibility(View.GONE);
                return false;
            }
        });
        if(AppInstance.getInstance().isTest()){

        }

        // beforeTextChanged receives the old text, so the tip area is hidden when typing starts in
        // an empty field; the other callbacks do nothing.
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (TextUtils.isEmpty(charSequence.toString())) {
                    tipSwipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }



    /**
     * 把输入拆分为中文段与数字字母段交替排列的关键字列表
     */
    private List<String> getInputKeyList(String input) {
        List<String> keyList = new ArrayList<>();
        // The class excludes letters, digits and the characters '(' and ')', so parentheses stay
        // inside alphanumeric segments; input starting with Chinese yields an empty first element
        // here.
        String[] numAndLetters = input.split("[^(a-zA-Z0-9)]+");//数字和字母的分割，不包含中文

        // Input starting with a letter or digit yields an empty first element here, which is why
        // each loop below reads the other array at i + 1.
        String[] chinese = input.split("[a-zA-Z0-9]+");//中文的分割

        // Worked: "3栋02" gives {"3","02"} and {"","栋"}, so the list is 3, 栋, 02; "栋3" gives
        // {"","3"} and {"栋"}, so the list is 栋, 3.
        if(isChinese(input.charAt(0))){
            //如果以中文开头则，基数为中文
            for(int i = 0; i < chinese.length; i++){
                keyList.add(chinese[i]);
                if(i < (numAndLetters.length-1)){
                    keyList.add(numAndLetters[i+1]);
                }
            }
        }else{
            for(int i = 0; i < numAndLetters.length; i++){
                keyList.add(numAndLetters[i]);
                if(i < (chinese.length-1)){
                    keyList.add(chinese[i + 1]);
                }
            }
        }


        return keyList;
    }


    /**
     * Covers only the CJK Unified Ideographs range U+4E00 to U+9FA5, so Chinese punctuation and
     * full-width digits count as non-Chinese.
     */
    public boolean isChinese(char c) {
        // 根据常用汉字的 Unicode 范围判断

        return c >= 0x4E00 && c <= 0x9FA5;


    }

    /**
     * Handles the sync service's result broadcasts through the "code" extra, which is -1 when
     * absent.
     */
    private class SearchBroadReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            int code = intent.getIntExtra("code", -1);
            // Any code other than 1 ends both spinners and shows the current time as the last
            // update; code 1 leaves the screen unchanged.
            if(code!=1){
                String time = TimeUtil.secondToTime(System.currentTimeMillis() /1000);
                tipSwipeRefreshLayout.setRefreshing(false);
                listSwipeRefreshLayout.setRefreshing(false);
                refreshTimeTips.setText("上次更新:"+ time +"，下拉更新数据");
            }
            // Code 0 clears the input and results, and code 3 shows the too-often toast, each only
            // if this fragment started the refresh.
            switch (code) {
                case 0:
                    if(isRefreshing){
                        editText.setText("");
                        customResults.clear();
                        myAdapter.notifyDataSetChanged();
                    }
                    break;
                case 3:
                    if(isRefreshing){
                        ToastUtil.toast(R.string.refresh_offline_data_too_often);
                    }
                    break;
                // Returns before isRefreshing is reset, so a later code can still act on the
                // pending refresh.
                case -1:
                    return;
            }
            if(code!=1){
                isRefreshing = false;
            }
        }
    }

    /**
     * Fills keywords from the cached JSON first so the grid shows at once, then asks the server
     * and replaces them if it answers; a failed request leaves the cached words in place.
     */
    private void getUnits(){
        String unitsJsonStr = SPDao.getInstance().getData("KEY_HOUSE_SEARCH_KEYWORDS", "",String.class);
        if(!TextUtils.isEmpty(unitsJsonStr)){
            UnitResponse unitResponse = JsonUtil.parse(unitsJsonStr, UnitResponse.class);
            keywords.clear();
            for(UnitResponse.UnitsBean unitsBean: unitResponse.getUnits()){
                if(!TextUtils.isEmpty(unitsBean.getKey_tag())){
                    keywords.add(unitsBean.getKey_tag());
                }
            }
            keyWordsAdapter.notifyDataSetChanged();
        }

        HttpCall.getApiService()
                .getUnits(null)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<UnitResponse>>(getActivity()) {
                    @Override
                    public void onSuccess(List<UnitResponse> oList) {
                        // Only the first UnitResponse is used, and a null or empty reply keeps the
                        // current words and cache; the fresh object is written back under the same
                        // key read above.
                        if(oList !=null && oList.size() > 0){
                            UnitResponse unitResponse = oList.get(0);
                            keywords.clear();
                            for(UnitResponse.UnitsBean unitsBean: unitResponse.getUnits()){
                                if(!TextUtils.isEmpty(unitsBean.getKey_tag())){
                                    keywords.add(unitsBean.getKey_tag());
                                }

                            }
                            String unitJsonStr = JsonUtil.format(unitResponse);
                            SPDao.getInstance().saveData("KEY_HOUSE_SEARCH_KEYWORDS", unitJsonStr);
                            keyWordsAdapter.notifyDataSetChanged();
                        }
                    }

                    @Override
                    public void onFailure(int returnCode, String msg) {

                    }
                });

    }

}
