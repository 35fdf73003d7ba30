/*
 * Shows a paged customer list whose query depends on an int page type read from the launching
 * intent. Type 0 adds a keyword search box. Type 3 first loads a horizontal strip of tags and then
 * queries customers by the selected tag id. Two list adapters share one RecyclerView:
 * mAdapterContent holds unfiltered or tag results, and mAdapterContentWithKeyWord holds keyword
 * results; pressing search swaps which one is attached. Each request goes through
 * GetSearchData.getData with a map built by getHashMap. Results reach showData, which stores the
 * page number, replaces or appends items and updates the total count. The refresh, load-more and
 * tag-click handlers all read the page counters and mSelectedTag.
 */
package com.norronex.activity.keeper.customer.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseCommonToolbarActivity;
import com.norronex.activity.keeper.customer.adapter.CustomerAdapter;
import com.norronex.activity.keeper.customer.model.CustomerWithPagination;
import com.norronex.activity.keeper.customer.model.SearchItemBean;
import com.norronex.activity.keeper.customer.model.SelectedTag;
import com.norronex.activity.keeper.customer.util.DataCallback;
import com.norronex.activity.keeper.customer.util.GetSearchData;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 所有查询页面
 * search_view 点选之后点键盘搜索等于通过字符获取 其他tag的可以通过id获取，一处通过字符获取，一处通过id
 */
public class CustomerAllActivity extends BaseCommonToolbarActivity {


    String TAG = "CustomerAllActivity";
    @BindView(R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;

    @BindView(R.id.count_tv)
    TextView mCountTv;

    /**
     * 全部客户，vip，智能标签，用户群体
     */
    int mPageType;
    /**
     * Last page loaded into mAdapterContent; showData sets it only while the search box is empty.
     * Load-more asks for mCurrentPage + 1, and a tag click resets it to 1.
     */
    int mCurrentPage = 1;
    /**
     * Sent as per_page and compared with each page's size in showData, so a page with fewer than
     * 20 items stops further load-more requests.
     */
    int mPageSize = 20;
    /**
     * 只用于当点击搜索的时候记录
     */
    int mCurrentPageWithKeyWord = 1;
    QuickAdapter<SearchItemBean> mAdapterContent;
    /**
     * Created only for page type 0, so on other types it stays null.
     */
    QuickAdapter<SearchItemBean> mAdapterContentWithKeyWord;
    LinearLayout mLlTop;
    RecyclerView mRecyclerViewContent;
    /**
     * Id of the selected tag as a string, filled only on type 3; getHashMap uses it only for that
     * type and ignores it for the others.
     */
    String mSelectedTag = "";


    /**
     * Handles one menu item id with a toast and reports every item as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.action_other_search_customer) {
            ToastUtil.toast("beidianji");
            return true;
        }


        return true;
    };
    EditText mEditText;
    ImageView mDeleteImg;

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_customer_all;
    }

    @Override
    protected void initViewsAndEvents(@Nullable Bundle savedInstanceState) {
        // A missing "data" extra falls back to 0, the page type with the keyword search bar.
        mPageType = getIntent().getIntExtra("data", 0);
        viewsInit();
    }

    private void viewsInit() {
        setTitleFromType();




        initSearchBar();

        // Assigned before initRecyclerView starts the tag request, whose empty and failure paths
        // hide this view.
        mLlTop = findViewById(R.id.ll_top);
        initRecyclerView();
        initRefreshLayout();
    }

    private void setTitleFromType() {
        String title = "";
        // Any type outside 0–3 leaves the title empty.
        switch (mPageType) {
            case 0:
                title = "全部客户";
                break;
            case 1:
                title = "VIP客户";
                break;
            case 2:
                title = "智能标签";
                break;
            case 3:
                title = "用户群体";
                break;
        }
        // An exception from the toolbar is printed and ignored, so setup carries on without a
        // title.
        try {
            mToolbar.setTitle(title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSearchBar() {
        View view = findViewById(R.id.search_view);
        // Only type 0 gets a search box, so mEditText and mDeleteImg stay null on the other types;
        // isInputEmpty, setEmptyView and getDataFromPageType check for that null.
        if (mPageType == 1 || mPageType == 2 || mPageType == 3) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            initEditText(view);
        }
    }

    private void initEditText(View view) {
        mEditText = findViewById(R.id.common_search_input);
        mEditText.setHint("房屋号、手机号、姓名、昵称");
        // Limits the keyword to 30 characters.
        InputFilter[] filters = {new InputFilter.LengthFilter(30)};
        mEditText.setFilters(filters);
        mDeleteImg = view.findViewById(R.id.common_search_delete);
        // Clearing only empties the box; the list switches back to unfiltered results the next
        // time the search key is pressed.
        mDeleteImg.setOnClickListener(v -> mEditText.setText(""));
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            // Only the keyboard search action is consumed; any other action returns false so
            // default handling goes on.
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString().trim();
                LogUtil.d(TAG, "发送给服务器的字符 = " + keyword);

                // An empty keyword reattaches the unfiltered adapter and requests page
                // mCurrentPage again, not page 1.
                if (TextUtils.isEmpty(keyword)) {
                    mDeleteImg.setVisibility(View.GONE);
                    mRecyclerViewContent.setAdapter(mAdapterContent);
                    getDataFromPageType(mPageType, mCurrentPage, mAdapterContent, this, null);
                } else {
                    mDeleteImg.setVisibility(View.VISIBLE);
                    // Each new keyword restarts at page 1, so isAddData returns true and the
                    // results replace the previous keyword list.
                    mCurrentPageWithKeyWord = 1;
                    mRecyclerViewContent.setAdapter(mAdapterContentWithKeyWord);
                    // Type 0 is passed explicitly so getHashMap adds the keyword; no tag is sent.
                    GetSearchData.getData(getHashMap(0, mCurrentPageWithKeyWord, keyword, null), new DataCallback() {
                        @Override
                        public void onSuccess(HttpResultNew<CustomerWithPagination> bean) {
                            CustomerWithPagination data = bean.getData();
                            if (data != null) {
                                // The box is non-empty here, so showData stores the page in
                                // mCurrentPageWithKeyWord.
                                showData(data, mCurrentPageWithKeyWord, mAdapterContentWithKeyWord);
                            }
                            mSwipeRefreshLayout.setRefreshing(false);
                        }

                        @Override
                        public void onFailure(Throwable errorMsg) {
                            // On failure the count shows the items already held by the adapter,
                            // and load-more is ended so no further page is asked for.
                            String strCount = getString(R.string.customer_total_count);
                            int count = mAdapterContentWithKeyWord.getData().size();
                            mCountTv.setText(String.format(strCount, count));
                            setEmptyView(mAdapterContentWithKeyWord);
                            mSwipeRefreshLayout.setRefreshing(false);
                            mAdapterContentWithKeyWord.notifyDataSetChanged();
                            mAdapterContentWithKeyWord.loadMoreEnd();
                        }
                    }, this);
                }


                return true;

            }
            return false;
        });
    }

    private void initRecyclerView() {
        /*先初始化recycler_view_tags，然后再初始化recyclerView*/
        initHorizontalRVAndGetData();

        initContentRecyclerView();

    }

