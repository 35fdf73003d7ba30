/*
 * Lets the user pick one house from a project's houses and returns its code and display name to
 * the caller. onCreate reads the projectCode extra and requests the houses. onHttpSuc stores the
 * reply in mData, the full list, and copies it into showData, the rows the adapter draws. Each
 * edit of the search box rebuilds showData from mData, keeping a section row (type 1) only when a
 * matching house row (type 0) follows it. A tap on a house row finishes with RESULT_OK.
 */
package com.norronex.activity.task;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ResidentHouseAdapter;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetHousesParam;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import java.util.ArrayList;
import java.util.List;

public class SelectHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /**
     * Full server list in display order: each type 1 section row is followed by its type 0 house
     * rows. It is never filtered.
     */
    private List<SectionListItem<ResidentHousesResponse.House>> mData;
    private PinnedSectionListView mListView;
    private ResidentHouseAdapter mAdapter;
    private EditText searchEt;
    /**
     * Rows on screen. The adapter was built on this list object, so it is refilled in place rather
     * than reassigned.
     */
    private List<SectionListItem<ResidentHousesResponse.House>> showData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_house_select);
        setRightBtnText("");
        searchEt = (EditText) findViewById(R.id.et_search);
        searchEt.setHint("例如:3栋 203");
        mData = new ArrayList<>();
        showData = new ArrayList<>();
        mListView = (PinnedSectionListView) findViewById(R.id.list);
        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);
        mAdapter = new ResidentHouseAdapter(this, showData);
        mListView.setAdapter(mAdapter);

        Intent intent = getIntent();
        String project = intent.getStringExtra("projectCode");
        requestHouses(project);

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable queryStr) {
                // Filtering is skipped while the first space is the last character. Typing "3栋 "
                // therefore waits for the room part instead of filtering on the building alone. A
                // query with no space gives indexOf -1, which equals length-1 only when the query
                // is empty, so such a query always passes. A blank query resets to the full list.
                if (queryStr.toString().indexOf(" ")!=queryStr.length() -1|| queryStr.toString().trim().length()==0) {
                    // Cleared here because searchData only appends to showData.
                    showData.clear();
                    if (queryStr.toString().trim().length() == 0) {
                        showData.addAll(mData);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        searchData(queryStr.toString());
                    }
                }
            }
        });
    }

    /**
     * The first pass copies candidate rows from mData, in order, into prepareData. The second pass
     * moves them into showData and drops section rows that no house row follows. With a space in
     * the query, a house needs its section text to contain the building part and its name to
     * contain the room part. With no space, either its own name or its section text must contain
     * the query.
     */
    private void searchData(String queryStr) {
        List<SectionListItem<ResidentHousesResponse.House>> prepareData=new ArrayList<>();
        if(queryStr.contains(" ")){
            String building=queryStr.substring(0,queryStr.indexOf(" "));
            // For "3栋 203", building is "3栋" and room is "203". trim removes any further spaces
            // between them.
            String room=queryStr.substring(queryStr.indexOf(" "),queryStr.length()).trim();
            // Whether the latest section row matched, which admits the house rows under it. Each
            // new section row resets it.
            boolean isbuildingHit=false;
            for(SectionListItem<ResidentHousesResponse.House> sectionListItem : mData) {
                if(sectionListItem.type==1){
                    if(sectionListItem.text.contains(building)){
                        isbuildingHit=true;
                        prepareData.add(sectionListItem);
                    }else{
                        isbuildingHit=false;
                    }
                }
                if (isbuildingHit&& sectionListItem.type==0&&sectionListItem.data.name.contains(room)){
                    prepareData.add(sectionListItem);
                }
            }
        }
        else{
            boolean isSectionHit=false;
            for(SectionListItem<ResidentHousesResponse.House> sectionListItem : mData) {
                // Every section row is collected here. Those left with no houses are pruned in the
                // second pass.
                if(sectionListItem.type==1){
                    prepareData.add(sectionListItem);
                    if(sectionListItem.text.contains(queryStr)){
                        isSectionHit=true;
                    }else{
                        isSectionHit=false;
                    }
                }
                if (sectionListItem.type==0&&(sectionListItem.data.name.contains(queryStr)||isSectionHit)){
                    prepareData.add(sectionListItem);
                }
            }
        }
        // A section row is kept only when the next collected row is a house row, so a section row
        // in last place is always dropped. Example: [S1, S2, h, S3] becomes [S2, h].
        for (int i = 0; i < prepareData.size(); i++) {
            if (prepareData.get(i).type == 0) {
                showData.add(prepareData.get(i));
            } else {
                if (i != prepareData.size() - 1) {
                    if (prepareData.get(i).type == 1 && (prepareData.get(i + 1).type!=1)){
                        showData.add(prepareData.get(i));
                    }
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void requestHouses(String project) {
        dialog.show();
        GetHousesParam param = new GetHousesParam();
        param.setProjectCode(project);
        // GET_RELATIVE_HOUSES_ID must match the case in onHttpSuc.
        param.setRequestId(HttpApiConfig.GET_RELATIVE_HOUSES_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentHousesResponse> responseHandler = new ActResponseHandler<>(this,
                ResidentHousesResponse.class);
        HttpExcutor.getInstance().get(this, param, responseHandler);
    }

    @Override
    public void onRightBtnClick(View view) {
        setRightBtnText("");
        // Swaps the title for the search box, focuses it and toggles the soft keyboard so typing
        // can start at once.
        findViewById(io.rong.imkit.R.id.tv_title).setVisibility(View.GONE);
        searchEt.setVisibility(View.VISIBLE);
        searchEt.requestFocus();
        toggleInputMethod();

    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.GET_RELATIVE_HOUSES_ID:
                ResidentHousesResponse response = (ResidentHousesResponse) obj;
                // A null reply or a null house list leaves the current rows unchanged.
                if (response != null && response.getHouses() != null) {
                    setDatas(response.getHouses());
                    mAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    /**
     * Shows every row, whatever text is already in the search box. The caller must notify the
     * adapter.
     */
    private void setDatas(List<SectionListItem<ResidentHousesResponse.House>> houses) {
        mData.clear();
        showData.clear();
        mData.addAll(houses);
        showData.addAll(mData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        }
        Intent intent = new Intent();
        // position indexes showData, the filtered rows on screen, not mData.
        ResidentHousesResponse.House house = showData.get(position).data;
        intent.putExtra("code", house.code);
        // Building and house name are joined with no separator, e.g. "3栋" and "203" give "3栋203".
        intent.putExtra("name", house.building + house.name);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }
}
