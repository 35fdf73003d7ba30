/*
 * Runs one customer search tab, whose search type from the arguments decides which request field
 * carries the typed text. A host passes text in through mCallbackInput. Each new non-empty value
 * starts a page-1 search, and an empty value clears the list. Swipe refresh reloads page 1 and the
 * adapter's load-more asks for the next page, both using the last accepted text in mInputOld.
 * Responses reach startSearch, and showData replaces or appends rows, 20 per page, depending on
 * the page counter for this tab's type.
 */
package com.norronex.activity.keeper.customer.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import cn.shuto.aldemex.aurora.R;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.norronex.activity.BaseLazyFragmentLB;
import com.norronex.activity.keeper.customer.adapter.CustomerAdapter;
import com.norronex.activity.keeper.customer.model.CustomerWithPagination;
import com.norronex.activity.keeper.customer.model.SearchItemBean;
import com.norronex.activity.keeper.customer.util.DataCallback;
import com.norronex.activity.keeper.customer.util.GetSearchData;
import com.norronex.util.LogUtil;
import com.norronex.util.itemdecoration.ItemDecorationUtil;
import com.aldemex.baseui.adapter.QuickAdapter;
import com.aldemex.libvanke.model.HttpResultNew;

import java.util.HashMap;
import java.util.Map;

public class SearchFragment extends BaseLazyFragmentLB {
    @BindView(com.aldemex.wyguide.R.id.swipe_refresh)
    SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;

    /**
     * One page counter per search type. An instance reads and writes only the counter matching
     * mSearchType, through passCurrentPage, isAddData and the load-more listener.
     */
    int mCurrentPage0 = 1;
    int mCurrentPage1 = 1;
    int mCurrentPage2 = 1;
    int mCurrentPage3 = 1;
    int mCurrentPage4 = 1;
    /**
     * Last accepted input. Refresh, load-more and the empty-view hint all use it, and new input
     * equal to it is ignored.
     */
    String mInputOld = "";
    String mInput = "";
    /**
     * Only one of these five adapters is created per instance. initWhichAdapter and
     * getWhichAdapter use the same mapping: type 1 uses mAdapter, types 2 to 4 use mAdapter1 to
     * mAdapter3, and 0 or any other value uses mAdapter4.
     */
    QuickAdapter<SearchItemBean> mAdapter;
    QuickAdapter<SearchItemBean> mAdapter1;
    QuickAdapter<SearchItemBean> mAdapter2;
    QuickAdapter<SearchItemBean> mAdapter3;
    QuickAdapter<SearchItemBean> mAdapter4;
    private int mSearchType;
    /**
     * Assigned in initCallback during initViewsAndEvents. The host calls setInput on it to pass
     * typed text into this tab.
     */
    public CallbackInput mCallbackInput;

    public interface CallbackInput {
        void setInput(String input);
    }

    public void setmCallbackInput(CallbackInput mCallbackInput) {
        this.mCallbackInput = mCallbackInput;
    }

    public static SearchFragment newInstance(int type) {
        SearchFragment f = new SearchFragment();
        Bundle bd = new Bundle();
        bd.putInt("type", type);
        f.setArguments(bd);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mSearchType = getArguments().getInt("type");
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.act_recycler_view_with_refresh;
    }

    @Override
    protected void initViewsAndEvents() {

        // The adapter is created first because initAdapter also gives mRecyclerView its layout
        // manager and divider decoration.
        mRecyclerView.setAdapter(initWhichAdapter());
        initCallback();
        initRefresh();
    }

    @Override
    protected View getLoadingTargetView() {
        return mSwipeRefreshLayout;
    }

    private void initRefresh() {
        mSwipeRefreshLayout.setColorSchemeResources(com.aldemex.wyguide.R.color.common_green);
        mSwipeRefreshLayout.setOnRefreshListener(() -> {
            // The counter is reset to 1 before the request, so isAddData already reports the first
            // page and the response replaces the list.
            passCurrentPage(1);
            startSearch(1, getWhichAdapter(), mInputOld, null);
        });
    }

