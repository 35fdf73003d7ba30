/*
 * Lets the user pick one project staff member, asks for that member's hour percentage, and returns
 * both to the caller. onCreate reads the excluded staff ids, the project code and the running hour
 * total from the intent, wires a text filter and sends the staff request. onHttpSuc stores the
 * sectioned list in allData, and displayDatas copies it into mData without the already chosen
 * staff. showData is the list the adapter draws, and the search box rebuilds it from mData on each
 * edit. Tapping a staff row remembers it in currentStaff and opens the hour screen, whose OK
 * result is passed back with the staff attached.
 */
package com.norronex.activity.task;

import com.norronex.activity.common.task.TaskRewardHourPercentActivity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.adapter.TeamAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetStaffsOfProjectsParam;
import com.norronex.http.response.StaffsOfProjectsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class TaskTeamSearchActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final int HOUR_REQUEST_CODE = 1;
    private PinnedSectionListView mListView;
    /**
     * allData holds the full sectioned list from the response, and mData holds what is left after
     * removing already chosen staff. The search filter always starts from mData, so excluded staff
     * never reappear.
     */
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> mData, allData;
    /**
     * This is the same list instance the adapter was built with, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> showData;
    private TeamAdapter mAdapter;
    private EditText searchEt;
    private String projectCode;
    /**
     * Ids of staff the caller has already chosen; displayDatas hides their rows.
     */
    private ArrayList<Integer> staffIds;
    /**
     * Set on a row tap and read back in onActivityResult when the hour screen returns OK.
     */
    private StaffsOfProjectsResponse.Staff currentStaff;
    /**
     * Passed through unchanged to the hour percentage screen.
     */
    private int total_task_hour_percent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_team_search);
        searchEt = (EditText) findViewById(R.id.et_search);
        setRightBtnText("");
        staffIds = getIntent().getIntegerArrayListExtra("staffIds");
        projectCode = getIntent().getStringExtra("projectCode");
        total_task_hour_percent = getIntent().getIntExtra("total_task_hour_percent", 0);

        // The watcher is added before showData and mAdapter exist further down; this works only
        // because afterTextChanged runs on a later edit, after onCreate has finished.
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds showData from mData instead of narrowing the last result, so
                // deleting characters widens the list again and an empty box restores every row.
                showData.clear();
                if (s.length() == 0) {
                    showData.addAll(mData);
                } else {
                    List<SectionListItem<StaffsOfProjectsResponse.Staff>> temp = new ArrayList<>();
                    // type 1 is a section header, type 0 a staff item
                    for (SectionListItem<StaffsOfProjectsResponse.Staff> datum : mData) {
                        // Headers are kept here and pruned below. A staff row matches when the
                        // text occurs anywhere in job or fullname, compared case-sensitively, and
                        // a null field just fails to match.
                        if (datum.type == 1) {
                            temp.add(datum);
                        } else if (datum.data.job != null && datum.data.job.contains(s) ||
                                datum.data.fullname != null && datum.data.fullname.contains(s)) {
                            temp.add(datum);
                        }
                    }
                    // keep only headers that are followed by at least one item
                    for (int i = 0; i < temp.size(); i++) {
                        if (temp.get(i).type == 0) {
                            showData.add(temp.get(i));
                        } else {
                            // A header survives only if it is not the last entry and the next
                            // entry is a staff row. Example: [H1, S1, H2, H3, S3] keeps H1, S1,
                            // H3, S3; H2 is dropped because H3 follows it, and a trailing header
                            // is never kept.
                            if (i != temp.size() - 1) {
                                if (temp.get(i).type == 1 && temp.get(i + 1).type != 1) {
                                    showData.add(temp.get(i));
                                }
                            }
                        }
                    }
                }
                mAdapter.notifyDataSetChanged();
            }
        });
        showData = new ArrayList<>();
        mData = new ArrayList<>();
        allData = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        // The adapter reads showData directly, so later changes to that list only need
        // notifyDataSetChanged.
        mAdapter = new TeamAdapter(this, showData, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        // The list starts empty; rows appear only once onHttpSuc gets the staff response.
        requestStaffsOfProject();
    }

    /**
     * Shows the progress dialog and sends the GET with the authorization token; the handler is
     * bound to this activity and the reply is matched by request id in onHttpSuc.
     */
    private void requestStaffsOfProject() {
        dialog.show();
        GetStaffsOfProjectsParam param = new GetStaffsOfProjectsParam();
        // The request id GET_STAFFS_OF_PROJECTS_ID must match the case in onHttpSuc.
        param.setRequestId(HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<StaffsOfProjectsResponse> responseHandler = new ActResponseHandler<>(this, StaffsOfProjectsResponse.class);
        HttpExcutor.getInstance().get(this, param, responseHandler);
    }

    /**
     * Appends to mData and showData without clearing them first, so it expects to run once, after
     * allData is set. With no chosen ids every entry is copied; otherwise every header is kept,
     * even one whose staff were all removed.
     */
    private void displayDatas() {
        if (staffIds.isEmpty()) {
            mData.addAll(allData);
        } else {
            for (SectionListItem<StaffsOfProjectsResponse.Staff> datum : allData) {
                if (datum.type == 1) {
                    mData.add(datum);//分组全部显示
                } else if (datum.type == 0) {//已选中的员工不再显示
                    if (!staffIds.contains(datum.data.id))
                        mData.add(datum);
                }
            }

        }
        showData.addAll(mData);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onHttpSuc(int stateCode, int requestId, Object result) {
        super.onHttpSuc(stateCode, requestId, result);
        switch (requestId) {
            case HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID:
                StaffsOfProjectsResponse projectResponse = (StaffsOfProjectsResponse) result;
                // The response is turned into a sectioned list for projectCode and saved through
                // dao. allData must be assigned before displayDatas reads it.
                List<SectionListItem<StaffsOfProjectsResponse.Staff>> datas = projectResponse.getStaffs(projectCode);
                dao.putStaffsOfProjects(projectResponse);
                allData = datas;
                displayDatas();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the hour screen is handled; a cancel leaves this screen open so
        // another staff member can be picked.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case HOUR_REQUEST_CODE: {
                    // The intent returned by the hour screen is reused as this screen's result,
                    // with the chosen staff added.
                    data.putExtra("staff", currentStaff);
                    setResult(RESULT_OK, data);
                    finish();
                    break;
                }
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows carry a SectionViewHolder tag and are ignored. position indexes showData,
        // the list the adapter shows, not mData.
        if (!(view.getTag() instanceof SectionViewHolder)) {
            currentStaff = showData.get(position).data;
            Intent intent = new Intent(this, TaskRewardHourPercentActivity.class);
            intent.putExtra("total_task_hour_percent", total_task_hour_percent);
            startActivityForResult(intent, HOUR_REQUEST_CODE);
        }
    }
}
