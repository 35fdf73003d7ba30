/*
 * Checks that a message arriving in the system conversation pops up an alert screen and stays
 * stored until it is acknowledged. The test logs the IM client out, logs in, answers the token
 * request and launches the main page, then waits for the client to reach CONNECTED before a
 * message is injected. The message goes in through the client's receive, the alert activity that
 * the application starts is launched, and its text, the stored alert count and its finishing after
 * the acknowledge button are checked.
 */
package com.norronex.activity.common;

import android.app.Activity;
import android.content.Intent;

import com.norronex.AppInstance;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.im.message.LBMessage;
import com.norronex.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SysAlertActivityTest {

    @Test
    public void anAlertFromTheSystemConversationPopsUpUntilItIsAcknowledged() {
        // Logging out first means the wait for CONNECTED below has to be met by the connection
        // that the main page sets up.
        RongIMClient.getInstance().logout();
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        server().answer("GET", "/galaxy/api/app/rongyun/token",
                "{\"code\": 200, \"data\": {\"cloud_id\": \"staff-7\", \"cloud_token\": \"staff-7@t\"}}");
        launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);

        // extra is itself a JSON string, and the screen is expected to show the title from inside
        // it, with the message text under it.
        LBMessage alert = JsonUtil.parse("{\"title\": \"安全提醒\", \"message\": \"今晚有台风，请关好门窗\", \"classify\": \"安全\","
                + " \"message_type\": 1, \"extra\": \"{\\\"title\\\": \\\"台风预警\\\"}\"}", LBMessage.class);
        Message arriving = Message.obtain("SYSTEM_NOTICE", Conversation.ConversationType.SYSTEM, alert);
        arriving.setSenderUserId("SYSTEM_NOTICE");
        RongIMClient.getInstance().receive(arriving);

        // The alert is started from the application rather than an activity, so the wait peeks at
        // the application's started intents and matches the component's class name before taking
        // it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null
                && SysAlertActivity.class.getName().equals(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity().getComponent().getClassName()));
        Activity shown = launch(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(text(shown), text(shown).contains("台风预警\n今晚有台风，请关好门窗\n我知道了"));
        // The leading newline lets the check match a line that is exactly "right", so no such line
        // may appear on the screen.
        assertFalse(text(shown), ("\n" + text(shown)).contains("\nright\n"));
        // One alert is stored while the screen is shown; after the button is pressed the screen
        // finishes and the count drops to zero.
        assertEquals(1, AppInstance.getInstance().getDaoSession().getAlertMessageDao().count());

        click(shown, "我知道了");

        assertTrue(shown.isFinishing());
        assertEquals(0, AppInstance.getInstance().getDaoSession().getAlertMessageDao().count());
    }
}
