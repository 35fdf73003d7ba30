/*
 * Walks the Contacts tab from a service line to a colleague's card and on to a chat, with each
 * step answered by the scripted server. Five endpoints are answered up front because the screens
 * request them as they open: the current enterprise, the service lines, a line's staff, the
 * profile and the staff's jobs. The organisation code stored in setup must reach the jobs request.
 */
package com.norronex.activity.mainPage.contact;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norronex.activity.contacts.ContactsDetailNewActivity;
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
import static com.norronex.TestSupport.openMainPage;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The Contacts tab: the organisation's service lines, a line's people, a person's card.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactFragmentTest {

    @Before
    public void logInToAnEnterprise() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The organisation code and name are stored before the tab opens, and the jobs request
        // later carries this code as enterpriseCode.
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E01");
        SharedPreferenceDao.getInstance().putSafe("current_orga_name", "阳光物业");
    }

    @Test
    public void aServiceLineListsItsPeopleAndAPersonsCardShowsTheirJobs() {
        server().answer("GET", "/galaxy/api/app/enterprise/current",
                "{\"code\": 200, \"result\": {\"enterpriseCode\": \"E01\", \"enterpriseName\": \"阳光物业\", \"checkStatus\": 1}}");
        server().answer("GET", "/galaxy/api/app/department/v2/serviceline/page",
                "{\"code\": 200, \"data\": {\"records\": [{\"code\": \"SL1\", \"name\": \"物业服务线\"}]}}");
        server().answer("GET", "/galaxy/api/app/contacts/department/staff", "{\"code\": 200, \"data\": {\"staffs\": ["
                + "{\"id\": 8, \"cloudId\": \"staff-8\", \"fullname\": \"王芳\", \"pinyin\": \"wangfang\", \"mobile\": \"13900000008\"}]}}");
        server().answer("GET", "/galaxy/api/app/rongyun/profile",
                "{\"code\": 200, \"data\": {\"id\": 8, \"fullname\": \"王芳\", \"mobile\": \"13900000008\", \"is_staff\": true}}");
        server().answer("GET", "/galaxy/api/app/contacts/staff/jobs", "{\"code\": 200, \"data\": ["
                + "{\"servicelineName\": \"物业服务线\", \"deptName\": \"工程部\", \"jobList\": [{\"name\": \"维修主管\"}]}]}");
        Activity main = openMainPage(R.id.navigation_contact);
        waitFor(() -> text(main).contains("物业服务线"));

        click(main, "物业服务线");
        Activity people = next();
        assertTrue(String.valueOf(people), people instanceof SelectContactsAct);
        RecyclerView list = people.findViewById(R.id.recyclerView);
        // The adapter is expected to hold two items for the one staff member returned, as in the
        // group chat picker.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size() == 2);
        assertTrue(text(people), text(people).contains("王芳"));
        row(list, "王芳").performClick();
        Activity card = next();
        assertTrue(String.valueOf(card), card instanceof ContactsDetailNewActivity);
        waitFor(() -> text(card).contains("维修主管"));
        // The card lists name, mobile, service line, department and job, one per line and in this
        // order.
        assertTrue(text(card), text(card).contains("王芳\n13900000008\n物业服务线\n工程部\n维修主管\n"));
        // Prefixing a newline lets the check also match a first view whose whole text is "right",
        // so no such text may appear on the card.
        assertFalse(text(card), ("\n" + text(card)).contains("\nright\n"));
        // The jobs request names the person by id 8 from the staff answer and the enterprise by
        // the stored code.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/staff/jobs")
                && r.query.contains("staffId=8") && r.query.contains("enterpriseCode=E01")));

        // The message button opens a chat whose target is the person's cloudId, not their numeric
        // id.
        click(card, "发消息");
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("staff-8", chat.getStringExtra("targetId"));
    }
}
