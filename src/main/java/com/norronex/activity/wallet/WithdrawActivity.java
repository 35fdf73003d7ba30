/*
 * Lets the user enter a withdrawal amount in yuan, sends it to the server multiplied by 100 as an
 * integer, and opens the redirect URL the server returns in a web view. An input filter keeps the
 * amount to at most five integer digits and two decimals while typing. Whatever the web view
 * returns, the user is then sent back to MyWalletActivity.
 */
package com.norronex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.widget.Toolbar;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.WithdrawResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class WithdrawActivity extends BaseActivity {
    /**
     * Extra keys for the two strings shown read-only in currentTv and bankTv.
     */
    public static final String CURRENT = "CURRENT";
    public static final String BANK = "BANK";

    private TextView currentTv;
    private TextView bankTv;
    private EditText withdrawEt;

    /**
     * Cleared in onDestroy, so nothing queued on it outlives the activity.
     */
    private Handler myHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_wallet_withdraw);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        currentTv = findViewById(R.id.currentTv);
        bankTv = findViewById(R.id.bankTv);
        withdrawEt = findViewById(R.id.withdrawEt);
        currentTv.setText(getIntent().getStringExtra(CURRENT));
        bankTv.setText(getIntent().getStringExtra(BANK));
        // DigitsKeyListener(false, true) accepts digits and a decimal point but no sign; the
        // override applies its own length rules first.
        withdrawEt.setFilters(new InputFilter[]
                {new DigitsKeyListener(Boolean.FALSE, true) {
                    int beforeDecimal = 5;
                    int afterDecimal = 2;

                    @Override
                    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                        // The candidate text is the current text with the new input appended at
                        // the end, so the rules judge the value as if typing at the end, whatever
                        // dstart is.
                        String temp = withdrawEt.getText() + source.toString();

                        // Examples: with 0 typed, adding 5 gives 05 and is rejected; a lone dot
                        // becomes 0.; 12345 plus 6 exceeds five integer digits and is rejected;
                        // 3.14 plus 1 leaves three decimals and is rejected.
                        if (temp.startsWith("0") && temp.length() > 1 && !temp.startsWith("0.")) {
                            return "";
                            //第一个字符是0，不能连续输入
                        } else if (temp.equals(".")) {
                            //小数点前补齐0
                            return "0.";
                        } else if (temp.toString().indexOf(".") == -1) {
                            //输入为整数的情况
                            if (temp.length() > beforeDecimal) {
                                return "";
                            }
                        } else {
                            //输入为小数的情况
                            temp = temp.substring(temp.indexOf(".") + 1);
                            if (temp.length() > afterDecimal) {
                                return "";
                            }
                        }
                        // Input that passes the length rules still goes through the parent
                        // listener's digit and single-point check.
                        return super.filter(source, start, end, dest, dstart, dend);
                    }
                }
                });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.confirm, menu);
        MenuItem confirmBtn = menu.findItem(R.id.action_confirm);
        confirmBtn.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                postWithdraw();
                // Returning false leaves the click unconsumed for the usual options-item handling.
                return false;
            }
        });
        return true;
    }

    private void postWithdraw() {
        if (TextUtils.isEmpty(withdrawEt.getText().toString())) {
            ToastUtil.toast(R.string.hint_withdraw_money);
        } else {
            // Rounding rather than truncating absorbs float error in the product, so 12.34 becomes
            // 1234 even if 12.34 times 100 lands a hair off the integer.
            float yuan = Float.parseFloat(withdrawEt.getText().toString());
            int money = Math.round(yuan * 100);
            LogUtil.d(TAG, "提现多少分：" + money);
            HttpCall.getApiService().withdraw(money)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<WithdrawResult>(this) {
                        @Override
                        public void onSuccess(WithdrawResult withdrawResult) {
                            Intent intent = new Intent(WithdrawActivity.this, WebViewActivity.class);
                            intent.putExtra("titleVisible", true);
                            intent.putExtra("url", withdrawResult.getRedirectUrl());
                            // Request code 400 is not checked when the web view returns.
                            startActivityForResult(intent, 400);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Runs for any request and result code, so even backing out of the web view returns the
        // user to the wallet screen.
        Intent intent = new Intent(this, MyWalletActivity.class);
        // 清除 MyWalletActivity 之上的 Activity
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing null removes every pending callback and message on this handler.
        myHandler.removeCallbacksAndMessages(null);
    }
}
