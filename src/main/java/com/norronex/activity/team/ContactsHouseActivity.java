/*
 * Lists all customer houses in a sectioned list with pinned headers and opens the user list of a
 * tapped house. The houses come from dao when a stored copy with a house list exists. Otherwise
 * they come from a GET whose result is shown and also stored for next time. gridDatas is the
 * adapter's own list and setGridDatas refills it in place; the right button opens resident search.
 */
package com.norronex.activity.team;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.resident.ResidentSearchActivity;
import com.norronex.adapter.ResidentHouseAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ResidentHousesResponse;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private PinnedSectionListView gridListView;
    private ResidentHouseAdapter gridAdapter;
    /**
     * Same instance the adapter was built with, so it is only cleared and refilled, never
     * replaced.
     */
    private List<SectionListItem<ResidentHousesResponse.House>> gridDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_house);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        initListViews();
        requestGridHouses();
    }

    private void initListViews() {
        gridDatas = new ArrayList<>();
        gridListView = (PinnedSectionListView) findViewById(R.id.list);
        // The view id is changed after lookup, so later findViewById(R.id.list) calls will not
        // return this list.
        gridListView.setId(R.id.resident_grid_listview);
        gridListView.setDivider(null);

        gridListView.setDrawSelectorOnTop(true);
        gridAdapter = new ResidentHouseAdapter(this, gridDatas);
        gridListView.setAdapter(gridAdapter);
        gridListView.setOnItemClickListener(this);
    }

    /**
     * Clears and refills the list without notifying the adapter; every caller calls
     * notifyDataSetChanged afterwards.
     */
    private void setGridDatas(ResidentHousesResponse gridResp) {
        gridDatas.clear();
        gridDatas.addAll(gridResp.getHouses());
    }

    private void requestGridHouses() {
        // A stored response whose house list is null counts as missing, so the request is sent
        // again.
        if (dao.getGridHouses() == null || dao.getGridHouses().getHouses() == null) {
            dialog.show();
            BaseGetParam param = new BaseGetParam(){

                @Override
                public void onInitApi() {
                    api = "api/norronex/customer/all/houses";
                }
            };
            // This id must match the case in onHttpSuc.
            param.setRequestId(990);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<ResidentHousesResponse> responseHandler = new ActResponseHandler<>(this, ResidentHousesResponse.class);
            HttpExcutor.getInstance().get(this, param, responseHandler);
        } else {
            setGridDatas(dao.getGridHouses());
            gridAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        Intent intent = new Intent(this, ResidentSearchActivity.class);
        startActivity(intent);
    }

    @Override
    public void onHttpSuc(int stateCode, int requestId, Object result) {
        super.onHttpSuc(stateCode, requestId, result);
        switch (requestId) {
            case 990:
                ResidentHousesResponse gridResp = (ResidentHousesResponse) result;
                setGridDatas(gridResp);
                // The response is shown and then stored, so the next visit takes the dao path and
                // sends no request.
                dao.putGridHouses(gridResp);
                gridAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are skipped by their SectionViewHolder tag. position indexes gridDatas, and
        // the house's code goes to ContactsUsersActivity under houseCode.
        if (!(view.getTag() instanceof SectionViewHolder)) {
            Intent intent = new Intent(this, ContactsUsersActivity.class);
            intent.putExtra("houseCode", gridDatas.get(position).data.code);
            startActivity(intent);
        }
    }
}
