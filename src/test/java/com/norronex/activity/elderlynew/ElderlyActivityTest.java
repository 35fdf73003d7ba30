/*
 * Tests of the care-mode screen and its person centre. Before each test, location and audio
 * permissions are granted, a fixed location is put into a system property, and a user is logged
 * in. After each test the property is removed so it does not carry into other tests. The task
 * list, the hours check and the grab all post to one forward endpoint, so their replies are
 * registered for it in order and their requests are told apart by their bodies. The list tests
 * answer the screen's permission request by calling onRequestPermissionsResult themselves, and an
 * interrupted request must not leave the loading dialog showing.
 */
package com.norronex.activity.elderlynew;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ElderlyActivityTest {

    @Before
    public void logInHere() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.RECORD_AUDIO);
        // The value is comma-separated; its first field, 22.5431, must appear as the lat field of
        // the list request.
        System.setProperty("stubs.location", "22.5431,114.0579,中国广东省深圳市福田区福华路1号,广东省");
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @After
    public void noLocation() {
        System.clearProperty("stubs.location");
    }

    @Test
    public void careModeListsTheTasksWaitingNearbyAndGrabsOne() {
        // The record's button actionId is the URL that the grab request later forwards to.
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": {\"total\": 1, \"records\": ["
                + "{\"isTaskPackage\": false, \"buttons\": [{\"buttonId\": 1, \"actionId\": \"/ftc/grab/11\"}], \"taskList\": [{\"taskId\": 11, "
                + "\"taskName\": \"三号楼大堂保洁\", \"woType\": \"PLAN\", \"taskStatus\": \"WAITING\", \"content\": ["
                + "{\"name\": \"WORKORDER_WORKTIME\", \"value\": \"30\"}]}]}]}}");
        // The hours check, then the grab.
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": {}}");
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": {}}");

        Activity care = launch(new Intent(RuntimeEnvironment.getApplication(), ElderlyActivity.class));
        // The system answers the screen's request: the permissions are granted.
        ShadowActivity.PermissionsRequest asked = shadowOf(care).getLastRequestedPermission();
        // A new int array holds only zeros, and zero is PackageManager.PERMISSION_GRANTED, so
        // every requested permission reads as granted.
        int[] granted = new int[asked.requestedPermissions.length];
        care.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, granted);
        waitFor(() -> text(care).contains("三号楼大堂保洁"));
        assertFalse(text(care), ("\n" + text(care)).contains("\nright\n"));

        // All forward requests share one path, so the list request is picked by the waiting_grab
        // text in its body.
        ApiServer.Request list = server().requests().stream().filter(r -> r.path.endsWith("/flying-pigeon/forward")
                && r.body.contains("waiting_grab")).findFirst().get();
        // The forwarded body names the group-list endpoint and carries the stub latitude.
        assertTrue(list.body, list.body.contains("/ftc/api/v1/zyt/task/group/list") && list.body.contains("\"lat\":\"22.5431\""));

        click(care, care.getString(R.string.learning_elderly_grab));
        waitFor(() -> text(care).contains("是否确认抢当前任务？"));
        // The grab asks for confirmation in a dialog first; the success toast appears only after
        // it is confirmed.
        click(care, "确定");
        waitFor(() -> "操作成功".equals(toast()));
        ApiServer.Request grab = server().requests().stream().filter(r -> r.body.contains("\"url\":\"/ftc/grab/11\"")).findFirst().get();
        // The grab sends the task id as a number and the logged-in id 7 as the string staffId.
        assertTrue(grab.body, grab.body.contains("\"taskId\":11") && grab.body.contains("\"staffId\":\"7\""));
        // Then the tasks in hand show.
        assertEquals(1, ((ElderlyActivity) care).getViewPager().getCurrentItem());
    }

    @Test
    public void anInterruptedPermissionRequestStartsNoLoading() {
        Activity care = launch(new Intent(RuntimeEnvironment.getApplication(), ElderlyActivity.class));
        // The request is interrupted: the system answers with empty arrays.
        ShadowActivity.PermissionsRequest asked = shadowOf(care).getLastRequestedPermission();
        // Empty arrays stand for an interrupted request.
        care.onRequestPermissionsResult(asked.requestCode, new String[0], new int[0]);
        assertFalse(((BaseActivity) care).getLoadingDialog().isShowing());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void aLongTitleOpensInTheReadingDialog() {
        // The title has five lines, more than the three shown before it is cut short.
        String title = "三号楼大堂保洁：\n1. 清理垃圾桶\n2. 擦拭扶手与门把手\n3. 拖地\n4. 完成后拍照上传";
        // Newlines are escaped as backslash-n so the JSON string stays valid and parses back into
        // the multi-line title.
        server().answer("POST", "/hulk/taskaggregation/api/app/flying-pigeon/forward", "{\"code\": 0, \"result\": {\"total\": 1, \"records\": ["
                + "{\"isTaskPackage\": false, \"taskList\": [{\"taskId\": 11, \"taskName\": \"" + title.replace("\n", "\\n") + "\", \"woType\": \"PLAN\","
                + " \"taskStatus\": \"WAITING\", \"content\": [{\"name\": \"WORKORDER_WORKTIME\", \"value\": \"30\"}]}]}]}}");

        Activity care = launch(new Intent(RuntimeEnvironment.getApplication(), ElderlyActivity.class));
        ShadowActivity.PermissionsRequest asked = shadowOf(care).getLastRequestedPermission();
        care.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // A title of more than three lines is cut short with 更多 (on a screen tall enough to show it).
        waitFor(() -> text(care).contains("更多"));

        click(care, "更多");
        // The reading dialog shows the whole title on lines of its own, together with its dismiss
        // button.
        assertTrue(text(care), text(care).contains(title + "\n") && text(care).contains("我知道了"));
    }

    @Test
    public void thePersonCentreOpensTheTaskStatisticsAndLogsOut() {
        // Logging out revokes the token at this endpoint.
        server().answer("POST", "/heimdall/api/oauth/revoke", "{\"code\": 0, \"result\": {}}");
        Activity care = launch(new Intent(RuntimeEnvironment.getApplication(), ElderlyActivity.class));
        // viewCenter is the entry to the person centre.
        care.findViewById(R.id.viewCenter).performClick();
        Activity centre = next();

        click(centre, centre.getString(R.string.learning_elderly_task_statistic));
        Intent statistics = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), statistics.getComponent().getClassName());
        // The statistics URL ends with the statistics page and the staff id 7 from the login.
        assertTrue(statistics.getStringExtra("url"), statistics.getStringExtra("url").endsWith("feige/info/taskStatistic?oldVersion=true&source=zyt&staffId=7"));

        click(centre, centre.getString(R.string.learning_elderly_logout));
        click(centre, "确定");
        // Logout counts as done once the stored token reads as empty, and the revoke request must
        // carry a token field.
        waitFor(() -> "".equals(SharedPreferenceDao.getInstance().getSafe("token")));
        assertTrue(server().requests().stream().anyMatch(r -> r.path.equals("/heimdall/api/oauth/revoke") && r.body.contains("token=")));
    }
}
