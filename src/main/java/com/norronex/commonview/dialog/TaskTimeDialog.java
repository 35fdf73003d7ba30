/*
 * Shows a bottom sheet that edits a task filter's date range, either as one of four preset ranges
 * or as a custom start and end date, and hands the filter back to a listener on submit. The shared
 * TaskFilterBean holds all state: timeOption picks the range (0 none, 1 to 4 presets, 5 custom),
 * and plannedStartTime and plannedEndTime hold "yyyy-MM-dd" strings. getContentView inflates the
 * layout, wires the buttons and builds two date pickers. Every tap changes the bean and then
 * redraws from it through updateUI. Submit turns the chosen option into concrete dates and a
 * label, reports the event, calls the listener and closes the sheet.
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
import android.widget.Toast;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.norronex.activity.mainPage.feigetask.bean.TaskFilterBean;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.EventTrackingMap;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.programme.utils.DateUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

/**
 * Taps on all buttons come to this one listener, which dispatches on the view id.
 */
public class TaskTimeDialog extends TopRoundBaseBottomSheet1 implements View.OnClickListener {

    private View view;
    private TextView startTime1, startTime2, startTime3, startTime4, startTime5, startTime6, endTime;
    private LinearLayout selectTime;
    /**
     * Starts as an empty bean so updateUI has something to read if setData is never called;
     * setData replaces it with the caller's own instance.
     */
    private TaskFilterBean mTaskFilterBean = new TaskFilterBean();
    /**
     * Optional. When it is null, submit still closes the sheet but sends neither the tracking
     * event nor the result.
     */
    public OnSubmit mOnSubmit;
    private Context mContext;
    private TimePickerView pvCustomTimeStart;
    private TimePickerView pvCustomTimeEnd;
    private HashMap<String, Boolean> hashMap = new HashMap<>();
    /**
     * Set in onStart and read by bottomSheetCallback, so it stays null until the sheet has
     * started.
     */
    private BottomSheetBehavior<FrameLayout> behavior;

    /**
     * The system uses this one when it rebuilds the sheet after a rotation or a process restore;
     * TopRoundBaseBottomSheet1 then closes it.
     */
    public TaskTimeDialog() {
    }

    /**
     * The title goes into stringTitle, a field inherited from the base sheet; the context is only
     * stored here.
     */
    public TaskTimeDialog(Context context, String title) {
        this.mContext = context;
        this.stringTitle = title;
    }


    @Override
    public View getContentView() {
        // Uses getContext() rather than the stored mContext, so the fragment must be attached when
        // this runs.
        this.view = LayoutInflater.from(getContext()).inflate(R.layout.task_time_dialog, null);
        // Views are bound before the pickers are built, and updateUI inside initView needs the
        // bean to be in place by then, so setData has to be called before the sheet is shown.
        initView(view);
        initData();
        return view;
    }

    /**
     * Builds both pickers once, so onClick can show them without creating them again on every tap.
     */
    private void initData() {

        initStartCustomTimePickerDay();
        initEndCustomTimePickerDay();
    }

    /**
     * Binds the five preset buttons, the two date fields and the reset, submit and clear buttons
     * to this listener, then draws the bean's current state.
     */
    private void initView(View view) {
        startTime1 = view.findViewById(R.id.startTime1);
        startTime2 = view.findViewById(R.id.startTime2);
        startTime3 = view.findViewById(R.id.startTime3);
        startTime4 = view.findViewById(R.id.startTime4);
        startTime5 = view.findViewById(R.id.startTime5);
        startTime6 = view.findViewById(R.id.startTime6);
        endTime = view.findViewById(R.id.endTime);
        selectTime = view.findViewById(R.id.selectTime);

        view.findViewById(R.id.reset).setOnClickListener(this);
        view.findViewById(R.id.submit).setOnClickListener(this);
        view.findViewById(R.id.clear).setOnClickListener(this);

        startTime1.setOnClickListener(this);
        startTime2.setOnClickListener(this);
        startTime3.setOnClickListener(this);
        startTime4.setOnClickListener(this);
        startTime5.setOnClickListener(this);
        startTime6.setOnClickListener(this);
        endTime.setOnClickListener(this);

        // Redraws right away so a bean passed in through setData, for example with timeOption 3,
        // shows its button in green on first open.
        updateUI();
    }

