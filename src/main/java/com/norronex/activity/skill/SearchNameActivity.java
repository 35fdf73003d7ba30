/*
 * Searches one project's certificate verification records by full name and lists them in pages
 * inside a SpringView that handles pull-to-refresh and load-more. A search, a pull down or a
 * completed patch all reach the refresh listener, which restarts at page 0, while load-more
 * fetches the next page. getHttpData reads the name from the text field at request time. Each row
 * offers actions whose tag string is sent to the server through patchOperation, after which the
 * list reloads.
 */
package com.norronex.activity.skill;

import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.skill.adapter.VerifyCertificateAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetCertificateVerifyParam;
import com.norronex.retrofit.param.PatchCertificateParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.skill.CertificateVerifyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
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

public class SearchNameActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.springview)
    SpringView springView;
    @BindView(R.id.searchEt)
    EditText searchEt;
    @BindView(R.id.tips_txt)
    TextView mEmptyTipsTxt;


    public static final String PROJECT_CODE = "PROJECT_CODE";
    private String projectCode;
    private List<CertificateVerifyResult.DataBean> resultBeen = new ArrayList<>();
    private VerifyCertificateAdapter mAdapter;
    private int page;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certificate_search_name);
        ButterKnife.bind(this);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The project code must come in the intent under PROJECT_CODE; an empty or absent code
        // throws IllegalArgumentException here.
        projectCode = getIntent().getStringExtra(PROJECT_CODE);
        if (TextUtils.isEmpty(projectCode)) {
            throw new IllegalArgumentException("projectCode不能为空");
        }
        // Enter on key down hides the keyboard and runs the same search as tapping the empty tip.
        // Other keys and key-up events fall through to the field.
        searchEt.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {
                InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(INPUT_METHOD_SERVICE);
                if (imm.isActive()) {
                    imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
                }
                search(v);
                return true;
            }
            return false;
        });
        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit sends the next fetch back to page 0. Loading more after changing the
                // name therefore starts the new name from its first page and replaces the old
                // rows.
                page = 0;
            }
        });
        mAdapter = new VerifyCertificateAdapter(this, resultBeen);
        mRecyclerView.setAdapter(mAdapter);
        HorizontalDividerItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(this)
                .color(ContextCompat.getColor(this, R.color.bg_common))
                .size(DensityUtil.dip2px(this, 10)).build();
        mRecyclerView.addItemDecoration(itemDecoration);
        mAdapter.setOnItemOperationClickListener((view, position) -> {
            // The action sent to the server is the tag string of the tapped operation view, paired
            // with the code of the row at that position.
            String action = (String) view.getTag();
            patchOperation(resultBeen.get(position).getCode(), action);
        });
        springView.setType(SpringView.Type.FOLLOW);
        springView.setListener(new SpringView.OnFreshListener() {
            @Override
            public void onRefresh() {
                // A refresh starts from page 0 and turns the footer back on before fetching.
                page = 0;
                springView.setEnableFooter(true);
                getHttpData();
            }

            @Override
            public void onLoadmore() {
                // Load-more fetches whatever page is current, and page only moves on after a
                // non-empty response.
                getHttpData();
            }
        });

        mEmptyTipsTxt.setOnClickListener(view -> search(null));

        springView.setHeader(new DefaultHeader(this));
        springView.setFooter(new DefaultFooter(this));
    }

    private void search(View v) {
        // Names shorter than two characters are refused with a toast. Longer ones trigger the
        // SpringView refresh, which lands in onRefresh.
        if (searchEt.getText().toString().length() < 2) {
            ToastUtil.toast("请输入两位汉字以上");
        } else {
            springView.callFresh();
        }
    }

    private void getHttpData() {
        String url = HttpApiConfig.rmHost + "rm/api/app/department/skill/certification";
        GetCertificateVerifyParam param = new GetCertificateVerifyParam();
        param.setPage(page);
        param.setProjectCode(projectCode);
        param.setFullname(searchEt.getText().toString());
        HttpCall.getApiService().getCertificateVerifyList(url, param).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<CertificateVerifyResult>(this, false) {
                    @Override
                    public void onSuccess(CertificateVerifyResult certificateVerifyResult) {
                        // The header and footer animations are ended first, whether or not rows
                        // came back.
                        springView.onFinishFreshAndLoad();
                        if (page == 0) {
                            resultBeen.clear();
                        }
                        // page counts the pages loaded so far: after a non-empty page 0 it is 1,
                        // so the next load-more asks for page 1. An empty page leaves page
                        // unchanged and shows a toast, so a later load-more asks for the same page
                        // again.
                        if (certificateVerifyResult != null && certificateVerifyResult.getData().size() != 0) {
                            resultBeen.addAll(certificateVerifyResult.getData());
                            page++;
                        } else {
                            Toast.makeText(getApplicationContext(), "没有更多的数据", Toast.LENGTH_SHORT).show();
                        }
                        mAdapter.notifyDataSetChanged();
                        // The empty tip, which also retries the search when tapped, shows only
                        // when no rows are held at all.
                        if (resultBeen == null || resultBeen.size() == 0) {
                            mEmptyTipsTxt.setVisibility(View.VISIBLE);
                        } else {
                            mEmptyTipsTxt.setVisibility(View.GONE);
                        }
                    }
                });
    }

    /**
     * Sends one action for one record. On success the list is refreshed from page 0, so the
     * changed record shows its new state.
     */
    private void patchOperation(String code, String action) {
        String url = HttpApiConfig.rmHost + "rm/api/app/verify/skill/certification";
        PatchCertificateParam param = new PatchCertificateParam();
        param.setCode(code);
        param.setAction(action);
        HttpCall.getApiService().patchCertification(url, param).compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(null) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        springView.callFresh();
                    }
                });
    }

}
