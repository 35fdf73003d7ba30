/*
 * Shows one stored AlertMessage as a screen-filling custom dialog inside an activity whose own
 * layout holds nothing the dialog uses. onCreate reads the message, parses its extra JSON into a
 * TitleIcon and records its id in the static showedIDs list. onResume then builds the inner
 * AlertDialog, which reads those two outer fields, so they must be set before it is shown. Either
 * dialog button finishes the activity, deletes the message through the DAO session and drops its
 * id from showedIDs; onDestroy drops the id again.
 */
package com.norronex.activity.common;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.user.SystemAlertDetailActivity;
import com.norronex.entity.AlertMessage;
import com.norronex.util.JsonUtil;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

public class SysAlertActivity extends BaseActivity {
    public static final String TAG = SysAlertActivity.class.getSimpleName();
    
    TitleIcon titleIcon;
    AlertDialog mDialog;
    AlertMessage alertMessage;
    /**
     * Holds the ids of alerts being displayed; being static it is shared by every instance in the
     * process. Each onCreate appends one entry, and each remove call drops only the first matching
     * entry.
     */
    public static List<Long> showedIDs = new ArrayList<>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sys_alert_view);
        // The caller must put the AlertMessage under the TAG key; without it alertMessage is null
        // and the next line throws.
        alertMessage = getIntent().getParcelableExtra(TAG);
        // The result may be null, and the dialog then falls back to the message's own classify and
        // icon.
        titleIcon = JsonUtil
                .parse(alertMessage.getExtra(), TitleIcon.class);
        showedIDs.add(alertMessage.getId());
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The dialog is built on the first resume and shown again whenever it is not showing.
            // A failure is only logged, which leaves the activity open with no dialog.
            if (mDialog == null) {
                mDialog = new AlertDialog(this);
            }
            if (!mDialog.isShowing()) {
                mDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        showedIDs.remove(alertMessage.getId());
    }
    
    /**
     * Holds the title and icon URL parsed from the message's extra JSON, which take the place of
     * the message's classify text and icon when present.
     */
    public class TitleIcon {
        String icon_url;
        String title;
        
        public String getIcon_url() {
            return icon_url;
        }
        
        public void setIcon_url(String icon_url) {
            this.icon_url = icon_url;
        }
        
        public String getTitle() {
            return title;
        }
        
        public void setTitle(String title) {
            this.title = title;
        }
    }
    
    /**
     * Not cancelable, so the confirm and close buttons are its exits; both buttons also finish the
     * host activity.
     */
    public class AlertDialog extends Dialog implements View.OnClickListener {
        Context mContext;
        ImageView mIcon;
        TextView mTitle;
        TextView mContent;
        TextView mBtnConfirm;
        ImageView mBtnClose;
        
        public AlertDialog(Context context) {
            super(context);
            this.mContext = context;
        }
        
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // Sizing is set before super.onCreate: MATCH_PARENT in both directions with 20 px left
            // and right padding on the decor view lets the dialog fill the screen apart from those
            // edges.
            Window window = getWindow();
            window.getDecorView().setPadding(20, 0, 20, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            super.onCreate(savedInstanceState);
            // A BitmapDrawable with no bitmap draws nothing, so only the layout's own background
            // shows.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
            setContentView(R.layout.system_alert);
            // Back presses and outside touches don't dismiss the dialog.
            setCancelable(false);
            
            mIcon = (ImageView) findViewById(R.id.icon);
            mTitle = (TextView) findViewById(R.id.title);
            mContent = (TextView) findViewById(R.id.content);
            mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
            mBtnConfirm.setOnClickListener(this);
            mBtnClose = (ImageView) findViewById(R.id.btn_close);
            mBtnClose.setOnClickListener(this);
    
            // With a TitleIcon, its icon URL is tried first; if that fails Glide runs failRequest
            // for the message's own icon, and the local icon_message drawable shows while loading.
            if (titleIcon != null) {
                mTitle.setText(titleIcon.getTitle());
                RequestBuilder<Drawable> failRequest = Glide.with(mContext).load(alertMessage
                        .getMessage_icon());
                Glide.with(mContext).load(titleIcon.getIcon_url()).error(failRequest)
                        .placeholder(R.drawable.icon_message).into(mIcon);
            } else {
                // Without a TitleIcon the classify text is the title, and icon_message serves as
                // both placeholder and error image.
                mTitle.setText(alertMessage.getClassify());
                Glide.with(mContext).load(alertMessage.getMessage_icon())
                        .error(R.drawable.icon_message).placeholder(R.drawable.icon_message).into
                        (mIcon);
            }
            mContent.setText(alertMessage.getMessage());
            // An action id that is empty or the literal string "null" counts as absent: the button
            // then gets the acknowledge label, otherwise the view-details label.
            if ("null".equals(alertMessage.getAction_id()) || TextUtils.isEmpty(alertMessage
                                                                                        .getAction_id())) {
                mBtnConfirm.setText("我知道了");
            } else {
                mBtnConfirm.setText("查看详情");
            }
            
        }
        
        @Override
        public void onClick(View v) {
            // Both cases call finish() first; the dialog's remaining code still runs because
            // finish only schedules the activity's end.
            switch (v.getId()) {
                case R.id.btn_confirm:
                    finish();
                    Intent intent = new Intent(mContext, SystemAlertDetailActivity.class);
                    // Same absence test as the label in onCreate, so the detail screen opens only
                    // when the button shows the view-details label. titleVisible is true only for
                    // action type "url_nav".
                    if (!TextUtils.isEmpty(alertMessage.getAction_id()) && !"null"
                            .equals(alertMessage.getAction_id())) {
                        intent.putExtra("url", alertMessage.getAction_id());
                        intent.putExtra("titleVisible", "url_nav"
                                .equals(alertMessage.getAction_type()));
                        startActivity(intent);
                    }
                    // The message row is deleted from the database whether or not a detail screen
                    // was opened.
                    AppInstance.getInstance().getDaoSession().getAlertMessageDao().delete
                            (alertMessage);
                    showedIDs.remove(alertMessage.getId());
                    break;
                case R.id.btn_close:
                    finish();
                    AppInstance.getInstance().getDaoSession().getAlertMessageDao().delete
                            (alertMessage);
                    showedIDs.remove(alertMessage.getId());
                    break;
            }
        }
    }
    
}
