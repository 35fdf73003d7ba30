/*
 * Exercises the meter reading editor. Launched with an index, the last reading and a photo URL, it
 * refuses an empty reading and one below the last. On a valid reading it finishes with RESULT_OK
 * and hands back the reading with the same index. A second test shows that a reading passed in
 * METER_NUMBER is put into the field.
 */
package com.norronex.activity.common.transfer.readMeter;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.aldemex.wyguide.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static com.norronex.TestSupport.click;
import static com.norronex.TestSupport.launch;
import static com.norronex.TestSupport.logIn;
import static com.norronex.TestSupport.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditMeterDetailActivityTest {

    @Test
    public void aReadingBelowTheLastOneIsRefusedAndAValidOneGoesBack() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        Activity edit = launch(new Intent(RuntimeEnvironment.getApplication(), EditMeterDetailActivity.class)
                .putExtra(EditMeterDetailActivity.METER_INDEX, 1).putExtra(EditMeterDetailActivity.METER_LAST_NUMBER, "120.5")
                .putExtra(EditMeterDetailActivity.METER_URL, "https://cdn.test/meter.jpg"));
        // This runs main-looper work posted within 100 ms of launch before the field is used.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        EditText reading = edit.findViewById(R.id.edit_meter_number);

        // With the field still empty, 完成 must give the 请填写当前读数 toast.
        click(edit, "完成");
        assertEquals("请填写当前读数", toast());
        // 100 is below the last reading 120.5, so 完成 is refused with a toast and the screen stays
        // open.
        reading.setText("100");
        click(edit, "完成");
        assertEquals("当前读数不能比上期小", toast());
        assertFalse(edit.isFinishing());

        // 130.5 is above 120.5, so this reading is accepted and the screen finishes.
        reading.setText("130.5");
        click(edit, "完成");

        assertTrue(edit.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        assertEquals("130.5", shadowOf(edit).getResultIntent().getStringExtra(EditMeterDetailActivity.METER_NUMBER));
        // The index 1 given at launch must come back unchanged; the -1 default would show the
        // extra was missing.
        assertEquals(1, shadowOf(edit).getResultIntent().getIntExtra(EditMeterDetailActivity.METER_INDEX, -1));
    }

    @Test
    public void aReadingAlreadyTakenIsShownForEditing() {
        logIn("13800000001", "{\"id\": 7, \"fullname\": \"Li Lei\", \"mobile\": \"13800000001\"}");
        // Only the photo URL and an earlier reading are passed, with no index or last reading, and
        // the field must show that reading.
        Activity edit = launch(new Intent(RuntimeEnvironment.getApplication(), EditMeterDetailActivity.class)
                .putExtra(EditMeterDetailActivity.METER_URL, "https://cdn.test/meter.jpg").putExtra(EditMeterDetailActivity.METER_NUMBER, "130.5"));

        assertEquals("130.5", ((EditText) edit.findViewById(R.id.edit_meter_number)).getText().toString());
    }
}
