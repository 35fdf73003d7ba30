/*
 * Counts down on a button: each tick shows the remaining whole seconds on a gray background, and
 * the finish step restores the label and green background and makes the button clickable. The
 * caller turns clicking off, because only onFinish changes clickability.
 */
package com.norronex.activity.user.wallet;

import android.os.CountDownTimer;
import android.widget.Button;

import com.norronex.AppInstance;
import com.aldemex.wyguide.R;

public class TimeCount extends CountDownTimer {

    private Button mBtnGetCode;

    public TimeCount(long millisInFuture, long countDownInterval,
              Button mBtnGetCode) {
        super(millisInFuture, countDownInterval);
        this.mBtnGetCode = mBtnGetCode;
    }

    @Override
    public void onFinish() {
        mBtnGetCode.setText(AppInstance.getInstance().getString(R.string.btn_get_code));
        mBtnGetCode.setBackgroundResource(R.drawable.selector_btn_green_style);
        mBtnGetCode.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 45300 ms shows as 45.
        mBtnGetCode.setText(String.format(AppInstance.getInstance().getString(R.string.btn_pls_wait),
                millisUntilFinished / 1000));
        mBtnGetCode.setBackgroundResource(R.drawable.shape_bg_gray);
    }
}
