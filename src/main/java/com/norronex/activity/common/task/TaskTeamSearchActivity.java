/*
 * Lists the project's staff in pinned sections, hides anyone whose id came in the "staffIds"
 * extra, and filters the list as the user types. Choosing a person opens
 * TaskRewardHourPercentActivity with the "total_task_hour_percent" extra. When that screen returns
 * RESULT_OK, its result intent goes back to this activity's caller with the chosen Staff added
 * under "staff". allData holds every row from the response, mData the rows left after exclusion,
 * and showData the rows now displayed.
 */
package com.norronex.activity.common.task;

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

public class TaskTeamSearchActivity extends BaseActivity implements
        AdapterView.OnItemClickListener {

    /**
     * Request code for the percent screen; onActivityResult acts only on this code with RESULT_OK,
     * and any other outcome leaves the list open.
     */
    private static final int HOUR_REQUEST_CODE = 1;

    private TeamAdapter mAdapter;
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> showData;
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> mData;//排除已选人员后的数据
    private EditText searchEt;
    private PinnedSectionListView mListView;
    private ArrayList<Integer> staffIds;
    private StaffsOfProjectsResponse.Staff currentStaff;
    private String projectCode;
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> allData;
    private int total_task_hour_percent = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_team_search);
        searchEt = (EditText) findViewById(R.id.et_search);
        setRightBtnText("");

        staffIds = getIntent().getIntegerArrayListExtra("staffIds");
        projectCode = getIntent().getStringExtra("projectCode");
        // Passed on unchanged to the percent screen; 0 when absent.
        total_task_hour_percent = getIntent().getIntExtra("total_task_hour_percent", 0);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds showData from mData, so excluded staff never come back
                // through search, and clearing the box restores the full remaining list.
                showData.clear();
                if (s.length() == 0) {
                    showData.addAll(mData);
                } else {
                    // type 1 为分组标题，type 0 为人员
                    List<SectionListItem<StaffsOfProjectsResponse.Staff>> tempDatas = new ArrayList<>();
                    for (SectionListItem<StaffsOfProjectsResponse.Staff> datum : mData) {
                        if (datum.type == 1) {
                            tempDatas.add(datum);
                        } else {
                            StaffsOfProjectsResponse.Staff staff = datum.data;
                            // A person matches when job or fullname contains the typed text; a
                            // null field counts as no match, and matching is case-sensitive.
                            if ((staff.job != null && staff.job.contains(s)) || (staff.fullname != null && (staff.fullname.contains(s)))) {
                                tempDatas.add(datum);
                            }
                        }
                    }

                    // 只保留后面跟着人员的分组标题
                    for (int i = 0; i < tempDatas.size(); i++) {
                        if (tempDatas.get(i).type == 0) {
                            showData.add(tempDatas.get(i));
                        } else {
                            // A header is kept only when the next row is a person, so a header
                            // followed by another header, or left last, is dropped: [H1, H2, S]
                            // becomes [H2, S].
                            if (i != tempDatas.size() - 1) {
                                if (tempDatas.get(i).type == 1 && tempDatas.get(i + 1).type != 1) {
                                    showData.add(tempDatas.get(i));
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
        mAdapter = new TeamAdapter(this, showData, false);
        mListView.setAdapter(mAdapter);
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        requestStaffsOfProject();
    }


    private void requestStaffsOfProject() {
        dialog.show();
        GetStaffsOfProjectsParam param = new GetStaffsOfProjectsParam();
        // GET_STAFFS_OF_PROJECTS_ID is matched in onHttpSuc to route this response.
        param.setRequestId(HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler(this,
                StaffsOfProjectsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void displayDatas() {
        // Headers are kept here even for a section whose staff were all excluded; only the search
        // filter drops empty sections.
        if (staffIds.isEmpty()) {
            mData.addAll(allData);
        } else {
            for (SectionListItem<StaffsOfProjectsResponse.Staff> allDatum : allData) {
                if (allDatum.type == 1 || (allDatum.type == 0 && !staffIds.contains(allDatum.data.id))) {
                    mData.add(allDatum);
                }
            }
        }
        showData.addAll(mData);
        mAdapter.notifyDataSetChanged();

    }

    @Override
    public void onHttpSuc(int key, int requestId, Object result) {

        super.onHttpSuc(key, requestId, result);
        if (requestId == HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID) {
            StaffsOfProjectsResponse response = (StaffsOfProjectsResponse) result;
            // Rows are built for projectCode only, and the whole response is stored through dao
            // before the list is shown.
            List<SectionListItem<StaffsOfProjectsResponse.Staff>> list = ((StaffsOfProjectsResponse) result)
                    .getStaffs(projectCode);
            dao.putStaffsOfProjects(response);
            allData = list;
            displayDatas();

        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            if (requestCode == HOUR_REQUEST_CODE) {
                // The percent screen's result is passed back as it is, with the Staff picked in
                // onItemClick added, which is why currentStaff is set before that screen is
                // launched.
                data.putExtra("staff", currentStaff);
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {

        // Section header rows carry a SectionViewHolder tag and cannot be selected.
        if (view.getTag() instanceof SectionViewHolder)
            return;
        // position indexes showData, the filtered list now on screen, not mData.
        currentStaff = showData.get(position).data;
        Intent intent = new Intent(this, TaskRewardHourPercentActivity.class);
        intent.putExtra("total_task_hour_percent", total_task_hour_percent);
        startActivityForResult(intent, HOUR_REQUEST_CODE);


    }

}
