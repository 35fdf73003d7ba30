/*
 * Shows the grids of one project, named by the projectCode intent extra, as a plain list and
 * returns the tapped item to the caller. onCreate builds the list and starts the request.
 * onHttpSuc fills grids and mData in the same order through setDatas. onItemClick sends
 * grids.get(position) back under the key gridKeeper with RESULT_OK and closes the screen.
 */
package com.norronex.activity.common.task;

import android.app.Activity;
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
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择网格员
 */
public class SelectGridKeeperActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private ListView mListView;
    private List<String> mData = new ArrayList<>();
    private List<GridKeeperResponse.Result> grids = new ArrayList<>();
    private ArrayAdapter<String> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_grid_keeper_select);
        setRightBtnText("");
        setTitle(getString(R.string.title_grid_keeper));
        // mData is replaced before the adapter is built, because the adapter keeps this list
        // object and setDatas only changes it in place.
        mData = new ArrayList<>();
        mListView = (ListView) findViewById(R.id.list);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        mAdapter = new ArrayAdapter<>(this, R.layout.adapter_item_project, mData);
        mListView.setAdapter(mAdapter);

        requestGrids(getIntent().getStringExtra("projectCode"));
    }

    private void requestGrids(final String projectCode) {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // The project code is put into the path template, so code P1 gives
                // api/norronex/projects/P1/grids.
                api = "api/norronex/projects/<project_code>/grids".replace("<project_code>", projectCode);
            }
        };
        param.setRequestId(HttpApiConfig.GET_GRID_KEEPER_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<GridKeeperResponse> handler = new ActResponseHandler<>(this, GridKeeperResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int type, int requestId, Object result) {
        super.onHttpSuc(type, requestId, result);
        // Only the GET_GRID_KEEPER_ID request started in requestGrids is handled here. A null body
        // leaves the list as it was.
        if (requestId == HttpApiConfig.GET_GRID_KEEPER_ID) {
            GridKeeperResponse items = (GridKeeperResponse) result;
            if (items != null) {
                setDatas(items.getResult());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Copies the items into grids and their names into mData in the same order, so a list position
     * in onItemClick indexes grids directly.
     */
    private void setDatas(List<GridKeeperResponse.Result> houses) {
        mData.clear();
        grids.clear();
        grids.addAll(houses);
        for (GridKeeperResponse.Result result : grids) {
            mData.add(result.name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent();
        intent.putExtra("gridKeeper", grids.get(position));
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

}
