/*
 * Explains to the user why no attendance records appear, choosing a message from the local
 * database. If any CheckInRecord4 rows still have IsLocalCache set, it blames network upload and
 * hides the feedback link. Otherwise it says the records are still being checked and shows the
 * link, which opens CheckInFeedbackActivity with a preselected problem type.
 */
package com.norronex.activity.common.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.entity.dbMaster.CheckInRecord4Dao;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class NoCheckInRecordsActivity extends BaseActivity {
    TextViewDrawable problem;
    TextViewDrawable problemMaybe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nocheckin_records);
        // The field problem holds the problem_maybe view and problemMaybe holds problem_should,
        // and the texts below are set through these fields.
        problem = (TextViewDrawable) findViewById(R.id.problem_maybe);
        problemMaybe = (TextViewDrawable) findViewById(R.id.problem_should);
        TextView feedback = findViewById(R.id.feedback);
        SpannableStringBuilder sb = new SpannableStringBuilder("若长时间无打卡记录，请将问题截图 反馈 给技术人员");
        // Offsets 17 to 19 cover the two characters between the spaces, the word for feedback; if
        // the text changes, these offsets must change with it.
        sb.setSpan(new ForegroundColorSpan(Color.parseColor("#4DB87F")), 17, 19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        feedback.setText(sb);
        feedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoCheckInRecordsActivity.this, CheckInFeedbackActivity.class);
                // Index 1 of CheckInFeedbackActivity.PROBLEM_TYPES is sent as the preselected
                // problem type.
                intent.putExtra("SELECTED_PROBLEM_TYPE", CheckInFeedbackActivity.PROBLEM_TYPES[1]);
                startActivity(intent);
            }
        });
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("无考勤记录");

        List checkInRecord4List = new ArrayList<>();
        // Rows whose IsLocalCache is true are records kept only on the device; any such row picks
        // the network-upload message.
        List localList = AppInstance.getInstance().getDaoSession().getCheckInRecord4Dao().queryBuilder().where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true)).list();
        checkInRecord4List.addAll(localList);
        if (checkInRecord4List.size() > 0) {
            problem.setText("无网络或网络不稳定，导致打卡记录上报失败，或还在上报中");
            problemMaybe.setText("手机连接网络（开启移动网络或连接Wi-Fi），以确保打卡记录能上报成功，联网几分钟后再查看");
            feedback.setVisibility(View.GONE);
        } else {
            problem.setText("后台正在校验打卡记录");
            problemMaybe.setText("请稍候再查看");
            feedback.setVisibility(View.VISIBLE);
        }
    }
}
