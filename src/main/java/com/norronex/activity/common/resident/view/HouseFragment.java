/*
 * Shows projects as expandable parent rows with their houses as child rows, using a node tree
 * adapter that picks a row layout for each node type. The presenter passed to setPresenter()
 * drives it: showProjects() installs the project nodes, and setHouses() later attaches each batch
 * of houses to the project whose code matches. The indicator methods toggle the refresh spinner or
 * the host activity's loading dialog. Clicking a project expands it and collapses the others, and
 * clicking a house goes to the presenter, with toHouseDetail() opening the house screen.
 */
package com.norronex.activity.common.resident.view;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.resident.contract.HousesContract;
import com.norronex.activity.common.resident.model.ProjectsPrivilegeResult;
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

    /**
     * Set in onCreateView and released in onDestroyView; views bound through it must not be used
     * after that.
     */
    Unbinder unbinder;

    private HousesContract.Presenter mPresenter;

    private HouseAdapter mAdapter;

    /**
     * The backing list handed to the adapter. showProjects() clears and refills it in place.
     */
    private List<BaseNode> resultBeen = new ArrayList<>();
    /**
     * A copy of the current projects. setHouses() searches it for the parent of a house batch, and
     * the project click handler uses its size and indices.
     */
    private List<ProjectsPrivilegeResult.ProjectsBean> projectsBeans = new ArrayList<>();

    public static HouseFragment newInstance() {
        return new HouseFragment();
    }

    private void viewsInit(View rootView) {

        mAdapter = new HouseAdapter();

        mRecyclerView.setAdapter(mAdapter);

        // Draws a one-dp divider in the common background colour, inset by the horizontal margin
        // on the left and by the divider margin on the right.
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

        // With the pull gesture disabled, a user swipe does not fire the refresh listener, so only
        // setLoadingIndicator() drives the spinner.
        swipeLayout.setEnabled(false);
    }

    @Override
    public void setSyncIndicator(boolean active) {
        // Calls can arrive after the fragment is detached or its view is destroyed. The dialog
        // belongs to the activity, so both must still exist, and the cast requires the host to be
        // a BaseActivity.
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
    public void setLoadingIndicator(final boolean active) {
        // After onDestroyView the bound views are released, so a late callback returns here
        // instead of touching swipeLayout.
        if (getView() == null) {
            return;
        }
        swipeLayout.setRefreshing(active);
    }

    /**
     * 条目数据
     */
    @Override
    public void showProjects(List<ProjectsPrivilegeResult.ProjectsBean> projectsBeans) {
        // Both lists are cleared before refilling, so a second call replaces the projects rather
        // than appending to them.
        resultBeen.clear();
        this.projectsBeans.clear();
        this.projectsBeans.addAll(projectsBeans);
        resultBeen.addAll(projectsBeans);
        mAdapter.setNewInstance(resultBeen);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void setHouses(List<GridHouse> houses) {
        // Every house in a batch is taken to belong to the project of the first house, and an
        // empty or null batch does nothing.
        if (null == projectsBeans || null == houses || houses.isEmpty()) {
            return;
        }
        for (ProjectsPrivilegeResult.ProjectsBean bean : projectsBeans) {
            // Example: for a batch whose first house has project code P2, every bean is skipped
            // until the one with code P2, which is filled before the loop stops.
            if (!bean.getCode().equals(houses.get(0).getProjectCode())) {
                // 房屋和项目对应，否则添加异步请求的房屋需要找到相应的项目节点
                continue;
            }

            List<BaseNode> childrenBeanList = bean.getChildNode();
            if (childrenBeanList != null) {
                // An expanded project is collapsed, given the new children and re-expanded at the
                // same adapter position so the new rows appear. A collapsed project only gets the
                // children, which show on its next expand.
                int parentPosition = bean.isExpanded() ? mAdapter.getData().indexOf(bean) : -1;
                if (parentPosition >= 0) {
                    mAdapter.collapse(parentPosition, false);
                }
                childrenBeanList.addAll(houses);
                bean.setChildNode(childrenBeanList);
                if (parentPosition >= 0) {
                    mAdapter.expand(parentPosition, false);
                }
            } else {
                // The project has no child list yet, so the batch becomes a new list.
                List<BaseNode> childNodes = new ArrayList<>();
                childNodes.addAll(houses);
                bean.setChildNode(childNodes);
            }

            break;
        }
        // Runs even when no project matched, redrawing the unchanged tree.
        mAdapter.notifyDataSetChanged();

        // A lone project opens automatically once the presenter reports that all houses are
        // loaded.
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
        // Skipped when the fragment is not attached; the cast below requires the host to be
        // ResidentListActivity2.
        if (!isActive()) {
            return;
        }

        ((ResidentListActivity2) getActivity()).showNoPrivilegesView();
    }

    @Override
    public boolean isActive() {
        // Counts as active while the fragment is attached to an activity, even when its view is
        // gone.
        return isAdded();
    }

    @Override
    public void setPresenter(HousesContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_house, container, false);

        // Binding must come before viewsInit(), which uses the bound views.
        unbinder = ButterKnife.bind(this, root);
        viewsInit(root);
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }


    /**
     * Maps node classes to view types that must equal each provider's getItemViewType(): 0 for
     * projects and 1 for houses. Any other node gets -1, which has no provider.
     */
    public class HouseAdapter extends BaseNodeAdapter {

        public HouseAdapter() {
            addFullSpanNodeProvider(new ProjectNodeProvider());
            addFullSpanNodeProvider(new HouseNodeProvider());
        }

        @Override
        protected int getItemType(List<? extends BaseNode> data, int position) {
            BaseNode node = data.get(position);
            if (node instanceof ProjectsPrivilegeResult.ProjectsBean) {
                return 0;
            } else if (node instanceof GridHouse) {
                return 1;
            }
            return -1;
        }
    }

    public class ProjectNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 0;
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_item_resident_project;
        }

        @Override
        public void convert(BaseViewHolder helper, BaseNode data) {
            ProjectsPrivilegeResult.ProjectsBean projectsBean = (ProjectsPrivilegeResult.ProjectsBean) data;
            TextView textView = helper.getView(R.id.text);
            textView.setText(projectsBean.getName());

            // setCompoundDrawables draws nothing without bounds, so each arrow is first sized to
            // its minimum width and height. The down arrow marks an expanded project.
            Drawable right = getResources().getDrawable(R.drawable.ic_arrow);
            Drawable rightSelect = getResources().getDrawable(R.drawable.ic_arrow_down);

            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            rightSelect.setBounds(0, 0, rightSelect.getMinimumWidth(), rightSelect.getMinimumHeight());
            textView.setCompoundDrawables(null, null, projectsBean.isExpanded() ? rightSelect : right, null);
        }

        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            ProjectsPrivilegeResult.ProjectsBean projectsBean = (ProjectsPrivilegeResult.ProjectsBean) data;

            int currentPosition = helper.getAdapterPosition();
            // A project whose houses have not arrived yet through setHouses() cannot expand and
            // shows a toast instead.
            if (projectsBean.getChildNode() != null && !projectsBean.getChildNode().isEmpty()) {
                if (projectsBean.isExpanded()) {
                    getAdapter().collapse(currentPosition, false);
                } else {
                    // 同一时间仅展开一个条目
                    for (int i = 0; i < projectsBeans.size(); i++) {
                        if (i == currentPosition) {
                            continue;
                        }

                        // Each index from 0 to projectsBeans.size() - 1 except the clicked adapter
                        // position is collapsed without animation.
                        getAdapter().collapse(i, false);
                    }
                    // The expand position comes from the project's index in projectsBeans, not
                    // from the clicked adapter position.
                    int currentNodePosition = projectsBeans.indexOf(projectsBean);
                    getAdapter().expand(currentNodePosition, false);
                }
            } else {
                Toasty.info(AppInstance.getInstance(), "该项目的房屋为空或者房屋加载中，请稍后再试", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public class HouseNodeProvider extends BaseNodeProvider {

        @Override
        public int getItemViewType() {
            return 1;
        }

        @Override
        public int getLayoutId() {
            return R.layout.adapter_item_resident_house25;
        }

        @Override
        public void convert(BaseViewHolder helper, BaseNode data) {
            GridHouse house = (GridHouse) data;
            helper.setText(R.id.text, house.getAbbr())
                    .setText(R.id.vipTv, house.getVipStatusName());
            // TextUtils.isEmpty treats null as empty, so a house without a VIP status name hides
            // the label.
            helper.getView(R.id.vipTv).setVisibility(TextUtils.isEmpty(house.getVipStatusName()) ? View.GONE : View.VISIBLE);
        }

        @Override
        public void onClick(BaseViewHolder helper, View view, BaseNode data, int position) {
            GridHouse house = (GridHouse) data;
            // Opening a house goes through the presenter rather than straight to toHouseDetail().
            mPresenter.openHouseDetails(house);
        }
    }
}
