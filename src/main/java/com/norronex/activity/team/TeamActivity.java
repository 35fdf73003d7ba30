/*
 * Shows the project staff, grouped under pinned section headers, fetched from the server when the
 * screen opens. The right button is turned into a search icon that opens TeamSearchActivity. That
 * button stays disabled until the fetch succeeds, because the search screen filters the copy that
 * this screen stores with dao.putStaffsOfProjects.
 */
package com.norronex.activity.team;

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
    private PinnedSectionListView mListView;
    private TeamAdapter mAdapter;
    /**
     * Shared with mAdapter and refilled in place, so the adapter keeps the same list object.
     */
    private List<SectionListItem<StaffsOfProjectsResponse.Staff>> mData;

    private Button rightBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_team);
        setTitle(getString(R.string.title_team));
        rightBtn = (Button) findViewById(R.id.btn_right);
        rightBtn.setText("");
        // Clearing the text and setting a background turns the text button into a search icon.
        rightBtn.setBackgroundResource(R.drawable.bmp_ic_search);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) rightBtn.getLayoutParams();
        // The margins are changed on the button's existing layout params, giving a 16 dp right
        // margin.
        lp.setMargins(0, 0, DensityUtil.dip2px(this, 16), 0);
        // Disabled until onHttpSuc has stored the staff, because the search screen needs that
        // stored copy.
        rightBtn.setEnabled(false);

        mData = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mAdapter = new TeamAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        requestStaffsOfProject();
    }

    private void requestStaffsOfProject() {
        dialog.show();
        GetStaffsOfProjectsParam param = new GetStaffsOfProjectsParam();
        param.setRequestId(HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<StaffsOfProjectsResponse> handler = new ActResponseHandler<>(this, StaffsOfProjectsResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onRightBtnClick(View view) {
        Intent intent = new Intent(this, TeamSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_STAFFS_OF_PROJECTS_ID: {
                StaffsOfProjectsResponse response = (StaffsOfProjectsResponse) obj;
                List<SectionListItem<StaffsOfProjectsResponse.Staff>> datas = response.getStaffs();
                // Stored before the button is enabled, so any search opened afterwards finds the
                // data.
                dao.putStaffsOfProjects(response);
                rightBtn.setEnabled(true);
                mData.clear();
                // The server's section and staff items are shown as they arrive, with no further
                // filtering.
                mData.addAll(datas);
                mAdapter.notifyDataSetChanged();
            }
            break;
            default:
                break;
        }
    }
}
