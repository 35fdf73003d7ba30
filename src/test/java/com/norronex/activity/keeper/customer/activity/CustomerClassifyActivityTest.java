/*
 * Tests the customer-archive screens reached from the manager route: the count header, the all,
 * VIP and tag lists, search, the detail and its edit, the identity change, the user groups and the
 * add flow. Every test logs in and stubs the staff's project list; its first project, P01, is the
 * one the screens query by. openArchive stubs the count and waits for it before a test taps on.
 * customers builds a one-page search answer with a single item, and rowValue reads a
 * CommonMenuItem row's right-hand value by its label.
 */
package com.norronex.activity.keeper.customer.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Rect;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.wyguide.R;

import com.norronex.activity.common.task.BuildingSelectActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.aSheetShows;
import static com.norronex.TestSupport.click;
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

@RunWith(RobolectricTestRunner.class)
public class CustomerClassifyActivityTest {

    /**
     * COUNT feeds the archive header. SEARCH is shared by the all, VIP and tag lists, which are
     * told apart by their query parameters.
     */
    private static final String COUNT = "/innerapi/flyingdutchman/garnet/api/v1/customer/count";
    private static final String SEARCH = "/innerapi/flyingdutchman/garnet/api/v1/customer/search";

    private static String customers(String name, String mobile) {
        // The name and mobile go under highlight, while source carries only user_id. total_count
        // and total_pages of 1 make a single page, and a caller can raise the total by replacing
        // the "\"total_count\": 1," text.
        return "{\"code\": 200, \"data\": {\"pagination\": {\"total_count\": 1, \"total_pages\": 1, \"page\": 1, \"size\": 20},"
                + " \"items\": [{\"source\": {\"user_id\": \"u1\"}, \"highlight\": {\"real_name\": \"" + name + "\", \"mobile\": \"" + mobile + "\"}}]}}";
    }

