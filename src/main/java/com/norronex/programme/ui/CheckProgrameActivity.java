/*
 * Shows one schedule fetched from the calendar service and lets the viewer act on it. onCreate
 * takes the schedule id from the intent and the staff id and enterprise code from dao, wires the
 * buttons and calls loadDetail. The fetched bean is kept in scheduleDetailBean, which showDetail,
 * myParticipant, updateStatus, deleteSchedule and the edit and participant intents all read. A
 * status change or a deletion ends in notifyUpdate so that other screens reload, and results
 * coming back from the edit and participant screens refresh this screen.
 */
package com.norronex.programme.ui;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.selectPerson.ParticipantsActivity;
import com.norronex.programme.AddProgrammeActivity;
import com.norronex.programme.entitiy.DeleteScheduleBean;
import com.norronex.programme.entitiy.ScheduleDetailBean;
import com.norronex.programme.entitiy.ScheduleQueryBean;
import com.norronex.programme.entitiy.UpdateStatusBean;
import com.norronex.programme.widget.ScheduleCancelBottomSheet;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * One schedule (/user/calendar/check): subject, time, place, reminders, calendar, description and
 * participants. Its owner can edit or delete it; a participant answers it (accept, tentative,
 * decline). The schedule comes as the list's scheduleQueryBean or as a scheduleId.
 */
public class CheckProgrameActivity extends BaseActivity {
    /**
     * The request codes tell apart, in onActivityResult, a return from editing and a return from
     * the participant list.
     */
    private static final int EDIT_REQUEST_CODE = 1;
    private static final int PARTICIPANTS_REQUEST_CODE = 2;

