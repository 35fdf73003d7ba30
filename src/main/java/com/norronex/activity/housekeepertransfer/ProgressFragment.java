/*
 * Fetches a list of progress records from the API and shows each as a card with grid comments, the
 * new and old keeper names, and up to four content steps with status icons and detail arrows.
 * onCreateView binds the views, builds the list in initViews and then calls refresh. refresh
 * resets page to 1 and asks getHttpData for that page. The response, or null on failure, reaches
 * showData, which rebuilds dataBeanList (the list ProgressAdapter also reads) and toggles the
 * empty tip. Taps on steps that have details open WorkFlowDetailActivity with that step's action
 * and id.
 */
package com.norronex.activity.housekeepertransfer;

import android.content.Intent;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.housekeepertransfer.timeline.WorkFlowDetailActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class ProgressFragment extends BaseFragment {
    /**
     * Key under which newInstance stores param1 and onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    /**
     * Content items of the card most recently bound by convert; each bind overwrites it, so it
     * only reflects the last row converted.
     */
    List<ProgressResult.DataBean.ContentItemsBean> contentItemsBeans;
    Unbinder unbinder;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    /**
     * Value stored under ARG_PARAM1, or null when the fragment was created without arguments.
     */
    private String mParam1;
    private RecyclerView mRecyclerView;
    private ProgressAdapter myAdapter;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Page sent to the API; showData clears the old rows only when this is 1, so any other value
     * appends.
     */
    private int page = 1;
    /**
     * Backing list handed to the adapter; showData mutates this same object so the adapter sees
     * changes after notifyDataSetChanged, and assigning a new list here would detach it from the
     * adapter.
     */
    private List<ProgressResult.DataBean> dataBeanList = new ArrayList<>();
    /**
     * Collects each request's subscription through doOnSubscribe so onDestroyView can dispose
     * in-flight calls.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    public ProgressFragment() {
    }

    /**
     * Puts param1 into the argument Bundle so onCreate can recover it after the fragment is
     * recreated.
     */
    public static ProgressFragment newInstance(String param1) {
        ProgressFragment fragment = new ProgressFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_progress, container, false);
        // Binds emptyDataTips and the tips_click handler; the returned Unbinder is released in
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Must follow initViews, because refresh uses mSwipeRefreshLayout and myAdapter, which are
        // null until initViews assigns them.
        refresh();
        return view;
    }


    /**
     * Runs the request on the io scheduler and delivers the result on the main thread, since
     * showData touches views.
     */
    private void getHttpData(int page) {

        HttpCall.getApiService().getProgressDataList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposables::add)
                .subscribe(new BaseObserver<ProgressResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(ProgressResult progressResult) {
                        showData(progressResult.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Passing null still stops the spinner and re-enables load more; with page
                        // 1 the list is also cleared, so the empty tip shows.
                        super.onFailure(code, message);
                        showData(null);
                    }
                });

    }

    /**
     * Example: page 1 with 5 rows shown, then a refresh returns 2, so the list is cleared and
     * holds 2. If the refresh fails instead, it holds 0 and emptyDataTips becomes visible. A null
     * data argument adds nothing.
     */
    public void showData(List<ProgressResult.DataBean> data) {
        myAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        if (1 == page) {
            dataBeanList.clear();
        }
        if (null != data) {
            dataBeanList.addAll(data);
        }
        // A full refresh is used because the list may have been cleared and refilled rather than
        // only appended to.
        myAdapter.notifyDataSetChanged();
        if (0 == dataBeanList.size()) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    /**
     * Bound by ButterKnife to the tips_click view and also called from onCreateView and the swipe
     * listener.
     */
    @OnClick(R.id.tips_click)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load more stays off while the first page loads so it cannot fire alongside the refresh;
        // showData turns it back on.
        myAdapter.setEnableLoadMore(false);
        getHttpData(page);
    }

    protected void initViews(View view) {
        mRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        // 8dp dividers between rows, inset 16dp on the left and 0 on the right.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity())
                .colorResId(R.color.divider_color)
                .size(DensityUtil.dip2px(8.0F))
                .margin(DensityUtil.dip2px(16.0F), 0)
                .build());


        myAdapter = new ProgressAdapter(dataBeanList);
        mRecyclerView.setAdapter(myAdapter);

        // Fires only for child views that convert registered with addOnClickListener for that row.
        myAdapter.setOnItemChildClickListener((adapter, view1, position) -> {
            ProgressResult.DataBean dataBean = dataBeanList.get(position);
            Intent intent;
            switch (view1.getId()) {
                // Expands the fourth step in place. Only 4-item rows register this click, and a
                // later convert of the row hides last_line and last_layout again, so the expansion
                // is lost when the row is rebound.
                case R.id.more_layout:
                    myAdapter.getViewByPosition(mRecyclerView, position, R.id.more_layout).setVisibility(View.GONE);
                    myAdapter.getViewByPosition(mRecyclerView, position, R.id.last_line).setVisibility(View.VISIBLE);
                    myAdapter.getViewByPosition(mRecyclerView, position, R.id.last_layout).setVisibility(View.VISIBLE);
                    break;
                // Always opens the first content item (index 0). convert registers this click when
                // any item is a customer_visit with has_detail 1.
                case R.id.item_more_layout1:
                    intent = new Intent(getContext(), WorkFlowDetailActivity.class);
                    intent.putExtra("ACTION_TYPE", dataBean.getContent_items().get(0).getAction());
                    intent.putExtra("ACTION_ID", dataBean.getContent_items().get(0).getLists_id());
                    startActivity(intent);
                    break;
                // Opens the patrol_record content item with has_detail 1. convert registers this
                // click only when such an item exists.
                case R.id.item_more_layout2:
                    for (ProgressResult.DataBean.ContentItemsBean bean : dataBean.getContent_items()) {
                        if ("patrol_record".equals(bean.getAction()) && 1 == bean.getHas_detail()) {
                            intent = new Intent(getContext(), WorkFlowDetailActivity.class);
                            intent.putExtra("ACTION_TYPE", bean.getAction());
                            intent.putExtra("ACTION_ID", bean.getLists_id());

                            startActivity(intent);
                            // This break leaves only the for loop, so just the first matching item
                            // is opened; the break after the loop leaves the switch.
                            break;
                        }
                    }
                    break;

            }
        });

        // The adapter asks for more data when 3 items remain below the visible area.
        myAdapter.setPreLoadNumber(3);
        myAdapter.openLoadAnimation(1);

        // Assigned after the adapter is built; refresh only runs once initViews has returned.
        mSwipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Disposing pending requests first keeps showData from running after the views are
        // unbound.
        disposables.clear();
        unbinder.unbind();
    }

    /**
     * Inner class so convert can use the fragment's getActivity for inflating and write the
     * fragment's contentItemsBeans field.
     */
    public class ProgressAdapter extends BaseQuickAdapter<ProgressResult.DataBean, BaseViewHolder> {

        public ProgressAdapter(List<ProgressResult.DataBean> data) {
            super(R.layout.progress_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ProgressResult.DataBean item) {

            LinearLayout linearLayout = helper.getView(R.id.progress_layout);
            // Rows are recycled, so views added by an earlier bind are removed first; without
            // this, comments and keeper lines would pile up.
            linearLayout.removeAllViewsInLayout();

            List<ProgressResult.DataBean.GridCommentsBean> gridCommentsBeanList = item.getGrid_comments();
            if (null != gridCommentsBeanList && gridCommentsBeanList.size() > 0) {
                for (int i = 0; i < gridCommentsBeanList.size(); i++) {
                    ProgressResult.DataBean.GridCommentsBean gridCommentsBean = gridCommentsBeanList.get(i);
                    // Inflated without a parent, then added at index i so the comments keep their
                    // list order.
                    View view = getActivity().getLayoutInflater().inflate(R.layout.grid_houser_keep_change_item, null);

                    TextView commentTv = view.findViewById(R.id.comment);
                    TextView gridNameTv = view.findViewById(R.id.grid_name);

                    commentTv.setText(gridCommentsBean.getGrid_comment());
                    gridNameTv.setText(gridCommentsBean.getGrid_name());
                    linearLayout.addView(view, i);
                }
            }

            // Appended after the grid comments on every bind, so the keeper lines always come
            // last.
            View extraView = getActivity().getLayoutInflater().inflate(R.layout.progress_item_extra, null);
            ((TextView) extraView.findViewById(R.id.new_keeper)).setText("新管家：" + item.getNew_keeper());
            ((TextView) extraView.findViewById(R.id.old_keeper)).setText("原管家：" + item.getOld_keeper());
            linearLayout.addView(extraView);


            contentItemsBeans = item.getContent_items();
            // A 3-item row hides the more control and the fourth slot. A 4-item row shows more and
            // registers its click, keeping the fourth slot hidden until it is tapped. Other sizes
            // leave these views as the layout or an earlier bind set them.
            int size = contentItemsBeans.size();
            if (3 == size) {
                helper.setGone(R.id.more_layout, false);
                helper.setGone(R.id.last_line, false);
                helper.setGone(R.id.last_layout, false);
            }
            if (4 == size) {
                helper.setVisible(R.id.more_layout, true);
                helper.addOnClickListener(R.id.more_layout);
                helper.setGone(R.id.last_line, false);
                helper.setGone(R.id.last_layout, false);
            }

            // The detail clicks are registered whenever any item matches, whatever its index.
            // Slots 0 to 3 are filled by position, and items past index 3 get no slot.
            for (int i = 0; i < size; i++) {
                ProgressResult.DataBean.ContentItemsBean contentItemsBean = contentItemsBeans.get(i);
                if ("customer_visit".equals(contentItemsBean.getAction()) && 1 == contentItemsBean.getHas_detail()) {
                    helper.addOnClickListener(R.id.item_more_layout1);
                }
                if ("patrol_record".equals(contentItemsBean.getAction()) && 1 == contentItemsBean.getHas_detail()) {
                    helper.addOnClickListener(R.id.item_more_layout2);
                }
                switch (i) {
                    case 0:
                        // Status 1 shows ic_done and any other value shows ic_unupload; has_detail
                        // 1 shows the slot's arrow, any other value hides it.
                        if (1 == contentItemsBean.getStatus()) {
                            helper.setBackgroundRes(R.id.img_ico1, R.drawable.ic_done);
                        } else {
                            helper.setBackgroundRes(R.id.img_ico1, R.drawable.ic_unupload);
                        }
                        helper.setText(R.id.content1, contentItemsBean.getContent());
                        if (1 == contentItemsBean.getHas_detail()) {
                            helper.setVisible(R.id.img_arrow1, true);
                        } else {
                            helper.setVisible(R.id.img_arrow1, false);
                        }
                        // The first slot's action is stored as a tag on item_more_layout1; the
                        // second slot does the same on item_more_layout2.
                        helper.setTag(R.id.item_more_layout1, contentItemsBean.getAction());
                        break;
                    case 1:
                        if (1 == contentItemsBean.getStatus()) {
                            helper.setBackgroundRes(R.id.img_ico2, R.drawable.ic_done);
                        } else {
                            helper.setBackgroundRes(R.id.img_ico2, R.drawable.ic_unupload);
                        }
                        helper.setText(R.id.content2, contentItemsBean.getContent());
                        if (1 == contentItemsBean.getHas_detail()) {
                            helper.setVisible(R.id.img_arrow2, true);
                        } else {
                            helper.setVisible(R.id.img_arrow2, false);
                        }
                        helper.setTag(R.id.item_more_layout2, contentItemsBean.getAction());
                        break;
                    case 2:
                        if (1 == contentItemsBean.getStatus()) {
                            helper.setBackgroundRes(R.id.img_ico3, R.drawable.ic_done);
                        } else {
                            helper.setBackgroundRes(R.id.img_ico3, R.drawable.ic_unupload);
                        }
                        helper.setText(R.id.content3, contentItemsBean.getContent());
                        if (1 == contentItemsBean.getHas_detail()) {
                            helper.setVisible(R.id.img_arrow3, true);
                        } else {
                            helper.setVisible(R.id.img_arrow3, false);
                        }
                        break;
                    case 3:
                        if (1 == contentItemsBean.getStatus()) {
                            helper.setBackgroundRes(R.id.img_ico4, R.drawable.ic_done);
                        } else {
                            helper.setBackgroundRes(R.id.img_ico4, R.drawable.ic_unupload);
                        }
                        helper.setText(R.id.content4, contentItemsBean.getContent());
                        if (1 == contentItemsBean.getHas_detail()) {
                            helper.setVisible(R.id.img_arrow4, true);
                        } else {
                            helper.setVisible(R.id.img_arrow4, false);
                        }
                        break;
                }

            }
        }
    }


}
