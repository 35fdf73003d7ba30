/*
 * Shows a task list filtered by a status string that newInstance stores in the fragment arguments.
 * Paging works through a SpringView: refresh clears the `after` cursor, and load-more sends the
 * cursor from the last page that had data. Replies are routed by request id 926 to
 * disposeHttpResult, which fills `resultBeen`, the list shared with the adapter. Rows open
 * BizTaskDetailActivity without the assign flag, and each onResume triggers a refresh.
 */
package com.norronex.activity.bizTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseFragment;
import com.norronex.adapter.BizTaskAdapter;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetBizTasksParams;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.BizTasksResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Use the {@link BizTasksFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class BizTasksFragment extends BaseFragment {

    /**
     * Argument key for the status string. newInstance writes it and onCreate reads it into
     * mParam1.
     */
    private static final String ARG_PARAM1 = "param1";
    private RecyclerView mRecyclerView = null;
    private BizTaskAdapter bizTaskAdapter;
    /**
     * Shared with the adapter by reference, so update it in place and then notify the adapter.
     */
    private List<BizTaskResponse.ResultBean> resultBeen = new ArrayList<>();

    private TextView mEmptyTipsTxt;
    private String mParam1;
    /**
     * Paging cursor. Here only null counts as the first page, so an empty string keeps the old
     * rows.
     */
    private String after;
    private SpringView springView;

    /**
     * Fragments need a public no-argument constructor so the framework can recreate them; the
     * status comes back from the arguments.
     */
    public BizTasksFragment() {
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment BizTasksFragment.
     */
    public static BizTasksFragment newInstance(String param1) {
        BizTasksFragment fragment = new BizTasksFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        // Arguments survive recreation, so the status is restored in onCreate and not lost on
        // rotation.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments, mParam1 stays null and is sent as the status as-is.
            mParam1 = getArguments().getString(ARG_PARAM1);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_biz_task, container, false);
        // Views and listeners are built again on every onCreateView, but they reuse the same
        // resultBeen list.
        viewsInit(rootView);
        return rootView;
    }

    private void viewsInit(View rootView) {
        bizTaskAdapter = new BizTaskAdapter(getActivity(), resultBeen);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // The adapter is attached before the decoration and listeners, which set nothing the
        // adapter depends on.
        mRecyclerView.setAdapter(bizTaskAdapter);

        //添加分割线
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 10)).build());


        //设置刷新控件
        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                after = null;
                // The status comes from the fragment argument, not the "all" used by the
                // assignment list.
                getHttpData(mParam1, after);
            }

            @Override
            public void onLoadmore() {
                // A null cursor here makes the reply replace the list, just like a refresh.
                getHttpData(mParam1, after);
            }
        });

        //当列表没有数据时，给用户一个提示，点击后将触发刷新控件刷新
        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same path as a pull-down: header animation, then onRefresh.
                springView.callFresh();
            }
        });
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        bizTaskAdapter.setOnItemClickListener(new BizTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), BizTaskDetailActivity.class);
                intent.putExtra(HandleBizTaskActivity.BIZ_TASK, (Serializable)resultBeen.get(position));
                intent.putExtra(HandleBizTaskActivity.BIZ_TASK_NO,resultBeen.get(position).getBizTaskNo());
                // IS_ASSIGN_FLAG is not set, unlike in the assignment list.
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }



    private void getHttpData(String mParam1, String after) {
        GetBizTasksParams param = new GetBizTasksParams();
        // onHttpSuc matches this id to hand the reply to disposeHttpResult.
        param.setRequestId(926);
        param.addHeader("Authorization", getHeaderToken());
        param.setStatus(mParam1); //参数
        param.setAfter(after);
        FragmentResponseHandler<BizTasksResponse> handler = new FragmentResponseHandler<BizTasksResponse>(this, BizTasksResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    private void disposeHttpResult(BizTasksResponse bizTasksResponse) {
        // Ends any running refresh or load-more animation, including on the failure path that
        // passes null.
        springView.onFinishFreshAndLoad();
        if (bizTasksResponse != null) {
            //如果是first page, 则清空
            if (after == null) {
                resultBeen.clear();  //所以如果有新的数据集合的话，需先清空列表数据
            }
            // Example: load-more with cursor X returns an empty page, so the rows stay, after
            // stays X, and a toast says no more data.
            if (bizTasksResponse.getResult() != null && bizTasksResponse.getResult().getData().size() != 0){
                resultBeen.addAll(bizTasksResponse.getResult().getData());
                after = bizTasksResponse.getResult().getAfter();
            } else {
                ToastUtil.toast("没有更多的数据");
            }

            bizTaskAdapter.notifyDataSetChanged();
        }

        // Checked even for a null response, so a failed first load with no rows shows the tappable
        // hint.
        if (resultBeen == null || resultBeen.size() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case 926:
                disposeHttpResult((BizTasksResponse) obj);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        disposeHttpResult(null); //传入null以结束刷新动画并更新空列表提示
        // Because disposeHttpResult(null) leaves the list alone, the rows already loaded stay
        // visible after a failure.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            if (response.getCode() == 2) {
                // Error code 2 is reported as no more data, and the base handler is skipped. Other
                // codes go to the base handler, and an unparsed body is ignored.
                Toast.makeText(getActivity(), "没有更多的数据", Toast.LENGTH_SHORT).show();
            } else {
                super.onHttpFail(status, what, jstr);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Handler handler = new Handler();
        // Starts a refresh 500 ms after each resume, so the list reloads from page one when the
        // user comes back from a detail screen.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 500);
    }
}
