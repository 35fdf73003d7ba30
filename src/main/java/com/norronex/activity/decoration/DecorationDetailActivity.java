/*
 * Screen that only inflates its layout; it sets the layout before super.onCreate so that the base
 * class runs with the content view already in place.
 */
package com.norronex.activity.decoration;

import android.os.Bundle;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.aldemex.wyguide.R;

/**
 * 装修详情
 */

public class DecorationDetailActivity extends BaseActivity implements IActivityToolbar {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_decoration_detail);
        super.onCreate(savedInstanceState);
    }
}
