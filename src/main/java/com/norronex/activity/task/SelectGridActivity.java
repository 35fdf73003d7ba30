/*
 * Three-step filter picker for tasks: project, then grid, then status, each chosen on its own
 * radio tab, and confirm opens TaskGridActivity with the three chosen items. Switching tab empties
 * the list and reloads it. Projects come from request 943, grids for the chosen project from
 * request 944, and statuses are built locally, and all three routes end in the shared list `data`.
 * Every list starts with a placeholder item named with the tab's prompt. `shownData` is the
 * text-filtered subset of `data` that backs the adapter. Picking a project resets the grid and
 * moves to the grid tab, and picking a grid moves to the status tab.
 */
package com.norronex.activity.task;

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
import com.norronex.http.response.GridsResponse.Item;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SelectGridActivity extends BaseActivity implements AdapterView.OnItemClickListener,
        RadioGroup.OnCheckedChangeListener {

    private ListView listView;
    private RadioGroup radioGroup;
    private RadioButton btnProject;
    private RadioButton btnGrid;
    private RadioButton btnStatus;
    private EditText etFilter;
    private ArrayAdapter<String> adapter;
    /**
     * All names of the current tab, index-aligned with the matching Item list.
     */
    private List<String> data = new ArrayList<String>();
    /**
     * Adapter contents; equals `data` when the filter is empty, otherwise the matching subset.
     */
    private List<String> shownData = new ArrayList<String>();
    /**
     * In each of these lists index 0 is the placeholder item, so a server item i sits at index
     * i+1.
     */
    private List<Item> projects = new ArrayList<Item>();
    private List<Item> grids = new ArrayList<Item>();
    private List<Item> status = new ArrayList<Item>();
    /**
     * Current selections; they start as placeholders whose name is the prompt, and onRightBtnClick
     * sends them as intent extras.
     */
    private Item checkedProject = new Item();
    private Item checkedGrid = new Item();
    private Item checkedStatus = new Item();
    /**
     * Row remembered per tab and re-checked when that tab is shown again; 0 is the placeholder.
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
        etFilter = (EditText) findViewById(R.id.et_filter);

        adapter = new ArrayAdapter<String>(this, R.layout.adapter_item_grid, shownData);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        radioGroup.setOnCheckedChangeListener(this);

        btnProject = (RadioButton) radioGroup.findViewById(R.id.btn_project);
        btnGrid = (RadioButton) radioGroup.findViewById(R.id.btn_grid);
        btnStatus = (RadioButton) radioGroup.findViewById(R.id.btn_status);

        // The group listener is already set, so checking this tab, if it was not checked already,
        // runs onCheckedChanged, which loads the projects.
        btnProject.setChecked(true);
        checkedProject.name = getString(R.string.btn_select_project);
        checkedGrid.name = getString(R.string.btn_select_grid);
        checkedStatus.name = getString(R.string.btn_select_status);

        etFilter.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Rebuilds `shownData` from `data` on every edit with a case-sensitive substring
                // test; choices are cleared when filtering because row positions shift.
                shownData.clear();
                if (s.length() == 0) {
                    shownData.addAll(data);
                    adapter.notifyDataSetChanged();
                } else {
                    listView.clearChoices();
                    for (String str : data) {
                        if (str.contains(s)) {
                            shownData.add(str);
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Id 944 routes the response to setGridsData.
     */
    private void requestGrids(final String projectCode) {
        dialog.show();
        GetGridGridsParam param = new GetGridGridsParam();
        param.addHeader("Authorization", getHeaderToken());
        param.setRequestId(944);
        param.setProjectCode(projectCode);
        ActResponseHandler<GridsResponse> handler = new ActResponseHandler<GridsResponse>(SelectGridActivity.this,
                GridsResponse.class);
        HttpExcutor.getInstance().get(SelectGridActivity.this, param, handler);
    }

    /**
     * Id 943 routes the response to setProjectsData; the path is fixed and takes no project.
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
        param.setRequestId(943);

        ActResponseHandler<GridsResponse> handler = new ActResponseHandler<GridsResponse>(SelectGridActivity.this,
                GridsResponse.class);
        HttpExcutor.getInstance().get(SelectGridActivity.this, param, handler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        GridsResponse projectsResp;
        GridsResponse gridsResp;
        switch (what) {
            case 943:
                projectsResp = (GridsResponse) obj;
                setProjectsData(projectsResp);
                break;
            case 944:
                gridsResp = (GridsResponse) obj;
                setGridsData(gridsResp);
                break;

            default:
                break;
        }
    }

    /**
     * Puts the placeholder first and the server projects after it, then refills `data` and
     * `shownData` from that list.
     */
    private void setProjectsData(GridsResponse response) {
        projects.clear();
        Item item = new Item();
        item.name = getString(R.string.btn_select_project);
        projects.add(item);
        projects.addAll(response.getResult());
        shownData.clear();
        data.clear();
        for (Item project : projects) {
            this.data.add(project.name);
        }
        shownData.addAll(this.data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Same rebuild as setProjectsData, for grids.
     */
    private void setGridsData(GridsResponse response) {
        grids.clear();
        Item item = new Item();
        item.name = getString(R.string.btn_select_grid);
        grids.add(item);
        grids.addAll(response.getResult());
        shownData.clear();
        data.clear();
        for (Item gird : grids) {
            this.data.add(gird.name);
        }
        shownData.addAll(this.data);
        adapter.notifyDataSetChanged();
    }

    /**
     * Four fixed statuses with their codes, built locally with no request, after the placeholder.
     */
    private void setStatusData() {
        status.clear();
        Item statusInProgress = new Item();
        statusInProgress.code = "in_progress";
        statusInProgress.name = "进行中";

        Item statusWaitScore = new Item();
        statusWaitScore.code = "wait_score";
        statusWaitScore.name = "待评价";

        Item statusFinish = new Item();
        statusFinish.code = "finish";
        statusFinish.name = "已评价";

        Item statusDone = new Item();
        statusDone.code = "done";
        statusDone.name = "已完成";

        Item item = new Item();
        item.name = getString(R.string.btn_select_status);
        status.add(item);
        status.add(statusInProgress);
        status.add(statusWaitScore);
        status.add(statusFinish);
        status.add(statusDone);
        shownData.clear();
        data.clear();
        for (Item s : status) {
            this.data.add(s.name);
        }
        shownData.addAll(this.data);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is found by its text, not by its position, because a filtered row position
        // refers to `shownData`: with filter "B" showing only "Beta" at row 0 while it is
        // projects[2], the text lookup gives 2. If no name matches, the previous position is kept.
        TextView textView = (TextView) view;
        String checkedText = textView.getText().toString();
        switch (radioGroup.getCheckedRadioButtonId()) {

            case R.id.btn_project:
                for (int i = 0; i < projects.size(); i++) {
                    if (projects.get(i).name.equals(checkedText)) {
                        projectCheckedPosition = i;
                        break;
                    }
                }
                checkedProject = projects.get(projectCheckedPosition);
                btnProject.setText(checkedProject.name);
                // 选择project时，重置grid
                gridCheckedPosition = 0;
                checkedGrid = new GridsResponse.Item();
                checkedGrid.name = getString(R.string.btn_select_grid);
                btnGrid.setText(R.string.btn_select_grid);
                btnGrid.setChecked(true);
                break;
            case R.id.btn_grid:
                for (int i = 0; i < grids.size(); i++) {
                    if (grids.get(i).name.equals(checkedText)) {
                        gridCheckedPosition = i;
                        break;
                    }
                }

                // Picking the placeholder row gives the placeholder item.
                checkedGrid = grids.get(gridCheckedPosition);
                btnGrid.setText(checkedGrid.name);
                // Moves on to the status tab.
                btnStatus.setChecked(true);
                break;
            case R.id.btn_status:
                // Uses the checked row directly because the filter is hidden on this tab, so rows
                // line up with `status`; this relies on the ListView tracking a checked row.
                statusCheckedPosition = listView.getCheckedItemPosition();
                checkedStatus = status.get(statusCheckedPosition);
                btnStatus.setText(checkedStatus.name);

                break;

            default:
                break;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Clearing the text runs afterTextChanged, which refills `shownData` from the old `data`,
        // so both lists are cleared after it.
        clearFilter();
        data.clear();
        shownData.clear();
        listView.clearChoices();
        adapter.notifyDataSetChanged();
        switch (checkedId) {

            case R.id.btn_project:
                // Restores the remembered row before the async load finishes.
                listView.setItemChecked(projectCheckedPosition, true);
                setTitle(getString(R.string.title_grid_select_project));
                requestProjects();
                etFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_grid:
                listView.setItemChecked(gridCheckedPosition, true);
                setTitle(getString(R.string.title_grid_select_grid));
                // Uses the selected project's code; if no project was picked, the placeholder's
                // code is sent.
                requestGrids(checkedProject.code);
                etFilter.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_status:
                listView.setItemChecked(statusCheckedPosition, true);
                setTitle(getString(R.string.title_grid_select_status));
                setStatusData();
                // The confirm button text is set only on the status tab.
                setRightBtnText(R.string.btn_confirm);
                etFilter.setVisibility(View.GONE);
                break;

            default:
                break;
        }
    }

    private void clearFilter() {
        etFilter.setText("");
    }

    @Override
    public void onRightBtnClick(View view) {
        // Starts the task list without finishing, so back returns to this picker with its
        // selections.
        Intent intent = new Intent(SelectGridActivity.this, TaskGridActivity.class);
        intent.putExtra("project", checkedProject);
        intent.putExtra("grid", checkedGrid);
        intent.putExtra("status", checkedStatus);
        startActivity(intent);
    }

}
