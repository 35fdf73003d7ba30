/*
 * Fetches the residents of the house named by the houseCode extra and lets the user pick one,
 * returning their id, name and mobile. The reply becomes one section row naming the house,
 * followed by one row per resident. All of these rows are held in mData, which the adapter shows
 * directly with no filtering. When the house has no residents, the activity finishes at once with
 * RESULT_OK and an intent with no extras.
 */
package com.norronex.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ResidentAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetResidentsOfHouseParam;
import com.norronex.http.response.ResidentsOfHouseResponse;
import com.norronex.http.response.ResidentsResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class SelectResidentActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    private List<SectionListItem<ResidentsResponse.Resident>> mData;
    private PinnedSectionListView mListView;
    private ResidentAdapter mAdapter;
    /**
     * Code of the house whose residents are requested, taken from the starting intent.
     */
    private String houseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_resident_select);
        setTitle(getString(R.string.title_select_resident));
        setRightBtnText("");
        Intent intent = getIntent();
        houseCode = intent.getStringExtra("houseCode");
        mData = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        mAdapter = new ResidentAdapter(this, mData);
        mListView.setAdapter(mAdapter);

        requestResidents();
    }

    private void requestResidents() {
        dialog.show();
        GetResidentsOfHouseParam param = new GetResidentsOfHouseParam();
        param.setHouseCode(houseCode);
        // GET_RESIDENTS_OF_HOUSE_ID must match the case in onHttpSuc.
        param.setRequestId(HttpApiConfig.GET_RESIDENTS_OF_HOUSE_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentsOfHouseResponse> responseHandler = new ActResponseHandler<>(this,
                ResidentsOfHouseResponse.class);
        HttpExcutor.getInstance().get(this, param, responseHandler);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_RESIDENTS_OF_HOUSE_ID:
                ResidentsOfHouseResponse response = (ResidentsOfHouseResponse) obj;
                // setDatas may already have called finish; the adapter is still notified
                // afterwards.
                setDatas(response);
                mAdapter.notifyDataSetChanged();
                break;
        }
    }

    /**
     * A null result leaves mData empty. Otherwise the section text joins project name, unit name
     * and house number with no separator.
     */
    private void setDatas(ResidentsOfHouseResponse response) {
        mData.clear();
        if (response.getResult() != null) {
            ResidentsOfHouseResponse.Result data = response.getResult();
            SectionListItem<ResidentsResponse.Resident> section = new SectionListItem<>(1,
                    data.project_name + data.unit_name + data.house_number);
            mData.add(section);
            if (data.customers != null) {
                for (ResidentsResponse.Resident resident : data.customers) {
                    // Each resident row shows the resident's name and keeps the resident object
                    // for the click handler.
                    SectionListItem<ResidentsResponse.Resident> item = new SectionListItem<>(0,
                            resident.name);
                    item.data = resident;
                    mData.add(item);
                }
            }
            // Covers both a null and an empty customer list. The section row is already added, but
            // the activity finishes before any pick can be made.
            if (data.customers == null || data.customers.isEmpty()) {
                // 此房下无住户，返回空数据
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        }
        Intent intent = new Intent();
        // position indexes mData directly, since there is no filtered copy here. Section rows were
        // rejected just above.
        intent.putExtra("id", mData.get(position).data.id);
        intent.putExtra("name", mData.get(position).data.name);
        intent.putExtra("mobile", mData.get(position).data.mobile);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
