package com.norronex.activity.register;

import android.app.Activity;
import android.content.Intent;

import com.norronex.activity.user.ProfileActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The older "submitted, wait for the check" notice (its callers, the older register and ID card
 * screens, are unreached): it shows its text and its button returns to the class it was given.
 */
@RunWith(RobolectricTestRunner.class)
public class WaitCheckActivityTest {

    @Test
    public void theNoticeShowsItsTextAndItsButtonReturnsToTheClassGiven() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\"}");
        Activity notice = launch(new Intent(RuntimeEnvironment.getApplication(), WaitCheckActivity.class)
                .putExtra("title", "提交成功").putExtra("body", "请等待审核").putExtra("btn", "返回")
                .putExtra("class", ProfileActivity.class.getName()));
        assertTrue(text(notice), text(notice).contains("提交成功\n") && text(notice).contains("请等待审核\n"));

        click(notice, "返回");

        Intent back = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), back.getComponent().getClassName());
        assertTrue(notice.isFinishing());
    }
}
