/*
 * Works like TimeCount on a TextView, but changes the text colour instead of the background: gray
 * while ticking, and back to green with clicking enabled at the end. The caller turns clicking off
 * before start.
 */
package com.norronex.activity.user.wallet;

import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.aldemex.wyguide.R;

public class TimeCountTransparent extends CountDownTimer {

    private TextView mBtnGetCode;

    public TimeCountTransparent(long millisInFuture, long countDownInterval,
                                TextView mBtnGetCode) {
        super(millisInFuture, countDownInterval);
        this.mBtnGetCode = mBtnGetCode;
    }

    @Override
    public void onFinish() {
        mBtnGetCode.setText(AppInstance.getInstance().getString(R.string.btn_get_code));
        mBtnGetCode.setTextColor(Color.parseColor("#19B875"));
        mBtnGetCode.setClickable(true);
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // The remaining milliseconds are divided by 1000 and truncated, so 9999 ms shows 9 and the
        // last tick can show 0.
        mBtnGetCode.setText(String.format(AppInstance.getInstance().getString(R.string.btn_pls_wait),
                millisUntilFinished / 1000));
        mBtnGetCode.setTextColor(Color.parseColor("#979799"));
    }


}
