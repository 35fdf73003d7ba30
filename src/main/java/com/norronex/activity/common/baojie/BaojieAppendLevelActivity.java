/*
 * Declares an activity whose onCreate only calls the base class, setting no layout or state.
 */
package com.norronex.activity.common.baojie;

import android.os.Bundle;

import com.norronex.activity.BaseActivity;

public class BaojieAppendLevelActivity extends BaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
