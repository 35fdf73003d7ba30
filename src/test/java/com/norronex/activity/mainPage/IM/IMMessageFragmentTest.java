package com.norronex.activity.mainPage.IM;

import android.app.Activity;
import android.content.Intent;

import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IMMessageFragmentTest {

    @Before
    public void logInWithoutIM() {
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
        assertEquals("staff-7", RongIMClient.getInstance().getCurrentUserId());
        assertEquals("staff-7@t", SharedPreferenceDao.getInstance().getSafe("im-token"));

        Message arriving = Message.obtain("staff-9", Conversation.ConversationType.PRIVATE, TextMessage.obtain("明早开会"));
        arriving.setSenderUserId("staff-9");
        RongIMClient.getInstance().receive(arriving);

        waitFor(() -> text(main).contains("Han Meimei"));
        assertTrue(text(main), text(main).contains("Han Meimei\n1\n"));
    }
}
