/*
 * Explains why no attendance records are visible, choosing its message by whether any check-in
 * record in the local database is still flagged as locally cached. If such records exist, the page
 * points to network upload and hides the feedback link. Otherwise it says the records are being
 * checked on the server side and shows a link to the feedback screen.
 */
package com.norronex.checkin;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.entity.CheckInRecord4;
import com.norronex.entity.dbMaster.CheckInRecord4Dao;
import com.norronex.entity.dbMaster.DaoSession;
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
        // problem is bound to the problem_maybe view and problemMaybe to problem_should; the texts
        // set at the end of onCreate follow these bindings.
        problem = (TextViewDrawable) findViewById(R.id.problem_maybe);
        problemMaybe = (TextViewDrawable) findViewById(R.id.problem_should);
        final TextView feedBackTextView = (TextView) findViewById(R.id.feedback);
        String tips = "若长时间无打卡记录，请将问题截图 反馈 给技术人员";
        String spanText = "反馈";
        // The coloured range is found with indexOf, so it stays on the right characters if the
        // surrounding wording of tips changes, as long as spanText still appears in it.
        int startSpan = tips.indexOf(spanText);

        SpannableStringBuilder ssbuilder = new SpannableStringBuilder(tips);
        ForegroundColorSpan yellowSpan = new ForegroundColorSpan(Color.parseColor("#4DB87F"));
        ssbuilder.setSpan(yellowSpan, startSpan, startSpan + spanText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        feedBackTextView.setText(ssbuilder);

        feedBackTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(NoCheckInRecordsActivity.this, CheckInFeedbackActivity.class);
                // Opens the feedback screen with the second entry of PROBLEM_TYPES preselected.
                intent.putExtra("SELECTED_PROBLEM_TYPE", CheckInFeedbackActivity.PROBLEM_TYPES[1]);
                startActivity(intent);
            }
        });

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("无考勤记录");
        List<CheckInRecord4> checkInRecords = new ArrayList<>();
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Only records whose IsLocalCache flag is true are counted; at least one such record
        // selects the network message and hides the feedback link.
        checkInRecords.addAll(daoSession.getCheckInRecord4Dao().queryBuilder().where(CheckInRecord4Dao.Properties.IsLocalCache.eq(true)).list());
        if (checkInRecords != null && checkInRecords.size() > 0) {
            problem.setText("无网络或网络不稳定，导致打卡记录上报失败，或还在上报中");
            problemMaybe.setText("手机连接网络（开启移动网络或连接Wi-Fi），以确保打卡记录能上报成功，联网几分钟后再查看");
            feedBackTextView.setVisibility(View.GONE);
        } else {
            problem.setText("后台正在校验打卡记录");
            problemMaybe.setText("请稍候再查看");
            feedBackTextView.setVisibility(View.VISIBLE);
        }
    }

}
