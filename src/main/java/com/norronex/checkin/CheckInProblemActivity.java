/*
 * Offers a menu of check-in help screens: each of the four entries opens its own activity. The
 * other-problem entry opens the feedback form with the last problem type preselected.
 */
package com.norronex.checkin;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.aldemex.wyguide.R;

public class CheckInProblemActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_in_problem);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("打卡问题");

        findViewById(R.id.location_check).setOnClickListener(v -> {
            Intent intent = new Intent(this, LocationProblemActivity.class);
            startActivity(intent);
        });
        findViewById(R.id.local_cache_check).setOnClickListener(v -> {
            Intent intent = new Intent(this, NoCheckInRecordsActivity.class);
            startActivity(intent);
        });

        findViewById(R.id.other_problem).setOnClickListener(v -> {
            Intent intent = new Intent(this, CheckInFeedbackActivity.class);
            // PROBLEM_TYPES[3] is "other", which CheckInFeedbackActivity maps to its fourth radio
            // button.
            intent.putExtra(CheckInFeedbackActivity.SELECTED_PROBLEM_TYPE, CheckInFeedbackActivity.PROBLEM_TYPES[3]);
            startActivity(intent);
        });

        findViewById(R.id.checkin_log).setOnClickListener(v -> {
            Intent intent = new Intent(this, CheckInLogActivity.class);
            startActivity(intent);
        });
    }
}