    /**
     * Keeps the sheet from being dragged down: as soon as a drag starts, it is pushed back to the
     * expanded state.
     */
    private BottomSheetBehavior.BottomSheetCallback bottomSheetCallback = new BottomSheetBehavior.BottomSheetCallback() {
        @Override
        public void onStateChanged(View bottomSheet, int newState) {
            // 拖拽时保持展开状态
            if (newState == BottomSheetBehavior.STATE_DRAGGING) {
                // behavior is always set here, because this callback is only registered in onStart
                // right after that assignment.
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        }

        @Override
        public void onSlide(View bottomSheet, float slideOffset) {
        }
    };

    /**
     * Opens the sheet fully expanded instead of at its peek height, and adds the drag guard.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (null != dialog) {
            if (dialog instanceof BottomSheetDialog) {
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) dialog;
                // Only a BottomSheetDialog exposes a behavior; with any other dialog type,
                // behavior stays null and no callback is added.
                behavior = bottomSheetDialog.getBehavior();
                //设置状态
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                //添加回调
                behavior.addBottomSheetCallback(bottomSheetCallback);
            }
        }
    }

    /**
     * Every branch except submit falls through to updateUI at the end, so any change to the bean
     * shows up right after the tap.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.startTime1:
                // Buttons 1 to 5 only record the option. The concrete dates are worked out at
                // submit, so a preset always counts from the moment of submitting.
                updateBtn(1);
                break;
            case R.id.startTime2:
                updateBtn(2);
                break;
            case R.id.startTime3:
                updateBtn(3);
                break;
            case R.id.startTime4:
                updateBtn(4);
                break;
            case R.id.startTime5:
                updateBtn(5);
                break;
            case R.id.startTime6:
                // The two date fields open the pickers; what the user picks comes back through the
                // picker callbacks, not through this method.
                pvCustomTimeStart.show();
                break;
            case R.id.endTime:
                pvCustomTimeEnd.show();
                break;
            // Empties only the two custom dates and keeps timeOption, so the custom section stays
            // open with blank fields.
            case R.id.clear:
                mTaskFilterBean.plannedStartTime = "";
                mTaskFilterBean.plannedEndTime = "";
                updateUI();
                break;
            case R.id.reset:
                // Reset also sets timeOption back to 0, which greys out every preset and hides the
                // custom section, and it sends a reset tracking event.
                clearTime();
                EventTrackingMap trackingMap = new EventTrackingMap();
                trackingMap.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_RESET);
                EventTracking.eventTrackingMoke(trackingMap);
                break;
            case R.id.submit:
                // Turns the selected option into a label and a start/end pair on the bean before
                // it is handed to the listener.
                switch (mTaskFilterBean.timeOption) {
                    case 1:
                        mTaskFilterBean.timeMsg = "今天";
                        // "Today" uses the same current date as both start and end.
                        mTaskFilterBean.plannedStartTime = DateUtils.getCurrentDate2();
                        mTaskFilterBean.plannedEndTime = DateUtils.getCurrentDate2();
                        break;
                    case 2:
                        mTaskFilterBean.timeMsg = "7天内";
                        // Each remaining preset uses a start computed back from today by DateUtils
                        // and an end of today.
                        mTaskFilterBean.plannedStartTime = DateUtils.getBeforeDate(7);
                        mTaskFilterBean.plannedEndTime = DateUtils.getCurrentDate2();
                        break;
                    case 3:
                        mTaskFilterBean.timeMsg = "1个月内";
                        mTaskFilterBean.plannedStartTime = DateUtils.getOneMonthDaysBefore();
                        mTaskFilterBean.plannedEndTime = DateUtils.getCurrentDate2();
                        break;
                    case 4:
                        mTaskFilterBean.timeMsg = "3个月内";
                        mTaskFilterBean.plannedStartTime = DateUtils.getThreeMonthDaysBefore();
                        mTaskFilterBean.plannedEndTime = DateUtils.getCurrentDate2();
                        break;
                    // For a custom range, both dates must be set. Each empty one shows a prompt
                    // and returns early, which leaves the sheet open and skips the callback.
                    case 5: {
                        String plannedStartTime = mTaskFilterBean.plannedStartTime;
                        String plannedEndTime = mTaskFilterBean.plannedEndTime;
                        if (TextUtils.isEmpty(plannedStartTime)) {
                            ToastUtil.toast("请选择开始时间");
                            return;
                        }
                        if (TextUtils.isEmpty(plannedEndTime)) {
                            ToastUtil.toast("请选择结束时间");
                            return;
                        }
                        // The range is accepted when DateUtils.isRight2 passes or the two dates do
                        // not count as one day for DateUtils.isOneDay; otherwise a prompt is shown
                        // and the sheet stays open.
                        if (DateUtils.isRight2(plannedStartTime, plannedEndTime) || !DateUtils.isOneDay(plannedStartTime, plannedEndTime)) {
                            // substring(5) drops the "yyyy-" prefix. Dates of the form
                            // "yyyy-MM-dd" therefore give a label of the form "MM.dd-MM.dd", with
                            // dots inside each date and a hyphen between them.
                            mTaskFilterBean.timeMsg = plannedStartTime.substring(5).replace("-", ".") + "-" + plannedEndTime.substring(5).replace("-", ".");
                        } else {
                            ToastUtil.toast("开始时间不能早于结束时间");
                            return;
                        }
                        break;
                    }
                    // With option 0 the label is empty and the dates stay as they are; clear and
                    // reset leave them as empty strings.
                    default:
                        mTaskFilterBean.timeMsg = "";
                        break;
                }
                // The tracking event carries the label just computed, so it has to be sent after
                // the switch above.
                if (mOnSubmit != null) {

                    EventTrackingMap trackingMap1 = new EventTrackingMap();
                    trackingMap1.put(TrackingEvent.TrackingEventKey.EVENTKEY_EVENTID, TrackingEvent.FeigeEventId.FEIGE_CHOOSE_SUBMIT);
                    trackingMap1.put(TrackingEvent.TrackingEventKey.EVENTKEY_FIRSTMODULE, mTaskFilterBean.timeMsg);
                    EventTracking.eventTrackingMoke(trackingMap1);
                    mOnSubmit.onOnSubmit(mTaskFilterBean);
                }
                // Returns instead of breaking so that updateUI does not run on a sheet that is
                // being closed.
                dismissAllowingStateLoss();
                return;
        }
        updateUI();
    }

    /**
     * Toggles a preset. Tapping the option that is already active calls clearTime, so option 2
     * tapped while 2 is active becomes 0. Tapping another option only changes timeOption and
     * leaves any custom dates in place.
     */
    private void updateBtn(int option) {
        if (mTaskFilterBean.timeOption == option) {
            clearTime();
        } else {
            mTaskFilterBean.timeOption = option;
        }
    }

    /**
     * Goes back to "no range" by resetting the option and both dates together, so that a stale
     * custom range cannot be submitted.
     */
    private void clearTime() {
        mTaskFilterBean.timeOption = 0;
        mTaskFilterBean.plannedStartTime = "";
        mTaskFilterBean.plannedEndTime = "";
    }

    /**
     * Draws only from the bean. The button matching timeOption gets the green background and text,
     * and the other four of the first five get gray. An option outside 0 to 5 leaves the button
     * styles unchanged.
     */
    private void updateUI() {
        // The custom date row is shown only for option 5.
        selectTime.setVisibility(mTaskFilterBean.timeOption == 5 ? View.VISIBLE : View.GONE);
        switch (mTaskFilterBean.timeOption) {
            case 0:
                startTime1.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime1.setTextColor(getResources().getColor(R.color.color_666666));
                startTime2.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime2.setTextColor(getResources().getColor(R.color.color_666666));
                startTime3.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime3.setTextColor(getResources().getColor(R.color.color_666666));
                startTime4.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime4.setTextColor(getResources().getColor(R.color.color_666666));
                startTime5.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime5.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case 1:
                startTime1.setBackgroundResource(R.drawable.shape_btn_task_green_style);
                startTime1.setTextColor(getResources().getColor(R.color.common_green));
                startTime2.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime2.setTextColor(getResources().getColor(R.color.color_666666));
                startTime3.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime3.setTextColor(getResources().getColor(R.color.color_666666));
                startTime4.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime4.setTextColor(getResources().getColor(R.color.color_666666));
                startTime5.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime5.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case 2:
                startTime1.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime1.setTextColor(getResources().getColor(R.color.color_666666));
                startTime2.setBackgroundResource(R.drawable.shape_btn_task_green_style);
                startTime2.setTextColor(getResources().getColor(R.color.common_green));
                startTime3.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime3.setTextColor(getResources().getColor(R.color.color_666666));
                startTime4.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime4.setTextColor(getResources().getColor(R.color.color_666666));
                startTime5.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime5.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case 3:
                startTime1.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime1.setTextColor(getResources().getColor(R.color.color_666666));
                startTime2.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime2.setTextColor(getResources().getColor(R.color.color_666666));
                startTime3.setBackgroundResource(R.drawable.shape_btn_task_green_style);
                startTime3.setTextColor(getResources().getColor(R.color.common_green));
                startTime4.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime4.setTextColor(getResources().getColor(R.color.color_666666));
                startTime5.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime5.setTextColor(getResources().getColor(R.color.color_666666));
                break;
            case 4:
                startTime1.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime1.setTextColor(getResources().getColor(R.color.color_666666));
                startTime2.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime2.setTextColor(getResources().getColor(R.color.color_666666));
                startTime3.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime3.setTextColor(getResources().getColor(R.color.color_666666));
                startTime4.setBackgroundResource(R.drawable.shape_btn_task_green_style);
                startTime4.setTextColor(getResources().getColor(R.color.common_green));
                startTime5.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime5.setTextColor(getResources().getColor(R.color.color_666666));
                // The date fields are filled only in the option 4 and option 5 branches, so under
                // other options their text keeps whatever was last written.
                startTime6.setText(mTaskFilterBean.plannedStartTime);
                endTime.setText(mTaskFilterBean.plannedEndTime);
                break;
            case 5:
                startTime1.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime1.setTextColor(getResources().getColor(R.color.color_666666));
                startTime2.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime2.setTextColor(getResources().getColor(R.color.color_666666));
                startTime3.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime3.setTextColor(getResources().getColor(R.color.color_666666));
                startTime4.setBackgroundResource(R.drawable.shape_btn_task_gray_style);
                startTime4.setTextColor(getResources().getColor(R.color.color_666666));
                startTime5.setBackgroundResource(R.drawable.shape_btn_task_green_style);
                startTime5.setTextColor(getResources().getColor(R.color.common_green));
                startTime6.setText(mTaskFilterBean.plannedStartTime);
                endTime.setText(mTaskFilterBean.plannedEndTime);
                break;
        }
    }

    /**
     * Stores the caller's bean by reference rather than a copy. The changes made by taps and
     * pickers land in that same object even if the sheet is closed without submitting.
     */
    public TaskTimeDialog setData(TaskFilterBean taskFilterBean) {
        this.mTaskFilterBean = taskFilterBean;
        return this;
    }

    /**
     * Returns this so the setters can be chained before the sheet is shown.
     */
    public TaskTimeDialog setOnSubmit(OnSubmit onSubmit) {
        this.mOnSubmit = onSubmit;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
        initDialogParams();
    }

    /**
     * Runs on every onResume, so the window's size and position are applied again after the sheet
     * comes back to the foreground.
     */
    private void initDialogParams() {
        Window window = getDialog().getWindow();
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        // Skips all styling when either lookup returns null, leaving the window as the dialog
        // created it.
        if (window == null || windowManager == null) return;

        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNSPECIFIED);
        WindowManager.LayoutParams params = window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        Display display = windowManager.getDefaultDisplay();
        params.dimAmount = 0.5f;
        params.gravity = Gravity.BOTTOM;
        // Dialog 宽度
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        Point point = new Point();
        display.getSize(point);
        // Height is 80% of the display height; on a display 2000 px tall, that gives (int)(2000 *
        // 0.8) = 1600 px.
        params.height = (int) (point.y * 0.8);
        window.setAttributes(params);
    }

