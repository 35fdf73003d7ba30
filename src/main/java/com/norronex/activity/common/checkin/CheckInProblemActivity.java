/*
 * Shows a menu of check-in problem entries, where each of four tapped views opens another screen.
 * These are the location problem screen, the records-not-checked-in screen, the feedback screen
 * preset to a problem type, and the local check-in log.
 */
package com.norronex.activity.common.checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

public class CheckInProblemActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_problem);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("打卡问题");
        findViewById(R.id.location_check).setOnClickListener((view) ->
                startActivity(new Intent(CheckInProblemActivity.this, LocationProblemActivity.class))
        );
        findViewById(R.id.local_cache_check).setOnClickListener((view) ->
                startActivity(new Intent(CheckInProblemActivity.this, NoCheckInRecordsActivity.class))
        );
        findViewById(R.id.other_problem).setOnClickListener((View view) -> {
            Intent intent = new Intent(CheckInProblemActivity.this, CheckInFeedbackActivity.class);
            // Passes the fourth entry of PROBLEM_TYPES, so the feedback screen opens with that
            // type already selected.
            intent.putExtra("SELECTED_PROBLEM_TYPE", CheckInFeedbackActivity.PROBLEM_TYPES[3]);
            startActivity((intent));
        });
        findViewById(R.id.checkin_log).setOnClickListener((view) ->
                startActivity(new Intent(CheckInProblemActivity.this, CheckInLogActivity.class))
        );
    }
}
