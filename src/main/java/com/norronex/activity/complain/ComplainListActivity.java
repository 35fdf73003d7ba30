/*
 * Shows complaints in one tab per complaint status and pushes a sort order and an optional rank
 * filter to the fragment on the visible tab. The tabs are built from statuses the dao already
 * holds; a network call then refreshes that store. Rank options are fetched the first time the
 * rank checkbox is checked and shown in a grid popup, and the content behind it is dimmed through
 * the foreground alpha of dimLayout. Closing the popup by any route unchecks rankCb and clears the
 * dim. selectedRank and selectedOrder are shared by both checkbox handlers and the grid click
 * handler.
 */
package com.norronex.activity.complain;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.adapter.TabCommonAdapter;
import com.norronex.component.TabLayoutComponent;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.complain.ComplainOverviewResult;
import com.norronex.retrofit.result.complain.ComplainRankResult;
import com.norronex.retrofit.result.complain.ComplainStatusResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.statusbar.StatusBarUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class ComplainListActivity extends BaseActivity {

    public static final String WAIT_DO = "WAIT_DO";
    public static final String DOING = "DOING";
    public static final String WAIT_SCORE = "WAIT_SCORE";
    public static final String FINISHED = "FINISHED";
    public static final String CLOSED = "CLOSED";

    /**
     * Foreground alpha on the 0–255 scale: DIM darkens the content while the rank popup is open,
     * and RESTORE makes the overlay transparent again.
     */
    private static final int DIM = 100;
    private static final int RESTORE = 0;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tvCount1)
    TextView tvCount1;

    @BindView(R.id.tvCount2)
    TextView tvCount2;

    @BindView(R.id.tvCount3)
    TextView tvCount3;

    @BindView(R.id.layout_tab)
    TabLayout tabLayout;

    @BindView(R.id.viewpager)
    ViewPager viewPager;

    @BindView(R.id.orderCb)
    CheckBox orderCb;

    @BindView(R.id.rankCb)
    CheckBox rankCb;

    @BindView(R.id.dimLayout)
    FrameLayout dimLayout;

    private TabCommonAdapter fAdapter;
    private List<String> listTitle;
    private List<Fragment> listFragment;

    /**
     * Rank code sent to the fragments. Null means no rank filter: it is null at start, and it
     * becomes null again when the selected rank is tapped a second time.
     */
    public String selectedRank;

    private PopupWindow popupWindow;
    /**
     * Holds only the display names of rankList, index for index, so a grid position maps straight
     * back to its RankBean.
     */
    private List<String> optionData = new ArrayList<>();
    private List<ComplainRankResult.RankBean> rankList = new ArrayList<>();
    private ArrayAdapter optionAdapter;
    /**
     * Sort direction sent with the rank filter. It is "asc" unless orderCb is checked.
     */
    public String selectedOrder = "asc";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complains);
        StatusBarUtil.setStatusBarColor(this, Color.WHITE);
        ButterKnife.bind(this);

        initControls();
        getStatus();
    }

    private void initControls() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Every menu item click is consumed by returning true, but only the filter item opens
        // TopFilterActivity.
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.action_filter) {
                startActivity(new Intent(ComplainListActivity.this, TopFilterActivity.class));
            }
            return true;
        });

        // Starts fully transparent so the dim overlay appears only while the rank popup is open.
        dimLayout.getForeground().setAlpha(0);

        listFragment = new ArrayList<>();
        listTitle = new ArrayList<>();
        // Tabs come from statuses already stored by the dao, not from the network. getStatus()
        // runs after this and only updates that store, so a fresh status list shows up in the tabs
        // on a later creation.
        List<ComplainStatusResult.StatusBean> status = dao.getComplainStatus();
        for (ComplainStatusResult.StatusBean bean : status) {
            // Every fragment starts with the same filter: a null rank and "asc".
            listFragment.add(ComplainFragment.newInstance(bean.getCode(), selectedRank, selectedOrder));
            listTitle.add(bean.getText());
        }

        fAdapter = new TabCommonAdapter(getSupportFragmentManager(), listFragment, listTitle);
        new TabLayoutComponent(this, R.id.layout_tab, R.id.viewpager, fAdapter)
                .setOffscreenPageLimit(listFragment.size());

        initPopupWindow();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.filter, menu);
        return true;
    }

    public void getOverview() {
        HttpCall.getApiService().getComplainOverview().compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<ComplainOverviewResult>(null) {
                    @Override
                    public void onSuccess(ComplainOverviewResult complainOverviewResult) {
                        // A null body or a null overview leaves the three counters unchanged.
                        if (complainOverviewResult == null || complainOverviewResult.getOverview() == null)
                            return;
                        tvCount1.setText("" + complainOverviewResult.getOverview().getComplaintsUpgrade());
                        tvCount2.setText("" + complainOverviewResult.getOverview().getPending());
                        tvCount3.setText("" + complainOverviewResult.getOverview().getReview());
                    }
                });

    }

    private void getStatus() {
        HttpCall.getApiService().getComplainStatus().compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<ComplainStatusResult>(null) {
                    @Override
                    public void onSuccess(ComplainStatusResult complainRankResult) {
                        if (complainRankResult == null || complainRankResult.getStatus() == null)
                            return;
                        // Statuses are only saved here, and the tab list already on screen is not
                        // rebuilt.
                        dao.putComplainStatus(complainRankResult.getStatus());
                    }
                });
    }

    private void getRank() {
        HttpCall.getApiService().getComplainRank().compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<ComplainRankResult>(ComplainListActivity.this) {
                    @Override
                    public void onSuccess(ComplainRankResult complainRankResult) {
                        if (complainRankResult == null || complainRankResult.getRank() == null)
                            return;
                        // The list is replaced rather than appended to, so a repeated fetch does
                        // not duplicate options.
                        rankList.clear();
                        rankList.addAll(complainRankResult.getRank());
                        displayRank();
                    }
                });
    }

    @OnCheckedChanged(R.id.orderCb)
    public void onOrderCheckedChanged(boolean checked) {
        // Checked means descending. The new order goes only to the fragment on the visible tab,
        // and other tabs keep the filter they were last given.
        selectedOrder = checked ? "desc":"asc";
        ComplainFragment fragment = (ComplainFragment) listFragment.get(viewPager.getCurrentItem());
        fragment.onFilterChanged(selectedRank, selectedOrder);
    }

    @OnCheckedChanged(R.id.rankCb)
    public void onRankCheckedChanged(boolean checked) {
        if (checked) {
            // Ranks are fetched only while rankList is empty, so the first time the popup opens
            // once the response arrives. Later openings reuse the cached list.
            if (rankList.isEmpty()) {
                getRank();
            } else {
                displayRank();
            }
        } else {
            // Unchecking closes the popup. Its dismiss listener then sets rankCb unchecked again
            // and clears the dim.
            popupWindow.dismiss();
        }
    }

    private void displayRank() {
        // The names are rebuilt from rankList each time so that optionData and rankList stay
        // aligned by index.
        optionData.clear();
        for (ComplainRankResult.RankBean bean : rankList) {
            optionData.add(bean.getName());
        }
        optionAdapter.notifyDataSetChanged();
        popupWindow.showAsDropDown(rankCb);
        dimLayout.getForeground().setAlpha(DIM);
    }


    private void initPopupWindow() {
        View contentView = getLayoutInflater().inflate(R.layout.common_dropdown_gridview, null);
        final GridView lvOption = contentView.findViewById(R.id.lv_option);

        optionAdapter = new ArrayAdapter(this,
                R.layout.common_adapter_grid_item_single_choice,
                optionData);

        lvOption.setAdapter(optionAdapter);
        // Full width and content height. The true argument makes the popup focusable, so it takes
        // input while it is shown.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0xB0000000));

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Runs on every dismissal, including a touch outside the popup, so the checkbox
                // and the dim follow the popup's visibility.
                rankCb.setChecked(false);
                dimLayout.getForeground().setAlpha(RESTORE);
            }
        });

        lvOption.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the rank already selected clears the filter. For example, if
                // selectedRank is "R1", tapping the row with code "R1" gives null and the default
                // label, while tapping any other row selects that row's code and shows its name.
                if (rankList.get(position).getCode().equals(selectedRank)) {
                    selectedRank = null;
                    lvOption.clearChoices();
                    rankCb.setText("投诉级别");
                } else {
                    selectedRank = rankList.get(position).getCode();
                    rankCb.setText(rankList.get(position).getName());
                }
                // As with the order change, only the visible tab's fragment is told about the new
                // filter.
                ComplainFragment fragment = (ComplainFragment) listFragment.get(viewPager.getCurrentItem());
                fragment.onFilterChanged(selectedRank, selectedOrder);
                popupWindow.dismiss();
            }
        });
    }
}
