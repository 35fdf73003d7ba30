/*
 * Loads a project's certificates to verify page by page into resultBeen, which is the same list
 * the adapter shows. SpringView pull-to-refresh resets page to 0 and reloads, load-more asks for
 * the next page, and a tap on the empty tip also refreshes. A tapped operation button sends that
 * row's code with the operation's action, then sets RESULT_OK and refreshes from the first page.
 */
package com.norronex.activity.common.skill;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.liaoinstan.springview.container.DefaultFooter;
import com.liaoinstan.springview.container.DefaultHeader;
import com.liaoinstan.springview.widget.SpringView;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.skill.adapter.VerifyCertificateAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetCertificateVerifyParam;
import com.norronex.retrofit.param.PatchCertificateParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.skill.CertificateVerifyResult;
import com.norronex.retrofit.result.skill.ProjectResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DensityUtil;
import com.aldemex.wyguide.R;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * The certificates of one project's staff to verify (PROJECT), paged; each row's operation buttons
 * send their action for that certificate, and the list reloads.
 */
public class VerifyCertificateListActivity extends BaseActivity {
    private SpringView springView;
    private TextView mEmptyTipsTxt;
    private ProjectResult project;
    /**
     * The same list instance is given to the adapter, so it is only ever cleared or appended in
     * place, followed by notifyDataSetChanged.
     */
    private final List<CertificateVerifyResult.DataBean> resultBeen = new ArrayList<>();
    private VerifyCertificateAdapter mAdapter;
    /**
     * The index of the next page to request. It equals the number of non-empty pages loaded since
     * the last refresh.
     */
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certificate_verify_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The project extra must be present, because its name and code are read right away and on
        // every request.
        project = getIntent().getParcelableExtra(FilterProjectActivity.PROJECT);
        getSupportActionBar().setTitle(project.getProjectName());

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        mAdapter = new VerifyCertificateAdapter(this, resultBeen);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.bg_common))
                .size(DensityUtil.dip2px(this, 10)).build());
        mAdapter.setOnItemOperationClickListener((view, position) -> {
            // The tapped button's tag is read as the operation it stands for, and position indexes
            // resultBeen, which is the adapter's list.
            CertificateVerifyResult.DataBean.OperationsBean operation = (CertificateVerifyResult.DataBean.OperationsBean) view.getTag();
            patchOperation(resultBeen.get(position).getCode(), operation.getAction());
        });

        springView = findViewById(R.id.springview);
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                page = 0;
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                getHttpData();
            }
        });
        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
        mEmptyTipsTxt = findViewById(R.id.tips_txt);
        mEmptyTipsTxt.setOnClickListener(view -> springView.callFresh());
        // Starts the first load through the refresh path, so page is set to 0 first.
        springView.callFresh();
    }

    private void getHttpData() {
        String url = HttpApiConfig.getNewRmHost() + "api/app/department/skill/certification";
        GetCertificateVerifyParam param = new GetCertificateVerifyParam();
        param.setPage(page);
        param.setProjectCode(project.getProjectCode());
        HttpCall.getApiService().getCertificateVerifyList(url, param).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<CertificateVerifyResult>(this, false) {
                    @Override
                    public void onSuccess(CertificateVerifyResult certificateVerifyResult) {
                        springView.onFinishFreshAndLoad();
                        // The list is cleared only when the response arrives, so a refresh keeps
                        // the old rows on screen while it waits.
                        if (page == 0) {
                            resultBeen.clear();
                        }
                        if (certificateVerifyResult != null && certificateVerifyResult.getData() != null
                                && certificateVerifyResult.getData().size() != 0) {
                            resultBeen.addAll(certificateVerifyResult.getData());
                            // page moves on only when rows arrive. After two non-empty pages it is
                            // 2, and an empty third reply leaves it there, so load-more asks for
                            // page 2 again.
                            page++;
                        } else if (page != 0) {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                        mEmptyTipsTxt.setVisibility(resultBeen.isEmpty() ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Only the spinner is stopped. page is not changed, so the next load asks
                        // for the same page.
                        springView.onFinishFreshAndLoad();
                    }
                });
    }

    private void patchOperation(String code, String action) {
        String url = HttpApiConfig.getNewRmHost() + "api/app/verify/skill/certification";
        PatchCertificateParam param = new PatchCertificateParam();
        param.setCode(code);
        param.setAction(action);
        HttpCall.getApiService().patchCertification(url, param).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // The overview that opened this list reloads on RESULT_OK.
                        setResult(RESULT_OK);
                        // After a successful action the list reloads from page 0, so the row shows
                        // its new state.
                        springView.callFresh();
                    }
                });
    }
}
