/*
 * Opens the renovation trip tab as a signed-in staff member, with no server answers registered. It
 * checks that a pass car not yet in shows its validity dates and the button to mark it as entered,
 * and that neither of the other two actions appears.
 */
package com.norronex.activity.common.decoration;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.open;
import static com.norronex.TestSupport.text;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DecorationTripTabActivityTest {

    @Test
    public void thePassCarsNotYetInShowWithTheButtonToMarkThemIn() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");

        Activity trip = open("/common/decoration/trip/tab");

        assertTrue(text(trip), text(trip).contains("有效期：2019.12.10-2020.03.04") && text(trip).contains("标记为已进入社区"));
        assertFalse(text(trip), text(trip).contains("联系同事处理") || text(trip).contains("标记为已离开"));
    }
}
