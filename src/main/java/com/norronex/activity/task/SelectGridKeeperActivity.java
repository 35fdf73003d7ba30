/*
 * Lists the grid keepers of the project passed as "projectCode" and returns the tapped one as the
 * "gridKeeper" extra with RESULT_OK. onCreate starts the request, and onHttpSuc fills `grids` and
 * the adapter's `mData` in matching order, so a tapped row indexes `grids` directly.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.GridKeeperResponse;
import com.norronex.http.response.GridKeeperResponse.Result;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGridKeeperActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private ArrayAdapter<String> mAdapter;
    private List<String> mData = new ArrayList<String>();
    private ListView mListView;
    private List<Result> grids = new ArrayList<Result>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_grid_keeper_select);
        setRightBtnText("");
        setTitle(getString(R.string.title_grid_keeper));
        // Recreated before the adapter is built, so the adapter holds this instance, which
        // setDatas then fills in place.
        mData = new ArrayList<String>();
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        mAdapter = new ArrayAdapter<String>(this, R.layout.adapter_item_project, mData);
        mListView.setAdapter(mAdapter);

        String projectCode = getIntent().getStringExtra("projectCode");
        requestGrids(projectCode);
    }

    private void requestGrids(final String projectCode) {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {

            @Override
            public void onInitApi() {
                // The project code is put into the path as is, e.g. code P01 gives
                // api/norronex/projects/P01/grids.
                this.api = "api/norronex/projects/<project_code>/grids".replace("<project_code>", projectCode);
            }
        };
        // This id is the `what` that onHttpSuc matches.
        param.setRequestId(HttpApiConfig.GET_GRID_KEEPER_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<GridKeeperResponse> handler = new ActResponseHandler<GridKeeperResponse>(
                SelectGridKeeperActivity.this, GridKeeperResponse.class);
        HttpExcutor.getInstance().get(SelectGridKeeperActivity.this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_GRID_KEEPER_ID:
                GridKeeperResponse response = (GridKeeperResponse) obj;
                // A null response leaves the list unchanged; the adapter is notified only after
                // both lists are refilled.
                if (response != null) {
                    setDatas(response.getResult());
                    mAdapter.notifyDataSetChanged();
                }
                break;

            default:
                break;
        }
    }

    /**
     * Replaces both lists, keeping server order so row i is grids.get(i).
     */
    private void setDatas(List<com.norronex.http.response.GridKeeperResponse.Result> houses) {
        mData.clear();
        grids.clear();
        grids.addAll(houses);
        for (Result grid : grids) {
            mData.add(grid.name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent data = new Intent();
        // The position indexes `grids` because `mData` was built from it in the same order.
        Result gridKeeper = grids.get(position);
        data.putExtra("gridKeeper", gridKeeper);
        setResult(RESULT_OK, data);
        finish();
    }
}
