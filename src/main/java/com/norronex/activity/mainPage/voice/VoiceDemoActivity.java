/*
 * Demo screen that reads text, speaker and speed from three text views and hands them to
 * XunfeiVoiceUtils.getVoice. A reported file name is logged; failures are ignored.
 */
package com.norronex.activity.mainPage.voice;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.statusbar.StatusBarUtil;
import com.norronex.util.LogUtil;
import com.aldemex.wyguide.R;

public class VoiceDemoActivity extends BaseActivity {

    private TextView tvWord;
    private TextView tvSpeaker;
    private TextView tvSpeed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voice_demo);
        StatusBarUtil.setRootViewFitsSystemWindows(this,true);
        // Must follow setContentView, since findViewById searches the inflated layout.
        initView();
    }

    private void initView() {
        tvWord = findViewById(R.id.tvWord);
        tvSpeaker = findViewById(R.id.tvSpeaker);
        tvSpeed = findViewById(R.id.tvSpeed);
    }

    /**
     * Takes a View, the signature used by layout onClick handlers.
     */
    public void onSubmit(View view) {

        // Empty speed text becomes 0. Non-numeric text such as "abc" makes Integer.valueOf throw
        // before any request starts.
        XunfeiVoiceUtils.getInstance().getVoice(tvWord.getText().toString(), tvSpeaker.getText().toString(), Integer.valueOf(TextUtils.isEmpty(tvSpeed.getText().toString())?"0":tvSpeed.getText().toString()), new OnVoiceCallBack() {

                    @Override
                    public void onFailure() {
                    }

                    @Override
                    public void onSucc(String fileName) {
                        LogUtil.e("wft ", "fileName :" + fileName);
                    }
                }
        );

    }
}
