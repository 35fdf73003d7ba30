/*
 * Hosts the housekeeper handover home screen: a tabbed pager whose titles and fragments come from
 * a server tab list, plus a top-right menu that starts a handover. onCreate wires the adapter to
 * the shared title and fragment lists, then fetches the tab layout and the menu. Each response
 * fills those lists and then refreshes the adapter. getTabStatisticResult re-fetches titles on
 * every resume and pushes bottom-bar data into the workflow fragment. Starting a handover opens
 * StartHandoverActivity and listens on RxBus to jump to the second tab.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.handover.StartHandoverActivity;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.util.DensityUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * 管家交接首页
 */
public class HouseKeeperTransferHomeActivity extends BaseActivity {

    //发起交接
    public static final int TO_START_HANDOVER_REQUEST_CODE = 666;
    /**
     * Pages and their titles are handed to the adapter in viewsInit and filled by the network
     * callbacks, which notify the adapter after each change.
     */
    private List<Fragment> fragmentList = new ArrayList<>();
    private List<String> listTitle = new ArrayList<>();
    @BindView(R.id.finish)
    Button finish;
    @BindView(R.id.tab_menu_more)
    TextView tabMenuMore;
    private ViewPager viewPager;
    /**
     * Stays null until getTabMenu succeeds with a non-empty top label, and click handling treats
     * null as a menu that has not loaded.
     */
    List<TabMenu.ApplicationProcedureBean.TabbarBottomBean> tabbarBottomBeans;
    private TabCommonAdapter myPageAdapter;
    /**
     * Set only when the tab list has the workflow key with bottom data; otherwise it stays null
     * and statistics updates skip it.
     */
    private WorkFlowFragment workFlowFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_housekeeper_transfer_home);
        ButterKnife.bind(this);

        // viewsInit must run first, because both requests below call
        // myPageAdapter.notifyDataSetChanged in their callbacks.
        viewsInit();
        getTabResult();
        getTabMenu();
    }

    private void getTabMenu() {
        HttpCall.getApiService().getTabMenu()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TabMenu>(this,false) {
                    @Override
                    public void onSuccess(TabMenu object) {
                        if (object.getApplication_procedure() != null) {
                            // With an empty or missing top label, the button's visibility is left
                            // as is and tabbarBottomBeans stays null, so taps on it do nothing.
                            if (!TextUtils.isEmpty(object.getApplication_procedure().getTabbar_top())) {
                                tabMenuMore.setVisibility(View.VISIBLE);
                                tabMenuMore.setText(object.getApplication_procedure().getTabbar_top());
                                tabbarBottomBeans = object.getApplication_procedure().getTabbar_bottom();
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    public void getTabStatisticResult() {
        HttpCall.getApiService().getTabStatisticResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TabResult>(null) {
                    @Override
                    public void onSuccess(TabResult object) {
                        List<TabResult.NavbarTopBean> keysTop = object.getNavbar_top();
                        // Titles are replaced only when the response has entries, and an empty or
                        // null list keeps the old titles. The fragment list is not touched here,
                        // so new titles line up with existing pages by position.
                        if (keysTop != null && keysTop.size() > 0) {
                            listTitle.clear();
                            for (TabResult.NavbarTopBean sTop : keysTop) {
                                listTitle.add(sTop.getBar_title());
                            }

                        }
                        if (object.getNavbar_bottom() != null &&
                                object.getNavbar_bottom().getApplication_procedure().size() > 0) {
                            // The call from onResume can finish before getTabResult has created
                            // the workflow fragment, and then the bottom data is skipped; the call
                            // made from getTabResult's success covers that case.
                            if (workFlowFragment != null) {
                                workFlowFragment.updateTabTitle(object.getNavbar_bottom());
                            }
                        }
                        myPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    public void clickIntent(String value) {
        Intent intent = new Intent(this, StartHandoverActivity.class);
        intent.putExtra("HANDOVER_TYPE", value);
        startActivity(intent);
        // Each call adds another bus subscription tied to the activity lifecycle, so after several
        // handovers a single event triggers the page switch once per subscription.
        RxBus.getInstance().toObservable()
                .map(new Function<Object, EventMsg>() {
                    @Override
                    public EventMsg apply(@io.reactivex.annotations.NonNull Object o) throws Exception {
                        return (EventMsg) o;
                    }
                })
                .compose(this.<EventMsg>bindToLifecycle())
                .subscribe(new Consumer<EventMsg>() {
                    @Override
                    public void accept(EventMsg eventMsg) throws Exception {
                        if (eventMsg == null) return;
                        // Index 1 is the second page, and any non-null event causes the switch
                        // whatever its content.
                        if (fragmentList.size() > 0)
                            viewPager.setCurrentItem(1);
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to this screen, for example after the handover screen closes, so
        // titles and workflow bottom data are fetched again.
        getTabStatisticResult();
    }

    public void getTabResult() {
        HttpCall.getApiService().getTabResult()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TabResult>(this) {
                    @Override
                    public void onSuccess(TabResult sTabResult) {
                        // Statistics are requested again here because the request from onResume
                        // may have returned before any fragment existed.
                        getTabStatisticResult();
                        List<TabResult.NavbarTopBean> listContent = sTabResult.getNavbar_top();
                        if (listContent != null && listContent.size() > 0) {
                            for (TabResult.NavbarTopBean bean : listContent) {
                                listTitle.add(bean.getBar_title());
                                switch (bean.getBar_key()) {
                                    case "application_procedure":
                                        if (sTabResult.getNavbar_bottom() != null
                                                && sTabResult.getNavbar_bottom().getApplication_procedure().size() > 0) {
                                            workFlowFragment = WorkFlowFragment.newInstance(sTabResult.getNavbar_bottom());
                                            fragmentList.add(workFlowFragment);
                                        }
                                        break;

                                    case "todo_list":
                                        fragmentList.add(TodoFragment.newInstance("-"));
                                        break;

                                    case "handover_schedule":
                                        fragmentList.add(ProgressFragment.newInstance("-"));
                                        break;
                                }
                            }

                        }
                        myPageAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    //初始化视图
    private void viewsInit() {
        // The adapter gets the lists while they are still empty; the callbacks fill them later and
        // then notify it.
        myPageAdapter = new TabCommonAdapter(getSupportFragmentManager(), fragmentList, listTitle);
        TabLayoutComponent sTabComponet = new TabLayoutComponent(this, R.id.layout_tab, R.id.viewpager, myPageAdapter);
        sTabComponet.setSelectedTabIndicatorHeight(6);
        // Keeps two pages on each side of the current one, so with three tabs no page is recreated
        // when swiping.
        sTabComponet.setOffscreenPageLimit(2);
        viewPager = sTabComponet.getViewPager();
    }

    @OnClick({R.id.tab_menu_more, R.id.finish})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tab_menu_more:
                // Null means the menu request has not succeeded, and an empty list also falls
                // through with no action.
                if (tabbarBottomBeans==null) return;
                // Two or more entries open the popup, which shows only the first two; exactly one
                // entry starts that handover type directly.
                if (tabbarBottomBeans.size() > 1) {
                    new MorePopWindow(this).showPopupWindow(tabMenuMore, this);
                } else if (tabbarBottomBeans.size() == 1) {
                    clickIntent(tabbarBottomBeans.get(0).getBar_key());
                }
                break;
            case R.id.finish:
                finish();
                break;
        }
    }

    public class MorePopWindow extends PopupWindow {

        public MorePopWindow(final Activity context) {

            View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.popupwindow_tab_menu, null);
            setContentView(view);
            setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
            setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            setFocusable(true);
            setOutsideTouchable(true);
            update();
            // The transparent background (0x0000) works with setOutsideTouchable so that a tap
            // outside the popup dismisses it.
            setBackgroundDrawable(new ColorDrawable(0x0000));
            setAnimationStyle(R.style.AnimationPreview);
            TextView item1 = (TextView) view.findViewById(R.id.item1);
            TextView item2 = (TextView) view.findViewById(R.id.item2);
            // Indices 0 and 1 exist because onViewClicked creates this popup only when the list
            // has more than one entry; entries past the second get no item.
            item1.setText(tabbarBottomBeans.get(0).getBar_title());
            item2.setText(tabbarBottomBeans.get(1).getBar_title());

            item1.setOnClickListener((e) -> {
                clickIntent(tabbarBottomBeans.get(0).getBar_key());
                dismiss();
            });

            item2.setOnClickListener((e) -> {
                clickIntent(tabbarBottomBeans.get(1).getBar_key());
                dismiss();
            });
        }

        public void showPopupWindow(View parent, Context context) {
            // Toggles the window: a window already shown is dismissed. onViewClicked builds a new
            // window on each tap, so calls from there always show it.
            if (!isShowing()) {
                // Anchored to the window's top-right corner, 16dp from the right edge and 65dp
                // from the top, converted to pixels for the screen density.
                showAtLocation(parent, Gravity.TOP | Gravity.RIGHT, DensityUtil.dip2px(context, 16), DensityUtil.dip2px(context, 65));
            } else {
                dismiss();
            }
        }
    }
}
