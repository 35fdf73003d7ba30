/*
 * Lets the user pick a project, then a grid within it, then a task status, and opens
 * TaskGridActivity with the three choices. A RadioGroup of three tabs drives the flow. Each tab
 * change empties the list and reloads it: projects and grids come from the server, and status
 * comes from a fixed list. Picking an item stores it, labels its tab and checks the next tab, so
 * control moves from project to grid to status. `data` holds the names for the current tab and
 * `shownData` the filtered subset the adapter shows. The `projects`, `grids` and `status` lists
 * keep their items in the same order as `data`.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.GetGridGridsParam;
import com.norronex.http.response.GridsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGridActivity extends BaseActivity implements AdapterView.OnItemClickListener, RadioGroup.OnCheckedChangeListener {

    private ListView listView;
    private RadioGroup radioGroup;
    private RadioButton btnProject;
    private RadioButton btnGrid;
    private RadioButton btnStatus;
    private EditText etFilter;
    private ArrayAdapter<String> adapter;
    /**
     * Names of every item in the current tab, in the same order as projects, grids or status; the
     * filter reads from here.
     */
    private List<String> data = new ArrayList<>();
    /**
     * Backing list of the adapter, holding the rows of data that match the filter text; it is only
     * changed in place because the adapter holds this very list.
     */
    private List<String> shownData = new ArrayList<>();
    private List<GridsResponse.Item> projects = new ArrayList<>();
    private List<GridsResponse.Item> grids = new ArrayList<>();
    private List<GridsResponse.Item> status = new ArrayList<>();
    /**
     * Current selections sent to TaskGridActivity; each starts as a placeholder item whose name is
     * its tab's prompt text.
     */
    private GridsResponse.Item checkedProject = new GridsResponse.Item();
    private GridsResponse.Item checkedGrid = new GridsResponse.Item();
    private GridsResponse.Item checkedStatus = new GridsResponse.Item();
    /**
     * Indexes into projects, grids and status of the current selections, used to re-check the row
     * when that tab is shown again.
     */
    private int projectCheckedPosition;
    private int gridCheckedPosition;
    private int statusCheckedPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_grid_select);

        setTitle(getString(R.string.title_grid_select_project));
        setRightBtnText("");

        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.list);
        radioGroup = (RadioGroup) findViewById(R.id.rg_select);
        etFilter = (EditText)findViewById(R.id.et_filter);

        // The adapter wraps shownData itself, so every later change to shownData is followed by
        // notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, R.layout.adapter_item_grid, shownData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        btnProject = (RadioButton) radioGroup.findViewById(R.id.btn_project);
        btnGrid = (RadioButton) radioGroup.findViewById(R.id.btn_grid);
        btnStatus = (RadioButton) radioGroup.findViewById(R.id.btn_status);
        // The group listener is already set, so this call fires onCheckedChanged for the project
        // tab and starts the first project request; the text watcher is not attached yet, so the
        // clearFilter inside it does not run the filter.
        btnProject.setChecked(true);
        checkedProject.name = getString(R.string.btn_select_project);
        checkedGrid.name = getString(R.string.btn_select_grid);
        checkedStatus.name = getString(R.string.btn_select_status);
        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Rebuilds shownData from data on every edit. Empty text restores the full list;
                // otherwise the match is a case-sensitive substring test, so typing "A1" over
                // ["A10", "B1", "A2"] shows only "A10".
                shownData.clear();
                if (editable.length() == 0) {
                    shownData.addAll(data);
                    adapter.notifyDataSetChanged();
                    return;
                }
                // 清除选项
                listView.clearChoices();
                // Filtering shifts row positions, which is why the checked row was cleared;
                // onItemClick maps a tapped row back to its item by name, not by position.
                for (String item : data) {
                    if (item.contains(editable)) {
                        shownData.add(item);
                    }
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Requests the grids of the given project, and the reply reaches onHttpSuc under
     * GET_GRID_GRIDS_ID. The code comes from checkedProject, which is still the placeholder item
     * if no project was picked.
     */
    private void requestGrids(String projectCode) {
        dialog.show();
        GetGridGridsParam param = new GetGridGridsParam();
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.GET_GRID_GRIDS_ID);
        param.setProjectCode(projectCode);
        ActResponseHandler<GridsResponse> handler = new ActResponseHandler<>(this, GridsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    /**
     * Loads the project list from a fixed endpoint; the reply is routed to setProjectsData through
     * GET_GRID_PROJECTS_ID.
     */
    private void requestProjects() {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/tasks/grid/projects";
            }
        };
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(HttpApiConfig.GET_GRID_PROJECTS_ID);
        ActResponseHandler<GridsResponse> handler = new ActResponseHandler<>(this, GridsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onHttpSuc(int type, int requestId, Object result) {
        super.onHttpSuc(type, requestId, result);
        // Request ids GET_GRID_PROJECTS_ID and GET_GRID_GRIDS_ID, set in requestProjects and
        // requestGrids, route each response here.
        switch (requestId) {
            case HttpApiConfig.GET_GRID_GRIDS_ID:
                GridsResponse gridsResponse = (GridsResponse) result;
                setGridsData(gridsResponse);
                break;
            case HttpApiConfig.GET_GRID_PROJECTS_ID:
                GridsResponse projectsResponse = (GridsResponse) result;
                setProjectsData(projectsResponse);
                break;
        }
    }

    /**
     * Puts a placeholder entry first and the server items after it, so index 0 is always the
     * prompt and server item i sits at i + 1. It then rebuilds data and shownData from the names,
     * showing all of them.
     */
    private void setProjectsData(GridsResponse result) {
        projects.clear();
        GridsResponse.Item choose = new GridsResponse.Item();
        choose.name = getString(R.string.btn_select_project);
        projects.add(choose);
        projects.addAll(result.getResult());
        shownData.clear();
        data.clear();
        for (GridsResponse.Item item : projects) {
            data.add(item.name);
        }
        shownData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same layout as setProjectsData, for grids: the placeholder is at index 0 and the server
     * items follow.
     */
    private void setGridsData(GridsResponse result) {
        grids.clear();
        GridsResponse.Item choose = new GridsResponse.Item();
        choose.name = getString(R.string.btn_select_grid);
        grids.add(choose);
        grids.addAll(result.getResult());
        shownData.clear();
        data.clear();
        for (GridsResponse.Item item : grids) {
            data.add(item.name);
        }
        shownData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds the status tab locally from a placeholder plus four fixed entries, each with the code
     * that is sent on to TaskGridActivity; no request is made.
     */
    private void setStatusData() {
        status.clear();
        GridsResponse.Item doing = new GridsResponse.Item();
        doing.code = "in_progress";
        doing.name = "进行中";
        GridsResponse.Item toScore = new GridsResponse.Item();
        toScore.code = "wait_score";
        toScore.name = "待评价";
        GridsResponse.Item scored = new GridsResponse.Item();
        scored.code = "finish";
        scored.name = "已评价";
        GridsResponse.Item finish = new GridsResponse.Item();
        finish.code = "done";
        finish.name = "已完成";
        GridsResponse.Item choose = new GridsResponse.Item();
        choose.name = getString(R.string.btn_select_status);
        status.add(choose);
        status.add(doing);
        status.add(toScore);
        status.add(scored);
        status.add(finish);

        shownData.clear();
        data.clear();
        for (GridsResponse.Item item : status) {
            data.add(item.name);
        }
        shownData.addAll(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Reads the tapped row's text. For the project and grid tabs it finds the index by name in the
     * full list, because filtered rows don't share positions with it. The first matching name
     * wins, and if no name matches, the previous index is kept.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        String item = ((TextView) view).getText().toString();
        int checked = radioGroup.getCheckedRadioButtonId();
        if (checked == R.id.btn_grid) {
            for (int i = 0; i < grids.size(); i++) {
                if (grids.get(i).name.equals(item)) {
                    gridCheckedPosition = i;
                    break;
                }
            }
            // Choosing a grid checks the status tab, which fires onCheckedChanged and loads the
            // status list.
            checkedGrid = grids.get(gridCheckedPosition);
            btnGrid.setText(checkedGrid.name);
            btnStatus.setChecked(true);
        } else if (checked == R.id.btn_project) {
            for (int i = 0; i < projects.size(); i++) {
                if (projects.get(i).name.equals(item)) {
                    projectCheckedPosition = i;
                    break;
                }
            }
            checkedProject = projects.get(projectCheckedPosition);
            btnProject.setText(checkedProject.name);
            // A new project invalidates the chosen grid, so the grid resets to its placeholder
            // before the grid tab is checked. Checking that tab fires onCheckedChanged, which
            // requests grids for the new project code.
            gridCheckedPosition = 0;
            checkedGrid = new GridsResponse.Item();
            checkedGrid.name = getString(R.string.btn_select_grid);
            btnGrid.setText(R.string.btn_select_grid);
            btnGrid.setChecked(true);
        } else if (checked == R.id.btn_status) {
            // The status tab hides the filter, so the list's checked position indexes status
            // directly.
            statusCheckedPosition = listView.getCheckedItemPosition();
            checkedStatus = status.get(statusCheckedPosition);
            btnStatus.setText(checkedStatus.name);
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        clearFilter();
        data.clear();
        shownData.clear();
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        switch (id) {
            case R.id.btn_project:
                listView.setItemChecked(projectCheckedPosition, true);
                setTitle(getString(R.string.title_grid_select_project));
                requestProjects();
                etFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_grid:
                listView.setItemChecked(gridCheckedPosition, true);
                setTitle(getString(R.string.title_grid_select_grid));
                requestGrids(checkedProject.code);
                etFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_status:
                listView.setItemChecked(statusCheckedPosition, true);
                setTitle(getString(R.string.title_grid_select_status));
                setStatusData();
                // Only the status tab sets the confirm text on the right button, which leads to
                // onRightBtnClick; this tab also hides the filter.
                setRightBtnText(R.string.btn_confirm);
                etFilter.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Setting empty text runs the filter watcher, which copies data into shownData.
     */
    private void clearFilter() {
        etFilter.setText("");
    }

    /**
     * Passes the three current selections to TaskGridActivity under the keys project, grid and
     * status; a skipped step still sends its placeholder.
     */
    @Override
    public void onRightBtnClick(View v) {
        Intent intent = new Intent(this, TaskGridActivity.class);
        intent.putExtra("project", checkedProject);
        intent.putExtra("grid", checkedGrid);
        intent.putExtra("status", checkedStatus);
        startActivity(intent);
    }
}
