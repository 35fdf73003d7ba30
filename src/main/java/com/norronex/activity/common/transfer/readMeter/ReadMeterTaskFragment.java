/*
 * Shows one tab's meter-reading tasks, filtered by the status label given to newInstance, with
 * pull-to-refresh and load-more. Both gestures call getHttpData, which turns the label into a
 * status code using the status JSON kept in SPDao, then requests one page starting from the cursor
 * in after. disposeHttpResult merges each page into resultBeen, the list the adapter shares, and
 * updates the cursor and the empty tip. Tapping a row opens ReadMeterTaskDetailActivity with that
 * task's number, and every resume refreshes the list.
 */
package com.norronex.activity.common.transfer.readMeter;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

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
 * Use the {@link ReadMeterTaskFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ReadMeterTaskFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";

    /**
     * Status label such as "待处理"; it must equal the text of one saved status entry, or no request
     * is sent.
     */
    private String mParam1;
    private ReadMeterTaskFragmentAdapter readMeterTaskAdapter;
    /**
     * The adapter holds this same list, so it is cleared and filled in place and never reassigned.
     */
    private List<ReadMeterTaskList.DataBean> resultBeen = new ArrayList<ReadMeterTaskList.DataBean>();
    private SpringView springView;
    /**
     * Cursor for the next page; null means the next load starts over and replaces the list.
     */
    private String after;
    private RecyclerView mRecyclerView = null;
    private TextView mEmptyTipsTxt;

    public ReadMeterTaskFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @return A new instance of fragment ReadMeterTaskFragment.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_read_meter_task, container, false);
        viewsInit(view);
        return view;
    }

    private void viewsInit(View rootView) {
        // Passing resultBeen itself rather than a copy lets notifyDataSetChanged show the changes
        // made here.
        readMeterTaskAdapter = new ReadMeterTaskFragmentAdapter(getActivity(), resultBeen);
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(readMeterTaskAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext()).color(ContextCompat.getColor(getContext(), R.color.bg_common)).size(DensityUtil.dip2px(getContext(), 10)).build());
        springView = (SpringView) rootView.findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor first makes disposeHttpResult clear the list before it adds
                // the new first page.
                after = null;
                getHttpData(mParam1, after);
            }

            @Override
            public void onLoadmore() {
                getHttpData(mParam1, after);
            }
        });
        mEmptyTipsTxt = (TextView) rootView.findViewById(R.id.tips_txt);
        // Tapping the empty-state text starts the same refresh as a pull-down.
        mEmptyTipsTxt.setOnClickListener((v) -> {
            springView.callFresh();
        });
        springView.setHeader(new DefaultHeader(getActivity()));
        springView.setFooter(new DefaultFooter(getActivity()));
        readMeterTaskAdapter.setOnItemClickListener(new ReadMeterTaskFragmentAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), ReadMeterTaskDetailActivity.class);
                // The position indexes resultBeen directly, which lines up because the adapter
                // shows that same list.
                intent.putExtra("READ_METER_TASK_NO", resultBeen.get(position).getBiz_task_no());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
    }

    /**
     * Returns without a request, after stopping the spinner, when the status JSON is not
     * saved yet or no status text matches.
     */
    private void getHttpData(String status, String after) {
        String statusJson = SPDao.getInstance().getData("KEY_READ_METER_STATUS_JSON", "",
                String.class);
        if (TextUtils.isEmpty(statusJson)) {
            disposeHttpResult(null);
            return;
        }
        ReadMeterTaskStatus readMeterTaskStatus = new Gson().fromJson(statusJson, ReadMeterTaskStatus.class);
        String statusCode = null;
        for (ReadMeterTaskStatus.StatusBean statusBean : readMeterTaskStatus.getStatus()) {
            // With status "处理过", the loop takes the code of the first entry whose text is "处理过"
            // and stops there.
            if (statusBean.getText().equals(status)) {
                statusCode = statusBean.getCode();
                break;
            }
        }
        if (TextUtils.isEmpty(statusCode)) {
            disposeHttpResult(null);
            return;
        }
        // after here is the method parameter, which both callers pass from the field.
        GetReadMeterTaskParam readMeterTask = new GetReadMeterTaskParam(statusCode, after);
        HttpCall.getApiService().getReadMeterTaskList(readMeterTask)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<ReadMeterTaskList>(getActivity()) {
                    @Override
                    public void onSuccess(ReadMeterTaskList readMeterTaskList) {
                        disposeHttpResult(readMeterTaskList);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        disposeHttpResult(null);
                    }
                });
    }

    private void disposeHttpResult(ReadMeterTaskList readMeterTaskList) {
        // Stops both the refresh header and the load-more footer whatever the outcome, including
        // the early returns in getHttpData.
        springView.onFinishFreshAndLoad();
        // A null list, from a failed request or an unmatched status, leaves the current rows as
        // they are and only updates the empty tip.
        if (readMeterTaskList != null) {
            if (after == null) {
                resultBeen.clear();
            }
            // An empty page keeps the old cursor, so a later load-more asks for the same page
            // again.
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
        // On each resume, such as coming back from the detail screen, the list reloads from the
        // first page after 500 ms.
        new Handler().postDelayed(() -> {
            springView.callFresh();
        }, 500);
    }
}
