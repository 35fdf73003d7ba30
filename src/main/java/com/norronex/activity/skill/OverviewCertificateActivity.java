/*
 * Shows a certificate verification overview for the selected organizations and certificates. On
 * creation it fetches the authorised organizations, takes the first one as the default filter, and
 * only then requests the per-project overview. Each overview response sums the needed and verified
 * counts into a progress ring and percentage. It also draws one row per project, scaled against
 * the largest need count, with matching axis labels. Tapping the organization or certificate label
 * opens a multi-select filter screen; its result replaces the filter list and reloads the
 * overview. Tapping a project opens that project's verification list.
 */
package com.norronex.activity.skill;

import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.RecyclerView;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.skill.adapter.OverviewCertificateAdapter;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.GetCertificateOverviewParam;
import com.norronex.retrofit.result.skill.CertificateResult;
import com.norronex.retrofit.result.skill.OrganizationResult;
import com.norronex.retrofit.result.skill.OverviewResult;
import com.norronex.retrofit.result.skill.ProjectResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import flepsik.github.com.progress_ring.ProgressRingView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class OverviewCertificateActivity extends BaseActivity {

    /**
     * Request codes for the two filter screens, matched in onActivityResult.
     */
    public static final int CERTIFICATE_REQUEST_CODE = 12;
    public static final int ORGANIZATION_REQUEST_CODE = 11;
    /**
     * Number of labels drawn along the axis when the largest need count is big enough to split
     * into steps.
     */
    private static final int AXIS_NUMBER_COUNT = 8;
    @BindView(R.id.organizationTv)
    TextView organizationTv;
    @BindView(R.id.certificateTv)
    TextView certificateTv;
    @BindView(R.id.ringView)
    ProgressRingView ringView;
    @BindView(R.id.percentTv)
    TextView percentTv;
    @BindView(R.id.verifiedCountTv)
    TextView verifiedCountTv;
    @BindView(R.id.needCountTv)
    TextView needCountTv;
    @BindView(R.id.allVerifiedCountTv)
    TextView allVerifiedCountTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.axisNumberLayout)
    LinearLayout axisNumberLayout;
    private OverviewCertificateAdapter mAdapter;
    /**
     * The selected organization filter, seeded with the first authorised organization and replaced
     * by the filter screen's result.
     */
    private List<OrganizationResult> organization = new ArrayList<>();
    /**
     * The selected certificate filter; when empty, no certificate codes are sent and the label
     * shows the all-certificates text.
     */
    private List<CertificateResult> certificate = new ArrayList<>();
    /**
     * Rows shown by the adapter; item clicks look up their project here by position.
     */
    private List<OverviewResult> resultBeen = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_certificate_overview);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The overview is requested only after the organization list has loaded, so the first
        // request already carries the default organization.
        getOrganization();
    }

    private void getOverview() {
        String url = HttpApiConfig.rmHost + "rm/api/app/company/skill/certification";
        GetCertificateOverviewParam param = new GetCertificateOverviewParam();
        // A code list is set on the request only when the filter is non-empty; otherwise that
        // field is left unset.
        if (organization != null && !organization.isEmpty()) {
            List<String> tempList = new ArrayList<>();
            for (OrganizationResult temp : organization) {
                tempList.add(temp.getOrganizationCode());
            }
            param.setOrganizationCode(tempList);
        }

        if (certificate != null && !certificate.isEmpty()) {
            List<String> tempList = new ArrayList<>();
            for (CertificateResult temp : certificate) {
                tempList.add(temp.getCertificateCode());
            }
            param.setCertificateCode(tempList);
        }
        HttpCall.getApiService().getOverviewList(url, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<OverviewResult>>(this) {
                    @Override
                    public void onSuccess(List<OverviewResult> overviewResults) {
                        // An empty or null response shows a toast and returns, leaving the
                        // previous rows, totals and axis as they were.
                        if (overviewResults == null || overviewResults.isEmpty()) {
                            ToastUtil.toast("没有数据");
                            return;
                        }
                        int totalVerifiedCount = 0;
                        int totalNeedCount = 0;
                        resultBeen.clear();
                        resultBeen.addAll(overviewResults);
                        // Distinct need counts, collected only to find the largest; for need
                        // counts 96 and 97 the maximum is 97.
                        Set<Integer> needCountTotalSet = new HashSet<>();
                        for (OverviewResult temp : overviewResults) {
                            needCountTotalSet.add(temp.getNeedCount());

                            totalNeedCount += temp.getNeedCount();
                            totalVerifiedCount += temp.getVerifiedCount();
                        }
                        // The largest need count is passed to the adapter and to the axis, so the
                        // bars and the labels share one scale.
                        int maxCount = Collections.max(needCountTotalSet);
                        // A new adapter is created for every response, so the item click listener
                        // is attached again each time.
                        mAdapter = new OverviewCertificateAdapter(OverviewCertificateActivity.this, resultBeen, maxCount);

                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();
                        updateTotalCount(totalVerifiedCount, totalNeedCount);
                        updateAxisNumber(maxCount);
                        mAdapter.setOnItemClickListener(new OverviewCertificateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View itemView, int position) {
                                // The target screen expects a PROJECT extra, so a ProjectResult is
                                // built from the row's code and name, and FROM_BOSS is set to
                                // true.
                                if (resultBeen.get(position) != null) {
                                    Intent intent = new Intent(OverviewCertificateActivity.this, VerifyCertificateListActivity.class);
                                    ProjectResult projectResult = new ProjectResult();
                                    projectResult.setProjectCode(resultBeen.get(position).getProjectCode());
                                    projectResult.setProjectName(resultBeen.get(position).getProjectName());
                                    intent.putExtra("PROJECT", projectResult);
                                    intent.putExtra("FROM_BOSS", true);
                                    // Any RESULT_OK returned from this screen also reaches
                                    // onActivityResult, which reloads the overview after its
                                    // switch.
                                    startActivityForResult(intent, 100);

                                }
                            }

                            @Override
                            public void onItemLongClick(View itemView, int position) {
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // In test builds, fall back to sample data
                        if (AppInstance.getInstance().isTest()) {
                            ToastUtil.toast("接口不给力，就用假数据");
                            List<OverviewResult> data = new ArrayList<>();
                            for (int i = 0; i < 2; i++) {
                                OverviewResult overviewResult = new OverviewResult();
                                overviewResult.setProjectCode("code" + i);
                                overviewResult.setProjectName("name" + i);
                                overviewResult.setNeedCount(96 + i);
                                overviewResult.setVerifiedCount(66 + i);
                                data.add(overviewResult);
                            }
                            onSuccess(data);
                        } else {
                            super.onFailure(code, msg);
                        }

                    }
                });
    }

    /**
     * The verified total fills two labels, and the ratio of verified to needed drives both the
     * ring and the percentage text.
     */
    private void updateTotalCount(int totalVerifiedCount, int totalNeedCount) {
        verifiedCountTv.setText(getString(R.string.certificate_done_count, totalVerifiedCount));
        allVerifiedCountTv.setText(getString(R.string.certificate_all_done_count, totalVerifiedCount));
        needCountTv.setText(getString(R.string.certificate_need_count, totalNeedCount));

        if (totalNeedCount != 0) {
            // With the sample data, 133 verified of 193 needed gives f of about 0.689, shown as
            // "68.9" after rounding half up to one decimal.
            float f = (float) totalVerifiedCount / totalNeedCount;
            ringView.setProgress(f);
            percentTv.setText(new BigDecimal(100 * f).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        } else {
            percentTv.setText("0");
            ringView.setProgress(0.001f);
        }
    }

    private void updateAxisNumber(int maxCount) {
        // Old labels are removed first, because this runs after every overview response.
        axisNumberLayout.removeAllViews();
        // Too few to split into axis steps: show only the start and the maximum
        if (maxCount < AXIS_NUMBER_COUNT) {
            // Inflated without a parent, so the layout params are set here; a weight of 1
            // stretches a label, and a weight of 0 keeps the end label at its own width.
            TextView firstTv = (TextView) (getLayoutInflater().inflate(R.layout.adapter_certificate_axis, null));
            firstTv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            axisNumberLayout.addView(firstTv);
            if (maxCount != 0) {
                TextView tv = (TextView) (getLayoutInflater().inflate(R.layout.adapter_certificate_axis, null));
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
                tv.setText(maxCount + "(人次)");
                axisNumberLayout.addView(tv);
            }
            return;
        }
        // Integer step between labels; for maxCount 97 it is 12, so the labels read 0, 12, 24, 36,
        // 48, 60, 72 and then 97 with its unit suffix.
        int everyCount = maxCount / AXIS_NUMBER_COUNT;

        for (int i = 0; i < AXIS_NUMBER_COUNT; i++) {
            TextView tv = (TextView) (getLayoutInflater().inflate(R.layout.adapter_certificate_axis, null));
            // The last of the eight labels always shows maxCount itself rather than 7 ×
            // everyCount.
            if (i == AXIS_NUMBER_COUNT - 1) {
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
                tv.setText(maxCount + "(人次)");
            } else {
                tv.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                tv.setText(i * everyCount + "");
            }

            axisNumberLayout.addView(tv);
        }
    }

    /**
     * Fetches the authorised organizations, adds the first one to the filter, shows its name, and
     * then loads the overview. An empty result only shows a toast, so no overview is requested.
     */
    protected void getOrganization() {
        String url = HttpApiConfig.rmHost + "rm/api/app/skill/certification/authorised/company";
        HttpCall.getApiService().getOrganizationList(url)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<OrganizationResult>>(this) {
                    @Override
                    public void onSuccess(List<OrganizationResult> organizationResults) {
                        if (organizationResults == null || organizationResults.isEmpty()) {
                            ToastUtil.toast("管理中心为空，请反馈");
                            return;
                        }
                        organization.add(organizationResults.get(0));
                        organizationTv.setText(organizationResults.get(0).getOrganizationName());
                        getOverview();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // In test builds, fall back to sample data
                        if (AppInstance.getInstance().isTest()) {
                            ToastUtil.toast("接口不给力，就用假数据");

                            List<OrganizationResult> data = new ArrayList<>();
                            OrganizationResult organizationResult = new OrganizationResult();
                            organizationResult.setOrganizationCode("testcode");
                            organizationResult.setOrganizationName("test管理中心");
                            data.add(organizationResult);

                            onSuccess(data);
                        } else {
                            super.onFailure(code, msg);
                        }

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK results are handled; the matching filter list is replaced by the returned
        // list, and the overview reloads for any OK result, including the one from request code
        // 100.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case ORGANIZATION_REQUEST_CODE:
                    organization = (List<OrganizationResult>) data.getSerializableExtra("ORGANIZATIONS");

                    // One organization shows its name; otherwise the label shows the fixed prefix
                    // followed by the count in parentheses.
                    organizationTv.setText(organization.size() == 1 ? organization.get(0).getOrganizationName() : ("管理中心" + "(" + organization.size() + ")"));
                    break;
                case CERTIFICATE_REQUEST_CODE:
                    certificate = (List<CertificateResult>) data.getSerializableExtra("CERTIFICATES");
                    // An empty list shows the all-certificates text, one certificate shows its
                    // name, and several show the prefix with the count.
                    certificateTv.setText(certificate.isEmpty() ? "全部证书" : (certificate.size() == 1 ? certificate.get(0).getCertificateName() : ("证书" + "(" + certificate.size() + ")")));
                    break;
            }
            getOverview();
        }
    }

    @OnClick({R.id.organizationTv, R.id.certificateTv})
    public void onViewClicked(View view) {
        // Each filter screen opens in multi-select mode with the current selection's names in
        // SELECTED_NAMES, so they appear already checked.
        switch (view.getId()) {
            case R.id.organizationTv:
                Intent intent1 = new Intent(this, FilterOrganizationActivity.class);
                if (organization != null) {
                    ArrayList<String> nameList = new ArrayList<>();
                    for (OrganizationResult temp : organization) {
                        nameList.add(temp.getOrganizationName());
                    }
                    intent1.putStringArrayListExtra("SELECTED_NAMES", nameList);
                }
                intent1.putExtra("IS_MULTI_SELECT", true);
                startActivityForResult(intent1, ORGANIZATION_REQUEST_CODE);
                break;
            case R.id.certificateTv:
                Intent intent2 = new Intent(this, FilterCertificateActivity.class);
                if (certificate != null) {
                    ArrayList<String> nameList = new ArrayList<>();
                    for (CertificateResult temp : certificate) {
                        nameList.add(temp.getCertificateName());
                    }
                    intent2.putExtra("SELECTED_NAMES", nameList);
                }
                intent2.putExtra("IS_MULTI_SELECT", true);
                startActivityForResult(intent2, CERTIFICATE_REQUEST_CODE);
                break;
        }
    }

}
