/*
 * Two-step picker: it lists the buildings of a project, then the houses of the chosen building,
 * and returns the chosen house's code and a display name. Building labels come from the server
 * response with the project name cut out. The adapter, the data list, the houses list and the
 * isSelectBuilding flag are shared by the click handler, search, back handling and the HTTP
 * callback. Clicks read houses by position, so every step that changes data must change houses in
 * the same order. A second route opens SelectHouseActivity, and its result is passed straight
 * back.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SingleStringAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetHousesParam;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.StringUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 新的呼叫业主页面
 * 先选择楼，再选择房屋
 */

public class SelectBuildingandHouseActivity extends BaseActivity {

    private RecyclerView mRecyclerView = null;
    private static final int HOUSE_REQUEST_CODE = 2;
    private SingleStringAdapter mAdapter;
    private ImageView imageView;
    @Deprecated
    private MaterialSearchView searchView;
    /**
     * Raw response: one entry per building with its houses. The labels in building are derived
     * from it in the same order.
     */
    private List<ResidentHousesResponse.Result> buildingHouseData = new ArrayList<>();
    /**
     * Backs the adapter by reference, so it is changed in place and then notified. It holds
     * building labels in building mode and house labels in house mode.
     */
    private List<String> data = new ArrayList<>();
    private List<String> building = new ArrayList<>();
    /**
     * Houses of the selected building, or the current search matches. It stays index-aligned with
     * data because clicks read houses.get(position).
     */
    private List<ResidentHousesResponse.House> houses = new ArrayList<>();
    /**
     * True while buildings are listed; item clicks set it to false and onBack sets it back to
     * true.
     */
    private boolean isSelectBuilding = true;
    private String selectedBuilding = "";
    private String projectCode = "";
    private String projectName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_task_building_house_select);
        mRecyclerView = (RecyclerView) findViewById(R.id.news_list);
        imageView = (ImageView) findViewById(R.id.search);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(R.color.common_border).sizeResId(R.dimen.common_divider_height_new).marginResId(R.dimen.orga_divider_leftmargin, R.dimen.orga_divider_rightmargin).build());
        mAdapter = new SingleStringAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new SingleStringAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                // Building mode: remember the label, load that building's houses, switch modes and
                // show the search icon.
                if (isSelectBuilding) {
                    selectedBuilding = building.get(position);
                    resumeSelectBuildData();
                    isSelectBuilding = false;
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    Intent result = new Intent();
                    ResidentHousesResponse.House item = houses.get(position);
                    result.putExtra("code", item.code);
                    // The returned name is the building label followed by the house name after
                    // removeRepeatLinkStr handles the project-and-building prefix. Unlike the list
                    // labels, an empty value here is not replaced by house.name.
                    String relName = StringUtils.removeRepeatLinkStr(projectName + selectedBuilding, item.name);
                    result.putExtra("name", selectedBuilding + relName);
                    setResult(RESULT_OK, result);
                    finish();
                }
            }
        });
        projectCode = getIntent().getStringExtra("projectCode");
        projectName = getIntent().getStringExtra("projectName");
        // The house list is requested before the search view is set up; the reply arrives in
        // onHttpSuc.
        requestHouses(projectCode);
        searchView = (MaterialSearchView) findViewById(R.id.search_view);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("搜索");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries are used only in house mode and do nothing while buildings are listed.
                // Returning false leaves the default handling to the search view.
                if (!isSelectBuilding) {//查房屋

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
                // The list background changes while the search view is open and returns to white
                // when it closes.
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_common));
            }

            @Override
            public void onSearchViewClosed() {
                mRecyclerView.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            }
        });

    }

    /**
     * Reloads houses and data for the entry whose label equals selectedBuilding. A label is
     * projectName when the building equals it; otherwise the first match of projectName is
     * removed. For example, project "Park" with building "ParkB2" gives "B2". projectName is
     * matched as literal text.
     */
    private void resumeSelectBuildData() {
        for (int i = 0; i < buildingHouseData.size(); i++) {
            String building;
            if (projectName.equals(buildingHouseData.get(i).building)) {
                building = projectName;
            } else {
                building = buildingHouseData.get(i).building.replaceFirst(Pattern.quote(projectName), "");
            }
            if (building.equals(selectedBuilding)) {
                houses.clear();
                houses.addAll(buildingHouseData.get(i).houses);
                data.clear();
                for (ResidentHousesResponse.House house : houses) {
                    String relName = StringUtils.removeRepeatLinkStr(projectName + selectedBuilding, house.name);
                    if (TextUtils.isEmpty(relName)) {
                        relName = house.name;
                    }
                    data.add(relName);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    private void requestSearch(String query) {
        // Reloads the full house list of the selected building first, so each search filters from
        // scratch and not from an earlier result.
        resumeSelectBuildData();
        List<ResidentHousesResponse.House> houser = new ArrayList<>();
        List<String> builds = new ArrayList<>();
        for (ResidentHousesResponse.House item : houses) {
            // Plain, case-sensitive substring match on the full house name, so an empty query
            // matches every house. For example, houses 1-101, 1-102 and 2-201 with query 1-1 leave
            // 1-101 and 1-102.
            if (item.name.contains(query)) {
                builds.add(item.name);
                houser.add(item);
            }
        }
        // With no match a toast is shown, and the list keeps the full building list loaded above.
        if (builds.size() == 0) {
            Toast.makeText(this, "无搜索结果", Toast.LENGTH_LONG).show();
        } else {

            // Matches are shown by their full name. houses is replaced in the same order so a
            // click still picks the right house.
            data.clear();
            data.addAll(builds);
            houses.clear();
            houses.addAll(houser);
            mAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful SelectHouseActivity result is forwarded, so its intent becomes this
        // screen's result unchanged.
        if (resultCode == RESULT_OK && requestCode == HOUSE_REQUEST_CODE) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * Id GET_RELATIVE_HOUSES_ID sends the response to the matching branch in onHttpSuc.
     */
    private void requestHouses(String code) {
        dialog.show();
        GetHousesParam param = new GetHousesParam();
        param.setProjectCode(code);
        param.setRequestId(HttpApiConfig.GET_RELATIVE_HOUSES_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentHousesResponse> actResponseHandler = new ActResponseHandler<>(this, ResidentHousesResponse.class);
        HttpExcutor.getInstance().get(this, param, actResponseHandler);
    }

    @Override
    public void onRightBtnClick(View view) {
        // Clears the right button text, hides the title view and toggles the soft keyboard.
        setRightBtnText("");
        findViewById(io.rong.imkit.R.id.tv_title).setVisibility(View.GONE);
        toggleInputMethod();
    }

    public void onSearch(View view) {
        // Opens SelectHouseActivity for the same project; its result comes back through
        // onActivityResult.
        Intent intent = new Intent(this, SelectHouseActivity.class);
        intent.putExtra("projectCode", projectCode);
        startActivityForResult(intent, HOUSE_REQUEST_CODE);
    }

    @Override
    public void onHttpSuc(int statusCode, int requestCode, Object result) {
        super.onHttpSuc(statusCode, requestCode, result);
        // Responses with any other request id are ignored here.
        if (requestCode == HttpApiConfig.GET_RELATIVE_HOUSES_ID) {
            ResidentHousesResponse residentHousesResponse = (ResidentHousesResponse) result;
            if (residentHousesResponse != null && residentHousesResponse.getResult() != null) {
                buildingHouseData = residentHousesResponse.getResult();
                // Labels use the same rule as resumeSelectBuildData, so a clicked label matches
                // back to its entry. They are appended to building and data without clearing
                // either list first.
                for (ResidentHousesResponse.Result bulidingHouse : buildingHouseData) {
                    String building;
                    if (projectName.equals(bulidingHouse.building)) {
                        building = projectName;
                    } else {
                        building = bulidingHouse.building.replaceFirst(Pattern.quote(projectName), "");
                    }
                    this.building.add(building);
                }
                data.addAll(this.building);
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBack(View view) {
        // In house mode, back returns to the building list instead of leaving. houses is left as
        // it is and is not read again until a building is chosen.
        if (isSelectBuilding) {
            finish();
        } else {
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            isSelectBuilding = true;
            data.clear();
            data.addAll(building);
            mAdapter.notifyDataSetChanged();
        }
    }
}
