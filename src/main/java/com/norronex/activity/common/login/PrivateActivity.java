/*
 * Covers the screen with a full-screen privacy dialog that cannot be cancelled, as soon as the
 * activity is created. Confirming posts the privacy status for the current staff member and
 * finishes the activity whether the request succeeds or fails. Closing sends the user to the home
 * screen and leaves both the activity and the dialog in place.
 */
package com.norronex.activity.common.login;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.PrivateParams;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

@Deprecated
public class PrivateActivity extends BaseActivity {

    public static final String TAG = "PrivateActivity";
    /**
     * The single dialog instance, created in onCreate and shown right away.
     */
    AlertDialog mDialog;

    public class AlertDialog extends Dialog {
        Context mContext;
        TextView mContent;
        TextView mBtnConfirm;
        TextView mUnConfirm;
        public AlertDialog(Context context) {
            super(context);
            this.mContext=context;
        }
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            Window window = getWindow();
            // 20 px of horizontal padding on the decor view leaves a margin on each side of the
            // otherwise full-width window.
            window.getDecorView().setPadding(20, 0, 20, 0);

            //设置窗口宽度为充满全屏
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = WindowManager.LayoutParams.MATCH_PARENT;
            //设置窗口高度为充满全屏
            params.height = WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(params);
            super.onCreate(savedInstanceState);
            // An empty BitmapDrawable draws nothing, so it replaces the dialog's default window
            // background with a transparent one.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
            setContentView(R.layout.private_alert);
            // Back presses and outside taps cannot dismiss the dialog; only the two buttons act on
            // it.
            setCancelable(false);
            mUnConfirm = (TextView) findViewById(R.id.btn_close);
            mContent = (TextView) findViewById(com.valletra.R.id.content);
            // PrivateSetSpanner sets the text of the content TextView.
            PrivateSetSpanner setSpanner = new PrivateSetSpanner();
            setSpanner.setText(mContent);
            mBtnConfirm = (TextView) findViewById(R.id.btn_confirm);
            mBtnConfirm.setOnClickListener(view -> {
                PrivateParams privateParams = new PrivateParams();
                // Module type 2 and the staff id stored under KEY_STAFF_ME_ID identify whose
                // consent status is posted.
                privateParams.setAuthorModuleType(2);
                privateParams.setStaffId(dao.getInt("KEY_STAFF_ME_ID"));
                HttpCall.getGalaxyApiService()
                        .postPrivateStatus(privateParams)
                        .compose(RxObservableUtils.<HttpResultNew<Boolean>>applySchedulers2())
                        .subscribe(new RxSubscriber<HttpResultNew<Boolean>>() {

                            @Override
                            protected void onSuccess(HttpResultNew<Boolean> BooleanHttpResultNew) {
                                // Both outcomes finish the activity, so a network error does not
                                // keep the user stuck on the dialog.
                                finish();
                            }

                            @Override
                            protected void onFail(Throwable t) {
                                finish();
                            }
                        });

            });
            mUnConfirm.setOnClickListener(view -> {
                // Starting the HOME category moves the user to the launcher without finishing this
                // activity, so the dialog is still showing when they return.
                Intent home = new Intent();
                home.setAction(Intent.ACTION_MAIN);
                home.addCategory(Intent.CATEGORY_HOME);
                startActivity(home);
            });
        }
    }
        @Override
        protected void onCreate (Bundle savedInstanceState){
            super.onCreate(savedInstanceState);
            // Dismisses a non-secure keyguard and keeps the screen on while this activity is in
            // front.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD |
                    WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            mDialog = new AlertDialog(this);
            mDialog.show();
        }

        @Override
        protected void onDestroy () {
            super.onDestroy();

        }
    }
