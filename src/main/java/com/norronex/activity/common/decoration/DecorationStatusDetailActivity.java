/*
 * Loads one decoration report by its id, fills a fixed set of menu rows from it and gives its
 * timeline to a list adapter. The loaded detail is kept in a field so edit can hand it to
 * DecorationApplyActivity through DecorationDetailRepository, which onDestroy clears. Delete and
 * add-log open the same dialog with a type, and its confirmed text goes to the matching request.
 * Adding a log reloads the detail; deleting posts an event and closes the screen. The screen also
 * reloads when a report event carries its own id.
 */
package com.norronex.activity.common.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aldemex.baseui.widget.CommonMenuItem;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.HttpManager;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.norronex.activity.BaseCommonTopBarActivity;
import com.norronex.activity.common.decoration.adapter.DecorationDetailAdapter;
import com.norronex.activity.common.decoration.model.DecorationDetailResponse;
import com.norronex.activity.common.decoration.model.DecorationReportCreateResponse;
import com.norronex.commonview.dialog.DecorationActionDialog;
import com.norronex.retrofit.core.RmApiService;
import com.norronex.retrofit.param.DecorationLogParam;
import com.norronex.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

/**
 * 装修报备详情 for the "report_id" extra: the report and its log. The report can be edited
 * (DecorationApplyActivity, through DecorationDetailRepository), deleted with a reason, or get a
 * log entry.
 */
public class DecorationStatusDetailActivity extends BaseCommonTopBarActivity {

    LinearLayout rootLayout;
    RecyclerView mDetailRecyclerView;
    TextView tipsItem;
    CommonMenuItem firstItem;
    CommonMenuItem typeItem;
    CommonMenuItem responsibleItem;
    CommonMenuItem contactItem;
    CommonMenuItem startTimeItem;
    CommonMenuItem contentItem;
    View tipsBorder;
    CommonMenuItem tipItem;

    /**
     * The id is -1 when the extra is missing; it is still sent in every request and compared with
     * event ids.
     */
    private int reportId;
    private DecorationDetailAdapter mAdapter;
    /**
     * Null until the first load that returns data; edit does nothing while it is null.
     */
    private DecorationDetailResponse.DecorationDetail detail;

    @Override
    public CharSequence getTopTitle() {
        return getString(R.string.decoration_status_detail);
    }

    @Override
    protected int getChildContentViewLayoutID() {
        return R.layout.act_decoration_status_detail;
    }

    @Override
    protected View getLoadingTargetView() {
        return rootLayout;
    }

    @Override
    protected void initViewsAndEvents(Bundle savedInstanceState) {
        reportId = getIntent().getIntExtra("report_id", -1);
        mAdapter = new DecorationDetailAdapter();
        mDetailRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Nested scrolling is off, so the list does not take part in nested scrolling with the
        // page around it.
        mDetailRecyclerView.setNestedScrollingEnabled(false);
        mDetailRecyclerView.setAdapter(mAdapter);
        // The edit menu responds at once, but edit ignores taps until a detail has loaded.
        showRightTvMenu(R.string.decoration_status_edit, R.color.V4_F1, v -> edit());
        findViewById(R.id.delete_btn).setOnClickListener(v -> showAction(DecorationActionDialog.TYPE_DELETE));
        findViewById(R.id.add_log_btn).setOnClickListener(v -> showAction(DecorationActionDialog.TYPE_RECORD));
        getData();
    }

    private void getData() {
        RmApiService apiService = HttpManager.get().getApi(RmApiService.class);
        mRxManager.addSubscription(apiService.getDecorationDetail(reportId), new RxSubscriber<HttpResultNew<DecorationDetailResponse.DecorationDetail>>(this) {
            @Override
            protected void onSuccess(HttpResultNew<DecorationDetailResponse.DecorationDetail> result) {
                // A reply without data leaves the screen unchanged.
                if (result.getData() != null) {
                    showDetail(result.getData());
                }
            }

            @Override
            protected void onFail(Throwable e) {
            }
        });
    }

