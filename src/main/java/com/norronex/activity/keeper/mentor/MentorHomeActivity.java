/*
 * Shows the mentor home screen: a top tab bar over a pager whose pages are built from a
 * server-supplied navbar, plus an optional right-hand button that opens a bottom sheet of apply
 * options. onCreate sets up the views, then starts three requests. getTabResult adds one page per
 * recognised navbar key and then calls getTabStatisticResult, which refreshes the page titles and
 * the work-flow fragment's sub-tab titles. getApplyButton fills the button label and the sheet
 * entries that onViewClicked reads. The inner adapter serves pages from fragmentList and titles
 * from listTitle, which these callbacks fill.
 */
package com.norronex.activity.keeper.mentor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.keeper.housekeepertransfer.TabResult;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.mentor.ApplyButtonResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class MentorHomeActivity extends BaseActivity implements IActivityToolbar, TabLayout.OnTabSelectedListener {

    /**
     * Intent extra key; when true, the first follow-progress tab is selected once the tabs have
     * loaded.
     */
    public static final String IS_TO_FOLLOW_TAB = "IS_TO_FOLLOW_TAB";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Pages in the order their navbar keys matched; listTitle gets an entry for every navbar item,
     * so the two lists can differ in length.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyPageAdapter myPageAdapter;
    private List<String> listTitle = new ArrayList<>();
    /**
     * Kept so the statistics response can update its sub-tab titles; stays null when no
     * application procedure entries arrive.
     */
    private MentorWorkFlowFragment workFlowFragment;
    private boolean isToFollowTab;
    /**
     * Entries for the right-hand bottom sheet, set by getApplyButton; each entry's list index is
     * used as its menu item id.
     */
    private List<ApplyButtonResult.ApplicationProcedureBean.TabbarBottomBean> bottomSheetData;

    @BindView(R.id.btn_right)
    Button tabMenuMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_mentor_home);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        isToFollowTab = getIntent().getBooleanExtra(IS_TO_FOLLOW_TAB, false);
        // Must run before the requests, whose callbacks use tabLayout, myPageAdapter and
        // tabMenuMore.
        viewsInit();
        getTabResult();
        getApplyButton();
    }

    private void viewsInit() {
        // Stays hidden unless getApplyButton receives a non-empty label.
        tabMenuMore.setVisibility(View.GONE);
        tabLayout = this.findViewById(R.id.layout_tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicatorHeight(6);
        viewPager = findViewById(R.id.viewpager);
        // Keeps two pages on each side of the current one, so with up to five pages every loaded
        // page stays alive.
        viewPager.setOffscreenPageLimit(2);
        myPageAdapter = new MyPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPageAdapter);
        // From here on each notifyDataSetChanged makes the TabLayout rebuild its tabs from
        // getCount and getPageTitle, replacing any tabs added by hand.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.btn_right)
    public void onViewClicked() {
        // Does nothing until getApplyButton has stored a non-empty list.
        if (null != bottomSheetData && !bottomSheetData.isEmpty()) {
            BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(this);
            for (int i = 0; i < bottomSheetData.size(); i++) {
                // The item id is the index into bottomSheetData that the listener uses to find the
                // chosen entry.
                bottomSheetBuilder.sheet(i, null, bottomSheetData.get(i).getBarTitle());
            }
            bottomSheetBuilder.listener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    // The cancel item has id -1 and only closes the sheet.
                    if (item.getItemId() != -1) {
                        Intent intent = new Intent(MentorHomeActivity.this, StartMentorActivity.class);
                        // The cast throws ClassCastException at runtime unless the entry type
                        // implements Parcelable.
                        intent.putExtra("START_TYPE", (Parcelable) bottomSheetData.get(item.getItemId()));
                        startActivity(intent);
                    }
                    return false;
                }
            });
            BottomSheet bottomSheet = bottomSheetBuilder.build();
            // Cancel goes in its own group with id -1, after all data items.
            bottomSheet.getMenu().add(1, -1, 0, R.string.cancel);
            bottomSheet.show();
        }
    }

    public void getTabResult() {
        HttpCall.getApiService().getMentorTabResult().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<TabResult>(MentorHomeActivity.this) {
            @Override
            public void onSuccess(TabResult tabResult) {
                // Both callbacks run on the main thread, so the statistics result is applied only
                // after this method has finished adding pages.
                getTabStatisticResult();
                List<TabResult.NavbarTopBean> navbarTopBeans = tabResult.getNavbar_top();
                if (navbarTopBeans != null && navbarTopBeans.size() > 0) {
                    for (TabResult.NavbarTopBean navbarTopBean : navbarTopBeans) {
                        listTitle.add(navbarTopBean.getBar_title());
                        tabLayout.addTab(tabLayout.newTab().setText(navbarTopBean.getBar_title()));
                        // Unlisted keys still get a title and tab but no page, and
                        // application_procedure gets no page when its bottom list is empty; for
                        // example keys [application_procedure, experts_answer] with an empty
                        // procedure list give 2 titles and 1 page.
                        switch (navbarTopBean.getBar_key()) {
                            case "application_procedure":
                                if (tabResult.getNavbar_bottom() != null && tabResult.getNavbar_bottom().getApplication_procedure().size() > 0) {
                                    workFlowFragment = MentorWorkFlowFragment.newInstance(tabResult.getNavbar_bottom());
                                    fragmentList.add(workFlowFragment);
                                }
                                break;
                            case "follow_progress_list":
                                fragmentList.add(FollowProgressListFragment.newInstance("-"));
                                break;
                            case "follow_progress":
                                fragmentList.add(FollowProgressFragment.newInstance("-"));
                                break;
                            case "experts_answer":
                                fragmentList.add(ReplyListFragment.newInstance("-"));
                                break;
                        }
                    }
                }
                // Rebuilds the tabs from the adapter's pages and titles.
                myPageAdapter.notifyDataSetChanged();
                if (isToFollowTab && null != navbarTopBeans) {
                    // Stays 0 when no follow key is found; for keys [application_procedure,
                    // follow_progress_list, experts_answer] it becomes 1.
                    int followIndex = 0;
                    for (int i = 0; i < navbarTopBeans.size(); i++) {
                        if ("follow_progress_list".equals(navbarTopBeans.get(i).getBar_key()) ||
                                "follow_progress".equals(navbarTopBeans.get(i).getBar_key())) {
                            followIndex = i;
                            break;
                        }
                    }
                    tabLayout.getTabAt(followIndex).select();
                }
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });
    }

    /**
     * Fetches the navbar again to refresh titles only; the page list is left unchanged.
     */
    public void getTabStatisticResult() {
        HttpCall.getApiService().getMentorTabStatisticResult().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new BaseObserver<TabResult>(null) {
            @Override
            public void onSuccess(TabResult tabResult) {
                List<TabResult.NavbarTopBean> navbarTopBeans = tabResult.getNavbar_top();
                if (navbarTopBeans != null && navbarTopBeans.size() > 0) {
                    // Cleared only when the response has entries, so an empty response keeps the
                    // existing titles.
                    listTitle.clear();
                    for (TabResult.NavbarTopBean navbarTopBean : navbarTopBeans) {
                        listTitle.add(navbarTopBean.getBar_title());
                    }
                }

                // Sub-tab titles are forwarded only when the work-flow page was created.
                if (tabResult.getNavbar_bottom() != null && tabResult.getNavbar_bottom().getApplication_procedure().size() > 0 && workFlowFragment != null) {
                    workFlowFragment.updateTabTitle(tabResult.getNavbar_bottom());
                }
                myPageAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(int code, String message) {
                super.onFailure(code, message);
            }
        });
    }

    /**
     * Loads the right-hand button's label and its sheet entries; the subscription is composed with
     * the activity's lifecycle binding.
     */
    private void getApplyButton() {
        HttpCall.getApiService().getApplyButton()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ApplyButtonResult>(this) {
                    @Override
                    public void onSuccess(ApplyButtonResult applyButtonResult) {
                        // Every level is null-checked, and an empty label leaves the button hidden
                        // and bottomSheetData unset.
                        if (null != applyButtonResult && null != applyButtonResult.getApplicationProcedure() && !TextUtils.isEmpty(applyButtonResult.getApplicationProcedure().getTabbarTop())) {
                            tabMenuMore.setText(applyButtonResult.getApplicationProcedure().getTabbarTop());
                            bottomSheetData = applyButtonResult.getApplicationProcedure().getTabbarBottom();
                            tabMenuMore.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only positions 0 and 1 are handled here; setupWithViewPager installs its own listener
        // that moves the pager for any selected tab.
        switch (tab.getPosition()) {
            case 0:
                viewPager.setCurrentItem(0);
                break;
            case 1:
                viewPager.setCurrentItem(1);
                break;
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    private class MyPageAdapter extends FragmentPagerAdapter {
        public MyPageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The modulo wraps titles when there are more pages than titles: with 3 pages and 2
            // titles, page 2 shows title 0.
            return listTitle.get(position % listTitle.size());
        }
    }
}
