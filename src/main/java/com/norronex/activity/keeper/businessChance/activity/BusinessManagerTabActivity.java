/*
 * Shows three business-management lists, one BusinessManagerTabFragment per title string, in a
 * ViewPager linked to a TabLayout, and offers two pop-ups. The right menu text opens a
 * single-choice picker over tags; picking one routes to the report screen with that type and the
 * current tab's title. Clicking the filter layout opens a multi-select tag sheet, pre-checked with
 * the saved selection for the current tab. Confirming stores that selection for the tab and posts
 * it on EventBus as a BusinessReportModel. initView must run before either pop-up can open, since
 * both read mTitleArray and the selected tab position.
 */
package com.norronex.activity.keeper.businessChance.activity;

import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TypefaceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.keeper.businessChance.fragment.BusinessManagerTabFragment;
import com.norronex.activity.keeper.businessChance.model.BusinessReportModel;
import com.norronex.activity.mvp.presenter.BasePresenter;
import com.norronex.activity.mvp.view.IBaseView;
import com.norronex.commonview.timepick.loopview.LoopView;
import com.norronex.util.PopManager;
import com.aldemex.baseui.widget.TagGroup;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BusinessManagerTabActivity extends BaseBusinessActivity<BasePresenter, IBaseView> {
    @BindView(R.id.trip_tab)
    TabLayout mTabLayout;
    @BindView(R.id.fli_view)
    ConstraintLayout mFliteLayout;
    @BindView(R.id.trip_viewPager)
    ViewPager mViewPager;
    private PopupWindow mPopWindow;
    /**
     * Set to false each time the tag sheet opens and to true on any tag toggle, so OK saves and
     * posts only when the user changed something in that opening.
     */
    private boolean isHasCheckAction;
    /**
     * The three lists hold the last confirmed filter tags per tab; which one applies is chosen by
     * comparing the tab title against literal strings in showUpBusinessPop.
     */
    private List<String> mSelectDoing = new ArrayList<>(); //待成交
    private List<String> mSelectDo = new ArrayList<>();       //已成交
    private List<String> mSelectInvalid = new ArrayList<>();//已失效
    /**
     * Filled in initView before the adapter is set, because the adapter and both pop-ups index
     * into it.
     */
    String[] mTitleArray;
    List<BusinessManagerTabFragment> mFragments;

    private class ManagerFragmentAdapter extends FragmentPagerAdapter {

        public ManagerFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the instance built in initView rather than creating a fragment, so each
            // position maps to one fixed fragment.
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return mFragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo keeps the index inside the title array; with three titles and three
            // fragments, positions 0 to 2 map directly to titles 0 to 2.
            SpannableString ss = new SpannableString(mTitleArray[position % mTitleArray.length]);
            // The span covers the whole title, from 0 to its length, so every page title is drawn
            // in sans-serif.
            ss.setSpan(new TypefaceSpan("sans-serif"), 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            return ss;
        }

    }

    @Override
    protected View getLoadingTargetView() {
        return mViewPager;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        initView();
    }

    private void initView() {
        mHelper.setBackgroundDividerEnabled(false);
        mTitleArray = new String[]{getResources().getString(R.string.business_manager_undo), getResources().getString(R.string.business_manager_do),
                getResources().getString(R.string.business_manager_invalid)};
        mRightMenuTv.setText("提报");
        mRightMenuTv.setTextColor(getResources().getColor(R.color.color_222222));
        mFragments = new ArrayList<>();
        // Fragments are created in title order, so the fragment at index i is the one for
        // mTitleArray[i].
        for (int i = 0; i < mTitleArray.length; i++) {
            mFragments.add(BusinessManagerTabFragment.newInstance(mTitleArray[i]));
            mTabLayout.addTab(mTabLayout.newTab().setText(mTitleArray[i]));
        }
        // Setting the limit to the fragment count (3) keeps every page alive, so switching tabs
        // does not rebuild fragments.
        mViewPager.setOffscreenPageLimit(mFragments.size());
        mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        mViewPager.setAdapter(new ManagerFragmentAdapter(getSupportFragmentManager()));
        // Linking runs after setAdapter, so the tabs take their titles from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mRightMenuTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSingleChoosePop(tags, "选择商机类型", new LoopView.OnItemSelectedListener() {
                    @Override
                    public void onItemSelected(int index) {
                        List<String> selectArray = new ArrayList<>();
                        // The report route receives a one-element list holding only the picked
                        // tag.
                        selectArray.add(tags.get(index));
                        // The tab title comes from the current tab position. The model's second
                        // argument here is this class's simple name, whereas the EventBus post
                        // passes the tab title in that place.
                        ARouter.getInstance().build("/keeper/chance/report/info")
                                .withString("mSelectTab",mTitleArray[mTabLayout.getSelectedTabPosition()])
                                .withSerializable("mReportModel", new BusinessReportModel(selectArray, BusinessManagerTabActivity.class.getSimpleName()))
                                .navigation();
                    }
                });
            }
        });
    }

    @OnClick({R.id.fli_view})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.fli_view:
                // Passes the title of the selected tab, which decides which saved selection the
                // sheet starts from and which one OK overwrites.
                showUpBusinessPop(tags, mTitleArray[mTabLayout.getSelectedTabPosition()]);
                break;
        }
    }

    /*选择商机类别*/
    protected void showUpBusinessPop(List<String> tags, String selectTab) {
        // Reset for each opening, so a toggle from an earlier sheet cannot make this one save.
        isHasCheckAction = false;
        View contentView = LayoutInflater.from(this).inflate(R.layout.business_type_pupwidow, null);
        TagGroup mBusinessTageView = contentView.findViewById(R.id.business_tag);
        mBusinessTageView.setTags(tags);
        mBusinessTageView.setClickChangeable(true);
        // Built fresh on each opening from the saved list of the current tab. For example, on the
        // pending tab with mSelectDoing = [A, B], both tags are checked and selectTag starts as
        // [A, B].
        List<String> selectTag = new ArrayList<>();
        // A title that equals neither literal falls through to the invalid-tab branch.
        if (selectTab.equals("待成交")) {
            if (!mSelectDoing.isEmpty()) {
                for (int i = 0; i < mSelectDoing.size(); i++) {
                    String select = mSelectDoing.get(i);
                    // The saved tag's position in tags is used as the index to check.
                    mBusinessTageView.setTagClicked(tags.indexOf(select), true);
                    selectTag.add(select);
                }
            }
        } else if (selectTab.equals("已成交")) {
            if (!mSelectDo.isEmpty()) {
                for (int i = 0; i < mSelectDo.size(); i++) {
                    String select = mSelectDo.get(i);
                    mBusinessTageView.setTagClicked(tags.indexOf(select), true);
                    selectTag.add(select);
                }
            }
        } else {
            if (!mSelectInvalid.isEmpty()) {
                for (int i = 0; i < mSelectInvalid.size(); i++) {
                    String select = mSelectInvalid.get(i);
                    mBusinessTageView.setTagClicked(tags.indexOf(select), true);
                    selectTag.add(select);
                }
            }
        }
        mBusinessTageView.setOnTagClickListener(new TagGroup.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, boolean isChecked, String position) {
                isHasCheckAction = true;
                if (isChecked) {
                    selectTag.add(position);
                } else {
                    selectTag.remove(position);
                }
                return false;
            }
        });
        // The returned window is kept so that close, OK and onDestroy can dismiss it.
        mPopWindow = PopManager.getInstance().showPopWindow(this, contentView, 0.5f, getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
        contentView.findViewById(R.id.ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no toggle, OK only closes the sheet and neither saves nor posts.
                if (isHasCheckAction) {
                    if (selectTab.equals("待成交")) {
                        // The saved field now points at selectTag itself; the next opening copies
                        // from it into a new list.
                        mSelectDoing = selectTag;
                    } else if (selectTab.equals("已成交")) {
                        mSelectDo = selectTag;
                    } else {
                        mSelectInvalid = selectTag;
                    }
                    // The post carries the tab title, so listeners can tell which tab the filter
                    // belongs to.
                    EventBus.getDefault().post(new BusinessReportModel(selectTag, selectTab));
                }
                PopManager.getInstance().dismissPop(mPopWindow);
            }
        });
    }

    @Override
    protected BasePresenter initPresenter() {
        // This screen works without a presenter.
        return null;
    }

    @Override
    protected boolean containRefreshLayout() {
        return false;
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_business_manager_tab;
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the pop-up does not outlive the activity window.
        if (mPopWindow != null && mPopWindow.isShowing()){
            mPopWindow.dismiss();
        }
        super.onDestroy();
    }

    @Override
    public CharSequence getTopTitle() {
        return "商业管理";
    }
}