    private void showDetail(DecorationDetailResponse.DecorationDetail data) {
        detail = data;
        firstItem.setRightTextName(data.getHouseName());
        // Company types 1, 2 and 3 map to three labels; any other value leaves typeItem's previous
        // text in place.
        switch (data.getCompanyType()) {
            case 1:
                typeItem.setRightTextName(getString(R.string.decoration_type_puyun));
                break;
            case 2:
                typeItem.setRightTextName(getString(R.string.decoration_type_others));
                break;
            case 3:
                typeItem.setRightTextName(getString(R.string.decoration_type_self));
                break;
        }
        responsibleItem.setRightTextName(data.getContractorName());
        contactItem.setRightTextName(data.getContractorMobile());
        // Only the yyyy-MM-dd part, shown with dots as the apply form shows it.
        if (!TextUtils.isEmpty(data.getStartTime())) {
            // Math.min keeps substring in range, so a value shorter than ten characters is used
            // whole.
            startTimeItem.setRightTextName(data.getStartTime().substring(0, Math.min(10, data.getStartTime().length())).replace("-", "."));
        }
        contentItem.setRightTextName(data.getContent());
        // The extra-info row is hidden when empty, but its text is set either way.
        tipItem.setVisibility(TextUtils.isEmpty(data.getExtra()) ? View.GONE : View.VISIBLE);
        tipItem.setRightTextName(data.getExtra());
        // The reporter line and its border share one visibility, decided by whether a staff name
        // exists.
        boolean hasStaff = !TextUtils.isEmpty(data.getStaffName());
        tipsItem.setVisibility(hasStaff ? View.VISIBLE : View.GONE);
        tipsBorder.setVisibility(hasStaff ? View.VISIBLE : View.GONE);
        tipsItem.setText(getString(R.string.decoration_status_reporter, data.getStaffName()));
        mAdapter.setNewData(data.getTimeline());
    }

    private void edit() {
        if (detail == null) {
            return;
        }
        // The detail goes into the shared repository before the form starts, and it stays there
        // until this activity is destroyed.
        DecorationDetailRepository.getDecorationDetail().setValue(detail);
        Intent intent = new Intent(this, DecorationApplyActivity.class);
        intent.putExtra("report_id", reportId);
        // project and houseName both carry the house name.
        intent.putExtra("project", detail.getHouseName());
        intent.putExtra("houseName", detail.getHouseName());
        intent.putExtra("houseCode", detail.getHouseCode());
        intent.putExtra("projectCode", detail.getProjectCode());
        startActivity(intent);
    }

    private void showAction(String type) {
        // The type selects the dialog's content and which request receives the confirmed text; it
        // is also the fragment tag.
        DecorationActionDialog dialog = DecorationActionDialog.newInstance(type);
        dialog.setConfirmClick(text -> {
            if (DecorationActionDialog.TYPE_DELETE.equals(type)) {
                delete(text);
            } else {
                addLog(text);
            }
            // The confirm callback is a Kotlin function type, so Java code must return
            // Unit.INSTANCE.
            return Unit.INSTANCE;
        });
        dialog.show(getSupportFragmentManager(), type);
    }

    /**
     * Deleting ends the screen; the status list reloads on the posted event.
     */
    private void delete(String reason) {
        RmApiService apiService = HttpManager.get().getApi(RmApiService.class);
        Map<String, String> body = new HashMap<>();
        body.put("reason", reason);
        mRxManager.addSubscription(apiService.deleteDecoration(reportId, body), new RxSubscriber<HttpResultNew>(this) {
            @Override
            protected void onSuccess(HttpResultNew result) {
                ToastUtil.toast("删除成功");
                EventBus.getDefault().post(new DecorationReportCreateResponse());
                finish();
            }

            @Override
            protected void onFail(Throwable e) {
            }

            // Both actions use load type 1, while getData keeps the subscriber's default.
            @Override
            public int getLoadType() {
                return 1;
            }
        });
    }

    private void addLog(String content) {
        RmApiService apiService = HttpManager.get().getApi(RmApiService.class);
        mRxManager.addSubscription(apiService.addDecorationLog(reportId, new DecorationLogParam(content)), new RxSubscriber<HttpResultNew>(this) {
            @Override
            protected void onSuccess(HttpResultNew result) {
                // A new log entry appears by reloading the whole detail, not by inserting it into
                // the adapter.
                getData();
            }

            @Override
            protected void onFail(Throwable e) {
            }

            @Override
            public int getLoadType() {
                return 1;
            }
        });
    }

    /**
     * An edit posts the new report: the detail reloads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DecorationReportCreateResponse event) {
        // Events for other reports are ignored, and a match refetches from the server instead of
        // reading the event.
        if (event.reportId == reportId) {
            getData();
        }
    }

    @Override
    protected boolean isBindEventBusHere() {
        return true;
    }

    @Override
    protected boolean containRefreshLayout() {
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the repository here drops the detail handed to the edit form, so it does not
        // outlive this screen.
        DecorationDetailRepository.clear();
    }
}
