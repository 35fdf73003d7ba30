/*
 * Exercises the chat screen of the bundled IM library under Robolectric. Setup logs the IM client
 * out and logs a staff in. openAChatFromTheMessageTab launches the main page, waits for the IM
 * connection, delivers a text from a colleague and opens the chat from the list. The remaining
 * tests initialise the IM kit and the app's IM context themselves and route straight to a chat.
 * They then deliver task, share and bonus messages, recreate the screen under a guide or the call
 * sheet, or walk the text-recognition path from camera and crop to the recognised text.
 */
package com.norronex.im;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;

import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.user.wallet.RedPackageListActivity;
import com.norronex.im.dataSync.IMAppContext;
import com.norronex.im.message.LBBonusNotice.LBBonusNoticeMessage;
import com.norronex.im.message.TaskMsg;
import com.norronex.im.message.share.ShareMessage;
import com.norronex.im.ocr.ui.OCRDiscriminateActivity;
import com.norronex.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import io.rong.imkit.R;
import io.rong.imkit.RongIM;
import io.rong.imkit.utils.RouteUtils;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ConversationActivityTest {

    @Before
    public void logInWithoutIM() {
        // Starting disconnected means the helper's wait for CONNECTED passes only once this test's
        // main page has connected.
        RongIMClient.getInstance().logout();
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    /** A message from a colleague arrives on the Message tab; tapping it opens the chat. */
    private static Activity openAChatFromTheMessageTab(int id, String name) {
        // The token answer names staff-7, the logged-in staff's IM id, before the main page is
        // launched and connects.
        server().answer("GET", "/galaxy/api/app/rongyun/token",
                "{\"code\": 200, \"data\": {\"cloud_id\": \"staff-7\", \"cloud_token\": \"staff-7@t\"}}");
        // The profile answer gives the sender's name, which the helper waits for on the list and
        // then taps. The id is also spliced into the mobile number.
        server().answer("GET", "/galaxy/api/app/rongyun/profile",
                "{\"code\": 200, \"data\": {\"id\": " + id + ", \"fullname\": \"" + name + "\", \"mobile\": \"139000000" + id + "\", \"is_staff\": true}}");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class));
        waitFor(() -> RongIMClient.getInstance().getCurrentConnectionStatus()
                == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        Message arriving = Message.obtain("staff-" + id, Conversation.ConversationType.PRIVATE, TextMessage.obtain("三号楼漏水"));
        arriving.setSenderUserId("staff-" + id);
        // The message is delivered to the client as an incoming one from staff-<id>, and its row
        // shows once the profile name is known.
        RongIMClient.getInstance().receive(arriving);
        waitFor(() -> text(main).contains(name));

        click(main, name);
        // next() returns the activity the tap started, and the rest of each test needs it to be a
        // ConversationActivity.
        Activity chat = next();
        assertTrue(String.valueOf(chat), chat instanceof ConversationActivity);
        return chat;
    }

    @Test
    public void aChatOpensFromTheListShowsTheMessageAndSendsAReply() {
        Activity chat = openAChatFromTheMessageTab(11, "Wang Fang");

        waitFor(() -> text(chat).contains("三号楼漏水"));
        ((EditText) chat.findViewById(R.id.rc_edit_text)).setText("马上到");
        click(chat, "OK");
        // The last history entry is taken as the reply just sent, so it must be in the send
        // direction and carry the typed text.
        List<Message> history = RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, "staff-11");
        Message sent = history.get(history.size() - 1);
        assertEquals(Message.MessageDirection.SEND, sent.getMessageDirection());
        assertEquals("马上到", ((TextMessage) sent.getContent()).getContent());
        waitFor(() -> text(chat).contains("马上到"));
    }

    @Test
    public void aTaskCardArrivingInAnOpenChatShowsAsItsCard() {
        // Without the main page, these tests set up the IM kit, the app's IM context and the
        // connection themselves, in this order, before routing to a chat.
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        IMAppContext.init(RuntimeEnvironment.getApplication());
        RongIMClient.getInstance().connect("staff-7", 60, null);
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, "staff-12", null);
        // Routing records a started intent, and next() turns it into the chat activity that the
        // card is delivered to.
        Activity chat = next();
        assertTrue(String.valueOf(chat), chat instanceof ConversationActivity);

        // The task card is parsed from JSON as message content, and the chat should show its
        // title, content and created time on separate lines.
        TaskMsg card = JsonUtil.parse("{\"task\": {\"title\": \"报修工单\", \"content\": \"5栋电梯故障\", \"created\": \"12-15 09:30\"}}", TaskMsg.class);
        Message arriving = Message.obtain("staff-12", Conversation.ConversationType.PRIVATE, card);
        arriving.setSenderUserId("staff-12");
        RongIMClient.getInstance().receive(arriving);

        // Matching the title with a trailing newline checks that it sits in its own view, not
        // merely somewhere inside other text.
        waitFor(() -> text(chat).contains("报修工单\n"));
        assertTrue(text(chat), text(chat).contains("5栋电梯故障\n12-15 09:30\n"));
    }

    @Test
    public void aShareArrivingInAnOpenChatShowsItsSenderAndEndTime() {
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        IMAppContext.init(RuntimeEnvironment.getApplication());
        RongIMClient.getInstance().connect("staff-7", 60, null);
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, "staff-12", null);
        Activity chat = next();

        ShareMessage share = JsonUtil.parse("{\"type\": \"知识分享\", \"title\": \"电梯保养要点\", \"staff\": \"Zhang Wei\", \"endTime\": \"12-31 18:00\"}", ShareMessage.class);
        Message arriving = Message.obtain("staff-12", Conversation.ConversationType.PRIVATE, share);
        arriving.setSenderUserId("staff-12");
        RongIMClient.getInstance().receive(arriving);

        waitFor(() -> text(chat).contains("电梯保养要点\n"));
        // The sender and the end time must follow the title as the next two lines of the share
        // card.
        assertTrue(text(chat), text(chat).contains("电梯保养要点\nZhang Wei\n12-31 18:00\n"));
    }

    @Test
    public void aBonusNoticeTappedInAnOpenChatOpensTheRedPackets() {
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        IMAppContext.init(RuntimeEnvironment.getApplication());
        RongIMClient.getInstance().connect("staff-7", 60, null);
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, "bonus", null);
        Activity chat = next();
        // Only the title of the bonus notice is asserted on screen; the tap on it is what the test
        // is about.
        LBBonusNoticeMessage notice = JsonUtil.parse("{\"title\": \"打赏到账\", \"created\": 1700000000, \"money\": 500, \"money_desc\": \"5元\"}", LBBonusNoticeMessage.class);
        Message arriving = Message.obtain("bonus", Conversation.ConversationType.PRIVATE, notice);
        arriving.setSenderUserId("bonus");
        RongIMClient.getInstance().receive(arriving);
        waitFor(() -> text(chat).contains("打赏到账"));

        click(chat, "打赏到账");

        // The tap must start RedPackageListActivity, and its intent is read from the application's
        // record of started activities.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RedPackageListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void theSystemChatsGuideClosesWithItsButtonAfterThePhoneIsTurned() {
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        IMAppContext.init(RuntimeEnvironment.getApplication());
        RongIMClient.getInstance().connect("staff-7", 60, null);
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.SYSTEM, "system", null);
        // A controller is built from the routed intent instead of using next(), so the activity
        // can be recreated below.
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        waitFor(() -> text(chat.get()).contains("我知道了"));

        // Turning the phone rebuilds the screen and the guide that it shows.
        chat.recreate();
        // The button is tapped on the recreated instance, and the guide must close there, not only
        // in the destroyed one.
        click(chat.get(), "我知道了");

        assertFalse(text(chat.get()), text(chat.get()).contains("我知道了"));
    }

    @Test
    public void theCallSheetOfAChatClosesWhenThePhoneIsTurned() {
        server().answer("GET", "/galaxy/api/app/rongyun/profile",
                "{\"code\": 200, \"data\": {\"id\": 14, \"fullname\": \"Sun Li\", \"mobile\": \"13900000014\", \"is_staff\": true}}");
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        IMAppContext.init(RuntimeEnvironment.getApplication());
        RongIMClient.getInstance().connect("staff-7", 60, null);
        RouteUtils.routeToConversationActivity(RuntimeEnvironment.getApplication(), Conversation.ConversationType.PRIVATE, "staff-14", null);
        ActivityController<ConversationActivity> chat = Robolectric.buildActivity(ConversationActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The plus opens the extension panel, and the voice-call entry opens a sheet whose
        // video-call option shows that it is up.
        click(chat.get(), "+");
        click(chat.get(), "语音通话");
        waitFor(() -> text(chat.get()).contains("视频通话"));

        // Turning the phone rebuilds the screen and the sheet on it.
        chat.recreate();

        // After recreation the sheet must not come back with the rebuilt screen.
        assertFalse(text(chat.get()), text(chat.get()).contains("视频通话"));
    }

    @Test
    public void aPhotoTakenForTextRecognitionOpensTheRecognisedText() throws IOException {
        // Camera and storage are granted up front, so the tap on take-photo leads to a camera
        // intent that the test can answer.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The recognition upload needs this storage token, whose domain is the test server's URL.
        // The recognition call answers with a fixed text.
        server().answer("POST", "/galaxy/api/app/cdn/tokens/tx", "{\"code\": 0, \"result\": {\"bucket\": \"ocr\","
                + " \"domain\": \"" + server().url() + "\", \"upload_token\": {\"credentials\": {\"accessKeyId\": \"k\","
                + " \"accessKeySecret\": \"s\", \"securityToken\": \"t\", \"startTime\": 1700000000, \"expiredTime\": 4102444800, \"expiration\": \"2100-01-01T00:00:00Z\"}}}}");
        server().answer("POST", "/galaxy/api/app/ocr/OcrCommonUse", "{\"code\": 0, \"result\": \"3号楼2单元 电梯停运\"}");
        Activity chat = openAChatFromTheMessageTab(13, "Zhao Lei");

        click(chat, "+");
        click(chat, "文本识别");
        click(chat, "拍照");
        Intent camera = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera returns an empty intent. The app then starts a crop whose EXTRA_OUTPUT uri
        // names the file it will upload.
        shadowOf(chat).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent crop = shadowOf(chat).getNextStartedActivityForResult().intent;
        // No crop really runs, so the test writes a few bytes to the crop's output path before
        // returning its result.
        try (FileOutputStream out = new FileOutputStream(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(chat).receiveResult(crop, Activity.RESULT_OK, new Intent());
        Activity[] recognised = new Activity[1];
        // The one-slot array lets the lambda keep what next() returned, and the wait polls until
        // the recognised screen has started.
        waitFor(() -> (recognised[0] = next()) != null);

        assertTrue(String.valueOf(recognised[0]), recognised[0] instanceof OCRDiscriminateActivity);
        assertEquals("3号楼2单元 电梯停运", ((EditText) recognised[0].findViewById(com.aldemex.wyguide.R.id.editText)).getText().toString());
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/OcrCommonUse")).findFirst().get();
        // The recognition request body must be exactly one url field ending in .jpg.
        assertTrue(sent.body, sent.body.matches("\\{\"url\":\".*\\.jpg\"}"));
    }
}
