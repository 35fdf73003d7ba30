/*
 * Completes sign-up with the user's name and ID number, using the mobile number and password
 * passed on from RegisterActivityNew. After both fields pass validation, register creates the
 * account. On success it stores the credentials and tokens, gives the HTTP client the new access
 * token, queues an IM connection if the IM client is not connected, and moves on to picking a
 * nearby organization.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.entity.register.RegisterResultOLD;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.norronex.workmanager.ConnectIMServerWorker;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@Deprecated
public class RegisterIDActivity extends BaseActivity {
    private String mobile;
    private String password;
    private EditText nameEt;
    private EditText idEt;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_id);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // These keys match RegisterActivityNew.MOBILE and PASSWORD.
        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        nameEt = (EditText) findViewById(R.id.nameEt);
        idEt = (EditText) findViewById(R.id.idEt);
    }

    @Override
    public void onRightBtnClick(View v) {

        // The name must be non-empty and the ID must pass the ID-card format check before any
        // request is sent.
        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            ToastUtil.toast(R.string.warn_name);
            return;
        }

        if (!VerificationUtil.isIDCard(idEt.getText().toString())) {
            ToastUtil.toast(R.string.warn_id_not_format);
            return;
        }
        register();
    }

    private void register() {
        HttpCall.getApiService().register(mobile, nameEt.getText().toString(), password, idEt.getText().toString())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<RegisterResultOLD>(RegisterIDActivity.this) {
                    @Override
                    public void onSuccess(RegisterResultOLD registerResult) {
                        // Credentials and both tokens are written with putSafe, while the sign
                        // status "2" and the expiry use plain put.
                        dao.putSafe("username", mobile);
                        dao.putSafe("userpwd", password);
                        dao.put("signstatus", "2");
                        // The client gets the access token with the "Bearer " prefix, while the
                        // stored copy is saved without it.
                        HttpCall.setToken("Bearer " + registerResult.getAccessToken());
                        dao.putSafe("token", registerResult.getAccessToken());
                        dao.putSafe("refresh_token", registerResult.getRefreshToken());
                        dao.put("KEY_EXPIRES_NEW", registerResult.getExpires());
                        // The IM connect job is queued only when the IM client does not report
                        // CONNECTED.
                        if (!RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                            ConnectIMServerWorker.enqueue();
                        }
                        ToastUtil.toastSuccess("验证成功");
                        // No IS_EDIT extra is added, so the next screen runs in non-edit mode and
                        // asks for confirmation when the user goes back.
                        Intent intent = new Intent(RegisterIDActivity.this, NearOrganizationActivity.class);
                        startActivity(intent);
                    }
                });
    }
}
