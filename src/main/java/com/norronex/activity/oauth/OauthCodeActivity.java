/*
 * Checks the signed-in staff member with an SMS code and can then register the current device as
 * trusted. onCreate reads the stored staff profile (it finishes if there is none), shows a masked
 * phone number and sends a code at once. Typing six characters starts a storage-permission check,
 * then a dialog that decides whether add sends the device UUID or an empty device number. A
 * 60-second TimeCount stops repeat sends, and both the back key and the toolbar home button log
 * the user out instead of just closing.
 */
package com.norronex.activity.oauth;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.oauth.utils.MobileUtils;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.Installation;
import com.norronex.util.LogUtil;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OauthCodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    public static final String NEW_PHONE_NO = "NEW_PHONE_NO";
    /**
     * Request code checked in onActivityResult to restart the resend countdown.
     */
    private static final int CAPTCHA_REQUEST_CODE = 666;
    /**
     * Request code for the storage-permission request, matched in both EasyPermissions callbacks.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 0x2BB2;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nowPhoneTv)
    TextView nowPhoneTv;
    @BindView(R.id.codeEt)
    EditText codeEt;
    @BindView(R.id.smsCodeBtn)
    TextView smsCodeBtn;
    PermissionTipsDialog permissionTipsDialog;
    /**
     * The profile's mobile number. It is used both to send the SMS and to submit the code.
     */
    private String mobile = "";
    /**
     * Stays null until the first send succeeds, because only setGetSmsBtnWait creates it.
     */
    private TimeCount time;
    /**
     * Filled only once the storage permission is held. It is sent only if the user agrees to trust
     * the device.
     */
    String readUUID = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_code);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");

        MeResult staffMe = SharedPreferenceDao.getInstance(this).getStaffMe();
        // With no stored profile there is no number to verify, so the screen closes before any
        // listener is set.
        if (staffMe == null) {
            finish();
            return;
        }
        mobile = staffMe.getMobile();

        // The number shown comes from the stored "username", masked. The SMS goes to mobile.
        String phone = MobileUtils.INSTANCE.hidePhoneNumber(SharedPreferenceDao.getInstance(mContext).getSafe("username"));
        nowPhoneTv.setText(String.format(getString(R.string.hint_sent_phone), phone));

        sendSmsCode();


        codeEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // This fires each time the text reaches exactly six characters. Deleting one digit
                // and typing it again shows the dialog again.
                if (s.length() == 6) {

                    String[] perms = {"android.permission.WRITE_EXTERNAL_STORAGE"};
                    if (EasyPermissions.hasPermissions(OauthCodeActivity.this, perms)) {
                        readUUID = Installation.readUUID();
                        showAddDialog();
                    } else {
                        // The tips dialog comes before the system request. Cancelling it does
                        // nothing, so nothing is submitted until the text changes again.
                        permissionTipsDialog = new PermissionTipsDialog(OauthCodeActivity.this, perms, new PermissionTipsDialog.PermissionCallBack() {
                            @Override
                            public void onContinue() {
                                MyPermissionUtils.requestPermissions(OauthCodeActivity.this, WRITE_EXTERNAL_STORAGE, perms);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        if (permissionTipsDialog != null) {
                            permissionTipsDialog.show();
                        }
                    }
                }
            }
        });

    }

    private void sendSmsCode() {
        // A successful send starts the countdown. A failure only shows a toast, and the button
        // stays clickable.
        HttpCall.getOauthApiService()
                .verificationCode(mobile)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle()).subscribe(new ThirdObserver<Object>(this) {
            @Override
            public void onSuccess(Object easyResult) {
                setGetSmsBtnWait();
            }

            @Override
            public void onFailure(int code, String message) {
                Toasty.normal(OauthCodeActivity.this, "短信发送失败").show();
            }
        });
    }

    private void showAddDialog() {
        // "Yes" submits with readUUID to trust this device. "No" submits with an empty device
        // number.
        new CommonDialog(this).setTitle("")
                .setMessage("您是否希望授信当前设备，以便未来无需再次验证？")
                .setNegtive("否").setPositive("是")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        add(readUUID);
                    }

                    @Override
                    public void onNegtiveClick() {
                        add();
                    }
                }).show();
    }

    private void add() {
        add("");
    }

    private void add(String deviceNumber) {
        // The code is trimmed before sending, and the device model goes along with the number and
        // mobile.
        HttpCall.getOauthApiService()
                .creditAdd(codeEt.getText().toString().trim(), deviceNumber, mobile, Build.MODEL)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new ThirdObserver<Object>(this) {
                    @Override
                    public void onSuccess(Object easyResult) {

                        // RESULT_OK is set only when no device number was sent. Trusting the
                        // device finishes without setting a result, so the caller gets Android's
                        // default result.
                        if (TextUtils.isEmpty(deviceNumber)) {
                            setResult(RESULT_OK);
                        }
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than OK are ignored for every request code.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAPTCHA_REQUEST_CODE:
                LogUtil.d(TAG, "666");
                // Starts the 60-second wait again from the beginning.
                time.cancel();
                time.start();
                break;
        }
    }

    private void setGetSmsBtnWait() {
        // The button is turned on again only in TimeCount.onFinish.
        smsCodeBtn.setClickable(false);
        // 60000 ms with ticks every 1000 ms, so the label counts down about once a second.
        time = new TimeCount(60000, 1000);
        time.start();
    }

    public void onGetSMSCode(View view) {
        sendSmsCode();
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The tips dialog is closed whichever way the system request turns out.
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            readUUID = Installation.readUUID();
            showAddDialog();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        // A refusal still submits the code, in the same way as answering "no" in the trust dialog.
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            add();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the result on to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * An inner class, so it can reach smsCodeBtn on the enclosing activity.
     */
    class TimeCount extends CountDownTimer {

        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the button so the user can ask for a new code.
            smsCodeBtn.setText("重新发送");
            smsCodeBtn.setTextColor(ContextCompat.getColor(OauthCodeActivity.this, R.color.common_green));
            smsCodeBtn.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 45600 ms left shows as 45.
            smsCodeBtn.setText(String.format(getString(R.string.btn_pls_wait), millisUntilFinished / 1000));
            smsCodeBtn.setTextColor(ContextCompat.getColor(OauthCodeActivity.this, R.color.common_gray));
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button logs out instead of going back to the previous screen.
                loginOut();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void loginOut() {
        // Both success and failure clear the local session, so the user leaves this screen even
        // when the server call fails.
        HttpCall.getGalaxyApiService().postLogout(getHeaderToken())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        SharedPreferenceDao.getInstance().logout(OauthCodeActivity.this, false);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        SharedPreferenceDao.getInstance().logout(OauthCodeActivity.this, false);
                    }
                });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false after starting the logout skips the default back handling, so the
        // activity is not just closed.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loginOut();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
