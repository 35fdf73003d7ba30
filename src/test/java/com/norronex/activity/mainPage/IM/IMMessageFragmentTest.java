/*
 * Tests the message tab against the scripted server and the RongIM client. The main page fetches
 * an IM token, connects, and lists incoming private messages under the sender's profile name. Each
 * test answers the token endpoint first and waits for the client to report CONNECTED before
 * injecting a message with receive(). The arriving chat is then opened from the list or from the
 * search screen. The last test instead starts a group chat by picking colleagues of a service line
 * and checks the cloud ids sent back.
 */
package com.norronex.activity.mainPage.IM;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.norronex.activity.common.team.ContactsHomeActivity;
import com.norronex.activity.contacts.SelectContactsAct;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.openMainPage;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class IMMessageFragmentTest {

    @Before
    public void logInWithoutIM() {
        // Logging the client out first makes each test start disconnected, so the connection
        // awaited later is the one the main page makes.
        RongIMClient.getInstance().logout();
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theMessageTabConnectsAndListsAnArrivingChat() {
        server().answer("GET", "/galaxy/api/app/rongyun/token",
                "{\"code\": 200, \"data\": {\"cloud_id\": \"staff-7\", \"cloud_token\": \"staff-7@t\"}}");
        server().answer("GET", "/galaxy/api/app/rongyun/profile",
                "{\"code\": 200, \"data\": {\"id\": 9, \"fullname\": \"Han Meimei\", \"mobile\": \"\", \"is_staff\": true}}");

        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        // The connected user id and the stored token match the cloud_id and cloud_token fields of
        // the token answer. This shows the page connected with that answer and kept its token.
        assertEquals("staff-7", RongIMClient.getInstance().getCurrentUserId());
        assertEquals("staff-7@t", SharedPreferenceDao.getInstance().getSafe("im-token"));

        // The conversation target and the sender get the same id, so the chat is listed as a
        // private one with that colleague.
        Message arriving = Message.obtain("staff-9", Conversation.ConversationType.PRIVATE, TextMessage.obtain("明早开会"));
        arriving.setSenderUserId("staff-9");
        RongIMClient.getInstance().receive(arriving);

        waitFor(() -> text(main).contains("Han Meimei"));
        // The row text has the profile name, then an unread count of 1 for the single received
        // message, each on its own line.
        assertTrue(text(main), text(main).contains("Han Meimei\n1\n"));
    }

    @Test
    public void aChatFromSomeoneWhoseProfileIsNotFoundIsListedAndOpens() {
        // No profile answer is scripted here, so the chat is expected under its raw sender id
        // rather than a name.
        server().answer("GET", "/galaxy/api/app/rongyun/token",
                "{\"code\": 200, \"data\": {\"cloud_id\": \"staff-7\", \"cloud_token\": \"staff-7@t\"}}");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);

        Message arriving = Message.obtain("staff-15", Conversation.ConversationType.PRIVATE, TextMessage.obtain("水泵房漏水"));
        arriving.setSenderUserId("staff-15");
        RongIMClient.getInstance().receive(arriving);
        waitFor(() -> text(main).contains("staff-15\n"));
        click(main, "staff-15");

        // Tapping the row starts the conversation screen, and its targetId extra carries the
        // sender id.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("staff-15", chat.getStringExtra("targetId"));
    }

    @Test
    public void theSearchFindsAChatByItsWordsAndOpensIt() {
        server().answer("GET", "/galaxy/api/app/rongyun/token",
                "{\"code\": 200, \"data\": {\"cloud_id\": \"staff-7\", \"cloud_token\": \"staff-7@t\"}}");
        server().answer("GET", "/galaxy/api/app/rongyun/profile",
                "{\"code\": 200, \"data\": {\"id\": 14, \"fullname\": \"Sun Li\", \"mobile\": \"\", \"is_staff\": true}}");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        Message arriving = Message.obtain("staff-14", Conversation.ConversationType.PRIVATE, TextMessage.obtain("车库灯坏了"));
        arriving.setSenderUserId("staff-14");
        RongIMClient.getInstance().receive(arriving);
        waitFor(() -> text(main).contains("Sun Li"));

        // Opens the search screen, where a word from the message body, not the sender's name, must
        // find the chat.
        main.findViewById(R.id.im_search).performClick();
        Activity search = next();
        ((EditText) search.findViewById(R.id.search_edit)).setText("车库");
        // The search result shows the resolved profile name, and tapping it opens the chat with
        // the sender as target.
        waitFor(() -> text(search).contains("Sun Li"));
        click(search, "Sun Li");

        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("staff-14", chat.getStringExtra("targetId"));
    }

    @Test
    public void startingAGroupChatPicksColleaguesOfAServiceLine() {
        SharedPreferenceDao.getInstance().putSafe("current_orga", "E01");
        server().answer("GET", "/galaxy/api/app/department/v2/serviceline/page",
                "{\"code\": 200, \"data\": {\"records\": [{\"code\": \"SL1\", \"name\": \"物业服务线\"}]}}");
        // The contacts answer is nearly empty, so the home screen's entries come from the service
        // line answer.
        server().answer("GET", "/galaxy/api/app/contacts", "{\"code\": 0, \"result\": {\"organizations\": {\"organizations\": []},"
                + " \"users\": {\"has\": false}, \"groups\": {\"name\": \"VIP群组\"}, \"staffsOrganizations\": []}}");
        server().answer("GET", "/galaxy/api/app/contacts/department/staff", "{\"code\": 200, \"data\": {\"staffs\": ["
                + "{\"id\": 8, \"cloudId\": \"staff-8\", \"fullname\": \"王芳\", \"pinyin\": \"wangfang\", \"mobile\": \"13900000008\"}]}}");
        Activity main = openMainPage(R.id.navigation_notifications);

        // The more button opens a popup menu, and its group chat item starts the contacts home
        // screen.
        main.findViewById(R.id.more_im).performClick();
        View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        menu.findViewById(R.id.groupchat).performClick();
        Activity home = next();
        assertTrue(String.valueOf(home), home instanceof ContactsHomeActivity);
        waitFor(() -> text(home).contains("物业服务线"));
        click(home, "物业服务线");
        Activity picker = next();
        assertTrue(String.valueOf(picker), picker instanceof SelectContactsAct);
        RecyclerView people = picker.findViewById(R.id.recyclerView);
        // The adapter is expected to hold two items for the one staff member the answer returns.
        waitFor(() -> ((BaseQuickAdapter<?, ?>) people.getAdapter()).getData().size() == 2);
        // The staff request must carry code=0 and the tapped line's code SL1 in its query.
        assertTrue(server().requests().stream().anyMatch(r -> r.path.endsWith("/contacts/department/staff")
                && r.query.contains("code=0") && r.query.contains("servicelineCode=SL1")));

        row(people, "王芳").performClick();
        // Tapping the row selects the colleague, and the counter shows one selected contact.
        assertTrue(text(picker), text(picker).contains("已选联系人：1"));
        picker.findViewById(R.id.confirmBtn).performClick();
        // Confirming goes back to the contacts home screen with the picked colleagues' cloud ids
        // in the CLOUD_IDS extra, here only staff-8.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ContactsHomeActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(Arrays.asList("staff-8"), back.getStringArrayListExtra(ContactsHomeActivity.CLOUD_IDS));
    }
}
