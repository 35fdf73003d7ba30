/*
 * Robolectric tests that open the invite screen from the Mine tab and drive it against canned
 * server answers. withACode walks a user's job pick from the invite screen, through the business
 * line and roles screens, and back to the invite screen. The return intent goes through parceled,
 * like a real start, and then through start, which routes it by the screen's manifest launch mode.
 * The tests then check the QR code request and a change of its limit, sharing the invite to two
 * recent chats, the invite history list, and the dialog shown without permission. openFromMine
 * must run before start, because start delivers to the controller that openFromMine stores in
 * invite.
 */
package com.norronex.activity.newRegister.invite;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Parcel;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.wyguide.R;
import com.contrarywind.view.WheelView;
import com.norronex.AppInstance;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.entity.StaffInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Mine → 邀请加入, the jobs picked through the business line and roles screens, back to the open
 * invite screen for its QR code, then shared with colleagues.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareInviteQrCodeActivityTest {

    /**
     * Recorded requests are filtered by this path, and counting them tells the first QR request
     * from one sent after a change.
     */
    private static final String QR = "/galaxy/api/app/qrcodeAddUser/getQrcode";

    /**
     * Set by openFromMine. start calls newIntent on it, so it is null until a screen has been
     * opened from Mine.
     */
    private ActivityController<ShareInviteQrCodeActivity> invite;

    @Before
    public void logInFirst() {
        // Runs before every test, so each screen under test opens as a logged-in staff member with
        // id 7.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    /** Mine → 邀请加入: the invite screen that the tab starts. */
    private ShareInviteQrCodeActivity openFromMine() {
        // The extra selects the Mine tab, so the 邀请加入 entry is on screen to be clicked.
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)
                .putExtra(MainPageActivity.SELECTED_FRAG, R.id.navigation_mine));
        click(main, "邀请加入");
        // Robolectric only records the start, so the test builds the screen itself from that
        // recorded intent. setup() takes it through create, start and resume.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        invite = Robolectric.buildActivity(ShareInviteQrCodeActivity.class, started).setup();
        return invite.get();
    }

    /**
     * The system's part in a start: under a launch mode that reuses an open screen (singleTask,
     * singleTop) the open invite screen gets the intent; under the standard mode a new one opens.
     */
    private void start(Intent intent) throws PackageManager.NameNotFoundException {
        // The launch mode comes from the manifest entry of the intent's target, read through the
        // package manager.
        ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0);
        // LAUNCH_MULTIPLE is the standard mode, so a fresh instance is launched. Any other mode
        // hands the intent to the already open screen through onNewIntent, which is the screen
        // withACode waits on.
        if (info.launchMode == ActivityInfo.LAUNCH_MULTIPLE) {
            launch(intent);
        } else {
            invite.newIntent(intent);
        }
    }

    /** The intent as the system hands it to the screen it starts: through a parcel. */
    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        // The extras are written as bytes and read back, so the receiver gets objects rebuilt from
        // the parcel rather than the sender's references.
        intent.writeToParcel(parcel, 0);
        // Reading must start from the beginning. After the write the position sits at the end, and
        // createFromParcel would read nothing valid.
        parcel.setDataPosition(0);
        Intent handed = Intent.CREATOR.createFromParcel(parcel);
        // The parcel goes back to the pool once the copy is built, and it must not be used after
        // this.
        parcel.recycle();
        return handed;
    }

    /** The invite screen with a QR code for the job 保洁员, picked as a user picks it. */
    private ShareInviteQrCodeActivity withACode() throws Exception {
        // One business line, SL1. Picking it on the lines screen later supplies servicelineCode to
        // the QR request.
        server().answer("GET", "/galaxy/api/app/qrcodeAddUser/getServiceLine", "{\"code\": 200, "
                + "\"data\": {\"records\": [{\"code\": \"SL1\", \"name\": \"物业服务\"}]}, \"result\": {\"records\": []}}");
        // Three roles, each with a pinyin. The roles screen groups them under letters, and 保洁员
        // (R1) is the one picked below.
        server().answer("GET", "/galaxy/api/app/qrcodeAddUser/getDeptJob", "{\"code\": 200, \"data\": {\"roles\": ["
                + "{\"id\": 1, \"roleCode\": \"R1\", \"roleName\": \"保洁员\", \"pinyin\": \"baojieyuan\"},"
                + "{\"id\": 2, \"roleCode\": \"R2\", \"roleName\": \"秩序员\", \"pinyin\": \"zhixuyuan\"},"
                + "{\"id\": 3, \"roleCode\": \"R3\", \"roleName\": \"维修工\", \"pinyin\": \"weixiugong\"}]}}");
        // Any QR request succeeds with a URL. The screen keeps it in shareURL and renders the code
        // from it.
        server().answer("POST", QR, "{\"code\": 200, \"result\": \"http://invite.test/abc\"}");
        ShareInviteQrCodeActivity screen = openFromMine();

        click(screen, screen.getString(R.string.learning_invite_select_jobs));
        Activity lines = next();
        waitFor(() -> text(lines).contains("物业服务"));
        click(lines, "物业服务");
        // Clicking a line starts the roles screen. It is launched here from a parceled copy of
        // that start, as the system would hand it over.
        Activity roles = launch(parceled(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()));
        RecyclerView list = roles.findViewById(R.id.recyclerView);
        // Waits for more than one adapter item, meaning the rows have loaded and not only an empty
        // list.
        waitFor(() -> list.getAdapter().getItemCount() > 1);
        // Each role under its letter, all on the first screen.
        assertTrue(text(roles), text(roles).contains("保洁员") && text(roles).contains("秩序员") && text(roles).contains("维修工"));
        row(list, "保洁员").performClick();
        click(roles, roles.getString(R.string.btn_confirm));

        // Confirming on the roles screen starts the invite screen again, carrying the pick. The
        // class check makes sure start routes the right intent.
        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ShareInviteQrCodeActivity.class.getName(), back.getComponent().getClassName());
        start(parceled(back));
        // shareURL is set once the QR request has been answered, so the returned screen has its
        // code.
        waitFor(() -> screen.shareURL != null);
        return screen;
    }

    @Test
    public void theJobsPickedFromMineGiveAnInviteCodeAndANewLimitANewOne() throws Exception {
        ShareInviteQrCodeActivity screen = withACode();

        // The first QR request carries the defaults validity 1 and num 10, along with the SL1 line
        // and the R1 role picked above.
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals(QR)).findFirst().get();
        assertTrue(sent.body, sent.body.contains("\"validity\":1") && sent.body.contains("\"num\":10")
                && sent.body.contains("\"servicelineCode\":\"SL1\"") && sent.body.contains("\"roleCode\":\"R1\""));
        assertTrue(((ImageView) screen.findViewById(R.id.invite_qrcode)).getDrawable() != null);

        // "10人" is the current limit. Clicking it opens a wheel picker dialog, and item 1 is the
        // next choice, which the later request shows to be 50.
        click(screen, "10人");
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.picker_wheel1)).setCurrentItem(1);
        picker.findViewById(R.id.picker_confirm).performClick();
        // A second QR request means the new limit asked the server for a fresh code.
        waitFor(() -> server().requests().stream().filter(r -> r.path.equals(QR)).count() == 2);
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals(QR) && r.body.contains("\"num\":50")));
    }

    @Test
    public void theInviteIsSharedWithTwoRecentChatsPickedTogether() throws Exception {
        // The IM client is set up and connected as staff-7 before any screen opens.
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        RongIMClient.getInstance().connect("staff-7", 60, null);
        // Each colleague is stored locally under their cloud id, so the share screen can show a
        // name. Each also sends one private text message, so a recent conversation exists.
        for (String[] colleague : new String[][]{{"staff-8", "Han Meimei"}, {"staff-9", "Wang Fang"}}) {
            StaffInfo staff = new StaffInfo();
            staff.setCloudId(colleague[0]);
            staff.setFullname(colleague[1]);
            AppInstance.getInstance().getDaoSession().getStaffInfoDao().insert(staff);
            Message arriving = Message.obtain(colleague[0], Conversation.ConversationType.PRIVATE, TextMessage.obtain("你好"));
            arriving.setSenderUserId(colleague[0]);
            RongIMClient.getInstance().receive(arriving);
        }
        ShareInviteQrCodeActivity screen = withACode();

        click(screen, screen.getString(R.string.learning_invite_share));
        Activity sheet = next();
        click(sheet, "发给同事");
        Activity share = next();
        waitFor(() -> text(share).contains("Wang Fang"));
        // The leading newline lets the check match a whole line even when it is the first one. No
        // line on the share screen may read exactly "right".
        assertFalse(text(share), ("\n" + text(share)).contains("\nright\n"));
        // Switches to multi-select. The confirm label then carries the pick count, "(2)" after
        // both colleagues are clicked.
        click(share, share.getString(R.string.learning_share_multi));
        click(share, "Han Meimei");
        click(share, "Wang Fang");
        click(share, share.getString(R.string.learning_confirm) + "(2)");
        click(share, share.getString(R.string.learning_send));

        waitFor(share::isFinishing);
        for (String chat : new String[]{"staff-8", "staff-9"}) {
            // Each chat holds two messages: the incoming 你好 and the invite that was just sent.
            assertEquals(2, RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, chat).size());
        }
    }

    @Test
    public void myInvitesListTheDaysInvitedPeople() {
        // One group for the day, keyed by createTimeTs, with two invited people.
        server().answer("GET", "/galaxy/api/app/scan-invitation-record/query", "{\"code\": 200, \"result\": [{\"createTimeTs\": 1700000000, \"data\": ["
                + "{\"staffName\": \"Han Meimei\", \"mobile\": \"13900000008\", \"roleName\": \"保洁员\", \"deptName\": \"东区项目\"},"
                + "{\"staffName\": \"Wang Fang\", \"mobile\": \"13900000009\", \"roleName\": \"秩序员\", \"deptName\": \"西区项目\"}]}]}");
        ShareInviteQrCodeActivity screen = openFromMine();

        click(screen, "我的邀请");
        Activity history = next();

        waitFor(() -> text(history).contains("Wang Fang"));
        // Each mobile is split 3-4-4 inside full-width parentheses, so 13900000008 shows as "139
        // 0000 0008", followed by the role and the department on their own lines.
        assertTrue(text(history), text(history).contains("Han Meimei（139 0000 0008）\n保洁员\n东区项目\n")
                && text(history).contains("Wang Fang（139 0000 0009）\n秩序员\n西区项目\n"));
    }

    @Test
    public void withoutTheRightTheScreenSaysSoAndCloses() {
        // A non-200 code on the business line request is what the screen treats as having no
        // permission.
        server().answer("GET", "/galaxy/api/app/qrcodeAddUser/getServiceLine", "{\"code\": 1001, \"error\": \"no right\"}");
        ShareInviteQrCodeActivity screen = openFromMine();
        waitFor(() -> text(screen).contains("你暂时没有权限，无法使用该功能"));

        click(screen, "确定");

        // Confirming the no-permission dialog closes the invite screen.
        assertTrue(screen.isFinishing());
    }
}
