/*
 * Shows a tip message in a standard AlertDialog, with an optional creation time view. For
 * announcements it also marks the message read and may offer a button that opens a detail page in
 * WebViewActivity. All input comes from intent extras keyed by the public constants. If the expiry
 * in TIPS_OUT_TIME_KEY has passed, the activity finishes without showing anything.
 */
package com.norronex.activity.common;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.WebViewActivity;
import com.norronex.entity.SysAlertMess;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.util.TimeUtil;
import com.aldemex.wyguide.R;

public class TipsActivity extends BaseActivity {
    public static final String tipsMsgKey = "tips_msg_key";
    public static final String TIPS_OUT_TIME_KEY = "TIPS_OUT_TIME_KEY";
    public static final String TIPS_CREATED_KEY = "TIPS_CREATED_KEY";
    public static final String tipsActionTypeKey = "tips_action_type_key";
    public static final String tipsMsgTitle = "tips_title_key";
    public static final String tipsDetailUrlKey = "tips_action_id_key";
    public static final String tipsMsgIdKey = "tips_msg_id_key";
    
    private String message;
    private String title;
    private String actionType;
    private String detailUrl;
    private long msgId;
    private String createTime;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The expiry is compared in seconds since the epoch, so with an expiry of 1000 and a
        // current time of 1001 s the activity closes. A missing extra defaults to 0, which has
        // always passed, so callers must supply a future expiry.
        if (System.currentTimeMillis() / 1000 > getIntent().getLongExtra(TIPS_OUT_TIME_KEY, 0)) {
            finish();
            return;
        }
        // These flags wake and keep on the screen and show the window over the keyguard, so the
        // tip appears even on a locked device.
        getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams
                        .FLAG_TURN_SCREEN_ON | WindowManager.LayoutParams
                        .FLAG_DISMISS_KEYGUARD | WindowManager.LayoutParams
                        .FLAG_SHOW_WHEN_LOCKED);
        
        message = getIntent().getStringExtra(tipsMsgKey);
        title = getIntent().getStringExtra(tipsMsgTitle);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        //显示消息创建时间
        long created = getIntent().getLongExtra(TIPS_CREATED_KEY, 0);
        // A value of 0 or less, including a missing extra, means no creation time; TimeUtil
        // formats a positive value with the given pattern into the extra view.
        if (created > 0) {
            createTime = TimeUtil.get(created, "yyyy-MM-dd HH:mm:ss");
            View view = View.inflate(this, R.layout.block_sys_alert_created, null);
            TextView createdTimeTv = (TextView) view.findViewById(R.id.createdTimeTv);
            createdTimeTv.setText(createTime);
            builder.setView(view);
        }
        builder.setPositiveButton(R.string.btn_ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
    
        // actionType is read only when its extra exists; a dialog without it just has the OK
        // button.
        if (getIntent().hasExtra(tipsActionTypeKey)) {
            actionType = getIntent().getStringExtra(tipsActionTypeKey);
            //若为公告，则将此消息设置为已读
            if (actionType.equals("announce")) {
                // The id defaults to -1 when absent. requestMarkMsgRead is called with it, and the
                // local SysAlertMess row with that id is set read and saved. If no row matches,
                // load returns null and the save is skipped.
                msgId = getIntent().getLongExtra(tipsMsgIdKey, -1);
                requestMarkMsgRead(msgId);
                DaoSession daoSession = AppInstance.getInstance().getDaoSession();
                SysAlertMess load = daoSession.getSysAlertMessDao().load(msgId);
                if (load != null) {
                    load.setHasReaded(true);
                    daoSession.getSysAlertMessDao().save(load);
                }
                //有详情url时，显示查看详情按钮
                detailUrl = getIntent().getStringExtra(tipsDetailUrlKey);
                // The detail button is added only for a non-empty URL. It opens WebViewActivity
                // with a fixed title and that URL, then finishes this activity.
                if (!TextUtils.isEmpty(detailUrl)) {
                    builder.setNegativeButton("查看详情", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            //跳转公告详情
                            Intent intent = new Intent(TipsActivity.this, WebViewActivity.class);
                            intent.putExtra("title", "消息详情");
                            intent.putExtra("url", detailUrl);
                            startActivity(intent);
                            finish();
                        }
                    });
                }
    
            }
        }
        
        // Button colours are set after show(), because the dialog builds its button views while
        // showing.
        AlertDialog dialog = builder.create();
        dialog.show();
        // Outside taps no longer close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        // Negative button black and positive button the app's green.
        dialog
                .getButton(AlertDialog.BUTTON_NEGATIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.black));
        dialog
                .getButton(AlertDialog.BUTTON_POSITIVE)
                .setTextColor(ContextCompat.getColor(this, R.color.common_green));
    }
}
