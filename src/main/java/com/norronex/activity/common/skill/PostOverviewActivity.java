/*
 * Shows a paged list of post and certificate status entries from the server, narrowed by a
 * separate filter screen, plus a name search that swaps in its own list while the search view is
 * open. Both lists load through getHttpData, which takes a param and a flag saying which list the
 * response fills. The main list pages 20 rows at a time with load-more, while a search asks for
 * one page of 100. Non-empty search results are also kept as a short history, which the search
 * list shows before a query is submitted. Tapping a row in either list opens a reused detail
 * dialog.
 */
package com.norronex.activity.common.skill;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetPostOverviewParam;
import com.norronex.retrofit.result.skill.PostOverviewResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.miguelcatalan.materialsearchview.MaterialSearchView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class PostOverviewActivity extends BaseActivity implements IActivityToolbar {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    @BindView(R.id.searchRecyclerView)
    RecyclerView searchRecyclerView;
    @BindView(R.id.searchView)
    MaterialSearchView searchView;
    @BindView(R.id.search_empty_data_tips)
    TextView searchEmptyDataTips;
    /**
     * Both adapters are QuickAdapter instances. mAdapter shows postOverviewResults and
     * searchAdapter shows searchResults; each list is changed in place and then followed by
     * notifyDataSetChanged.
     */
    private QuickAdapter mAdapter;
    private QuickAdapter searchAdapter;
    /**
     * Created on first use in showDialog and reused for every later tap.
     */
    private Dialog dialog;

    /**
     * Zero-based page index of the main list. refresh sets it to 0, and each load-more adds 1
     * before fetching.
     */
    private int page = 0;
    /**
     * Only ever reset to 0 in this class, so a search always asks for the first page of
     * SEARCH_PAGE_SIZE rows.
     */
    private int searchPage = 0;
    private static final int SEARCH_PAGE_SIZE = 100;

    /**
     * Shared query state. A filter result replaces it, a submitted search uses its own
     * name-only param, and refresh() clears only the name.
     */
    GetPostOverviewParam param = new GetPostOverviewParam();

    private List<PostOverviewResult> postOverviewResults = new ArrayList<PostOverviewResult>();
    private List<PostOverviewResult> searchResults = new ArrayList<PostOverviewResult>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_skill_post_overview);
        // Views are bound before initViews and refresh, which use them at once.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        initViews();
        refresh();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_filter, menu);
        return true;
    }

    /**
     * The toolbar back action first closes an open search, which returns to the main list. It only
     * finishes the activity when no search is open.
     */
    @Override
    public void onBack(View v) {
        if (searchView.isSearchOpen()) {
            searchView.closeSearch();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        switch (item.getItemId()) {
            case R.id.action_filter:
                // The filter screen is reopened with the extras of the last accepted filter
                // result, if any, so it can show the choices made before.
                intent = new Intent(this, SkillCertificateFilterActivity.class);
                if (backToFilterData != null)
                    intent.putExtras(backToFilterData);
                startActivityForResult(intent, 100);
                break;
            case R.id.action_search:
                searchView.showSearch(true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Intent returned by the last RESULT_OK from the filter screen; null until the filter has been
     * accepted once.
     */
    Intent backToFilterData;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any OK result, whatever its request code, replaces the shared param with the parcelable
        // under "PARAM" and reloads the main list from page 0.
        if (resultCode == RESULT_OK) {
            backToFilterData = data;
            param = data.getParcelableExtra("PARAM");
            refresh();
        }
    }

    private void initViews() {
        // While search is open, the main list and its empty tip are hidden, and the search list
        // first shows the stored history.
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
                recyclerView.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                emptyDataTips.setVisibility(View.GONE);
                showLocalData();
            }

            @Override
            public void onSearchViewClosed() {
                searchEmptyDataTips.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                searchRecyclerView.setVisibility(View.GONE);
            }
        });
        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Queries of fewer than two characters are refused with a toast. Longer ones get a
                // fresh param carrying only the name, so the filter in the shared param does not
                // apply to searches.
                if (query.length() < 2) {
                    ToastUtil.toast("请输入两位以上姓名");
                } else {
                    GetPostOverviewParam searchParam = new GetPostOverviewParam();
                    searchParam.setName(query);
                    searchPage = 0;
                    getHttpData(searchParam, true);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Clearing the text brings back the stored history. Any other edit empties the
                // result list, so rows from an earlier query are not shown for text not yet
                // submitted.
                searchEmptyDataTips.setVisibility(View.GONE);
                if (TextUtils.isEmpty(newText))
                    showLocalData();
                else {
                    searchResults.clear();
                    searchAdapter.notifyDataSetChanged();
                }
                return false;
            }
        });

        mAdapter = new QuickAdapter(postOverviewResults);
        searchAdapter = new QuickAdapter(searchResults);

        // One divider decoration is added to both lists.
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .colorResId(R.color.bg_common)
                .size(1)
                .marginResId(R.dimen.common_padding, R.dimen.common_divider_margin_zero)
                .build();
        recyclerView.addItemDecoration(itemDecoration);
        searchRecyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter);
        searchRecyclerView.setAdapter(searchAdapter);

        // The position indexes straight into the list backing the tapped adapter.
        mAdapter.setOnItemClickListener((adapter, view, position) -> {
            showDialog(postOverviewResults.get(position));
        });

        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            showDialog(searchResults.get(position));
        });

        // Load-more exists only on the main list. It advances page and fetches with the shared
        // param, keeping the active filter.
        mAdapter.setOnLoadMoreListener(() -> {
            page++;
            getHttpData(param, false);
        }, recyclerView);

        swipeLayout.setOnRefreshListener(() -> {
            refresh();
        });
        emptyDataTips.setOnClickListener(view -> refresh());
    }

    private void showDialog(PostOverviewResult result) {
        // The dialog views are looked up again on each call, which works because the same content
        // view stays set on the reused dialog.
        if (dialog == null) {
            dialog = new Dialog(PostOverviewActivity.this, R.style.dialog_untran);
            dialog.setContentView(R.layout.dialog_post_overview);
        }
        TextView nameTv = (TextView) dialog.findViewById(R.id.nameTv);
        TextView numberTv = (TextView) dialog.findViewById(R.id.numberTv);
        TextView jobTv = (TextView) dialog.findViewById(R.id.jobTv);
        TextView statusTv = (TextView) dialog.findViewById(R.id.statusTv);
        TextView certTypeTv = (TextView) dialog.findViewById(R.id.certTypeTv);
        TextView isNeedCertTv = (TextView) dialog.findViewById(R.id.isNeedCertTv);
        LinearLayout certificatesLayout = (LinearLayout) dialog.findViewById(R.id.certificatesLayout);

        int color;
        // A missing or malformed colour string makes parseColor throw, and the status text then
        // falls back to black.
        try {
            color = Color.parseColor(result.getStatusColor());
        } catch (Exception e) {
            color = Color.BLACK;
        }
        nameTv.setText(result.getFullname());
        numberTv.setText(result.getNumber());
        jobTv.setText(result.getJob());
        statusTv.setText(result.getStatus());
        statusTv.setTextColor(color);
        certTypeTv.setText(result.getCertificateType());
        isNeedCertTv.setText(result.getIsNeedCertificates());
        // Rows from the previously shown entry are removed first, since the dialog is reused.
        certificatesLayout.removeAllViews();
        if (result.getCertificates() != null) {
            int i = 1;
            for (PostOverviewResult.CertificatesBean certBean : result.getCertificates()) {
                View view = getLayoutInflater().inflate(R.layout.layout_post_overview_detail, null);
                TextView indexTv = (TextView) view.findViewById(R.id.indexTv);
                TextView certificateTv = (TextView) view.findViewById(R.id.certificateTv);
                TextView verifyTv = (TextView) view.findViewById(R.id.verifyTv);
                // Rows are numbered from 1 in list order; with three certificates the labels read
                // 证件1：, 证件2： and 证件3：.
                indexTv.setText("证件" + (i++) + "：");
                certificateTv.setText(certBean.getCertificateName());
                verifyTv.setText(certBean.getCertStatus());
                certificatesLayout.addView(view);
            }
        }
        dialog.show();
    }

    /**
     * Also run by pull-to-refresh, by tapping the empty tip, and after a filter result. Resetting
     * page to 0 makes the response replace the list instead of appending to it.
     */
    @OnClick(R.id.refresh_btn)
    public void refresh() {
        emptyDataTips.setVisibility(View.GONE);
        page = 0;
        swipeLayout.setRefreshing(true);
        // Clears any name on the shared param, so the main list is never narrowed by name.
        // Searches carry their name on their own param.
        param.setName(null);
        getHttpData(param, false);
    }

    private void getHttpData(GetPostOverviewParam param, boolean isSearch) {
        // The page fields are written onto the param passed in, so the shared param keeps the page
        // of the last main-list request.
        param.setPage(isSearch ? searchPage : page);
        param.setPerPage(isSearch ? SEARCH_PAGE_SIZE : 20);
        String url = HttpApiConfig.getNewRmHost() + "api/app/skill/certification/post";

        HttpCall.getApiService()
                .getPostOverviewList(url, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<PostOverviewResult>>(this, isSearch) {
                    @Override
                    public void onSuccess(List<PostOverviewResult> list) {
                        if (isSearch) {
                            // Page 0 replaces the search results; other pages would append.
                            if (searchPage == 0)
                                searchResults.clear();
                            if (list != null)
                                searchResults.addAll(list);
                            searchAdapter.notifyDataSetChanged();

                            if (searchResults.size() > 0) {
                                // Keep the latest search results locally, newest first, at most ten
                                List<PostOverviewResult> por = dao.getPostOverviews();
                                if (por == null)
                                    por = new ArrayList<PostOverviewResult>();

                                // Each search result is first removed from the history so it is
                                // not stored twice, and then all of them go in front. For example,
                                // with 4 stored entries of which 2 reappear among 8 new results, 2
                                // old ones remain and the list becomes 10 long and is stored
                                // whole. A list of 15 entries would be cut to the first 10.
                                for (PostOverviewResult result : searchResults) {
                                    if (por.contains(result))
                                        por.remove(result);
                                }
                                por.addAll(0, searchResults);
                                dao.putPostOverviews(por.size() > 9 ? por.subList(0, 10) : por);
                                searchEmptyDataTips.setVisibility(View.GONE);
                            } else {
                                searchEmptyDataTips.setVisibility(View.VISIBLE);
                            }

                        } else {
                            // The spinner and the pending load-more are ended before the data
                            // changes, whatever the response holds.
                            swipeLayout.setRefreshing(false);
                            mAdapter.loadMoreComplete();
                            if (page == 0)
                                postOverviewResults.clear();
                            if (list != null) {
                                postOverviewResults.addAll(list);
                                // A short page ends paging. With 20 rows requested, a page of 12
                                // rows tells the adapter there is nothing more to load.
                                if (list.size() < 20)
                                    mAdapter.loadMoreEnd();
                            }
                            mAdapter.notifyDataSetChanged();
                            // The empty tip shows only when the whole list, not just this page, is
                            // empty.
                            if (postOverviewResults.size() == 0) {
                                emptyDataTips.setVisibility(View.VISIBLE);
                            } else {
                                emptyDataTips.setVisibility(View.GONE);
                            }
                        }

                    }
                });

    }

    /**
     * Fills the search list with the stored history and flags each entry as local, so the adapter
     * shows a clock icon in place of its status.
     */
    private void showLocalData() {
        searchResults.clear();
        List<PostOverviewResult> por = dao.getPostOverviews();
        if (por != null) {
            for (PostOverviewResult result : por) {
                result.setLocal(true);
            }
            searchResults.addAll(por);
        }
        searchAdapter.notifyDataSetChanged();
    }

    /**
     * Row adapter used for both the main list and the search list.
     */
    public class QuickAdapter extends BaseQuickAdapter<PostOverviewResult, BaseViewHolder> {

        public QuickAdapter(List<PostOverviewResult> data) {
            super(R.layout.adapter_item_post_overview, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PostOverviewResult item) {
            // Local history rows show the clock icon and hide the status text; server rows do the
            // reverse.
            helper.getView(R.id.clockIv).setVisibility(item.isLocal() ? View.VISIBLE : View.GONE);
            helper.getView(R.id.statusTv).setVisibility(!item.isLocal() ? View.VISIBLE : View.GONE);
            int color;
            try {
                color = Color.parseColor(item.getStatusColor());
            } catch (Exception e) {
                color = Color.BLACK;
            }

            helper.setText(R.id.nameTv, item.getFullname())
                    .setText(R.id.numberTv, item.getNumber())
                    .setText(R.id.jobTv, item.getJob())
                    .setText(R.id.statusTv, item.getStatus())
                    .setTextColor(R.id.statusTv, color);
        }
    }

}
