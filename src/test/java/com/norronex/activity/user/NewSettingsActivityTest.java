/*
 * Drives the settings screen under Robolectric against the test's API server. Setup logs in,
 * serves the robot row with the switch off, opens the screen by its route and waits for the row's
 * label. One test serves an accepted PUT, then checks the request path, the bot_enable flag in the
 * body and that the switch stays on. The other serves a 400 and checks that the server's error
 * text is toasted and that the switch is off again.
 */
package com.norronex.activity.user;

import android.app.Activity;

import com.aldemex.wyguide.R;
import com.norronex.im.wigget.switchbutton.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ApiServer;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.server;
import static com.norronex.TestSupport.text;
import static com.norronex.TestSupport.toast;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The settings, from the Mine tab: the robot switch that the server keeps.
 */
@RunWith(RobolectricTestRunner.class)
public class NewSettingsActivityTest {

    private Activity settings;
    private SwitchButton bot;

    @Before
    public void openSettings() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\"}");
        server().answer("GET", "/api/norronex/staffs/me/robot", "{\"code\": 0, \"result\": {\"text\": \"智能助手\", \"enable\": false}}");
        // Through its route, as a "setting" push opens it (the Mine tab starts it directly).
        settings = open("/user/setting");
        // Waiting on the label makes sure the GET answer has been bound before the switch is
        // looked up, so the assertFalse checks the served enable:false and not a default.
        waitFor(() -> text(settings).contains("智能助手"));
        bot = settings.findViewById(R.id.switch_btn);
        assertFalse(bot.isChecked());
    }

    @Test
    public void turningTheRobotOnSendsItToTheServer() {
        server().answer("PUT", "/api/norronex/staffs/me/bot", "{\"code\": 0, \"result\": {}}");

        bot.performClick();
        // The double negation waits until at least one PUT is recorded; findFirst below then takes
        // the earliest one.
        waitFor(() -> !server().requests().stream().noneMatch(r -> r.method.equals("PUT")));

        ApiServer.Request sent = server().requests().stream().filter(r -> r.method.equals("PUT")).findFirst().get();
        assertEquals("/api/norronex/staffs/me/bot", sent.path);
        assertTrue(sent.body, sent.body.contains("\"bot_enable\":true"));
        assertTrue(bot.isChecked());
    }

    @Test
    public void aRefusedSwitchGoesBackAndShowsWhy() {
        server().answer("PUT", "/api/norronex/staffs/me/bot", 400, "{\"code\": 400, \"error\": \"暂不可用\"}");

        bot.performClick();
        waitFor(() -> "暂不可用".equals(toast()));

        assertFalse(bot.isChecked());
    }
}
