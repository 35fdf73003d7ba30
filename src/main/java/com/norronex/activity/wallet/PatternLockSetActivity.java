/*
 * Walks the user through drawing a new gesture pattern twice and, once both drawings match, sends
 * it to the server through the API service. Every completed drawing from the pattern view's change
 * stream goes to verifySet, which uses TryTime as a two-stage flag and PatternLockCode as the
 * first drawing it holds for comparison. A successful save, or a confirmed skip from the toolbar
 * menu, ends the activity with RESULT_OK and the extra RETURN_STATUS_CODE set to 999. The
 * IS_FORGET extra hides the skip menu item, so a caller can make the user finish setting a pattern
 * before leaving through the menu.
 */
package com.norronex.activity.wallet;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.TextView;
import android.widget.Toast;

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
import com.aldemex.wyguide.R;

import io.reactivex.functions.Consumer;

public class PatternLockSetActivity extends BaseActivity {
    /**
     * Intent extra key; when it is true, onPrepareOptionsMenu hides the skip item.
     */
    public static final String IS_FORGET = "IS_FORGET";
    private Toolbar toolbar;
    private PatternLockView mPatternLockView;
    private TextView textTips;
    private TextView errorTips;
    private Animation shakeAnimation;
    private CycleInterpolator cycleInterpolator;
    /**
     * The first drawing, kept between the two stages; it is null until stage 0 accepts a drawing
     * and becomes null again after a reset.
     */
    private String PatternLockCode = null;
    /**
     * Works as a stage flag rather than a counter: 0 means the next valid drawing is the first, 1
     * means it must match PatternLockCode. Only verifySet raises it, and only the reset button
     * puts it back to 0.
     */
    private int TryTime = 0;
    private boolean isForget;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patternlock_set);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle("手势密码设置");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The listener is a field initialised before onCreate runs, so it is already non-null when
        // it is attached here.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        mPatternLockView = (PatternLockView) findViewById(R.id.patter_lock_view);
        textTips = (TextView) findViewById(R.id.text_tips);
        errorTips = (TextView) findViewById(R.id.error_tips);
        // Read once at creation; onPrepareOptionsMenu reads it each time the menu is prepared.
        isForget = getIntent().getBooleanExtra(IS_FORGET, false);
        findViewById(R.id.reset_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                textTips.setText(R.string.pattern_set_tips);
                errorTips.setText("");
                if (TryTime != 0) {
                }
                // Reset clears the drawing and the stored first pattern, so the next completed
                // drawing starts over at stage 0.
                mPatternLockView.clearPattern();
                TryTime = 0;
                PatternLockCode = null;
            }
        });
        // Subscribed once per creation, after all views are found, because the consumer uses
        // mPatternLockView and errorTips.
        disposeSet();
    }

    private void disposeSet() {
        RxPatternLockView.patternChanges(mPatternLockView)
                .subscribe(new Consumer<PatternLockCompoundEvent>() {
                    @Override
                    public void accept(PatternLockCompoundEvent event) throws Exception {
                        // 0: started, 1: progress, 2: complete, 3: cleared
                        if (event.getEventType() == 0) {
                            errorTips.setVisibility(View.INVISIBLE);
                        } else if (event.getEventType() == 1) {
                        } else if (event.getEventType() == 2) {
                            // Converts the drawn dots into the library's string form, which is the
                            // value compared and sent to the server.
                            String PatternLockCodeTemp = PatternLockUtils.patternToString(mPatternLockView, event.getPattern());
                            verifySet(PatternLockCodeTemp);
                            // Clearing fires the cleared event, which only logs, and leaves the
                            // view empty for the next attempt.
                            mPatternLockView.clearPattern();
                        } else if (event.getEventType() == 3) {
                            Log.d(getClass().getName(), "Pattern has been cleared");
                        }
                    }
                });
    }


    private void verifySet(String PatternLockCodeTemp) {
        // The length check runs in both stages, so a short drawing neither starts a confirmation
        // nor ends one.
        if (PatternLockCodeTemp.length() < 5) { //少于5个点
            giveTips(R.string.pattern_set_min_number_tips);
            mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
        } else {
            // Stage 0: store the drawing and move to stage 1 without contacting the server.
            if (TryTime == 0) {
                ++TryTime;
                PatternLockCode = PatternLockCodeTemp;
                textTips.setText(R.string.pattern_set_confirm_tips);
                Toast.makeText(mContext.getApplicationContext(), R.string.pattern_set_confirm_tips, Toast.LENGTH_SHORT).show();
                mPatternLockView.clearPattern();
            } else {
                // Compares against the stored first drawing; for example a first "01258" followed
                // by "01258" is sent, while "01245" shows the mismatch tip.
                if (PatternLockCodeTemp.equals(PatternLockCode)) {
                    updatePatternLock(PatternLockCodeTemp); //验证成功,提交到后台
                    mPatternLockView.clearPattern();
                } else {
                    // A mismatch keeps stage 1 and the stored drawing, so the user can try the
                    // confirmation again or press reset to pick a new pattern.
                    giveTips(R.string.pattern_set_confirm_error_tips);
                    mPatternLockView.setViewMode(PatternLockView.PatternViewMode.WRONG);
                    mPatternLockView.clearPattern();
                }
            }
        }
    }

    private void updatePatternLock(String password) {
        // Sends the confirmed pattern; the activity closes only from the dialog shown on success,
        // and the lifecycle binding ties the request to this activity.
        HttpCall.getApiService().setPatternLock(password)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.<EasyResult>bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(mContext) {
                    @Override
                    public void onSuccess(EasyResult easyResult) { //修改成功
                        // Not cancellable, so its confirm button is the only way out, and that
                        // button sets the result before finishing.
                        new AlertDialog.Builder(mContext)
                                .setTitle(R.string.pattern_set_success)
                                .setCancelable(false)
                                .setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent = new Intent();
                                        intent.putExtra("RETURN_STATUS_CODE", 999);
                                        setResult(RESULT_OK, intent);
                                        finish();
                                    }
                                }).show();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Errors go to the shared observer; the stage and stored drawing stay as
                        // they are, so the next drawing is compared as a confirmation again.
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Shows a string resource in the error line, shakes that line and vibrates the device.
     */
    private void giveTips(int tips) {
        errorTips.setVisibility(View.VISIBLE);
        errorTips.setText(tips);
        // Moves between 0 and 6 px horizontally; CycleInterpolator(8) repeats the motion 8 times
        // within 500 ms, about 62 ms per shake.
        shakeAnimation = new TranslateAnimation(0, 6, 0, 0);
        shakeAnimation.setDuration(500);
        cycleInterpolator = new CycleInterpolator(8);
        shakeAnimation.setInterpolator(cycleInterpolator);
        errorTips.startAnimation(shakeAnimation);
        // Takes the vibrator from the application instance rather than from the activity.
        Vibrator mVibrator = (Vibrator) AppInstance.getInstance().getSystemService(VIBRATOR_SERVICE);
        mVibrator.vibrate(600);
    }

    /**
     * Only action_skip has an action; any other item is still reported as handled because true is
     * returned.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {
        switch (menuItem.getItemId()) {
            case R.id.action_skip:
                new AlertDialog.Builder(PatternLockSetActivity.this)
                        .setTitle("您确定退出手势密码的设置吗？")
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton(R.string.btn_confirm, (dialogInterface, i) -> {
                            // Skipping returns the same RESULT_OK and 999 code as a successful
                            // save, so the extras do not tell the two apart.
                            Intent intent = new Intent();
                            intent.putExtra("RETURN_STATUS_CODE", 999);
                            setResult(RESULT_OK, intent);
                            finish();
                        })
                        .show();
                break;
            default:
                break;
        }
        return true;
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pattern_lock_set, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_skip);
        // Hidden in forget mode, which the verify screen turns on when it opens this screen after
        // phone verification.
        menuItem.setVisible(!isForget);
        return true;
    }

    @Override
    public void onBack(View view) {
        super.onBack(view);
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
