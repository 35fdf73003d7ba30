/*
 * Supplies a toolbar screen's layout id and fixed title, and attaches a click listener to its one
 * bound button during initViewsAndEvents.
 */
package com.norronex.activity.preview;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.aldemex.baseui.ui.BaseToolbarActivity;
import com.aldemex.wyguide.R;

public class TestActivity extends BaseToolbarActivity {
    /**
     * Filled by TestActivity_ViewBinding, which throws if the layout lacks this id. It becomes
     * null again after unbind.
     */
    @BindView(R.id.jsbridge_test_btn)
    Button mJsBridgeTest;

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mJsBridgeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_test;
    }

    @Override
    public CharSequence getTopTitle() {
        return "test";
    }
}
