/*
 * Tests the schedule list and the calendar screens by walking them as a user would. Each test
 * registers stub answers for the endpoints it will hit, taps through with the click and next
 * helpers, and checks on-screen text, the colour of a row's badge, or the query and JSON body of
 * the request sent. openCalendars is the shared entry to the calendar list; pickColour and pick
 * stand in for the colour sheet and the person or department picker; openDepartments and
 * handedOver pass an intent through a Parcel before launching its screen. Dates are built from
 * today, so the list's today filter gives the same result at any date the tests run.
 */
package com.norronex.programme;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.programme.select.SelectHomeActivity;
import com.norronex.programme.ui.CheckProgrameActivity;
import com.norronex.programme.ui.EditMyCalenderActivity;
import com.norronex.retrofit.result.ContactStaffBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * My schedules, adding one, and the calendars behind them (subscribe, create, detail, edit).
 */
@RunWith(RobolectricTestRunner.class)
// A phone's height: the month grid fills the default 470dp, leaving the list no room.
@Config(qualifiers = "h800dp")
public class ProgrammeActivityTest {

    /**
     * Every test runs as staff 7; staffId=7 is what the queries and bodies below are checked
     * against.
     */
    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void mySchedulesListTodaysOnly() {
        // The first entry is today and all day, the second three days back, so only the first may
        // appear in the list.
        String today = LocalDate.now().toString();
        String other = LocalDate.now().minusDays(3).toString();
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryMy", "{\"code\": 200, \"result\": ["
                + "{\"id\": 1, \"subject\": \"项目例会\", \"scheduleDate\": \"" + today + " 00:00:00\", \"startTime\": \"" + today
                + " 09:00:00\", \"endTime\": \"" + today + " 10:00:00\", \"allDay\": 1},"
                + "{\"id\": 2, \"subject\": \"消防演练\", \"scheduleDate\": \"" + other + " 00:00:00\", \"startTime\": \"" + other
                + " 14:00:00\", \"endTime\": \"" + other + " 15:00:00\", \"allDay\": 0}]}");

        Activity schedules = open("/user/calendar/list");
        waitFor(() -> text(schedules).contains("项目例会"));

        // "全天" must come from the entry whose allDay is 1.
        assertTrue(text(schedules), text(schedules).contains("全天"));
        // A newline is prepended so a first line that is exactly "right" is caught like any later
        // one.
        assertFalse(text(schedules), ("\n" + text(schedules)).contains("\nright\n"));
        assertFalse(text(schedules), text(schedules).contains("消防演练"));
        // The list query must carry staffId=7 from the login.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/schedule/queryMy") && r.query.contains("staffId=7")));
    }

    @Test
    public void eachScheduleShowsItsOwnColour() {
        String today = LocalDate.now().toString();
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryMy", "{\"code\": 200, \"result\": ["
                + "{\"id\": 1, \"subject\": \"项目例会\", \"scheduleDate\": \"" + today + " 00:00:00\", \"startTime\": \"" + today
                + " 09:00:00\", \"endTime\": \"" + today + " 10:00:00\", \"allDay\": 1, \"colour\": \"#FDA727\"},"
                + "{\"id\": 2, \"subject\": \"消防演练\", \"scheduleDate\": \"" + today + " 00:00:00\", \"startTime\": \"" + today
                + " 14:00:00\", \"endTime\": \"" + today + " 15:00:00\", \"allDay\": 1, \"colour\": \"#EA6244\"}]}");

        Activity schedules = open("/user/calendar/list");
        waitFor(() -> text(schedules).contains("消防演练"));

        RecyclerView list = schedules.findViewById(R.id.recyclerView);
        // Each row's badge colour must be its own entry's colour field, #FDA727 and #EA6244 here.
        assertEquals(Color.parseColor("#FDA727"), colourOf(row(list, "项目例会")));
        assertEquals(Color.parseColor("#EA6244"), colourOf(row(list, "消防演练")));
    }

