/*
 * Fetches the residents of the house given by the "houseCode" extra. They are shown as one header
 * row, built from project name, unit name and house number, followed by one row per resident. The
 * reply reaches onHttpSuc, which rebuilds mData through setDatas. Tapping a resident returns its
 * id, name and mobile. A house with no residents closes the screen at once with RESULT_OK and an
 * Intent that carries no extras, so callers must accept missing values.
 */
package com.norronex.activity.common.task;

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

    /**
     * mData is the list given to ResidentAdapter. It is cleared and refilled in place on each
     * reply.
     */
    private List<SectionListItem<ResidentsResponse.Resident>> mData;
    private ResidentAdapter mAdapter;
    private PinnedSectionListView mListView;
    private String houseCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_resident_select);
        setTitle(getString(R.string.title_select_resident));
        setRightBtnText("");
        houseCode = getIntent().getStringExtra("houseCode");
        mData = new ArrayList<SectionListItem<ResidentsResponse.Resident>>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        mAdapter = new ResidentAdapter(this, mData);
        mListView.setAdapter(mAdapter);
        // The list stays empty until the GET_RESIDENTS_OF_HOUSE_ID reply arrives.
        requestResidents();
    }

    private void requestResidents() {
        dialog.show();
        GetResidentsOfHouseParam params = new GetResidentsOfHouseParam();
        params.setHouseCode(houseCode);
        // GET_RESIDENTS_OF_HOUSE_ID routes the reply to the matching case in onHttpSuc.
        params.setRequestId(HttpApiConfig.GET_RESIDENTS_OF_HOUSE_ID);
        params.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentsOfHouseResponse> handler = new ActResponseHandler<ResidentsOfHouseResponse>(this,
                ResidentsOfHouseResponse.class);
        HttpExcutor.getInstance().get(this, params, handler);
    }

    @Override
    public void onHttpSuc(int reqStatus, int what, Object rsp) {
        super.onHttpSuc(reqStatus, what, rsp);
        switch (what) {
            case HttpApiConfig.GET_RESIDENTS_OF_HOUSE_ID: {
                ResidentsOfHouseResponse res = (ResidentsOfHouseResponse)rsp;
                setDatas(res);
                mAdapter.notifyDataSetChanged();
                break;
            }
        }

    }

    /**
     * Example: project "P", unit "U", house "101" and two customers give [header "PU101", resident
     * 1, resident 2]. The three parts are joined with no separator.
     */
    private void setDatas(ResidentsOfHouseResponse res) {
        mData.clear();
        // A null result leaves the list empty and the screen open, unlike the empty-customers case
        // below.
        if(res.getResult()==null){
            return;
        }
        ResidentsOfHouseResponse.Result result = res.getResult();
        // 分组标题为项目名+单元名+房号
        SectionListItem<ResidentsResponse.Resident> item0 = new SectionListItem<>(1, result.project_name+result.unit_name+result.house_number);
        mData.add(item0);
        if(result.customers != null){
            for(ResidentsResponse.Resident resident : result.customers){
                SectionListItem<ResidentsResponse.Resident> item = new SectionListItem<>(0, resident.name);
                item.data = resident;
                mData.add(item);
            }
        }
        // A null or empty customers list finishes with RESULT_OK and an empty Intent, even though
        // the header row was already added.
        if(result.customers == null || result.customers.isEmpty()){
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(view.getTag() instanceof SectionViewHolder)
            return;
        // Position 0 is always the header and is skipped by the tag check, so the resident at
        // position n is customers[n-1].
        Intent data = new Intent();
        data.putExtra("id", mData.get(position).data.id);
        data.putExtra("name", mData.get(position).data.name);
        data.putExtra("mobile", mData.get(position).data.mobile);
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
