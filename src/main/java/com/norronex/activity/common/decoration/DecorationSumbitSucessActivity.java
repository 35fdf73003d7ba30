/*
 * Screen with a close icon as the toolbar navigation button, the activity_decoration_sumbit_sucess
 * layout and no title.
 */
package com.norronex.activity.common.decoration;

import android.os.Bundle;

import com.norronex.activity.BaseCommonToolbarActivity;
import com.aldemex.wyguide.R;

public class DecorationSumbitSucessActivity extends BaseCommonToolbarActivity {

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mToolbar.setNavigationIcon(R.mipmap.topbar_close_black);
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.activity_decoration_sumbit_sucess;
    }

    @Override
    public CharSequence getTopTitle() {
        return null;
    }

}
