/*
 * Shows one resident's complaint records as a pull-to-refresh list, paged with an "after" cursor.
 * onCreate reads the user id, customer code and house code from the intent, and a delayed
 * callFresh starts the first load through the SpringView refresh listener. Refresh clears the
 * cursor and load-more keeps it. getHttpData then replaces or extends resultBeen, which the
 * adapter shares, and toggles the footer and the empty hint from the response. Tapping a row opens
 * ComplainDetailActivity for that complaint.
 */
package com.norronex.activity.common.resident;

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
import com.norronex.activity.complain.ComplainDetailActivity;
import com.norronex.adapter.ComplainAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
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

/**
 * 住户的投诉列表
 */
public class ResidentComplainListActivity extends BaseActivity {
    /**
     * Intent extra keys the launcher must use; the user id is read as an int and defaults to 0.
     */
    public static final String USER_ID = "id";
    public static final String CUSTOMER_CODE = "CUSTOMER_CODE";
    public static final String HOUSE_CODE = "HOUSE_CODE";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.tips_txt)
    TextView mEmptyTipsTxt;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    private int userId;
    private String customerCode;
    private String houseCode;
    /**
     * The same list instance is handed to the adapter, so it is changed in place and only
     * notifyDataSetChanged is needed, never a new adapter.
     */
    private List<ComplainBean> resultBeen = new ArrayList<>();
    private ComplainAdapter mAdapter;
    /**
     * A paging cursor taken from the last response; null or empty means the next request fetches
     * the first page.
     */
    private String after;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_complains_filter);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("投诉记录");
        userId = getIntent().getIntExtra(USER_ID, 0);
        customerCode = getIntent().getStringExtra(CUSTOMER_CODE);
        houseCode = getIntent().getStringExtra(HOUSE_CODE);
        viewsInit();
        // Waits 500 ms so the views are laid out, then callFresh fires onRefresh below, which
        // performs the first request.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                springView.callFresh();
            }
        }, 500);
    }

    private void viewsInit() {
        mAdapter = new ComplainAdapter(this, resultBeen);
        mRecyclerView.setAdapter(mAdapter);
        //设置间隔线
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(getApplicationContext())
                .color(ContextCompat.getColor(getApplicationContext(), R.color.bg_common))
                .size(DensityUtil.dip2px(getApplicationContext(), 1))
                .build();
        mRecyclerView.addItemDecoration(itemDecoration);

        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Resetting the cursor makes the response handler clear the old rows before adding
                // the new first page.
                after = null;
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                // Keeps the current cursor, so the server returns the page after the rows already
                // shown.
                getHttpData();
            }
        });
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 重新请求
                springView.callFresh();
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        mAdapter.setOnItemClickListener(new ComplainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ResidentComplainListActivity.this, ComplainDetailActivity.class);
                intent.putExtra("bizTaskNo", resultBeen.get(position).getBizTaskNo());
                // The bean is passed whole as a Serializable extra, so ComplainBean must implement
                // Serializable or this cast throws.
                intent.putExtra("bizTask", (Serializable) resultBeen.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    private void getHttpData() {
        // The response is delivered on the schedulers set by applySchedulers2 and is tied to this
        // activity's lifecycle by bindToLifecycle.
        HttpCall.getApiService().getResidentComplains(userId, customerCode, houseCode, after)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ComplainResult>(null) {
                    @Override
                    public void onSuccess(ComplainResult resultBean) {
                        // Stops the header or footer animation first, whichever one started this
                        // request.
                        springView.onFinishFreshAndLoad();
                        // An empty cursor marks a first-page response, which replaces the list;
                        // otherwise the rows are appended.
                        if (TextUtils.isEmpty(after)) {
                            resultBeen.clear();
                        }
                        // An empty page shows a toast and leaves the cursor unchanged, so the next
                        // load-more asks for the same page again.
                        if (resultBean != null && resultBean.getData().size() != 0) {
                            resultBeen.addAll(resultBean.getData());
                            after = resultBean.getAfter();
                        } else {
                            Toast.makeText(ResidentComplainListActivity.this.getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        }

                        mAdapter.notifyDataSetChanged();

                        if (resultBean != null) {
                            // Load-more is offered only while the response reports a next page; a
                            // null next hides the footer.
                            springView.setEnableFooter(resultBean.getNext() != null);
                        }
                        // The hint depends on the whole list, not on the last page, so an empty
                        // later page still keeps the earlier rows visible.
                        if (resultBeen == null || resultBeen.size() == 0) {
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyTipsTxt.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
