/*
 * Shows a bottom sheet where the user picks one task category, CYCLE or TEMP, then any number of
 * task types inside it, and hands the result back through OnSubmit. getContentView starts a
 * network fetch of the type list, splits it into cycleList and tempList, and re-marks codes
 * already held in the TaskFilterBean. Clicks edit taskTypeDialog as a draft of the category, and
 * initUI with refreshTypeUI restyle the two buttons and swap the visible grid from that draft.
 * Only submit copies the draft into taskType, builds the code string and summary text, and closes
 * the sheet. setData must run before the fetch returns, because onSuccess reads taskType and
 * taskTypeCodes to restore selections.
 */
package com.norronex.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.activity.mainPage.feigetask.adapter.TaskTypeAdapter;
import com.norronex.activity.mainPage.feigetask.bean.ForwardBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskFilterBean;
import com.norronex.activity.mainPage.feigetask.bean.TaskTypeBean;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskTypeDialog extends TopRoundBaseBottomSheet1 implements View.OnClickListener {

    private TextView statusType1;                //周期性任务
    private TextView statusType2;                //临时性任务
    private LinearLayout llType;
    /**
     * Shared filter state. taskTypeDialog holds the category being edited, while taskType,
     * taskTypeCodes and taskTypeMsg are written only on submit. setData swaps this default for the
     * caller's object, so submit changes the caller's bean in place.
     */
    private TaskFilterBean mTaskFilterBean = new TaskFilterBean();
    private View view;
    private Context mContext;
    private HashMap<String, Boolean> hashMap= new HashMap<>();

    private RecyclerView clearRecyclerView;
    private RecyclerView tempRecyclerView;

    /**
     * Items whose taskWoType is CYCLE, filled by initData. Submit reads each item's isSelected
     * flag to collect the chosen codes.
     */
    private List<TaskTypeBean> cycleList=new ArrayList<>();
    private List<TaskTypeBean> tempList=new ArrayList<>();

    private TaskTypeAdapter mClearAdapter;
    private TaskTypeAdapter mTempAdapter;
    public OnSubmit mOnSubmit;
    /**
     * Assigned in onStart only when the dialog is a BottomSheetDialog, and read by
     * bottomSheetCallback.
     */
    private BottomSheetBehavior<FrameLayout> behavior;


    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore;
     * TopRoundBaseBottomSheet1 then closes it.
     */
    public TaskTypeDialog() {
    }

    /**
     * stringTitle is inherited from TopRoundBaseBottomSheet1.
     */
    public TaskTypeDialog(Context context, String title) {
        mContext = context;
        stringTitle = title;
    }

    /**
     * initData only starts the request. onSuccess uses mClearAdapter and mTempAdapter, which
     * initView creates on the next line, so the response must arrive after this method returns.
     */
    @Override
    public View getContentView() {

        view = LayoutInflater.from(getContext()).inflate(R.layout.task_type_dialog, null);
        initData();
        initView(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        //初始化 sheetdialog 的view
        Dialog dialog = getDialog();
        // Each start forces the sheet fully open and registers the callback. If the dialog is not
        // a BottomSheetDialog, neither step happens.
        if (dialog instanceof BottomSheetDialog) {
            //设置默认状态为展开状态
            behavior = ((BottomSheetDialog) dialog).getBehavior();
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            behavior.addBottomSheetCallback(bottomSheetCallback);
        }
    }

    /**
     * Snaps the sheet back to expanded as soon as the user starts dragging, so it cannot be
     * dragged down to collapse or hide.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {

        }
    };

    /**
     * Routes both category buttons, reset and submit to onClick, and gives each list a
     * three-column grid with its own adapter. initUI then paints the starting category from
     * taskTypeDialog.
     */
    private void initView(View view) {

        statusType1 = ((TextView) view.findViewById(R.id.statusType1));
        statusType2 = ((TextView) view.findViewById(R.id.statusType2));

        statusType1.setOnClickListener(this);
        statusType2.setOnClickListener(this);
        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);

        llType =  view.findViewById(R.id.llType);

        clearRecyclerView = view.findViewById(R.id.clearRecyclerView);
        tempRecyclerView = view.findViewById(R.id.tempRecyclerView);

        mClearAdapter = new TaskTypeAdapter();
        clearRecyclerView.setLayoutManager(new GridLayoutManager(clearRecyclerView.getContext(), 3));
        clearRecyclerView.setAdapter(mClearAdapter);

        mTempAdapter = new TaskTypeAdapter();
        tempRecyclerView.setLayoutManager(new GridLayoutManager(tempRecyclerView.getContext(), 3));
        tempRecyclerView.setAdapter(mTempAdapter);

        initUI();

    }

    @Override
    public void onClick(View v) {
        // Reset and the two category buttons fall through to initUI at the end to restyle. Submit
        // returns early because the sheet is dismissed.
        switch (v.getId()) {
            case R.id.reset: {
                // Clears the draft category and every selection in both lists. The committed
                // taskType and codes stay as they are until submit.
                mTaskFilterBean.taskTypeDialog = "";
                for (int i = 0; i < cycleList.size(); i++) {
                    cycleList.get(i).isSelected = false;
                }
                mClearAdapter.setNewData(cycleList);
                mClearAdapter.notifyDataSetChanged();

                for (int i = 0; i < tempList.size(); i++) {
                    tempList.get(i).isSelected = false;
                }
                mTempAdapter.setNewData(tempList);
                mTempAdapter.notifyDataSetChanged();

                EventTrackingMap map = new EventTrackingMap();
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_RESET);
                EventTracking.eventTrackingMoke(map);
            }
            break;
            case R.id.statusType1:
                // Tapping the active category clears it. Tapping while empty, or while TEMP is
                // active, picks CYCLE. For example, TEMP becomes CYCLE, and CYCLE becomes empty.
                if (TextUtils.isEmpty(mTaskFilterBean.taskTypeDialog)) {
                    mTaskFilterBean.taskTypeDialog = "CYCLE";
                } else if ("CYCLE".equals(mTaskFilterBean.taskTypeDialog)) {
                    mTaskFilterBean.taskTypeDialog = "";
                }
                else {
                    mTaskFilterBean.taskTypeDialog = "CYCLE";
                }

                // Every tap here clears the CYCLE selections, even when it turns CYCLE on. TEMP
                // selections are left alone, but submit reads only the list of the chosen
                // category.
                for (int i = 0; i < cycleList.size(); i++) {
                    cycleList.get(i).isSelected = false;
                }
                mClearAdapter.setNewData(cycleList);
                mClearAdapter.notifyDataSetChanged();
                break;
            case R.id.statusType2:
                // Mirrors the CYCLE toggle: the active TEMP clears, and anything else becomes
                // TEMP.
                if (TextUtils.isEmpty(mTaskFilterBean.taskTypeDialog)) {
                    mTaskFilterBean.taskTypeDialog = "TEMP";
                } else if ("TEMP".equals(mTaskFilterBean.taskTypeDialog)) {
                    mTaskFilterBean.taskTypeDialog = "";
                }
                else {
                    mTaskFilterBean.taskTypeDialog = "TEMP";
                }

                for (int i = 0; i < tempList.size(); i++) {
                    tempList.get(i).isSelected = false;
                }
                mTempAdapter.setNewData(tempList);
                mTempAdapter.notifyDataSetChanged();
                break;
            case R.id.submit: {

                EventTrackingMap map = new EventTrackingMap();
                map.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_SUBMIT);

                // Commits the draft category. From here on, taskType decides which list is read.
                mTaskFilterBean.taskType = mTaskFilterBean.taskTypeDialog;
                switch (mTaskFilterBean.taskType) {
                    case "CYCLE":

                        mTaskFilterBean.taskTypeMsg = "";
                        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, "周期性任务");
                        StringBuffer stringBuffer = new StringBuffer();

                        List<TaskTypeBean> selectList = new ArrayList<>();

                        for (int i = 0; i < cycleList.size(); i++) {
                            if (cycleList.get(i).isSelected) {
                                selectList.add(cycleList.get(i));
                            }
                        }

                        // Joins the selected codes with commas and no trailing comma. Codes A, B
                        // and C give "A,B,C", and no selection gives an empty string.
                        for (int i = 0; i < selectList.size(); i++) {
                            if (i == selectList.size() - 1) {
                                stringBuffer.append(selectList.get(i).taskTypeCode);
                            } else {
                                stringBuffer.append(selectList.get(i).taskTypeCode);
                                stringBuffer.append(",");
                            }
                        }

                        // With none selected the summary is the category placeholder, and with one
                        // it is that item's desc. With two or more it is the first desc, the
                        // separator, the first character of the second desc and an ellipsis. For
                        // example, descs "Daily", "Weekly" and "Monthly" give "Daily、W...".
                        if(selectList.size()==0){
                            mTaskFilterBean.taskTypeMsg = "周期性...";
                        }
                        else if(selectList.size()==1){
                            mTaskFilterBean.taskTypeMsg = selectList.get(0).desc;
                        }
                        else{
                            mTaskFilterBean.taskTypeMsg = selectList.get(0).desc+"、"+selectList.get(1).desc.substring(0,1)+"...";
                        }

                        mTaskFilterBean.taskTypeCodes = stringBuffer.toString();
                        break;
                    // Same steps as CYCLE, run over tempList and using the TEMP placeholder.
                    case "TEMP":

                        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, "临时性任务");

                        mTaskFilterBean.taskTypeMsg = "";
                        StringBuffer stringBuffer1 = new StringBuffer();

                        List<TaskTypeBean> selectList1 =new ArrayList<>();

                        for (int i = 0; i < tempList.size(); i++) {
                            if (tempList.get(i).isSelected) {
                                selectList1.add(tempList.get(i));
                            }
                        }


                        for (int i = 0; i < selectList1.size(); i++) {
                            if (i == selectList1.size() - 1) {
                                stringBuffer1.append(selectList1.get(i).taskTypeCode);
                            } else {
                                stringBuffer1.append(selectList1.get(i).taskTypeCode);
                                stringBuffer1.append(",");
                            }
                        }

                        if(selectList1.size()==0){
                            mTaskFilterBean.taskTypeMsg = "临时性...";
                        }
                        else if(selectList1.size()==1){
                            mTaskFilterBean.taskTypeMsg = selectList1.get(0).desc;
                        }
                        else{
                            mTaskFilterBean.taskTypeMsg = selectList1.get(0).desc+"、"+selectList1.get(1).desc.substring(0,1)+"...";
                        }

                        mTaskFilterBean.taskTypeCodes = stringBuffer1.toString();
                        break;
                    // With no category chosen, all committed fields are cleared so the caller
                    // receives an empty filter.
                    default:
                        mTaskFilterBean.taskType = "";
                        mTaskFilterBean.taskTypeMsg = "";
                        mTaskFilterBean.taskTypeCodes = "";
                        map.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, "");
                }

                // The tracking event is sent and the bean delivered only when a listener is set.
                // The sheet closes either way.
                if (null != mOnSubmit) {
                    EventTracking.eventTrackingMoke(map);
                    mOnSubmit.onOnSubmit(mTaskFilterBean);
                }

                // Works even after the host has saved its state, where a plain dismiss would
                // throw.
                dismissAllowingStateLoss();
            }
            return;
        }
        initUI();
    }

    /**
     * Highlights the button for the draft category and greys the other. With no category, both are
     * grey. refreshTypeUI then shows the matching grid.
     */
    private void initUI() {
        String taskType = mTaskFilterBean.taskTypeDialog;
        if ("CYCLE".equals(taskType)) {
            statusType1.setBackgroundResource(R.drawable.shape_btn_task_green_style);
            statusType1.setTextColor(getResources().getColor(R.color.common_green));

            statusType2.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
            statusType2.setTextColor(getResources().getColor(R.color.color_666666));
            llType.setVisibility(View.VISIBLE);
        } else if ("TEMP".equals(taskType)) {
            statusType2.setBackgroundResource(R.drawable.shape_btn_task_green_style);
            statusType2.setTextColor(getResources().getColor(R.color.common_green));

            statusType1.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
            statusType1.setTextColor(getResources().getColor(R.color.color_666666));
        } else {
            statusType1.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
            statusType1.setTextColor(getResources().getColor(R.color.color_666666));

            statusType2.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
            statusType2.setTextColor(getResources().getColor(R.color.color_666666));
        }
        refreshTypeUI();
    }

    /**
     * CYCLE or TEMP shows llType and only the matching grid. Any other value, including empty or
     * null, hides all three.
     */
    private void refreshTypeUI() {
        String taskType = mTaskFilterBean.taskTypeDialog;
        if ("CYCLE".equals(taskType)) {

            llType.setVisibility(View.VISIBLE);

            clearRecyclerView.setVisibility(View.VISIBLE);
            tempRecyclerView.setVisibility(View.GONE);

        } else if ("TEMP".equals(taskType)) {
            llType.setVisibility(View.VISIBLE);

            clearRecyclerView.setVisibility(View.GONE);
            tempRecyclerView.setVisibility(View.VISIBLE);

        } else {
            llType.setVisibility(View.GONE);

            clearRecyclerView.setVisibility(View.GONE);
            tempRecyclerView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the task type list through the forward endpoint with GET and an empty query.
     */
    private void initData() {

        ForwardBean forwardBean = new ForwardBean();
        forwardBean.url = "/ftc/api/v1/zyt/task/getTypeInfoList";
        forwardBean.method = "GET";
        forwardBean.query=new HashMap<>();
        HttpCall.getGalaxyApiService()
                .flyingPigeonForward(forwardBean).compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<Object>(
                getContext(), false) {
            @Override
            public void onSuccess(Object o) {
                Gson gson = new Gson();
                // The response arrives as a generic Object. Serialising it back to JSON and
                // parsing with a TypeToken turns it into typed TaskTypeBean items.
                List<TaskTypeBean> list = gson.fromJson(gson.toJson(o), new TypeToken<List<TaskTypeBean>>() {
                }.getType());

                // A null list leaves both lists as they were. Items whose taskWoType is neither
                // CYCLE nor TEMP are dropped.
                if(null!=list){

                    cycleList.clear();
                    tempList.clear();

                    for(int i=0;i<list.size();i++){
                        if("CYCLE".equals(list.get(i).taskWoType)){
                            cycleList.add(list.get(i));
                        }
                        else if("TEMP".equals(list.get(i).taskWoType)){
                            tempList.add(list.get(i));
                        }
                    }
                }

                // Restores earlier picks from the committed fields, not the draft. Each code in
                // taskTypeCodes marks every matching item in that category's list, and unknown
                // codes are ignored. For example, "A,C" marks items A and C.
                if("CYCLE".equals(mTaskFilterBean.taskType)){
                    String taskTypeCodes = mTaskFilterBean.taskTypeCodes;
                    if(!TextUtils.isEmpty(taskTypeCodes)){
                        String[] split = taskTypeCodes.split(",");
                        for(int i=0;i<split.length;i++){
                            for(int j=0;j<cycleList.size();j++){
                                if(split[i].equals(cycleList.get(j).taskTypeCode)){
                                    cycleList.get(j).isSelected=true;
                                }
                            }
                        }
                    }
                }
                else if("TEMP".equals(mTaskFilterBean.taskType)){
                    String taskTypeCodes = mTaskFilterBean.taskTypeCodes;
                    if(!TextUtils.isEmpty(taskTypeCodes)){
                        String[] split = taskTypeCodes.split(",");
                        for(int i=0;i<split.length;i++){
                            for(int j=0;j<tempList.size();j++){
                                if(split[i].equals(tempList.get(j).taskTypeCode)){
                                    tempList.get(j).isSelected=true;
                                }
                            }
                        }
                    }
                }

                // Both adapters are refreshed even when the response list was null, showing
                // whatever the lists currently hold.
                mClearAdapter.setNewData(cycleList);
                mClearAdapter.notifyDataSetChanged();

                mTempAdapter.setNewData(tempList);
                mTempAdapter.notifyDataSetChanged();
            }


            // Only BaseObserver's handling runs. The lists keep their prior content, which is
            // empty on the first fetch.
            @Override
            public void onFailure(int status, String message) {
                super.onFailure(status, message);
            }


        });

    }

    /**
     * Keeps the caller's bean itself, not a copy, and seeds the draft from its committed category,
     * so reopening shows the last submitted choice.
     */
    public TaskTypeDialog setData(TaskFilterBean taskFilterBean) {
        mTaskFilterBean = taskFilterBean;
        mTaskFilterBean.taskTypeDialog = taskFilterBean.taskType;
        return this;
    }

    public interface OnSubmit {
        void onOnSubmit(TaskFilterBean taskFilterBean);
    }

    /**
     * Returns this so it can be chained with setData.
     */
    public TaskTypeDialog setOnSubmit(OnSubmit mOnSubmit) {

        this.mOnSubmit = mOnSubmit;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        initDialogParams();
    }


    /**
     * On each resume, pins the window to the bottom at full width and half the display height,
     * with a transparent background and 50% dim. For example, a display 2001 pixels tall gives
     * 1000, because the cast truncates.
     */
    private void initDialogParams(){
        Window window = getDialog().getWindow();
        WindowManager wm= (WindowManager)getActivity().getSystemService(Context.WINDOW_SERVICE);
        if(window!=null&&wm!=null) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
            WindowManager.LayoutParams params = window.getAttributes();
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Display d = wm.getDefaultDisplay(); // 获取屏幕宽、高用
            params.dimAmount = 0.5f;//灰度
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            Point size = new Point();
            d.getSize(size);
            params.height = (int) (size.y*0.5);
            window.setAttributes(params);
        }
    }
}
