/*
 * Lets the user pick a project and returns its code and name to the caller as an activity result.
 * On create it reads the launch extras, binds a pinned-section list to an adapter over showData,
 * and loads the project list from the API. The response is flattened into section headers (type 1)
 * and project rows (type 0) kept in mData; showData is the filtered copy that the adapter draws.
 * Typing in the search box refilters showData from mData. A row click sets RESULT_OK with the
 * chosen project and finishes, after a confirmation dialog for the other-projects entry when the
 * screen was opened from a receipt.
 */
package com.norronex.activity.receipt;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.SectionListItem;
import com.norronex.adapter.SectionViewHolder;
import com.norronex.adapter.payment.ReceiptProjectAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.widget.CommonDialog;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;

import de.halfbit.pinnedsection.PinnedSectionListView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ReceiptSelectProjectActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * Full flattened list from the last successful load; search rebuilds showData from this list
     * and never changes it.
     */
    private List<SectionListItem<ReceiptProjectResult.ProjectsBean>> mData;
    /**
     * The list the adapter is bound to. It is cleared and refilled in place, so this same instance
     * must stay shared with mAdapter.
     */
    private List<SectionListItem<ReceiptProjectResult.ProjectsBean>> showData;
    private PinnedSectionListView mListView;
    private ReceiptProjectAdapter mAdapter;

    private MaterialSearchView searchView;
    /**
     * Overwritten in onCreate from the intent, where a missing extra gives false, so the true here
     * holds only before onCreate runs.
     */
    public boolean isFromReceipt = true;
    public boolean closeOtherProject = false;

    /**
     * Optional rows passed in by the caller that replace the built-in other-projects section at
     * the end of the list.
     */
    private List<SectionListItem<ReceiptProjectResult.ProjectsBean>> inProjects;
    public static final String IN_PROJECT = "IN_PROJECT";
    public static final String ISFROMRECEIPT = "ISFROMRECEIPT";
    public static final String CLOSE_OTHER_PROJECT = "CLOSE_OTHER_PROJECT";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_receipt_project_select);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Unchecked cast of a serializable extra; it is null when the caller passed none, which
        // getProjectInfo treats as a request for the default other-projects entry.
        inProjects = (List<SectionListItem<ReceiptProjectResult.ProjectsBean>>) getIntent().getSerializableExtra(IN_PROJECT);
        isFromReceipt = getIntent().getBooleanExtra(ISFROMRECEIPT, false);
        closeOtherProject = getIntent().getBooleanExtra(CLOSE_OTHER_PROJECT, false);

        mData = new ArrayList<>();
        showData = new ArrayList<>();
        mListView = findViewById(R.id.list);

        mListView.setOnTouchListener(this);
        mListView.setOnItemClickListener(this);
        addEmptyView(mListView);

        // The adapter gets showData by reference, so later clear and addAll calls followed by
        // notifyDataSetChanged are what refresh the list.
        mAdapter = new ReceiptProjectAdapter(this, showData);
        mListView.setAdapter(mAdapter);
        getHttpData();
        searchView = findViewById(R.id.searchView);
        searchView.setVisibility(View.GONE);
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
                // Closing the search restores the full list by taking the empty-query path.
                search("");
            }
        });

        searchView.setVoiceSearch(false);
        searchView.setEllipsize(true);
        searchView.setHint("输入你要搜索的项目");
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(final String newText) {
                // Clears any checked row, because row positions change once showData is
                // refiltered.
                mListView.clearChoices();
                search(newText);
                return false;
            }
        });
    }


    /**
     * An empty query copies every row back. Otherwise the first pass keeps every header and each
     * project whose name contains the query as a case-sensitive substring. The second pass keeps a
     * header only when the next kept item is a project row, so groups with no matches disappear.
     * Example: headers A and B with rows a1 and b1, and a query matching only b1, give temp A, B,
     * b1; A is followed by header B and is dropped, leaving B, b1.
     */
    private void search(String query) {
        showData.clear();
        if (query.length() == 0) {
            showData.addAll(mData);
            mAdapter.notifyDataSetChanged();
            return;
        }
        showData.clear();
        List<SectionListItem<ReceiptProjectResult.ProjectsBean>> temp = new ArrayList<>();
        for (SectionListItem<ReceiptProjectResult.ProjectsBean> item : mData) {
            // Headers are kept unconditionally here; the second pass decides whether each one
            // survives.
            if (item.type == 1) {
                temp.add(item);
                continue;
            }
            if (item.data.getProject_name().contains(query)) {
                temp.add(item);
            }
        }

        //如果整个分组都没有匹配项，则不展示该分组的东西
        for (int i = 0; i < temp.size(); i++) {
            if (temp.get(i).type == 0)
                showData.add(temp.get(i));
            else {
                // A header at the very end of temp has no rows after it, so it is skipped.
                if (i == temp.size() - 1) continue;
                if (temp.get(i).type == 1 && temp.get(i + 1).type != 1) {
                    showData.add(temp.get(i));
                }
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Flattens the API groups into one list: for each organization, a type 1 header with its name,
     * then a type 0 row per project with the project bean in data. Unless closeOtherProject is
     * set, it then appends either the caller's inProjects or a default other-projects header and
     * row. Returns null for null input.
     */
    public List<SectionListItem<ReceiptProjectResult.ProjectsBean>> getProjectInfo(List<ReceiptProjectResult> receiptProjectBeans) {
        if (receiptProjectBeans == null) return null;
        List<SectionListItem<ReceiptProjectResult.ProjectsBean>> result = new ArrayList<>();

        for (ReceiptProjectResult bean : receiptProjectBeans) {
            result.add(new SectionListItem(1, bean.getOrganization_name()));
            for (ReceiptProjectResult.ProjectsBean p : bean.getProjects()) {
                SectionListItem item = new SectionListItem<ReceiptProjectResult.ProjectsBean>(0, p.getProject_name());
                item.data = p;
                result.add(item);
            }
        }

        if (!closeOtherProject) {
            if (inProjects == null) {
                result.add(new SectionListItem(1, "其他项目"));
                SectionListItem<ReceiptProjectResult.ProjectsBean> item = new SectionListItem<>(0, "其他项目");
                // The default entry has no project code, so picking it returns a null code extra.
                // Its name is what onItemClick checks before showing the confirmation dialog.
                item.data = new ReceiptProjectResult.ProjectsBean("其他项目", null);
                result.add(result.size(), item);
            } else {
                result.addAll(inProjects);
            }
        }

        return result;
    }

    private void getHttpData() {
        HttpCall.getApiService().getProjectList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<List<ReceiptProjectResult>>(this) {
                    @Override
                    public void onSuccess(List<ReceiptProjectResult> receiptProjectBeansList) {
                        // setDatas only fills the lists; the notify call after it makes the
                        // adapter redraw.
                        setDatas(getProjectInfo(receiptProjectBeansList));
                        mAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailure(int failCode, String msg) {
                        super.onFailure(failCode, msg);
                    }
                });
    }

    /**
     * Replaces the contents of both lists in place, so the adapter's reference to showData stays
     * valid. Any active search filter is dropped.
     */
    private void setDatas(List<SectionListItem<ReceiptProjectResult.ProjectsBean>> receiptProjectBeansList) {
        mData.clear();
        showData.clear();
        mData.addAll(receiptProjectBeansList);
        showData.addAll(mData);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
        // Section headers carry a SectionViewHolder tag and cannot be selected.
        Object tagObj = view.getTag();
        if (tagObj instanceof SectionViewHolder) {
            return;
        }
        // position indexes showData because that is the list the adapter shows, including after a
        // search.
        final ReceiptProjectResult.ProjectsBean projectsBean = showData.get(position).data;
        // Only the other-projects entry needs confirmation, and only when the screen was opened
        // from a receipt; any other pick returns at once.
        if (isFromReceipt && "其他项目".equals(projectsBean.getProject_name())) {
            new CommonDialog(mContext).setMessage("请确认本次服务不在示例公司在管项目范围，任务收款费用将划拨至维修人员归属的项目组织，可能影响收款的项目归属，请谨慎做出正确选择").setNegtive("取消")
                    .setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    Intent intent = new Intent();
                    intent.putExtra("code", projectsBean.getProject_code());
                    intent.putExtra("name", projectsBean.getProject_name());
                    // The caller receives the project under the extras code and name.
                    setResult(RESULT_OK, intent);
                    finish();
                }

                @Override
                public void onNegtiveClick() {

                }
            }).show();

        } else {
            Intent intent = new Intent();
            intent.putExtra("code", projectsBean.getProject_code());
            intent.putExtra("name", projectsBean.getProject_name());
            setResult(RESULT_OK, intent);
            finish();
        }

    }

}
