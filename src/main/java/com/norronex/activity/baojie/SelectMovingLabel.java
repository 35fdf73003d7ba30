/*
 * Lets the user pick a moving label, grouped under the partitions of a project. It fetches the
 * partitions, attaches each partition's labels as its sub-items, and shows them in an expandable
 * RecyclerView. Partition rows (type 0) are pinned headers and label rows are type 1. Opening a
 * partition, from its row or from its pinned header, first collapses the others, so at most one
 * group is open at a time. Tapping a label returns it with RESULT_OK and finishes.
 */
package com.norronex.activity.baojie;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.baojie.MovingLabelResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.oushangfeng.pinnedsectionitemdecoration.PinnedHeaderItemDecoration;
import com.oushangfeng.pinnedsectionitemdecoration.callback.OnHeaderClickListener;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class SelectMovingLabel extends BaseActivity implements IActivityToolbar {
    public static final String PROJECT_CODE = "projectCode";
    public static final String MOVING_LABEL = "movingLabel";

    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout mSwipeLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    private MovingLabelAdapter mAdapter;

    private String projectCode;
    private MovingLabelResult.MovingLabelBean selectedMovingLabel;
    /**
     * Top-level partitions only, in response order. A partition's index here matches its adapter
     * position once the groups above it are collapsed.
     */
    private List<MovingLabelResult.PartitionsBean> partitionsBeans = new ArrayList<>();
    /**
     * The adapter's backing list. It starts with partitions only, and expanding a partition
     * inserts its sub-items into it.
     */
    private List<MultiItemEntity> resultBean = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set and the fields bound before super.onCreate runs.
        setContentView(R.layout.act_select_moving_label2);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);

        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        selectedMovingLabel = (MovingLabelResult.MovingLabelBean) getIntent().getSerializableExtra(MOVING_LABEL);

        // The pull gesture is disabled; the layout only wraps the list.
        mSwipeLayout.setEnabled(false);
        mAdapter = new MovingLabelAdapter(resultBean);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .marginResId(R.dimen.activity_horizontal_margin, R.dimen.orga_divider_rightmargin)
                .color(ContextCompat.getColor(this, R.color.bg_common))
                .size(1)
                .build());

        // Pinned partition headers toggle their group on click
        mRecyclerView.addItemDecoration(new PinnedHeaderItemDecoration.Builder(0)
                .setClickIds(R.id.assistLayout)
	            .disableHeaderClick(false)
                .setHeaderClickListener(new OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View view, int id, int position) {
                        // The position given is an adapter position of a pinned type-0 row, so the
                        // cast to PartitionsBean holds.
                        MovingLabelResult.PartitionsBean partitionsBean = (MovingLabelResult.PartitionsBean) mAdapter.getItem(position);
                        if (partitionsBean.isExpanded()) {
                            mAdapter.collapse(position, false);
                        } else {
                            // For example, with partition 0 open (3 labels) and partition 1 tapped
                            // at position 4: collapsing position 0 moves partition 1 to position
                            // 1, and expand then gets index 1 from indexOf.
                            for (int i = 0; i < partitionsBeans.size(); i++) {
                                if (i != position) {
                                    mAdapter.collapse(i, false);
                                }
                            }
                            int projectPosition = partitionsBeans.indexOf(partitionsBean);
                            mAdapter.expand(projectPosition, false);
                        }
                    }

                    @Override
                    public void onHeaderLongClick(View view, int id, int position) {
                    }

                    @Override
                    public void onHeaderDoubleClick(View view, int id, int position) {
                    }
                })
                .create());

        // The request runs only after the adapter and decorations exist, so the response has a
        // list to fill.
        getMovingLabels();
    }

    private void getMovingLabels() {
        HttpCall.getApiService().getMovingLabels(projectCode).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<MovingLabelResult>(this) {
            @Override
            public void onSuccess(MovingLabelResult partitions) {
                resultBean.clear();
                partitionsBeans.clear();

                // Partitions go into the adapter list before their sub-items are set; expand later
                // uses those sub-items.
                if (!partitions.getPartitions().isEmpty()) {
                    partitionsBeans.addAll(partitions.getPartitions());
                    resultBean.addAll(partitionsBeans);

                    for (MovingLabelResult.PartitionsBean bean : partitionsBeans) {
                        bean.setSubItems(bean.getMovingLabels(bean));
                    }

                    mAdapter.notifyDataSetChanged();
                    // All groups are collapsed after a reload, so position 0 is the first
                    // partition, which opens by default.
                    mAdapter.expand(0, false);
                }
            }
        });
    }

    /**
     * Item type 0 shows a partition header with an expand or collapse hint, and type 1 shows a
     * selectable label row.
     */
    public class MovingLabelAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

        public MovingLabelAdapter(List<MultiItemEntity> data) {
            super(data);
            addItemType(0, R.layout.common_adapter_item_assist_text);
            addItemType(1, R.layout.common_adapter_list_item_single_choice_multi_line);
        }

        @Override
        protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
            switch (helper.getItemViewType()) {
                case 0:
                    final MovingLabelResult.PartitionsBean partitionsBean = (MovingLabelResult.PartitionsBean) item;
                    helper.setText(R.id.text, partitionsBean.getName());
                    TextView textEnd = helper.getView(R.id.textEnd);
                    if (partitionsBean.isExpanded()) {
                        Drawable smallArrow = getResources().getDrawable(R.drawable.ic_mini_arrow_down);
                        // setCompoundDrawables uses the drawable's own bounds, so they are set to
                        // its minimum size first; without this the arrow would have no size.
                        smallArrow.setBounds(0, 0, smallArrow.getMinimumWidth(), smallArrow.getMinimumHeight());
                        textEnd.setText("收起");
                        textEnd.setCompoundDrawables(null, null, smallArrow, null);
                    } else {
                        Drawable smallArrow = getResources().getDrawable(R.drawable.ic_mini_arrow_up);
                        smallArrow.setBounds(0, 0, smallArrow.getMinimumWidth(), smallArrow.getMinimumHeight());
                        textEnd.setText("展开");
                        textEnd.setCompoundDrawables(null, null, smallArrow, null);
                    }
                    // The position is read when the click happens, because expanding and
                    // collapsing shift rows after binding.
                    helper.itemView.setOnClickListener(view -> {
                        int pos = helper.getAdapterPosition();
                        if (partitionsBean.isExpanded()) {
                            collapse(pos, false);
                        } else {
                            for (int i = 0; i < partitionsBeans.size(); i++) {
                                if (i != pos) {
                                    collapse(i, false);
                                }
                            }
                            int projectPosition = partitionsBeans.indexOf(partitionsBean);
                            expand(projectPosition, false);
                        }
                    });
                    break;
                case 1:
                    final MovingLabelResult.MovingLabelBean movingLabelBean = (MovingLabelResult.MovingLabelBean) item;
                    helper.setText(R.id.text, movingLabelBean.getName());
                    helper.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Assumes the row layout's root view is a CheckedTextView.
                            CheckedTextView ctv = (CheckedTextView) v;
                            ctv.setChecked(true);
                            Intent data = new Intent();
                            // The label is put in as a Serializable extra, matching how callers
                            // read it back with getSerializableExtra.
                            data.putExtra(MOVING_LABEL, movingLabelBean);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    });
                    break;
            }
        }
    }
}
