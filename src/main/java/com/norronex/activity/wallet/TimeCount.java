/*
 * Counts down on a button, showing the seconds left over the shape_bg_gray background on each
 * tick, then restores the get-code label, the selector background and clickability when time runs
 * out.
 */
package com.norronex.activity.wallet;

import android.os.CountDownTimer;
import android.widget.Button;

import com.norronex.AppInstance;
import com.aldemex.wyguide.R;

public class TimeCount extends CountDownTimer {
    private Button mBtnGetCode;

    public TimeCount(long millisInFuture, long countDownInterval, Button button) {
        super(millisInFuture, countDownInterval);
        mBtnGetCode = button;
    }

    @Override
    public void onFinish() {// 计时完毕时触发
        mBtnGetCode.setText(AppInstance.getInstance().getString(R.string.btn_get_code));
        mBtnGetCode.setBackgroundResource(R.drawable.selector_btn_green_style);
        mBtnGetCode.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {// 计时过程显示
        // Integer division drops the fraction, so 59500 ms left shows as 59.
        mBtnGetCode.setText(String.format(AppInstance.getInstance().getString(R.string.btn_pls_wait), millisUntilFinished / 1000));
        mBtnGetCode.setBackgroundResource(R.drawable.shape_bg_gray);
    }

}
