/*
 * Shows a bottom-sheet filter for work orders with four preset time ranges or a custom start and
 * end date, plus a choice of two work types. Button clicks and the two date pickers edit a working
 * bean, and each edit repaints the buttons through updateTimeUI or updateWorkTypeUI, which also
 * log an analytics event. setFilteringData seeds both the working bean and a separate snapshot. On
 * submit the two are compared to set isChanged, isSelected is derived, and the working bean goes
 * to the registered OnSelectTaskListner before the sheet closes. The constructor must inflate and
 * bind the views before it builds the pickers and attaches click listeners.
 */
package com.norronex.commonview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norronex.programme.utils.DateUtils;
import com.norronex.task.TaskHashMap;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class WorkOrderFilteringDialog extends BottomSheetDialog implements View.OnClickListener {

    /**
     * The four startTimeN views are the preset range buttons for timeOption 1 to 4, startTime and
     * endTime show the custom dates, and workType1 and workType2 map to "PM" and "OD".
     */
    private TextView startTime1,startTime2,startTime3,startTime4,
            startTime,endTime,workType1,workType2,reset,submit;
    private View view;
    /**
     * Working selection that every click and picker callback edits. It is the object handed to the
     * listener on submit.
     */
    private WorkOrderFilteringBean bean =  new WorkOrderFilteringBean();
    /**
     * Snapshot of the values passed to setFilteringData, kept apart from bean so that submit can
     * tell whether the user changed anything.
     */
    private WorkOrderFilteringBean oldBean =  new WorkOrderFilteringBean();
    /**
     * Context handed to TimePickerBuilder when both pickers are built in the constructor.
     */
    private Context activity;
    /**
     * Built once in the constructor and reused each time the start or end field is tapped.
     */
    private TimePickerView pvCustomTimeStart;
    private TimePickerView pvCustomTimeEnd;

    public WorkOrderFilteringDialog(@NonNull Context context) {
        // Theme 0 lets BottomSheetDialog fall back to its default theme.
        this(context,0);
    }

    public WorkOrderFilteringDialog(@NonNull Context context, int theme) {
        super(context, theme);
        // Inflated with a null parent because setContentView attaches it to the sheet on the next
        // line.
        view = LayoutInflater.from(context).inflate(R.layout.work_order_filtering_dialog,null);
        activity = context;
        setContentView(view);
        // initView must run before initListner, because the listeners are set on the fields it
        // binds. Both pickers read bean here, so their initial date comes from the bean present at
        // construction, and a later setFilteringData does not rebuild them.
        initView();
        initData();
        initListner();
    }

    /**
     * Returns this so it can be chained after the constructor. The strings are compared with
     * equals on submit and switched on in updateWorkTypeUI, so null values fail there with a
     * NullPointerException.
     */
    public WorkOrderFilteringDialog setFilteringData(int timeOption, String plannedStartTime,
                                                    String plannedEndTime, String workType){
        // Two separate instances are built from the same arguments, so edits to bean never show up
        // in oldBean.
        this.oldBean = new  WorkOrderFilteringBean(timeOption,plannedStartTime,plannedEndTime,workType);
        this.bean = new  WorkOrderFilteringBean(timeOption,plannedStartTime,plannedEndTime,workType);
        // Repaints the sheet to match the restored state, which also sends one analytics event for
        // the time option and, for "PM" or "OD", one for the work type.
        updateTimeUI(bean);
        updateWorkTypeUI(bean);
        return this;
    }

    private void initData() {
        initStartCustomTimePickerDay();
        initEndCustomTimePickerDay();
    }

    /**
     * Highlights the chosen work type in white text on the green shape and greys the other. An
     * empty or unknown value greys both. Because this is a switch on a String, a null workType
     * throws a NullPointerException.
     */
    public void updateWorkTypeUI(WorkOrderFilteringBean bean){
        switch (bean.workType){
            case "PM" :
                sendUmeng("周期性工单");
                changeWorkTypeTextColor(workType1,"#ffffff",workType2,"#D9000000");
                workTypeUI(workType1,R.drawable.shape_btn_work_order_green_style,workType2,R.drawable.shape_btn_work_order_gray_style);
                break;
            case "OD" :
                sendUmeng("临时性工单");
                changeWorkTypeTextColor(workType1,"#D9000000",workType2,"#ffffff");
                workTypeUI(workType1,R.drawable.shape_btn_work_order_gray_style,workType2,R.drawable.shape_btn_work_order_green_style);
                break;
            case "" : default:
                // Color.parseColor reads #AARRGGBB, so "#D9000000" is black at alpha 0xD9 (217 of
                // 255), and "#ffffff" is opaque white.
                changeWorkTypeTextColor(workType1,"#D9000000",workType2,"#D9000000");
                workTypeUI(workType1,R.drawable.shape_btn_work_order_gray_style,workType2,R.drawable.shape_btn_work_order_gray_style);
                break;
        }
    }

    private void changeWorkTypeTextColor(TextView workType1,String color1,TextView workType2,String color2){
        workType1.setTextColor(Color.parseColor(color1));
        workType2.setTextColor(Color.parseColor(color2));
    }

    /**
     * Sets the backgrounds of two views as a pair. changeTimeUI also uses it for the preset time
     * buttons.
     */
    private void workTypeUI(TextView workType1,int id1,TextView workType2,int id2){
        workType1.setBackgroundResource(id1);
        workType2.setBackgroundResource(id2);
    }

    /**
     * Sends a "task_sift_click" event carrying the given label under the key "first_module".
     */
    private void sendUmeng(String  first_module){
        TaskHashMap  map = new TaskHashMap();
        map.put("first_module",first_module);
        MobclickAgent.onEvent(getContext(), "task_sift_click", map);
    }

    /**
     * Option 0 is the custom range. It writes the bean's dates into the two date fields and greys
     * all four presets. Options 1 to 4 highlight the matching preset and clear both date fields.
     * Any other value returns with the UI untouched and no event sent.
     */
    public void updateTimeUI(WorkOrderFilteringBean bean){
        switch (bean.timeOption){
            case 0:
                sendUmeng("自定义时间");
                // With empty dates, as after reset, both fields are cleared and all four presets
                // are greyed, which shows the no-time-filter state.
                changeTimeText(bean.plannedStartTime,bean.plannedEndTime);
                changeTimeTextColor("#D9000000","#D9000000","#D9000000","#D9000000");
                changeTimeUI(R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_gray_style
                        ,R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_gray_style);
                return;
            case 1 :
                sendUmeng("今天");
                changeTimeTextColor("#ffffff","#D9000000","#D9000000","#D9000000");
                changeTimeText("","");
                changeTimeUI(R.drawable.shape_btn_work_order_green_style,R.drawable.shape_btn_work_order_gray_style,
                        R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_gray_style);
                return;
            case 2 :
                sendUmeng("7天内");
                changeTimeTextColor("#D9000000","#ffffff","#D9000000","#D9000000");
                changeTimeText("","");
                changeTimeUI(R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_green_style,
                        R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_gray_style);
                return;
            case 3 :
                sendUmeng("1个月内");
                changeTimeTextColor("#D9000000","#D9000000","#ffffff","#D9000000");
                changeTimeText("","");
                changeTimeUI(R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_gray_style,
                        R.drawable.shape_btn_work_order_green_style,R.drawable.shape_btn_work_order_gray_style);
                return;
            case 4 :
                sendUmeng("3个月内");
                changeTimeTextColor("#D9000000","#D9000000","#D9000000","#ffffff");
                changeTimeText("","");
                changeTimeUI(R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_gray_style,
                        R.drawable.shape_btn_work_order_gray_style,R.drawable.shape_btn_work_order_green_style);
                return;
            default:
                return;
        }
    }
    private void changeTimeText(String plannedStartTime,String plannedEndTime){
        startTime.setText(plannedStartTime);
        endTime.setText(plannedEndTime);
    }

    private void changeTimeTextColor(String color1,String color2,String color3,String color4){
        startTime1.setTextColor(Color.parseColor(color1));
        startTime2.setTextColor(Color.parseColor(color2));
        startTime3.setTextColor(Color.parseColor(color3));
        startTime4.setTextColor(Color.parseColor(color4));
    }

    /**
     * The arguments are the backgrounds for startTime1 to startTime4, applied two at a time.
     */
    private void changeTimeUI(int id1 ,int id2,int id3, int id4){
        workTypeUI(startTime1,id1,startTime2,id2);
        workTypeUI(startTime3,id3,startTime4,id4);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // Choosing a preset clears any custom dates, so that on submit only timeOption carries
            // the time filter.
            case R.id.startTime1:
                bean.plannedEndTime = "";
                bean.plannedStartTime = "";
                bean.timeOption = 1;
                updateTimeUI(bean);
                break;
            case R.id.startTime2:
                bean.plannedEndTime = "";
                bean.plannedStartTime = "";
                bean.timeOption = 2;
                updateTimeUI(bean);
                break;
            case R.id.startTime3:
                bean.plannedEndTime = "";
                bean.plannedStartTime = "";
                bean.timeOption = 3;
                updateTimeUI(bean);
                break;
            case R.id.startTime4:
                bean.plannedEndTime = "";
                bean.plannedStartTime = "";
                bean.timeOption = 4;
                updateTimeUI(bean);
                break;
            // Switching to option 0 greys the presets before the picker opens, so they stay greyed
            // even if the picker is cancelled.
            case R.id.startTime:
                bean.timeOption = 0;
                updateTimeUI(bean);
                pvCustomTimeStart.show();
                break;
            case R.id.endTime:
                bean.timeOption = 0;
                updateTimeUI(bean);
                pvCustomTimeEnd.show();
                break;
            case R.id.workType1:
                bean.workType = "PM";
                updateWorkTypeUI(bean);
                break;
            case R.id.workType2:
                bean.workType = "OD";
                updateWorkTypeUI(bean);
                break;
            // Clears every field and repaints. timeOption 0 with empty dates counts as "nothing
            // selected" in the submit check.
            case R.id.reset:
                bean.workType = "";
                bean.plannedEndTime = "";
                bean.plannedStartTime = "";
                bean.timeOption = 0;
                changeTimeText("","");
                updateTimeUI(bean);
                updateWorkTypeUI(bean);
                break;
            // The sheet closes even when no listener is registered, and in that case isChanged and
            // isSelected are left as they were.
            case R.id.submit:
                if(mListner != null){
                    // Equal to the snapshot in all four fields means unchanged. For example,
                    // opening with option 2, tapping option 3 and then option 2 again gives
                    // isChanged false.
                    if (bean.timeOption == oldBean.timeOption&&bean.plannedStartTime.equals(oldBean.plannedStartTime)
                        &&bean.plannedEndTime.equals(oldBean.plannedEndTime)&&bean.workType.equals(oldBean.workType)){
                        bean.isChanged = false;
                    }else {
                        bean.isChanged = true;
                    }
                    // isSelected is false only for option 0 with all three strings empty. Option 2
                    // with empty dates counts as selected.
                    if (bean.timeOption == 0 && TextUtils.isEmpty(bean.plannedStartTime) &&
                            TextUtils.isEmpty(bean.plannedEndTime)&& TextUtils.isEmpty(bean.workType)){
                        bean.isSelected = false;
                    }else {
                        bean.isSelected = true;
                    }
                    // Passes the live working bean, not a copy, so later clicks in this dialog
                    // would change the same object.
                    mListner.onUpdateSelector(bean);
                }
                dismiss();
                break;
        }
    }

    private void initListner() {
        startTime1.setOnClickListener(this);
        startTime2.setOnClickListener(this);
        startTime3.setOnClickListener(this);
        startTime4.setOnClickListener(this);
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        workType1.setOnClickListener(this);
        workType2.setOnClickListener(this);
        reset.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    private void initView() {
        startTime1 = view.findViewById(R.id.startTime1);
        startTime2 = view.findViewById(R.id.startTime2);
        startTime3 = view.findViewById(R.id.startTime3);
        startTime4 = view.findViewById(R.id.startTime4);
        startTime = view.findViewById(R.id.startTime);
        endTime = view.findViewById(R.id.endTime);
        workType1 = view.findViewById(R.id.workType1);
        workType2 = view.findViewById(R.id.workType2);
        reset = view.findViewById(R.id.reset);
        submit = view.findViewById(R.id.submit);
    }

    /**
     * Builds a picker that shows only year, month and day, and stores the chosen day as yyyy-MM-dd
     * in plannedStartTime.
     */
    private void initStartCustomTimePickerDay(){

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Date selectDate = bean.getStartTime();//app选择时间
        // With no start date in the bean, the wheels open on the current time.
        if(selectDate != null)selectedDate.setTime(selectDate);//默认时间
        Calendar startDate = Calendar.getInstance();
        // Calendar months are zero-based, so the range runs from 1 February 1970 to 28 March 2099.
        startDate.set(1970,1,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099,2,28);

        // When an end date already exists, DateUtils.isRight2 checks the picked start against it.
        // A true result stores the start and switches to the custom option, and a false result
        // only shows a toast and leaves the bean as it was. With no end date, the start is stored
        // unchecked. The builder chain below swaps in a custom layout, shows the three date
        // columns with year, month and day labels, and draws green dividers.
        pvCustomTimeStart = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String nowTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
                String endTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
                if (!TextUtils.isEmpty(bean.plannedEndTime)){
                    Boolean aBoolean = DateUtils.isRight2(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date),bean.plannedEndTime);

                    if (aBoolean){
                        bean.timeOption = 0;
                        bean.plannedStartTime = new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(date);
                        updateTimeUI(bean);
                    }else {
                        Toast.makeText(getContext(),"请正确选择开始时间",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    bean.timeOption = 0;
                    bean.plannedStartTime = new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(date);
                    updateTimeUI(bean);
                }
            }
        }).isDialog(true).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                // The custom layout replaces the library's own buttons, so confirm and cancel must
                // be wired here. Confirming calls returnData, which passes the wheel's date to the
                // OnTimeSelectListener above, and cancelling only closes the picker.
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomTimeStart.returnData();
                        pvCustomTimeStart.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomTimeStart.dismiss();
                    }
                });
            }
        }).setContentTextSize(22).setType(new boolean[]{true, true, true, false, false, false}).
                setLabel("年", "月", "日", "", "", "").isCenterLabel(false).setLineSpacingMultiplier(2.0f).
                setTextXOffset(0, 0, 0, 40, 0, -40).setDividerColor(0xFF24AD9D).build();

        // Zeroing the side margins lets the picker span the full width of its dialog.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pvCustomTimeStart.getDialogContainerLayout().getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        
        // getDialog gives a window to adjust only because isDialog(true) was set above. The window
        // is pinned to the bottom of the screen and given a slide animation.
        Dialog dialog = pvCustomTimeStart.getDialog();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        Window dialogWindow = pvCustomTimeStart.getDialog().getWindow();
        dialogWindow.setWindowAnimations(com.aldemex.baseui.R.style.picker_view_slide_anim);
    }
    /**
     * Mirrors the start picker but writes plannedEndTime. Its initial date is also taken from
     * bean.getStartTime().
     */
    private void initEndCustomTimePickerDay(){

        Calendar selectedDate = Calendar.getInstance();//系统当前时间
        Date selectDate = bean.getStartTime();//app选择时间
        if(selectDate != null)selectedDate.setTime(selectDate);//默认时间
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970,1,1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099,2,28);

        pvCustomTimeEnd = new TimePickerBuilder(activity, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                String nowTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
                String endTimeText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
                // When a start date already exists, isRight2 receives the start first and the
                // picked end second. A false result shows a toast and keeps the previous end date.
                if (!TextUtils.isEmpty(bean.plannedStartTime)){
                    Boolean aBoolean = DateUtils.isRight2(bean.plannedStartTime, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
                    if (aBoolean){
                        bean.timeOption = 0;
                        bean.plannedEndTime =  new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(date);
                        updateTimeUI(bean);
                    }else {
                        Toast.makeText(getContext(),"请正确选择结束时间",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    bean.timeOption = 0;
                    bean.plannedEndTime =  new SimpleDateFormat("yyyy-MM-dd",Locale.US).format(date);
                    updateTimeUI(bean);
                }
            }
        }).isDialog(true).setDate(selectedDate).setRangDate(startDate, endDate).setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {
            @Override
            public void customLayout(View v) {
                final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                TextView ivCancel = (TextView) v.findViewById(R.id.iv_cancel);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Like the start picker, confirming goes through returnData so that the
                        // order check above runs before the picker closes.
                        pvCustomTimeEnd.returnData();
                        pvCustomTimeEnd.dismiss();
                    }
                });
                ivCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pvCustomTimeEnd.dismiss();
                    }
                });
            }
        }).setContentTextSize(22).setType(new boolean[]{true, true, true, false, false, false}).
                setLabel("年", "月", "日", "", "", "").isCenterLabel(false).setLineSpacingMultiplier(2.0f).
                setTextXOffset(0, 0, 0, 40, 0, -40).setDividerColor(0xFF24AD9D).build();

        // Same full-width, bottom-gravity and slide-animation setup as the start picker.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) pvCustomTimeEnd.getDialogContainerLayout().getLayoutParams();
        lp.leftMargin = 0;
        lp.rightMargin = 0;
        
        Dialog dialog = pvCustomTimeEnd.getDialog();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        Window dialogWindow = pvCustomTimeEnd.getDialog().getWindow();
        dialogWindow.setWindowAnimations(com.aldemex.baseui.R.style.picker_view_slide_anim);
    }

    /**
     * Receives the working bean once, on submit, with isChanged and isSelected already set.
     */
    public interface OnSelectTaskListner {

        void onUpdateSelector(WorkOrderFilteringBean bean);
    }

    /**
     * Public and possibly null. Submit checks it before calling, and the setter returns the dialog
     * for chaining.
     */
    public OnSelectTaskListner mListner;

    public WorkOrderFilteringDialog setOnSelectTaskListner(OnSelectTaskListner listner) {
        mListner = listner;
        return this;
    }
}
