/*
 * Takes a withdrawal amount, sends it to the server as an integer count of hundredths (the log
 * labels them 分), and opens the returned redirect URL in WebViewActivity. An input filter on the
 * amount field limits it to at most 5 integer digits and 2 decimals, with no leading zero unless
 * followed by a point. When the web page returns, MyWalletActivity is brought back with clear-top
 * flags, whatever result the page gave.
 */
package com.norronex.activity.user.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.WithdrawResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class WithdrawActivity extends BaseActivity {
    private Handler myHandler = new Handler();
    private TextView currentTv, bankTv;
    private EditText withdrawEt;

    /**
     * Extra keys whose strings are shown as they are in currentTv and bankTv.
     */
    public static final String CURRENT = "CURRENT";
    public static final String BANK = "BANK";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_withdraw);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        currentTv = findViewById(R.id.currentTv);
        bankTv = findViewById(R.id.bankTv);
        withdrawEt = findViewById(R.id.withdrawEt);

        currentTv.setText(getIntent().getStringExtra(CURRENT));
        bankTv.setText(getIntent().getStringExtra(BANK));

        // 整数最多5位，小数最多两位
        withdrawEt.setFilters(new InputFilter[]{new DigitsKeyListener(false, true) {
            // Caps on the digits before and after the decimal point.
            int beforeDecimal = 5, afterDecimal = 2;

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // The candidate text is the current field text with the new input appended at the
                // end, whatever dstart and dend are.
                String temp = withdrawEt.getText() + source.toString();

                // Example: "0" plus "5" gives "05", which is rejected; "0" plus "." gives "0.",
                // which passes.
                if (temp.startsWith("0") && temp.length() > 1 && !temp.startsWith("0.")) {
                    return "";
                } else if (temp.equals(".")) {
                    // A lone "." typed into an empty field is replaced with "0.".
                    return "0.";
                }
                else if (temp.indexOf(".") == -1) { // 不存在小数点
                    // Example: "12345" plus "6" has six integer digits, so the input is dropped.
                    if (temp.length() > beforeDecimal) {
                        return "";
                    }
                } else {
                    // Keeps only the text after the first point; "1.23" plus "4" leaves "234",
                    // three digits, so it is rejected.
                    temp = temp.substring(temp.indexOf(".") + 1);
                    if (temp.length() > afterDecimal) {
                        return "";
                    }
                }
                // Input that passes these checks still goes through DigitsKeyListener, unsigned
                // with a decimal point allowed, which keeps only digits and a point.
                return super.filter(source, start, end, dest, dstart, dend);
            }
        }});
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem postMenuItem = menu.findItem(R.id.action_confirm);
        postMenuItem.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                postWithdraw();
                // False leaves the click unconsumed, so normal menu dispatch still runs.
                return false;
            }
        });
        return true;
    }

    private void postWithdraw() {
        // An empty field shows the amount hint as a toast and sends nothing.
        if (TextUtils.isEmpty(withdrawEt.getText().toString())) {
            ToastUtil.toast(R.string.hint_withdraw_money);
            return;
        }
        // Example: "12.34" becomes 1234.0f and rounds to 1234; "0." parses to 0 and is sent as 0.
        final int amount = Math.round(Float.parseFloat(withdrawEt.getText().toString()) * 100);
        LogUtil.d(TAG, "提现多少分：" + amount);
        HttpCall.getApiService().withdraw(amount)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<WithdrawResult>(this) {
                    @Override
                    public void onSuccess(WithdrawResult withdrawResult) {
                        Intent intent = new Intent(WithdrawActivity.this, WebViewActivity.class);
                        intent.putExtra("titleVisible", true);
                        intent.putExtra("url", withdrawResult.getRedirectUrl());
                        // Started for a result so that onActivityResult runs when the web page
                        // closes.
                        startActivityForResult(intent, 400);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code; FLAG_ACTIVITY_CLEAR_TOP closes the activities
        // above an existing MyWalletActivity in the task, this one included.
        Intent intent = new Intent(WithdrawActivity.this, MyWalletActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A null token removes every pending callback and message on the handler.
        myHandler.removeCallbacksAndMessages(null);
    }
}
