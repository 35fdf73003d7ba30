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

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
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
        waitFor(() -> menu.findViewById(R.id.menuVerify).getVisibility() == View.GONE);

        assertEquals(View.VISIBLE, menu.findViewById(R.id.menuUpload).getVisibility());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.menuOverview).getVisibility());
        assertEquals(View.GONE, menu.findViewById(R.id.menuPostOverview).getVisibility());
        click(menu, "menu upload");
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UploadCertificateListActivity.class.getName(), started.getComponent().getClassName());
    }
}
