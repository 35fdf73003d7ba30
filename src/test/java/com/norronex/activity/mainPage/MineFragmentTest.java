/*
 * Opens the main page on the Mine tab with a stored login and scripted server answers. It then
 * checks the text the tab renders and the requests it makes. The jobs answer is registered for
 * every test because the tab loads it on opening, and the logout test waits for it before acting.
 */
package com.norronex.activity.mainPage;

import android.app.Activity;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.norronex.dao.SharedPreferenceDao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The Mine tab: the profile card and jobs, the update check and the logout.
 */
@RunWith(RobolectricTestRunner.class)
public class MineFragmentTest {

    /**
     * Two jobs with different roles; the tab joins the role names with a Chinese enumeration
     * comma, and both jobs are kept in the stored job list.
     */
    private static final String JOBS = "{\"code\": 200, \"data\": {\"jobs\": ["
            + "{\"job_id\": 1, \"role\": \"保洁员\", \"project_code\": \"P1\"},"
            + "{\"job_id\": 2, \"role\": \"秩序员\", \"project_code\": \"P2\"}]}}";

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\", \"account_type\": 0}");
        server().answer("GET", "/galaxy/api/app/approve/page", JOBS);
    }

    private Activity openMine() {
        // SELECTED_FRAG picks the starting tab, here the Mine tab.
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainPageActivity.class)
                .putExtra(MainPageActivity.SELECTED_FRAG, R.id.navigation_mine));
    }

    @Test
    public void theMineTabShowsTheStaffAndTheJobsTheServerSends() {
        // The label endpoint's name field is expected on the profile card.
        server().answer("GET", "/ability/app/staff-first-label-v2", "{\"code\": 0, \"result\": {\"name\": \"服务之星\", \"type\": 1}}");
        Activity main = openMine();
        waitFor(() -> text(main).contains("保洁员、秩序员"));
        waitFor(() -> text(main).contains("服务之星"));

        assertTrue(text(main), text(main).contains("Li Lei"));
        assertEquals(2, SharedPreferenceDao.getInstance().getMyNewJobs().size());
    }

    @Test
    public void aNewerVersionShowsTheUpdateDialogAndItsPackageIsDownloaded() {
        server().answer("GET", "/galaxy/api/app/appupdate/latest",
                "{\"code\": 0, \"data\": {\"versionCode\": 999999, \"versionName\": \"9.9.9\", \"updateType\": 0,"
                        + " \"description\": \"修复了打卡问题\", \"packageUrl\": \"" + server().url() + "app.apk\"}}");
        Activity main = openMine();
        waitFor(() -> text(main).contains("修复了打卡问题"));

        assertTrue(text(main), text(main).contains("发现新版本"));

        // The package answer is registered after the dialog shows and before the update button is
        // pressed, which triggers the download.
        server().answer("GET", "/app.apk", "PK-apk-bytes");
        click(main, "立即更新");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/app.apk")));
        // Once the download starts the dialog is closed, so its description is gone.
        assertFalse(text(main).contains("修复了打卡问题"));
    }

    @Test
    public void logoutRevokesTheTokenAndForgetsTheLogin() {
        server().answer("POST", "/heimdall/api/oauth/revoke", "{\"code\": 0, \"result\": {}}");
        Activity main = openMine();
        waitFor(() -> text(main).contains("保洁员、秩序员"));

        click(main, "退出登录");
        click(main, "确定");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/heimdall/api/oauth/revoke")));
        // The revoke request and the clearing of the local token are awaited separately, since
        // neither is done when the click returns.
        waitFor(() -> "".equals(SharedPreferenceDao.getInstance().getSafe("token")));

        ApiServer.Request revoke = server().requests().stream()
                .filter(r -> r.path.equals("/heimdall/api/oauth/revoke")).findFirst().get();
        // The revoke request sends the token as a form field in its body.
        assertTrue(revoke.body, revoke.body.contains("token="));
    }
}
