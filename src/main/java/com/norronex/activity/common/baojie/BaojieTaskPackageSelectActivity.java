/*
 * Lists the task packages of the duty post found in the "bizTask" extra and hands back which one
 * was tapped. onCreate reads the task, takes its task package list, gives that list to the adapter
 * and adds a divider. A row click puts the row position under "index", sets RESULT_OK and
 * finishes.
 */
package com.norronex.activity.common.baojie;

import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择任务包，返回选中项的下标
 */
public class BaojieTaskPackageSelectActivity extends BaseActivity implements IActivityToolbar {


    /**
     * Starts empty but is replaced in onCreate by the task's own list, which the adapter then
     * shows.
     */
    private List<DutyPosResult.PostsBean.TaskPackagesBeanX> taskPackages = new ArrayList<DutyPosResult.PostsBean.TaskPackagesBeanX>();

    private ChargeAdapter adapter;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        setContentView(R.layout.act_baojie_select_task_package);
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);


        // The caller must pass a BaojieBean under "bizTask" whose extras and duty post are
        // present, or this chain fails with a null dereference.
        BaojieBean task = (BaojieBean) getIntent().getSerializableExtra("bizTask");
        taskPackages = task.getExtras().getDutyPost().getTaskPackages();


        adapter = new ChargeAdapter(taskPackages);
        recyclerView.setAdapter(adapter);


        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common).size(1)
                .marginResId(R.dimen.common_divider_margin_zero, R.dimen.common_divider_margin_zero)
                .build());


        // The lambda's adapter parameter hides the field. i is the adapter position, so it indexes
        // the same taskPackages list the caller sent; tapping the third row returns 2.
        adapter.setOnItemClickListener((adapter, view, i) -> {
            Intent intent = new Intent();
            intent.putExtra("index", i);
            setResult(RESULT_OK, intent);
            finish();

        });

    }


    class ChargeAdapter extends BaseQuickAdapter<DutyPosResult.PostsBean.TaskPackagesBeanX, BaseViewHolder> {
        ChargeAdapter(List<DutyPosResult.PostsBean.TaskPackagesBeanX> receiptModules) {
            super(R.layout.adapter_item_baojie_taskpackage, receiptModules);
        }


        @Override
        protected void convert(BaseViewHolder helper, DutyPosResult.PostsBean.TaskPackagesBeanX item) {
            // Each row shows only the package name.
            helper.setText(R.id.tipsTv, item.getName());
        }
    }

}
