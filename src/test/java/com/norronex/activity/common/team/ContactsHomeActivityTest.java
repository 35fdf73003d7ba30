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

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContactsHomeActivityTest {

    @Before
    public void logInToAnEnterprise() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E01");
        SharedPreferenceDao.getInstance().putSafe("current_orga_name", "阳光物业");
    }

    @Test
    public void theDirectoryListsTheServiceLinesAndOpensOneForPicking() {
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

        Intent picker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SelectContactsAct.class.getName(), picker.getComponent().getClassName());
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
        ListView list = groups.findViewById(R.id.list);
        list.performItemClick(list.getChildAt(0), 0, 0);

        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("group-5", chat.getStringExtra("targetId"));
        assertEquals("物业经理群", chat.getStringExtra("title"));
    }
}
