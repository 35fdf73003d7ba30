/*
 * Tests the profile screen opened by tapping the user card on the main page's Mine tab. Setup logs
 * a staff in, stores two jobs locally, and serves a face check with no photo on record and a
 * storage upload token. It then opens the screen and waits for the not-recorded label. One test
 * checks the staff fields, the jobs joined into one line, and that tapping the label starts
 * FaceVerifyActivity for a result. The other returns a picked file as the picker's result and
 * checks that a PATCH carries the avatar URL that was also saved locally.
 */
package com.norronex.activity.user;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.google.gson.Gson;
import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.result.newregister.JobsBean;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The profile, as the Mine tab's card opens it: the staff, the jobs and the face record; a
 * new avatar is uploaded and patched onto the staff.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileActivityTest {

    private Activity profile;

    @Before
    public void open() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"sex\": \"男\", \"identity_id\": \"110101199001011234\"}");
        // The jobs are stored before the screen opens, and the first test expects their roles
        // joined in this order with the enumeration comma between them.
        SharedPreferenceDao.getInstance().putMyNewJobs(Arrays.asList(
                new Gson().fromJson("{\"role\": \"保洁员\"}", JobsBean.class), new Gson().fromJson("{\"role\": \"秩序员\"}", JobsBean.class)));
        server().answer("GET", "/galaxy/api/app/face/check/photo", "{\"code\": 0, \"result\": {\"is_enter\": false}}");
        // The avatar test needs this token to upload. Its domain is set to the test server's URL
        // and its expiry lies far ahead.
        server().answer("POST", "/galaxy/api/app/cdn/tokens/tx", "{\"code\": 0, \"result\": {\"bucket\": \"avatars\","
                + " \"domain\": \"" + server().url() + "\", \"upload_token\": {\"credentials\": {\"accessKeyId\": \"k\","
                + " \"accessKeySecret\": \"s\", \"securityToken\": \"t\", \"startTime\": 1700000000, \"expiredTime\": 4102444800, \"expiration\": \"2100-01-01T00:00:00Z\"}}}}");
        Activity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)
                .putExtra(MainPageActivity.SELECTED_FRAG, R.id.navigation_mine));
        main.findViewById(R.id.userLayout).performClick();
        profile = next();
        // Waiting for the face label means the face-check answer has been applied, and both tests
        // rely on that.
        waitFor(() -> text(profile).contains("未录入"));
    }

    @Test
    public void theProfileShowsTheStaffAndOpensTheFaceRecord() {
        String shown = text(profile);
        assertTrue(shown, shown.contains("Li Lei") && shown.contains("男") && shown.contains("110101199001011234")
                && shown.contains("保洁员、秩序员"));

        click(profile, "未录入");
        Intent face = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(FaceVerifyActivity.class.getName(), face.getComponent().getClassName());
    }

    @Test
    public void aPickedAvatarIsUploadedAndPatchedOntoTheStaff() throws IOException {
        server().answer("PATCH", "/galaxy/api/app/staffs/me", "{\"code\": 0, \"result\": {}}");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A few bytes are enough here, because the test checks only the request and the stored
            // URL, never the image itself.
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }

        profile.findViewById(R.id.iv_head_img).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The picker's result carries one path under Matisse's selection key, as if a single
        // picture had been chosen.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MatisseActivity.EXTRA_RESULT_SELECTION_PATH, new ArrayList<>(Arrays.asList(picture.getPath()))));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.method.equals("PATCH")));
        // Both the PATCH and the stored URL are awaited, so the assertion below never reads either
        // one before it exists.
        waitFor(() -> SharedPreferenceDao.getInstance().getStaffMe().getAvatar_url() != null);

        ApiServer.Request patch = server().requests().stream().filter(r -> r.method.equals("PATCH")).findFirst().get();
        String url = SharedPreferenceDao.getInstance().getStaffMe().getAvatar_url();
        // The URL in the PATCH body must equal the one stored for the staff, and it must end in
        // .jpg, the picked file's extension.
        assertTrue(patch.body + " " + url, patch.body.contains("\"avatar_url\":\"" + url + "\"") && url.endsWith(".jpg"));
    }
}
