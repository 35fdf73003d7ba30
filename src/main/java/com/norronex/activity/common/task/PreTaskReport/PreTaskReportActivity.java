/*
 * Shows a list of business types, each with a row of tappable tags for its common sub-types, and
 * opens the matching report screen when the user taps. The data arrives as state updates from
 * PreTaskReportViewModel and is copied into typeSecondList, which is the same list object
 * MyAdapter renders. A tap on a row or a tag goes through goReport, which chooses the target
 * screen from the type's url prefix or code. onCreate must bind the views and build the adapter
 * before it observes the data, because the observer writes into that adapter.
 */
package com.norronex.activity.common.task.PreTaskReport;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.baojie.BaojieReportActivity;
import com.norronex.activity.common.task.TaskReportActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.entity.BusinessTypeSecond;
import com.norronex.entity.BusinessTypeThird;
import com.norronex.entity.dbMaster.BusinessTypeSecondDao;
import com.norronex.http.response.PushExtras;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class PreTaskReportActivity extends BaseActivity {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;

    /**
     * The same instance is handed to MyAdapter, so it is updated in place and never reassigned.
     */
    private List<BusinessTypeSecond> typeSecondList = new ArrayList<>();
    private MyAdapter myAdapter;
    private PreTaskReportViewModel preTaskReportViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pre_task_report);
        // Must run before viewsInit, which uses recyclerView.
        ButterKnife.bind(this);
        viewsInit();
        // The provider keeps the same view model across configuration changes of this activity.
        preTaskReportViewModel = new ViewModelProvider(this).get(PreTaskReportViewModel.class);
        getMyBusinessType();
    }

    private void viewsInit() {
        myAdapter = new MyAdapter(typeSecondList);
        recyclerView.setAdapter(myAdapter);
        View view = getLayoutInflater().inflate(R.layout.divider_layout, null, false);
        myAdapter.addFooterView(view);
        myAdapter.addChildClickViewIds(R.id.go_report, R.id.tag_recyclerView);
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // A whole-row tap passes null for the tag name and code, so the report screen
                // receives null type_name and type_code extras.
                goReport(typeSecondList.get(position), null,null);
            }
        });
    }

    /**
     * Each call goes through the repository, which starts a new network request and also posts the
     * rows already cached in the database.
     */
    private void getMyBusinessType() {
        preTaskReportViewModel.getBusinessType().observe(this, listStateData -> {
            switch (listStateData.getStatus()) {
                case SUCCESS:
                    displayBusinessType(listStateData.getData());
                    break;
                case ERROR:
                    // If earlier rows, such as cached ones, are already shown, the error is
                    // ignored and those rows stay. Only an empty list shows the retry tip and
                    // hands the error to baseErrorDispose.
                    if (typeSecondList.size() == 0) {
                        emptyDataTips.setVisibility(View.VISIBLE);
                        baseErrorDispose(listStateData.getErrorMsg(), listStateData.getErrorCode());
                    }
                    break;
                default:
                    break;
            }
        });
    }


    /**
     * The empty-data tip doubles as a retry button.
     */
    @OnClick(R.id.empty_data_tips)
    public void onViewClicked() {
        getMyBusinessType();
    }

    /**
     * Refills the shared list in place instead of replacing it, because MyAdapter holds this exact
     * list. Any visible retry tip is hidden.
     */
    private void displayBusinessType(List<BusinessTypeSecond> typeSecondListTemp) {
        emptyDataTips.setVisibility(View.GONE);
        typeSecondList.clear();
        typeSecondList.addAll(typeSecondListTemp);
        myAdapter.notifyDataSetChanged();
    }

    /**
     * Chooses the target by checking the url in this order: a prefix of "http", then "task", then
     * "cleaning_task", then the code "BUCRBS". For example, a url beginning "http" opens
     * WebViewActivity with that url, while a "task…" url opens TaskReportActivity. Any other value
     * shows the update-version toast and starts nothing. A null type, for example when a tag's
     * parent lookup finds no row, is stopped before any check.
     */
    private void goReport(BusinessTypeSecond type, String typeName, String typeCode) {
        Intent intent = new Intent();
        if (type == null || TextUtils.isEmpty(type.url)) {
            ToastUtil.toast("数据有更新，请重新开始工作再试");
            return;
        }
        if (type.url.startsWith("http")) {
            intent.setClass(mContext, WebViewActivity.class);
            intent.putExtra("url", type.url);
        } else if (type.url.startsWith("task")) {
            intent.setClass(mContext, TaskReportActivity.class);
            // firstType carries the second-level code, and type_name and type_code identify the
            // tapped tag, or are null for a row tap.
            intent.putExtra("firstType", type.code);
            intent.putExtra("task_type", type.related_address_type);
            intent.putExtra("title", type.name);
            intent.putExtra("type_name", typeName);
            intent.putExtra("type_code", typeCode);
            intent.putExtra("checkPersonnel",type.getCheck_personnel());
            intent.putExtra("mustUploadPicture",type.getMust_upload_picture());
        } else if (type.url.startsWith("cleaning_task")) {
            //跳转到保洁的上报页面
            intent.setClass(mContext, BaojieReportActivity.class);
            intent.putExtra("firstType", type.code);
            intent.putExtra("title", type.name);
            intent.putExtra("type_name", typeName);
            intent.putExtra("type_code", typeCode);
        } else  if ("BUCRBS".equals(type.code)) {
            // Replaces the prepared intent with the one PushExtras builds from the url.
            intent = PushExtras.getJumpAction(this, type.url, null);
        }else {
            ToastUtil.toast("请更新版本后使用该功能");
            return;
        }
        startActivity(intent);
    }

    public class MyAdapter extends BaseQuickAdapter<BusinessTypeSecond, BaseViewHolder> {
        public MyAdapter(List<BusinessTypeSecond> results) {
            super(R.layout.task_report_list_item, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessTypeSecond item) {
            helper.setText(R.id.task_title, item.getName());
            // With no common sub-types, the divider and the tips text are hidden.
            if (item.getBusinessTypeThirds().size() == 0) {
                helper.setGone(R.id.line, true)
                        .setGone(R.id.tips, true);
            } else {
                helper.setGone(R.id.line, false)
                        .setGone(R.id.tips, false);
            }
            RecyclerView view = helper.getView(R.id.tag_recyclerView);
            // A fresh layout manager and tag adapter are created on every bind because rows are
            // recycled and each row shows a different type's tags.
            FlexboxLayoutManager manager = new FlexboxLayoutManager(mContext);
            //主轴为水平方向，起点在左端
            manager.setFlexDirection(FlexDirection.ROW);
            //交叉轴居中，主轴左对齐
            manager.setAlignItems(AlignItems.CENTER);
            // Together with the wrap setting below, tags fill each line from the left and then
            // wrap onto new lines.
            manager.setJustifyContent(JustifyContent.FLEX_START);
            manager.setFlexWrap(FlexWrap.WRAP);
            TagAdapter adapter = new TagAdapter(item.getBusinessTypeThirds());
            view.setAdapter(adapter);
            view.setLayoutManager(manager);
            adapter.setOnItemClickListener((adapter1, view1, i) -> {
                // The tag's parent_code holds the code of its top-level type, as written by the
                // repository. It is used to reload that BusinessTypeSecond from the database.
                String parentCode =item.getBusinessTypeThirds()
                        .get(i)
                        .getParent_code();
                // unique() yields null when no row matches, and goReport handles that case with
                // its toast.
                BusinessTypeSecond businessTypeSecond = AppInstance.getInstance()
                        .getDaoSession()
                        .getBusinessTypeSecondDao()
                        .queryBuilder()
                        .where(BusinessTypeSecondDao.Properties.Code.eq(parentCode))
                        .unique();
                goReport(businessTypeSecond,
                        item.getBusinessTypeThirds().get(i).getName(),
                        item.getBusinessTypeThirds().get(i).getCode());
            });
        }
    }

    /**
     * Renders only each third-level type's name as a tag. Clicks are wired by MyAdapter.
     */
    public class TagAdapter extends BaseQuickAdapter<BusinessTypeThird, BaseViewHolder> {
        public TagAdapter(List<BusinessTypeThird> results) {
            super(R.layout.adapter_item_task_report_tag, results);
        }

        @Override
        protected void convert(BaseViewHolder helper, BusinessTypeThird item) {
            helper.setText(R.id.tagTv, item.getName());
        }
    }

}
