package com.norronex.activity.newRegister.invite;

import android.content.Intent;
import android.widget.ImageView;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ShareInviteQrCodeActivityTest {

    private ActivityController<ShareInviteQrCodeActivity> invite;

    @Before
    public void logInAndOpen() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    private ShareInviteQrCodeActivity open() {
        invite = Robolectric.buildActivity(ShareInviteQrCodeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShareInviteQrCodeActivity.class)).setup();
        return invite.get();
    }

    @Test
    public void theChosenRolesGiveAnInviteCodeForTheChosenLimits() {
        server().answer("POST", "/galaxy/api/app/qrcodeAddUser/getQrcode", "{\"code\": 200, \"result\": \"http://invite.test/abc\"}");
        ShareInviteQrCodeActivity screen = open();
        InviteSelectedRolesBean roles = new InviteSelectedRolesBean();
        roles.inviterName = "Li Lei";
        roles.servicelineCode = "SL1";
        roles.deptRoleCodeList = new ArrayList<>();

        invite.newIntent(new Intent(screen, ShareInviteQrCodeActivity.class).putExtra(ShareInviteQrCodeActivity.INVITE_DATE, roles));
        waitFor(() -> screen.shareURL != null);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/getQrcode")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("\"validity\":1") && sent.body.contains("\"num\":10")
                && sent.body.contains("\"isSelectableRole\":\"N\"") && sent.body.contains("\"servicelineCode\":\"SL1\""));
        assertTrue(((ImageView) screen.findViewById(R.id.invite_qrcode)).getDrawable() != null);
    }

    @Test
    public void withoutTheRightTheScreenSaysSoAndCloses() {
        server().answer("GET", "/galaxy/api/app/qrcodeAddUser/getServiceLine", "{\"code\": 1001, \"error\": \"no right\"}");
        ShareInviteQrCodeActivity screen = open();
        waitFor(() -> text(screen).contains("你暂时没有权限，无法使用该功能"));

        click(screen, "确定");

        assertTrue(screen.isFinishing());
    }
}
