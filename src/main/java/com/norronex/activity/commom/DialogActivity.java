/*
 * Activity styled as a dialog, with title, message and optional confirm/cancel buttons all set
 * from intent extras. A button stays in its layout state unless its *_VISIABLE extra is true. It
 * then gets its *_TEXT label, or a default if that extra is missing. The buttons report RESULT_OK
 * or RESULT_CANCELED to the caller. In logout mode (KEY_LOGOUT), confirm finishes and logs out,
 * cancel does nothing and the back key is intercepted.
 */
package com.norronex.activity.commom;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.TextView;

import com.norronex.dao.SharedPreferenceDao;
import com.aldemex.wyguide.R;

/**
 * 自定义对话框
 */
public class DialogActivity extends Activity {

    public static final String KEY_TITLE_TEXT = "TITLE_TEXT";
    public static final String KEY_CONTENT_TEXT = "CONTENT_TEXT";
    public static final String KEY_CONFIRM_VISIABLE = "CONFIRM_VISIABLE";
    public static final String KEY_CONFIRM_TEXT = "CONFIRM_TEXT";
    public static final String KEY_CANCEL_VISIABLE = "CANCEL_VISIABLE";
    public static final String KEY_CANCEL_TEXT = "CANCEL_TEXT";
    public static final String KEY_LOGOUT = "KEY_LOGOUT";

    private boolean isLogout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_dialog);
        // The window is stretched to fill the screen instead of wrapping the dialog content.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        initView();
    }

    private void initView() {

        Bundle data = getIntent().getExtras();

        TextView titleTv = (TextView) findViewById(io.rong.imkit.R.id.tv_title);
        String titleText = data.getString(KEY_TITLE_TEXT);
        titleTv.setText(titleText);
        // The title row is hidden when the title extra is null or empty.
        titleTv.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);

        TextView contentTv = (TextView) findViewById(R.id.tv_content);
        contentTv.setText(data.getString(KEY_CONTENT_TEXT));

        Button cancelTv = (Button) findViewById(R.id.btn_cancel);
        boolean cancelVisiable = data.getBoolean(KEY_CANCEL_VISIABLE, false);
        if (cancelVisiable) {
            cancelTv.setVisibility(View.VISIBLE);
            String text = data.getString(KEY_CANCEL_TEXT);
            if (null == text) {

                text = "取消";
            }
            cancelTv.setText(text);

        }

        Button confirmTv = (Button) findViewById(R.id.btn_confirm);
        boolean confirmVisiable = data.getBoolean(KEY_CONFIRM_VISIABLE, false);
        if (confirmVisiable) {
            confirmTv.setVisibility(View.VISIBLE);
            String text = data.getString(KEY_CONFIRM_TEXT);
            if (null == text) {

                text = "确认";
            }
            confirmTv.setText(text);
        }

        isLogout = data.getBoolean(KEY_LOGOUT, false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 处理掉返回键之后就可以拦截掉了!屏蔽掉系统的返回事件的传播!
        if ((keyCode == KeyEvent.KEYCODE_BACK) && isLogout) { // 对返回键进行拦截
            // In logout mode the back key is not handed to the default Activity handling.
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onConfirm(View view) {
        if (isLogout) {
            // The activity is finished first, and logout then runs with this activity as its
            // context.
            finish();
            SharedPreferenceDao.getInstance(getApplicationContext()).logout(this);
        } else {
            setResult(RESULT_OK);
            finish();
        }
    }

    public void onCancel(View view) {
        // In logout mode the cancel button sets no result and does not finish, so the dialog stays
        // open.
        if (isLogout) {
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }
}
