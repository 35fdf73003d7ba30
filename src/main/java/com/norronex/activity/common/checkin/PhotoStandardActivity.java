package com.norronex.activity.common.checkin;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.dao.SPDao;
import com.aldemex.wyguide.R;

/**
 * What a check-in photo must show. Opened with IS_FIRST before the first photo check-in; the
 * button then marks it read for this account, so the camera opens directly next time.
 */
public class PhotoStandardActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo_standard);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.photo_standard_title);
        findViewById(R.id.btn_know).setOnClickListener(view -> {
            if (getIntent().getBooleanExtra("IS_FIRST", false)) {
                SPDao.getInstance().saveData(dao.get("username") + SPDao.KEY_IS_PHOTO_STANDARD_SHOWN, true);
            }
            finish();
        });
    }
}