    /**
     * Builds the start-date picker as its own bottom dialog that shows year, month and day only
     * and opens on today.
     */
    private void initStartCustomTimePickerDay() {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(startDate.getTime());
        //设置时间区域
        Calendar startDate1 = Calendar.getInstance();
        // Calendar months count from zero, so these two calls set the range to February 1 1970
        // through March 28 2099.
        startDate1.set(1970, 1, 1);
        Calendar startDate2 = Calendar.getInstance();
        startDate2.set(2099, 2, 28);
        //时间选择器 ，自定义布局
        pvCustomTimeStart = new TimePickerBuilder(getActivity(), (date, v) -> {//选中事件回调
            String date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
            String date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
            // Once an end date exists, the new start is kept only if DateUtils.isRight2 accepts
            // the pair; otherwise a toast is shown and the old start stays. With no end date, the
            // start is taken as it is.
            if (!TextUtils.isEmpty(mTaskFilterBean.plannedEndTime)) {
                Boolean right = DateUtils.isRight2(new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date), mTaskFilterBean.plannedEndTime);
                if (right) {
                    mTaskFilterBean.plannedStartTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                    updateUI();
                } else {
                    Toast.makeText(getContext(), "请正确选择开始时间", Toast.LENGTH_SHORT).show();
                }
            } else {
                mTaskFilterBean.plannedStartTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                updateUI();
            }
        }).isDialog(true)
                .setDate(startDate)
                .setRangDate(startDate1, startDate2)
                .setLayoutRes(R.layout.pickerview_custom_time_task, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData has to come before dismiss because it is what triggers
                            // the selection callback above; the cancel button dismisses without
                            // it, so nothing is stored.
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
                })
                .setContentTextSize(22)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFFEDEDED)
                .build();
        // Zero side margins let the picker span the full width, and the window is anchored to the
        // bottom with a slide animation.
        ViewGroup containerLayout = pvCustomTimeStart.getDialogContainerLayout();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        pvCustomTimeStart.getDialog().getWindow().setGravity(Gravity.BOTTOM);
        pvCustomTimeStart.getDialog().getWindow().setWindowAnimations(com.aldemex.baseui.R.style.picker_view_slide_anim);
    }

    /**
     * Same setup as the start picker, except that the pick is stored in plannedEndTime.
     */
    private void initEndCustomTimePickerDay() {
        //时间选择器
        Calendar startDate = Calendar.getInstance();
        startDate.setTime(startDate.getTime());
        //设置时间区域
        Calendar startDate1 = Calendar.getInstance();
        startDate1.set(1970, 1, 1);
        Calendar startDate2 = Calendar.getInstance();
        startDate2.set(2099, 2, 28);
        //时间选择器 ，自定义布局
        pvCustomTimeEnd = new TimePickerBuilder(getActivity(), (date, v) -> {//选中事件回调
            String date1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis()));
            String date2 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
            if (!TextUtils.isEmpty(mTaskFilterBean.plannedStartTime)) {
                // The order is swapped compared with the start picker: the stored start comes
                // first and the new end second, so both pickers check the pair in start-then-end
                // order.
                Boolean right = DateUtils.isRight2(mTaskFilterBean.plannedStartTime, new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date));
                if (right) {
                    mTaskFilterBean.plannedEndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                    updateUI();
                } else {
                    Toast.makeText(getContext(), "请正确选择结束时间", Toast.LENGTH_SHORT).show();
                }
            } else {
                mTaskFilterBean.plannedEndTime = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
                updateUI();
            }
        }).isDialog(true)
                .setDate(startDate)
                .setRangDate(startDate1, startDate2)
                .setLayoutRes(R.layout.pickerview_custom_time_task, v -> {
                    TextView tvSubmit = v.findViewById(R.id.tv_finish);
                    TextView ivCancel = v.findViewById(R.id.iv_cancel);
                    tvSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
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
                })
                .setContentTextSize(22)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("年", "月", "日", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false)
                .setDividerColor(0xFFEDEDED)
                .build();
        ViewGroup containerLayout = pvCustomTimeEnd.getDialogContainerLayout();
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerLayout.getLayoutParams();
        params.leftMargin = 0;
        params.rightMargin = 0;
        pvCustomTimeEnd.getDialog().getWindow().setGravity(Gravity.BOTTOM);
        pvCustomTimeEnd.getDialog().getWindow().setWindowAnimations(com.aldemex.baseui.R.style.picker_view_slide_anim);
    }

    /**
     * Receives the same bean instance the sheet edited, with timeOption, label and dates filled in
     * by the submit branch.
     */
    public interface OnSubmit {
        void onOnSubmit(TaskFilterBean taskFilterBean);
    }

}
