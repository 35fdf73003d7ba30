/*
 * Lists houses in a sectioned list with pinned section headers. On open, the houses come from a
 * stored copy in dao when one exists. Otherwise the screen shows its loading dialog and sends a
 * GET request, whose reply arrives in onHttpSuc, matched by request id, and is stored in dao for
 * later opens. Tapping a house row opens the people list for that house, tapping a section header
 * does nothing, and the right toolbar button opens resident search.
 */
package com.norronex.activity.common.team;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.resident.ResidentSearchActivity;
import com.norronex.adapter.ResidentHouseAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class ContactsHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PinnedSectionListView gridListView;
    private ResidentHouseAdapter gridAdapter;
    /**
     * The same list object is given to the adapter, so it must only be changed in place and then
     * announced with notifyDataSetChanged.
     */
    private List<SectionListItem<ResidentHousesResponse.House>> gridDatas;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_contacts_house);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        initListViews();
        requestGridHouses();
    }

    private void initListViews() {
        gridDatas = new ArrayList<>();
        gridListView = (PinnedSectionListView) findViewById(R.id.list);
        gridListView.setId(R.id.resident_grid_listview);
        gridListView.setDivider(null);
        gridListView.setDrawSelectorOnTop(true);

        gridAdapter = new ResidentHouseAdapter(this, gridDatas);
        gridListView.setAdapter(gridAdapter);
        gridListView.setOnItemClickListener(this);
    }

    private void setGridDatas(ResidentHousesResponse response) {
        // Clear and addAll keep the list object the adapter holds. Each caller must notify the
        // adapter afterwards.
        gridDatas.clear();
        gridDatas.addAll(response.getHouses());
    }

    private void requestGridHouses() {
        // The stored copy is used only when both the response and its house list exist; otherwise
        // a network request is made.
        if (dao.getGridHouses() != null && dao.getGridHouses().getHouses() != null) {
            setGridDatas(dao.getGridHouses());
            gridAdapter.notifyDataSetChanged();
        } else {
            dialog.show();
            BaseGetParam param = new BaseGetParam() {
                // The endpoint path is supplied by overriding onInitApi instead of through a
                // setter.
                @Override
                public void onInitApi() {
                    api = "api/norronex/customer/all/houses";
                }
            };
            // GET_RESIDENT_HOUSES_GRID_ID comes back as "what" in onHttpSuc, so the two values must
            // match.
            param.setRequestId(HttpApiConfig.GET_RESIDENT_HOUSES_GRID_ID);
            String token = getHeaderToken();
            param.addHeader("Authorization", token);
            ActResponseHandler handler = new ActResponseHandler<>(this, ResidentHousesResponse.class);
            HttpExcutor.getInstance().get(this, param, handler);
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        startActivity(new Intent(this, ResidentSearchActivity.class));
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        // The base class runs first. Replies with any other request id pass through the switch
        // untouched.
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_RESIDENT_HOUSES_GRID_ID://房屋列表
                ResidentHousesResponse response = (ResidentHousesResponse) obj;
                setGridDatas(response);
                // Storing the reply lets the next opening of this screen skip the network request.
                dao.putGridHouses(response);
                gridAdapter.notifyDataSetChanged();
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Section header rows carry a SectionViewHolder tag, so taps on them are ignored.
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        }
        //人员列表
        Intent i = new Intent(this, ContactsUsersActivity.class);
        // The code of the tapped house is passed as the "houseCode" extra to the people list
        // screen.
        String houseCode = gridDatas.get(position).data.code;
        i.putExtra("houseCode", houseCode);
        startActivity(i);
    }

}
