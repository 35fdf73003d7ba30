/*
 * Lets the user pick a house in a project, using a search box that filters by building and house
 * name, and returns the choice to the caller. The list is sectioned: mData holds every row from
 * the server, with header rows (type 1) each followed by their house rows (type 0). showData holds
 * the rows the adapter shows, and typing runs searchData, which rebuilds showData from mData.
 * Tapping a house finishes the screen with its code and its building plus name, under keys that
 * depend on the type extra.
 */
package com.norronex.activity.common.task;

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

/**
 * 选择房间
 */
public class SelectHouseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private PinnedSectionListView mListView;
    /**
     * mData keeps every row from the server; showData is the adapter's backing list and is only
     * changed in place.
     */
    private List<SectionListItem<ResidentHousesResponse.House>> mData, showData;
    private ResidentHouseAdapter mAdapter;
    private EditText searchEt;
    /**
     * Copied from the type intent extra; onItemClick handles modes 0, 1 and 3, and a tap in any
     * other mode does nothing.
     */
    private int mode = 0;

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
        mode = getIntent().getIntExtra("type", 0);

        requestHouses(getIntent().getStringExtra("projectCode"));

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 注意"3栋"中空格的问题
                if (editable.toString().indexOf(" ") == editable.length() - 1 && editable.toString().trim().length() != 0) {
                    // If the first space is the last character, as in "B3 " right after typing a
                    // building, the previous results stay until a house part follows. Empty text
                    // still passes: indexOf gives -1, which equals length - 1, but the trimmed
                    // length is 0.
                    return;
                }
                // searchData only appends to showData, so it must be cleared here first.
                showData.clear();
                // 输入长度为0, 显示所有数据
                if (editable.toString().trim().length() == 0) {
                    showData.addAll(mData);
                    mAdapter.notifyDataSetChanged();
                    return;
                }

                searchData(editable.toString());
            }
        });
    }

    /**
     * With a space, the part before the first space must appear in a header and the trimmed rest
     * in a house name under it: "B3 203" keeps houses containing "203" below headers containing
     * "B3". Without a space, every header is collected, and a house is kept if its own name or its
     * header contains the keyword. The walk relies on each header coming right before its houses
     * in mData.
     */
    private void searchData(String keyword) {
        final List<SectionListItem<ResidentHousesResponse.House>> temp = new ArrayList<>();
        boolean found = false;
        if (keyword.contains(" ")) {
            String building = keyword.substring(0, keyword.indexOf(" "));
            String houseName = keyword.substring(keyword.indexOf(" "), keyword.length()).trim();
            for (SectionListItem<ResidentHousesResponse.House> item : mData) {
                // type 1: section header, type 0: house item
                if (item.type == 1) {
                    if (item.text.contains(building)) {
                        found = true;
                        temp.add(item);
                    } else {
                        found = false;
                    }
                }
                // Headers are type 1, so this test adds only houses and never repeats a header.
                if (found && item.type == 0 && item.data.name.contains(houseName)) {
                    temp.add(item);
                }
            }
        } else {
            boolean building = false;
            for (SectionListItem<ResidentHousesResponse.House> item : mData) {
                if (item.type == 1) {
                    temp.add(item);
                    building = item.text.contains(keyword);
                }
                if (item.type == 0 && (item.data.name.contains(keyword) || building)) {
                    temp.add(item);
                }
            }
        }
        // Drops headers left with no houses: a header is kept only when it isn't last and the next
        // row is not a header. For temp [H1, H2, h1, H3] the result is [H2, h1].
        for(int i = 0; i < temp.size(); i++) {
            if (temp.get(i).type == 0) {
                showData.add(temp.get(i));
            } else if (i != temp.size() - 1 && temp.get(i).type == 1
                    && temp.get(i + 1).type != 1) {
                showData.add(temp.get(i));
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    private void requestHouses(String projectCode) {
        dialog.show();
        GetHousesParam param = new GetHousesParam();
        param.setProjectCode(projectCode);
        param.setRequestId(HttpApiConfig.GET_RELATIVE_HOUSES_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<ResidentHousesResponse> handler = new ActResponseHandler<>(this, ResidentHousesResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        // Swaps the title for the search box, focuses the box and toggles the soft keyboard.
        setRightBtnText("");
        findViewById(io.rong.imkit.R.id.tv_title).setVisibility(View.GONE);
        searchEt.setVisibility(View.VISIBLE);
        searchEt.requestFocus();
        toggleInputMethod();
    }

    @Override
    public void onHttpSuc(int type, int requestId, Object result) {
        super.onHttpSuc(type, requestId, result);
        if (requestId == HttpApiConfig.GET_RELATIVE_HOUSES_ID) {
            ResidentHousesResponse items = (ResidentHousesResponse) result;
            // The response and its house list must both be non-null; otherwise the current rows
            // stay.
            if (items != null && items.getHouses() != null) {
                setDatas(items.getHouses());
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Resets both lists to the full server data, replacing any earlier filter result.
     */
    private void setDatas(List<SectionListItem<ResidentHousesResponse.House>> houses) {
        mData.clear();
        showData.clear();
        this.mData.addAll(houses);
        showData.addAll(mData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Header rows are recognized by their view tag and ignored. For any other row, position
        // indexes showData, the adapter's list, so a filtered row still maps to its house.
        if (view.getTag() instanceof SectionViewHolder) {
            return;
        }
        if (mode == 0) {
            Intent intent = new Intent();
            ResidentHousesResponse.House house = showData.get(position).data;
            intent.putExtra("code", house.code);
            intent.putExtra("name", house.building + house.name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (mode == 1) {
            Intent intent = new Intent();
            ResidentHousesResponse.House house = showData.get(position).data;
            intent.putExtra("houseCode", house.code);
            intent.putExtra("houseName", house.building + house.name);
            intent.putExtra("projectCode", getIntent().getStringExtra("projectCode"));
            intent.putExtra("projectName", getIntent().getStringExtra("projectName"));
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (mode == 3) {
            Intent intent = new Intent();
            ResidentHousesResponse.House house = showData.get(position).data;
            intent.putExtra("houseCode", house.code);
            intent.putExtra("houseName", house.building + house.name);
            setResult(Activity.RESULT_OK, intent);
            finish();
        }
    }
}
