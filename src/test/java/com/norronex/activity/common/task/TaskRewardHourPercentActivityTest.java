/*
 * Launches the hour-percent entry screen directly with a total of 40. It types a decimal
 * percentage and checks that the screen finishes with the whole part returned as the percentHour
 * extra.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskRewardHourPercentActivityTest {

    @Test
    public void aPercentageWithDecimalsGoesBackAsItsWholePercent() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        Activity percent = launch(new Intent(RuntimeEnvironment.getApplication(), TaskRewardHourPercentActivity.class)
                .putExtra("total_task_hour_percent", 40));

        ((EditText) percent.findViewById(R.id.et_data)).setText("33.5");
        click(percent, percent.getString(R.string.btn_submit));

        assertTrue(percent.isFinishing());
        // The default of -1 tells a missing extra apart from any real percentage.
        assertEquals(33, shadowOf(percent).getResultIntent().getIntExtra("percentHour", -1));
    }
}
