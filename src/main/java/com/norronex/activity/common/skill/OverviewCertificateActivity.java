/*
 * Builds a certificate overview screen for one or more organisations and certificates. At start it
 * fetches the organisations the user may see, keeps the first one and then requests the overview.
 * Each response fills a per-project list, a ring with the overall verified share, the totals, and
 * axis labels scaled to the largest need count. Tapping the organisation or certificate label
 * opens a multi-select filter screen with the current names. Any RESULT_OK reply replaces that
 * filter and reloads. In test mode a failed request is answered with sample data fed into the same
 * onSuccess path.
 */
package com.norronex.activity.common.skill;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.skill.adapter.OverviewCertificateAdapter;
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

/**
 * 经理看的 证书总览
 */

public class OverviewCertificateActivity extends BaseActivity {

    /**
     * Number of axis labels drawn when the largest need count is at least this value.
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
    @BindView(R.id.allVerifiedCountTv)
    TextView allVerifiedCountTv;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.verifiedCountTv)
    TextView verifiedCountTv;
    @BindView(R.id.needCountTv)
    TextView needCountTv;
    @BindView(R.id.axisNumberLayout)
    LinearLayout axisNumberLayout;
    private OverviewCertificateAdapter mAdapter;
    public static final int ORGANIZATION_REQUEST_CODE = 11;
    public static final int CERTIFICATE_REQUEST_CODE = 12;

    /**
     * The current filters: organization is sent as organisation codes, and an empty certificate
     * list means no certificate codes are sent at all.
     */
    private List<OrganizationResult> organization = new ArrayList<>();
    private List<CertificateResult> certificate = new ArrayList<>();