    private void initRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.common_green);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh always fetches page 1 into whichever adapter matches the box state. For
            // example, after pages 1–3 are loaded (mCurrentPage = 3), showData sets the counter
            // back to 1, isAddData becomes true and the list is replaced rather than appended.
            boolean tag = isInputEmpty();

            QuickAdapter<SearchItemBean> adapter = tag ? mAdapterContent : mAdapterContentWithKeyWord;

            getDataFromPageType(mPageType, 1, adapter, null, mSelectedTag);

        });
    }

    /**
     * Pages without a search box leave input null, which counts as empty.
     */
    private boolean isInputEmpty() {
        String input = null;
        if (mEditText != null) {
            input = mEditText.getText().toString().trim();
        }

        return TextUtils.isEmpty(input);
    }

    private void initHorizontalRVAndGetData() {
        RelativeLayout tagsRl = findViewById(R.id.tags_rl);
        RecyclerView rvTags = findViewById(R.id.recycler_view_tags);
        // Only type 3 shows the tag strip; its customer query waits until the tag list arrives.
        if (mPageType == 3) {
            tagsRl.setVisibility(View.VISIBLE);
            rvTags.setVisibility(View.VISIBLE);
            QuickAdapter<SelectedTag> adapter = getSelectedTagQuickAdapter(rvTags);
            getUserTags(adapter);
        } else {
            tagsRl.setVisibility(View.GONE);
            rvTags.setVisibility(View.GONE);
        }
    }

    private void getUserTags(QuickAdapter<SelectedTag> adapter) {
        HttpCall.getRmApiService().getUserTags()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<SelectedTag>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<SelectedTag>> bean) {
                        List<SelectedTag> data = bean.getData();
                        // The first tag is preselected and its customers are loaded. With a null
                        // or empty list there is no tag to query, so the empty view shows, the top
                        // bar is hidden and pull-to-refresh is disabled.
                        if (data != null&&data.size()>0) {
                            data.get(0).isSelected=true;
                            adapter.setNewData(data);
                            mSelectedTag =data.get(0).id+"";
                            getThisTagCustomers(mSelectedTag);
                        }else{
                            setEmptyView(mAdapterContent);
                            mLlTop.setVisibility(View.GONE);
                            mSwipeRefreshLayout.setEnabled(false);
                        }

                    }

                    @Override
                    protected void onFail(Throwable error) {
                        // Same fallback as an empty tag list.
                        setEmptyView(mAdapterContent);
                        mLlTop.setVisibility(View.GONE);
                        mSwipeRefreshLayout.setEnabled(false);
                    }
                });

    }

    private QuickAdapter<SelectedTag> getSelectedTagQuickAdapter(
            RecyclerView rvTags
    ) {

        // A selected tag gets dark text and the selected background; the others get secondary text
        // and the unselected background.
        QuickAdapter<SelectedTag> adapter = new QuickAdapter<SelectedTag>(R.layout.adapter_item_tag_customer) {

            @Override
            protected void convert(BaseViewHolder helper, SelectedTag item) {
                helper.setText(R.id.tagTv, item.name);
                if (item.isSelected){
                    helper.setTextColor(R.id.tagTv, getResources().getColor(R.color.color_222A37));
                    helper.setBackgroundResource(R.id.tagTv, R.drawable.shape_customer_tag);
                }else {
                    helper.setTextColor(R.id.tagTv, getResources().getColor(R.color.module_secondary_text_color));
                    helper.setBackgroundResource(R.id.tagTv, R.drawable.shape_customer_tag_unselect);
                }
            }
        };

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvTags.setLayoutManager(layoutManager);

        // Tapping the tag that is already selected does nothing. Otherwise the loop leaves exactly
        // one tag flagged before the redraw.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            try {
                List<SelectedTag> data = (List<SelectedTag>) adapter1.getData();
                if (!data.get(position).isSelected) {
                    for (int i = 0; i < data.size(); i++) {
                        if (i != position) {
                            data.get(i).isSelected = false;
                        } else {
                            data.get(i).isSelected = true;
                        }
                    }
                    mSelectedTag = data.get(position).id+"";
                    // Resetting to page 1 makes showData replace the previous tag's customers
                    // instead of appending to them.
                    mCurrentPage = 1;
                    /*选择了tag的时候重新设置每页的数据*/
                    getThisTagCustomers(mSelectedTag);
                    adapter1.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });


        rvTags.setAdapter(adapter);
        return adapter;
    }

    private void getThisTagCustomers(String selectedTag) {
        // Uses mPageType, which is 3 on this path, so the map carries group_ids and no keyword.
        GetSearchData.getData(getHashMap(mPageType, mCurrentPage, null, selectedTag), new DataCallback() {
            @Override
            public void onSuccess(HttpResultNew<CustomerWithPagination> bean) {
                CustomerWithPagination data = bean.getData();
                if (data != null) {
                    showData(data, mCurrentPage, mAdapterContent);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable errorMsg) {
                int count = mAdapterContent.getData().size();
                String strCount = getString(R.string.customer_total_count);
                mCountTv.setText(String.format(strCount, count));
                setEmptyView(mAdapterContent);
                mSwipeRefreshLayout.setRefreshing(false);
                mAdapterContent.notifyDataSetChanged();
                mAdapterContent.loadMoreEnd();
            }
        }, this);

    }

    private void initContentRecyclerView() {
        mRecyclerViewContent = findViewById(cn.shuto.aldemex.aurora.R.id.recycler_view);
        initContentAdapter(mRecyclerViewContent);
        // The keyword adapter is only needed where the search box exists; elsewhere isInputEmpty
        // is always true, so the refresh handler never picks the null adapter.
        if (mPageType == 0) {
            initContentAdapterWithKeyWord(mRecyclerViewContent);
        }
        mRecyclerViewContent.setAdapter(mAdapterContent);

        // Type 3 skips this first load because getUserTags starts it once the tags arrive.
        if (mPageType != 3) {
            getDataFromPageType(mPageType, 1, mAdapterContent, this, null);
        }
    }

    private void initContentAdapterWithKeyWord(RecyclerView recyclerView) {
        mAdapterContentWithKeyWord = new CustomerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationWithRes(this, com.aldemex.baseui.R.color.V4_F5, R.dimen.home_item_border));
        // Asks for the page after the last keyword page; getDataFromPageType reads the keyword
        // from the box at the moment the request is made.
        mAdapterContentWithKeyWord.setOnLoadMoreListener(() -> {
            getDataFromPageType(mPageType, mCurrentPageWithKeyWord + 1, mAdapterContentWithKeyWord, null, mSelectedTag);
        }, recyclerView);
        setEmptyView(mAdapterContentWithKeyWord);

    }

    /**
     * Inflates a fresh empty view on every call. It shows a generic message, or a formatted hint
     * with the current keyword when the box has text, so the message follows the box each time
     * results change.
     */
    final void setEmptyView(QuickAdapter<SearchItemBean> adapter) {
        View emptyView = getLayoutInflater().inflate(R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.img_page_customer).setVisibility(View.GONE);
        TextView tv = emptyView.findViewById(R.id.tv_page_customer);

        String empty = "暂无数据";
        String editInput = null;
        if (mEditText != null) {
            editInput = mEditText.getText().toString().trim();
        }
        if (!TextUtils.isEmpty(editInput)) {
            empty = String.format(getString(R.string.hint_customer_empty), editInput);
        }
        tv.setText(empty);
        adapter.setEmptyView(emptyView);
    }

    private void initContentAdapter(RecyclerView recyclerView) {
        mAdapterContent = new CustomerAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationWithRes(this, com.aldemex.baseui.R.color.V4_F5, R.dimen.home_item_border));
        // Requests the next unfiltered page; for example, after showData has stored page 2 this
        // asks for page 3, with mSelectedTag for the tag page.
        mAdapterContent.setOnLoadMoreListener(() -> {
            getDataFromPageType(mPageType, mCurrentPage + 1, mAdapterContent, null, mSelectedTag);
        }, recyclerView);
        setEmptyView(mAdapterContent);
    }


    /**
     * The keyword always comes from the box at call time, but getHashMap uses it only for type 0
     * and uses the tag only for type 3.
     */
    private void getDataFromPageType(int pageType, int page, QuickAdapter<SearchItemBean> adapter, Context context, String tag) {
        String name = null;
        if (mEditText != null) {
            name = mEditText.getText().toString().trim();
        }

        GetSearchData.getData(getHashMap(pageType, page, name, tag), new DataCallback() {
            @Override
            public void onSuccess(HttpResultNew<CustomerWithPagination> bean) {
                CustomerWithPagination data = bean.getData();
                if (data != null) {
                    showData(data, page, adapter);
                }
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable errorMsg) {
                // Keeps the items already loaded, shows their count and ends load-more.
                int count = adapter.getData().size();
                String strCount = getString(R.string.customer_total_count);
                mCountTv.setText(String.format(strCount, count));
                setEmptyView(adapter);
                mSwipeRefreshLayout.setRefreshing(false);
                adapter.notifyDataSetChanged();
                adapter.loadMoreEnd();
            }
        }, context);

    }

    final void showData(CustomerWithPagination bean, int page, QuickAdapter<SearchItemBean> adapter) {
        // The counter is chosen by the box state, not by the adapter passed in; callers keep these
        // two in line by picking the adapter from the same state.
        boolean tag = isInputEmpty();
        if (tag) {
            mCurrentPage = page;
        } else {
            mCurrentPageWithKeyWord = page;
        }
        int size = bean.items.size();


        // When isAddData reports a first page, the items replace the list. Later pages are
        // appended, and empty pages add nothing.
        if (isAddData()) {
            adapter.setNewData(bean.items);
        } else {
            if (size > 0) {
                adapter.addData(bean.items);
            }
        }
        setEmptyView(adapter);

        // With 20 per page, a full page of 20 allows another load-more request, while a page of 7
        // ends paging.
        if (size < mPageSize) {
            adapter.loadMoreEnd();
        } else {
            adapter.loadMoreComplete();
        }


        // The total shown comes from the server's pagination, unlike the failure paths, which
        // count the items held locally.
        int totalCount = bean.pagination.totalCount;
        String strCount = getString(R.string.customer_total_count);
        mCountTv.setText(String.format(strCount, totalCount));
    }

    /**
     * Type 0 reads mEditText directly, since that is the one type where the search bar exists. On
     * other types the keyword counter never leaves 1, so only mCurrentPage decides.
     */
    private boolean isAddData() {
        if (mPageType == 0) {
            String input = mEditText.getText().toString().trim();
            if (!TextUtils.isEmpty(input)) {
                return mCurrentPageWithKeyWord == 1;
            }
            return mCurrentPage == 1;
        } else return mCurrentPage == 1 && mCurrentPageWithKeyWord == 1;
    }

    /**
     * Every request carries page and per_page. Type 0 adds keyword only when it is non-empty, type
     * 1 adds is_vip, type 2 adds the tag_ids key with the fixed value shown, and type 3 adds
     * group_ids from the tag. Any other type sends paging only.
     */
    private Map<String, String> getHashMap(int pageType, int page, String name, String tag) {
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(page));
        map.put("per_page", String.valueOf(mPageSize));
        switch (pageType) {
            case 0:
                if (!TextUtils.isEmpty(name)) {
                    map.put("keyword", name);
                }
                break;
            case 1:
                map.put("is_vip", "1");
                break;
            case 2:
                map.put("tag_ids", "");
                break;
            case 3:
                map.put("group_ids", tag);
                break;
        }
        return map;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu items are added here.
        return true;
    }

    @Override
    public CharSequence getTopTitle() {
        return "";
    }
}
