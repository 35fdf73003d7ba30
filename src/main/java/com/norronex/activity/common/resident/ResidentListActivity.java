/*
 * Lists resident houses in two swipeable tabs: all houses, and unconfirmed ones. Each tab is a
 * pinned-section list built in code, with a ProgressBar header that is removed when its data
 * arrives. Tab 0 loads in onCreate. Tab 1 loads only on first selection, and visitedIndexs records
 * which tabs were already requested so that returning to one does not fetch again. The all-houses
 * tab can come from the dao cache. onHttpSuc routes each reply by request id to its own list and
 * adapter. A house click resolves the house code from the matching list and opens
 * ResidentHouseActivity, and the right button opens the search screen.
 */
package com.norronex.activity.common.resident;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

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
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResidentListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Tab labels, in the same order as the views list given to the pager: index 0 is the
     * all-houses list and index 1 is the unconfirmed list. onPageSelected relies on this order.
     */
    private static final List<String> TITLES = Arrays.asList("全部", "未确认");
    /**
     * Holds the tab indexes whose request has been issued. An index is added right after the
     * request starts, whatever its outcome, so a tab is requested at most once while the activity
     * lives.
     */
    private Set<Integer> visitedIndexs;
    private ViewPager mPager;
    private PagerSlidingTabStrip mIndicator;
    private ProgressBar progressBar1;
    private ProgressBar progressBar2;
    private PinnedSectionListView gridListView;
    private PinnedSectionListView unverifiedListView;
    private ResidentHouseAdapter gridAdapter;
    private ResidentHouseAdapter unverifiedAdapter;
    private List<SectionListItem<ResidentHousesResponse.House>> gridDatas;
    private List<SectionListItem<ResidentHousesResponse.House>> unverifiedDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_list);
        setTitle(getString(R.string.title_resident));
        //加入搜索按钮
        Button searchBtn = (Button) findViewById(R.id.btn_right);
        searchBtn.setText("");
        searchBtn.setBackgroundResource(R.drawable.bmp_ic_search);
        // The cast assumes the button's parent is a RelativeLayout. The 16dp right margin is
        // converted to pixels for the current screen density.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) searchBtn.getLayoutParams();
        params.setMargins(0, 0, DensityUtil.dip2px(this, 16f), 0);

        visitedIndexs = new HashSet<>();

        initListViews();

        mPager = (ViewPager) findViewById(R.id.pager);
        mPager.setAdapter(new CommonPagerAdapter(Arrays.<View>asList(gridListView, unverifiedListView), TITLES));
        mIndicator = (PagerSlidingTabStrip) findViewById(R.id.indicator);
        mIndicator.setViewPager(mPager);

        // Tab 0 is marked before the listener is attached, so later selecting it again never
        // triggers a second load.
        visitedIndexs.add(0);
        requestGridHouses();

        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (visitedIndexs.contains(position)) {
                    return;
                } else {
                    if (position == 0) {
                        requestGridHouses();
                    }
                    if (position == 1) {
                        requestUnverifiedHouses();
                    }
                    visitedIndexs.add(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initListViews() {
        gridDatas = new ArrayList<>();
        unverifiedDatas = new ArrayList<>();
        progressBar1 = new ProgressBar(this);
        progressBar2 = new ProgressBar(this);

        // Each list gets its own id so that the shared onItemClick can tell, from parent.getId(),
        // which data list a position belongs to.
        gridListView = new PinnedSectionListView(this, null);
        gridListView.setId(R.id.resident_grid_listview);
        gridListView.setDivider(null);
        gridListView.setDrawSelectorOnTop(true);

        unverifiedListView = new PinnedSectionListView(this, null);
        unverifiedListView.setId(R.id.resident_unverified_listview);
        unverifiedListView.setDivider(null);
        unverifiedListView.setDrawSelectorOnTop(true);

        // The spinner headers are added as non-selectable, and before setAdapter. While a header
        // is present it occupies position 0. The data lists line up with click positions only
        // after the setters below remove it.
        gridListView.addHeaderView(progressBar1, null, false);
        unverifiedListView.addHeaderView(progressBar2, null, false);

        gridAdapter = new ResidentHouseAdapter(this, gridDatas);
        unverifiedAdapter = new ResidentHouseAdapter(this, unverifiedDatas);

        gridListView.setAdapter(gridAdapter);
        unverifiedListView.setAdapter(unverifiedAdapter);

        gridListView.setOnItemClickListener(this);
        unverifiedListView.setOnItemClickListener(this);
    }

    /**
     * Used by both the cache path and the network path. It drops the spinner header and replaces
     * the rows, and it leaves the adapter notify to the caller.
     */
    private void setGridDatas(ResidentHousesResponse request) {
        gridListView.removeHeaderView(progressBar1);
        gridDatas.clear();
        gridDatas.addAll(request.getHouses());
    }

    private void requestGridHouses() {
        // A cached result in dao skips the network entirely. Only a fresh
        // GET_RESIDENT_HOUSES_GRID_ID reply writes back to the cache.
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
            param.setRequestId(HttpApiConfig.GET_RESIDENT_HOUSES_GRID_ID);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler handler = new ActResponseHandler<>(this, ResidentHousesResponse.class);
            HttpExcutor.getInstance().get(this, param, handler);
        }
    }


    /**
     * The unconfirmed list is never cached, so it always goes to the network, and only on the
     * first selection of tab 1.
     */
    private void requestUnverifiedHouses() {
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/customer/pending/houses";
            }
        };
        param.setRequestId(HttpApiConfig.GET_RESIDENT_HOUSES_UNVERIFIED_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, ResidentHousesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }


    @Override
    public void onRightBtnClick(View view) {
        //搜索
        Intent intent = new Intent(this, ResidentSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHttpSuc(int rsp, int reqId, Object content) {
        super.onHttpSuc(rsp, reqId, content);
        switch (reqId) {
            case HttpApiConfig.GET_RESIDENT_HOUSES_UNVERIFIED_ID:
                ResidentHousesResponse unverifiedHouses = (ResidentHousesResponse) content;
                // These are the same steps as setGridDatas, but for the second tab. Nothing is
                // written to dao here.
                unverifiedListView.removeHeaderView(progressBar2);
                unverifiedDatas.clear();
                unverifiedDatas.addAll(unverifiedHouses.getHouses());
                unverifiedAdapter.notifyDataSetChanged();
                break;
            case HttpApiConfig.GET_RESIDENT_HOUSES_GRID_ID:
                ResidentHousesResponse houses = (ResidentHousesResponse) content;
                setGridDatas(houses);
                dao.putGridHouses(houses);
                gridAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        //区域item的话，直接点击无效
        if(view.getTag() instanceof SectionViewHolder){
            return;
        }
        Intent intent = new Intent(this, ResidentHouseActivity.class);
        String houseCode;
        // Only the grid list carries this id, so a click on any other list, which here can only be
        // the unconfirmed list, reads from unverifiedDatas. The position indexes the data list
        // directly.
        if (parent.getId() == R.id.resident_grid_listview) {
            houseCode = gridDatas.get(position).data.code;
        } else {
            houseCode = unverifiedDatas.get(position).data.code;
        }
        intent.putExtra("houseCode", houseCode);
        startActivity(intent);
    }


}