    private int scheduleId;
    private int staffId;
    private String enterpriseCode;
    private ScheduleDetailBean scheduleDetailBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_programe);
        setTitle(getString(R.string.learning_schedule_detail));
        ScheduleQueryBean scheduleQueryBean = getIntent().getParcelableExtra("scheduleQueryBean");
        // A scheduleQueryBean extra takes precedence; with neither extra present the id is 0.
        scheduleId = scheduleQueryBean != null ? scheduleQueryBean.id : getIntent().getIntExtra("scheduleId", 0);
        // The staff id decides ownership and the participant lookup, and the "current_orga" value
        // is the enterprise code sent with every request.
        staffId = dao.getStaffMe().getId();
        enterpriseCode = dao.getSafe("current_orga");
        findViewById(R.id.tvEdit).setOnClickListener(v -> startActivityForResult(
                new Intent(this, AddProgrammeActivity.class).putExtra("ScheduleDetailBean", scheduleDetailBean), EDIT_REQUEST_CODE));
        // Deleting goes through a bottom sheet whose item click runs deleteSchedule.
        findViewById(R.id.tvDelete).setOnClickListener(v -> new ScheduleCancelBottomSheet(this)
                .setOnItemClickListner(this::deleteSchedule).show(getSupportFragmentManager(), "cancel"));
        findViewById(R.id.rlParticipants).setOnClickListener(v -> startActivityForResult(
                new Intent(this, ParticipantsActivity.class).putExtra("ScheduleDetailBean", scheduleDetailBean), PARTICIPANTS_REQUEST_CODE));
        // Status codes sent to the server: 1 accepts, 2 marks tentative, 3 declines.
        findViewById(R.id.tvAccept).setOnClickListener(v -> updateStatus(1));
        findViewById(R.id.tvPending).setOnClickListener(v -> updateStatus(2));
        findViewById(R.id.tvRefuse).setOnClickListener(v -> updateStatus(3));
        loadDetail();
    }

    private void loadDetail() {
        // The work runs on the io scheduler and results arrive on the main thread, because
        // onSuccess touches views; the ids are sent as strings.
        HttpCall.getCalendarApiService().scheduleDetail(String.valueOf(staffId), enterpriseCode, String.valueOf(scheduleId))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<ScheduleDetailBean>(this, true) {
                    @Override
                    public void onSuccess(ScheduleDetailBean bean) {
                        // Only a successful load sets the bean that every later action reads.
                        scheduleDetailBean = bean;
                        showDetail();
                    }
                });
    }

    /**
     * Can run again after an edit or a participants change, so each text and each visibility is
     * set every time. An all-day schedule (allDay 1) shows its date plus the all-day label; any
     * other shows start - end.
     */
    private void showDetail() {
        ScheduleDetailBean bean = scheduleDetailBean;
        ((TextView) findViewById(R.id.tvSubject)).setText(bean.subject);
        ((TextView) findViewById(R.id.tvTime)).setText(bean.allDay == 1
                ? bean.scheduleDate + " " + getString(R.string.learning_schedule_all_day)
                : bean.startTime + " - " + bean.endTime);
        ((TextView) findViewById(R.id.tvAddress)).setText(bean.place);
        ((TextView) findViewById(R.id.tvRemind)).setText(reminderText(bean.reminder));
        ((TextView) findViewById(R.id.tvCalenderName)).setText(bean.calendarName);
        // An empty colour uses the default green; a value that Color.parseColor rejects throws
        // IllegalArgumentException, and the catch applies the same green.
        try {
            ((GradientDrawable) findViewById(R.id.tvCalenderBg).getBackground())
                    .setColor(Color.parseColor(TextUtils.isEmpty(bean.colour) ? "#31CD7C" : bean.colour));
        } catch (Exception e) {
            ((GradientDrawable) findViewById(R.id.tvCalenderBg).getBackground()).setColor(Color.parseColor("#31CD7C"));
        }
        ((TextView) findViewById(R.id.tvDescription)).setText(bean.description);
        // A null participant list counts as 0 participants.
        int count = bean.participants == null ? 0 : bean.participants.size();
        ((TextView) findViewById(R.id.tvParticipants)).setText(String.format(getString(R.string.join_number), count));
        // The owner may edit or delete; a non-owner sees the answer buttons only when listed as a
        // participant.
        boolean isOwner = bean.staffId == staffId;
        findViewById(R.id.tvEdit).setVisibility(isOwner ? View.VISIBLE : View.GONE);
        findViewById(R.id.tvDelete).setVisibility(isOwner ? View.VISIBLE : View.GONE);
        findViewById(R.id.llStatus).setVisibility(!isOwner && myParticipant() != null ? View.VISIBLE : View.GONE);
    }

    /**
     * The reminders are comma-separated indexes into array_schedule_remind.
     */
    private String reminderText(String reminder) {
        // A null or empty reminder string gives empty text.
        if (TextUtils.isEmpty(reminder)) return "";
        String[] remindList = getResources().getStringArray(R.array.array_schedule_remind);
        StringBuilder sb = new StringBuilder();
        // For example, "0,2" gives remindList[0], then "、", then remindList[2]; spaces around an
        // index are trimmed, but a non-number throws NumberFormatException and an index past the
        // array's end throws too.
        for (String index : reminder.split(",")) {
            if (sb.length() > 0) sb.append("、");
            sb.append(remindList[Integer.parseInt(index.trim())]);
        }
        return sb.toString();
    }

    /**
     * Returns the first participant whose staff id matches the viewer, or null when there is no
     * list or no match.
     */
    private ScheduleDetailBean.ParticipantsBean myParticipant() {
        if (scheduleDetailBean.participants == null) return null;
        for (ScheduleDetailBean.ParticipantsBean participant : scheduleDetailBean.participants) {
            if (participant.staffId == staffId) return participant;
        }
        return null;
    }

    private void updateStatus(int status) {
        // me is set whenever the status buttons are visible, because llStatus is shown only when
        // this lookup finds an entry.
        ScheduleDetailBean.ParticipantsBean me = myParticipant();
        HttpCall.getCalendarApiService().participantUpdateStatus(new UpdateStatusBean(me.id, status, scheduleDetailBean.id,
                String.valueOf(staffId), enterpriseCode))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object o) {
                        // Only the local entry is updated to the new status; the screen is not
                        // redrawn.
                        me.scheduleStatus = status;
                        notifyUpdate();
                    }
                });
    }

    private void deleteSchedule() {
        DeleteScheduleBean bean = new DeleteScheduleBean();
        // The id comes from the loaded schedule, not from the intent's scheduleId.
        bean.id = scheduleDetailBean.id;
        bean.staffId = staffId;
        bean.enterpriseCode = enterpriseCode;
        bean.mode = 1;
        HttpCall.getCalendarApiService().scheduleDelete(bean)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<Object>(this, true) {
                    @Override
                    public void onSuccess(Object o) {
                        // notifyUpdate sets RESULT_OK before finish, so the opener receives it.
                        notifyUpdate();
                        finish();
                    }
                });
    }

    /**
     * The schedule list (a local broadcast) and the calendar that opened this screen (RESULT_OK)
     * reload.
     */
    private void notifyUpdate() {
        // Screens that listen for "action_update_schedule" get this broadcast inside the app
        // process only.
        LocalBroadcastManager.getInstance(AppInstance.getInstance()).sendBroadcast(new Intent("action_update_schedule"));
        setResult(RESULT_OK);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled return changes nothing.
        if (resultCode != RESULT_OK) return;
        if (requestCode == EDIT_REQUEST_CODE) {
            // After an edit, the detail is reloaded from the server and RESULT_OK is passed on to
            // the opener.
            setResult(RESULT_OK);
            loadDetail();
        } else if (requestCode == PARTICIPANTS_REQUEST_CODE && data != null) {
            // The participants screen returns the whole updated bean, which replaces the local one
            // and is shown without a reload.
            scheduleDetailBean = data.getParcelableExtra("ScheduleDetailBean");
            showDetail();
        }
    }
}
