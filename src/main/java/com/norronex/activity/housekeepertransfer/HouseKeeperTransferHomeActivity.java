/*
 * Tabbed home screen: a TabLayout linked to a ViewPager whose pages and titles come from the
 * server. onCreate builds the views, then starts getTabResult and getTabMenu. getTabResult adds a
 * tab per top entry and a fragment for each known key, then calls getTabStatisticResult. That
 * call, also made on every resume, refreshes the titles and the workflow fragment. getTabMenu
 * stores the bottom entries behind the "more" button, which opens StartHandoverActivity directly
 * or through a popup. fragmentList and listTitle are shared by the network callbacks and the
 * adapter.
 */
package com.norronex.activity.housekeepertransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.handover.StartHandoverActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.util.DensityUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家交接首页
 *
 */

public class HouseKeeperTransferHomeActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {

    /**
     * ButterKnife.bind in onCreate fills this and tabMenuMore; onViewClicked handles clicks on
     * both.
     */
    @BindView(R.id.finish)
    Button finish;
    /**
     * Only getTabMenu makes this visible, when the response carries a non-empty top title.
     */
    @BindView(R.id.tab_menu_more)
    TextView tabMenuMore;
    /**
     * Found in viewsInit, not bound by ButterKnife.
     */
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * The adapter's backing list; only getTabResult adds to it, and only for the bar keys it
     * recognises.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private MyPageAdapter myPageAdapter;
    /**
     * Titles read by getPageTitle: getTabResult appends to it, and getTabStatisticResult clears
     * and refills it when its response has entries.
     */
    private List<String> listTitle = new ArrayList<>();
    /**
     * Null until getTabResult creates it; getTabStatisticResult pushes new bottom data into it
     * only when it exists.
     */
    private WorkFlowFragment workFlowFragment;
    /**
     * Set by getTabMenu; while it is null the "more" button does nothing.
     */
    List<TabMenu.ApplicationProcedureBean.TabbarBottomBean> tabbarBottomBeans;
    public static final int TO_START_HANDOVER_REQUEST_CODE = 666;
    /**
     * Current RxBus subscription from clickIntent; it is disposed when replaced and in onDestroy.
     */
    private Disposable eventSubscription;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_housekeeper_transfer_home);
        ButterKnife.bind(this);
        // Must run before the two requests, because their callbacks use tabLayout, viewPager and
        // myPageAdapter.
        viewsInit();
        getTabResult();
        getTabMenu();
    }

    private void getTabMenu() {
        HttpCall.getApiService()
                .getTabMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TabMenu>(this, false) {
                    @Override
                    public void onSuccess(TabMenu tabMenu) {
                        // A missing procedure or an empty top title leaves the button unchanged
                        // and tabbarBottomBeans untouched.
                        if (tabMenu.getApplication_procedure() == null
                                || TextUtils.isEmpty(tabMenu.getApplication_procedure().getTabbar_top())) {
                            return;
                        }
                        tabMenuMore.setVisibility(View.VISIBLE);
                        tabMenuMore.setText(tabMenu.getApplication_procedure().getTabbar_top());
                        tabbarBottomBeans = tabMenu.getApplication_procedure().getTabbar_bottom();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });

    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Tab positions 0 and 1 move the pager to the same page index.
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

    public void getTabStatisticResult() {
        HttpCall.getApiService()
                .getTabStatisticResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TabResult>(null) {
                    @Override
                    public void onSuccess(TabResult tabResult) {
                        List<TabResult.NavbarTopBean> navbarTopBeans = tabResult.getNavbar_top();
                        // Titles are replaced only when the list has entries; a null or empty list
                        // keeps the current titles.
                        if (navbarTopBeans != null && navbarTopBeans.size() > 0) {
                            listTitle.clear();
                            for (TabResult.NavbarTopBean navbarTopBean1 : navbarTopBeans) {
                                listTitle.add(navbarTopBean1.getBar_title());
                            }
                        }

                        if (tabResult.getNavbar_bottom() != null) {
                            if (tabResult.getNavbar_bottom().getApplication_procedure().size() > 0 && workFlowFragment != null) {
                                workFlowFragment.updateTabTitle(tabResult.getNavbar_bottom());
                            }
                        }
                        // With setupWithViewPager in effect, this rebuilds the tabs from the
                        // adapter's count and getPageTitle, so the refreshed titles appear.
                        myPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Passes the bar key as the "HANDOVER_TYPE" extra, then subscribes to the bus.
     */
    public void clickIntent(String key) {
        Intent intent = new Intent(HouseKeeperTransferHomeActivity.this, StartHandoverActivity.class);
        intent.putExtra("HANDOVER_TYPE", key);
        startActivity(intent);
        // Each call replaces the previous subscription. Any later bus event moves the pager to the
        // second page whenever fragments exist.
        if (eventSubscription != null) {
            eventSubscription.dispose();
        }
        eventSubscription = RxBus.getInstance()
                .toObservable()
                .map(new Function<Object, EventMsg>() {
                    @Override
                    public EventMsg apply(Object obj) throws Exception {
                        // Every bus item is cast to EventMsg before reaching the consumer.
                        return (EventMsg) obj;
                    }
                })
                .subscribe(new Consumer<EventMsg>() {
                    @Override
                    public void accept(EventMsg eventMsg) throws Exception {
                        if (eventMsg != null && fragmentList.size() > 0) {
                            // Page 1 is the second page in the order the fragments were added in
                            // getTabResult.
                            viewPager.setCurrentItem(1);
                        }
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, including the first, so the titles refresh after returning from
        // StartHandoverActivity.
        getTabStatisticResult();
    }

    @Override
    protected void onDestroy() {
        if (eventSubscription != null) {
            // Disposing stops bus events from reaching viewPager after the activity is destroyed.
            eventSubscription.dispose();
        }
        super.onDestroy();
    }

    public void getTabResult() {
        HttpCall.getApiService()
                .getTabResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TabResult>(this) {
                    @Override
                    public void onSuccess(TabResult tabResult) {
                        // The statistics callback also runs on the main thread, so it can only run
                        // after this method has finished adding tabs and fragments.
                        getTabStatisticResult();
                        List<TabResult.NavbarTopBean> navbarTopBeans = tabResult.getNavbar_top();
                        if (navbarTopBeans != null && navbarTopBeans.size() > 0) {
                            for (TabResult.NavbarTopBean navbarTopBean : navbarTopBeans) {
                                listTitle.add(navbarTopBean.getBar_title());
                                // These tabs are replaced once notifyDataSetChanged makes
                                // setupWithViewPager rebuild the tabs from the adapter.
                                tabLayout.addTab(tabLayout.newTab().setText(navbarTopBean.getBar_title()));
                                // A switch on a String throws NullPointerException if the bar key
                                // is null.
                                switch (navbarTopBean.getBar_key()) {
                                    case "todo_list":
                                        fragmentList.add(TodoFragment.newInstance("-"));
                                        break;
                                    case "handover_schedule":
                                        ProgressFragment progressFragment = ProgressFragment.newInstance("-");
                                        fragmentList.add(progressFragment);
                                        break;
                                    case "application_procedure":
                                        if (tabResult.getNavbar_bottom() != null) {
                                            // The procedure tab gets a fragment only when the
                                            // bottom data has at least one entry.
                                            if (tabResult.getNavbar_bottom().getApplication_procedure().size() > 0) {
                                                workFlowFragment = WorkFlowFragment.newInstance(tabResult.getNavbar_bottom());
                                                fragmentList.add(workFlowFragment);
                                            }
                                        }
                                        break;
                                }
                            }
                        }
                        // Tells the pager and the linked TabLayout that fragments were added.
                        myPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    private void viewsInit() {
        tabLayout = (TabLayout) findViewById(R.id.layout_tab);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addOnTabSelectedListener(this);
        tabLayout.setSelectedTabIndicatorHeight(6);//设置tab下方的选中条的高度
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // Keeps up to two pages on each side of the current one alive, so with three pages none
        // are destroyed while swiping.
        viewPager.setOffscreenPageLimit(2);
        myPageAdapter = new MyPageAdapter(getSupportFragmentManager());
        viewPager.setAdapter(myPageAdapter);
        // Called after setAdapter, so the tabs follow the adapter's count and titles from then on.
        tabLayout.setupWithViewPager(viewPager);

    }

    /**
     * FragmentPagerAdapter over the shared lists; the page count is the fragment count, not the
     * title count.
     */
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
            // The modulo maps a position past the end back to the start; for example, with 2
            // titles, position 2 shows title 0.
            return listTitle.get(position % listTitle.size());
        }
    }

    /**
     * Reads entries 0 and 1 of tabbarBottomBeans; onViewClicked builds it only when there are at
     * least two.
     */
    public class MorePopWindow extends PopupWindow {

        public MorePopWindow(Activity context) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View contentView = inflater.inflate(R.layout.popupwindow_tab_menu, null);
            setContentView(contentView);
            setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
            setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            // Alpha zero: a fully transparent background behind the popup content.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            setBackgroundDrawable(dw);
            setAnimationStyle(R.style.AnimationPreview);

            TextView textView1 = (TextView) contentView.findViewById(R.id.item1);
            TextView textView2 = (TextView) contentView.findViewById(R.id.item2);
            textView1.setText(tabbarBottomBeans.get(0).getBar_title());
            textView2.setText(tabbarBottomBeans.get(1).getBar_title());
            // Each item starts the handover for its own entry and closes the popup.
            textView1.setOnClickListener((v) -> {
                clickIntent(tabbarBottomBeans.get(0).getBar_key());
                dismiss();
            });
            textView2.setOnClickListener((v) -> {
                clickIntent(tabbarBottomBeans.get(1).getBar_key());
                dismiss();
            });
        }

        /**
         * Shows the popup in the parent window's top-right corner, offset 16dp and 65dp converted
         * to pixels, or dismisses it if it is already showing.
         */
        public void showPopupWindow(View parent, Context context) {
            if (!isShowing()) {
                showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 65));
            } else {
                dismiss();
            }
        }
    }

    @OnClick({R.id.finish, R.id.tab_menu_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.finish:
                finish();
                break;
            case R.id.tab_menu_more:
                // Null (menu not loaded yet) or an empty list does nothing; two or more entries
                // open the popup with the first two; exactly one starts that handover directly.
                if (tabbarBottomBeans != null) {
                    if (tabbarBottomBeans.size() > 1) {
                        MorePopWindow morePopWindow = new MorePopWindow(this);
                        morePopWindow.showPopupWindow(tabMenuMore, this);
                    } else if (tabbarBottomBeans.size() == 1) {
                        clickIntent(tabbarBottomBeans.get(0).getBar_key());
                    }
                }
                break;
        }
    }
}
