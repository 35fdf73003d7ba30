/*
 * Drives the launch screen through its three entry paths, each started with launchApp. On a first
 * start it shows the privacy agreement and stores consent under KEY_AGREE_PRIVATE_TIME. Refusing
 * twice closes the app without storing anything. A start with consent and a login already stored
 * goes straight to the main page.
 */
package com.norronex.activity.launch;

import android.app.Activity;

import com.norronex.activity.mainPage.MainPageActivity;
import com.norronex.activity.mainPage.login.OauthActivity;
import com.norronex.dao.SPDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launchApp;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.text;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LaunchActivityTest {

    @Test
    public void theLauncherAsksForConsentOnceThenGoesToLogin() {
        Activity launch = launchApp();
        assertTrue(launch instanceof LaunchActivity);
        assertTrue(text(launch), text(launch).contains("《隐私协议》"));

        click(launch, "同意");

        assertTrue(next() instanceof OauthActivity);
        // Consent is kept as a positive number under this key, and the default 0 stands for no
        // consent.
        assertTrue(SPDao.getInstance().getData("KEY_AGREE_PRIVATE_TIME", 0L, Long.class) > 0);
        // This second start already has consent stored, so it goes to login again without asking,
        // and the launch screen finishes itself.
        launch = launchApp();
        assertTrue(next() instanceof OauthActivity);
        assertTrue(launch.isFinishing());
    }

    @Test
    public void refusingTwiceLeaves() {
        Activity launch = launchApp();

        click(launch, "不同意");
        // The first refusal only opens a second choice; this second button is the one that leaves.
        click(launch, "不同意并退出App");

        assertTrue(launch.isFinishing());
        assertNull(next());
        assertTrue(SPDao.getInstance().getData("KEY_AGREE_PRIVATE_TIME", 0L, Long.class) == 0);
    }

    @Test
    public void aKeptLoginGoesToTheMainPage() {
        // Any positive value counts as earlier consent, so 1 is enough to skip the agreement.
        SPDao.getInstance().saveData("KEY_AGREE_PRIVATE_TIME", 1L);
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");

        launchApp();

        assertTrue(next() instanceof MainPageActivity);
    }
}
