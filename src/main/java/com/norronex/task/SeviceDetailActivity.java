/*
 * Shows a full breakdown of the same work-order statistics. They arrive as a JSON string under the
 * "data" extra, which SlidingMenuActivity.goDetail writes, and Gson parses them. initView shows
 * the property section when either salary category is present and the value-added section when
 * increment is present, filling day, week and month figures. With null data it hides both
 * sections. The help icon repeats the fragment's three-way message choice, and goMySalary and
 * goMyEncourage open web pages through BaseActivity's gotoWebWithoutBar.
 */
package com.norronex.task;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.norronex.activity.BaseActivity;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.task.bean.WorkorderStatistics;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

public class SeviceDetailActivity extends BaseActivity {

    private WorkorderStatistics mWorkorderStatistics;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sevice_detail);
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // A missing extra gives null here. goDetail serializes a null object as the JSON text
        // "null". In both cases fromJson yields null, which initView handles.
        String data = getIntent().getStringExtra("data");
        mWorkorderStatistics = new Gson().fromJson(data, WorkorderStatistics.class);
        initView();
    }

    private void initView() {
        findViewById(R.id.back).setOnClickListener(v -> {
            finish();
        });

        // Both sections are hidden and the method returns before the help listener is attached, so
        // the help icon does nothing in this state.
        if (mWorkorderStatistics == null) {
            findViewById(R.id.propertyC).setVisibility(View.GONE);
            findViewById(R.id.volumeC).setVisibility(View.GONE);
            return;
        }

        // propertyC is made visible by either this block or the next, so it appears when at least
        // one category exists. The salaried category also fills day, week and month income, while
        // the non-salaried one has counts only.
        if (mWorkorderStatistics.propertySalary != null) {
            findViewById(R.id.propertyC).setVisibility(View.VISIBLE);
            findViewById(R.id.payrollWork).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.payrollWorkCount)).setText(mWorkorderStatistics.propertySalary.day);
            ((TextView) findViewById(R.id.salaryWeekCOunt)).setText(mWorkorderStatistics.propertySalary.week);
            ((TextView) findViewById(R.id.salaryMonthCOunt)).setText(mWorkorderStatistics.propertySalary.month);
            ((TextView) findViewById(R.id.salaryDayTime)).setText(mWorkorderStatistics.propertySalary.dayIncome);
            ((TextView) findViewById(R.id.salaryWeekTime)).setText(mWorkorderStatistics.propertySalary.weekIncome);
            ((TextView) findViewById(R.id.salaryMonthTime)).setText(mWorkorderStatistics.propertySalary.monthIncome);

        }

        if (mWorkorderStatistics.propertyNonSalary != null) {
            findViewById(R.id.propertyC).setVisibility(View.VISIBLE);
            findViewById(R.id.noPayrollWork).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.payrollWorkCount2)).setText(mWorkorderStatistics.propertyNonSalary.day);
            ((TextView) findViewById(R.id.noSalaryWeekCount)).setText(mWorkorderStatistics.propertyNonSalary.week);
            ((TextView) findViewById(R.id.noSalaryMonthCount)).setText(mWorkorderStatistics.propertyNonSalary.month);
        }

        // Value-added data adds a running total to the day, week and month counts.
        if (mWorkorderStatistics.increment != null) {
            findViewById(R.id.volumeC).setVisibility(View.VISIBLE);
            findViewById(R.id.volumeC).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.volumeWorkCount)).setText(mWorkorderStatistics.increment.day);
            ((TextView) findViewById(R.id.volumeWorkWeekCount)).setText(mWorkorderStatistics.increment.week);
            ((TextView) findViewById(R.id.volumeWorkMonthCount)).setText(mWorkorderStatistics.increment.month);
            ((TextView) findViewById(R.id.volumeWorkAllCount)).setText(mWorkorderStatistics.increment.total);
        }

        findViewById(R.id.ic_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String msg;
                if (mWorkorderStatistics == null) return;
                // Same choice as in the fragment: only salaried data gives the first explanation,
                // only non-salaried gives the second, and otherwise the numbered combined text is
                // used.
                if (mWorkorderStatistics.propertySalary != null && mWorkorderStatistics.propertyNonSalary == null) {
                    msg = "计薪工单是指百川安全类、灵活用工以及FM机电类型工单；";
                } else if (mWorkorderStatistics.propertySalary == null && mWorkorderStatistics.propertyNonSalary != null) {
                    msg = "不计薪工单是指百川非安全类&灵活用工、FM非机电类工单以及助英台工单";
                } else {
                    msg = "1、计薪工单是指百川安全类、灵活用工以及FM机电类型工单；\n\n2、不计薪工单是指百川非安全类&灵活用工、FM非机电类工单以及助英台工单";
                }
                showConfirmDialog(msg);
            }
        });
    }

    /**
     * Identical to the fragment's dialog except that the activity itself is the context. Both
     * callbacks are empty.
     */
    private void showConfirmDialog(String msg) {
        new CommonDialog(this).setMessage(msg).setSingle(true).setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {

            }

            @Override
            public void onNegtiveClick() {

            }
        }).show();
    }

    /**
     * Takes a View so it matches the click-handler signature. It appends a fixed path to the host
     * from HttpApiConfig and opens that page.
     */
    public void goMySalary(View view) {
        gotoWebWithoutBar(HttpApiConfig.getRMH5Host() + "home-app/employee-wealth");
    }

    /**
     * Same pattern as goMySalary, but uses the neighbor H5 host and a different path.
     */
    public void goMyEncourage(View view) {
        gotoWebWithoutBar(HttpApiConfig.getNeighborH5Host() + "andariel/water/excitation");
    }
}
