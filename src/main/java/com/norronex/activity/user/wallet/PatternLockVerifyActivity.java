/*
 * Checks the wallet gesture pattern with the server and locks the wallet for two minutes after
 * repeated failures. onCreate first checks for an active lockout, then subscribes to pattern
 * events; each completed drawing of at least five characters goes to verifyPatternLock. Failures
 * are counted in SPDao under a key prefixed with the account, and the fifth failure stores
 * elapsedRealtime as the lockout start. The reset link chains phone verification (request 100) and
 * PatternLockSetActivity in forgotten mode (request 101). Every exit returns RESULT_OK with a
 * RETURN_STATUS_CODE extra that tells success from leaving.
 */
package com.norronex.activity.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompleteEvent;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.verifyPatternLockResult;
import com.norronex.retrofit.result.wallet.WalletPhoneResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import io.reactivex.functions.Consumer;

public class PatternLockVerifyActivity extends BaseActivity {


    private String PatternLockCode = null;
    /**
     * Copy of the stored failure count after the latest wrong attempt; the lockout is decided by
     * the SPDao value, not by this field.
     */
    private int tryTime = 0;// 记录输入次数
    private TextView errorTips;
    private Toolbar toolbar;
    private PatternLockView mPatternLockView;
    private TextView textTips;
    private Animation shakeAnimation;
    private CycleInterpolator cycleInterpolator;
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> true;
    /**
     * Account name read in onCreate; it prefixes the failure-counter key so each account keeps its
     * own count.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patternlock_verify);
        account = SharedPreferenceDao.getInstance(this).getSafe("username");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("手势密码校验");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPatternLockView = (PatternLockView) findViewById(R.id.patter_lock_view);
        textTips = (TextView) findViewById(R.id.textTips);
        errorTips = (TextView) findViewById(R.id.error_tips);
        View resetCode = findViewById(R.id.reset_code);

        resetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e(getClass().getName(), "Complete: " + "reset_code");
                // Fetches the phone number bound to the wallet. On success it starts
                // VerifyPhoneActivity for result with request code 100 and asks it to do the
                // verification there. On failure BaseObserver's default handling applies and no
                // screen opens.
                HttpCall.getApiService().getWalletPhone().compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                        .subscribe(new BaseObserver<WalletPhoneResult>(PatternLockVerifyActivity.this) {

                            @Override
                            public void onSuccess(WalletPhoneResult walletPhoneResult) {
                                Intent intent = new Intent(PatternLockVerifyActivity.this, VerifyPhoneActivity.class);
                                intent.putExtra("RIGHT_BTN_TEXT", getString(R.string.str_next));
                                intent.putExtra("PHONE_NO", walletPhoneResult.getMobile());
                                intent.putExtra("RETURN_VERIFY_RESULT_SERVICE", "staff_wallet_password");
                                intent.putExtra("IS_NEED_VERIFY_HERE", true);
                                startActivityForResult(intent, 100);
                            }

                        });
            }
        });
        // The lockout check runs before the pattern subscription, so the lock dialog appears at
        // once if the wallet is still locked.
        isUnlockState();
        disposeSet();
    }

    /**
     * 检查钱包是否仍处于锁定时间内
     */
    private void isUnlockState() {
        SPDao spDao = SPDao.getInstance();
        long lastTime = spDao.getData("KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME", (long) 0, Long.class);
        long nowTime = SystemClock.elapsedRealtime();
        // Seconds since the recorded lockout start. Example: stored 1,000,000 ms and now 1,090,000
        // ms gives 90 s, which is under 120, so the lock dialog shows. At 1,130,000 ms it gives
        // 130 s, and the stored value is reset to 0.
        if ((nowTime - lastTime) / 1000L < 120) {
            tipsIsLockState();
        } else {
            SPDao.getInstance().saveData("KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME", (long) 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, which leaves the user on this screen to draw
        // again.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                // After the phone is verified, opens setup with IS_FORGET set so its skip option
                // is hidden.
                Intent intent = new Intent(PatternLockVerifyActivity.this, PatternLockSetActivity.class);
                intent.putExtra(PatternLockSetActivity.IS_FORGET, true);
                startActivityForResult(intent, 101);
            } else if (requestCode == 101) {
                // A new pattern was saved, so this returns the same done-or-verified status to
                // this activity's caller as a correct drawing would.
                Intent intent = new Intent();
                intent.putExtra("RETURN_STATUS_CODE", MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
                PatternLockVerifyActivity.this.setResult(RESULT_OK, intent);
                finish();

            }

        }
    }

    /**
     * 处理手势密码验证过程
     */
    private void disposeSet() {
        // Only logs completion; all state changes come from the patternChanges subscription below.
        RxPatternLockView.patternComplete(mPatternLockView).subscribe(new Consumer<PatternLockCompleteEvent>() {
            @Override
            public void accept(PatternLockCompleteEvent patternLockCompleteEvent) throws Exception {
                Log.d(getClass().getName(), "Pattern complete");
            }
        });

        RxPatternLockView.patternChanges(mPatternLockView)
                .subscribe(new Consumer<PatternLockCompoundEvent>() {
                    @Override
                    public void accept(PatternLockCompoundEvent event) throws Exception {
                        if (event.getEventType() == PatternLockCompoundEvent.PATTERN_STARTED) {
                            errorTips.setVisibility(View.INVISIBLE);
                        } else if (event.getEventType() == PatternLockCompoundEvent.PATTERN_PROGRESS) {
                        } else if (event.getEventType() == PatternLockCompoundEvent.PATTERN_COMPLETE) {
                            String patternLockCodeTemp = PatternLockUtils.patternToString(mPatternLockView, event.getPattern());
                            // Drawings shorter than five characters are rejected locally and never
                            // sent, so they do not count toward the failure limit.
                            if (patternLockCodeTemp.length() < 5) {
                                mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                                giveTips("密码至少要5位");
                            } else {
                                verifyPatternLock(patternLockCodeTemp);
                            }
                            // Clears the grid straight away; the server's answer arrives later and
                            // shows its outcome through the error text and the WRONG mode.
                            mPatternLockView.clearPattern();

                        } else if (event.getEventType() == PatternLockCompoundEvent.PATTERN_CLEARED) {
                        }
                    }
                });
    }


    /**
     * 提示钱包已锁状态
     */
    private void tipsIsLockState() {
        // Single-button dialog whose button returns the back-to-exit status, so a locked wallet
        // closes this screen instead of allowing more attempts.
        CommonDialog mCommonDialog = new CommonDialog(mContext)
                .setTitle("提示")
                .setMessage("钱包暂时不可用，请2分钟后再次尝试")
                .setSingle(true)
                .setPositive("知道了");

        mCommonDialog.setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
            @Override
            public void onPositiveClick() {
                Intent intent = new Intent();
                intent.putExtra("RETURN_STATUS_CODE", MyWalletActivity.NATIVE_STATUS_BACK_TO_EXIT);
                PatternLockVerifyActivity.this.setResult(RESULT_OK, intent);
                PatternLockVerifyActivity.this.finish();
            }

            @Override
            public void onNegtiveClick() {
            }
        });
        mCommonDialog.show();
    }

    /**
     * 检验用户的输入合法性
     */
    private void verifyPatternLock(String password) {

        HttpCall.getApiService().verifyPatternLock(password).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<verifyPatternLockResult>(mContext) {
            @Override
            public void onSuccess(verifyPatternLockResult verifyPatternLockResult) {
                // A pass resets this account's failure counter, so the next verification starts
                // with all five chances.
                if (verifyPatternLockResult.isPassed()) {
                    SPDao.getInstance().saveData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0);
                    Intent intent = new Intent();
                    intent.putExtra("RETURN_STATUS_CODE", MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
                    PatternLockVerifyActivity.this.setResult(RESULT_OK, intent);
                    finish();
                } else {
                    // The counter rises by one for each wrong answer. Example: a stored 2 becomes
                    // 3, which is under 5, so the message says 5 − 3 = 2 chances remain. When a
                    // stored 4 becomes 5, the else branch runs.
                    tryTime = SPDao.getInstance().getData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0, Integer.class) + 1;
                    SPDao.getInstance().saveData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", tryTime);
                    if (SPDao.getInstance().getData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0, Integer.class) < 5) {
                        mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                        int wrongTime = 5 - SPDao.getInstance().getData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0, Integer.class);
                        String tips = "手势密码输入错误，您还有" + wrongTime + "次机会";
                        giveTips(tips);
                    } else {
                        // On the fifth failure the counter goes back to 0 and the lockout start is
                        // set to the current elapsedRealtime, which isUnlockState compares the
                        // next time the screen opens. The lockout key has no account prefix, so it
                        // covers every account on the device.
                        SPDao.getInstance().saveData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0);
                        SPDao.getInstance().saveData("KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME", SystemClock.elapsedRealtime());
                        tipsIsLockState();
                    }
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // A failed request is left to BaseObserver and does not change the counter, since
                // it is not a wrong pattern.
                super.onFailure(errCode, msg);
            }
        });
    }

    /**
     * 封装tips信息和UI
     */
    private void giveTips(String tips) {
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(tips);
        // Same shake as on the setup screen, but completed in 400 ms.
        shakeAnimation = new TranslateAnimation(0, 6, 0, 0);
        shakeAnimation.setDuration(400);
        cycleInterpolator = new CycleInterpolator(8);
        shakeAnimation.setInterpolator(cycleInterpolator);
        errorTips.startAnimation(shakeAnimation);
        Vibrator vibrator = (Vibrator) AppInstance.getInstance().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.vibrate(600);
    }

    @Override
    public void onBack(View v) {
        // Back leaves with RESULT_OK and the back-to-exit status, so the caller reads the outcome
        // from the extra rather than from the result code.
        Intent intent = new Intent();
        intent.putExtra("RETURN_STATUS_CODE", MyWalletActivity.NATIVE_STATUS_BACK_TO_EXIT);
        PatternLockVerifyActivity.this.setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating a menu, so the toolbar shows no action items.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