    /**
     * Backs the adapter and is read by the row click handler, so it is cleared and refilled in
     * place on each response.
     */
    private List<OverviewResult> resultBeen = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.act_certificate_overview);
        ButterKnife.bind(this);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // Only the organisation request is started here, and the overview request is made from its
        // success handler.
        getOrganization();

    }

    private void getOverview() {

        String url = HttpApiConfig.getNewRmHost()+"api/app/company/skill/certification";

        GetCertificateOverviewParam param = new GetCertificateOverviewParam();

        // A filter list that is null or empty leaves the matching param field unset instead of
        // sending an empty list.
        if (organization != null && !organization.isEmpty()) {
            List<String> organizationCode = new ArrayList<>();
            for (OrganizationResult result : organization) {
                organizationCode.add(result.getOrganizationCode());
            }
            param.setOrganizationCode(organizationCode);
        }

        if (certificate != null && !certificate.isEmpty()) {
            List<String> certificateCode = new ArrayList<>();
            for (CertificateResult result : certificate) {
                certificateCode.add(result.getCertificateCode());
            }
            param.setCertificateCode(certificateCode);
        }

        HttpCall.getApiService().getOverviewList(url, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<OverviewResult>>(this){
                    @Override
                    public void onSuccess(List<OverviewResult> overviewResults) {

                        // An empty response clears the chart, list and totals and shows a toast.
                        if (overviewResults == null || overviewResults.isEmpty()) {
                            resultBeen.clear();
                            mRecyclerView.setAdapter(null);
                            updateTotalCount(0, 0);
                            updateAxisNumber(0);
                            ToastUtil.toast("没有数据");
                            return;
                        }

                        resultBeen.clear();
                        resultBeen.addAll(overviewResults);
                        int verifyCountTotal = 0;
                        int needCountTotal = 0;

                        // The set drops repeated need counts, and Collections.max still gives the
                        // largest one. For example, the test rows with need counts 96 and 97 give
                        // maxCount 97, which the adapter and the axis both use as the scale.
                        Set<Integer> set = new HashSet<>();
                        for (OverviewResult resultBean : overviewResults) {
                            set.add(resultBean.getNeedCount());
                            needCountTotal += resultBean.getNeedCount();
                            verifyCountTotal += resultBean.getVerifiedCount();
                        }

                        int maxCount = Collections.max(set);

                        // A new adapter is built on each success, so the click listener must be
                        // attached again below.
                        mAdapter = new OverviewCertificateAdapter(OverviewCertificateActivity.this, resultBeen, maxCount);
                        mRecyclerView.setAdapter(mAdapter);
                        mAdapter.notifyDataSetChanged();

                        updateTotalCount(verifyCountTotal, needCountTotal);
                        updateAxisNumber(maxCount);

                        mAdapter.setOnItemClickListener(new OverviewCertificateAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(View view, int position) {
                                if (resultBeen.get(position) == null) {
                                    return;
                                }
                                // The child screen gets a ProjectResult holding only the code and
                                // name, plus FROM_BOSS. Request code 100 has no case in
                                // onActivityResult, but a RESULT_OK reply still reaches the reload
                                // at its end.
                                Intent intent = new Intent(OverviewCertificateActivity.this, VerifyCertificateListActivity.class);
                                ProjectResult result = new ProjectResult();
                                result.setProjectCode(resultBeen.get(position).getProjectCode());
                                result.setProjectName(resultBeen.get(position).getProjectName());
                                intent.putExtra("PROJECT", result);
                                intent.putExtra("FROM_BOSS", true);
                                startActivityForResult(intent, 100);
                            }

                            @Override
                            public void onItemLongClick(View view, int position) {

                            }
                        });

                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (AppInstance.getInstance().isTest()) {

                            // Sample data: two rows with need counts 96 and 97 and verified counts
                            // 66 and 67. Their totals of 133 verified and 193 needed give 133/193
                            // ≈ 0.689, which shows as 68.9.
                            ToastUtil.toast("接口不给力，就用假数据");

                            String projectCode;
                            String projectName;
                            int needCount;
                            int verifiedCount;

                            List<OverviewResult> overviews = new ArrayList<>();

                            for (int i = 0; i < 2; i++) {

                                OverviewResult overview = new OverviewResult();
                                projectCode = "code" + i;
                                projectName = "name" + i;
                                needCount = 96 + i;
                                verifiedCount = 66 + i;
                                overview.setProjectCode(projectCode);
                                overview.setProjectName(projectName);
                                overview.setNeedCount(needCount);
                                overview.setVerifiedCount(verifiedCount);

                                overviews.add(overview);
                            }
                            // The sample list goes through onSuccess so it follows the same path
                            // as real data.
                            onSuccess(overviews);

                            return;
                        }
                        super.onFailure(errorCode, message);
                    }
                });

    }

    private void updateTotalCount(int verifyCountTotal, int needCountTotal) {
        // Both verified labels get the same total, formatted by their own string resources.
        verifiedCountTv.setText(getString(R.string.certificate_done_count, verifyCountTotal));
        allVerifiedCountTv.setText(getString(R.string.certificate_all_done_count, verifyCountTotal));
        needCountTv.setText(getString(R.string.certificate_need_count, needCountTotal));

        // A need total of zero would divide by zero, so the percent text is set to "0" and the
        // ring gets a small nonzero progress instead.
        if (needCountTotal == 0) {
            percentTv.setText("0");
            ringView.setProgress(0.001f);
        } else {
            float progress = (float) verifyCountTotal / needCountTotal;
            ringView.setProgress(progress);
            // The float share times 100 is rounded half-up to one decimal place. For example,
            // 0.68911 gives "68.9".
            percentTv.setText(new BigDecimal(progress * 100).setScale(1, BigDecimal.ROUND_HALF_UP).toString());
        }

    }

    private void updateAxisNumber(int maxCount) {

        TextView textView;
        // Old labels are removed first, because this runs after every response, including empty
        // ones.
        axisNumberLayout.removeAllViews();

        // Below eight, only the two end labels appear. For example, maxCount 5 gives an unlabelled
        // left entry with weight 1 and a right entry "5(人次)".
        if (maxCount < AXIS_NUMBER_COUNT) {

            //最左的刻度不需要固定宽度
            textView = (TextView) getLayoutInflater().inflate(R.layout.adapter_certificate_axis, null);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            axisNumberLayout.addView(textView);

            //maxCount为0时不显示最右的刻度
            if (maxCount != 0) {
                //最右的刻度，要固定宽度
                textView = (TextView) getLayoutInflater().inflate(R.layout.adapter_certificate_axis, null);
                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
                textView.setText(maxCount + "(人次)");
                axisNumberLayout.addView(textView);
            }

        } else {

            // The step uses integer division. For example, maxCount 97 gives span 12, so the
            // labels read 0, 12, 24, 36, 48, 60, 72 and then "97(人次)". The final label always
            // shows the exact maximum, not 7 × span.
            int span = maxCount / AXIS_NUMBER_COUNT;
            for (int i = 0; i < AXIS_NUMBER_COUNT; i++) {
                textView = (TextView) getLayoutInflater().inflate(R.layout.adapter_certificate_axis, null);
                if (i == AXIS_NUMBER_COUNT - 1) {
                    //最右的刻度，要固定宽度
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0));
                    textView.setText(maxCount + "(人次)");
                } else {
                    //其余的刻度不需要固定宽度
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                    textView.setText("" + i * span);
                }
                axisNumberLayout.addView(textView);
            }

        }
    }

    protected void getOrganization() {

        String url = HttpApiConfig.getNewRmHost()+"api/app/skill/certification/authorised/company";

        HttpCall.getApiService().getOrganizationList(url)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<OrganizationResult>>(this){
                    @Override
                    public void onSuccess(List<OrganizationResult> organizationResults) {

                        // When no organisation comes back, no overview request is made and the
                        // screen stays empty.
                        if (organizationResults == null || organizationResults.isEmpty()) {
                            ToastUtil.toast("管理中心为空，请反馈");
                            return;
                        }

                        // Only the first organisation returned is used at start, added to the list
                        // that is empty at that point.
                        organization.add(organizationResults.get(0));
                        organizationTv.setText(organizationResults.get(0).getOrganizationName());

                        getOverview();

                    }

                    @Override
                    public void onFailure(int errorCode, String message) {
                        if (AppInstance.getInstance().isTest()) {
                            ToastUtil.toast("接口不给力，就用假数据");
                            List<OrganizationResult> organizationResults = new ArrayList<>();
                            OrganizationResult result = new OrganizationResult();
                            result.setOrganizationCode("testcode");
                            result.setOrganizationName("test管理中心");
                            organizationResults.add(result);
                            onSuccess(organizationResults);

                            return;
                        }
                        super.onFailure(errorCode, message);
                    }

                });


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled filter screen keeps the current filters and does not reload.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {

            case ORGANIZATION_REQUEST_CODE:
                // The returned list replaces the old one. The label shows the name for one entry
                // and a count otherwise.
                organization = (List<OrganizationResult>) data.getSerializableExtra("ORGANIZATIONS");
                if (organization.size() == 1) {
                    organizationTv.setText(organization.get(0).getOrganizationName());
                } else {
                    organizationTv.setText("管理中心(" + organization.size() + ")");
                }
                break;

            case CERTIFICATE_REQUEST_CODE:
                certificate = (List<CertificateResult>) data.getSerializableExtra("CERTIFICATES");
                // An empty certificate list shows the all-certificates label, and getOverview then
                // sends no certificate codes.
                if (certificate.isEmpty()) {
                    certificateTv.setText("全部证书");
                } else {
                    if (certificate.size() == 1) {
                        certificateTv.setText(certificate.get(0).getCertificateName());
                    } else {
                        certificateTv.setText("证书(" + certificate.size() + ")");
                    }
                }
                break;

            default:
                break;

        }

        // Reached for every RESULT_OK reply, including request codes that have no case above.
        getOverview();
    }

    @OnClick({R.id.organizationTv, R.id.certificateTv})
    public void onViewClicked(View view) {

        // Each filter screen gets the current names as SELECTED_NAMES so it can check them again,
        // and IS_MULTI_SELECT set to true. The reply comes back in onActivityResult under the
        // matching request code.
        Intent intent = null;

        switch (view.getId()) {

            case R.id.organizationTv:
                intent = new Intent(this, FilterOrganizationActivity.class);
                if (organization != null) {
                    ArrayList<String> organizationNames = new ArrayList<>();
                    for (OrganizationResult result : organization) {
                        organizationNames.add(result.getOrganizationName());
                    }
                    intent.putStringArrayListExtra("SELECTED_NAMES", organizationNames);
                }
                intent.putExtra("IS_MULTI_SELECT", true);
                startActivityForResult(intent, ORGANIZATION_REQUEST_CODE);
                break;

            case R.id.certificateTv:
                intent = new Intent(this, FilterCertificateActivity.class);
                if (certificate != null) {
                    ArrayList<String> certificateNames = new ArrayList<>();
                    for (CertificateResult result : certificate) {
                        certificateNames.add(result.getCertificateName());
                    }
                    intent.putExtra("SELECTED_NAMES", certificateNames);
                }
                intent.putExtra("IS_MULTI_SELECT", true);
                startActivityForResult(intent, CERTIFICATE_REQUEST_CODE);
                break;

            default:
                break;

        }


    }

}
