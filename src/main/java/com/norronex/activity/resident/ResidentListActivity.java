/*
 * Lists houses in two swipeable tabs, all houses and unconfirmed ones, each a
 * PinnedSectionListView with its own data list, adapter and progress bar header. onCreate builds
 * both lists, hands them to the pager in TITLES order and loads the first tab; the second tab
 * loads only when first selected, tracked in visitedIndexs. Replies reach onHttpSuc by request id,
 * 990 for all houses and 989 for unconfirmed, which fill the matching list and drop its progress
 * header. The all-houses reply is also stored in dao and reused on later loads instead of fetching
 * again. Tapping a house row opens ResidentHouseActivity with its code.
 */
package com.norronex.activity.resident;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.CommonPagerAdapter;
import com.norronex.adapter.ResidentHouseAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.commonview.PagerSlidingTabStrip;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 住户列表 界面
 */
public class ResidentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Titles must stay in the same order as the views given to the pager: index 0 is the
     * all-houses list, index 1 the unconfirmed one.
     */
    private static final List<String> TITLES = Arrays.asList("全部", "未确认");
    private PinnedSectionListView gridListView; // 网格式列表
    private PinnedSectionListView unverifiedListView;   // 未确认列表

    private List<SectionListItem<ResidentHousesResponse.House>> gridDatas;
    private List<SectionListItem<ResidentHousesResponse.House>> unverifiedDatas;
    private ResidentHouseAdapter gridAdapter;
    private ResidentHouseAdapter unverifiedAdapter;

    private ProgressBar progressBar1;
    private ProgressBar progressBar2;

    private ViewPager mPager;
    private PagerSlidingTabStrip mIndicator;
    /**
     * Page indexes already loaded; an index is added once, so returning to a tab never fetches it
     * again during this activity.
     */
    private Set<Integer> visitedIndexs;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_list);
        setTitle(getString(R.string.title_resident));
        Button rightBtn = (Button) findViewById(R.id.btn_right);
        rightBtn.setText("");
        rightBtn.setBackgroundResource(R.drawable.bmp_ic_search);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        // The right button becomes a search icon with a 16 dp right margin, converted to pixels
        // for the screen density.
        lp.setMargins(0, 0, DensityUtil.dip2px(this, 16), 0);

        visitedIndexs = new HashSet<>();
        initListViews();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new CommonPagerAdapter(Arrays.<View>asList(gridListView, unverifiedListView),
                TITLES));
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        // Page 0 is marked before loading so selecting it later does not request it a second time.
        visitedIndexs.add(0);
        requestGridHouses();
        // 每个页面只在第一次选中时加载
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                if (!visitedIndexs.contains(i)) {
                    if (i == 0) {
                        requestGridHouses();
                    }
                    if (i == 1) {
                        requestUnverifiedHouses();
                    }
                    visitedIndexs.add(i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }


    private void initListViews() {

        gridDatas = new ArrayList<>();
        unverifiedDatas = new ArrayList<>();
        progressBar1 = new ProgressBar(this);
        progressBar2 = new ProgressBar(this);

        gridListView = new PinnedSectionListView(this, null);
        // These ids are how onItemClick tells which list was tapped, and so which data list to
        // read the house from.
        gridListView.setId(R.id.resident_grid_listview);
        gridListView.setDivider(null);
        gridListView.setDrawSelectorOnTop(true);

        unverifiedListView = new PinnedSectionListView(this, null);
        unverifiedListView.setId(R.id.resident_unverified_listview);
        unverifiedListView.setDivider(null);
        unverifiedListView.setDrawSelectorOnTop(true);

        // Passing false makes the progress bar rows unselectable; each stays as its list's first
        // row until that list's data arrives.
        gridListView.addHeaderView(progressBar1, null, false);
        unverifiedListView.addHeaderView(progressBar2, null, false);

        gridAdapter = new ResidentHouseAdapter(this, gridDatas);
        unverifiedAdapter = new ResidentHouseAdapter(this, unverifiedDatas);

        gridListView.setAdapter(gridAdapter);
        unverifiedListView.setAdapter(unverifiedAdapter);

        gridListView.setOnItemClickListener(this);
        unverifiedListView.setOnItemClickListener(this);
    }

    private void setGridDatas(ResidentHousesResponse response) {
        // The header is removed on both the cached and the fetched path, so afterwards row
        // positions match indexes in gridDatas.
        gridListView.removeHeaderView(progressBar1);
        gridDatas.clear();
        gridDatas.addAll(response.getHouses());
    }

    private void requestGridHouses() {
        // A cached reply with a non-null house list is shown without any request; otherwise
        // request 990 fetches it and onHttpSuc caches the reply.
        if (dao.getGridHouses() != null && dao.getGridHouses().getHouses() != null) {
            setGridDatas(dao.getGridHouses());
            gridAdapter.notifyDataSetChanged();
        } else {
            BaseGetParam param = new BaseGetParam() {
                @Override
                public void onInitApi() {
                    api = "api/norronex/customer/all/houses";
                }
            };
            param.setRequestId(990);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<ResidentHousesResponse> handler = new ActResponseHandler<>(this,
                    ResidentHousesResponse.class);
            HttpExcutor.getInstance().get(this, param, handler);
        }
    }

    /**
     * Unlike the all-houses list, this one is never cached: it is fetched each time the activity
     * is opened and the tab is first selected.
     */
    private void requestUnverifiedHouses() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/customer/pending/houses";
            }
        };
        param.setRequestId(989);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentHousesResponse> handler = new ActResponseHandler<>(this,
                ResidentHousesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent intent = new Intent(this, ResidentSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHttpSuc(int code, int action, Object result) {
        super.onHttpSuc(code, action, result);
        switch (action) {
            case 990:
                ResidentHousesResponse response = (ResidentHousesResponse) result;
                setGridDatas(response);
                dao.putGridHouses(response);
                gridAdapter.notifyDataSetChanged();
                break;
            case 989:
                ResidentHousesResponse unverifiedResponse = (ResidentHousesResponse) result;
                unverifiedListView.removeHeaderView(progressBar2);
                unverifiedDatas.clear();
                unverifiedDatas.addAll(unverifiedResponse.getHouses());
                unverifiedAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Section header rows carry a SectionViewHolder tag and are ignored, so only house rows
        // open the house screen.
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        }
        Intent intent = new Intent(this, ResidentHouseActivity.class);
        String houseCode;
        if (adapterView.getId() == R.id.resident_grid_listview) {
            houseCode = gridDatas.get(i).data.code;
        } else {
            houseCode = unverifiedDatas.get(i).data.code;
        }
        intent.putExtra("houseCode", houseCode);
        startActivity(intent);
    }
}
