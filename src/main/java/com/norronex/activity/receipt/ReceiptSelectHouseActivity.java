/*
 * Two-level house picker for one project: it loads the project's buildings with their houses,
 * lists building labels, then lists the houses of the chosen building and returns that house's
 * code and name through setResult. One list, data, feeds the adapter and is refilled in place for
 * each level, and isSelectBuilding records which level is showing. The search icon hands off to
 * SelectHouseActivity, whose result is passed straight back. Back from the house level restores
 * the building list, and back from the building level closes without a result.
 */
package com.norronex.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.task.SelectHouseActivity;
import com.norronex.adapter.SingleStringAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetHousesParam;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.StringUtils;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ReceiptSelectHouseActivity extends BaseActivity {

    /**
     * Matched in onActivityResult to pass the SelectHouseActivity result through.
     */
    private static final int HOUSE_REQUEST_CODE = 2;
    private RecyclerView mRecyclerView = null;
    private SingleStringAdapter mAdapter;
    @Deprecated
    private MaterialSearchView searchView;
    /**
     * Rows on screen: building labels when isSelectBuilding is true, house labels otherwise.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Building labels in server order; at the building level adapter positions index this list.
     */
    private List<String> building = new ArrayList<>();
    private List<ReceiptHouseResult> buildingHouseData = new ArrayList<>();
    /**
     * Houses of the selected building, in the same order as the house rows.
     */
    private List<ReceiptHouseResult.HousesBean> houses = new ArrayList<>();
    private boolean isSelectBuilding = true;
    private ImageView imageView;
    /**
     * Label of the chosen building with the project name removed; used to find its houses and to
     * prefix the returned name.
     */
    private String selectedBuilding = "";


    private String projectCode = "";
    private String projectName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_building_house_select);
        mRecyclerView = (RecyclerView) super.findViewById(R.id.news_list);
        imageView = (ImageView) super.findViewById(R.id.search);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(R.color.common_border)
                .sizeResId(R.dimen.common_divider_height_new)
                .marginResId(R.dimen.orga_divider_leftmargin, R.dimen.orga_divider_rightmargin)
                .build());
        mAdapter = new SingleStringAdapter(this, data);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(new SingleStringAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (isSelectBuilding) {
                    selectedBuilding = building.get(position);
                    resumeSelectBuildData();
                    // The flag flips only after the list is refilled; the search icon is shown
                    // only at the house level.
                    isSelectBuilding = false;
                    imageView.setVisibility(View.VISIBLE);
                } else {
                    Intent intent = new Intent();
                    ReceiptHouseResult.HousesBean bean = houses.get(position);
                    intent.putExtra("code", bean.getCode());
                    // Built the same way as the row text, so the returned name is the building
                    // label followed by what the row showed.
                    String houseLabel = StringUtils.removeRepeatLinkStr(projectName + selectedBuilding, bean.getName());
                    intent.putExtra("name", (selectedBuilding) + houseLabel);
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }


        });

        // projectName must be set, because its equals and the prefix removal run on it for every
        // building.
        projectCode = getIntent().getStringExtra("projectCode");
        projectName = getIntent().getStringExtra("projectName");
        getHttpData(projectCode);
        searchView = (MaterialSearchView) super.findViewById(R.id.search_view);
        searchView.setVisibility(View.INVISIBLE);
        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("搜索");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submitted text is handed to requestSearch only at the house level.
                if (!isSelectBuilding) {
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
                mRecyclerView.setBackgroundColor(getResources().getColor(R.color.bg_common));
            }

            @Override
            public void onSearchViewClosed() {
                mRecyclerView.setBackgroundColor(getResources().getColor(com.aldemex.baseui.R.color.white));
            }
        });
    }

    /**
     * Finds the group whose label, derived as in getHttpData, equals selectedBuilding and loads
     * its houses. The loop does not stop at a match, so if two buildings give the same label, the
     * later one's houses replace the earlier one's.
     */
    private void resumeSelectBuildData() {
        for (int i = 0; i < buildingHouseData.size(); i++) {
            // projectName is matched as literal text. Project "Park" and building "Park Tower
            // 3" give " Tower 3"; a building named exactly "Park" keeps "Park".
            String showBuildingStr = projectName.equals(buildingHouseData.get(i).getBuilding()) ? projectName :
                    buildingHouseData.get(i).getBuilding().replaceFirst(Pattern.quote(projectName), "");
            if (showBuildingStr.equals(selectedBuilding)) {
                houses.clear();
                houses.addAll(buildingHouseData.get(i).getHouses());
                data.clear();
                for (ReceiptHouseResult.HousesBean housesBean : houses) {
                    String houseLabel = StringUtils.removeRepeatLinkStr(projectName + selectedBuilding, housesBean.getName());
                    data.add(houseLabel);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The chosen house from SelectHouseActivity is returned as this screen's result
            // without change.
            if (requestCode == HOUSE_REQUEST_CODE) { //选择房屋
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    /**
     * building is appended to and never cleared, so this expects to run once, from onCreate.
     */
    private void getHttpData(String projectCode) {
        HttpCall.getApiService().getHouseList(projectCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ReceiptHouseResult>>(this) {
                    @Override
                    public void onSuccess(List<ReceiptHouseResult> receiptHouseResults) {
                        // The reference is replaced; resumeSelectBuildData reads this list later.
                        buildingHouseData = receiptHouseResults;
                        for (ReceiptHouseResult r : buildingHouseData) {
                            String showBuildingStr = projectName.equals(r.getBuilding()) ? projectName :
                                    r.getBuilding().replaceFirst(Pattern.quote(projectName), "");
                            building.add(showBuildingStr);
                        }
                        // The first fill of data shows the building level.
                        data.addAll(building);
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                    }
                });
    }

    private void requestSearch(String label) {
    }

    /**
     * Shows the dialog, then sends a GET through HttpExcutor with the project code, the request id
     * and the header token; ResidentHousesResponse is parsed by the ActResponseHandler.
     */
    private void requestHouses(String projectCode) {
        dialog.show();
        GetHousesParam param = new GetHousesParam();
        param.setProjectCode(projectCode);
        param.setRequestId(HttpApiConfig.GET_RELATIVE_HOUSES_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler(this, ResidentHousesResponse.class);
        HttpExcutor ex = HttpExcutor.getInstance();
        ex.get(this, param, handler);
    }

    /**
     * Result arrives in onActivityResult under HOUSE_REQUEST_CODE.
     */
    public void onSearch(View view) {
        Intent searchIntent = new Intent(this, SelectHouseActivity.class);
        searchIntent.putExtra("projectCode", projectCode);
        startActivityForResult(searchIntent, HOUSE_REQUEST_CODE);
    }

    @Override
    public void onRightBtnClick(View v) {
        // Clears the right button text, hides the title view and toggles the soft keyboard.
        setRightBtnText("");
        findViewById(io.rong.imkit.R.id.tv_title).setVisibility(View.GONE);
        toggleInputMethod();
    }

    @Override
    public void onBack(View view) {
        // At the building level this closes without setting a result.
        if (isSelectBuilding) {
            finish();
        } else {
            if (searchView.isSearchOpen()) {
                searchView.closeSearch();
            }
            // houses and selectedBuilding are left as they are; picking a building again rebuilds
            // them.
            isSelectBuilding = true;
            this.data.clear();
            this.data.addAll(this.building);
            mAdapter.notifyDataSetChanged();
        }
    }
}
