/*
 * Shows decoration information in two swipeable tabs, an info page and a pass-card page, through a
 * ViewPager bound to a sliding tab bar. On creation it injects routing arguments and reads an
 * optional DecorationInfoModel from the intent. It then builds both fragments with their titles
 * and styles the tabs. When a model was passed, it opens the tab given by the model's
 * selectorIndex.
 */
package com.norronex.activity.common.decoration;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.flyco.tablayout.SlidingTabLayout;
import com.norronex.activity.common.decoration.fragment.DecorationInfoFragment;
import com.norronex.activity.common.decoration.fragment.DecorationPassCardFragment;
import com.norronex.activity.common.decoration.model.DecorationInfoModel;
import com.norronex.util.DisplayUtil;
import com.aldemex.baseui.ui.BaseTopBarActivity;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

public class DecorationInfoTabActivity extends BaseTopBarActivity {


    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.deco_tab)
    SlidingTabLayout tabLayout;
    DecorationInfoModel infoModel;

    @Override
    public CharSequence getTopTitle() {
        return getString(R.string.decoration_info_tab_title);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        viewsInit();
    }

    private void viewsInit() {
        // Injects values passed through ARouter into this activity before the intent is read.
        ARouter.getInstance().inject(this);
        // Null when the caller passed no infoModel extra; the tabs then stay on the first page.
        infoModel = (DecorationInfoModel) getIntent().getSerializableExtra("infoModel");

        ArrayList<Fragment> mFragments = new ArrayList<>();
        mFragments.add(new DecorationInfoFragment());
        mFragments.add(new DecorationPassCardFragment());
        String[] mTitles = {getResources().getString(R.string.decoration_info_tab_title),
                getResources().getString(R.string.decoration_info_tab_pass)};
        // Titles and fragments pair by index: the info title goes with DecorationInfoFragment and
        // the pass title with DecorationPassCardFragment. Both lists must stay the same length.
        tabLayout.setViewPager(viewPager, mTitles, this, mFragments);

        tabLayout.setIndicatorColor(getResources().getColor(R.color.red));
        tabLayout.setIndicatorHeight(DisplayUtil.px2dp(2));
        tabLayout.setTabPadding(DisplayUtil.px2dp(30));
        tabLayout.setIndicatorWidthEqualTitle(true);
        tabLayout.setTabSpaceEqual(false);
        tabLayout.setTextSelectColor(getResources().getColor(R.color.red));
        tabLayout.setTextUnselectColor(getResources().getColor(R.color.assistGray));

        if (infoModel != null){
            // selectorIndex is used as a 0-based tab position, so 0 opens the info tab and 1 the
            // pass tab.
            tabLayout.setCurrentTab(infoModel.selectorIndex);
        }
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_decoration_info_tab;
    }
}
