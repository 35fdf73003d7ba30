/*
 * Lists decoration reports and unexpired decoration records together in one RecyclerView and lets
 * the user file a new report. getData zips the report and record requests and builds a single list
 * of header rows and items, which goes to the adapter. The report action later scans that same
 * list to block a second report for a house that already has a report or a record. Loads run on
 * create, on pull-to-refresh and when a DecorationReportCreateResponse event arrives, each with a
 * load type that the subscriber returns from getLoadType.
 */
package com.norronex.activity.common.decoration;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.norronex.activity.BaseCommonTopBarActivity;
import com.norronex.activity.common.decoration.adapter.DecorationStatusListAdapter;
import com.norronex.activity.common.decoration.model.BaseDecorationResponse;
import com.norronex.activity.common.decoration.model.DecorationRecordResponse;
import com.norronex.activity.common.decoration.model.DecorationReportCreateResponse;
import com.norronex.activity.common.decoration.model.DecorationReportResponse;
import com.norronex.activity.common.decoration.model.DivideDecoration;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.util.DisplayUtil;
import com.norronex.util.FirstHorizontalDividerItemDecoration;
import com.norronex.util.SelectProjectHouseUtil;
import com.norronex.util.ToastUtil;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.libvanke.util.TimeUtil;

import io.reactivex.Observable;
import io.reactivex.functions.BiFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DecorationStatusActivity extends BaseCommonTopBarActivity {


    @BindView(cn.shuto.aldemex.aurora.R.id.recycler_view)
    public RecyclerView mRecyclerView;

    /**
     * Passed as the filter argument to both list requests; no code here assigns it.
     */
    private String projectCodes;

    /**
     * Row counts written inside the zip function, only when the matching response has rows.
     * mRecordLength is counted after expired records are removed and decides whether the footer is
     * shown.
     */
    int mReportLength = 0;
    int mRecordLength = 0;


    @Override
    public CharSequence getTopTitle() {
        return getString(com.aldemex.wyguide.R.string.decoration_status);
    }

    @Override
    protected View getLoadingTargetView() {
        return mRecyclerView;
    }

    private DecorationStatusListAdapter mAdapter;

    @Override
    protected void getBundleExtras(Bundle extras) {
        super.getBundleExtras(extras);
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        mAdapter = new DecorationStatusListAdapter();
        mHelper.getTitleView().setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // A 10dp divider in the V4_F5 color is drawn above the first row as well as between rows.
        mRecyclerView.addItemDecoration(new FirstHorizontalDividerItemDecoration.Builder(this)
                .showTopDivider(true)
                .color(getResources().getColor(com.aldemex.baseui.R.color.V4_F5))
                .size(DisplayUtil.dp2px(10f)).build());

        // The right menu action starts a new report: pick a project and a house, then check the
        // current list before opening the apply screen.
        showRightTvMenu(com.aldemex.wyguide.R.string.report, com.aldemex.wyguide.R.color.V4_F1, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectProjectHouseUtil.select(DecorationStatusActivity.this, SelectProjectHouseUtil.SelectMode.P_H_MODE, new SelectProjectHouseUtil.OnCallback() {
                    @Override
                    public void callback(String projectName, String projectCode, String houseName, String houseCode) {
                        boolean reportExist = false;
                        boolean recordExist = false;
                        // Matches on houseCode only. A report row and a record row each block with
                        // their own toast, and the scan stops at the first match. A null houseCode
                        // never matches, so the apply screen opens.
                        if (null != mAdapter && null != mAdapter.getData() && mAdapter.getData().size() > 0) {
                            for (int i = 0; i < mAdapter.getData().size(); i++) {
                                if (mAdapter.getData().get(i) instanceof DecorationReportResponse) {
                                    DecorationReportResponse report = (DecorationReportResponse) mAdapter.getData().get(i);
                                    if (null != houseCode && houseCode.equals(report.houseCode)) {
                                        ToastUtil.toast("该房屋已提报装修，请勿重复提报");
                                        reportExist = true;
                                        break;
                                    }
                                } else if (mAdapter.getData().get(i) instanceof DecorationRecordResponse) {
                                    DecorationRecordResponse record = (DecorationRecordResponse) mAdapter.getData().get(i);
                                    if (null != houseCode && houseCode.equals(record.houseCode)) {
                                        ToastUtil.toast("该房屋已有生效中的备案，请勿重复提报");
                                        recordExist = true;
                                        break;
                                    }
                                }
                            }
                        }
                        if (!reportExist && !recordExist) {
                            Intent intent = new Intent(DecorationStatusActivity.this, DecorationApplyActivity.class);
                            // The "project" extra is the two names joined without a separator,
                            // e.g. "Park" and "3-101" give "Park3-101".
                            intent.putExtra("project", projectName + houseName);
                            intent.putExtra("houseName", houseName);
                            intent.putExtra("houseCode", houseCode);
                            intent.putExtra("projectCode", projectCode);
                            startActivity(intent);
                        }
                    }
                });
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        // The first load uses type 0 and the pull-to-refresh below uses 2; the value reaches the
        // subscriber only through getLoadType.
        initData(0);

        mSmartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                initData(2);
            }
        });

        mAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // Only report rows open a detail screen; header and record rows ignore taps.
                if (mAdapter.getData().get(position) instanceof DecorationReportResponse) {
                    checkKeeper(((DecorationReportResponse) mAdapter.getData().get(position)).projectCode, position,
                            ((DecorationReportResponse) mAdapter.getData().get(position)).id);
                }
            }
        });
    }

    private void checkKeeper(String houseCode, int pos, int reportId) {
        jump(houseCode, reportId);
    }

    /**
     * Opens the detail screen keyed by report id, always with is_keeper false.
     */
    private void jump(String houseCode, int reportId) {
        Intent intent = new Intent(DecorationStatusActivity.this, DecorationStatusDetailActivity.class);
        intent.putExtra("report_id", reportId);
        intent.putExtra("is_keeper", false);
        startActivity(intent);
    }

    public void initData(int type) {
        getData(type);
    }

    /**
     * Reloads with type 0 whenever a report-created event is posted, handled on the main thread.
     * The activity opts into event delivery through isBindEventBusHere returning true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // 必须加
    public void onEvent(DecorationReportCreateResponse event) {
        initData(0);
    }


    /**
     * Both requests start together through zip, and the combining function runs only after each
     * has emitted. If either request fails, the whole load fails and no list is built.
     */
    private void getData(final int type) {
        RmApiService apiService = HttpManager.get().getApi(RmApiService.class);
        Observable<HttpResultNew<ArrayList<DecorationReportResponse>>> deleteReportList = apiService.getReportList(projectCodes);

        Observable<ArrayList<BaseDecorationResponse>> observable = Observable.zip(
                apiService.getRecordList(projectCodes),
                deleteReportList,
                new BiFunction<HttpResultNew<ArrayList<DecorationRecordResponse>>, HttpResultNew<ArrayList<DecorationReportResponse>>, ArrayList<BaseDecorationResponse>>() {
                    @Override
                    public ArrayList<BaseDecorationResponse> apply(HttpResultNew<ArrayList<DecorationRecordResponse>> recordResult, HttpResultNew<ArrayList<DecorationReportResponse>> reportResult) throws Exception {
                        ArrayList<BaseDecorationResponse> reportRecordList = new ArrayList<>();

                        // Row order is: report header (HEAD_REPORT), reports, record header
                        // (HEAD_RECORD), records. A header is added only when its response has rows.
                        if (reportResult.getData() != null && reportResult.getData().size() > 0) {
                            DivideDecoration report = new DivideDecoration();
                            report.type = BaseDecorationResponse.HEAD_REPORT;
                            reportRecordList.add(report);
                            reportRecordList.addAll(reportResult.getData());
                            mReportLength = reportResult.getData().size();
                        }
                        if (recordResult.getData() != null && recordResult.getData().size() > 0) {
                            DivideDecoration record = new DivideDecoration();
                            record.type = BaseDecorationResponse.HEAD_RECORD;
                            reportRecordList.add(record);
                            // 过滤过期备案
                            ArrayList<DecorationRecordResponse> data = recordResult.getData();
                            // Sorting relies on the ordering of DecorationRecordResponse itself.
                            // The loop then drops each record whose actualFinishTime, parsed as
                            // yyyy-MM-dd HH:mm:ss, is earlier than now. Removal goes through the
                            // iterator so the list can shrink during the walk.
                            Collections.sort(data);
                            Iterator<DecorationRecordResponse> itr = data.iterator();
                            while (itr.hasNext()) {
                                DecorationRecordResponse r = itr.next();
                                if (TimeUtil.get(r.actualFinishTime, "yyyy-MM-dd HH:mm:ss").getTime()
                                        < TimeUtil.getCurrentTime()) {
                                    itr.remove();
                                }
                            }
                            // Stored after filtering, so only unexpired records count toward the
                            // footer check.
                            mRecordLength = data.size();
                            reportRecordList.addAll(data);
                        }
                        
                        return reportRecordList;
                    }
                });

        mRxManager.addSubscription(observable, new RxSubscriber<ArrayList<BaseDecorationResponse>>(this) {
            @Override
            protected void onSuccess(ArrayList<BaseDecorationResponse> result) {
                // A non-empty result replaces all rows. The footer is removed before a fresh one
                // is inflated, so repeated loads never stack footers.
                if (result != null && result.size() > 0) {
                    mAdapter.setNewData(result);
                    if (null != mAdapter && mRecordLength > 0) {
                        mAdapter.removeAllFooterView();
                        View footerDecoration = LayoutInflater.from(DecorationStatusActivity.this).inflate(com.aldemex.wyguide.R.layout.footer_decoration, null, false);
                        mAdapter.addFooterView(footerDecoration);
                    }
                } else {
                    // An empty result shows the empty-state view with a "no decoration records
                    // yet" message.
                    showEmpty("暂无装修备案", com.aldemex.wyguide.R.mipmap.icon_empty_contentx, null, null);
                }
            }

            // Nothing extra is done here on failure; any handling is left to the base subscriber.
            @Override
            protected void onFail(Throwable e) {
            }

            @Override
            public int getLoadType() {
                return type;
            }

            // Stops the pull-to-refresh spinner once the base subscriber ends the load.
            @Override
            public void onEnd() {
                super.onEnd();
                mSmartRefreshLayout.finishRefresh();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean containRefreshLayout() {
        return true;
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return com.aldemex.wyguide.R.layout.act_decor_status;
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }
}
