/*
 * Lists grid names for the user to pick and returns the chosen grid item as RESULT_OK. The GRIDS
 * extra must hold at least one grid, or creation throws. data holds the names in the same order as
 * gridData, so one list position indexes both lists.
 */
package com.norronex.activity.handover;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.result.handover.HandoverPersonResult;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectKeeperOrGridActivity extends BaseActivity implements IActivityToolbar {

    public final static String GRIDS = "GRIDS";
    public final static String SELECTED_GRID = "SELECTED_GRID";
    private ListView listView;
    private ArrayAdapter<String> adapter;

    /**
     * Names shown by the ArrayAdapter, one per grid and index-aligned with gridData.
     */
    private List<String> data = new ArrayList<>();
    private List<HandoverPersonResult.GridItem> gridData = new ArrayList<>();

    private HandoverPersonResult.GridItem selectedGrid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_select_handover_keeper_or_grid);
        super.onCreate(savedInstanceState);

        gridData = getIntent().getParcelableArrayListExtra(GRIDS);
        // Both a missing extra and an empty list throw an IllegalArgumentException.
        if (gridData == null || gridData.isEmpty()) {
            throw new IllegalArgumentException("入参grid不能为空");
        }
        for (HandoverPersonResult.GridItem grid : gridData) {
            data.add(grid.getName());
        }

        selectedGrid = getIntent().getParcelableExtra(SELECTED_GRID);
        listView = (ListView) findViewById(R.id.list);
        // Each row uses the adapter_item_bank layout, with the grid name as its text.
        adapter = new ArrayAdapter<String>(this, R.layout.adapter_item_bank, data);

        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                Intent intent = new Intent();
                // The cast picks the Parcelable overload of putExtra; tapping the third row
                // returns gridData.get(2).
                intent.putExtra(SELECTED_GRID, (Parcelable) gridData.get(i));
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

}
