package com.norronex.activity.keeper.housekeepertransfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.common.resident.view.ResidentListActivity2;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.trello.rxlifecycle3.android.FragmentEvent;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TodoFragment extends BaseFragment {
    private final static String ARG_PARAM1 = "param1";
    private String mParam1;
    private RecyclerView mRecyclerView;
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private MyAdapter myAdapter;
    /**
     * Page of the latest request; starts at 1, advanced by load-more and stepped back when a later
     * page fails.
     */
    private int page = 1;
    /**
     * Backing list handed to MyAdapter, so it is cleared and filled in place rather than
     * reassigned.
     */
    private List<TodoListResult.DataBean> todoListResults = new ArrayList<>();

    /**
     * Request codes for the two detail launches; either one, returning RESULT_OK, reloads the
     * list.
     */
    public static final int CUSTOMER_VISIT_REQUEST = 101;
    public static final int PATROL_RECORD_REQUEST = 102;
    public static final String CUSTOMER_VISIT_ACTION = "customer_visit";
    public static final String PATROL_RECORD_ACTION = "patrol_record";

    Unbinder unbinder;
    String action;
    /**
     * Set when a resident list is opened, so the next onResume reloads the list once.
     */
    private boolean hasGoReadVIP = false;
    /**
     * Id and list position of the last tapped item; confirmTodo's success callback updates the
     * item at positionIndex.
     */
    private int id;
    private int positionIndex;

    public static TodoFragment newInstance(String param1) {
        TodoFragment fragment = new TodoFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo, container, false);
        // Views are bound before initViews and refresh, so emptyDataTips is set by the time
        // showData runs.
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Every new view starts a fresh load from page 1.
        refresh();
        return view;
    }

    private void getHttpData(int page_number) {
        // bindUntilEvent ends the request when the view is destroyed, so showData does not run
        // against released views.
        HttpCall.getApiService().getToDoList(page_number).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .subscribe(
                        new BaseObserver<TodoListResult>(getActivity(), false) {
                            @Override
                            public void onSuccess(TodoListResult todoListResult) {
                                showData(todoListResult.getData());
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                super.onFailure(errorCode, msg);
                                // Failure is passed on as null so showData can mark load-more as
                                // failed.
                                showData(null);
                            }
                        }
                );
    }

    public void showData(List<TodoListResult.DataBean> result) {
        // Re-enables load-more, which refresh turned off while page 1 was loading.
        myAdapter.getLoadMoreModule().setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);

        // Page 1 replaces the list; later pages append.
        if (page == 1) {
            todoListResults.clear();
        }
        if (result != null) {
            todoListResults.addAll(result);
        }
        // A failed later page is stepped back so that it is asked for again; an empty page ends
        // the paging.
        if (result == null) {
            // E.g. a failed page 3 sets page back to 2, and the next load-more asks for 3 again.
            if (page > 1) {
                page--;
            }
            myAdapter.getLoadMoreModule().loadMoreFail();
        } else if (result.isEmpty()) {
            myAdapter.getLoadMoreModule().loadMoreEnd();
        } else {
            myAdapter.getLoadMoreModule().loadMoreComplete();
        }

        myAdapter.notifyDataSetChanged();
        // The empty tip shows only when no item is held after the merge, including after a failed
        // first page.
        if (todoListResults.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else
            emptyDataTips.setVisibility(View.GONE);
    }

    /**
     * Also bound to the empty tip, so tapping it reloads from page 1.
     */
    @OnClick(R.id.empty_data_tips)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        // Load-more is off during the reload, so scrolling cannot ask for page 2 before page 1 has
        // arrived.
        myAdapter.getLoadMoreModule().setEnableLoadMore(false);
        getHttpData(page);
    }

    protected void initViews(View view) {
        myAdapter = new MyAdapter(todoListResults);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder
                (getActivity()).colorResId(com.aldemex.baseui.R.color.divider_color).size(3).margin(DensityUtil.dip2px(16),  0).build());

        mRecyclerView.setAdapter(myAdapter);

        // Load-more advances page before fetching; showData undoes the step if that page fails.
        myAdapter.getLoadMoreModule().setOnLoadMoreListener(() -> {
            page++;
            getHttpData(page);
        });
        // Load-more fires when the list is 3 items from its end.
        myAdapter.getLoadMoreModule().setPreLoadNumber(3);

        myAdapter.setOnItemClickListener((adapter, view1, position) -> {
            // Tap state goes into fields before the action check, so it is updated even for items
            // that are then ignored.
            positionIndex = position;
            action = todoListResults.get(position).getAction();
            id = todoListResults.get(position).getId();
            // Items without an action do nothing.
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {

                case CUSTOMER_VISIT_ACTION:
                    // Status 1 marks a finished item, which is ignored; today_status 0 means
                    // today's visit is done, and only a toast is shown.
                    if (todoListResults.get(position).getStatus() == 1) {
                        return;
                    }

                    if (todoListResults.get(position).getToday_status() == 0) {
                        ToastUtil.toast(getContext(), "今天的客户拜访已经完成\n请明天再来", Toast.LENGTH_SHORT);

                    } else {
                        startActivityForResult(new Intent(getContext(), ToDoDetailActivity.class)
                                .putExtra(ToDoDetailActivity.TODO_TYPE_KEY, action)
                                .putExtra("id", id), CUSTOMER_VISIT_REQUEST);
                    }
                    break;

                case PATROL_RECORD_ACTION:
                    // Same rules as the visit case, with its own request code and toast.
                    if (todoListResults.get(position).getStatus() == 1) {
                        return;
                    }

                    if (todoListResults.get(position).getToday_status() == 0) {
                        ToastUtil.toast(getContext(), "今天的品质巡查已经完成\n请明天再来", Toast.LENGTH_SHORT);
                    } else {
                        startActivityForResult(new Intent(getContext(), ToDoDetailActivity.class)
                                .putExtra(ToDoDetailActivity.TODO_TYPE_KEY, action)
                                .putExtra("id", id), PATROL_RECORD_REQUEST);
                    }

                    break;

                case "read_customer_info":
                    // Opens the resident list on page 0 unless the item is finished.
                    if (todoListResults.get(position).getStatus() == 1) {
                        return;
                    } else {
                        hasGoReadVIP = true;
                        startActivity(new Intent(getContext(), ResidentListActivity2.class).putExtra("pageIndex", 0));
                    }

                    break;
                case "read_vip_customer_info":
                    // Unlike the other reading item, a finished VIP item shows a toast instead of
                    // being ignored silently; otherwise the resident list opens on page 1.
                    if (todoListResults.get(position).getStatus() == 1) {
                        Toast.makeText(getContext(), "今天的VIP客户资料学习已经完成\n请明天再来", Toast.LENGTH_SHORT).show();
                    } else {
                        hasGoReadVIP = true;
                        startActivity(new Intent(getContext(), ResidentListActivity2.class).putExtra("pageIndex", 1));
                    }
                    break;
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> refresh());

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled detail screens leave the list as it is.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CUSTOMER_VISIT_REQUEST:
                    refresh();
                    break;
                case PATROL_RECORD_REQUEST:
                    refresh();
                    break;
            }
        }

    }

    /**
     * On success the item at positionIndex is marked done locally and redrawn without refetching;
     * positionIndex is the last tapped position, not looked up from id.
     */
    private void confirmTodo(int id) {
        HttpCall.getApiService().postToDoConfirm(id).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(getActivity()) {
                    @Override
                    public void onSuccess(EasyResult tabMenu) {
                        todoListResults.get(positionIndex).setStatus(1);
                        myAdapter.notifyItemChanged(positionIndex);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after the refresh, so only the first resume after opening a resident
        // list reloads.
        if (hasGoReadVIP) {
            refresh();
            hasGoReadVIP = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound views along with the view hierarchy.
        unbinder.unbind();
    }

    /**
     * Renders each to-do item as a title, content, an extra line and a status button; the
     * load-more module comes from the LoadMoreModule marker.
     */
    public class MyAdapter extends BaseQuickAdapter<TodoListResult.DataBean, BaseViewHolder> implements LoadMoreModule {

        public MyAdapter(List<TodoListResult.DataBean> data) {
            super(R.layout.todo_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TodoListResult.DataBean item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.content, item.getContent());
            // With a positive residue the comment gets ",还差N次" appended and the one character
            // after that marker is coloured green, e.g. comment "abc" and residue 2 give
            // "abc,还差2次", the comma at 3, lastIndex 6, colouring "2".
            if (item.getResidue() > 0) {
                String extra = item.getComment() + ",还差" + item.getResidue() + "次";
                int lastIndex = extra.lastIndexOf(",还差") + 3;
                if (-1 != lastIndex) {
                    SpannableStringBuilder ss = new SpannableStringBuilder(extra);
                    ss.setSpan(new ForegroundColorSpan(Color.parseColor("#4DB87F")), lastIndex, lastIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    helper.<TextView>getView(R.id.extra).setText(ss);
                }
            } else
                helper.setText(R.id.extra, item.getComment());

            // Status 0 shows a green to-do button; any other status shows a grey done button.
            if (item.getStatus() == 0) {
                helper.setText(R.id.button, "去完成");
                helper.setBackgroundColor(R.id.button, getResources().getColor(R.color.common_green));
            } else {
                helper.setText(R.id.button, "已完成");
                helper.setBackgroundColor(R.id.button, getResources().getColor(R.color.common_gray));
            }
        }
    }
}
