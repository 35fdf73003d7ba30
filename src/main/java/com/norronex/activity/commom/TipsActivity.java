/*
 * Shows a system notice from intent extras as an alert dialog, even over the lock screen. The
 * activity finishes at once if the notice has expired. An "announce" notice is also marked read,
 * both through a request and in the local database, and gets a "view details" button that opens
 * its URL in WebViewActivity. Both buttons finish the activity.
 */
package com.norronex.activity.commom;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.fm.WebViewActivity;
import com.norronex.entity.SysAlertMess;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

/**
 * 系统提示界面
 */
public class TipsActivity extends BaseActivity {

    /**
     * 消息tips主体内容
     */
    public static final String tipsMsgKey = "tips_msg_key";

    /**
     * 消息id的键值
     */
    public static final String tipsMsgIdKey = "tips_msg_id_key";

    /**
     * 开启activity的类型键
     */
    public static final String tipsActionTypeKey = "tips_action_type_key";

    /**
     * 消息tips标题
     */
    public static final String tipsMsgTitle = "tips_title_key";

    /**
     * 消息详情的url
     */
    public static final String tipsDetailUrlKey = "tips_action_id_key";
    /**
     * Expiry time of the notice, compared with the current time in seconds.
     */
    public static final String TIPS_OUT_TIME_KEY = "TIPS_OUT_TIME_KEY";
    public static final String TIPS_CREATED_KEY = "TIPS_CREATED_KEY";

    // 消息的中消息id
    private long msgId;
    private String message;
    private String title;
    private String actionType;
    private String detailUrl;
    private String createTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 判断消息是否过期
        long nowTime = System.currentTimeMillis() / 1000;
        long activeTime = getIntent().getLongExtra(TIPS_OUT_TIME_KEY, 0);
        if (nowTime > activeTime) {
            finish();
            return;
        }

        // These window flags let the dialog wake the screen, stay lit and appear over the
        // keyguard.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        message = getIntent().getStringExtra(tipsMsgKey);
        title = getIntent().getStringExtra(tipsMsgTitle);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        long createTimeStamp = getIntent().getLongExtra(TIPS_CREATED_KEY, 0);
        // The creation-time block is added only for a positive timestamp, and it is formatted as
        // year-month-day hours:minutes:seconds.
        if (createTimeStamp > 0) {
            createTime = TimeUtil.get(createTimeStamp, "yyyy-MM-dd HH:mm:ss");
            View dialogView = View.inflate(this, R.layout.block_sys_alert_created, null);
            TextView createdTimeTv = (TextView) dialogView.findViewById(R.id.createdTimeTv);
            createdTimeTv.setText(createTime);
            builder.setView(dialogView);
        }
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        if (getIntent().hasExtra(tipsActionTypeKey)) {
            actionType = getIntent().getStringExtra(tipsActionTypeKey);
            if (actionType.equals("announce")) {
                // A missing id becomes -1, and that value is still passed to requestMarkMsgRead
                // and the database lookup.
                msgId = getIntent().getLongExtra(tipsMsgIdKey, -1);

                // 标记消息已读
                requestMarkMsgRead(msgId);

                // 为消息不再被tips提示, 改变本地数据库中对应sysAlert的状态
                DaoSession session = AppInstance.getInstance().getDaoSession();
                SysAlertMess sysMess = session.getSysAlertMessDao()
                        .load(msgId);
                // The stored alert is updated only if a row with this id exists; otherwise nothing
                // is written locally.
                if (sysMess != null) {
                    sysMess.setHasReaded(true);
                    session.getSysAlertMessDao().save(sysMess);
                }

                detailUrl = getIntent().getStringExtra(tipsDetailUrlKey);
                // The details button is added only when a non-empty URL was supplied.
                if (!TextUtils.isEmpty(detailUrl)) {
                    builder.setNegativeButton("查看详情", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(TipsActivity.this,
                                    WebViewActivity.class);
                            intent.putExtra("title", "消息详情");
                            intent.putExtra("url", detailUrl);
                            startActivity(intent);
                            // The tips activity finishes after starting the web view, so going
                            // back from the details page does not return to this dialog.
                            finish();
                        }
                    });
                }

            }
        }
        AlertDialog dlg = builder.create();
        // The buttons are looked up and recoloured after show(), because the dialog creates its
        // views when it is shown.
        dlg.show();
        // Touching outside does not dismiss the dialog, so it is closed through its buttons.
        dlg.setCanceledOnTouchOutside(false);
        dlg.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(
                ContextCompat.getColor(this, R.color.black));
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(
                ContextCompat.getColor(this, R.color.common_green));
    }

    @Override
    public void onRestart() {
        super.onRestart();
    }

}
