/*
 * Registers a staff account for a mobile number that arrives in the launching intent.
 * onRightBtnClick checks name, identity number, password, the password confirmation and the
 * agreement box in that order, and stops at the first failure with a toast. It stores fullname and
 * password in fields, because onHttpSuc later passes mobile and password to setLoginInfo. On
 * success the form is cleared, the login is saved and SelectOrgaActivity opens. On failure, four
 * server codes each map to their own message and every other code goes to the base class.
 */
package com.norronex.activity.register;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.RegisterParam;
import com.norronex.http.response.ErrorResponse;
import com.norronex.http.response.RegisterResponse;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

@Deprecated
public class RegisterActivity extends BaseActivity {

    private CheckBox mAgreeCheck;
    private EditText mEdName;
    private EditText mEdPassword;
    private EditText mEdPasswordConfirm, mEdIdNo;
    /**
     * mobile comes from the intent; password and fullname hold the values from the last submit
     * attempt and are read when the reply arrives.
     */
    private String mobile, password, fullname;
    /**
     * Mirrors the checkbox through its listener; submission is refused while it is false.
     */
    private boolean agree = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_regist);
        mEdName = (EditText) findViewById(R.id.ed_name);
        mAgreeCheck = (CheckBox) findViewById(R.id.agree_check);
        mEdPassword = (EditText) findViewById(R.id.ed_password);
        mEdPasswordConfirm = (EditText) findViewById(R.id.ed_password_confirm);
        mEdIdNo = (EditText) findViewById(R.id.ed_indentity);

        ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
        // Forces the soft keyboard open as soon as the form appears.
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 将软件盘显示
        inputMethodManager.showSoftInput(findViewById(R.id.warn),
                InputMethodManager.SHOW_FORCED);
        scrollView.setOnTouchListener(this);
        // Null if the extra is missing; it is still sent in the request.
        this.mobile = getIntent().getStringExtra("mobile");
        setRightBtnText(getString(R.string.btn_submit));
        setTitle(getString(R.string.register));

        mAgreeCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                agree = isChecked;
            }
        });
    }

    /**
     * Unchecking the box fires the change listener, so agree also returns to false when it was
     * true.
     */
    private void clearAllText() {
        mEdName.setText("");
        mEdIdNo.setText("");
        mEdPassword.setText("");
        mEdPasswordConfirm.setText("");
        mAgreeCheck.setChecked(false);
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.REGISTER_ID:
                clearAllText();
                Toast.makeText(this, R.string.warn_register_suc, Toast.LENGTH_LONG).show();
                RegisterResponse re = (RegisterResponse) obj;
                // Uses the password and mobile fields rather than the EditTexts, which
                // clearAllText has already emptied.
                setLoginInfo(re.convertToLoginResponse(), mobile, password);

                Intent intent = new Intent(this, SelectOrgaActivity.class);
                startActivity(intent);

                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        // A null parse result shows nothing and skips the base handling.
        ErrorResponse response = parsErrorResponse(jstr);
        if (response != null) {
            String msg = "";
            // Only these four codes get a specific toast; the default case delegates and returns,
            // so no empty message is shown.
            switch (response.getCode()) {
                case 212:
                    msg = getString(R.string.warn_error_mobile_registed);
                    break;
                case 227:
                    msg = getString(R.string.warn_error_identity_invalid);
                    break;
                case 234:
                    msg = getString(R.string.warn_error_identity_registed);
                    break;
                case 222:
                    msg = getString(R.string.warn_error_code_invalid);
                    break;
                default:
                    super.onHttpFail(status, what, jstr);
                    return;
            }
            Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
        }
    }

    private void submit(String mobile, String password, String name, String identity) {
        // The progress dialog is shown before the request is built and sent.
        dialog.show();
        RegisterParam param = new RegisterParam();
        // REGISTER_ID must match the case in onHttpSuc, which is where login info is stored.
        param.setRequestId(HttpApiConfig.REGISTER_ID);
        param.setMobile(mobile);
        param.setFullname(name);
        param.setPassword(password);
        param.setIdentity_id(identity);
        ActResponseHandler<RegisterResponse> handler = new ActResponseHandler<RegisterResponse>(this, RegisterResponse.class);
        // POSTs to the staff endpoint path; the reply reaches onHttpSuc or onHttpFail through the
        // handler.
        HttpExcutor.getInstance().post(this, "api/norronex/staffs", param, handler);
    }

    @Override
    public void onRightBtnClick(View view) {
        // Fields are saved as they are checked, so a later failed check still leaves fullname set.
        fullname = mEdName.getText().toString();
        if (!checkInputText(fullname, getString(R.string.warn_name)))
            return;

        String idNo = mEdIdNo.getText().toString();
        if (!checkInputText(idNo, getString(R.string.warn_idenity)))
            return;
        // The format check runs only after the empty check, so an empty number gets the "required"
        // warning instead.
        if (!VerificationUtil.isIDCard(idNo)) {
            Toast.makeText(this, getString(R.string.warn_id_not_format), Toast.LENGTH_LONG).show();
            return;
        }

        password = mEdPassword.getText().toString();
        if (!checkInputText(password, getString(R.string.hint_input_password)))
            return;
        String passwordConfirm = mEdPasswordConfirm.getText().toString();
        // A mismatch is reported before the password format is checked.
        if (!passwordConfirm.equals(password)) {
            Toast.makeText(this, getString(R.string.warn_password_diff), Toast.LENGTH_LONG).show();
            return;
        }
        boolean flagPswd = VerificationUtil.isPasswordFormat(password);
        if (!flagPswd) {
            Toast.makeText(this, getString(R.string.warn_password_format_wrong), Toast.LENGTH_LONG).show();
            return;
        }

        // The agreement is checked last, so field errors appear before the agreement warning.
        if (!agree) {
            Toast.makeText(this, getString(R.string.warn_agreement), Toast.LENGTH_LONG).show();
            return;
        }
        submit(mobile, password, fullname, idNo);
    }

    public void onAgreement(View v) {
        // Opens the service agreement in the in-app web page through gotoWeb, with the agreement
        // title.
        gotoWeb(getString(R.string.title_agreement), "http://img.service.example/service-agreement.html");
    }

    /**
     * An empty field shows its warning and stops the submit.
     */
    private boolean checkInputText(String text, String warn) {
        // Catches null and empty text only; a field holding just spaces, such as "  ", passes.
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(this, warn, Toast.LENGTH_LONG).show();
            return false;
        }
        return true;
    }
}
