/*
 * Lets the user enter a new password, checks it locally with PassWordUtils, then sends it with the
 * old password from the launching intent to the change-password API. A checkbox toggles whether
 * the field shows plain text. A successful change records an analytics event, shows a success
 * toast and returns to AccountDeviceActivity. A failure records two separate analytics events, one
 * with the outcome and one with the message.
 */
package com.norronex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.ClearableEditText;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.ChangePasswordParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.PassWordUtils;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.HashMap;

/**
 * 输入新密码
 */

public class InputNewPasswordActivity extends BaseActivity {
    /**
     * Intent extra key for the current password. It is read in onCreate and sent unchanged as
     * oldPassword; if the extra is absent, null is passed through without a check.
     */
    public static final String OLD_PASSWORD = "OLD_PASSWORD";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.passwordEt)
    ClearableEditText passwordEt;
    @BindView(R.id.visibleCb)
    CheckBox visibleCb;

    private String oldPassword;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_new_password);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Kept in a field because changePassword runs later, after the confirm click.
        oldPassword = getIntent().getStringExtra(OLD_PASSWORD);

        visibleCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // HideReturnsTransformationMethod shows the characters and
                // PasswordTransformationMethod masks them; the cursor reset below is needed
                // because swapping the method moves it.
                passwordEt.setTransformationMethod(isChecked
                        ? HideReturnsTransformationMethod.getInstance()
                        : PasswordTransformationMethod.getInstance());
                // Move cursor to last position after toggling password visibility
                passwordEt.setSelection(passwordEt.getText().length());
            }
        });
    }

    public void onConfirm(View view) {
        // The request is sent only when the local check passes. Otherwise a toast lists the
        // password rules and nothing is sent.
        boolean isValidPasswordString = PassWordUtils.isValidPassword(passwordEt.getText().toString());
        if (isValidPasswordString) {
            changePassword();
        } else {
            ToastUtil.toastImgMsg(mContext, 0, "密码应当为8-16个字符，并至少包括数字、大小写字母、特殊符号中的三种，密码不允许包含vanke、不允许使用邮箱作为密码");
        }
    }

    @SuppressLint("CheckResult")
    private void changePassword() {
        ChangePasswordParam param = new ChangePasswordParam();
        // The old password comes from the intent. The new one is read from the field at the moment
        // of the request.
        param.setOldPassword(oldPassword);
        param.setNewPassword(passwordEt.getText().toString());
        HttpCall.getGalaxyApiService().changePassword(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // The "change_password_result" event carries is_success true on this path.
                        HashMap<String, Object> valueHashMap = new HashMap<>();
                        valueHashMap.put("is_success", true);
                        MobclickAgent.onEventObject(InputNewPasswordActivity.this, "change_password_result", valueHashMap);
                        ToastUtil.toastSuccess(getString(R.string.toast_change_suc));
                        // CLEAR_TOP returns to an AccountDeviceActivity already in the back stack
                        // and removes the password screens above it. This activity does not call
                        // finish itself.
                        Intent intent = new Intent(InputNewPasswordActivity.this, AccountDeviceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(intent);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // The base observer's failure handling runs first. The outcome and the
                        // reason then go out as two separate events under the same id, so each
                        // failure produces two "change_password_result" events.
                        super.onFailure(code, msg);
                        HashMap<String, Object> valueHashMap = new HashMap<>();
                        valueHashMap.put("is_success", false);
                        MobclickAgent.onEventObject(InputNewPasswordActivity.this, "change_password_result", valueHashMap);
                        HashMap<String, Object> reasonHashMap = new HashMap<>();
                        // Appending an empty string turns a null message into the text "null"
                        // instead of putting null into the map.
                        reasonHashMap.put("fail_reason", msg + "");
                        MobclickAgent.onEventObject(InputNewPasswordActivity.this, "change_password_result", reasonHashMap);
                    }
                });
    }


}
