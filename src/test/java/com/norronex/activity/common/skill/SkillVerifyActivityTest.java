/*
 * Robolectric tests of the skill certification menu at /common/sill/manager and the overview it
 * opens. The menu shows an entry for each permission code the server returns and hides the others.
 * openOverview reaches the overview with only certificate_overview allowed, one authorised company
 * and a given overview result, then waits for the company name. The certificate filter started
 * from the overview returns its checked codes, and the overview then posts them to
 * /api/app/company/skill/certification.
 */
package com.norronex.activity.common.skill;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.aldemex.wyguide.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.row;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SkillVerifyActivityTest {

    @Before
    public void logInFirst() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
    }

    @Test
    public void theMenuShowsWhatTheServerAllowsAndUploadOpensTheList() {
        server().answer("GET", "/api/app/skill/certification/menu-permissions",
                "{\"code\": 0, \"result\": [\"certificate_upload\", \"certificate_overview\"]}");

        Activity menu = open("/common/sill/manager");
        // menuVerify has no permission in the list, so its turning GONE marks that the permissions
        // answer has been applied.
        waitFor(() -> menu.findViewById(R.id.menuVerify).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, menu.findViewById(R.id.menuUpload).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menuOverview).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menuPostOverview).getVisibility());
        click(menu, "证书上传");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadCertificateListActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h800dp")
    public void theOverviewShowsEachProjectsBarAndTheAxis() {
        // needCount 16 and verifiedCount 12 for a single project drive its pair of bars.
        Activity overview = openOverview("[{\"projectCode\": \"P1\", \"projectName\": \"星河花园\", \"needCount\": 16, \"verifiedCount\": 12}]");
        waitFor(() -> text(overview).contains("16(人次)"));
        View bars = row(overview.findViewById(R.id.recyclerView), "星河花园");
        // The verified bar's width over the need bar's width is 12 / 16 = 0.75, within 0.01.
        assertEquals(0.75, (double) bars.findViewById(R.id.verifiedView).getWidth() / bars.findViewById(R.id.needView).getWidth(), 0.01);
    }

    @Test
    public void allCertificatesCheckedWithTheRightButtonFilterTheOverview() {
        server().answer("GET", "/api/app/skill/certification/system-certification", "{\"code\": 0, \"result\": ["
                + "{\"certificateCode\": \"C1\", \"certificateName\": \"电工证\"}, {\"certificateCode\": \"C2\", \"certificateName\": \"焊工证\"}]}");
        Activity overview = openOverview("[]");

        overview.findViewById(R.id.certificateTv).performClick();
        // The started request is peeked rather than taken, keeping its intent for receiveResult
        // below.
        ShadowActivity.IntentForResult asked = shadowOf(overview).peekNextStartedActivityForResult();
        Activity filter = next();
        waitFor(() -> text(filter).contains("焊工证"));
        click(filter, filter.getString(R.string.btn_all_check));
        click(filter, "确定");
        assertTrue(filter.isFinishing());
        // The filter's result intent is handed to the overview as the answer to that request.
        shadowOf(overview).receiveResult(asked.intent, Activity.RESULT_OK, shadowOf(filter).getResultIntent());

        // With both certificates checked the overview shows 证书(2), and its next post carries both
        // codes, C1 and C2.
        waitFor(() -> text(overview).contains("证书(2)"));
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/api/app/company/skill/certification")
                && r.body.contains("\"certificateCode\":[\"C1\",\"C2\"]")));
    }

    private Activity openOverview(String overviewResult) {
        // With only certificate_overview allowed, the upload entry is hidden, which is what the
        // wait below keys on.
        server().answer("GET", "/api/app/skill/certification/menu-permissions", "{\"code\": 0, \"result\": [\"certificate_overview\"]}");
        server().answer("GET", "/api/app/skill/certification/authorised/company",
                "{\"code\": 0, \"result\": [{\"organizationCode\": \"O1\", \"organizationName\": \"深圳管理中心\"}]}");
        server().answer("POST", "/api/app/company/skill/certification", "{\"code\": 0, \"result\": " + overviewResult + "}");
        Activity menu = open("/common/sill/manager");
        waitFor(() -> menu.findViewById(R.id.menuUpload).getVisibility() == View.GONE);
        click(menu, "证书总览");
        Activity overview = next();
        // The company name appears once the authorised company answer has loaded.
        waitFor(() -> text(overview).contains("深圳管理中心"));
        return overview;
    }
}