    @Test
    public void theDeleteSheetOfMyScheduleClosesWhenThePhoneIsTurned() {
        String today = LocalDate.now().toString();
        // The detail answer names staffId 7, the same staff as the login.
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryMy", "{\"code\": 200, \"result\": [{\"id\": 1, \"subject\": \"项目例会\","
                + " \"scheduleDate\": \"" + today + " 00:00:00\", \"startTime\": \"" + today + " 09:00:00\", \"endTime\": \"" + today + " 10:00:00\", \"allDay\": 1}]}");
        server().answer("GET", "/hulk/calendar/api/app/schedule/detail", "{\"code\": 200, \"result\": {\"id\": 1, \"subject\": \"项目例会\","
                + " \"scheduleDate\": \"" + today + "\", \"allDay\": 1, \"staffId\": 7}}");
        Activity schedules = open("/user/calendar/list");
        waitFor(() -> text(schedules).contains("项目例会"));
        click(schedules, "项目例会");
        // Built by hand from the intent the list started, so the test holds the controller and can
        // recreate the screen.
        ActivityController<CheckProgrameActivity> schedule = Robolectric.buildActivity(CheckProgrameActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        String delete = schedule.get().getString(R.string.learning_schedule_delete);
        // The delete label appears only once the detail has loaded; tapping it shows a sheet with
        // "确定".
        waitFor(() -> text(schedule.get()).contains(delete));
        click(schedule.get(), delete);
        assertTrue(text(schedule.get()), text(schedule.get()).contains("确定"));

        // Turning the phone rebuilds the screen and the sheet on it.
        schedule.recreate();

        assertFalse(text(schedule.get()), text(schedule.get()).contains("确定"));
    }

    /**
     * The body of the first recorded request to exactly this path, or null if there is none yet,
     * so it also serves as a wait condition.
     */
    private static String sent(String path) {
        return server().requests().stream().filter(r -> r.path.equals(path)).map(r -> r.body).findFirst().orElse(null);
    }

    /** Mine → 日程 → the calendar icon: the calendars. */
    private Activity openCalendars() {
        // An empty schedule answer lets the list load with no entries; next() then returns the
        // calendar list that the more button starts.
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryMy", "{\"code\": 200, \"result\": []}");
        Activity schedules = open("/user/calendar/list");
        schedules.findViewById(R.id.programme_more).performClick();
        return next();
    }

    /** Picks the colour at index of the colour sheet that shows. */
    private static void pickColour(int index) {
        // The latest dialog is the colour sheet. Its list is measured and laid out by hand at 1080
        // by 1920, since without a layout pass it has no child views to click; the looper then
        // runs for 300 ms so the pick reaches the screen.
        Dialog sheet = ShadowDialog.getLatestDialog();
        RecyclerView colours = sheet.findViewById(R.id.recyclerView);
        colours.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 1080, 1920);
        colours.getChildAt(index).performClick();
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /**
     * Two calendars with ids 5 and 6 and different colours, so each row can be told apart by its
     * badge.
     */
    private static final String TWO_CALENDARS = "{\"code\": 200, \"result\": ["
            + "{\"calendarId\": 5, \"name\": \"我的日历\", \"role\": 1, \"calendarType\": 1, \"isShow\": 1, \"colour\": \"#FDA727\"},"
            + "{\"calendarId\": 6, \"name\": \"维修排班\", \"role\": 1, \"calendarType\": 2, \"isShow\": 1, \"colour\": \"#EA6244\"}]}";

    private static int colourOf(View row) {
        // getColor() returns a ColorStateList; its default colour is the int compared with
        // Color.parseColor.
        return ((GradientDrawable) row.findViewById(R.id.tvBg).getBackground()).getColor().getDefaultColor();
    }

    @Test
    public void eachCalendarShowsItsOwnColour() {
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", TWO_CALENDARS);
        Activity calendars = openCalendars();
        waitFor(() -> text(calendars).contains("维修排班"));

        RecyclerView mine = calendars.findViewById(R.id.recyclerView1);
        assertEquals(Color.parseColor("#FDA727"), colourOf(row(mine, "我的日历")));
        assertEquals(Color.parseColor("#EA6244"), colourOf(row(mine, "维修排班")));
    }

    @Test
    public void theCalendarPickerOfANewScheduleShowsEachCalendarInItsOwnColour() {
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryMy", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", TWO_CALENDARS);
        Activity schedules = open("/user/calendar/list");
        // The add screen shows the default calendar's name once the calendar list has loaded; "日历"
        // then opens the picker listing both.
        click(schedules, "添加日程");
        Activity add = next();
        waitFor(() -> text(add).contains("我的日历"));

        click(add, "日历");
        Activity picker = next();
        waitFor(() -> text(picker).contains("维修排班"));

        RecyclerView mine = picker.findViewById(R.id.recyclerView1);
        assertEquals(Color.parseColor("#FDA727"), colourOf(row(mine, "我的日历")));
        assertEquals(Color.parseColor("#EA6244"), colourOf(row(mine, "维修排班")));
    }

