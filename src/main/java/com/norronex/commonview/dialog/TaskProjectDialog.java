/*
 * Shows a near-full-height bottom sheet where the user picks one or more projects as a task
 * filter. getContentView inflates the layout and wires the views, then fetches the current staff
 * member's projects into mList. Any codes already present in the filter bean from setData are
 * marked selected. Typing filters rows by name into mListSearch, which holds the same bean
 * objects, so a toggle in a filtered view also marks the entry in mList. Submitting joins the
 * selected names and codes into comma strings and writes them into that same bean before passing
 * it to OnSubmit, so setData must be called before the user can submit. onStart keeps the sheet
 * expanded, and onResume sizes its window.
 */
package com.norronex.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskFilterBean;
import com.norronex.commonview.dialog.adapter.TaskProjectAdapter;
import com.norronex.commonview.dialog.bean.TaskProjectBean;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskProjectDialog extends TopRoundBaseBottomSheet1 {

    /**
     * Stays 0 when no stored profile exists, so the request then sends staffId "0".
     */
    private int staffId;
    private List<TaskProjectBean> mList = new ArrayList<>();
    /**
     * Rebuilt on each search from mList and holds the very same bean objects, not copies.
     */
    private List<TaskProjectBean> mListSearch = new ArrayList<>();
    private RecyclerView recyclerView;
    private Context mContext;
    private TaskProjectAdapter mAdapter;
    private TaskFilterBean mTaskFilterBean;
    private EditText mEditSearch;
    /**
     * Records which list the adapter is showing, so click and reset handlers index the right one.
     */
    private boolean isSearch;
    private ImageView emptyView;
    private View view;
    private BottomSheetBehavior<FrameLayout> behavior;
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {

        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            /**
             * 设置始终全屏展开
             */
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // Each time a drag starts, the expanded state is requested again, which keeps the
                // sheet open at full height.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore;
     * TopRoundBaseBottomSheet1 then closes it.
     */
    public TaskProjectDialog() {
    }

    /**
     * mContext is kept for the item decoration built in initView.
     */
    public TaskProjectDialog(Context context, String stringTitle) {
        mContext = context;
        this.stringTitle = stringTitle;
    }

    @Override
    public View getContentView() {
        // initView runs before initData, so mAdapter already exists when the network response
        // arrives.
        view = LayoutInflater.from(getContext()).inflate(R.layout.task_project_dialog, null);
        initView(view);
        initData();
        return view;
    }

    private void initData() {
        MeResult result = SharedPreferenceDao.getInstance(AppInstance.getInstance()).getStaffMe();
        if (result != null) {
            staffId = result.getId();
        }
        ForwardBean requestBean = new ForwardBean();
        requestBean.url = "/ftc/api/v1/zyt/task/user/project";
        requestBean.method = "GET";
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("staffId", staffId + "");
        requestBean.query = requestMap;
        // A forwarded GET request; the staff id travels as a query parameter.
        HttpCall.getGalaxyApiService()
                .flyingPigeonForward(requestBean)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<Object>(getContext(), false) {
                    @Override
                    public void onSuccess(Object obj) {
                        Gson gson = new Gson();
                        // The body arrives as an untyped Object, so it is written back to JSON and
                        // each element of the expected JSON array is parsed into a
                        // TaskProjectBean.
                        String json = gson.toJson(obj);
                        JsonParser parser = new JsonParser();
                        JsonArray array = parser.parse(json).getAsJsonArray();
                        ArrayList<TaskProjectBean> arrayList = new ArrayList<>();
                        for (JsonElement json1 : array) {
                            //解析
                            TaskProjectBean entity = gson.fromJson(json1, TaskProjectBean.class);
                            arrayList.add(entity);
                        }
                        // mList is cleared and refilled in place, so the list object shared with
                        // the adapter stays the same instance.
                        mList.clear();
                        mList.addAll(arrayList);
                        // 按已选的 projectCode 恢复选中状态
                        if (mTaskFilterBean != null) {
                            if (!TextUtils.isEmpty(mTaskFilterBean.projectCode)) {
                                // For example, projectCode "A1,B2" splits into ["A1","B2"], and
                                // every bean whose code equals either value is selected. Codes
                                // with no matching bean are ignored, and a repeated code just sets
                                // the flag again.
                                String[] split = mTaskFilterBean.projectCode.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    for (int j = 0; j < mList.size(); j++) {
                                        if (split[i].equals(mList.get(j).code)) {
                                            mList.get(j).selected = true;
                                        }
                                    }
                                }
                            }
                        }
                        mAdapter.setNewInstance(mList);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int statu, String string) {
                        super.onFailure(statu, string);
                        // On failure the list is emptied, so the adapter is given an empty list.
                        mList.clear();

                        if (mTaskFilterBean != null) {
                            if (!TextUtils.isEmpty(mTaskFilterBean.projectCode)) {
                                String[] split = mTaskFilterBean.projectCode.split(",");
                                for (int i = 0; i < split.length; i++) {
                                    for (int j = 0; j < mList.size(); j++) {
                                        if (split[i].equals(mList.get(j).code)) {
                                            mList.get(j).selected = true;
                                        }
                                    }
                                }
                            }
                        }
                        mAdapter.setNewInstance(mList);
                        mAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void initView(View view) {
        mEditSearch = view.findViewById(R.id.edit_search);
        emptyView = view.findViewById(R.id.emptyView);
        recyclerView = view.findViewById(R.id.recyclerView);
        view.findViewById(R.id.reset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 重置 取消所有选中
                 */
                if (isSearch) {
                    // In search mode only the filtered rows are cleared. Because these are the
                    // same objects as in mList, their selection is gone from mList too, while
                    // selections hidden by the filter remain.
                    for (int i = 0; i < mListSearch.size(); i++) {
                        mListSearch.get(i).selected = false;
                    }
                    mAdapter.setNewInstance(mListSearch);
                } else {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).selected = false;
                    }
                    mAdapter.setNewInstance(mList);
                }
                mAdapter.notifyDataSetChanged();
                EventTrackingMap eventTrackingMap = new EventTrackingMap();
                eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_RESET);
                EventTracking.eventTrackingMoke(eventTrackingMap);
            }
        });
        view.findViewById(R.id.submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 提交
                 */
                StringBuffer firstStringBufferName = new StringBuffer();
                StringBuffer firstStringBufferCode = new StringBuffer();
                // The full list is read, so in search mode selections outside the current filter
                // are submitted too.
                for (int i = 0; i < mList.size(); i++) {
                    if (mList.get(i).selected) {
                        firstStringBufferName.append(mList.get(i).name);
                        firstStringBufferName.append(",");
                        firstStringBufferCode.append(mList.get(i).code);
                        firstStringBufferCode.append(",");
                    }
                }
                // Only the name gets truncated. For example, "Alpha,Beta," becomes "Alpha,Beta"
                // and then "Alph..." because it is longer than 4 characters. With nothing
                // selected, both strings stay empty.
                String stringName = firstStringBufferName.toString();
                if (stringName.endsWith(",") && stringName.length() > 1) {
                    //将末尾","去掉
                    stringName = stringName.substring(0, stringName.length() - 1);
                    if (stringName.length() > 4) {
                        stringName = stringName.substring(0, 4) + "...";
                    }
                }
                // Codes keep their full joined form, for example "c1,c2", which is the format
                // initData splits when the sheet opens again.
                String stringCode = firstStringBufferCode.toString();
                if (stringCode.endsWith(",") && stringCode.length() > 1) {
                    //将末尾","去掉
                    stringCode = stringCode.substring(0, stringCode.length() - 1);
                }
                // The caller's bean is updated even when no OnSubmit listener is set.
                mTaskFilterBean.projectCode = stringCode;
                mTaskFilterBean.projectMsg = stringName;
                if (mOnSubmit != null) {
                    EventTrackingMap eventTrackingMap = new EventTrackingMap();
                    eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_SUBMIT);
                    // The tracking event receives the full list of names, without the 4-character
                    // truncation applied for display.
                    eventTrackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, firstStringBufferName.toString().endsWith(",") ? firstStringBufferName.toString().substring(0, firstStringBufferName.toString().length() - 1) : firstStringBufferName.toString());
                    EventTracking.eventTrackingMoke(eventTrackingMap);
                    mOnSubmit.onOnSubmit(mTaskFilterBean);
                }
                // The sheet closes after every submit, whether or not a listener received the
                // result.
                dismissAllowingStateLoss();

            }
        });
        // A left-margin item divider with value 15 is added through the shared helper, using the
        // context from the constructor.
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationLeftMargin(mContext, 15));
        mAdapter = new TaskProjectAdapter(R.layout.item_task_project);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position refers to the list currently shown, so the flag is flipped on the
                // filtered or the full list to match.
                if (isSearch) {
                    mListSearch.get(position).selected = !mListSearch.get(position).selected;
                    mAdapter.setNewInstance(mListSearch);
                } else {
                    mList.get(position).selected = !mList.get(position).selected;
                    mAdapter.setNewInstance(mList);
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        mEditSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field leaves search mode and shows the full list again; any other text
                // filters the list.
                String string = s.toString();
                Log.e("wft ", "afterTextChanged  " + string);
                if (TextUtils.isEmpty(string)) {
                    isSearch = false;
                    setVisibable(mList);
                } else {
                    searchData(string);
                }
            }
        });
        // The keyboard's search action repeats the same filtering, and returning false leaves the
        // default editor handling in place.
        mEditSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String s = mEditSearch.getText().toString();
                    Log.e("wft ", "s  " + s);
                    if (TextUtils.isEmpty(s)) {
                        isSearch = false;
                        setVisibable(mList);
                    } else {
                        searchData(s);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The parameter shadows the field. A null or empty list hides the RecyclerView and shows the
     * empty image, and in every case the list is handed to the adapter.
     */
    private void setVisibable(List<TaskProjectBean> mList) {
        if (mList != null && mList.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
        mAdapter.setNewInstance(mList);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * The match is a case-sensitive substring test on name, so "Pro" matches "Project X" but not
     * "project x".
     */
    private void searchData(String string) {
        isSearch = true;
        mListSearch.clear();
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).name.contains(string)) {
                mListSearch.add(mList.get(i));
            }
        }
        setVisibable(mListSearch);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog instanceof BottomSheetDialog) {
            // The behavior is kept so that the drag callback can set its state later.
            behavior = ((BottomSheetDialog) dialog).getBehavior();
            //设置为展开状态
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    /**
     * Returns this for chaining. The bean is kept by reference and modified on submit.
     */
    public TaskProjectDialog setData(TaskFilterBean taskFilterBean) {
        mTaskFilterBean = taskFilterBean;
        return this;
    }

    public OnSubmit mOnSubmit;

    public TaskProjectDialog setOnSubmit(OnSubmit onSubmit) {
        mOnSubmit = onSubmit;
        return this;
    }



    public interface OnSubmit {
        void onOnSubmit(TaskFilterBean sdf);
    }

    @Override
    public void onResume() {
        super.onResume();
        initDialogParams();
    }

    private void initDialogParams() {
        // Runs on every resume, so the window layout is applied again after the dialog returns to
        // the foreground.
        Window window = getDialog().getWindow();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Without a window or window service, the dialog keeps its default layout.
        if (window == null || windowManager == null) {
            return;
        }
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        WindowManager.LayoutParams params = window.getAttributes();
        //设置背景透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = windowManager.getDefaultDisplay();
        params.dimAmount = 0.5f; //暗度为0.5
        //设置dialog的位置在底部
        params.gravity = Gravity.BOTTOM;
        //设置dialog的宽度为当前手机屏幕的宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        Point size = new Point();
        //测量屏幕尺寸
        display.getSize(size);
        int screenHeight = size.y;
        //设置dialog的高度为屏幕高度的85%
        params.height = (int) (screenHeight * 0.85);
        window.setAttributes(params);
    }
}