    /**
     * The value beside the label of a CommonMenuItem row that the screen shows.
     */
    private static String rowValue(Activity activity, String label) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches any view whose text contains the label, ignoring case. The
        // loop therefore keeps only a shown view whose text equals the label exactly.
        activity.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            // The label must sit two levels below a CommonMenuItem, so a matching text elsewhere
            // on the screen is skipped.
            if (view.isShown() && label.contentEquals(((TextView) view).getText()) && view.getParent().getParent() instanceof CommonMenuItem) {
                return ((CommonMenuItem) view.getParent().getParent()).getRightText();
            }
        }
        // The error carries the whole screen text, so a failed lookup shows what was there
        // instead.
        throw new AssertionError("no row " + label + " in\n" + text(activity));
    }

    private static Activity openArchive() {
        server().answer("GET", COUNT, "{\"code\": 200, \"data\": {\"customer_count\": 120, \"vip_count\": 8}}");
        Activity archive = open("/keeper/customer/manager");
        // 120 is the stubbed customer_count, so its appearance means the count answer has been
        // shown.
        waitFor(() -> text(archive).contains("120"));
        return archive;
    }

    @Before
    public void logInWithAProject() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The staff's projects come grouped. The first group's only project, P01, is what the
        // count and search queries below carry.
        server().answer("GET", "/api/norronex/staffs/me/projects", "{\"code\": 0, \"result\": [{\"code\": \"c1\", \"name\": \"华东\","
                + " \"projects\": [{\"project_code\": \"P01\", \"project_name\": \"翠湖苑\"}]}]}");
    }

    @Test
    public void theArchiveCountsTheFirstProjectsCustomers() {
        server().answer("GET", COUNT, "{\"code\": 200, \"data\": {\"customer_count\": 120, \"vip_count\": 8}}");

        Activity archive = open("/keeper/customer/manager");
        waitFor(() -> text(archive).contains("120"));

        assertTrue(text(archive), text(archive).contains("翠湖苑"));
        // The header lists each label with its value beneath it: 120 customers and 8 VIPs from the
        // answer, then the tag and group entries.
        assertTrue(text(archive), text(archive).contains("全部客户\n120\nVIP客户\n8\n智能标签\n去筛选\n用户群体\n去查看"));
        // The count query holds the project code and nothing else.
        assertEquals("project_code=P01", server().requests().stream().filter(r -> r.path.equals(COUNT)).findFirst().get().query);

        click(archive, "VIP客户");
        Activity all = next();
        assertTrue(all instanceof CustomerAllActivity);
        // VIP opens the all-customers screen with int extra data set to 1. The default of -1 makes
        // a missing extra fail the check.
        assertEquals(1, all.getIntent().getIntExtra("data", -1));
    }

    @Test
    public void aFailedCountShowsDashes() {
        // A 500 answer with an empty JSON body makes both counts fall back to two dashes.
        server().answer("GET", COUNT, 500, "{}");

        Activity archive = open("/keeper/customer/manager");
        waitFor(() -> text(archive).contains("全部客户"));

        assertTrue(text(archive), text(archive).contains("全部客户\n--\nVIP客户\n--"));
    }

    @Test
    public void allCustomersAreSearchedByTheTypedWords() {
        // answers queues three answers for the same search path, served in turn: the first load,
        // the typed search, then an empty page.
        server().answers("{\"GET " + SEARCH + "\": [{\"body\": " + customers("钱七", "13900000007") + "}, {\"body\": " + customers("孙八", "13900000008") + "},"
                + " {\"body\": {\"code\": 200, \"data\": {\"pagination\": {\"total_count\": 0, \"total_pages\": 0, \"page\": 1, \"size\": 20}, \"items\": []}}}]}");
        click(openArchive(), "全部客户");
        Activity all = next();
        waitFor(() -> text(all).contains("钱七"));

        EditText input = all.findViewById(R.id.common_search_input);
        input.setText("13900000008");
        // The search is triggered by sending the keyboard's search action to the input, as
        // pressing its search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> text(all).contains("孙八"));

        // The typed words travel as keyword, beside the project code, in the search query.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> r.path.equals(SEARCH)
                && r.query.contains("project_code=P01") && r.query.contains("keyword=13900000008")));

        // A search with no result says so in the list's empty view, and only that.
        input.setText("13900000009");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty hint is built from the string resource with the typed number filled in, so it
        // matches what the screen formats.
        String none = all.getString(R.string.hint_customer_empty, "13900000009");
        // The earlier result disappearing shows that the third, empty answer has replaced the
        // list.
        waitFor(() -> !text(all).contains("孙八"));
        assertTrue(text(all), text(all).contains(none)
                && !text(all).contains("empty img") && !text(all).contains("page customer"));
    }

    @Test
    public void theCountLineShowsHowManyCustomersThereAre() {
        // The replace raises total_count from 1 to 36 while the single item stays. The count line
        // must therefore come from the total, not from the rows shown.
        server().answer("GET", SEARCH, customers("钱七", "13900000007").replace("\"total_count\": 1,", "\"total_count\": 36,"));
        click(openArchive(), "全部客户");
        Activity all = next();
        waitFor(() -> text(all).contains("钱七"));

        String count = ((TextView) all.findViewById(R.id.count_tv)).getText().toString();
        assertTrue(count, count.contains("36"));
        // The count view's text must also be part of what the screen shows, so a hidden count line
        // fails.
        assertTrue(text(all), text(all).contains(count));
    }

    @Test
    public void theSearchPagesTabsAreReadableAboveTheirPages() {
        // Clicking the archive's search input starts a separate search screen with a tab bar and a
        // pager.
        openArchive().findViewById(R.id.common_search_input).performClick();
        Activity search = next();
        View bar = search.findViewById(R.id.sliding_tablayout);

        int[] barAt = new int[2];
        int[] pagesAt = new int[2];
        bar.getLocationInWindow(barAt);
        search.findViewById(R.id.view_pager).getLocationInWindow(pagesAt);
        // The positions are window coordinates. The bar's top plus its height must not pass the
        // pager's top, or the tabs would lie over the pages.
        assertTrue(barAt[1] + " " + pagesAt[1], barAt[1] + bar.getHeight() <= pagesAt[1]);
        // The bar has no background of its own: it shows the first solid one behind it.
        View behind = bar;
        // The walk climbs the parents until it meets a ColorDrawable whose alpha is 255. Other
        // drawables and translucent colours are passed over.
        while (!(behind.getBackground() instanceof ColorDrawable) || Color.alpha(((ColorDrawable) behind.getBackground()).getColor()) < 255) {
            behind = (View) behind.getParent();
        }
        int page = ((ColorDrawable) behind.getBackground()).getColor();
        // The library's white titles on the light page come to about 1; the app's grey #999999 on it, 2.7.
        for (String title : new String[] {"全部", "房屋地址", "手机号", "姓名", "昵称"}) {
            ArrayList<View> found = new ArrayList<>();
            bar.findViewsWithText(found, title, View.FIND_VIEWS_WITH_TEXT);
            // calculateContrast gives the ratio between text and page colours, from 1 for equal
            // colours up to 21. Each title must be shown and reach at least 2.
            double contrast = ColorUtils.calculateContrast(((TextView) found.get(0)).getCurrentTextColor(), page);
            assertTrue(title + " " + contrast, found.get(0).isShown() && contrast >= 2);
        }
    }

    @Test
    public void theSearchPageIsLeftByItsCancel() {
        openArchive().findViewById(R.id.common_search_input).performClick();
        Activity search = next();

        click(search, "取消");
        // isFinishing is true straight after the tap, so the cancel finishes the screen without
        // waiting.
        assertTrue(search.isFinishing());
    }

    @Test
    public void theVipListShowsTheVipCustomersAndADetailNamesItsRows() {
        server().answer("GET", SEARCH, customers("钱七", "13900000007"));
        // The detail answer carries one membership, one tag, and post and activity counts that the
        // rows below show.
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/customer/detail", "{\"code\": 200, \"data\": {\"id\": \"u1\","
                + " \"zhuzher_user_flag\": true, \"real_name\": \"钱七\", \"nickname\": \"\", \"mobile\": \"13900000007\", \"gender\": 1,"
                + " \"age\": 0, \"avatar_url\": \"\", \"vip_info\": [{\"vip_type_name\": \"金卡\", \"vip_card_no\": \"88881234\"}],"
                + " \"post_count\": 4, \"activity_count\": 5, \"tag_info\": [{\"category_id\": 1, \"category_name\": \"兴趣\","
                + " \"tags\": [{\"id\": 3, \"name\": \"钓鱼\"}]}], \"invite_url\": \"\", \"customer_code\": \"C7\", \"is_vip\": \"1\","
                + " \"id_number\": \"\", \"is_real_name\": false, \"is_mobile_validated\": false, \"car_list\": [], \"houses\": [], \"carports\": [], \"is_check\": 0}}");
        // The task and complaint counts come from this separate services answer, not from the
        // detail answer.
        server().answer("GET", "/api/v2/customers/customer/services/internal", "{\"code\": 0, \"result\": {\"services\": ["
                + "{\"code\": \"task\", \"count\": 3}, {\"code\": \"complaint_tasks\", \"count\": 1}]}}");
        click(openArchive(), "VIP客户");
        Activity vip = next();

        waitFor(() -> text(vip).contains("钱七"));
        // The VIP list uses the shared search path with is_vip=1.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> r.path.equals(SEARCH) && r.query.contains("is_vip=1")));

        click(vip, "钱七");
        Activity detail = next();
        // rowValue throws until the row exists, so the wait retries until the detail answer is
        // shown. The tag shows as its name in quotes.
        waitFor(() -> "\"钓鱼\"".equals(rowValue(detail, "标签")));

        // The membership row joins the type name and card number with a space, inside quotes.
        assertEquals("\"金卡 88881234\"", rowValue(detail, "会员"));
        // The services answer may land after the detail answer, so the test waits again. 3 and 1
        // are its task and complaint_tasks counts.
        waitFor(() -> "3".equals(rowValue(detail, "工单")));
        assertEquals("1", rowValue(detail, "投诉"));
        // 帖子 and 活动记录 show post_count 4 and activity_count 5 from the detail answer.
        assertEquals("4", rowValue(detail, "帖子"));
        assertEquals("5", rowValue(detail, "活动记录"));
        click(detail, "标签");
        Activity tags = next();
        // String.valueOf prints whatever activity did start, so a wrong class shows in the
        // failure.
        assertTrue(String.valueOf(tags), tags instanceof TagFilterActivity);
        waitFor(() -> text(tags).contains("钓鱼"));

        // 活动记录 lists each of the customer's activities on screen.
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/customer/activity", "{\"code\": 200, \"data\": {\"pagination\": {\"total_count\": 2},"
                + " \"items\": [{\"id\": 1, \"name\": \"中秋游园\", \"address\": \"会所\"}, {\"id\": 2, \"name\": \"亲子运动会\", \"address\": \"球场\"}]}}");
        // The detail stays underneath, so its rows can still be tapped after the tag screen has
        // opened.
        click(detail, "活动记录");
        Activity record = next();
        waitFor(() -> text(record).contains("中秋游园") && text(record).contains("亲子运动会"));

        // The detail's edit shows the customer's name and mobile in its rows' inputs; a name typed
        // into 姓名 is saved.
        server().answer("PUT", "/innerapi/flyingdutchman/garnet/api/v1/customer", "{\"code\": 200}");
        // The edit entry is found by its string resource, as is the save button below, so neither
        // tap rests on the wording.
        click(detail, detail.getString(R.string.community_acc_right_modify_text));
        Activity edit = next();
        assertTrue(String.valueOf(edit), edit instanceof AccountModifyActivity);
        waitFor(() -> text(edit).contains("钱七"));
        assertTrue(text(edit), text(edit).contains("姓名\n钱七\n手机号\n13900000007\n"));
        // The name row's own EditText is taken from the CommonMenuItem, and it must be shown
        // before typing.
        EditText name = ((CommonMenuItem) edit.findViewById(R.id.item_name)).getEditText();
        assertTrue(name.isShown());
        name.setText("钱七七");
        click(edit, edit.getString(R.string.account_modify_title_bar_right_text));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PUT")));
        // The PUT body must hold the edited name together with the unchanged mobile.
        assertTrue(server().requests().toString(), server().requests().stream().anyMatch(r -> r.method.equals("PUT")
                && r.body.contains("\"real_name\":\"钱七七\"") && r.body.contains("\"mobile\":\"13900000007\"")));
    }

    @Test
    public void theHouseMenuAndTheIdentityChoicesCloseWhenThePhoneIsTurned() {
        server().answer("GET", SEARCH, customers("钱七", "13900000007"));
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/customer/detail", "{\"code\": 200, \"data\": {\"id\": \"u1\","
                + " \"zhuzher_user_flag\": false, \"real_name\": \"钱七\", \"nickname\": \"\", \"mobile\": \"13900000007\", \"gender\": 1,"
                + " \"age\": 0, \"avatar_url\": \"\", \"vip_info\": [], \"post_count\": 0, \"activity_count\": 0, \"tag_info\": [],"
                + " \"invite_url\": \"\", \"customer_code\": \"C7\", \"is_vip\": \"1\", \"id_number\": \"\", \"is_real_name\": false,"
                + " \"is_mobile_validated\": false, \"car_list\": [], \"carports\": [], \"is_check\": 0, \"houses\": [{\"code\": \"H1\","
                + " \"name\": \"翠湖苑1-101\", \"type\": 1, \"project_code\": \"P01\", \"project_name\": \"翠湖苑\", \"relation_id\": \"R1\"}]}}");
        click(openArchive(), "VIP客户");
        Activity vip = next();
        waitFor(() -> text(vip).contains("钱七"));
        click(vip, "钱七");
        Activity detail = next();
        waitFor(() -> text(detail).contains("翠湖苑1-101"));
        click(detail, detail.getString(R.string.community_acc_right_modify_text));
        // Idling the main looper lets the start request be recorded before the test takes it.
        ShadowLooper.idleMainLooper();
        // The edit screen is built from the started intent through an ActivityController, so the
        // test can recreate it below.
        ActivityController<AccountModifyActivity> edit = Robolectric.buildActivity(AccountModifyActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        RecyclerView houses = edit.get().findViewById(R.id.recycler_property);
        // The answer has one house, yet the adapter holds 2 items once loaded; the wait is on that
        // count.
        waitFor(() -> houses.getAdapter().getItemCount() == 2);
        // row finds the adapter row showing the house name. Its more icon opens a menu with 解绑 and
        // 变更.
        row(houses, "翠湖苑1-101").findViewById(R.id.image_more).performClick();
        waitFor(() -> text(edit.get()).contains("解绑\n变更"));

        // Turning the phone rebuilds the screen and the house's menu on it.
        edit.recreate();
        // recreate rebuilds the activity as a rotation would. Once the looper idles, no sheet may
        // show on the rebuilt screen.
        ShadowLooper.idleMainLooper();
        assertFalse(text(edit.get()), aSheetShows());

        // The rebuilt activity has new views, so the recycler is looked up again.
        RecyclerView rebuiltHouses = edit.get().findViewById(R.id.recycler_property);
        waitFor(() -> rebuiltHouses.getAdapter().getItemCount() == 2);
        row(rebuiltHouses, "翠湖苑1-101").findViewById(R.id.image_more).performClick();
        waitFor(() -> text(edit.get()).contains("解绑\n变更"));
        // 变更 on the rebuilt screen's menu starts the identity screen, which is built by hand like
        // the edit screen.
        click(edit.get(), "变更");
        ShadowLooper.idleMainLooper();
        ActivityController<ModifyIdentityActivity> identity = Robolectric.buildActivity(ModifyIdentityActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // 600 ms of idled time runs delayed main-thread work before the identity row is tapped.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        click(identity.get(), "身份");
        // The identity choices are three, in this order.
        waitFor(() -> text(identity.get()).contains("业主\n家庭成员\n租户"));

        // Turning the phone rebuilds the screen and the identity choices on it.
        identity.recreate();
        ShadowLooper.idleMainLooper();
        // The identity screen is rebuilt the same way and must also come back without an open
        // sheet.
        assertFalse(text(identity.get()), aSheetShows());
    }

    @Test
    public void smartTagsPickedInTheFilterSearchTheirCustomers() {
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/tag/list", "{\"code\": 200, \"data\": [{\"category_id\": 1, \"category_name\": \"兴趣\","
                + " \"tags\": [{\"id\": 3, \"name\": \"爱运动\"}, {\"id\": 4, \"name\": \"爱读书\"}]}]}");
        server().answer("GET", SEARCH, customers("钱七", "13900000007"));
        click(openArchive(), "智能标签");
        // The tap starts two activities. The first, tags, later shows the results; the second is
        // the filter over it.
        Activity tags = next();
        Activity filter = next();
        waitFor(() -> text(filter).contains("爱运动"));

        click(filter, "爱运动");
        // The confirm is clicked by id, not by its text.
        filter.findViewById(R.id.btn_confirm).performClick();
        // Picking 爱运动, id 3 in the tag answer, sends tag_ids=3 to the search path.
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals(SEARCH) && r.query.contains("tag_ids=3")));
        // The results land on the first screen, not on the filter.
        waitFor(() -> text(tags).contains("钱七"));
    }

    @Test
    public void theUserGroupsPageShowsItsGroups() {
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/group/list", "{\"code\": 200, \"data\": [{\"id\": 5, \"name\": \"业主群\"}, {\"id\": 6, \"name\": \"租户群\"}]}");
        click(openArchive(), "用户群体");
        Activity groups = next();

        waitFor(() -> text(groups).contains("业主群\n租户群"));
    }

    /**
     * The 320 by 470 dp qualifiers make a small screen, where two categories and the buttons
     * compete for room.
     */
    @Test
    @Config(qualifiers = "w320dp-h470dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void onASmallScreenTheFilterShowsEveryCategoryAndItsButtons() {
        // Text has its real width here: a category squeezed beside another stood a letter a line.
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/tag/list", "{\"code\": 200, \"data\": ["
                + "{\"category_id\": 1, \"category_name\": \"年龄段\", \"tags\": [{\"id\": 1, \"name\": \"青年\"}, {\"id\": 2, \"name\": \"老年\"}]},"
                + " {\"category_id\": 2, \"category_name\": \"兴趣\", \"tags\": [{\"id\": 3, \"name\": \"广场舞\"}]}]}");
        click(openArchive(), "智能标签");
        // The first started screen is not needed here, only the filter above it.
        next();
        Activity filter = next();
        waitFor(() -> text(filter).contains("老年"));

        // Both category names and the second category's only tag must appear.
        assertTrue(text(filter), text(filter).contains("年龄段") && text(filter).contains("兴趣") && text(filter).contains("广场舞"));
        for (int id : new int[] {R.id.btn_reset, R.id.btn_confirm}) {
            View button = filter.findViewById(id);
            Rect shown = new Rect();
            // getGlobalVisibleRect gives the part of the button on screen. Its height must equal
            // the full height, so a button cut off at the edge fails, and so does a zero height.
            assertTrue(button + " shows " + shown, button.isShown() && button.getGlobalVisibleRect(shown) && shown.height() == button.getHeight() && button.getHeight() > 0);
        }
    }

    @Test
    public void aNewCustomersProjectAndHouseArePickedAndTheHistoryListsTheRecords() {
        // One submitted record is stubbed; the history page must show it once loaded.
        server().answer("GET", "/innerapi/flyingdutchman/garnet/api/v1/relation/house/record/list", "{\"code\": 200, \"data\": [{\"real_name\": \"周九\","
                + " \"mobile\": \"13900000009\", \"status\": 1, \"house_name\": \"翠湖苑1-101\", \"record_id\": 5}]}");
        click(openArchive(), "添加");
        Activity add = next();

        click(add, "项目");
        Activity projects = next();
        waitFor(() -> text(projects).contains("翠湖苑"));
        click(projects, "翠湖苑");
        // The picked project is handed to the add screen by delivering the project screen's result
        // as RESULT_OK.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(projects).getResultIntent());
        click(add, "房屋");
        Intent houses = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(BuildingSelectActivity.class.getName(), houses.getComponent().getClassName());
        // The house picker receives the code of the project picked above.
        assertEquals("P01", houses.getStringExtra("projectCode"));

        click(add, "历史记录");
        Activity history = next();
        // 500 ms of idled time lets the history's delayed loading run before the wait.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        waitFor(() -> text(history).contains("周九"));
        // The history page shows its two tab titles, one per line.
        assertTrue(text(history), text(history).contains("产权人提交记录\n住户邀请记录"));
        // As on the commerce list, no line may read only "right".
        assertFalse(text(history), ("\n" + text(history)).contains("\nright\n"));
    }
}
