/*
 * Shows a paged, pull-to-refresh list of business tasks for the status given to newInstance, and
 * opens a detail screen when a row is tapped. Pull-down and load-more in the SpringView both call
 * getHttpData, whose result comes back through onHttpSuc or onHttpFail; both end in
 * disposeHttpResult. The list resultBeen is shared with the adapter, so it is changed in place and
 * the adapter is then notified. The after cursor decides the mode: null means the next result
 * replaces the list, any other value means it is appended.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.norronex.activity.BaseFragment;
import com.norronex.adapter.BizTaskAdapter;
import com.norronex.http.FragmentResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.GetBizTasksParams;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.BizTasksResponse;
import com.norronex.http.response.ErrorResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.norronex.util.ToastUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 */
public class BizTasksFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Status sent with every request and passed on as the tab when a row is opened; stays null if
     * the fragment was made without arguments.
     */
    private String mParam1;
    private RecyclerView mRecyclerView = null;
    private SpringView springView;
    private BizTaskAdapter bizTaskAdapter;

    /**
     * Cursor from the last non-empty page; a refresh resets it to null so that disposeHttpResult
     * clears the list before adding.
     */
    private String after;
    private TextView mEmptyTipsTxt;


    /**
     * Handed to BizTaskAdapter by reference and only ever cleared or appended to, never
     * reassigned, so the adapter keeps seeing the same data.
     */
    private List<BizTaskResponse.ResultBean> resultBeen = new ArrayList<>();

    public BizTasksFragment() {
        // Required empty public constructor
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
        View view = inflater.inflate(R.layout.fragment_biz_task, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(View rootview) {
        bizTaskAdapter = new BizTaskAdapter(getActivity(), resultBeen);

        mRecyclerView = (RecyclerView) rootview.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(bizTaskAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .color(ContextCompat.getColor(getContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getContext(), 10)).build());


        springView = (SpringView) rootview.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);//设置属性，参数有FOLLOW、OVERLAP、SCROLL
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor both requests the first page and makes disposeHttpResult
                // replace, not append, the current rows.
                after = null;
                getHttpData(mParam1, after);
            }

            @Override
            public void onLoadmore() {
                // Sends the stored cursor unchanged; if the first page came back empty the cursor
                // is still null, so this reloads and replaces from the first page.
                getHttpData(mParam1, after);
            }
        });

        mEmptyTipsTxt = (TextView) rootview.findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                springView.callFresh();
            }
        });

        springView.setHeader(new DefaultHeader(getActivity()));//设置头部
        springView.setFooter(new DefaultFooter(getActivity()));//设置尾部


        bizTaskAdapter.setOnItemClickListener(new BizTaskAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes resultBeen directly, which works because the adapter holds
                // the same list instance.
                BizTaskResponse.ResultBean resultBean = resultBeen.get(position);
                if (resultBean == null) {
                    return;
                }

                // Tasks with this business type code open through an ARouter route carrying the
                // tab, this class's simple name as the origin and the whole task; all others start
                // BizTaskDetailActivity with the task and its number as extras.
                if("BUCR240101".equals(resultBean.getBusinessTypeCode())) {
                    ARouter.getInstance().build("/keeper/chance/manager/info")
                            .withString("tab", mParam1)
                            .withString("from", BizTasksFragment.class.getSimpleName())
                            .withSerializable("mBizTaskInfo",resultBean)
                            .navigation();
                }else {
                    Intent intent = new Intent(getActivity(), BizTaskDetailActivity.class);
                    intent.putExtra("bizTask", resultBean);
                    intent.putExtra("bizTaskNo", resultBean.getBizTaskNo());
                    startActivity(intent);
                }

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * The request id set here is the one onHttpSuc switches on; the header carries the base
     * class's token, and a null cursor asks for the first page.
     */
    private void getHttpData(String status, String after) {
        GetBizTasksParams param = new GetBizTasksParams();
        param.setRequestId(HttpApiConfig.GET_BIZ_TASKS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setStatus(status);
        param.setAfter(after);
        FragmentResponseHandler<BizTasksResponse> handler = new FragmentResponseHandler<>(this,
                BizTasksResponse.class);
        HttpExcutor.getInstance().get(getActivity(), param, handler);
    }

    /**
     * Runs on success and on failure (null response), and stops the indicator first in every case.
     * A null cursor clears the list; an empty or missing result only shows a toast and keeps the
     * cursor; otherwise rows are appended and the cursor advances. Example: a refresh returns 10
     * rows with cursor c1, so the list holds 10 and after is c1; load-more returns 5 more and the
     * list holds 15.
     */
    private void disposeHttpResult(BizTasksResponse response) {
        springView.onFinishFreshAndLoad();//刷新加载完成
        if (response != null) {
            if (after == null) {
                resultBeen.clear();
            }
            if (response.getResult() == null || response.getResult().getData().size() == 0) {
                ToastUtil.toast("没有更多的数据");
            } else {
                resultBeen.addAll(response.getResult().getData());
                after = response.getResult().getAfter();
            }

            bizTaskAdapter.notifyDataSetChanged();
        }

        // The empty-state text is shown only when no rows remain, including after a failed first
        // load.
        if (resultBeen == null || resultBeen.size() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onHttpSuc(int statusCode, int requestId, Object modelObj) {
        super.onHttpSuc(statusCode, requestId, modelObj);
        BizTasksResponse response = null;
        switch (requestId) {
            case HttpApiConfig.GET_BIZ_TASKS_ID:

                response = (BizTasksResponse) modelObj;
                disposeHttpResult(response);
                break;
        }
    }

    @Override
    public void onHttpFail(int statusCode, int requestId, String jstr) {
        // Stops the indicator and updates the empty-state text before reading the error body, so
        // the screen settles even when the body cannot be parsed.
        disposeHttpResult(null);
        ErrorResponse error = parsErrorResponse(jstr);
        if (error == null) {
            return;
        }
        // Error code 2 is shown as a no-more-data toast instead of going to the base class's
        // failure handling.
        if (error.getCode() == 2) {
            Toast.makeText(getActivity(), "没有更多的数据", Toast.LENGTH_SHORT).show();//提示文字
        } else {
            super.onHttpFail(statusCode, requestId, jstr);
        }

    }

    @Override
    public void onResume() {
        // Every resume, the first included, reloads from the first page after a 500 ms delay,
        // since callFresh plays a pull-down refresh that resets the cursor; the Handler posts to
        // the calling thread's looper.
        super.onResume();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();//自动刷新数据
            }
        }, 500);

    }
}
