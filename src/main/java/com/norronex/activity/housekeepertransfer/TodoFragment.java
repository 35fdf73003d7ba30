package com.norronex.activity.housekeepertransfer;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.norronex.activity.BaseFragment;
import com.norronex.activity.resident.view.ResidentListActivity2;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class TodoFragment extends BaseFragment {
    public static final String CUSTOMER_VISIT_ACTION = "customer_visit";
    public static final String PATROL_RECORD_ACTION = "patrol_record";
    /**
     * Request codes for the detail screen. An OK result for either one reloads the list.
     */
    public static final int CUSTOMER_VISIT_REQUEST = 101;
    public static final int PATROL_RECORD_REQUEST = 102;
    private static final String ARG_PARAM1 = "param1";
    private String mParam1;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private MyAdapter myAdapter;
    private RecyclerView mRecyclerView;
    /**
     * The page requested from the server. Only 1 is ever assigned here, and showData clears the
     * list whenever it is 1.
     */
    private int page = 1;
    /**
     * The same list object backs the adapter, so it is changed in place and then
     * notifyDataSetChanged is called.
     */
    private List<TodoListResult.DataBean> todoListResults = new ArrayList<>();
    @BindView(R.id.empty_data_tips)
    TextView emptyDataTips;
    Unbinder unbinder;
    String action;
    /**
     * Action, id and position of the last tapped item. confirmTodo uses positionIndex to mark that
     * row done.
     */
    private int id;
    private int positionIndex;
    /**
     * Set when a reading task is opened, so that coming back to this fragment refreshes the list
     * once.
     */
    private boolean hasGoReadVIP = false;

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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_todo, container, false);
        unbinder = ButterKnife.bind(this, view);
        initViews(view);
        // Loading starts as soon as the view exists, with the refresh spinner showing.
        refresh();
        return view;
    }


    private void getHttpData(int page) {
        HttpCall.getApiService().getToDoList(page)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<TodoListResult>(getActivity(), false) {
                    @Override
                    public void onSuccess(TodoListResult resultResult) {
                        showData(resultResult.getData());
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        showData(null);
                    }
                });

    }


    public void showData(List<TodoListResult.DataBean> data) {
        // A null bound view means the view was destroyed before the response arrived, so the
        // response is dropped.
        if (emptyDataTips == null) {
            return;
        }
        myAdapter.setEnableLoadMore(true);
        mSwipeRefreshLayout.setRefreshing(false);
        // Page 1 replaces the list. A null result on page 1 leaves the list empty, which shows the
        // empty hint.
        if (page == 1) {
            todoListResults.clear();
        }
        if (data != null) {
            todoListResults.addAll(data);
        }
        myAdapter.notifyDataSetChanged();
        if (todoListResults.size() == 0) {
            emptyDataTips.setVisibility(View.VISIBLE);
        } else {
            emptyDataTips.setVisibility(View.GONE);
        }
    }

    @OnClick(R.id.header)
    public void refresh() {
        page = 1;
        mSwipeRefreshLayout.setRefreshing(true);
        myAdapter.setEnableLoadMore(false);
        getHttpData(page);
    }

    protected void initViews(View view) {
        myAdapter = new MyAdapter(todoListResults);
        mRecyclerView = view.findViewById(R.id.recyclerView);
        mRecyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(getActivity())
                        .colorResId(R.color.divider_color)
                        .size(3)
                        .margin(DensityUtil.dip2px(16), 0)
                        .build());
        mRecyclerView.setAdapter(myAdapter);
        // Asks the adapter to trigger load-more while 3 items still remain before the end.
        myAdapter.setPreLoadNumber(3);
        myAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

        myAdapter.setOnItemClickListener((adapter, itemView, position) -> {
            // A tap on an item with an empty action does nothing. Status 1 means done, and done
            // items do nothing except the VIP reading task, which shows a toast.
            positionIndex = position;
            action = todoListResults.get(position).getAction();
            id = todoListResults.get(position).getId();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case CUSTOMER_VISIT_ACTION:
                    if (todoListResults.get(position).getStatus() != 1) {
                        // A today_status of 0 means today's entry is already done, so a toast is
                        // shown instead of opening the form.
                        if (todoListResults.get(position).getToday_status() == 0) {
                            ToastUtil.toast(getContext(), "今天的客户拜访已经完成\n请明天再来", Toast.LENGTH_SHORT);
                            break;
                        }
                        startActivityForResult(new Intent(getContext(), ToDoDetailActivity.class)
                                .putExtra(ToDoDetailActivity.TODO_TYPE_KEY, action)
                                .putExtra("id", id), CUSTOMER_VISIT_REQUEST);
                    }
                    break;
                case PATROL_RECORD_ACTION:
                    if (todoListResults.get(position).getStatus() != 1) {
                        if (todoListResults.get(position).getToday_status() == 0) {
                            ToastUtil.toast(getContext(), "今天的品质巡查已经完成\n请明天再来", Toast.LENGTH_SHORT);
                            break;
                        }
                        startActivityForResult(new Intent(getContext(), ToDoDetailActivity.class)
                                .putExtra(ToDoDetailActivity.TODO_TYPE_KEY, action)
                                .putExtra("id", id), PATROL_RECORD_REQUEST);
                    }
                    break;
                case "read_customer_info":
                    if (todoListResults.get(position).getStatus() != 1) {
                        // The reading tasks open the resident list on tab 0 or tab 1. No result is
                        // returned, so onResume does the refresh.
                        hasGoReadVIP = true;
                        startActivity(new Intent(getContext(), ResidentListActivity2.class).putExtra("pageIndex", 0));
                    }
                    break;
                case "read_vip_customer_info":
                    if (todoListResults.get(position).getStatus() != 1) {
                        hasGoReadVIP = true;
                        startActivity(new Intent(getContext(), ResidentListActivity2.class).putExtra("pageIndex", 1));
                    } else {
                        Toast.makeText(getContext(), "今天的VIP客户资料学习已经完成\n请明天再来", Toast.LENGTH_SHORT).show();
                    }
                    break;
                default:
                    break;
            }
        });

        mSwipeRefreshLayout = view.findViewById(R.id.swipeLayout);
        mSwipeRefreshLayout.setOnRefreshListener(() -> TodoFragment.this.refresh());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // A RESULT_OK from either detail request reloads the list from page 1.
                case CUSTOMER_VISIT_REQUEST:
                    refresh();
                    break;
                case PATROL_RECORD_REQUEST:
                    refresh();
                default:
                    break;
            }
        }
    }

    private void confirmTodo(int id) {
        HttpCall.getApiService().postToDoConfirm(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new BaseObserver<EasyResult>(getActivity()) {
                    @Override
                    public void onSuccess(EasyResult tabMenu) {
                        // Marks the remembered row as done locally and redraws only that row,
                        // without reloading the list.
                        todoListResults.get(positionIndex).setStatus(1);
                        myAdapter.notifyItemChanged(positionIndex);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes once after returning from a reading task, then clears the flag.
        if (hasGoReadVIP) {
            refresh();
            hasGoReadVIP = false;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views, so a late response finds emptyDataTips null and showData
        // returns early.
        unbinder.unbind();
    }

    public class MyAdapter extends BaseQuickAdapter<TodoListResult.DataBean, BaseViewHolder> {
        public MyAdapter(List<TodoListResult.DataBean> data) {
            super(R.layout.todo_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TodoListResult.DataBean item) {
            helper.setText(R.id.title, item.getTitle());
            helper.setText(R.id.content, item.getContent());

            // With a positive residue, the text is the comment plus the remaining count, and one
            // character is colored green. For example, comment "A" with residue 3 gives "A,还差3次".
            // lastIndexOf returns 1, and adding 3 gives 4, so "3" is colored.
            if (item.getResidue() > 0) {
                String text = item.getComment() + ",还差" + item.getResidue() + "次";
                int startSpan = text.lastIndexOf(",还差") + 3;
                if (-1 != startSpan) {
                    SpannableStringBuilder ssbuilder = new SpannableStringBuilder(text);
                    ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#4DB87F"));
                    ssbuilder.setSpan(yellowSpan, startSpan, startSpan + 1,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) helper.getView(R.id.extra)).setText(ssbuilder);
                }
            } else {
                helper.setText(R.id.extra, item.getComment());

            }

            // Only status 0 shows the green "to do" button, and any other status shows the gray
            // "done" button.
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
