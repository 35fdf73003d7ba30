/*
 * Checks the About screen against the test server. The first test serves a latest package, an
 * about link and two rows. It checks that the version name shows with a V prefix, that the row
 * with a URL is listed while the row of type bot is not, and that the history menu starts
 * ReleaseNotesActivity with a URL on the test server. The second test serves a 500 for the rows
 * and checks that the LoadingDialog shown on launch is dismissed.
 */
package com.norronex.activity.user.aboutus;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.norronex.activity.user.ReleaseNotesActivity;
import com.norronex.commonview.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * About, from Mine -> 关于: the newer version and the server's extra rows; the history opens the
 * release notes.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Test
    public void aboutShowsTheNewVersionAndTheServersRowsAndOpensTheReleaseNotes() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\"}");
        // The large version code makes the served package the newer one, so the test can expect
        // its name to appear as V9.9.9.
        server().answer("GET", "/api/norronex/app_package/latest",
                "{\"code\": 0, \"result\": {\"versionCode\": 999999, \"versionName\": \"9.9.9\", \"packageUrl\": \"" + server().url() + "app.apk\"}}");
        server().answer("GET", "/api/norronex/home/about", "{\"code\": 0, \"result\": \"https://download.example/app\"}");
        server().answer("GET", "/api/norronex/staffs/me/buttons", "{\"code\": 0, \"result\": ["
                + "{\"text\": \"新手教程\", \"url\": \"https://guide.example/\"}, {\"text\": \"智能助手\", \"type\": \"bot\"}]}");

        Activity about = launch(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        waitFor(() -> text(about).contains("新手教程") && text(about).contains("V9.9.9"));
        // The row typed bot is served but must stay off this screen, unlike the row that has a
        // URL.
        assertFalse(text(about).contains("智能助手"));

        about.findViewById(R.id.historyVersionMenu).performClick();
        // Idling the main looper runs any work the click posted before the started intent is read.
        ShadowLooper.idleMainLooper();
        Intent notes = shadowOf(about).getNextStartedActivity();
        assertEquals(ReleaseNotesActivity.class.getName(), notes.getComponent().getClassName());
        // The notes URL is built on the test server's base URL with the histories path and os=1
        // appended.
        assertTrue(notes.getStringExtra("url"), notes.getStringExtra("url").startsWith(server().url())
                && notes.getStringExtra("url").endsWith("web/norronex/app_package/histories?os=1"));
    }

    @Test
    public void aboutClosesItsLoadingDialogWhenTheRowsFailToCome() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\"}");
        server().answer("GET", "/api/norronex/staffs/me/buttons", 500, "{\"code\": 500, \"error\": \"服务器错误\"}");

        launch(new Intent(RuntimeEnvironment.getApplication(), AboutUsActivity.class));
        // The dialog is looked up right after launch, while the rows request can still be
        // outstanding. A null here means no LoadingDialog was shown at all.
        Dialog loading = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof LoadingDialog).findFirst().orElse(null);
        assertTrue(String.valueOf(ShadowDialog.getShownDialogs()), loading != null);

        // The failed rows call must still dismiss the dialog, or this wait times out.
        waitFor(() -> !loading.isShowing());
    }
}
