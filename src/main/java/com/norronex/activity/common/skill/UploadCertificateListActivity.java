/*
 * Lists the certificates the user still needs to upload, with pull-to-refresh and load-more
 * paging. init wires the adapter, the divider, the refresh listener and the item clicks, then
 * starts the first refresh after 500 ms. Each refresh resets page to 0, and each load-more reuses
 * the current page. getHttpData fetches that page, replaces or extends the shared resultBeen list,
 * and advances page only when rows come back. Tapping a row opens the upload form for that
 * certificate, and the add action opens the form with no certificate extras.
 */
package com.norronex.activity.common.skill;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.skill.adapter.UploadCertificateAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.skill.NeedUploadCertificateResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.norronex.util.LogUtil;
import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 需要上传的证件列表
 */
public class UploadCertificateListActivity extends BaseActivity {
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and never
     * reassigned, so the adapter keeps seeing the same list.
     */
    private List<NeedUploadCertificateResult> resultBeen = new ArrayList<>();
    private UploadCertificateAdapter mAdapter;
    @BindView(R.id.recyclerView) RecyclerView mRecyclerView;

    @BindView(R.id.springView) SpringView springView;
    @BindView(R.id.tips_txt) TextView mEmptyTipsTxt;

    /**
     * Next page to request, starting at 0; it only grows after a non-empty response.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certificate_upload_list);
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        init();
    }

    private void init() {
        mAdapter = new UploadCertificateAdapter(this, resultBeen);
        mRecyclerView.setAdapter(mAdapter);
        // Adds a 10 dp gap between rows in the common background color, converted to pixels for
        // the screen density.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this).color(ContextCompat.getColor(this, R.color.bg_common)).size(DensityUtil.dip2px(this, 10f)).build());


        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts from page 0, and the page 0 response clears the old rows before
                // adding the new ones.
                page = 0;
                springView.setEnableFooter(true);
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                // Load-more requests the current page; for example, after two non-empty loads page
                // is 2, so the third request asks for page 2.
                getHttpData();
            }
        });

        mEmptyTipsTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the empty-state text retries by starting a full refresh.
                springView.callFresh();

            }
        });

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));

        mAdapter.setOnItemClickListener(new UploadCertificateAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Rows whose status equals this fixed string ignore taps and open nothing.
                if (resultBeen.get(position).getStatus().equals("\u5df2\u8ba4\u8bc1")) {
                    return;
                }

                Intent intent = new Intent(UploadCertificateListActivity.this, UploadCertificateActivity.class);
                // Passes the tapped row's certificate code and name as extras to the upload form.
                intent.putExtra("CERTIFICATE_CODE", resultBeen.get(position).getCertificateCode());
                intent.putExtra("CERTIFICATE_NAME", resultBeen.get(position).getCertificateName());
                startActivity(intent);
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });


        // The first load is triggered through the refresh animation 500 ms after setup, once the
        // header and footer exist, so onRefresh sets page to 0 before the request.
        new Handler().postDelayed(() -> {
            springView.callFresh();
        }, 500);

    }

    @Override protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent");
        // Only an intent carrying a true flag extra reloads the list; any other new intent leaves
        // it as it is.
        boolean reload = intent.getBooleanExtra("flag", false);
        if (reload) {
            springView.callFresh();
        }
    }

    private void getHttpData() {
        String skillUrl = HttpApiConfig.getNewRmHost() + "api/app/skill/certification/certificate-employees";

        HttpCall.getApiService()
                .getNeedUploadCertificateList(skillUrl, page)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<NeedUploadCertificateResult>>(this, false) {
                    @Override
                    public void onSuccess(List<NeedUploadCertificateResult> needUploadCertificateResults) {
                        // Ends the header or footer animation before the list is touched.
                        springView.onFinishFreshAndLoad();
                       if (page == 0){
                           resultBeen.clear();
                       }

                        // A null or empty page leaves page unchanged and shows a toast, so the
                        // next load-more asks for the same page again. For example, page 0 returns
                        // 15 rows and page becomes 1; page 1 then returns none and page stays 1.
                        if (needUploadCertificateResults != null && needUploadCertificateResults.size() != 0) {
                            resultBeen.addAll(needUploadCertificateResults);
                            page++;
                        }else {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        }

                        mAdapter.notifyDataSetChanged();

                        // The empty-state tip shows only when no rows remain after this response,
                        // such as when a refresh returns nothing.
                        if (resultBeen != null && resultBeen.size() != 0) {
                            mEmptyTipsTxt.setVisibility(View.GONE);
                        } else {
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        }

                    }
                });
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.add, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            // Opens the upload form without the certificate extras that a row tap passes.
            startActivity(new Intent(this, UploadCertificateActivity.class));
        }
        // Every item, including add, is still passed on to the base class.
        return super.onOptionsItemSelected(item);
    }
}
