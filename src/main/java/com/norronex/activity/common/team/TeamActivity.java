/*
 * Loads the staff of the user's projects into a list with pinned section headers and keeps the
 * search button disabled until that load succeeds. The response is stored through dao before the
 * list is filled. TeamSearchActivity, which the search button opens, reads its staff list from
 * dao.getStaffsOfProjects(), so search becomes possible only after data has been stored.
 */
package com.norronex.activity.common.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.TeamAdapter;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetStaffsOfProjectsParam;
import com.norronex.http.response.StaffsOfProjectsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class TeamActivity extends BaseActivity {

    /**
     * Shared with TeamAdapter; it is cleared and refilled in place so the adapter keeps the same
     * list.
     */
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> mData;
    private PinnedSectionListView mListView;
    private TeamAdapter mAdapter;
    private Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_team);
        setTitle(getString(R.string.title_team));
        rightBtn = (Button) findViewById(R.id.btn_right);
        // The right button shows a search icon instead of text, with a right margin of 16dp
        // converted to pixels.
        rightBtn.setText("");
        rightBtn.setBackgroundResource(R.drawable.bmp_ic_search);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        params.setMargins(0, 0, DensityUtil.dip2px(this, 16), 0);
        // Stays disabled until onHttpSuc has stored the staff data that the search screen reads.
        rightBtn.setEnabled(false);
        mData = new ArrayList<SectionListItem<StaffsOfProjectsResponse.Staff>>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new TeamAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        requestStaffsOfProject();
    }

    private void requestStaffsOfProject() {
        dialog.show();
        GetStaffsOfProjectsParam param = new GetStaffsOfProjectsParam();
        // Request id GET_STAFFS_OF_PROJECTS_ID selects the branch in onHttpSuc that handles this
        // response.
        param.setRequestId(HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID);
        param.addHeader("Authorization", getHeaderToken());
        // The handler parses the body into StaffsOfProjectsResponse and passes it to onHttpSuc
        // with the request id as what.
        ActResponseHandler handler = new ActResponseHandler(this, StaffsOfProjectsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        Intent i = new Intent(this, TeamSearchActivity.class);
        startActivity(i);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        if(what == HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID) {
            StaffsOfProjectsResponse response = (StaffsOfProjectsResponse) obj;
            // The response already holds section headers and staff entries in display order, so
            // they are added to mData as they are.
            List<SectionListItem<StaffsOfProjectsResponse.Staff>> staffs = response.getStaffs();
            // The response is stored before search is enabled on the next line.
            dao.putStaffsOfProjects(response);
            rightBtn.setEnabled(true);
            mData.clear();
            mData.addAll(staffs);
            mAdapter.notifyDataSetChanged();
        }
    }


}
