/*
 * Tests the mode switch screen, launched directly after a log-in. The first test checks the listed
 * modes, that the view model reports the standard mode, and that tapping the standard row raises
 * no confirmation. The second taps the elderly row, confirms, and gets a refusal as code 500
 * inside the response body. It then checks the form body that was sent, that the screen stays open
 * with nothing started, and that the locally stored mode is unchanged.
 */
package com.norronex.activity.user.mode;

import android.app.Dialog;
import android.content.Intent;

import com.aldemex.wyguide.R;
import com.norronex.dao.kv.KeyValue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ApiServer;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Switching between the standard and the care mode, on the data-binding screen activity_mode.
 * A switch the server accepts restarts the app (AppUtils.relaunchApp kills the process), so the
 * test stops at what the app sends and at a refusal.
 */
@RunWith(RobolectricTestRunner.class)
public class SwitchModeActivityTest {

    private SwitchModeActivity modes;

    @Before
    public void open() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\"}");
        modes = launch(new Intent(RuntimeEnvironment.getApplication(), SwitchModeActivity.class));
    }

    @Test
    public void theScreenShowsTheModesAndTheCurrentOneIsTicked() {
        String shown = text(modes);
        assertTrue(shown, shown.contains("版本切换") && shown.contains("标准版") && shown.contains("标准老年版")
                && shown.contains("保洁极简版"));
        // The provider returns the view model already held for the same owner, so this reads the
        // screen's own state rather than a fresh one.
        assertEquals(ModeEntity.STANDARD, new androidx.lifecycle.ViewModelProvider(modes)
                .get(SwitchModeViewModel.class).getModeEntity().getModeValue());
        // A tap on the mode in effect asks nothing.
        modes.findViewById(R.id.viewStandard).performClick();
        assertFalse(text(modes).contains("是否确认进行版本切换？"));
    }

    @Test
    public void aRefusedSwitchKeepsTheMode() {
        // The refusal comes only as code 500 in the body, with no HTTP error status, so the test
        // depends on the app reading that code.
        server().answer("POST", "/galaxy/api/app/caremodel/change", "{\"code\": 500, \"error\": \"切换失败\"}");

        // The stored mode is read before the tap, so the last assertion can show the refusal left
        // it as it was.
        int before = KeyValue.INSTANCE.getElderlyVersionSetting().getCurrentMode();
        modes.findViewById(R.id.viewElderlyLarge).performClick();
        click(modes, "确定");
        waitFor(() -> server().requests().stream().anyMatch(r -> r.path.equals("/galaxy/api/app/caremodel/change")));
        // Waiting until no dialog shows lets the response handling finish before the screen and
        // the stored mode are checked.
        waitFor(() -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        ApiServer.Request sent = server().requests().stream()
                .filter(r -> r.path.equals("/galaxy/api/app/caremodel/change")).findFirst().get();
        // The switch is sent as a form body, and tapping the elderly row sends open=true.
        assertEquals("open=true", sent.body);
        assertFalse(modes.isFinishing());
        assertNull(next());
        assertEquals(before, KeyValue.INSTANCE.getElderlyVersionSetting().getCurrentMode());
    }
}
