/*
 * Checks a drawn gesture pattern against the server and enforces a lockout after repeated
 * failures. Each completed drawing whose string form has at least 5 characters goes to
 * verifyPatternLock; a pass returns RESULT_OK with code 999, and a fail increments a per-account
 * wrong count kept in SPDao. On the fifth failure the count resets and the current elapsed time
 * since boot is stored, and for 120 seconds after that isUnlockState shows a blocking dialog on
 * open that returns code 998. The reset link chains phone verification (request 100) into
 * PatternLockSetActivity in forget mode (request 101), whose success ends this screen with 999 as
 * well.
 */
package com.norronex.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;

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
import com.aldemex.wyguide.R;

import io.reactivex.functions.Consumer;

public class PatternLockVerifyActivity extends BaseActivity {
    private PatternLockView mPatternLockView;
    private TextView textTips;
    private TextView errorTips;
    private Animation shakeAnimation;
    private CycleInterpolator cycleInterpolator;
    private String PatternLockCode = null;
    /**
     * Holds the latest wrong count read from storage; the limit check reads the stored value, not
     * this field.
     */
    private int tryTime = 0;
    private Toolbar toolbar;
    /**
     * Stored username used as the prefix of the wrong-count key, so each account keeps its own
     * count, while the lockout timestamp key has no prefix and is shared.
     */
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patternlock_verify);
        account = SharedPreferenceDao.getInstance(this).getSafe("username");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("手势密码校验");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mPatternLockView = (PatternLockView) findViewById(R.id.patter_lock_view);
        textTips = (TextView) findViewById(R.id.text_tips);
        errorTips = (TextView) findViewById(R.id.error_tips);
        findViewById(R.id.reset_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //修改手势密码
                Log.e(getClass().getName(), "Complete: reset_code");
                // Fetches the wallet phone number first so the verification screen can be opened
                // with it.
                HttpCall.getApiService().getWalletPhone()
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(PatternLockVerifyActivity.this.<WalletPhoneResult>bindToLifecycle())
                        .subscribe(new BaseObserver<WalletPhoneResult>(PatternLockVerifyActivity.this) {
                            @Override
                            public void onSuccess(WalletPhoneResult walletPhoneResult) {

                                Intent intent = new Intent(PatternLockVerifyActivity.this, VerifyPhoneActivity.class);
                                intent.putExtra("RIGHT_BTN_TEXT", getString(R.string.str_next));
                                intent.putExtra("PHONE_NO", walletPhoneResult.getMobile());
                                intent.putExtra("RETURN_VERIFY_RESULT_SERVICE", "staff_wallet_password");
                                intent.putExtra("IS_NEED_VERIFY_HERE", true);
                                // Request code 100 is matched in onActivityResult to continue to
                                // setting a new pattern.
                                startActivityForResult(intent, 100);
                            }
                        });
            }
        });
        // Runs before subscribing, so a locked screen shows its dialog at once, over a pattern
        // view that is still wired up.
        isUnlockState(); //判断锁定倒计时
        disposeSet();

    }

    private void isUnlockState() { //判断锁定倒计时
        // Reads 0 when no lockout start has been stored.
        long BootedTime = SPDao.getInstance().getData("KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME", 0L, Long.class);
        // The difference in milliseconds is cut to whole seconds; for example a stored 500000 with
        // a current 560000 gives 60, below 120, so the lock dialog shows, while a current 621000
        // gives 121 and the stored time is reset.
        if ((SystemClock.elapsedRealtime() - BootedTime) / 1000 < 120) {
            tipsIsLockState();
        } else {
            // Once the 120 seconds have passed, the stored start goes back to the default value.
            SPDao.getInstance().saveData("KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME", 0L);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as a cancelled phone check, leaves this screen open on the
        // pattern view.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 100: {
                    // Phone verified: open the set screen in forget mode, which hides its skip
                    // option.
                    Intent intent = new Intent(this, PatternLockSetActivity.class);
                    intent.putExtra(PatternLockSetActivity.IS_FORGET, true);
                    startActivityForResult(intent, 101);
                }
                break;
                case 101: {
                    // The set screen returned OK, so this screen reports 999, the same code as a
                    // passed verification.
                    Intent intent = new Intent();
                    intent.putExtra("RETURN_STATUS_CODE", 999);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            }
        }
    }

    private void disposeSet() {

        // This subscription only logs; verification is driven by the change stream below.
        RxPatternLockView.patternComplete(mPatternLockView)
                .subscribe(new Consumer<PatternLockCompleteEvent>() {
                    @Override
                    public void accept(PatternLockCompleteEvent patternLockCompleteEvent) throws Exception {
                        Log.e(getClass().getName(), "Complete: " + patternLockCompleteEvent.getPattern().toString());
                    }
                });

        RxPatternLockView.patternChanges(mPatternLockView)
                .subscribe(new Consumer<PatternLockCompoundEvent>() {
                    @Override
                    public void accept(PatternLockCompoundEvent event) throws Exception {
                        // 0: started, 1: progress, 2: complete, 3: cleared
                        if (event.getEventType() == 0) {
                            errorTips.setVisibility(View.INVISIBLE);
                        } else if (event.getEventType() == 1) {
                        } else if (event.getEventType() == 2) {
                            String PatternLockCodeTemp = PatternLockUtils.patternToString(mPatternLockView, event.getPattern());
                            // Short drawings are rejected locally and do not count as a wrong
                            // attempt.
                            if (PatternLockCodeTemp.length() < 5) { //少于5个点
                                mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                                giveTips("密码至少要5位");
                            } else {
                                verifyPatternLock(PatternLockCodeTemp);
                            }
                            // Clears right away in both branches; the server answer to
                            // verifyPatternLock arrives later on its own.
                            mPatternLockView.clearPattern();
                        } else if (event.getEventType() == 3) {
                        }
                    }
                });
    }

    private void tipsIsLockState() {
        // Not cancellable; its only button ends the screen with code 998 under RESULT_OK, so
        // callers must read the extra rather than the result code.
        new AlertDialog.Builder(mContext)
                .setTitle("提示")
                .setCancelable(false)
                .setMessage(R.string.pattern_verify_too_much_tips)
                .setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.putExtra("RETURN_STATUS_CODE", 998);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }).show();
    }

    private void verifyPatternLock(String password) {
        // The lifecycle binding ties the request to this activity; the pass or fail decision comes
        // from isPassed in the response.
        HttpCall.getApiService().verifyPatternLock(password)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.<verifyPatternLockResult>bindToLifecycle())
                .subscribe(new BaseObserver<verifyPatternLockResult>(mContext) {
                    @Override
                    public void onSuccess(verifyPatternLockResult verifyPatternLockResult) {
                        if (verifyPatternLockResult.isPassed()) { //验证成功
                            // A pass sets this account's wrong count back to 0 before returning
                            // 999.
                            SPDao.getInstance().saveData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0); //清理验证次数
                            Intent intent = new Intent();
                            intent.putExtra("RETURN_STATUS_CODE", 999);
                            setResult(RESULT_OK, intent);
                            finish();
                        } else { //验证失败
                            // Reads the stored count, adds one and writes it back, then the check
                            // below reads the stored value again; for example a stored 2 becomes 3
                            // and the tip says 2 chances remain.
                            tryTime = SPDao.getInstance().getData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0, Integer.class); //错误次数
                            tryTime += 1;
                            SPDao.getInstance().saveData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", tryTime);
                            if (SPDao.getInstance().getData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0, Integer.class) < 5) { //验证次数小于5次
                                mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                                String strTips = "手势密码输入错误，您还有" + (5 - SPDao.getInstance().getData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0, Integer.class)) + "次机会";
                                giveTips(strTips);
                            } else { //错误次数大于等于5次，锁
                                // At the fifth failure the count returns to 0, so the attempts
                                // after the lockout start from zero, and the stored time since
                                // boot marks when the 120-second lockout began.
                                SPDao.getInstance().saveData(account + "KEY_PATTERN_LOCK_WRONG_TIMES", 0); //清理验证次数
                                SPDao.getInstance().saveData("KEY_LOOK_RED_PACKAGE_FROM_BOOTED_TIME", SystemClock.elapsedRealtime()); //开机时间
                                tipsIsLockState(); //提示超过次数，CD时间
                            }
                        }
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Network or server errors go to the shared observer and leave the wrong
                        // count unchanged.
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * The same shake and vibration as on the set screen, but with a plain string and a 400 ms
     * animation.
     */
    private void giveTips(String tips) {
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(tips);
        shakeAnimation = new TranslateAnimation(0, 6, 0, 0);
        shakeAnimation.setDuration(400);
        cycleInterpolator = new CycleInterpolator(8);
        shakeAnimation.setInterpolator(cycleInterpolator);
        errorTips.startAnimation(shakeAnimation);
        Vibrator mVibrator = (Vibrator) AppInstance.getInstance().getSystemService(VIBRATOR_SERVICE);
        mVibrator.vibrate(600);
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {

        switch (menuItem.getItemId()) {
            default:
                break;
        }
        return true;
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No menu is inflated, so the toolbar shows no items.
        return true;
    }

    @Override
    public void onBack(View view) {
        // Back reports 998 under RESULT_OK, the same code the lockout dialog returns.
        Intent intent = new Intent();
        intent.putExtra("RETURN_STATUS_CODE", 998);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

}
