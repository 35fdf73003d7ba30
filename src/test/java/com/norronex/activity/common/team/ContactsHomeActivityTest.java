/*
 * Covers the contacts home screen under a chosen enterprise. The enterprise code and name are
 * stored in shared preferences before each test; the service-line request must carry that code and
 * the name must appear on screen. The tests follow three paths: a service line opens the contact
 * picker with its code, a VIP group opens its chat, and in select mode the VIP group members
 * screen returns every member's cloud id.
 */
package com.norronex.activity.common.team;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.aldemex.wyguide.R;

import com.norronex.activity.contacts.SelectContactsAct;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsHomeActivityTest {

    @Before
    public void logInToAnEnterprise() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The service-line request reads this code as enterpriseCode, and the stored name is
        // expected on the home screen.
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E01");
        SharedPreferenceDao.getInstance().putSafe("current_orga_name", "阳光物业");
    }

    @Test
    public void theDirectoryListsTheServiceLinesAndOpensOneForPicking() {
        // Service-line and favourite-group answers use a code 200 envelope with data. The contacts
        // answer uses code 0 with result.
        server().answer("GET", "/galaxy/api/app/department/v2/serviceline/page",
                "{\"code\": 200, \"data\": {\"records\": [{\"code\": \"SL1\", \"name\": \"物业服务线\"}, {\"code\": \"SL2\", \"name\": \"工程服务线\"}]}}");
        server().answer("GET", "/galaxy/api/app/contacts", "{\"code\": 0, \"result\": {\"organizations\": {\"organizations\": []},"
                + " \"users\": {\"has\": false}, \"groups\": {\"name\": \"VIP群组\"}, \"staffsOrganizations\": []}}");

        Activity home = open("/common/contact/manager");
        assertTrue(home instanceof ContactsHomeActivity);
        waitFor(() -> text(home).contains("物业服务线"));
        assertTrue(text(home), text(home).contains("VIP群组"));
        assertTrue(text(home), text(home).contains("阳光物业"));
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/serviceline/page") && r.query.contains("enterpriseCode=E01")));

        click(home, "物业服务线");

        // The picker's Intent is read from the application's started-activity queue, not opened
        // with next(), so only its target class and extras are checked.
        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectContactsAct.class.getName(), picker.getComponent().getClassName());
        // Tapping the first service line passes that record's code, SL1, as service_line_code.
        assertEquals("SL1", picker.getStringExtra("service_line_code"));
    }

    @Test
    public void theVipGroupsListTheFavouriteGroupsAndOneOpensItsChat() {
        server().answer("GET", "/galaxy/api/app/contacts", "{\"code\": 0, \"result\": {\"organizations\": {\"organizations\": []},"
                + " \"users\": {\"has\": false}, \"groups\": {\"name\": \"VIP群组\"}, \"staffsOrganizations\": []}}");
        server().answer("GET", "/galaxy/api/app/rongyun/groups/favorites",
                "{\"code\": 200, \"data\": {\"groups\": [{\"groupCloudId\": \"group-5\", \"groupName\": \"物业经理群\"}]}}");
        Activity home = open("/common/contact/manager");
        waitFor(() -> text(home).contains("VIP群组"));

        click(home, "VIP群组");
        Activity groups = next();
        assertTrue(String.valueOf(groups), groups instanceof ContactsVIPGroupActivity);
        waitFor(() -> text(groups).contains("物业经理群"));
        // A newline is put in front so that a line reading only right is caught even at the very
        // start of the text; no row may show that literal text.
        assertFalse(text(groups), ("\n" + text(groups)).contains("\nright\n"));
        ListView list = groups.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The chat is opened with the group's cloud id as targetId and its name as title.
        assertEquals("group-5", chat.getStringExtra("targetId"));
        assertEquals("物业经理群", chat.getStringExtra("title"));
    }

    @Test
    public void pickingForAGroupChatTakesAllOfAVipGroupWithTheRightButton() {
        server().answer("GET", "/galaxy/api/app/contacts", "{\"code\": 0, \"result\": {\"organizations\": {\"organizations\": []},"
                + " \"users\": {\"has\": false}, \"groups\": {\"name\": \"VIP群组\"}, \"staffsOrganizations\": []}}");
        server().answer("GET", "/galaxy/api/app/rongyun/groups/favorites",
                "{\"code\": 200, \"data\": {\"groups\": [{\"groupCloudId\": \"group-5\", \"groupName\": \"物业经理群\"}]}}");
        server().answer("GET", "/galaxy/api/app/rongyun/group/members", "{\"code\": 200, \"data\": ["
                + "{\"id\": 1, \"cloud_id\": \"staff-1\", \"name\": \"张伟\"}, {\"id\": 2, \"cloud_id\": \"staff-2\", \"name\": \"刘洋\"}]}");
        // As the Message tab's "发起群聊" opens it.
        Activity home = launch(new Intent(RuntimeEnvironment.getApplication(), ContactsHomeActivity.class)
                .putExtra("contacts", new ArrayList<String>()).putExtra("is_select", true));
        // Given an empty contacts list and is_select set to true, the home screen opens in select
        // mode, so a group leads to its member list rather than to a chat.
        waitFor(() -> text(home).contains("VIP群组"));
        click(home, "VIP群组");
        Activity groups = next();
        waitFor(() -> text(groups).contains("物业经理群"));
        ListView list = groups.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);
        // A one-slot array holds the screen because the lambda can only capture effectively final
        // variables. next() is retried until the member screen has started after its load.
        Activity[] members = new Activity[1];
        waitFor(() -> (members[0] = next()) != null);
        assertTrue(String.valueOf(members[0]), members[0] instanceof ContactsOfGroupActivity);
        assertTrue(text(members[0]), text(members[0]).contains("成员\n张伟\n"));

        click(members[0], "全选");
        // The button label is formatted with the member count, 2, so the label found must match
        // the selection made by select-all.
        click(members[0], members[0].getString(R.string.btn_select_group, 2));

        assertTrue(members[0].isFinishing());
        // The result holds the members' cloud ids in list order under
        // ContactsHomeActivity.CLOUD_IDS, not their numeric ids.
        assertEquals(Arrays.asList("staff-1", "staff-2"),
                shadowOf(members[0]).getResultIntent().getStringArrayListExtra(ContactsHomeActivity.CLOUD_IDS));
    }
}