    @Test
    public void theColourSheetShowsEachColourItself() {
        // Empty lists and an auto-subscribe answer of 1 are all that the path to the create screen
        // needs here.
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/subscribable/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/auto-subscribe", "{\"code\": 200, \"result\": 1}");
        Activity calendars = openCalendars();
        click(calendars, calendars.getString(R.string.learning_calendar_subscribe));
        Activity subscribe = next();
        click(subscribe, subscribe.getString(R.string.learning_calendar_create));
        Activity create = next();

        click(create, create.getString(R.string.learning_calendar_colour));
        RecyclerView colours = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView);
        colours.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        colours.layout(0, 0, 1080, 1920);

        // The sheet opens with #31CD7C at index 0 and #FDA727 at index 1; pickColour(1) relies on
        // this, and pickColour(2) is expected to give #EA6244.
        assertEquals(Color.parseColor("#31CD7C"), colourOf(colours.getChildAt(0)));
        assertEquals(Color.parseColor("#FDA727"), colourOf(colours.getChildAt(1)));
    }

    @Test
    public void anAllDayScheduleAddedFromMySchedulesIsSentToTheDefaultCalendar() {
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryMy", "{\"code\": 200, \"result\": []}");
        // A single calendar, id 5, so the new schedule's body must carry calendarId 5.
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", "{\"code\": 200, \"result\": ["
                + "{\"calendarId\": 5, \"name\": \"我的日历\", \"role\": 1, \"calendarType\": 1}]}");
        server().answer("POST", "/hulk/calendar/api/app/schedule/add", "{\"code\": 200, \"result\": {}}");
        Activity schedules = open("/user/calendar/list");
        click(schedules, "添加日程");
        Activity add = next();
        waitFor(() -> text(add).contains("我的日历"));

        ((EditText) add.findViewById(R.id.tvTheme)).setText("项目例会");
        // All day, so the hour of the run never makes the schedule cross midnight.
        add.findViewById(R.id.date_check).performClick();
        click(add, add.getString(R.string.learning_save));

        waitFor(add::isFinishing);
        String body = sent("/hulk/calendar/api/app/schedule/add");
        // Checked by substring, so field order does not matter, but each pair must be written with
        // no spaces around the colon.
        assertTrue(body, body.contains("\"subject\":\"项目例会\"") && body.contains("\"allDay\":1")
                && body.contains("\"calendarId\":5") && body.contains("\"staffId\":7"));
    }

    @Test
    public void aPublicCalendarFoundThroughSubscribeIsSubscribedFromItsDetail() {
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", "{\"code\": 200, \"result\": []}");
        // One subscribable calendar, id 9; its detail, schedules and subscribe answers are all
        // registered before the walk starts.
        server().answer("GET", "/hulk/calendar/api/app/notepad/subscribable/list", "{\"code\": 200, \"result\": ["
                + "{\"calendarId\": 9, \"name\": \"物业公告\", \"description\": \"停水停电通知\", \"role\": 0, \"calendarType\": 2}]}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/subscriber/count", "{\"code\": 200, \"result\": "
                + "{\"id\": 9, \"name\": \"物业公告\", \"fullname\": \"Han Meimei\", \"calendarType\": 2, \"role\": 0}}");
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryByCalendarId", "{\"code\": 200, \"result\": []}");
        server().answer("POST", "/hulk/calendar/api/app/notepad/subscribe", "{\"code\": 200, \"result\": {}}");
        Activity calendars = openCalendars();

        click(calendars, calendars.getString(R.string.learning_calendar_subscribe));
        Activity subscribe = next();
        waitFor(() -> text(subscribe).contains("停水停电通知"));
        click(subscribe, "物业公告");
        Activity detail = next();
        waitFor(() -> text(detail).contains("订阅查看完整日历"));
        click(detail, "订阅查看完整日历");

        // Waits until the subscribe call is recorded; the calendar id is then checked in its
        // query, not its body.
        waitFor(() -> sent("/hulk/calendar/api/app/notepad/subscribe") != null);
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/notepad/subscribe") && r.query.contains("calendarId=9")));
    }

    @Test
    public void aPublicCalendarIsCreatedWithItsColourEditorAndRanges() {
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/subscribable/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/auto-subscribe", "{\"code\": 200, \"result\": 1}");
        server().answer("POST", "/hulk/calendar/api/app/notepad/insert", "{\"code\": 200, \"result\": {}}");
        Activity calendars = openCalendars();
        click(calendars, calendars.getString(R.string.learning_calendar_subscribe));
        Activity subscribe = next();
        click(subscribe, subscribe.getString(R.string.learning_calendar_create));
        Activity create = next();
        // The create screen is used only once its llAutoSubscribe row has turned visible.
        waitFor(() -> create.findViewById(R.id.llAutoSubscribe).getVisibility() == View.VISIBLE);

        ((EditText) create.findViewById(R.id.tvName)).setText("维修排班");
        click(create, create.getString(R.string.learning_calendar_colour));
        // Index 1 is #FDA727, the colour the insert body must carry.
        pickColour(1);
        // Editors are picked with select type 0 and sent by staff id, so id 12 gives
        // "editor":[12]; both ranges use type 1 and are sent by department code, D1 as
        // subscriptionScope and D2 as subscriber.
        pick(create, R.string.learning_calendar_editors, 0, staff(12, null, "Han Meimei"));
        pick(create, R.string.learning_calendar_can_subscribe, 1, staff(0, "D1", "一号楼"));
        pick(create, R.string.learning_calendar_auto_subscribe, 1, staff(0, "D2", "二号楼"));
        click(create, create.getString(R.string.learning_save));

        waitFor(create::isFinishing);
        String body = sent("/hulk/calendar/api/app/notepad/insert");
        assertTrue(body, body.contains("\"name\":\"维修排班\"") && body.contains("\"colour\":\"#FDA727\"")
                && body.contains("\"editor\":[12]") && body.contains("\"subscriptionScope\":[{\"deptCode\":\"D1\"")
                && body.contains("\"subscriber\":[{\"deptCode\":\"D2\""));
    }

    /**
     * The subscribe range of a new calendar: its picker's 物业服务线, which lists 工程部 and 王芳.
     */
    private Activity openDepartments() {
        // The current organisation, E01, is stored before any screen opens.
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E01");
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/subscribable/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/auto-subscribe", "{\"code\": 200, \"result\": 1}");
        // One service line, SL1; opening it lists one department, 工程部 with code D1, and one staff
        // member with mobile 13900000008.
        server().answer("GET", "/galaxy/api/app/department/v2/serviceline/page",
                "{\"code\": 200, \"result\": {\"records\": [{\"code\": \"SL1\", \"name\": \"物业服务线\"}]}}");
        server().answer("GET", "/galaxy/api/app/contacts/department/staff", "{\"code\": 200, \"data\": {"
                + "\"childs\": [{\"id\": 3, \"code\": \"D1\", \"name\": \"工程部\", \"pingyin\": \"gongchengbu\"}],"
                + " \"staffs\": [{\"id\": 8, \"cloudId\": \"staff-8\", \"fullname\": \"王芳\", \"pinyin\": \"wangfang\", \"mobile\": \"13900000008\"}]}}");
        Activity calendars = openCalendars();
        click(calendars, calendars.getString(R.string.learning_calendar_subscribe));
        Activity subscribe = next();
        click(subscribe, subscribe.getString(R.string.learning_calendar_create));
        Activity create = next();

        // The can-subscribe row opens the picker at its home list of service lines.
        click(create, create.getString(R.string.learning_calendar_can_subscribe));
        Activity home = next();
        waitFor(() -> text(home).contains("物业服务线"));
        click(home, "物业服务线");
        // As the system hands it over: through a parcel, where the path's Stack becomes the ArrayList it reads.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        // The parcel is rewound before reading and recycled once the screen has been launched from
        // the copy.
        parcel.setDataPosition(0);
        Activity departments = launch(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        waitFor(() -> text(departments).contains("工程部"));
        return departments;
    }

    @Test
    public void theSubscribeRangePickerShowsAServiceLinesDepartmentsAndStaff() {
        Activity departments = openDepartments();

        assertTrue(text(departments), text(departments).contains("王芳") && text(departments).contains("13900000008"));

        RecyclerView list = departments.findViewById(R.id.recyclerView);
        // Ticking the department's checkbox should raise the selected count to 1 once the looper
        // has run.
        row(list, "工程部").findViewById(R.id.checkedImg).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(text(departments), text(departments).contains("已选部门：1"));
        // The selected departments open as a popup: on screen only once the count is tapped.
        assertEquals(text(departments), 1, departments(departments));
        click(departments, "已选部门：1");
        // With the popup open the department shows twice, in the list and in the popup; a second
        // tap on the count closes it again.
        assertEquals(text(departments), 2, departments(departments));
        click(departments, "已选部门：1");
        assertEquals(text(departments), 1, departments(departments));
    }

    /** How many times the screen shows 工程部: its row in the list, and in the selected popup when open. */
    private static int departments(Activity screen) {
        // Only lines exactly equal to 工程部 count, so lines that merely contain it are left out.
        return (int) text(screen).lines().filter("工程部"::equals).count();
    }

    @Test
    public void thePickersPersonSearchIsLeftByItsCancel() {
        Activity departments = openDepartments();
        // The search field opens a separate search screen rather than filtering in place; its "取消"
        // must finish it.
        departments.findViewById(R.id.common_search_input).performClick();
        Activity search = next();

        click(search, "取消");
        assertTrue(search.isFinishing());
    }

    /**
     * Only id, department code and name are set: editors are read by id, department ranges by
     * code.
     */
    private static ContactStaffBean staff(int id, String deptCode, String name) {
        ContactStaffBean staff = new ContactStaffBean();
        staff.setId(id);
        staff.setDeptCode(deptCode);
        staff.setFullname(name);
        return staff;
    }

    /** Taps the row, and the person or department picker it opens returns the one given. */
    private static void pick(Activity screen, int row, int selectType, ContactStaffBean picked) {
        click(screen, screen.getString(row));
        // The picker must be SelectHomeActivity with the expected select type; the -1 default
        // makes a missing extra fail.
        ShadowActivity.IntentForResult asked = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(SelectHomeActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(selectType, asked.intent.getIntExtra("calender_select_type", -1));
        // The result is delivered as if the picker returned RESULT_OK with the one pick under
        // "selected_person".
        shadowOf(screen).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().putExtra("selected_person", new ArrayList<>(Collections.singletonList(picked))));
    }

    @Test
    public void myCalendarGetsANewColourFromItsDetail() {
        // Calendar 5 starts as #31CD7C in its detail; pickColour(2) should change it to #EA6244.
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", "{\"code\": 200, \"result\": ["
                + "{\"calendarId\": 5, \"name\": \"我的日历\", \"role\": 1, \"calendarType\": 1}]}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/subscriber/count", "{\"code\": 200, \"result\": "
                + "{\"id\": 5, \"name\": \"我的日历\", \"colour\": \"#31CD7C\", \"calendarType\": 1, \"role\": 1}}");
        server().answer("GET", "/hulk/calendar/api/app/schedule/queryByCalendarId", "{\"code\": 200, \"result\": []}");
        server().answer("POST", "/hulk/calendar/api/app/notepad/update", "{\"code\": 200, \"result\": {}}");
        Activity calendars = openCalendars();
        waitFor(() -> text(calendars).contains("我的日历"));
        click(calendars, "我的日历");
        Activity detail = next();
        waitFor(() -> text(detail).contains("添加日程"));

        // The detail's right arrow must open EditMyCalenderActivity and no other screen.
        detail.findViewById(R.id.right_arrow).performClick();
        Activity edit = next();
        assertEquals(EditMyCalenderActivity.class, edit.getClass());
        click(edit, edit.getString(R.string.learning_calendar_colour));
        pickColour(2);
        click(edit, edit.getString(R.string.learning_save));

        waitFor(edit::isFinishing);
        String body = sent("/hulk/calendar/api/app/notepad/update");
        assertTrue(body, body.contains("\"calendarId\":5") && body.contains("\"colour\":\"#EA6244\""));
    }

    /** The activity that the app started last, handed over as the system does: through a parcel. */
    private static Activity handedOver() {
        // The same round trip as in openDepartments, used here for each hop so every screen reads
        // its extras after a parcel.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Activity next = launch(Intent.CREATOR.createFromParcel(parcel));
        parcel.recycle();
        return next;
    }

    @Test
    public void thePersonSearchHandsBackTheEditorsAlreadyPickedOnce() {
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E01");
        server().answer("GET", "/hulk/calendar/api/app/notepad/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/subscribable/list", "{\"code\": 200, \"result\": []}");
        server().answer("GET", "/hulk/calendar/api/app/notepad/auto-subscribe", "{\"code\": 200, \"result\": 1}");
        server().answer("GET", "/galaxy/api/app/department/v2/serviceline/page",
                "{\"code\": 200, \"result\": {\"records\": [{\"code\": \"SL1\", \"name\": \"物业服务线\"}]}}");
        Activity calendars = openCalendars();
        click(calendars, calendars.getString(R.string.learning_calendar_subscribe));
        Activity subscribe = next();
        click(subscribe, subscribe.getString(R.string.learning_calendar_create));
        Activity create = next();
        // One editor is picked first through the stub result, then the editor row is opened again
        // through the real pickers.
        pick(create, R.string.learning_calendar_editors, 0, staff(12, null, "Han Meimei"));

        click(create, create.getString(R.string.learning_calendar_editors));
        Activity home = handedOver();
        waitFor(() -> text(home).contains("物业服务线"));
        click(home, "物业服务线");
        Activity contacts = handedOver();
        contacts.findViewById(R.id.common_search_input).performClick();
        Activity search = handedOver();
        click(search, "取消");

        // The picker's contacts come back as they went: the one editor, once.
        ArrayList<?> handedBack = (ArrayList<?>) shadowOf(search).getResultIntent().getSerializableExtra("contacts");
        assertEquals(1, handedBack.size());
    }
}
