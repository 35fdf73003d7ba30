/*
 * Screen for creating a new schedule entry or editing an existing one, then sending it to the
 * calendar API. Which mode applies depends on whether a ScheduleDetailBean arrived in the intent.
 * Form state lives in activity fields: the start and end time strings, the comma-separated
 * reminder index string, the chosen calendar id and the selected participants. Four date pickers,
 * three child screens and the calendar-list request update these fields and refresh the labels
 * that mirror them. btnSubmit checks the times, builds an AddUpdateProgrameBean, and calls either
 * scheduleAdd or scheduleUpdate. On success it broadcasts an update and closes.
 */
package com.norronex.programme;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.selectPerson.SelectPersonHomeActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.entitiy.AddUpdateProgrameBean;
import com.norronex.programme.entitiy.CalenderDetailCountBean;
import com.norronex.programme.entitiy.CanlenderHomeBean;
import com.norronex.programme.entitiy.ScheduleDetailBean;
import com.norronex.programme.ui.SelectCalenderActivity;
import com.norronex.programme.ui.SelectRemindActivity;
import com.norronex.programme.utils.DateUtils;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.ContactStaffBean;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Every view and field below is filled only after onCreate has run initView. Many handlers read
 * these fields directly, so they assume initView has already completed.
 */
public class AddProgrammeActivity extends BaseActivity {
    private TextView tvParticipant;
    private TextView tvParticipantNum;
    private TextView tvStartDate;
    private TextView tvStartWeekends;
    private TextView tvEndData;
    private TextView tvEndWeekends;
    private TextView tvRemind;
    private EditText tvAddress;
    private EditText tvTheme;
    private EditText tvRemark;
    private CheckBox dateCheck;
    private Button save;
    private TextView tvCalenderName;
    private TextView tvCalenderBg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(AddProgrammeActivity.this);
        setContentView(R.layout.activity_add_programme);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // Falls back to shared preferences only when the organisation code is empty or the staff
        // id is still 0. A missing cached MeResult leaves staffId at 0. This must run before
        // loadData, because that request sends staffId.
        if (TextUtils.isEmpty(orgaCode) || 0 == staffId) {
            SharedPreferenceDao instance = SharedPreferenceDao.getInstance(this);
            orgaCode = instance.getSafe("current_orga");
            MeResult me = instance.getStaffMe();
            if (me != null) {
                staffId = me.getId();
            }
        }
        // Both extras are optional. A ScheduleDetailBean switches the screen into edit mode. A
        // CalenderDetailCountBean fixes the target calendar. When neither is present, the first
        // calendar from the server is fetched as the default.
        scheduleDetailBean = getIntent().getParcelableExtra("ScheduleDetailBean");
        calenderDetailCountBean = (CalenderDetailCountBean) getIntent().getParcelableExtra("CalenderDetailCountBean");
        if (calenderDetailCountBean == null && scheduleDetailBean == null) {
            loadData();
        }

