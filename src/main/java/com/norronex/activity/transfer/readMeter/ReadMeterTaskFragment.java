/*
 * Shows a paged list of meter-reading tasks for the one task status passed in as the fragment
 * argument. The status text is matched against a JSON status table read from SPDao to get a status
 * code, and that code plus a paging cursor is sent to the task-list request. Replies are added to
 * resultBeen, the same list object the adapter displays, or replace its contents when the cursor
 * is null. Pull-to-refresh resets the cursor, load-more reuses the last one, and each onResume
 * starts a refresh. Tapping a row opens ReadMeterTaskDetailActivity with that task's number.
 */
package com.norronex.activity.transfer.readMeter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norronex.activity.BaseFragment;
import com.norronex.dao.SPDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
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
 * 抄表任务页
 */
public class ReadMeterTaskFragment extends BaseFragment {

    /**
     * Holds the status text, not its code; getHttpData looks the code up by matching this against
     * each StatusBean's text.
     */
    private String mParam1;//任务状态
    private static final String ARG_PARAM1 = "param1";
    private SpringView springView;
    /**
     * Cursor from the last non-empty page; null means the next successful reply replaces the list
     * instead of appending to it.
     */
    private String after;
    private TextView mEmptyTipsTxt;
    /**
     * The adapter keeps this exact list, so rows change by editing it and notifying the adapter;
     * assigning a new list here would leave the adapter showing the old one.
     */
    private List<ReadMeterTaskList.DataBean> resultBeen = new ArrayList<>();
    private RecyclerView mRecyclerView = null;
    private ReadMeterTaskFragmentAdapter readMeterTaskAdapter;

    /**
     * The status goes into the arguments Bundle, which Android restores when it recreates the
     * fragment; onCreate reads it back from there.
     */
    public static ReadMeterTaskFragment newInstance(String param1) {
        ReadMeterTaskFragment fragment = new ReadMeterTaskFragment();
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
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_read_meter_task, container, false);
        viewsInit(rootView);
        return rootView;
    }

    private void viewsInit(View rootView) {
        //recycleView config
        readMeterTaskAdapter = new ReadMeterTaskFragmentAdapter(getActivity(), resultBeen);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(readMeterTaskAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).
                color(ContextCompat.getColor(getContext(), R.color.bg_common)).size(DensityUtil.dip2px(getContext(), 10)).build());

        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        //springView config
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor before the request makes disposeHttpResult empty the list
                // before adding the first page.
                after = null;
                getHttpData(mParam1, after);
            }

            @Override
            public void onLoadmore() {
                // If no page has returned a cursor yet, after is still null and this load-more
                // acts like a refresh.
                getHttpData(mParam1, after);
            }
        });

        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        // Tapping the empty-list hint starts a refresh through the SpringView.
        mEmptyTipsTxt.setOnClickListener(view -> {
            //重新加载
            springView.callFresh();
        });
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));

        //设置 adapter 的 item click event
        readMeterTaskAdapter.setOnItemClickListener(new ReadMeterTaskFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ReadMeterTaskDetailActivity.class);
                // The position indexes resultBeen directly, which is valid because it is the
                // adapter's own list.
                intent.putExtra("READ_METER_TASK_NO", resultBeen.get(position).getBiz_task_no());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * These parameters shadow the fields of the same names, but disposeHttpResult reads and
     * updates the field after, not this parameter.
     */
    private void getHttpData(String mParam1, String after) {
        String readMeterTaskStatusJson = SPDao.getInstance().getData("KEY_READ_METER_STATUS_JSON", "", String.class);
        // Without a stored status table nothing is requested and disposeHttpResult is not reached.
        if (TextUtils.isEmpty(readMeterTaskStatusJson))
            return;
        ReadMeterTaskStatus readMeterTaskStatus = new Gson().fromJson(readMeterTaskStatusJson, ReadMeterTaskStatus.class);
        String status = null;
        // The first entry whose text equals mParam1 wins; for example, text "X" with code "c"
        // gives status "c".
        for (ReadMeterTaskStatus.StatusBean statusBean : readMeterTaskStatus.getStatus()) {
            if (statusBean.getText().equals(mParam1)) {
                status = statusBean.getCode();
                break;
            }
        }
        // No match means no request and no call to disposeHttpResult.
        if (TextUtils.isEmpty(status)) {
            return;
        }

        GetReadMeterTaskParam getReadMeterTaskParam = new GetReadMeterTaskParam(status, after);

        HttpCall.getApiService().getReadMeterTaskList(getReadMeterTaskParam)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReadMeterTaskList>(getActivity()) {
                    @Override
                    public void onSuccess(ReadMeterTaskList readMeterTaskList) {
                        disposeHttpResult(readMeterTaskList);
                    }

                    @Override
                    public void onFailure(int errcode, String failureMsg) {
                        // A failed call still goes through disposeHttpResult with null, so the
                        // spinner stops and the empty hint is updated while the current rows stay.
                        super.onFailure(errcode, failureMsg);
                        disposeHttpResult(null);
                    }
                });
    }

    /**
     * On success it clears the list when the cursor is null, then either appends the page or shows
     * a "no more data" toast. An empty page leaves the cursor unchanged, so the next load-more
     * asks for the same page again. The empty hint is shown whenever the list ends up empty,
     * including after a failure.
     */
    private void disposeHttpResult(ReadMeterTaskList readMeterTaskList) {
        springView.onFinishFreshAndLoad();
        if (readMeterTaskList != null) {
            if (after == null) {
                resultBeen.clear();
            }
            if (readMeterTaskList.getData() == null || readMeterTaskList.getData().size() == 0) {
                ToastUtil.toast("没有更多的数据");
            } else {
                resultBeen.addAll(readMeterTaskList.getData());
                after = readMeterTaskList.getAfter();
            }
            readMeterTaskAdapter.notifyDataSetChanged();
        }

        if (resultBeen == null || resultBeen.size() == 0) {
            mEmptyTipsTxt.setVisibility(View.VISIBLE);
        } else {
            mEmptyTipsTxt.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A Handler made without a Looper uses the current thread's looper, here the main thread.
        // Each time the fragment resumes, the first page reloads after 500 ms.
        new Handler().postDelayed(() -> springView.callFresh(), 500);
    }
}
