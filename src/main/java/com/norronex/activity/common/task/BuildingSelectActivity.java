/*
 * Lists a project's buildings and lets the user pick one. requestHouses loads the project's houses
 * grouped by building into mBuildings. showBuildings fills mShowBuildings and a matching list of
 * display names for the adapter, both on load and on each change to the search text. Picking a
 * building sends its name and its houses as JSON to HouseSelectActivity. When that screen returns
 * OK, this one returns the same result intent unchanged and closes.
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

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.aldemex.baseui.ui.BaseCommonActivity;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.google.gson.Gson;
import com.norronex.adapter.SelectHouseAdapter;
import com.norronex.http.response.ResidentHousesResponse;
import com.norronex.retrofit.core.ApiService;
import com.norronex.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择楼栋: the buildings of a project (extras "projectCode", "projectName"), with a search box
 * over their names. Picking one opens its houses in HouseSelectActivity; the house picked there
 * comes back as this screen's result ("code", "name").
 */
public class BuildingSelectActivity extends BaseCommonActivity {
    /**
     * The only request code used here. onActivityResult ignores any other.
     */
    private static final int HOUSE_REQUEST_CODE = 1;

    @BindView(R.id.recycler_view)
    public RecyclerView mListView;
    @BindView(com.aldemex.wyguide.R.id.title_tv)
    public TextView mProjectTitle;
    @BindView(com.valletra.R.id.parent)
    public LinearLayout mParent;
    @BindView(R.id.edit_text)
    public EditText mEditText;
    @BindView(R.id.image_delete)
    public ImageView mImageDelete;
    @BindView(R.id.cancel_tv)
    public TextView mCancelTv;

    /**
     * Every building of the project, as the server groups its houses.
     */
    private final List<ResidentHousesResponse.Result> mBuildings = new ArrayList<>();
    /**
     * The buildings shown, in the adapter's order: all of them, or those the search matches.
     */
    private final List<ResidentHousesResponse.Result> mShowBuildings = new ArrayList<>();
    /**
     * The adapter holds display names only. Positions map back to buildings through
     * mShowBuildings.
     */
    private SelectHouseAdapter mAdapter;
    private String projectName;

    @Override
    protected int getContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.act_building_select;
    }

    @Override
    protected View getLoadingTargetView() {
        return mListView;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        String projectCode = getIntent().getStringExtra("projectCode");
        projectName = getIntent().getStringExtra("projectName");
        mProjectTitle.setText(projectName);
        mListView.setLayoutManager(new LinearLayoutManager(this));
        mAdapter = new SelectHouseAdapter();
        mListView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            mAdapter.setSelected(position);
            mAdapter.notifyDataSetChanged();
            // position indexes mShowBuildings, not mBuildings, because a search can hide
            // buildings.
            ResidentHousesResponse.Result building = mShowBuildings.get(position);
            Intent intent = new Intent(this, HouseSelectActivity.class);
            intent.putExtra("building", building.building);
            // The houses are passed as a JSON string, which HouseSelectActivity turns back into a
            // list.
            intent.putExtra("houses", new Gson().toJson(building.houses));
            startActivityForResult(intent, HOUSE_REQUEST_CODE);
        });
        // Starts hidden for the empty search box. afterTextChanged shows it again once there is
        // text.
        mImageDelete.setVisibility(View.GONE);
        // Clearing the text fires afterTextChanged, which hides this icon and shows every building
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
                showBuildings(s.toString());
            }
        });
        requestHouses(projectCode);
    }

    private void requestHouses(String projectCode) {
        ApiService service = HttpManager.get().getApi(ApiService.class);
        mRxManager.addSubscription(service.getMyHouse(projectCode), new RxSubscriber<ResidentHousesResponse>(this) {
            @Override
            protected void onSuccess(ResidentHousesResponse response) {
                // The list is rebuilt from the response each time, and a null response or null
                // result leaves it empty.
                mBuildings.clear();
                if (response != null && response.getResult() != null) {
                    mBuildings.addAll(response.getResult());
                }
                if (mBuildings.isEmpty()) {
                    showEmpty("暂无楼栋", 0, null, null);
                } else {
                    // The current search text is applied, so keywords typed before the reply
                    // arrived still filter the list.
                    showBuildings(mEditText.getText().toString());
                }
            }

            @Override
            protected void onFail(Throwable e) {
            }

            @Override
            public int getLoadType() {
                return LOAD_TYPE_VIEW;
            }
        });
    }

    /**
     * Shows the buildings whose name holds the keywords (all of them for none), named without
     * the project's name in front.
     */
    private void showBuildings(String keywords) {
        mShowBuildings.clear();
        List<String> names = new ArrayList<>();
        for (ResidentHousesResponse.Result building : mBuildings) {
            // The name used for matching and showing is the one with the project name taken off,
            // so a search for the project name alone may match nothing.
            String name = StringUtils.removeRepeatLinkStr(projectName, building.building);
            if (TextUtils.isEmpty(name)) {
                // If stripping leaves nothing, the full building name is used, so a row never
                // shows as blank.
                name = building.building;
            }
            // Matching is a case-sensitive substring check, and an empty keyword keeps every
            // building.
            if (TextUtils.isEmpty(keywords) || (name != null && name.contains(keywords))) {
                mShowBuildings.add(building);
                // A building and its name are added together, keeping the two lists the same
                // length and in the same order.
                names.add(name);
            }
        }
        // The old selection is dropped because positions change when the list is filtered again.
        mAdapter.setSelected(-1);
        mAdapter.setNewData(names);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled house screen leaves this screen open so another building can be picked.
        if (requestCode == HOUSE_REQUEST_CODE && resultCode == RESULT_OK) {
            // The house screen's intent is passed on as it is, so the caller reads its "code" and
            // "name" extras.
            setResult(RESULT_OK, data);
            finish();
        }
    }
}
