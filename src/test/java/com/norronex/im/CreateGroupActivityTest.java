/*
 * Drives the group-creation screen under Robolectric. The setup logs in, starts the IM client as
 * staff-7 and launches the screen with the picked members given twice: as a comma-joined string
 * and as a list that also holds staff-7. Each test then works that screen or launches its own, and
 * checks the request recorded by the stub server, the chat that opens, the portrait drawn, or the
 * toast. The stub server only answers paths registered before the click that calls them.
 */
package com.norronex.im;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ImageView;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import io.rong.imkit.RongIM;
import io.rong.imkit.userinfo.RongUserInfoManager;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;

import server.ApiServer;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreateGroupActivityTest {

    /**
     * The screen launched by the setup; tests that need other extras or a primed user cache launch
     * their own instead.
     */
    private CreateGroupActivity create;

    /** The screen as the Message tab opens it after two colleagues were picked. */
    @Before
    public void pickTwoColleagues() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // The IM client is initialised and connected as staff-7 before launch; staff-7 is the id
        // the first test expects as the request's creator_cloud_id.
        RongIM.init(RuntimeEnvironment.getApplication(), "im-key");
        RongIMClient.getInstance().connect("staff-7", 60, null);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        // "cloud_ids" holds only the two picked members while "cloud_ids_array" adds staff-7, so
        // the request check can tell the picked members from the creator.
        intent.putExtra("cloud_ids", "staff-8,staff-9");
        intent.putStringArrayListExtra("cloud_ids_array", new ArrayList<>(Arrays.asList("staff-7", "staff-8", "staff-9")));
        create = launch(intent);
    }

    @Test
    public void aNamedGroupIsCreatedAndItsChatOpens() {
        // Registered before the click so the create call finds an answer; its group_cloud_id,
        // group-31, is the target the opened chat must carry.
        server().answer("POST", "/galaxy/api/app/rongyun/group/create",
                "{\"code\": 200, \"data\": {\"group_cloud_id\": \"group-31\", \"group_name\": \"三号楼维修\"}}");
        ((EditText) create.findViewById(R.id.create_groupname)).setText("三号楼维修");

        create.findViewById(R.id.create_ok).performClick();
        // Finishing marks that the create call came back and the chat was started; reading the
        // recorded requests earlier would race it.
        waitFor(create::isFinishing);

        // findFirst().get() throws when no create request was recorded, so a missing call fails
        // here.
        ApiServer.Request sent = server().requests().stream()
                .filter(r -> r.path.equals("/galaxy/api/app/rongyun/group/create")).findFirst().get();
        assertTrue(sent.body, sent.body.contains("\"group_name\":\"三号楼维修\""));
        assertTrue(sent.body, sent.body.contains("\"cloud_ids\":[\"staff-8\",\"staff-9\"]"));
        assertTrue(sent.body, sent.body.contains("\"creator_cloud_id\":\"staff-7\""));
        // The chat gets its target from the server's group_cloud_id, not from the typed name.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Conversation.ConversationType.GROUP.getName(), chat.getStringExtra("ConversationType"));
        assertEquals("group-31", chat.getStringExtra("targetId"));
    }

    @Test
    public void membersWhosePortraitsFailToLoadGetALetteredCollage() {
        // Three members are cached, each with a portrait URL under /avatars/ on the stub server,
        // which registers no answer for those paths.
        for (String[] member : new String[][]{{"staff-7", "Li Lei"}, {"staff-31", "Wang Fang"}, {"staff-32", "Zhao Lei"}}) {
            RongUserInfoManager.getInstance().refreshUserInfoCache(
                    new UserInfo(member[0], member[1], Uri.parse(server().url() + "/avatars/" + member[0] + ".png")));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CreateGroupActivity.class);
        intent.putExtra("cloud_ids", "staff-31,staff-32");
        intent.putStringArrayListExtra("cloud_ids_array", new ArrayList<>(Arrays.asList("staff-7", "staff-31", "staff-32")));
        // A fresh launch, so the group portrait is built from the members cached just above.
        CreateGroupActivity withPortraits = launch(intent);

        ImageView avatar = withPortraits.findViewById(R.id.img_Group_portrait);
        // Passes once the group portrait holds a bitmap 800 pixels wide, the collage drawn from
        // the members in place of their portraits.
        waitFor(() -> avatar.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth() == 800);
    }

    @Test
    public void aOneCharacterNameIsRefused() {
        ((EditText) create.findViewById(R.id.create_groupname)).setText("修");

        // A one-character name must stop at the size toast: the screen stays open and no create
        // path is ever called.
        create.findViewById(R.id.create_ok).performClick();

        assertEquals(create.getString(R.string.group_name_size_is_one), toast());
        assertFalse(create.isFinishing());
        // contains rather than equals, so a request to any create path would fail the test.
        assertTrue(server().requests().stream().noneMatch(r -> r.path.contains("group/create")));
    }
}
