/*
 * Runs the knowledge search screen: a text box drives paged searches through
 * KnowledgeSearchViewModel, and a flow of recent-keyword tags shows whenever no search is active.
 * A watcher mirrors the input into keySearch. The IME search action, a tag tap or a swipe refresh
 * resets mCurrent to 1 and calls startSearch, which swaps the history panel for the results list.
 * The view model answers through LiveData observers that fill the list, advance mCurrent and
 * decide whether more pages can load. Tapping a result hands it to the view model and opens its
 * preview in a web view.
 */
package com.norronex.activity.knowledge;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.activity.knowledge.adapter.KnowledgeSearchAdapter;
import com.norronex.activity.knowledge.factory.KnowledgeSearchFactory;
import com.norronex.activity.knowledge.model.KnowledgeSearchItem;
import com.norronex.activity.knowledge.model.RecentlySearchBean;
import com.norronex.activity.knowledge.viewmodel.KnowledgeSearchViewModel;
import com.norronex.activity.knowledge.widget.FlowLayout;
import com.norronex.activity.knowledge.widget.TagAdapter;
import com.norronex.activity.knowledge.widget.TagFlowLayout;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.serverapi.host.GalaxyHostStr;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.DensityUtil;
import com.aldemex.libvanke.router.Router;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class KnowledgeSearchActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private KnowledgeSearchAdapter mAdapter;
    private KnowledgeSearchViewModel mViewModel;
    private EditText mEditSearchInput;
    private TextView mTextCancel;
    private TagFlowLayout mFlowLayout;
    private ConstraintLayout mSearchRecords;
    private ConstraintLayout mSearchRecordsList;
    private ImageView mImageDelete;
    private SwipeRefreshLayout mRefreshLayout;

    /**
     * Initial tag data is empty, so the history flow starts blank until the first record list
     * arrives.
     */
    private String[] mVals = new String[0];
    KnowledgeTagAdapter tagAdapter;
    /**
     * Page size for every request; a page shorter than this ends load-more.
     */
    private static final int SIZE = 30;
    /**
     * Mirrors the adapter's rows in the same order, so an item click position can be looked up
     * here.
     */
    private final ArrayList<KnowledgeSearchItem> mList = new ArrayList<>();

    /**
     * Time of the last accepted IME search. It is compared with times (1000 ms) to drop repeated
     * search actions.
     */
    private long lastTime;
    /**
     * Trimmed text of the search box, kept current by the TextWatcher; an empty value means show
     * history instead of searching.
     */
    private String keySearch = "";
    private List<RecentlySearchBean> mRecentlySearchList = new ArrayList<>();

    /**
     * Builds one history tag view per keyword. Tapping the close icon deletes that record, and
     * tapping the text searches for it.
     */
    public class KnowledgeTagAdapter extends TagAdapter<String> {

        @Override
        public View getView(FlowLayout parent, int position, final String s) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(KnowledgeSearchActivity.this)
                    .inflate(R.layout.knowledge_search_record, mFlowLayout, false);
            TextView textView = layout.findViewById(R.id.tvTag);
            textView.setText(s);
            ImageView imageView = layout.findViewById(R.id.close);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //  删除
                    mViewModel.deleteLocalSearchRecord(s);
                }
            });
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // setText runs the TextWatcher synchronously, so keySearch already holds the
                    // trimmed tag text when it is checked below.
                    mEditSearchInput.setText(s);
                    if (TextUtils.isEmpty(keySearch)) {
                        cancelSearch();
                    } else {
                        // A new search starts at page 1, so the result observer replaces the list
                        // rather than appending to it.
                        mCurrent = 1;
                        startSearch(keySearch, mCurrent, SIZE);
                        mViewModel.saveLocalSearchRecord(keySearch);
                    }
                }
            });
            return layout;
        }
    }

    /**
     * Next page to request; the result observer increments it after each delivered page.
     */
    private int mCurrent = 1;
    private long times = 1000;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Router.getInstance().inject(this);
        setContentView(R.layout.activity_knowledge_search);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        initView();
        // Must run before the history load below, because mViewModel is assigned here and the
        // observers are registered here.
        initViewModel();
        initListner();
        //  查询本地搜索记录
        mViewModel.loadLocalSearchRecord();
    }

    private void initListner() {
        mEditSearchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (TextUtils.isEmpty(keySearch)) {
                        cancelSearch();
                    } else {
                        //  避免回车事件执行两次
                        if (System.currentTimeMillis() - lastTime > times) {
                            // Reached only if more than 1000 ms passed since the last accepted
                            // search. For example, actions at 5000 and 5300 ms are 300 ms apart,
                            // so the second is ignored. lastTime starts at 0, so the first search
                            // always passes.
                            lastTime = System.currentTimeMillis();
                            mCurrent = 1;
                            startSearch(keySearch, mCurrent, SIZE);
                            mViewModel.saveLocalSearchRecord(keySearch);
                        }
                    }
                    // Returning true consumes the search action. Any other action shows the
                    // history and returns false so default handling continues.
                    return true;
                }
                cancelSearch();
                return false;
            }
        });
        mEditSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Because of the trim, input of only spaces counts as empty and shows history
                // instead of searching.
                keySearch = s.toString().trim();
            }
        });
        mTextCancel.setOnClickListener(view -> {
            finish();
        });
        mImageDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also empties keySearch through the watcher before the history
                // is shown.
                mEditSearchInput.setText("");
                cancelSearch();
            }
        });
    }

    public void startSearch(String keySearch, int page, int size) {
        // Hides the history panel and shows the results panel before asking the view model for the
        // page.
        mSearchRecords.setVisibility(View.GONE);
        mSearchRecordsList.setVisibility(View.VISIBLE);
        Log.e("wft ", "开始搜索 : " + keySearch);
        mViewModel.startSearch(keySearch, page, size);
    }

    public void cancelSearch() {
        Log.e("wft ", "取消搜索 : ");
        // Reloads history so the tag flow reflects records saved or deleted since it was last
        // shown.
        mViewModel.loadLocalSearchRecord();
        mSearchRecords.setVisibility(View.VISIBLE);
        mSearchRecordsList.setVisibility(View.GONE);
    }

    private void initViewModel() {
        mViewModel = ViewModelProviders.of(this, KnowledgeSearchFactory.getInstance(AppInstance.getInstance()))
                .get(KnowledgeSearchViewModel.class);
        //  搜索返回数据
        mViewModel.getKnowledgeSearchItemLiveData().observe(this, new Observer<List<KnowledgeSearchItem>>() {
            @Override
            public void onChanged(List<KnowledgeSearchItem> knowledgeSearchItemList) {
                mRefreshLayout.setRefreshing(false);
                // Page 1 replaces both mList and the adapter data; later pages append to both,
                // which keeps click positions aligned with mList.
                if (mCurrent == 1) {
                    mList.clear();
                    mList.addAll(knowledgeSearchItemList);
                    mAdapter.setKeySearch(keySearch);
                    mAdapter.setNewData(knowledgeSearchItemList);
                } else {
                    mList.addAll(knowledgeSearchItemList);
                    mAdapter.setKeySearch(keySearch);
                    mAdapter.addData(knowledgeSearchItemList);
                }
                // Advanced after every delivered page, so the next onLoadMore requests the
                // following page.
                mCurrent++;
                // Fewer than SIZE rows marks the last page. A page of 12 out of 30 ends load-more,
                // while exactly 30 leaves it open for another request.
                if (knowledgeSearchItemList.size() < SIZE) {
                    mAdapter.loadMoreEnd();
                } else {
                    mAdapter.loadMoreComplete();
                }
            }
        });
        //  搜索失败
        mViewModel.getKnowledgeSearchItemFailLiveData().observe(this, new Observer<Void>() {
            @Override
            public void onChanged(Void unused) {
                // On failure the spinner stops and load-more ends without advancing mCurrent.
                mRefreshLayout.setRefreshing(false);
                mAdapter.loadMoreEnd();
            }
        });
        //  本地搜索记录返回数据
        mViewModel.getRecentlySearchBeanLiveData().observe(this, new Observer<List<RecentlySearchBean>>() {
            @Override
            public void onChanged(List<RecentlySearchBean> recentlySearchBeans) {
                mRecentlySearchList.clear();
                // Keeps at most 20 keywords. With 25 records the array has 20 slots and indices 20
                // to 24 are skipped; an empty list gives an empty array.
                String []keywords = new String[ recentlySearchBeans.size() > 20 ? 20 : recentlySearchBeans.size()];
                for (int i = 0 ; i < recentlySearchBeans.size();i++){
                    if(i<20){
                        keywords[i]= recentlySearchBeans.get(i).keySearch;
                    }
                }
                tagAdapter.setNewData(keywords);
            }
        });
    }

    private void initView() {
        mRefreshLayout = findViewById(R.id.refresh_layout);
        mRefreshLayout.setEnabled(true);
        mRefreshLayout.setColorSchemeResources(R.color.common_green);
        // A pull resets to page 1 and reruns the current keyword.
        mRefreshLayout.setOnRefreshListener(() -> {
            mRefreshLayout.setRefreshing(true);
            mCurrent = 1;
            startSearch(keySearch, 1, SIZE);
        });
        // Posted so the spinner is switched on once the view is attached. It keeps spinning until
        // a result or failure observer stops it.
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                mRefreshLayout.setRefreshing(true);
            }
        });
        //  搜索输入
        mEditSearchInput = findViewById(R.id.edit_search);
        mImageDelete = findViewById(R.id.image_delete);
        mTextCancel = findViewById(R.id.text_cancel);
        findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewModel.deleteAllLocalSearchRecord();
            }
        });
        //  搜索记录
        mFlowLayout = findViewById(R.id.flowlayout);
        mSearchRecords = findViewById(R.id.searchRecords);
        mSearchRecordsList = findViewById(R.id.searchRecordsList);
        mRecyclerView = findViewById(R.id.recyclerView);

        // Dividers are 2 pixels high, inset 20 dp on the left only.
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .colorResId(com.aldemex.baseui.R.color.divider_color)
                        .size(2)
                        .margin(DensityUtil.dip2px(20), 0).build());
        mAdapter = new KnowledgeSearchAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Uses mCurrent as already advanced by the result observer, so no page number is
                // tracked here.
                startSearch(keySearch, mCurrent, SIZE);
            }
        });
        mAdapter.setKeySearch(keySearch);
        mAdapter.setNewData(mList);
        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Looks up the row in mList, relying on it matching the adapter's order. The item
                // goes to saveLocalRecord before its preview opens.
                KnowledgeSearchItem item = mList.get(position);
                mViewModel.saveLocalRecord(item);
                gotoWebWithoutBar1(item);
            }
        });
        setEmptyView(mAdapter);
        tagAdapter = new KnowledgeTagAdapter();
        mFlowLayout.setAdapter(tagAdapter);
        // Shows the empty initial tag set until history arrives from the view model.
        tagAdapter.setNewData(mVals);
    }


    protected void gotoWebWithoutBar1(KnowledgeSearchItem selectKnowledgeItem) {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("titleVisible", true);
        // The preview URL is the configured host followed by mobile/previewFile and the item's id;
        // for id 42 it ends in mobile/previewFile?id=42. The page is shown with its title bar.
        intent.putExtra("url", HttpApiConfig.getHost(GalaxyHostStr.class) + "mobile/previewFile?id=" + selectKnowledgeItem.id);
        startActivity(intent);
    }

    private void setEmptyView(KnowledgeSearchAdapter adapter) {
        // Inflated with no parent because the adapter places it. The icon is hidden, so only the
        // no-data text shows.
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.img_icon).setVisibility(View.GONE);
        ((TextView) emptyView.findViewById(R.id.tv_empty)).setText("暂无数据");
        adapter.setEmptyView(emptyView);
    }
}
