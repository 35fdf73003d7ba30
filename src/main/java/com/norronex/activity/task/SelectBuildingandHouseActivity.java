/*
 * Lets the user pick a building and then a house in it for the project passed as "projectCode",
 * and returns the house code and a combined name to the caller. onCreate requests the project's
 * houses, and onHttpSuc fills the list with building names. A tap on a building switches to house
 * mode through resumeSelectBuildData, and a tap on a house sets the result and finishes. The list
 * `data` backs the adapter and is swapped between building names and house names, while `houses`
 * stays index-aligned with the rows in house mode. onSearch opens SelectHouseActivity and forwards
 * its result unchanged, and onBack leaves house mode before it closes the screen.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SingleStringAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetHousesParam;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectBuildingandHouseActivity extends BaseActivity {

    /**
     * Request code for SelectHouseActivity started in onSearch; onActivityResult forwards a result
     * only when the code matches.
     */
    private static final int HOUSE_REQUEST_CODE = 2;
    private RecyclerView mRecyclerView = null;
    private SingleStringAdapter mAdapter;
    @Deprecated
    private MaterialSearchView searchView;
    private ImageView imageView;
    /**
     * Server result, one entry per building together with its houses; replaced on each successful
     * response.
     */
    private List<ResidentHousesResponse.Result> buildingHouseData = new ArrayList<>();
    /**
     * The same instance is handed to the adapter, so it is changed in place with clear/addAll
     * followed by notifyDataSetChanged, never reassigned.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Building names in response order; in building mode row i is building.get(i). onHttpSuc
     * appends to it.
     */
    private List<String> building = new ArrayList<>();
    /**
     * Houses currently shown in house mode; row i is houses.get(i), which onItemClick relies on.
     */
    private List<ResidentHousesResponse.House> houses = new ArrayList<>();
    /**
     * True while the rows are buildings and false while they are houses; it decides what a click,
     * a search submit and back do.
     */
    private boolean isSelectBuilding = true;
    /**
     * Used to look up the building's houses and as the prefix of the returned name.
     */
    private String selectedBuilding = "";
    private String projectCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_building_house_select);
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);
        imageView = (ImageView) findViewById(R.id.search);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(R.color.common_border)
                .sizeResId(R.dimen.common_divider_height_new)
                .marginResId(R.dimen.orga_divider_leftmargin, R.dimen.orga_divider_rightmargin).build());
        mAdapter = new SingleStringAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SingleStringAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // In building mode the position indexes `building`, because `data` holds the same
                // names in the same order.
                if (isSelectBuilding) {
                    //进入选择房间界面
                    selectedBuilding = building.get(position);
                    // Reloads the rows with this building's houses; the search icon is shown only
                    // once house mode starts.
                    resumeSelectBuildData();
                    isSelectBuilding = false;
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    //关闭自己
                    Intent data = new Intent();
                    ResidentHousesResponse.House house = houses.get(position);
                    data.putExtra("code", house.code);
                    // Names are joined with no separator, e.g. building "A1" and house "101" give
                    // "A1101".
                    data.putExtra("name", selectedBuilding + house.name);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        });
        // The same code is forwarded to SelectHouseActivity in onSearch.
        projectCode = getIntent().getStringExtra("projectCode");
        requestHouses(projectCode);

        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("搜索");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Filtering applies only in house mode; in building mode a submit changes nothing.
                if (!isSelectBuilding) {
                    //筛选房间数据
                    requestSearch(query);
                }
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                // Background changes while the search overlay is open and is restored to white
                // when it closes.
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_common));
            }

            @Override
            public void onSearchViewClosed() {
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.white));
            }
        });
    }

    /**
     * Scans every entry without breaking, so if two entries share the selected name the last one's
     * houses end up shown; if none match, both lists stay as they were.
     */
    private void resumeSelectBuildData() {
        for (int i = 0; i < buildingHouseData.size(); i++) {
            if (buildingHouseData.get(i).building.equals(selectedBuilding)) {
                houses.clear();
                houses.addAll(buildingHouseData.get(i).houses);
                data.clear();
                for (ResidentHousesResponse.House houseItem : houses) {
                    data.add(houseItem.name);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Restores the building's full house list first, so each query filters from scratch rather
     * than narrowing the last result. The match is a case-sensitive substring test: houses "101",
     * "201", "110" with query "10" keep "101" and "110".
     */
    private void requestSearch(String query) {
        resumeSelectBuildData();
        List<ResidentHousesResponse.House> tempHouse = new ArrayList<>();
        List<String> tempHouseNameStr = new ArrayList<>();
        for (ResidentHousesResponse.House houseItem : houses) {
            if (houseItem.name.contains(query)) {
                tempHouseNameStr.add(houseItem.name);
                tempHouse.add(houseItem);
            }
        }
        // With no match a toast is shown and the full house list restored above stays visible.
        if (tempHouseNameStr == null || tempHouseNameStr.size() == 0) {
            Toast.makeText(SelectBuildingandHouseActivity.this, "无搜索结果", Toast.LENGTH_LONG).show();
        } else {
            data.clear();
            data.addAll(tempHouseNameStr);
            houses.clear();
            houses.addAll(tempHouse);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from SelectHouseActivity is passed straight back to this screen's
        // caller; cancelled results are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HOUSE_REQUEST_CODE:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        }
    }

    private void requestHouses(String projectCode) {
        // The request id set below is the `what` value that onHttpSuc switches on.
        dialog.show();
        GetHousesParam param = new GetHousesParam();
        param.setProjectCode(projectCode);
        param.setRequestId(HttpApiConfig.GET_RELATIVE_HOUSES_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentHousesResponse> handler = new ActResponseHandler<>(SelectBuildingandHouseActivity.this,
                ResidentHousesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);

    }

    /**
     * Lets the user search houses on a separate screen instead of through the building/house
     * steps.
     */
    public void onSearch(View v) {
        Intent intent = new Intent(this, SelectHouseActivity.class);
        intent.putExtra("projectCode", projectCode);
        startActivityForResult(intent, HOUSE_REQUEST_CODE);

    }

    @Override
    public void onRightBtnClick(View view) {
        setRightBtnText("");
        findViewById(io.rong.imkit.R.id.tv_title).setVisibility(View.GONE);
        toggleInputMethod();
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_RELATIVE_HOUSES_ID:
                ResidentHousesResponse response = (ResidentHousesResponse) obj;
                // A null response or result leaves the list empty.
                if (response != null && response.getResult() != null) {
                    buildingHouseData = response.getResult();
                    for (ResidentHousesResponse.Result result : buildingHouseData) {
                        building.add(result.building);
                    }
                    data.addAll(building);
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onBack(View view) {
        // Back closes the screen only in building mode; in house mode it closes any open search
        // and shows the building names again.
        if (isSelectBuilding) {
            finish();
        } else {
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            isSelectBuilding = true;
            data.clear();
            data.addAll(this.building);
            mAdapter.notifyDataSetChanged();
        }
    }
}
