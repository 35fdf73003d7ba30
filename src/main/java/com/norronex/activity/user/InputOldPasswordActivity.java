/*
 * Turns the check box into a show-password toggle and checks on onNext that a password was
 * entered. A non-empty password is passed on in the Intent under InputNewPasswordActivity's
 * OLD_PASSWORD key. Nothing is sent from this screen.
 */
package com.norronex.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.ClearableEditText;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

/**
 * 输入原密码：the current password goes on to InputNewPasswordActivity, which sends it with the
 * new one.
 */
public class InputOldPasswordActivity extends BaseActivity {
    private Toolbar toolbar;
    private ClearableEditText passwordEt;
    private CheckBox visibleCb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_old_password);
        toolbar = findViewById(R.id.toolbar);
        passwordEt = findViewById(R.id.passwordEt);
        visibleCb = findViewById(R.id.visibleCb);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // Checked shows the text as typed, and unchecked masks it again.
        visibleCb.setOnCheckedChangeListener((buttonView, isChecked) -> {
            passwordEt.setTransformationMethod(isChecked
                    ? HideReturnsTransformationMethod.getInstance()
                    : PasswordTransformationMethod.getInstance());
            // Puts the cursor back at the end of the text after the transformation changes, so
            // typing carries on from there.
            passwordEt.setSelection(passwordEt.getText().length());
        });
    }

    /**
     * Has the public (View) signature that an android:onClick layout attribute needs.
     */
    public void onNext(View view) {
        String oldPassword = passwordEt.getText().toString();
        // Only an empty string is rejected. The text is not trimmed, so a password of two spaces
        // passes and is sent on.
        if (TextUtils.isEmpty(oldPassword)) {
            ToastUtil.toast("请输入原密码");
            return;
        }
        Intent intent = new Intent(this, InputNewPasswordActivity.class);
        // Using the receiving activity's own constant keeps the writer and the reader on the same
        // extra key.
        intent.putExtra(InputNewPasswordActivity.OLD_PASSWORD, oldPassword);
        startActivity(intent);
    }
}
