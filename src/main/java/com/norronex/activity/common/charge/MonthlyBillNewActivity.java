/*
 * Shows one project's monthly bill in two tabs backed by two MonthlyBillFragment instances in one
 * container, switched by show and hide rather than by replacing. onCreate builds or recovers the
 * fragments, wires the tabs, and only then requests the bill. The single result goes to both
 * fragments along with the month string. Since the fragments exist before the request starts,
 * onSuccess can use both fields without a null check.
 */
package com.norronex.activity.common.charge;

import android.os.Bundle;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.norronex.activity.BaseActivity;
import com.norronex.constant.ChargeType;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.charge.MonthlyBillResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

import java.util.Calendar;

/**
 * One month's bill of a project (PROJECT_CODE, CHARGE_TYPE, TIME as "yyyy-MM"): a tab with the
 * collected money and a tab with the refunds, each a MonthlyBillFragment fed with the same result.
 */
public class MonthlyBillNewActivity extends BaseActivity {

    public static final String TIME = "TIME";
    public static final String CHARGE_TYPE = "CHARGE_TYPE";
    public static final String PROJECT_CODE = "PROJECT_CODE";

    private MonthlyBillFragment billFragment;
    private MonthlyBillFragment refundFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_monthly_bill_new);
        String time = getIntent().getStringExtra(TIME);
        Calendar cal = Calendar.getInstance();
        // TIME must parse with the yyyy-MM pattern; the month only feeds the title, and because
        // Calendar months start at 0, a TIME ending in 03 gives MONTH 2 and the title shows 3.
        cal.setTime(TimeUtil.get(time, "yyyy-MM"));
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.title_monthly_bill, cal.get(Calendar.MONTH) + 1));

        // On a fresh start both fragments are added under the tags bill and refund, with refund
        // hidden, so only the charge list shows first.
        if (savedInstanceState == null) {
            billFragment = MonthlyBillFragment.newInstance(false);
            refundFragment = MonthlyBillFragment.newInstance(true);
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, billFragment, "bill")
                    .add(R.id.container, refundFragment, "refund")
                    .hide(refundFragment)
                    .commit();
        } else {
            // After recreation the fragment manager has already restored both fragments, so they
            // are looked up by tag instead of being added a second time.
            billFragment = (MonthlyBillFragment) getSupportFragmentManager().findFragmentByTag("bill");
            refundFragment = (MonthlyBillFragment) getSupportFragmentManager().findFragmentByTag("refund");
            // The tabs start again on the first one, so the restored fragments follow it.
            getSupportFragmentManager().beginTransaction().show(billFragment).hide(refundFragment).commit();
        }
        TabLayout tabLayout = findViewById(R.id.tabLayout);
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_monthly_bill_charge));
        tabLayout.addTab(tabLayout.newTab().setText(R.string.tab_monthly_bill_refund));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is the charge tab, added first; any other position means the refund
                // tab.
                Fragment show = tab.getPosition() == 0 ? billFragment : refundFragment;
                Fragment hide = tab.getPosition() == 0 ? refundFragment : billFragment;
                getSupportFragmentManager().beginTransaction().show(show).hide(hide).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // CHARGE_TYPE is read back as the serializable ChargeType the caller put into the intent.
        getMonthlyBill(getIntent().getStringExtra(PROJECT_CODE), time, (ChargeType) getIntent().getSerializableExtra(CHARGE_TYPE));
    }

    private void getMonthlyBill(String projectCode, String time, ChargeType chargeType) {
        // bindToLifecycle ends the subscription with the activity, so onSuccess does not touch
        // fragments of a destroyed screen.
        HttpCall.getApiService().getMonthlyBill(projectCode, time, chargeType)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<MonthlyBillResult>(this) {
                    @Override
                    public void onSuccess(MonthlyBillResult monthlyBillResult) {
                        // Both fragments get the same result and time; the boolean given to
                        // newInstance is the only thing that differs between them.
                        billFragment.setData(monthlyBillResult, time);
                        refundFragment.setData(monthlyBillResult, time);
                    }
                });
    }
}
