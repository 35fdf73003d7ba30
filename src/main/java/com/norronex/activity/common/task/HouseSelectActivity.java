/*
 * Shows one building's houses, which arrive as a JSON extra and are parsed with Gson into mHouses.
 * showHouses builds mShowHouses and a matching list of display names for the adapter, first with
 * no keywords and then on every change to the search box. Picking a row returns the house's code
 * and a combined name as the activity result and closes the screen.
 */
package com.norronex.activity.common.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.aldemex.baseui.ui.BaseCommonActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.adapter.SelectHouseAdapter;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择房屋: the houses of one building (extras "building" and "houses", the houses as JSON), with
 * a search box over their names. Picking one returns its "code" and its "name" (the building's
 * name, then the house's).
 */
public class HouseSelectActivity extends BaseCommonActivity {

    @BindView(R.id.recycler_view)
    public RecyclerView mListView;
    @BindView(com.aldemex.wyguide.R.id.title_tv)
    public TextView mProjectTitle;
    @BindView(com.valletra.R.id.parent)
    public LinearLayout mParent;
    @BindView(R.id.et_search)
    public EditText mEditText;
    @BindView(R.id.iv_delete)
    public ImageView mImageDelete;
    @BindView(R.id.tv_cancel)
    public TextView mCancelTv;
    @BindView(com.aldemex.wyguide.R.id.layout_search_bar)
    public ConstraintLayout mSearchLayout;

    /**
     * Not final because it is replaced by the parsed list. It stays empty when the extra is
     * missing or parses to null.
     */
    private List<ResidentHousesResponse.House> mHouses = new ArrayList<>();
    /**
     * The houses shown, in the adapter's order.
     */
    private final List<ResidentHousesResponse.House> mShowHouses = new ArrayList<>();
    private SelectHouseAdapter mAdapter;
    private String building;

    @Override
    protected int getContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.act_house_select;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        building = getIntent().getStringExtra("building");
        // Gson returns null for a null JSON string, which the check below handles by keeping the
        // empty list.
        List<ResidentHousesResponse.House> houses = new Gson().fromJson(getIntent().getStringExtra("houses"),
                new TypeToken<List<ResidentHousesResponse.House>>() {
                }.getType());
        if (houses != null) {
            mHouses = houses;
        }
        mProjectTitle.setText(building);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectHouseAdapter();
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setSelected(position);
            mAdapter.notifyDataSetChanged();
            // position indexes mShowHouses, which matches the adapter's names after any filtering.
            ResidentHousesResponse.House house = mShowHouses.get(position);
            Intent intent = new Intent();
            intent.putExtra("code", house.code);
            // The building name and house name are joined with no separator. For example, if
            // houseName gives "101" and the building is "T1", the result is "T1101".
            intent.putExtra("name", building + houseName(house));
            setResult(RESULT_OK, intent);
            finish();
        });
        mImageDelete.setVisibility(View.GONE);
        // Setting empty text runs afterTextChanged, which hides this icon and shows every house
        // again.
        mImageDelete.setOnClickListener(v -> mEditText.setText(""));
        mCancelTv.setOnClickListener(v -> finish());
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                mImageDelete.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
                // Each edit filters the full mHouses list again, so a shorter keyword brings
                // hidden houses back.
                showHouses(s.toString());
            }
        });
        // Fills the list once at start with every house, before any text is typed.
        showHouses("");
    }

    /**
     * The house's name without the building's name in front.
     */
    private String houseName(ResidentHousesResponse.House house) {
        String name = StringUtils.removeRepeatLinkStr(building, house.name);
        // Falls back to the full house name when stripping leaves nothing, so no row or returned
        // name ends up blank.
        return TextUtils.isEmpty(name) ? house.name : name;
    }

    private void showHouses(String keywords) {
        mShowHouses.clear();
        List<String> names = new ArrayList<>();
        for (ResidentHousesResponse.House house : mHouses) {
            String name = houseName(house);
            // Matching is a case-sensitive substring check on the name as shown, and an empty
            // keyword keeps every house.
            if (TextUtils.isEmpty(keywords) || (name != null && name.contains(keywords))) {
                mShowHouses.add(house);
                // A house and its name are added together, so index i in the adapter always means
                // mShowHouses.get(i).
                names.add(name);
            }
        }
        // The selection is reset because the filtered positions no longer match the earlier ones.
        mAdapter.setSelected(-1);
        mAdapter.setNewData(names);
    }
}
