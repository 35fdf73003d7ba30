/*
 * Feeds the push receiver a NOTIFICATION_OPENED event whose "pushMsg" extra is a JSON array, and
 * checks which screen it starts. With a login, the action URI's noticeId query value must reach
 * the announcement screen; with none, the receiver starts the launch screen instead.
 */
package com.norronex.receiver;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.api.push.PushReceiver;
import com.norronex.activity.common.announce.AnnounceActivity;
import com.norronex.activity.launch.LaunchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.next;
import static com.norronex.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HwPushReceiverTest {

    /** A tap on a shown notification, as the push SDK reports it. */
    private static void tap(String pushMsg) {
        Bundle extras = new Bundle();
        extras.putString("pushMsg", pushMsg);
        new HwPushReceiver().onEvent(RuntimeEnvironment.getApplication(), PushReceiver.Event.NOTIFICATION_OPENED, extras);
    }

    @Test
    public void aTappedNoticeOpensTheAnnouncement() {
        // Logged in first; the sibling test skips this to see the lapsed path.
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");

        tap("[{\"action_type\": \"norronex://aldemex.com/notice?noticeId=42\"}, {\"action_id\": \"\"}]");
        // The start may come after the tap returns, so the test waits until one is queued before
        // taking it.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Activity opened = next();

        assertTrue(String.valueOf(opened), opened instanceof AnnounceActivity);
        assertEquals("42", opened.getIntent().getStringExtra("noticeId"));
    }

    @Test
    public void aTapAfterTheLoginLapsedStartsTheAppAgain() {
        tap("[{\"action_type\": \"norronex://aldemex.com/notice?noticeId=42\"}, {\"action_id\": \"\"}]");

        // No wait here: with no login the launch screen is expected to be queued by the time tap
        // returns.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LaunchActivity.class.getName(), started.getComponent().getClassName());
    }
}
