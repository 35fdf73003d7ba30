/*
 * Shows the complaint tasks that match a FilterParam passed in the starting intent, with
 * pull-to-refresh and load-more paging. A refresh clears the cursor `after`, and each load sends
 * the filter plus the cursor. On success the response either replaces or extends resultBeen, the
 * list the adapter draws from. Tapping a row opens ComplainDetailActivity for that task.
 */
package com.norronex.activity.complain;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.adapter.ComplainAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetComplainTasksParam;
import com.norronex.retrofit.result.complain.ComplainBean;
import com.norronex.retrofit.result.complain.ComplainResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.DensityUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ComplainFilterListActivity extends BaseActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.springview)
    SpringView springView;

    @BindView(R.id.tips_txt)
    TextView mEmptyTipsTxt;

    /**
     * The filter is required: onCreate throws IllegalArgumentException when the intent carries no
     * PARAM extra.
     */
    private FilterParam param;
    public static final String PARAM = "PARAM";
    /**
     * The adapter is given this same list object, so it is changed in place and then followed by
     * notifyDataSetChanged instead of being swapped for a new list.
     */
    private List<ComplainBean> resultBeen = new ArrayList<>();
    private ComplainAdapter mAdapter;

    /**
     * This is the paging cursor; when it is null or empty, the next response is treated as the
     * first page and replaces the list.
     */
    private String after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complains_filter);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The extra has to be a FilterParam; any other Serializable type fails the cast with a
        // ClassCastException.
        param = (FilterParam) getIntent().getSerializableExtra(PARAM);
        if (param == null){
            throw new IllegalArgumentException("筛选参数不能为null");
        }
        viewsInit();
        // 刷新数据
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        },500);
    }

    private void viewsInit() {

        mAdapter = new ComplainAdapter(this, resultBeen);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .color(ContextCompat.getColor(getApplicationContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getApplicationContext(), 1))
                .build());

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Clearing the cursor makes onSuccess empty the list, and turning the footer back
                // on reverses the switch-off made after the last page.
                after = null;
                springView.setEnableFooter(true);
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                // Load-more keeps the current cursor, so the response is added to the end of the
                // list.
                getHttpData();
            }
        });

        // Tapping the empty-list tip starts a fresh load.
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                springView.callFresh();
            }
        });

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));

        mAdapter.setOnItemClickListener(new ComplainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ComplainFilterListActivity.this, ComplainDetailActivity.class);
                // The detail screen gets both the task number and the whole bean; the cast means
                // ComplainBean must implement Serializable, or this throws.
                intent.putExtra("bizTaskNo", resultBeen.get(position).getBizTaskNo());
                intent.putExtra("bizTask", ((Serializable) resultBeen.get(position)));
                startActivity(intent);

            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

    }

    /**
     * {@link ComplainFragment#getHttpData()}
     */
    private void getHttpData() {
        // This local param hides the filter field, which is reached as this.param. Only status,
        // project code, the created-date range and the cursor are sent here; rank and order are
        // not.
        GetComplainTasksParam param = new GetComplainTasksParam();
        param.setStatus(this.param.getStatus());
        param.setAfter(after);
        param.setProjectCode(this.param.getProjectCode());
        param.setCreatedStart(this.param.getCreatedStart());
        param.setCreatedEnd(this.param.getCreatedEnd());

        HttpCall.getApiService().getComplains(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ComplainResult>(null) {
                    @Override
                    public void onSuccess(ComplainResult complainResult) {
                        // The refresh or load indicator is stopped first, whatever the response
                        // holds.
                        springView.onFinishFreshAndLoad();
                        // Whether the list is cleared depends on the cursor at the moment the
                        // response arrives: an empty cursor means a first page, so the response
                        // replaces the list.
                        if (TextUtils.isEmpty(after)){
                            resultBeen.clear();
                        }


                        // An empty page leaves the list and the cursor as they were and shows the
                        // toast. For example, a refresh that returns 0 items leaves the list
                        // cleared, shows the toast, and then shows the empty tip below.
                        if (complainResult != null && complainResult.getData().size() != 0){
                            resultBeen.addAll(complainResult.getData());
                            // The next load-more asks for the records after the cursor the server
                            // returned.
                            after = complainResult.getAfter();
                        }else {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();

                        // A null next marks the last page; load-more is switched off until the next refresh.
                        if (complainResult != null && complainResult.getNext() == null){
                            springView.setEnableFooter(false);
                        }

                        // The empty tip is shown exactly when the merged list has no items.
                        if (resultBeen == null || resultBeen.size() == 0){
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        }else {
                            mEmptyTipsTxt.setVisibility(View.GONE);
                        }
                    }
                });
    }
}
