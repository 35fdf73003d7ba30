/*
 * Shows the projects a user can access as an expandable list, where each project row opens to its
 * houses. A presenter given through setPresenter drives the screen: showProjects replaces the rows
 * with projects, and setHouses merges each batch of houses into the matching project's sub-items.
 * The two indicator methods toggle the swipe spinner and the host activity's loading dialog.
 * resultBeen is the list handed to the adapter, and projectsBeans keeps the projects in load
 * order. Tapping a house passes it to the presenter's openHouseDetails, and toHouseDetail starts
 * ResidentHouseActivity with the house code and name.
 */
package com.norronex.activity.resident.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.resident.contract.HousesContract;
import com.norronex.activity.resident.model.ProjectsPrivilegeResult;
import com.norronex.commonview.LoadingDialog;
import com.norronex.entity.GridHouse;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

public class HouseFragment extends BaseFragment implements HousesContract.View {
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    Unbinder unbinder;
    /**
     * Type 0 is a project row and type 1 is a house row. Each item's getItemType must return the
     * matching value for the casts in convert to hold.
     */
    public class HouseAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public HouseAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.adapter_item_resident_project);
            addItemType(1, R.layout.adapter_item_resident_house25);
        }

        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case 0:
                    ProjectsPrivilegeResult.ProjectsBean project = (ProjectsPrivilegeResult.ProjectsBean) item;
                    TextView textView = helper.getView(R.id.text);
                    textView.setText(project.getName());
                    // Both arrows are created on every bind and given bounds by hand, because
                    // setCompoundDrawables draws nothing for a drawable without bounds.
                    Drawable drawable1 = getResources().getDrawable(R.drawable.ic_arrow);
                    Drawable drawable2 = getResources().getDrawable(R.drawable.ic_arrow_down);
                    drawable1.setBounds(0, 0, drawable1.getMinimumWidth(), drawable1.getMinimumHeight());
                    drawable2.setBounds(0, 0, drawable2.getMinimumWidth(), drawable2.getMinimumHeight());
                    textView.setCompoundDrawables(null, null, project.isExpanded() ? drawable2 : drawable1, null);
                    textView.setOnClickListener(view -> {
                        // The position is read at click time from the holder, because rows shift
                        // as groups expand and collapse.
                        int pos = helper.getAdapterPosition();
                        if (project.getSubItems() != null && !project.getSubItems().isEmpty()) {
                            if (project.isExpanded()) {
                                collapse(pos, false);
                            } else {
                                //选中就展开之前收起其他
                                for (int i = 0; i < projectsBeans.size(); i++) {
                                    if (i == pos) {
                                        continue;
                                    }
                                    collapse(i, false);
                                }
                                // The project's index in projectsBeans is used here rather than
                                // pos. After the loop that index is its row position, so in the
                                // example above C expands at 2.
                                int projectPosition = projectsBeans.indexOf(project);
                                expand(projectPosition, false);
                            }
                        } else {
                            // Null or empty sub-items mean the houses have not arrived yet, or
                            // there are none, so a toast replaces the expand.
                            Toasty.info(AppInstance.getInstance(), "该项目的房屋为空或者房屋加载中，请稍后再试", Toast.LENGTH_SHORT).show();
                        }
                    });
                    break;
                case 1:
                    GridHouse houseItem = (GridHouse) item;
                    helper.setText(R.id.text, houseItem.getAbbr())
                            .setText(R.id.vipTv, houseItem.getVipStatusName());
                    // The VIP label is hidden when the status name is null or empty.
                    helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(houseItem.getVipStatusName()) ? View.GONE : View.VISIBLE);
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.openHouseDetails(houseItem);
                        }
                    });
                    break;
            }
        }
    }

    private HousesContract.Presenter mPresenter;
    private List<MultiItemEntity> resultBeen = new ArrayList<>();
    /**
     * Projects in load order. They are used to turn clicks into group indexes and to find the
     * owner of each house batch.
     */
    private List<ProjectsPrivilegeResult.ProjectsBean> projectsBeans = new ArrayList<>();
    private HouseAdapter mAdapter;

    public static HouseFragment newInstance() {
        return new HouseFragment();
    }


    private void viewsInit(View rootView) {
        mAdapter = new HouseAdapter(resultBeen);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin)
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 1))
                .build());
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mPresenter.loadProjects();
            }
        });
        // Pull-to-refresh starts disabled, so the listener above cannot fire from a swipe until
        // the layout is enabled.
        swipeLayout.setEnabled(false);
    }

    @Override
    public void setSyncIndicator(boolean active) {
        // The loading dialog belongs to the host, which must be a BaseActivity for this cast. The
        // method returns early once the view or the activity is gone.
        if (getView() == null || getActivity() == null) {
            return;
        }
        LoadingDialog loadingDialog = ((BaseActivity) getActivity()).getLoadingDialog();
        if (active) {
            loadingDialog.show("同步房屋数据");
        } else {
            loadingDialog.cancel();
        }
    }

    @Override
    public void setLoadingIndicator(boolean active) {

        if (getView() == null) {
            return;
        }
        swipeLayout.setRefreshing(active);
    }

    @Override
    public void showProjects(List<ProjectsPrivilegeResult.ProjectsBean> projectsBeans) {
        // Both lists are cleared first, so a reload drops any house rows shown under open
        // projects. notifyDataSetChanged then redraws every row.
        resultBeen.clear();
        this.projectsBeans.clear();
        this.projectsBeans.addAll(projectsBeans);
        resultBeen.addAll(projectsBeans);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setHouses(List<GridHouse> houses) {
        // A batch is matched by its first house's project code only, so each call must hold houses
        // from one project. A null or empty batch is ignored.
        if (projectsBeans == null || houses == null || houses.isEmpty()) {
            return;
        }
        for (ProjectsPrivilegeResult.ProjectsBean projectsBean : projectsBeans) {
            if (projectsBean.getCode().equals(houses.get(0).getProjectCode())) {
                List<GridHouse> preSubItems = projectsBean.getSubItems();
                // Later batches for the same project are appended to its existing sub-items, so a
                // project's houses can arrive over several calls.
                if (preSubItems != null) {
                    preSubItems.addAll(houses);
                    projectsBean.setSubItems(preSubItems);
                } else {
                    projectsBean.setSubItems(houses);
                }
                break;
            }
        }
        mAdapter.notifyDataSetChanged();
        //用于只有一次项目时直接打开项目
        if (projectsBeans.size() == 1 && mPresenter.isAllHouseLoaded()) {
            mAdapter.expand(0);
        }
    }

    @Override
    public void toHouseDetail(GridHouse house) {
        Intent intent = new Intent(getContext(), ResidentHouseActivity.class);
        intent.putExtra("HOUSE_CODE", house.getHouseCode());
        intent.putExtra("HOUSE_NAME", house.getHouseName());
        startActivity(intent);
    }

    @Override
    public void showNoPrivilegesHint() {
        if (isActive()) {
            // The host must be a ResidentListActivity2 for this cast.
            ResidentListActivity2 activity = (ResidentListActivity2) getActivity();
            activity.showNoPrivilegesView();
        }
    }

    @Override
    public boolean isActive() {
        // isAdded is true only while the fragment is attached to an activity.
        return isAdded();
    }

    @Override
    public void setPresenter(HousesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_house, container, false);
        // The Unbinder is kept so onDestroyView can release the bound views. ButterKnife then
        // clears those fields, which is why the indicator methods check getView() first.
        unbinder = ButterKnife.bind(this, rootView);
        // viewsInit must run after binding, because it uses mRecyclerView and swipeLayout.
        viewsInit(rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
