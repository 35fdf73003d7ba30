/*
 * Lets the user create a wallet gesture pattern by drawing it twice, then sends the confirmed
 * pattern to the server. onCreate wires up the toolbar, the reset link and the pattern view, and
 * disposeSet subscribes to pattern events. Each completed drawing is turned into a string and
 * passed to verifySet. verifySet keeps the first valid drawing in PatternLockCode, sets TryTime to
 * 1, and compares later drawings with it until one matches; updatePatternLock then uploads it. A
 * successful upload or a confirmed skip finishes with RESULT_OK and the done-or-verified status
 * code.
 */
package com.norronex.activity.user.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.andrognito.patternlockview.PatternLockView;
import com.andrognito.patternlockview.utils.PatternLockUtils;
import com.andrognito.rxpatternlockview.RxPatternLockView;
import com.andrognito.rxpatternlockview.events.PatternLockCompoundEvent;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import io.reactivex.functions.Consumer;

public class PatternLockSetActivity extends BaseActivity {
    /**
     * Key for a boolean extra; when it is true, the skip menu item is hidden because the screen
     * was opened from the forgotten-pattern flow.
     */
    public static final String IS_FORGET = "IS_FORGET";
    /**
     * First accepted drawing, kept so the confirming drawing can be compared with it; it is null
     * before the first drawing and after a reset.
     */
    private String PatternLockCode = null;
    /**
     * It is 0 while waiting for the first drawing and 1 afterwards; verifySet never raises it
     * above 1, so it works as a first/confirm phase flag.
     */
    private int TryTime = 0;// 记录输入次数
    private TextView errorTips;
    private Toolbar toolbar;
    private PatternLockView mPatternLockView;
    private TextView textTips;
    private Animation shakeAnimation;
    private CycleInterpolator cycleInterpolator;
    /**
     * Read once from the launching intent in onCreate and used by onPrepareOptionsMenu.
     */
    private boolean isForget;
    /**
     * Asks for confirmation before skipping, then reports the same done-or-verified status as a
     * finished setup, so the caller treats skipping and finishing alike. It returns true for every
     * item, so the click always counts as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.action_skip) {
            new CommonDialog(this).setTitle("您确定退出手势密码的设置吗？").setNegtive("取消").setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                @Override
                public void onPositiveClick() {
                    Intent intent = new Intent();
                    intent.putExtra("RETURN_STATUS_CODE", MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
                    PatternLockSetActivity.this.setResult(RESULT_OK, intent);
                    PatternLockSetActivity.this.finish();
                }

                @Override
                public void onNegtiveClick() {
                }
            }).show();
        }
        return true;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patternlock_set);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("手势密码设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setOnMenuItemClickListener(onMenuItemClick);
        mPatternLockView = (PatternLockView) findViewById(R.id.patter_lock_view);
        textTips = (TextView) findViewById(R.id.textTips);
        errorTips = (TextView) findViewById(R.id.error_tips);
        isForget = getIntent().getBooleanExtra(IS_FORGET, false);
        // Puts the screen back into the first-drawing phase by clearing the stored pattern, the
        // phase flag, the error text and the drawn dots.
        TextView resetCode = (TextView) findViewById(R.id.reset_code);
        resetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                textTips.setText(R.string.pattern_set_tips);
                errorTips.setText("");
                PatternLockSetActivity.this.TryTime = 0;
                mPatternLockView.clearPattern();
                PatternLockCode = null;
            }
        });
        disposeSet();
    }

    /**
     * 对手势密码的逻辑进行处理
     */
    private void disposeSet() {
        // A STARTED event hides the previous error message while a new drawing begins. A COMPLETE
        // event turns the drawn dots into a string with PatternLockUtils and hands it to
        // verifySet.
        RxPatternLockView.patternChanges(mPatternLockView)
                .subscribe(new Consumer<PatternLockCompoundEvent>() {
                    @Override
                    public void accept(PatternLockCompoundEvent event) throws Exception {
                        // Only start and complete act here.
                        if (event.getEventType() == PatternLockCompoundEvent.PATTERN_STARTED) {
                            errorTips.setVisibility(View.INVISIBLE);
                        } else if (event.getEventType() == PatternLockCompoundEvent.PATTERN_PROGRESS) {

                        } else if (event.getEventType() == PatternLockCompoundEvent.PATTERN_COMPLETE) {

                            String patternLockCodeTemp = PatternLockUtils.patternToString(mPatternLockView, event.getPattern());

                            verifySet(patternLockCodeTemp);
                            // Clearing after verifySet leaves the grid empty for the next drawing,
                            // whichever branch ran.
                            mPatternLockView.clearPattern();


                        } else if (event.getEventType() == PatternLockCompoundEvent.PATTERN_CLEARED) {
                            Log.d(getClass().getName(), "Pattern has been cleared");
                        }
                    }
                });
    }

