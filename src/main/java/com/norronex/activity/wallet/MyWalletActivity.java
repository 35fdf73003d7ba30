/*
 * Wallet entry screen driven by integer status codes: handlerStatus records each code in
 * tempStatus and then shows one panel (register, set password, set pattern, wallet contents) or
 * starts another screen. The first status comes from INCOME_STATUS_CODE or, when that is absent,
 * from the server via WalletConstant. Child screens started with DO_STH_REQUEST_CODE report the
 * next status under RETURN_STATUS_CODE, which goes back into handlerStatus. A cancelled child
 * replays tempStatus. Outside registration, setting a password or pattern first goes through phone
 * verification, and tempStatus then picks which setup screen opens.
 */
package com.norronex.activity.wallet;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.constant.WalletConstant;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.wallet.StatusResult;
import com.norronex.retrofit.result.wallet.WalletInfoResult;
import com.norronex.retrofit.result.wallet.WalletPhoneResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.MyLifecycleHandler;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * <p>我的钱包
 */
public class MyWalletActivity extends BaseActivity {

    /**
     * Means setup or verification is finished. It shows the wallet panel and loads the wallet
     * info; BindBankCardActivity also returns it.
     */
    public static final int NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED = 999;
    /**
     * A child returning this code makes handlerStatus close this screen.
     */
    public static final int NATIVE_STATUS_BACK_TO_EXIT = 998;

    /**
     * Extra key children use to report the next status. If it is missing, tempStatus is reused.
     */
    public static final String RETURN_STATUS_CODE = "RETURN_STATUS_CODE";
    /**
     * Flag children return with each status. It makes status 10 finish this screen and shows the
     * skip link on the pattern panel.
     */
    public static final String RETURN_DURING_REGISTER = "RETURN_DURING_REGISTER";

    /**
     * Incoming status; when it is missing, the default -1 makes checkWalletStatus ask the server.
     */
    public static final String INCOME_STATUS_CODE = "INCOME_STATUS_CODE";

    /**
     * ViewStubs inflate when first made visible, and their inflated views are then looked up by
     * their own ids in handlerStatus.
     */
    private ViewStub noWalletLL;
    private ViewStub setPasswordLL;
    private View walletLL;

    private TextView nameTv;
    private TextView phoneTv;
    private TextView bankTv;
    private TextView addOrEditTv;
    private TextView totalTv;
    private TextView currentTv;
    private TextView frozenTv;
    private ImageView bankIv;

    /**
     * Shared request code for every child whose result carries a status for handlerStatus.
     */
    public static final int DO_STH_REQUEST_CODE = 110;

    private ViewStub setPatternLL;

    /**
     * Request code for phone verification. The next step depends on tempStatus rather than on the
     * returned data.
     */
    public static final int VERIFY_PHONE_REQUEST_CODE = 111;

    /**
     * Set only when status 30 is handled; onRestart re-checks the pattern only after this.
     */
    private boolean hasPatternLock;
    private boolean isDuringRegister;