    private void initCallback() {
        setmCallbackInput(mInput -> {
            // Repeated input is only logged, so sending the same text again does not start another
            // search.
            if (mInputOld.equals(mInput)) {
                LogUtil.e("前后输入的内容一样");
            } else {
                SearchFragment.this.mInput = mInput;
                // mInputOld is updated before the request so that the empty view built after the
                // response quotes the new text.
                mInputOld = mInput;
                LogUtil.e("前后输入的内容不一样");
                if (!TextUtils.isEmpty(mInput)) {
                    // Only a newly typed search passes the activity to GetSearchData. Refresh and
                    // load-more pass null.
                    startSearch(1, getWhichAdapter(), mInput, getActivity());
                } else {
                    // Empty input makes no request. It rebuilds the empty view, which then has
                    // blank hint text, and clears the adapter's rows.
                    setEmptyView(getWhichAdapter());
                    getWhichAdapter().setNewData(null);
                    getWhichAdapter().notifyDataSetChanged();
                }
            }
            LogUtil.e("当前创建fragment类型：" + mSearchType + " ，接口获得的数据", mInput);
        });
    }

    private void startSearch(final int page, final QuickAdapter<SearchItemBean> qa, String input, Activity activity) {
        GetSearchData.getData(getHashMap(mSearchType, page, input), new DataCallback() {
            @Override
            public void onSuccess(HttpResultNew<CustomerWithPagination> customerWithPaginationHttpResultNew) {
                final CustomerWithPagination data = customerWithPaginationHttpResultNew.getData();
                if (data != null) {
                    showData(data, page, qa);
                }
                // The empty view is rebuilt after every response so its hint quotes the current
                // mInputOld. Null data skips showData and leaves the rows as they were.
                setEmptyView(qa);
                mSwipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFailure(Throwable throwable) {
                mSwipeRefreshLayout.setRefreshing(false);
                setEmptyView(qa);
                qa.notifyDataSetChanged();
                // After a failed request the load-more module is marked ended, so this failure
                // stops further load-more requests.
                qa.getLoadMoreModule().loadMoreEnd();
            }
        }, activity);
    }

    private void showData(CustomerWithPagination data, final int page, QuickAdapter<SearchItemBean> qa) {
        // The counter is set to the page that just answered, so isAddData is true only for a
        // page-1 response. Page 1 replaces the rows, while page 2 reached by load-more from
        // counter 1 appends them.
        passCurrentPage(page);
        if (isAddData()) {
            qa.setNewData(data.items);
        } else {
            qa.addData(data.items);
        }

        // Fewer than 20 rows marks the last page. A full page of 20 marks loading complete, so
        // scrolling can request the next page.
        if (data.items.size() < 20) {
            qa.getLoadMoreModule().loadMoreEnd();
        } else {
            qa.getLoadMoreModule().loadMoreComplete();
        }

    }

    /**
     * 记录当前tab的page值
     */
    private void passCurrentPage(int page) {
        // Types outside 0 to 4 store nothing here, and isAddData then falls back to mCurrentPage0.
        switch (mSearchType) {
            case 0:
                mCurrentPage0 = page;
                break;
            case 1:
                mCurrentPage1 = page;
                break;
            case 2:
                mCurrentPage2 = page;
                break;
            case 3:
                mCurrentPage3 = page;
                break;
            case 4:
                mCurrentPage4 = page;
                break;
        }
    }

    /**
     * 根据类型判断当前tab是否为第一页
     */
    private boolean isAddData() {
        switch (mSearchType) {
            case 0:
                return mCurrentPage0 == 1;
            case 1:
                return mCurrentPage1 == 1;
            case 2:
                return mCurrentPage2 == 1;
            case 3:
                return mCurrentPage3 == 1;
            case 4:
                return mCurrentPage4 == 1;
            default:
                return mCurrentPage0 == 1;
        }
    }

    /**
     * Every request carries page and a fixed per_page of 20. Type 0 adds keyword only for
     * non-empty text, types 1 to 4 always add their own field, and other types add no filter. For
     * example, type 2, page 3 and input 138 give page=3, per_page=20 and mobile=138.
     */
    private Map<String, String> getHashMap(int tabType, int page, String input) {
        String per_page = String.valueOf(20);
        String pages = String.valueOf(page);
        HashMap<String, String> hm = new HashMap<>();
        hm.put("page", pages);
        hm.put("per_page", per_page);
        switch (tabType) {
            case 0:
                if (!TextUtils.isEmpty(input)) {
                    hm.put("keyword", input);
                }
                break;
            case 1:
                hm.put("house_name", input);
                break;
            case 2:
                hm.put("mobile", input);
                break;
            case 3:
                hm.put("real_name", input);
                break;
            case 4:
                hm.put("nickname", input);
                break;
        }
        return hm;
    }

    /**
     * 根据 不同的type type是指从上一个页面传递过来的fragment的类型 ，去获取不同的adapter
     */
    private QuickAdapter<SearchItemBean> initWhichAdapter() {
        switch (mSearchType) {
            case 1:
                mAdapter = initAdapter();
                return mAdapter;
            case 2:
                mAdapter1 = initAdapter();
                return mAdapter1;
            case 3:
                mAdapter2 = initAdapter();
                return mAdapter2;
            case 4:
                mAdapter3 = initAdapter();
                return mAdapter3;
            default:
                mAdapter4 = initAdapter();
                return mAdapter4;
        }
    }

    private QuickAdapter<SearchItemBean> initAdapter() {
        final QuickAdapter<SearchItemBean> adapter;
        adapter = new CustomerAdapter();
        // Each call also sets the layout manager and adds one more divider decoration to
        // mRecyclerView.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.addItemDecoration(ItemDecorationUtil.getItemDecorationWithRes(getActivity(), com.aldemex.baseui.R.color.V4_F5, com.aldemex.wyguide.R.dimen.home_item_border));
        adapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Load-more asks for the page after this type's counter, using the last accepted
                // text. Types outside 0 to 4 request nothing.
                switch (mSearchType) {
                    case 0:
                        startSearch(mCurrentPage0 + 1, getWhichAdapter(), mInputOld, null);
                        break;
                    case 1:
                        startSearch(mCurrentPage1 + 1, getWhichAdapter(), mInputOld, null);
                        break;
                    case 2:
                        startSearch(mCurrentPage2 + 1, getWhichAdapter(), mInputOld, null);
                        break;
                    case 3:
                        startSearch(mCurrentPage3 + 1, getWhichAdapter(), mInputOld, null);
                        break;
                    case 4:
                        startSearch(mCurrentPage4 + 1, getWhichAdapter(), mInputOld, null);
                        break;
                }
            }
        });
        setEmptyView(adapter);
        return adapter;
    }

    //无数据时设置为isEmpty
    private void setEmptyView(QuickAdapter<SearchItemBean> qa) {
        // A new empty view is inflated on each call, with its image hidden. The hint formats
        // mInputOld into a string resource and stays blank until some text has been accepted.
        View emptyView = getLayoutInflater().inflate(com.aldemex.wyguide.R.layout.include_common_empty_view, null);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.tips_iv).setVisibility(View.GONE);
        String hintDesYes = "";
        if (!TextUtils.isEmpty(mInputOld)) {
            hintDesYes = String.format(getString(com.aldemex.wyguide.R.string.hint_customer_empty), mInputOld);
        }
        ((TextView) emptyView.findViewById(R.id.tips_txt)).setText(hintDesYes);
        qa.setEmptyView(emptyView);
    }

    private QuickAdapter<SearchItemBean> getWhichAdapter() {
        switch (mSearchType) {
            case 1:
                return mAdapter;
            case 2:
                return mAdapter1;
            case 3:
                return mAdapter2;
            case 4:
                return mAdapter3;
            default:
                return mAdapter4;
        }
    }

    @Override
    protected void onUserInvisible(boolean b) {
    }

    @Override
    protected void onUserVisible(boolean b) {
    }


}