    /**
     * 手势修改
     */
    private void verifySet(String PatternLockCodeTemp) {
        // Strings shorter than five characters are rejected without touching TryTime or
        // PatternLockCode, so a too-short drawing never counts as the first or the confirming one.
        if (PatternLockCodeTemp.length() < 5) {
            giveTips(R.string.pattern_set_min_number_tips);
            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        } else if (TryTime == 0) {
            TryTime += 1;
            PatternLockCode = PatternLockCodeTemp;
            textTips.setText(R.string.pattern_set_confirm_tips);
            Toast.makeText(mContext.getApplicationContext(), R.string.pattern_set_confirm_tips, Toast.LENGTH_SHORT).show();
            mPatternLockView.clearPattern();
        } else if (PatternLockCodeTemp.equals(PatternLockCode)) {
            updatePatternLock(PatternLockCodeTemp);
            mPatternLockView.clearPattern();
        } else {
            giveTips(R.string.pattern_set_confirm_error_tips);
            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
            mPatternLockView.clearPattern();
        }
    }

    /**
     * 向服务器传送手势密码
     */
    private void updatePatternLock(String password) {
        // The request runs on the schedulers from applySchedulers2 and is bound to the activity
        // lifecycle, so the subscription ends with the activity.
        HttpCall.getApiService().setPatternLock(password).compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle()).subscribe(new BaseObserver<EasyResult>(mContext) {
            @Override
            public void onSuccess(EasyResult EasyResult) {
                // The result is set only when the user taps the dialog button, so the caller
                // learns of success after that tap.
                new CommonDialog(PatternLockSetActivity.this.mContext).setTitle("手势密码设置成功").setSingle(true).setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        Intent intent = new Intent();
                        intent.putExtra("RETURN_STATUS_CODE", MyWalletActivity.NATIVE_STATUS_PATTERN_LOCK_DONE_OR_VERIFIED);
                        PatternLockSetActivity.this.setResult(RESULT_OK, intent);
                        PatternLockSetActivity.this.finish();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();
            }

            @Override
            public void onFailure(int errCode, String msg) {
                // Failures are left to BaseObserver; no local state changes, so the stored pattern
                // remains ready for a retry.
                super.onFailure(errCode, msg);
            }
        });
    }

    /**
     * 封装tips信息和UI
     */
    private void giveTips(int tips) {
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(tips);
        // Moves the message 6 pixels along x; CycleInterpolator(8) repeats the move eight times
        // within the 500 ms duration, which gives a quick side-to-side shake.
        shakeAnimation = new TranslateAnimation(0, 6, 0, 0);
        shakeAnimation.setDuration(500);
        cycleInterpolator = new CycleInterpolator(8);
        shakeAnimation.setInterpolator(cycleInterpolator);
        errorTips.startAnimation(shakeAnimation);
        // The vibrator comes from the application instance, and every error message is paired with
        // a 600 ms vibration.
        Vibrator vibrator = (Vibrator) AppInstance.getInstance().getSystemService(
                Context.VIBRATOR_SERVICE);
        vibrator.vibrate(600);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.pattern_lock_set, menu);
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The skip item is visible only when the screen was not opened from the forgotten-pattern
        // flow.
        menu.findItem(R.id.action_skip).setVisible(!isForget);
        return true;
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
