/*
 * Robolectric tests of the cleaning report screen, opened by its route with firstType BUCR21 after
 * login and with location permissions granted. Pickers for project, task type, keyword and point
 * are started for result and answered by hand through answer, which feeds data back to the report
 * against the intent it last started. addPhoto is shared with the list tests: it answers the
 * upload-token request, sets up the uploader, writes a temporary image file and takes it through
 * the photo cell's camera choice. The recorded requests are cleared after opening, so each test
 * reads only the requests its own steps caused.
 */
package com.norronex.activity.common.baojie;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.AppCompatActivity;

import com.aldemex.wyguide.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.result.baojie.KeywordResult;
import com.norronex.upload.cos.CosUploader;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.nio.file.Files;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BaojieReportActivityTest {

    private Activity report;

    @Before
    public void openTheReport() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Through its route, with the extra that the cleaning list's report item gives.
        report = open("/common/baojie/report", "firstType", "BUCR21");
        server().clear();
    }

    @Test
    public void aReportWithoutPhotosIsRefused() {
        // btn_right submits, and the missing photo is the first thing the submit checks.
        report.findViewById(R.id.btn_right).performClick();

        assertEquals("请添加图片", toast());
        // Nothing is uploaded or sent (another test's late request may still come in).
        assertTrue(server().requests().stream().noneMatch(r -> r.method.equals("POST")));
    }

    @Test
    public void thePointIsChosenAfterTheProjectAndTheTaskType() {
        report.findViewById(R.id.menu_point).performClick();
        assertEquals("请先选择项目", toast());
        // Choosing a point before a project shows a toast and starts no picker.
        assertNull(next());

        report.findViewById(R.id.menu_project).performClick();
        Intent pick = shadowOf(report).getNextStartedActivityForResult().intent;
        // The project picker gets the report's firstType passed on.
        assertEquals("BUCR21", pick.getStringExtra("firstType"));
        shadowOf(report).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("name", "东湖花园").putExtra("code", "P1"));
        report.findViewById(R.id.menu_point).performClick();
        // With a project but no task type the point still refuses, so the project is checked first
        // and the task type second.
        assertEquals("请先选择任务类型", toast());
    }

    @Test
    public void thePointIsPickedInAnAreaOfTheProject() {
        server().answer("GET", "/api/cleaning_tasks/P1/get_check_areas", "{\"code\": 0, \"result\": {\"areas\": [{\"id\": \"1\", \"code\": \"AR1\", \"name\": \"1栋\"}]}}");
        server().answer("GET", "/api/cleaning_tasks/P1/checkpoints", "{\"code\": 0, \"result\": {\"points\": [{\"id\": \"3\", \"code\": \"PO3\", \"name\": \"大堂\"}]}}");
        report.findViewById(R.id.menu_project).performClick();
        answer(new Intent().putExtra("name", "东湖花园").putExtra("code", "P1"));
        report.findViewById(R.id.menu_task_type).performClick();
        answer(new Intent().putExtra("type", "地面不洁").putExtra("code", "BT1"));

        report.findViewById(R.id.menu_point).performClick();
        // peek leaves the area list's intent in the report's started list, so the answer below can
        // still take it when the area list's result comes back.
        Activity areas = launch(shadowOf(report).peekNextStartedActivityForResult().intent);
        waitFor(() -> text(areas).contains("1栋"));
        assertFalse(text(areas), ("\n" + text(areas)).contains("\nright\n"));
        click(areas, "1栋");
        Activity points = launch(shadowOf(areas).peekNextStartedActivityForResult().intent);
        waitFor(() -> text(points).contains("大堂"));
        // The point list is titled with the name of the area picked.
        assertEquals("1栋", ((AppCompatActivity) points).getSupportActionBar().getTitle());
        click(points, "大堂");
        // The point's result goes back to the area list, and the area list's own result is then
        // given to the report, so the area list passes the point on.
        shadowOf(areas).receiveResult(shadowOf(areas).getNextStartedActivityForResult().intent, shadowOf(points).getResultCode(), shadowOf(points).getResultIntent());
        answer(shadowOf(areas).getResultIntent());

        assertTrue(text(report), text(report).contains("大堂"));
        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.endsWith("/checkpoints")).findFirst().get();
        // The checkpoints query uses the area's id 1, not its code AR1, together with the task
        // type code BT1.
        assertTrue(sent.query, sent.query.contains("check_area_id=1") && sent.query.contains("business_type=BT1"));
    }

    @Test
    public void aCompleteReportUploadsItsPhotoAndIsSent() throws Exception {
        // isUnique with a single post lets the report fill in the post without a pick, which the
        // wait for 大堂保洁岗 checks.
        server().answer("GET", "/api/cleaning_tasks/P1/getpos", "{\"code\": 0, \"result\": {\"isUnique\": true,"
                + " \"postGroups\": [{\"name\": \"保洁\", \"posts\": [{\"id\": \"PS1\", \"name\": \"大堂保洁岗\"}]}]}}");
        server().answer("POST", "/api/cleaning_tasks", "{\"code\": 0, \"result\": {}}");

        addPhoto(report);
        report.findViewById(R.id.menu_project).performClick();
        answer(new Intent().putExtra("name", "东湖花园").putExtra("code", "P1"));
        report.findViewById(R.id.menu_task_type).performClick();
        answer(new Intent().putExtra("type", "地面不洁").putExtra("code", "BT1"));
        report.findViewById(R.id.menu_keyword).performClick();
        answer(new Intent().putExtra("SELECTED_BEAN", new Gson().fromJson("{\"keyword\": \"垃圾\", \"postTypeId\": \"PT1\"}", KeywordResult.class)));
        report.findViewById(R.id.menu_point).performClick();
        // The point picker returns both the point and the area it lies in.
        answer(new Intent().putExtra("SELECTED_POINT", new Gson().fromJson("{\"id\": \"3\", \"code\": \"PO3\", \"name\": \"大堂\"}", AreaResult.AreaBean.class))
                .putExtra("SELECTED_AREA", new Gson().fromJson("{\"id\": \"1\", \"code\": \"AR1\", \"name\": \"1栋\"}", AreaResult.AreaBean.class)));
        waitFor(() -> text(report).contains("大堂保洁岗"));

        report.findViewById(R.id.btn_right).performClick();
        waitFor(report::isFinishing);

        ApiServer.Request sent = server().requests().stream().filter(r -> r.path.equals("/api/cleaning_tasks")).findFirst().get();
        JsonObject param = JsonParser.parseString(sent.body).getAsJsonObject();
        assertEquals("P1", param.get("projectCode").getAsString());
        assertEquals("BT1", param.get("businessType").getAsString());
        // The point and the area are sent by their codes inside extras, not by their ids.
        assertEquals("PO3", param.getAsJsonObject("extras").getAsJsonObject("point").get("code").getAsString());
        assertEquals("AR1", param.getAsJsonObject("extras").getAsJsonObject("area").get("code").getAsString());
        assertEquals(1, param.getAsJsonArray("images").size());
    }

    /**
     * A photo taken with the camera from the screen's photo cell, as the main page's login has set
     * up the upload.
     */
    static void addPhoto(Activity screen) throws Exception {
        // Token times are in seconds: it starts now and expires 3600 seconds later, so the
        // uploader gets a token that is still valid.
        long now = System.currentTimeMillis() / 1000;
        server().answer("POST", "/galaxy/api/app/cdn/tokens/tx", "{\"code\": 0, \"result\": {\"bucket\": \"b-1\", \"domain\": \"https://cdn.test\","
                + " \"upload_token\": {\"credentials\": {\"accessKeyId\": \"k\", \"accessKeySecret\": \"s\", \"securityToken\": \"t\", \"expiration\": \"2099-01-01T00:00:00Z\","
                + " \"startTime\": " + now + ", \"expiredTime\": " + (now + 3600) + "}}}}");
        CosUploader.initALiToken(RuntimeEnvironment.getApplication());
        // A small temporary file with a .jpg name stands in for the camera's photo.
        File photo = File.createTempFile("photo", ".jpg");
        Files.write(photo.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xD9});
        ViewGroup pics = screen.findViewById(R.id.addPic_layout);
        // The last cell in the photo layout is the one that adds a photo.
        pics.getChildAt(pics.getChildCount() - 1).findViewById(R.id.pic_iv).performClick();
        // Idling lets the choice dialog show before its view tree is searched.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        AdapterView<?> sheet = adapterViewIn(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        // The first entry of the sheet must be 拍照 (take photo); it is clicked as the user would.
        assertEquals("拍照", ((MenuItem) sheet.getItemAtPosition(0)).getTitle().toString());
        sheet.performItemClick(sheet.getChildAt(0), 0, sheet.getItemIdAtPosition(0));
        // The camera's result hands back the file's path under PHOTO_PATH_KEY.
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().putExtra("PHOTO_PATH_KEY", photo.getPath()));
    }

    /**
     * Depth-first search that returns view itself when it is an AdapterView, otherwise the first
     * one found among its descendants, or null if there is none; a view that is not a ViewGroup
     * ends the loop at once.
     */
    static AdapterView<?> adapterViewIn(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = adapterViewIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Answers the picker that the report started last.
     */
    private void answer(Intent data) {
        shadowOf(report).receiveResult(shadowOf(report).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }
}
