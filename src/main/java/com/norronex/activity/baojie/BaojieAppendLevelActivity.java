/*
 * Declares an activity whose creation only runs the base activity's setup, with no layout or
 * behavior of its own.
 */
package com.norronex.activity.baojie;

import android.os.Bundle;

import com.norronex.activity.BaseActivity;

public class BaojieAppendLevelActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
