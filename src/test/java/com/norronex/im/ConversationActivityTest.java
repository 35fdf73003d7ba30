package com.norronex.im;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.im.dataSync.IMAppContext;
import com.norronex.im.message.TaskMsg;
import com.norronex.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Before
    public void logInWithoutIM() {
        RongIMClient.getInstance().logout();
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void aChatOpensFromTheListShowsTheMessageAndSendsAReply() {
        server().answer("GET", "/galaxy/api/app/rongyun/token",
                "{\"code\": 200, \"data\": {\"cloud_id\": \"staff-7\", \"cloud_token\": \"staff-7@t\"}}");
        server().answer("GET", "/galaxy/api/app/rongyun/profile",
                "{\"code\": 200, \"data\": {\"id\": 11, \"fullname\": \"Wang Fang\", \"mobile\": \"13900000011\", \"is_staff\": true}}");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        Message arriving = Message.obtain("staff-11", Conversation.ConversationType.PRIVATE, TextMessage.obtain("三号楼漏水"));
        arriving.setSenderUserId("staff-11");
        RongIMClient.getInstance().receive(arriving);
        waitFor(() -> text(main).contains("Wang Fang"));

        click(main, "Wang Fang");
        Activity chat = next();

        assertTrue(String.valueOf(chat), chat instanceof ConversationActivity);
        waitFor(() -> text(chat).contains("三号楼漏水"));
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("马上到");
        click(chat, "OK");
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "staff-11");
        Message sent = history.get(history.size() - 1);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        assertEquals("马上到", ((TextMessage) sent.getContent()).getContent());
        waitFor(() -> text(chat).contains("马上到"));
    }

    @Test
    public void aTaskCardArrivingInAnOpenChatShowsAsItsCard() {
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        IMAppContext.init(RuntimeEnvironment.getApplication());
        RongIMClient.getInstance().connect("staff-7", 60, null);
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, "staff-12", null);
        Activity chat = next();
        assertTrue(String.valueOf(chat), chat instanceof ConversationActivity);

        TaskMsg card = JsonUtil.parse("{\"task\": {\"title\": \"报修工单\", \"content\": \"5栋电梯故障\", \"created\": \"12-15 09:30\"}}", TaskMsg.class);
        Message arriving = Message.obtain("staff-12", Conversation.ConversationType.PRIVATE, card);
        arriving.setSenderUserId("staff-12");
        RongIMClient.getInstance().receive(arriving);

        waitFor(() -> text(chat).contains("报修工单\n"));
        assertTrue(text(chat), text(chat).contains("5栋电梯故障\n12-15 09:30\n"));
    }
}
