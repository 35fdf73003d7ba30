/*
 * Shows a paged list of complaints for one resident, filtered by user id, customer code and house
 * code from the intent. Pull-to-refresh clears the paging cursor `after` and fetches again;
 * load-more fetches with the current cursor. The success callback uses the cursor to decide
 * whether to replace or extend the shared list, then advances the cursor and refreshes the
 * adapter. Tapping an item opens the complaint detail with that bean.
 */
package com.norronex.activity.resident;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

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
 * 住户投诉记录列表
 */

public class ResidentComplainListActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.tips_txt)
    TextView mEmptyTipsTxt;
    /**
     * This list is shared with `mAdapter` and changed in place. Every change is followed by
     * `notifyDataSetChanged`.
     */
    private List<ComplainBean> resultBeen = new ArrayList<>();
    /**
     * Paging cursor from the last non-empty page. Null or empty means the next response replaces
     * the list instead of appending.
     */
    private String after;
    private ComplainAdapter mAdapter;
    public static final String CUSTOMER_CODE = "CUSTOMER_CODE";
    public static final String HOUSE_CODE = "HOUSE_CODE";

    private int userId;
    private String customerCode;
    private String houseCode;
    /**
     * The user id is read with a default of 0 when the extra is absent.
     */
    public static final String USER_ID = "id";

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
        // Half a second after creation, the first page is requested through the same refresh path
        // a user pull takes.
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
                // Resetting the cursor makes the request fetch the first page, and makes
                // `onSuccess` clear the old rows.
                after = null;
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                // Load-more keeps the current cursor, so the server returns the page after it.
                getHttpData();
            }
        });

        // Tapping the empty-state text retries with a full refresh.
        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                springView.callFresh();
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));


        mAdapter.setOnItemClickListener(new ComplainAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(ResidentComplainListActivity.this, ComplainDetailActivity.class);
                // Both the task number and the whole bean are passed. The cast requires
                // `ComplainBean` to be `Serializable`, otherwise it throws `ClassCastException`.
                intent.putExtra("bizTaskNo", resultBeen.get(position).getBizTaskNo());
                intent.putExtra("bizTask", (Serializable) resultBeen.get(position));
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
    }

    /**
     * Refresh and load-more both go through this one request. The current value of `after` decides
     * which page comes back.
     */
    private void getHttpData() {
        HttpCall.getApiService().getResidentComplains(userId, customerCode, houseCode, after)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<ComplainResult>(null) {
                    @Override
                    public void onSuccess(ComplainResult complainResult) {
                        // The header and footer animations stop before the data is handled,
                        // whatever the result.
                        springView.onFinishFreshAndLoad();
                        // The cursor is checked before it is updated here. On refresh it is null,
                        // so the list is cleared. For example, refresh gives after null, the list
                        // is cleared, page 1 is added and after becomes the server value. The next
                        // load-more sees that value and appends.
                        if (TextUtils.isEmpty(after)) {
                            resultBeen.clear();
                        }
                        // An empty page shows a toast and leaves the cursor unchanged, so a later
                        // load-more asks for the same position again.
                        if (complainResult == null || complainResult.getData().size() == 0) {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        } else {
                            resultBeen.addAll(complainResult.getData());
                            after = complainResult.getAfter();
                        }
                        mAdapter.notifyDataSetChanged();
                        if (complainResult != null) {
                            // A null next link turns off load-more. Nothing in this class turns
                            // the footer back on, so later refreshes keep it off.
                            if (complainResult.getNext() == null) {
                                springView.setEnableFooter(false);
                            }
                        }
                        // The empty-state text is shown only when no rows remain after this
                        // response.
                        if (resultBeen == null || resultBeen.size() == 0) {
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyTipsTxt.setVisibility(View.GONE);
                        }
                    }
                });
    }

}
