/*
 * Shows a top-bar screen built from the act_decoration_check layout, with a fixed title and a
 * right-side submit button set up when the screen is created.
 */
package com.norronex.activity.common.decoration;

import android.os.Bundle;
import android.view.View;

import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.wyguide.R;

public class DecorationCheckActivity extends BaseTopBarActivity {
    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        showRightButtonMenu("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_decoration_check;
    }

    @Override
    public CharSequence getTopTitle() {
        return "巡查内容";
    }
}