    /**
     * Last status handled. It is the fallback when a child returns no code, it is replayed when a
     * child is cancelled, and it picks the setup screen after phone verification.
     */
    private int tempStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_my_wallet);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        noWalletLL = (ViewStub) findViewById(R.id.noWalletLL);
        setPatternLL = (ViewStub) findViewById(R.id.setPatternLL);
        setPasswordLL = (ViewStub) findViewById(R.id.setPasswordLL);
        walletLL = findViewById(R.id.walletLL);

        nameTv = (TextView) findViewById(R.id.nameTv);
        phoneTv = (TextView) findViewById(R.id.phoneTv);
        bankTv = (TextView) findViewById(R.id.bankTv);
        addOrEditTv = (TextView) findViewById(R.id.addOrEditTv);
        totalTv = (TextView) findViewById(R.id.totalTv);
        currentTv = (TextView) findViewById(R.id.currentTv);
        frozenTv = (TextView) findViewById(R.id.frozenTv);
        bankIv = (ImageView) findViewById(R.id.bankIv);

        int status = getIntent().getIntExtra(INCOME_STATUS_CODE, -1);
        checkWalletStatus(status);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // 从后台回到前台时，若已进入钱包且设置了手势密码，则重新验证手势密码
        if (MyLifecycleHandler.isApplicationVisible() || tempStatus != NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED || !hasPatternLock)
            return;

        // Status 30 relaunches PatternLockVerifyActivity, and its result comes back through
        // onActivityResult like the first verification.
        handlerStatus(30);
    }

    /**
     * 检测钱包状态，并解决状态
     */
    private void checkWalletStatus(int status) {
        // -1 means the caller gave no status, so the server's status string is mapped to a code
        // before being handled.
        if (status == -1) {
            HttpCall.getApiService()
                    .getWalletStatus()
                    .compose(RxObservableUtils.<StatusResult>applySchedulers2())
                    .compose(this.<StatusResult>bindToLifecycle())
                    .subscribe(new BaseObserver<StatusResult>(this) {
                        @Override
                        public void onSuccess(StatusResult statusResult) {
                            int status = WalletConstant.getWalletStatus(statusResult.getStatus());
                            handlerStatus(status);
                        }
                    });
        } else {
            handlerStatus(status);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // 混合交互界面
                case DO_STH_REQUEST_CODE:
                    // Falls back to tempStatus, so a child that omits the code re-applies the
                    // current state.
                    int status = data.getIntExtra(RETURN_STATUS_CODE, tempStatus);
                    // Reset on every OK result, so registration mode lasts only while children
                    // keep reporting it.
                    isDuringRegister = data.getBooleanExtra(RETURN_DURING_REGISTER, false);
                    // 解决状态
                    handlerStatus(status);
                    break;
                // 验证手机
                case VERIFY_PHONE_REQUEST_CODE:
                    // 可以设置密码或者图形解锁密码
                    if (tempStatus == 10) {
                        Intent webIntent = new Intent(MyWalletActivity.this, WebViewActivity.class);
                        webIntent.putExtra("titleVisible", true);

                        webIntent.putExtra("EXIT_TIPS", getString(R.string.tips_exit_wallet_pwd));
                        webIntent.putExtra("url", HttpApiConfig.getWalletPasswordUrl());
                        startActivityForResult(webIntent, DO_STH_REQUEST_CODE);

                    } else if (tempStatus == 20) {
                        Intent patternIntent = new Intent(MyWalletActivity.this, PatternLockSetActivity.class);
                        startActivityForResult(patternIntent, DO_STH_REQUEST_CODE);
                    }
                    break;
            }
        } else {
            // A non-OK result, such as the user backing out of a child, restores the panel for the
            // last status. A cancelled phone verification changes nothing.
            switch (requestCode) {
                // 混合交互界面
                case DO_STH_REQUEST_CODE:
                    // 解决上一个状态
                    handlerStatus(tempStatus);
                    break;
            }
        }
    }

    /**
     * 根据状态设置各种参数
     */
    private void handlerStatus(final int status) {

        // Recorded before the switch, so statuses that only start or close a screen, or that match
        // no case, are still remembered.
        this.tempStatus = status;

        switch (status) {
            //未注册，出注册界面
            case 0:
                noWalletLL.setVisibility(View.VISIBLE);
                setPatternLL.setVisibility(View.GONE);
                setPasswordLL.setVisibility(View.GONE);
                walletLL.setVisibility(View.GONE);

                // Making the ViewStub visible inflated it, so its inflated view can now be found.
                // The listener is attached again on each pass.
                final View v = findViewById(R.id.noWalletLL_inflated);
                final View registerBtn = v.findViewById(R.id.registerBtn);

                CheckBox agreeCb = (CheckBox) v.findViewById(R.id.agreeCb);
                agreeCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        // The register button follows the agreement box; its starting state comes
                        // from the layout.
                        registerBtn.setEnabled(b);
                    }
                });

                break;

            // 未设置密码
            case 10:
                // During registration, reaching "no password" ends this screen instead of showing
                // the password panel.
                if (isDuringRegister) {
                    finish();
                    return;
                }

                setPasswordLL.setVisibility(View.VISIBLE);
                noWalletLL.setVisibility(View.GONE);
                setPatternLL.setVisibility(View.GONE);
                walletLL.setVisibility(View.GONE);
                break;

            // 设置手势密码
            case 20:
                setPatternLL.setVisibility(View.VISIBLE);
                final View convertView = findViewById(R.id.setPatternLL_inflated);
                // The skip link shows only during registration; onSkipPattern jumps straight to
                // the finished status.
                convertView.findViewById(R.id.skipTv).setVisibility(isDuringRegister ? View.VISIBLE : View.GONE);
                setPasswordLL.setVisibility(View.GONE);
                walletLL.setVisibility(View.GONE);
                noWalletLL.setVisibility(View.GONE);
                break;

            // 验证手势密码
            case 30:
                // Marks that a pattern exists, which lets onRestart ask for it again after the app
                // returns from the background.
                hasPatternLock = true;
                Intent verifyIntent = new Intent(MyWalletActivity.this, PatternLockVerifyActivity.class);
                startActivityForResult(verifyIntent, DO_STH_REQUEST_CODE);
                break;

            // 手势密码错误次数过多
            case 80:
                // Only a toast is shown; the panels stay as they were.
                ToastUtil.toast("手势密码错误次数过多，您的账户已被锁定，请明天再试？");
                break;

            //设置完成或者验证完成，进去内页
            case MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED:
                setPatternLL.setVisibility(View.GONE);
                setPasswordLL.setVisibility(View.GONE);
                noWalletLL.setVisibility(View.GONE);
                walletLL.setVisibility(View.VISIBLE);

                // The wallet panel is visible before the data arrives; getWallet fills it in
                // asynchronously.
                getWallet();
                break;

            //返回键退出
            case NATIVE_STATUS_BACK_TO_EXIT:
                finish();
                break;
        }
    }

    private void getWallet() {
        HttpCall.getApiService()
                .getWalletInfo()
                .compose(RxObservableUtils.<WalletInfoResult>applySchedulers2())
                .compose(this.<WalletInfoResult>bindToLifecycle())
                .subscribe(new BaseObserver<WalletInfoResult>(this) {
                    @Override
                    public void onSuccess(WalletInfoResult walletInfoResult) {
                        nameTv.setText(walletInfoResult.getFullname());
                        phoneTv.setText(walletInfoResult.getMobile());

                        // An empty bank name means no card is bound. bankTv is cleared, which
                        // onWithdraw checks, and the add/edit label decides whether
                        // onBankCardAddOrEdit opens in unbind mode.
                        if (!TextUtils.isEmpty(walletInfoResult.getBankName())) {
                            bankTv.setText(walletInfoResult.getBankName() + "（" + walletInfoResult.getBankCardNo() + "）");
                            addOrEditTv.setText(R.string.btn_edit);
                            bankIv.setVisibility(View.VISIBLE);
                        } else {
                            bankTv.setText(null);
                            addOrEditTv.setText(R.string.btn_add);
                            bankIv.setVisibility(View.GONE);
                        }

                        ImageLoader.getInstance().displayImage(walletInfoResult.getBankIcon(), bankIv);

                        // Amounts are divided by 100 and shown with two decimals; for example
                        // 12345 gives 123.45, and 12300 gives 123, padded to 123.00 by setScale.
                        totalTv.setText(BigDecimal.valueOf(walletInfoResult.getBalance()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                        // The available balance goes through intValue before the same
                        // divide-and-format step.
                        currentTv.setText(BigDecimal.valueOf(walletInfoResult.getAvailableBalance().intValue()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                        frozenTv.setText(BigDecimal.valueOf(walletInfoResult.getFrozenBalance()).divide(new BigDecimal(100)).setScale(2, RoundingMode.HALF_UP).toString());
                    }
                });
    }

    /**
     * 开通钱包
     */
    public void onGotoRegister(View view) {
        Intent intent = new Intent(MyWalletActivity.this, RegisterWalletActivity.class);
        // The registration screen reports its resulting status back through DO_STH_REQUEST_CODE.
        startActivityForResult(intent, DO_STH_REQUEST_CODE);
    }

    /**
     * 设置手势密码
     */
    public void onGotoSetPattern(View view) {
        // During registration, pattern setup opens directly. Otherwise phone verification comes
        // first, and tempStatus 20 then opens the pattern screen.
        if (isDuringRegister) {
            Intent intent = new Intent(MyWalletActivity.this, PatternLockSetActivity.class);
            startActivityForResult(intent, DO_STH_REQUEST_CODE);
        } else {
            verifyPhoneAndSetPwd();
        }
    }

    /**
     * 设置密码
     */
    public void onGotoSetPassword(View view) {
        // Reached from the status-10 panel, so after verification tempStatus 10 opens the password
        // web page.
        verifyPhoneAndSetPwd();
    }

    public void onSkipPattern(View view) {
        // Skipping treats setup as finished and shows the wallet.
        handlerStatus(NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
    }

    private void verifyPhoneAndSetPwd() {
        // The wallet's phone number is fetched first so the verification screen starts with it
        // filled in.
        HttpCall.getApiService()
                .getWalletPhone()
                .compose(RxObservableUtils.<WalletPhoneResult>applySchedulers2())
                .compose(this.<WalletPhoneResult>bindToLifecycle())
                .subscribe(new BaseObserver<WalletPhoneResult>(this) {
                    @Override
                    public void onSuccess(WalletPhoneResult walletPhoneResult) {
                        final Intent intent = new Intent(MyWalletActivity.this, VerifyPhoneActivity.class);
                        intent.putExtra("RIGHT_BTN_TEXT", getString(R.string.str_next));
                        intent.putExtra("RETURN_VERIFY_RESULT_SERVICE", "staff_wallet_password");
                        intent.putExtra("IS_NEED_VERIFY_HERE", true);
                        intent.putExtra("PHONE_NO", walletPhoneResult.getMobile());
                        startActivityForResult(intent, VERIFY_PHONE_REQUEST_CODE);
                    }
                });
    }


    /**
     * 提现
     */
    public void onWithdraw(View view) {
        // An empty bankTv means no card is bound, because getWallet clears it in that case.
        if (TextUtils.isEmpty(bankTv.getText())) {
            ToastUtil.toast(R.string.hint_pls_bind_bank_card);
        } else {
            final Intent intent = new Intent(this, WithdrawActivity.class);
            // Passes the formatted text shown on screen, not raw amounts.
            intent.putExtra("CURRENT", currentTv.getText().toString());
            intent.putExtra("BANK", bankTv.getText().toString());
            startActivityForResult(intent, DO_STH_REQUEST_CODE);
        }
    }

    public void onBankCardAddOrEdit(View view) {
        final Intent intent = new Intent(this, BindBankCardActivity.class);
        intent.putExtra(BindBankCardActivity.NAME, nameTv.getText().toString());
        intent.putExtra(BindBankCardActivity.PHONE_NO, phoneTv.getText().toString());
        // Unbind mode is chosen from the label, which reads "edit" only when the wallet has a bank
        // name.
        if (getString(R.string.btn_edit).equals(addOrEditTv.getText()))
            intent.putExtra(BindBankCardActivity.IS_UNBIND, true);
        startActivityForResult(intent, DO_STH_REQUEST_CODE);
    }

    public void onAgreement(View view) {
        // Opens the agreement page through the base activity's web helper with no title.
        gotoWeb(null, "http://img.wallet.example/bonus.html");
    }

}