        // The call order matters. initView must run before initData, because initData writes into
        // the views. initData must run before initListner, because the pickers built there read
        // startTimeDate and enTimeDate for their starting position.
        isAdd = scheduleDetailBean == null;
        initView();
        initData();
        initListner();
        Log.e("AddProgrammeActivity", "onCreate");
    }

    /**
     * Asynchronous request for the staff member's calendar list; the result is handled on the main
     * thread. Only the first calendar in the list is considered as a default. It does not add up
     * permissions across calendars or pick a later entry.
     */
    public void loadData() {
        String current_orga = SharedPreferenceDao.getInstance().getSafe("current_orga");
        HttpCall.getCalendarApiService().
                getCalenderList(staffId, current_orga).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new ThirdObserver<List<CanlenderHomeBean>>(AddProgrammeActivity.this, false) {

                    @Override
                    public void onSuccess(List<CanlenderHomeBean> canlenderHomeBeans) {
                        // With no calendars, calenderId keeps its current value (0 on a fresh add)
                        // and the calendar labels are left untouched.
                        if (canlenderHomeBeans.isEmpty()) {
                            return;
                        }
                        CanlenderHomeBean canlenderHomeBean = canlenderHomeBeans.get(0);
                        // If the first calendar has role 3, it is not used as the default, and
                        // calenderId is left unset the same way as for an empty list.
                        if (canlenderHomeBean.role == 3) {
                            return;
                        }
                        calenderId = canlenderHomeBean.calendarId;
                        tvCalenderBg.setVisibility(View.VISIBLE);
                        tvCalenderName.setVisibility(View.VISIBLE);
                        // The cast requires the tvCalenderBg background to be a GradientDrawable.
                        // Any other drawable type throws here, outside the try block.
                        GradientDrawable drawableBg = (GradientDrawable) tvCalenderBg.getBackground();
                        try {
                            // An empty colour falls back to the fixed green. A colour that
                            // Color.parseColor rejects throws IllegalArgumentException, which the
                            // catch turns into the same fallback colour.
                            drawableBg.setColor(Color.parseColor(TextUtils.isEmpty(canlenderHomeBean.colour) ? "#31CD7C" : canlenderHomeBean.colour));

                        } catch (Exception e) {
                            drawableBg.setColor(Color.parseColor("#31CD7C"));
                        }
                        tvCalenderName.setText(canlenderHomeBean.name);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // The "" + msg concatenation turns a null message into the text "null"
                        // instead of failing inside makeText.
                        Toast.makeText(AddProgrammeActivity.this, "" + msg, Toast.LENGTH_SHORT).show();
                    }


                });

    }

    /**
     * Both times hold "yyyy-MM-dd HH:mm:ss" strings once a picker has set them. Their first values
     * come from DateUtils or from the edited schedule, and every DateUtils call on this screen
     * parses them.
     */
    private String enTimeDate;
    private String startTimeDate;
    private String orgaCode;
    private int staffId;
    private Boolean isAllDay;
    /**
     * Reminder labels. Each number in remindTypes is an index into this list.
     */
    private List<String> remindList;
    /**
     * Comma-separated indices into remindList. The default "4" stands for the single label at
     * index 4. This string is sent unchanged as the reminder field.
     */
    private String remindTypes = "4";
    /**
     * Non-null only in edit mode. Its id, participants and calendar feed both the form and the
     * update request.
     */
    ScheduleDetailBean scheduleDetailBean;
    /**
     * Fixed in onCreate. It decides whether btnSubmit calls scheduleAdd or scheduleUpdate.
     */
    private boolean isAdd;
    /**
     * 0 means no calendar has been chosen yet. It is set by loadData, by either intent bean, or by
     * the calendar picker result.
     */
    private int calenderId;

    /**
     * Fills the form from either defaults or the edited schedule. It does not toggle pickers or
     * touch the calendar labels, because initView has already handled the calendar.
     */
    private void initData() {
        remindList = Arrays.asList(getResources().getStringArray(R.array.array_schedule_remind));

        //编辑传值数据不为空。为空就是添加
        if (scheduleDetailBean == null) {
            // A new entry starts at the current date from DateUtils. Its end is
            // DateUtils.addDate(current, 1). The reminder resets to index 4.
            String currentDate = DateUtils.getCurrentDate();
            String addDate = DateUtils.addDate(currentDate, 1);
            this.startTimeDate = currentDate;
            this.enTimeDate = addDate;

            updateStartTime(currentDate);
            updateEndTimeUI(addDate);
            remindTypes = "4";
            updateRemindUi();
        } else {
            //编辑
            tvTheme.setText(scheduleDetailBean.subject);
            tvRemark.setText(scheduleDetailBean.description);
            updateParticipants(scheduleDetailBean.participants);
            // dateCheck's listener is attached later, in initListner, so setChecked here does not
            // fire it. This branch therefore hides or shows the time views and refreshes the
            // labels itself.
            if (scheduleDetailBean.allDay == 1) {
                //全天
                dateCheck.setChecked(true);
                startTime.setVisibility(View.GONE);
                endTime.setVisibility(View.GONE);
                this.startTimeDate = scheduleDetailBean.startTime;
                this.enTimeDate = scheduleDetailBean.endTime;
                updateStartTime(this.startTimeDate);
                // In all-day mode the end labels mirror the start time. enTimeDate still keeps the
                // stored end, so unticking the box later shows that end again.
                updateEndTimeUI(this.startTimeDate);
            } else {
                //非全天
                dateCheck.setChecked(false);
                startTime.setVisibility(View.VISIBLE);
                endTime.setVisibility(View.VISIBLE);
                this.startTimeDate = scheduleDetailBean.startTime;
                this.enTimeDate = scheduleDetailBean.endTime;
                updateStartTime(this.startTimeDate);
                updateEndTimeUI(this.enTimeDate);
            }


            // Builds the label that updateRemindUi would build, but first checks for an empty
            // reminder. For example, reminder "1,3" shows entries 1 and 3 joined by "、". A
            // non-numeric or out-of-range entry throws.
            StringBuffer sb = new StringBuffer();
            List<String> remindList = Arrays.asList(getResources().getStringArray(R.array.array_schedule_remind));
            if (!TextUtils.isEmpty(scheduleDetailBean.reminder)) {
                String[] reminderArray = scheduleDetailBean.reminder.split(",");
                for (int i = 0; i < reminderArray.length; i++) {
                    String strResult = reminderArray[i];
                    if (i == reminderArray.length - 1) {
                        sb.append(remindList.get(Integer.valueOf(strResult)));
                    } else {
                        sb.append(remindList.get(Integer.valueOf(strResult))).append("、");
                    }
                }
            }

            // The raw server string becomes the form state. An empty reminder therefore stays
            // empty and leaves the label blank.
            remindTypes = scheduleDetailBean.reminder;
            tvRemind.setText(sb.toString());
            tvAddress.setText(scheduleDetailBean.place);
        }
    }

    /**
     * Turns a participant list into the joined-names label and the count label. It also rebuilds
     * selectedPersons, which is what the person picker and btnSubmit read.
     */
    private void updateParticipants(List<ScheduleDetailBean.ParticipantsBean> participants) {
        StringBuffer sb = new StringBuffer();
        int total = 0;
        // A null or empty list gives total 0, so the loop is skipped and the labels are hidden.
        if (participants != null && participants.size() > 0) {
            total = participants.size();
        }
        // Clearing first keeps participants from being added twice. On the 10086 result path this
        // list is the one the picker just returned, and it is refilled with new ContactStaffBeans
        // that hold only id and full name.
        selectedPersons.clear();
        for (int i = 0; i < total; i++) {

            if (i == total - 1) {
                sb.append(participants.get(i).staffName);
            } else {
                sb.append(participants.get(i).staffName).append("、");
            }
            ContactStaffBean contactStaffBean = new ContactStaffBean();
            contactStaffBean.setId(participants.get(i).staffId);
            contactStaffBean.setFullname(participants.get(i).staffName);
            selectedPersons.add(contactStaffBean);

        }

        // INVISIBLE keeps the space the labels take up in the layout. For three people named A, B
        // and C, the labels read "A、B、C" and "共3人".
        if (!TextUtils.isEmpty(sb.toString())) {

            tvParticipant.setVisibility(View.VISIBLE);
            tvParticipantNum.setVisibility(View.VISIBLE);
            tvParticipant.setText(sb.toString());
            tvParticipantNum.setText("共" + total + "人");
        } else {
            tvParticipant.setVisibility(View.INVISIBLE);
            tvParticipantNum.setVisibility(View.INVISIBLE);

        }
    }

    /**
     * Shows the time part of the string, a "M月d日" date, and the weekday. Every part is derived by
     * DateUtils from the same string.
     */
    private void updateEndTimeUI(String addDate) {
        endTime.setText(DateUtils.getDateDayTime(addDate));
        tvEndData.setText(DateUtils.getDateMonth(addDate) + "月" + DateUtils.getDateDay(addDate) + "日");
        tvEndWeekends.setText(DateUtils.getWeekOfDate(DateUtils.stringToDate(addDate)));
    }

    /**
     * Same three labels as updateEndTimeUI, but for the start side.
     */
    private void updateStartTime(String currentDate) {
        startTime.setText(DateUtils.getDateDayTime(currentDate));
        tvStartDate.setText(DateUtils.getDateMonth(currentDate) + "月" + DateUtils.getDateDay(currentDate) + "日");
        tvStartWeekends.setText(DateUtils.getWeekOfDate(DateUtils.stringToDate(currentDate)));
    }

    /**
     * Rebuilds the reminder label from remindTypes. For example, "0,2" becomes remindList[0] + "、"
     * + remindList[2]. A null remindTypes or a non-numeric entry throws, so callers only call this
     * with a value they have already checked.
     */
    private void updateRemindUi() {
        String[] reminderArray = remindTypes.split(",");
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < reminderArray.length; i++) {
            if (i == reminderArray.length - 1) {
                sb.append(remindList.get(Integer.valueOf(reminderArray[i])));
            } else {
                sb.append(remindList.get(Integer.valueOf(reminderArray[i]))).append("、");
            }
        }
        tvRemind.setText(sb.toString());

    }

    /**
     * Wires the all-day toggle and builds all four pickers once. After this, the rvStart and rvEnd
     * taps can choose between them.
     */
    private void initListner() {

        dateCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Ticking the box hides the hour views and shows the start date on both sides.
                // Unticking shows them again and restores the separate end time from enTimeDate.
                if (b) {
                    isAllDay = true;
                    startTime.setVisibility(View.GONE);
                    endTime.setVisibility(View.GONE);
                    updateStartTime(startTimeDate);
                    updateEndTimeUI(startTimeDate);
                } else {
                    isAllDay = false;
                    startTime.setVisibility(View.VISIBLE);
                    endTime.setVisibility(View.VISIBLE);
                    updateStartTime(startTimeDate);
                    updateEndTimeUI(enTimeDate);
                }
            }
        });

        // The pickers are built only here, so their first wheel position comes from the times
        // initData set. Each builder parses its time string through DateUtils.stringToDate.
        initStartCustomTimePicker();
        initEndCustomTimePicker();
        initStartCustomTimePickerDay();
        initEndCustomTimePickerDay();
    }

    /**
     * Date-only end picker, shown when all-day is ticked. Its wheel starts at enTimeDate.
     */
    private void initEndCustomTimePickerDay() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtils.stringToDate(enTimeDate));
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 2, 28);


        pvCustomTimeEndDay = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formats the choice in the same pattern as the other time fields, so it can be
                // compared with startTimeDate.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String format = sdf.format(date);
                // With all-day ticked, an end that fails isRight against the start is still
                // accepted if isOneDay holds for the two. Otherwise the "end cannot be earlier
                // than start" dialog is shown and enTimeDate stays unchanged. Without all-day,
                // isRight alone decides.
                if (dateCheck.isChecked()) {
                    if (!DateUtils.isRight(startTimeDate, format)) {
                        if (DateUtils.isOneDay(startTimeDate, format)) {
                            //同一天是可以的
                            enTimeDate = format;
                            updateEndTimeUI(format);
                        } else {
                            showConfirmDialog("结束时间不能早于开始时间");
                        }
                    } else {
                        enTimeDate = format;
                        updateEndTimeUI(format);
                    }
                } else {
                    if (!DateUtils.isRight(startTimeDate, format)) {
                        showConfirmDialog("结束时间不能早于开始时间");
                    } else {
                        enTimeDate = format;
                        updateEndTimeUI(format);
                    }
                }

            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        // Custom buttons. Finish calls returnData, which triggers onTimeSelect
                        // above, and then closes the picker. Cancel only dismisses, so no field
                        // changes.
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeEndDay.returnData();
                                pvCustomTimeEndDay.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeEndDay.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(22)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Date-only start picker for all-day mode. Selections are checked against the current moment,
     * not against the end time.
     */
    private void initStartCustomTimePickerDay() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtils.stringToDate(startTimeDate));
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 2, 28);


        pvCustomTimeStartDay = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                // Taken fresh on each selection, so the check uses the time of the tap, not the
                // time the picker was built.
                String startDateTime = sdf1.format(new Date(System.currentTimeMillis()));

                String format = sdf1.format(date);
                if (dateCheck.isChecked()) {
                    // A start that fails isRight against now is still accepted in all-day mode
                    // when it is the same day as now. This lets today count as an all-day start.
                    // Any other such date shows the "start cannot be earlier than now" dialog.
                    if (!DateUtils.isRight(startDateTime, format)) {
                        if (DateUtils.isOneDay(startDateTime, format)) {
                            startTimeDate = format;
                            updateStartTime(format);
                        } else {
                            showConfirmDialog("开始时间不能早于当前时间");
                        }
                    } else {
                        startTimeDate = format;
                        updateStartTime(format);
                    }
                } else {
                    if (!DateUtils.isRight(startDateTime, format)) {
                        showConfirmDialog("开始时间不能早于当前时间");
                    } else {
                        startTimeDate = format;
                        updateStartTime(format);
                    }
                }

            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeStartDay.returnData();
                                pvCustomTimeStartDay.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeStartDay.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(22)
                .setType(new boolean[]{true, true, true, false, false, false})
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Binds the views and their click handlers, then sets up the calendar row from whichever
     * intent bean exists.
     */
    private void initView() {
        tvParticipant = findViewById(R.id.tvParticipant);
        tvParticipantNum = findViewById(R.id.tvParticipantNum);
        startTime = findViewById(R.id.startTime);
        tvStartDate = findViewById(R.id.tvStartDate);
        tvStartWeekends = findViewById(R.id.tvStartWeekends);
        endTime = findViewById(R.id.endTime);
        tvEndData = findViewById(R.id.tvEndData);
        tvEndWeekends = findViewById(R.id.tvEndWeekends);
        dateCheck = findViewById(R.id.date_check);
        tvRemind = findViewById(R.id.tvRemind);
        tvAddress = findViewById(R.id.tvAddress);
        tvTheme = findViewById(R.id.tvTheme);
        tvRemark = findViewById(R.id.tvRemark);

        save = findViewById(R.id.save);
        tvCalenderBg = findViewById(R.id.tvCalenderBg);
        tvCalenderName = findViewById(R.id.tvCalenderName);
        //添加参与人
        findViewById(R.id.llAddPartiner).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "参与人");
                MobclickAgent.onEvent(AddProgrammeActivity.this, "add_schedule_click", map);

                Intent intent = new Intent(AddProgrammeActivity.this, SelectPersonHomeActivity.class);
                intent.putExtra("selected_person", selectedPersons);
                startActivityForResult(intent, 10086);
            }
        });

        //返回页面
        findViewById(io.rong.imkit.R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "返回");
                MobclickAgent.onEvent(AddProgrammeActivity.this, "add_schedule_click", map);
                showContinuDialog();
            }
        });

        //选择日历
        findViewById(R.id.llCalender).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AddProgrammeActivity.this, SelectCalenderActivity.class);
                intent.putExtra("CALENDRER_ID", calenderId);
                startActivityForResult(intent, 100);
            }
        });

        //提醒
        findViewById(R.id.llRemind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("first_module", "提醒");
                MobclickAgent.onEvent(AddProgrammeActivity.this, "add_schedule_click", map);

                Intent intent = new Intent(AddProgrammeActivity.this, SelectRemindActivity.class);
                intent.putExtra("remindTypes", remindTypes);
                startActivityForResult(intent, 101);
            }
        });

        // The all-day state decides which picker opens, the date-only one or the one with hour and
        // minute. The null checks cover a tap that comes before initListner has built them.
        findViewById(R.id.rvStart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (dateCheck.isChecked()) {
                    if (pvCustomTimeStartDay != null) {
                        pvCustomTimeStartDay.show();
                    }
                } else {
                    if (pvCustomTimeStart != null) {
                        pvCustomTimeStart.show();
                    }
                }

            }
        });

        // Mirrors the start row, choosing between the two end pickers.
        findViewById(R.id.rvEnd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("wft ", " " + dateCheck.isChecked());
                if (dateCheck.isChecked()) {
                    if (pvCustomTimeEndDay != null) {
                        pvCustomTimeEndDay.show();
                    }
                } else {
                    if (pvCustomTimeEnd != null) {
                        pvCustomTimeEnd.show();
                    }
                }
            }
        });

        // Save is enabled only while the subject has text. Because initView runs before initData,
        // setting the subject in edit mode already passes through this watcher and enables save.
        tvTheme.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable == null || TextUtils.isEmpty(editable.toString())) {
                    save.setEnabled(false);
                } else {
                    save.setEnabled(true);
                }
            }
        });

        // In edit mode the schedule's own calendar is shown, and the row stays clickable so it can
        // be moved.
        if (scheduleDetailBean != null) {
            calenderId = scheduleDetailBean.calendarId;
            tvCalenderBg.setVisibility(View.VISIBLE);
            tvCalenderName.setVisibility(View.VISIBLE);
            GradientDrawable drawableBg = (GradientDrawable) tvCalenderBg.getBackground();
            try {
                drawableBg.setColor(Color.parseColor(TextUtils.isEmpty(scheduleDetailBean.colour) ? "#31CD7C" : scheduleDetailBean.colour));

            } catch (Exception e) {
                drawableBg.setColor(Color.parseColor("#31CD7C"));
            }
            tvCalenderName.setText(scheduleDetailBean.calendarName);
            findViewById(R.id.llCalender).setClickable(true);
            findViewById(R.id.arrow).setVisibility(View.VISIBLE);
        }
        // A CalenderDetailCountBean pins the calendar. The row stops responding and the arrow is
        // hidden. This block runs after the edit block, so if both beans are present this one
        // wins.
        if (calenderDetailCountBean != null) {

            calenderId = calenderDetailCountBean.id;
            tvCalenderBg.setVisibility(View.VISIBLE);
            tvCalenderName.setVisibility(View.VISIBLE);
            GradientDrawable drawableBg = (GradientDrawable) tvCalenderBg.getBackground();
            try {
                drawableBg.setColor(Color.parseColor(TextUtils.isEmpty(calenderDetailCountBean.colour) ? "#31CD7C" : calenderDetailCountBean.colour));

            } catch (Exception e) {
                drawableBg.setColor(Color.parseColor("#31CD7C"));
            }
            tvCalenderName.setText(calenderDetailCountBean.name);

            findViewById(R.id.llCalender).setClickable(false);
            findViewById(R.id.arrow).setVisibility(View.GONE);

        } else {
            findViewById(R.id.llCalender).setClickable(true);
            findViewById(R.id.arrow).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Handles results from the three child screens, told apart by request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no intent, for example a plain cancel, changes nothing for any request
        // code.
        if (data == null) {
            return;
        }
        if (requestCode == 101) {
            // The reminder screen must also return result code 101. remindTypes takes the returned
            // value as it is, and only the label refresh depends on that value being non-empty.
            if (101 == resultCode) {
                //提醒
                remindTypes = data.getStringExtra("remindType");
                if (!TextUtils.isEmpty(remindTypes)) {
                    updateRemindUi();
                }
            }
        } else if (requestCode == 10086) {
            //参与人
            selectedPersons = (ArrayList<ContactStaffBean>) data.getSerializableExtra("selected_person");
            List<ScheduleDetailBean.ParticipantsBean> participants = new ArrayList<>();
            for (int i = 0; i < selectedPersons.size(); i++) {
                ScheduleDetailBean.ParticipantsBean participantsBean = new ScheduleDetailBean.ParticipantsBean();
                participantsBean.staffId = selectedPersons.get(i).getId();
                participantsBean.partType = 1;
                participantsBean.staffName = selectedPersons.get(i).getFullname();
                participants.add(participantsBean);
            }
            // Converting to ParticipantsBean lets the edit path and this path share
            // updateParticipants for labels and selectedPersons.
            updateParticipants(participants);

        } else if (requestCode == 100) {

            // The chosen calendar comes back as a serialized CanlenderHomeBean under "CALENDER".
            // It replaces calenderId and the shown name.
            Bundle bundle = data.getExtras();
            if (bundle != null) {
                bean = (CanlenderHomeBean) bundle.getSerializable("CALENDER");
                calenderId = bean.calendarId;
                tvCalenderBg.setVisibility(View.VISIBLE);
                tvCalenderName.setVisibility(View.VISIBLE);
                GradientDrawable drawableBg = (GradientDrawable) tvCalenderBg.getBackground();
                try {
                    drawableBg.setColor(Color.parseColor(TextUtils.isEmpty(bean.colour) ? "#31CD7C" : bean.colour));

                } catch (Exception e) {
                }
                tvCalenderName.setText(bean.name);
            }
        }
    }

    /**
     * Start picker for timed entries, with hour and minute columns. Its validation against now
     * matches initStartCustomTimePickerDay.
     */
    private void initStartCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtils.stringToDate(startTimeDate));
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 2, 28);


        pvCustomTimeStart = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String startDateTime = sdf1.format(new Date(System.currentTimeMillis()));

                String format = sdf1.format(date);
                if (dateCheck.isChecked()) {
                    if (!DateUtils.isRight(startDateTime, format)) {
                        if (DateUtils.isOneDay(startDateTime, format)) {
                            startTimeDate = format;
                            updateStartTime(format);
                        } else {
                            showConfirmDialog("开始时间不能早于当前时间");
                        }
                    } else {
                        startTimeDate = format;
                        updateStartTime(format);
                    }
                } else {
                    if (!DateUtils.isRight(startDateTime, format)) {
                        showConfirmDialog("开始时间不能早于当前时间");
                    } else {
                        startTimeDate = format;
                        updateStartTime(format);
                    }
                }

            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeStart.returnData();
                                pvCustomTimeStart.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeStart.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(22)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }


    /**
     * End picker for timed entries. Its validation against startTimeDate matches
     * initEndCustomTimePickerDay.
     */
    private void initEndCustomTimePicker() {
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(DateUtils.stringToDate(enTimeDate));
        Calendar startDate = Calendar.getInstance();
        startDate.set(1970, 1, 23);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2099, 2, 28);


        pvCustomTimeEnd = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
                String format = sdf.format(date);
                if (dateCheck.isChecked()) {
                    if (!DateUtils.isRight(startTimeDate, format)) {
                        if (DateUtils.isOneDay(startTimeDate, format)) {
                            //同一天是可以的
                            enTimeDate = format;
                            updateEndTimeUI(format);
                        } else {
                            showConfirmDialog("结束时间不能早于开始时间");
                        }
                    } else {
                        enTimeDate = format;
                        updateEndTimeUI(format);
                    }
                } else {
                    if (!DateUtils.isRight(startTimeDate, format)) {
                        showConfirmDialog("结束时间不能早于开始时间");
                    } else {
                        enTimeDate = format;
                        updateEndTimeUI(format);
                    }
                }

            }
        })

                .setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(R.layout.pickerview_custom_time, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        final TextView tvSubmit = (TextView) v.findViewById(R.id.tv_finish);
                        TextView tv_cancel = (TextView) v.findViewById(R.id.iv_cancel);
                        tvSubmit.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeEnd.returnData();
                                pvCustomTimeEnd.dismiss();
                            }
                        });
                        tv_cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                pvCustomTimeEnd.dismiss();
                            }
                        });

                    }
                })
                .setContentTextSize(22)
                .setType(new boolean[]{true, true, true, true, true, false})
                .setLabel("", "", "", "", "", "")
                .setLineSpacingMultiplier(2.0f)
                .setTextXOffset(0, 0, 0, 40, 0, -40)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(0xFF24AD9D)
                .build();
    }

    /**
     * Single-button message dialog used for every validation error. Both handlers do nothing
     * beyond what CommonDialog itself does on a click.
     */
    private void showConfirmDialog(String msg) {

        CommonDialog commonDialog = new CommonDialog(AddProgrammeActivity.this)
                .setMessage(msg)
                .setSingle(true).setPositive("确定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {

                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                });
        commonDialog.show();
    }

    /**
     * Exit confirmation. "Continue editing" only logs the choice. "Exit" logs it and finishes
     * without saving or setting a result.
     */
    private void showContinuDialog() {
        new CommonDialog(AddProgrammeActivity.this).setTitle("退出此次编辑？").setMessage("日程信息将不会保存")
                .setNegtive("退出").setPositive("继续编辑")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        //继续编辑
                        HashMap<String, String> map = new HashMap<>();
                        map.put("first_module", "继续编辑");
                        MobclickAgent.onEvent(AddProgrammeActivity.this, "add_schedule_click", map);
                    }

                    @Override
                    public void onNegtiveClick() {
                        //退出
                        HashMap<String, String> map = new HashMap<>();
                        map.put("first_module", "退出");
                        MobclickAgent.onEvent(AddProgrammeActivity.this, "add_schedule_click", map);
                        finish();
                    }
                }).show();

    }

    /**
     * calenderDetailCountBean comes from the intent. selectedPersons starts empty and is replaced
     * by the picker result or rebuilt by updateParticipants. bean is the last calendar picked on
     * the selection screen.
     */
    private CalenderDetailCountBean calenderDetailCountBean;
    private ArrayList<ContactStaffBean> selectedPersons = new ArrayList<>();
    private CanlenderHomeBean bean;

    /**
     * Checks the times, fills the request from the form fields, and sends either an add or an
     * update. Each failed check shows a dialog and returns before any request is made.
     */
    public void btnSubmit(View view) {
        AddUpdateProgrameBean addProgrameBean = new AddUpdateProgrameBean();
        addProgrameBean.subject = tvTheme.getText().toString().trim();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        String startDateTime = sdf.format(new Date(System.currentTimeMillis()));
        // An all-day entry sends the start string as both start and end. A start earlier than now
        // is accepted only when isOneDay holds against now.
        if (dateCheck.isChecked()) {
            //全天
            addProgrameBean.startTime = startTimeDate;
            addProgrameBean.endTime = startTimeDate;
            addProgrameBean.allDay = 1;
            if (!DateUtils.isRight(startDateTime, addProgrameBean.startTime)) {
                if (DateUtils.isOneDay(startDateTime, addProgrameBean.startTime)) {

                } else {
                    showConfirmDialog("开始时间不能早于当前时间");
                    return;
                }
            }
        } else {
            // For timed entries, three checks run in order: the start must pass isRight against
            // now, start and end must be the same day, and the end must pass isRight against the
            // start.
            addProgrameBean.startTime = startTimeDate;
            addProgrameBean.endTime = enTimeDate;
            addProgrameBean.allDay = 0;
            if (!DateUtils.isRight(startDateTime, addProgrameBean.startTime)) {
                showConfirmDialog("开始时间不能早于当前时间");
                return;
            }

            if (!DateUtils.isOneDay(addProgrameBean.startTime, addProgrameBean.endTime)) {
                showConfirmDialog("暂不支持跨天日程");
                return;
            }
            if (!DateUtils.isRight(addProgrameBean.startTime, addProgrameBean.endTime)) {
                showConfirmDialog("结束时间不能早于开始时间");
                return;
            }
        }

        // Only edit mode requires a calendar. A new entry is sent with whatever calenderId holds,
        // including 0.
        if (scheduleDetailBean != null) {
            if (calenderId == 0) {
                Toast.makeText(mContext, "请选择日历", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        addProgrameBean.place = tvAddress.getText().toString();
        addProgrameBean.reminder = remindTypes;
        // duplicate is always sent as 1 from this screen.
        addProgrameBean.duplicate = 1;
        addProgrameBean.description = tvRemark.getText().toString();
        addProgrameBean.calendarId = calenderId;
        addProgrameBean.staffId = staffId;
        addProgrameBean.enterpriseCode = orgaCode;

        List<AddUpdateProgrameBean.ParticipantsBean> participants = new ArrayList<>();
        // A new entry sends participants with only staffId and partType 1, with no names or ids
        // from an earlier save.
        if (isAdd) {
            HashMap<String, String> map = new HashMap<>();
            map.put("first_module", "保存");
            MobclickAgent.onEvent(AddProgrammeActivity.this, "add_schedule_click", map);

            for (int i = 0; i < selectedPersons.size(); i++) {
                AddUpdateProgrameBean.ParticipantsBean participantsBean = new AddUpdateProgrameBean.ParticipantsBean();
                participantsBean.staffId = selectedPersons.get(i).getId();
                participantsBean.partType = 1;
                participants.add(participantsBean);
            }
            addProgrameBean.participants = participants;

            HttpCall.getCalendarApiService().scheduleAdd(addProgrameBean).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<Object>(mContext, true) {

                @Override
                public void onSuccess(Object o) {
                    notifyUpdateHome();
                }

            });
        } else {

            // The update request is keyed by the edited schedule's id, sent as a string.
            addProgrameBean.id = scheduleDetailBean.id + "";

            for (int i = 0; i < selectedPersons.size(); i++) {
                AddUpdateProgrameBean.ParticipantsBean participantsBean = new AddUpdateProgrameBean.ParticipantsBean();
                participantsBean.staffId = selectedPersons.get(i).getId();
                participantsBean.staffName = selectedPersons.get(i).getFullname();
                participantsBean.partType = 1;
                // Each chosen person is matched by staffId against the schedule's original
                // participants. A match copies the stored row id, avatar, schedule id and status,
                // so people who were already on the schedule keep them. New people go out without
                // them.
                List<ScheduleDetailBean.ParticipantsBean> oldParticipants = scheduleDetailBean.participants;
                if (oldParticipants != null) {
                    for (int j = 0; j < oldParticipants.size(); j++) {
                        if (participantsBean.staffId == oldParticipants.get(j).staffId) {
                            participantsBean.id = oldParticipants.get(j).id;
                            participantsBean.avatarUrl = oldParticipants.get(j).avatarUrl;
                            participantsBean.scheduleId = oldParticipants.get(j).scheduleId;
                            // The status is sent as its string form. If staffIds are duplicated
                            // among the old participants, the last match wins.
                            participantsBean.scheduleStatus = oldParticipants.get(j).scheduleStatus + "";
                        }
                    }
                }
                participants.add(participantsBean);
            }
            addProgrameBean.participants = participants;

            HttpCall.getCalendarApiService().scheduleUpdate(addProgrameBean).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new ThirdObserver<Object>(mContext, true) {


                @Override
                public void onSuccess(Object o) {
                    notifyUpdateHome();
                }

            });
        }
    }

    /**
     * The local broadcast tells listeners for "action_update_schedule" to refresh. RESULT_OK also
     * reports success to a caller that used startActivityForResult. The activity then closes.
     */
    private void notifyUpdateHome() {
        Intent intent = new Intent();
        intent.setAction("action_update_schedule");
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(intent);
        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * The back key opens the exit dialog instead of finishing. Skipping super keeps the default
     * back handling from running, so only the dialog's "Exit" button closes the screen.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showContinuDialog();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("AddProgrammeActivity", "onDestroy");
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.e("AddProgrammeActivity", "onResume");
    }

    /**
     * The date-only pickers are used while all-day is ticked, and the pickers below are used
     * otherwise. All four are null until initListner runs.
     */
    private TimePickerView pvCustomTimeStartDay;
    private TimePickerView pvCustomTimeEndDay;

    private TimePickerView pvCustomTimeStart;
    private TimePickerView pvCustomTimeEnd;

    /**
     * Hour and minute labels. initView binds them, and they are hidden whenever the entry is
     * all-day.
     */
    private TextView startTime;
    private TextView endTime;


}
