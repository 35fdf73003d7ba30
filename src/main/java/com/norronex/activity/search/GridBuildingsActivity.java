/*
 * Lists the buildings of one area in a four-column grid and opens the area-building search for the
 * building that is tapped. The area name arrives in the AREA_NAME extra, becomes the toolbar
 * title, and is the key for the lookup in dao's area-to-buildings map.
 */
package com.norronex.activity.search;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.GridBuildingsAdapter;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class GridBuildingsActivity extends BaseActivity {

    /**
     * Extra key shared with GridAreasActivity, which puts the area name under it.
     */
    public final static String AREA_NAME = "AREA_NAME";

    private RecyclerView allRv;
    private List<GridBuildingItem> allDataList = new ArrayList<>();
    private GridBuildingsAdapter allRvAdapter;
    private String area;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_grid_buildings);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        //设置返回键可用
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        area = getIntent().getStringExtra(AREA_NAME);
        getSupportActionBar().setTitle(area);

        allRv = findViewById(R.id.allRV);

        // An area with no entry in the map gives null, which getData turns into an empty grid.
        allDataList = GridBuildingItem.getData(dao.getHouseAreaMapBuildings().get(area));
        allRvAdapter = new GridBuildingsAdapter(this, allDataList);
        allRv.setAdapter(allRvAdapter);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 4);
        allRv.setLayoutManager(gridLayoutManager1);

        allRvAdapter.setOnItemClickListener(new GridBuildingsAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                // Passes the area and the tapped building's name under AREA and BUILDING to the
                // next screen.
                Intent intent = new Intent(GridBuildingsActivity.this, AccurateSearchAreaBuildingActivity.class);
                intent.putExtra("AREA", area);
                intent.putExtra("BUILDING", allDataList.get(pos).getName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int pos) {

            }
        });
    }

}
