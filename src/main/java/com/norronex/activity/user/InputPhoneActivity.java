/*
 * Collects the new phone number, checks its format locally and asks the server whether it is
 * already registered before moving on to InputSmsCodeActivity. The answer is read inverted: a
 * successful response means the number is taken and only shows a warning, while failure code 211
 * is the signal to continue. The same rule is applied to results that arrive through the onHttpSuc
 * and onHttpFail callbacks for request id CHECK_PHONE_ID. The header shows the current number from
 * the locally stored staff record.
 */
package com.norronex.activity.user;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.http.response.ErrorResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.CheckPhoneNum;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.norronex.util.VerificationUtil;
import com.aldemex.wyguide.R;

/**
 * 输入手机号
 */
public class InputPhoneActivity extends BaseActivity {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.nowPhoneTv)
    TextView nowPhoneTv;
    @BindView(R.id.phoneEt)
    EditText phoneEt;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_input_phone);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("");

        // dao comes from BaseActivity; the current mobile fills the placeholder of the
        // hint_now_phone format string.
        nowPhoneTv.setText(String.format(getString(R.string.hint_now_phone),
                dao.getStaffMe().getMobile()));
    }

    @SuppressLint("CheckResult")
    public void requestCheckPhone() {
        // Read from the field again instead of being passed in; onNext has already validated the
        // same text.
        final String phone = phoneEt.getText().toString();
        HttpCall.getGalaxyApiService().checkPhoneIsRegister(phone)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<CheckPhoneNum>(this) {
                    @Override
                    public void onSuccess(CheckPhoneNum checkPhoneNum) {
                        ToastUtil.toast(R.string.warn_mobile_exit2);
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        // Code 211 lets the user continue with this number
                        if (code == 211) {
                            toNext();
                        } else {
                            // Any other failure code falls back to the base observer's handling.
                            super.onFailure(code, msg);
                        }
                    }
                });
    }

    public void onNext(View view) {
        String phone = phoneEt.getText().toString();
        // The format check runs before any network call, so an invalid number only shows a toast.
        if (!VerificationUtil.isMobileNO(phone)) {
            ToastUtil.toast("请输入正确的手机号");
            return;
        }
        requestCheckPhone();
    }

    private void toNext() {
        Intent intent = new Intent(this, InputSmsCodeActivity.class);
        // The number becomes the NEW_PHONE_NO extra that InputSmsCodeActivity requires in order to
        // start.
        intent.putExtra(InputSmsCodeActivity.NEW_PHONE_NO, phoneEt.getText().toString());
        startActivity(intent);
    }

    /**
     * Request id CHECK_PHONE_ID follows the same outcome as requestCheckPhone: success warns that the number
     * is taken.
     */
    @Override
    public void onHttpSuc(int status, int what, Object result) {
        super.onHttpSuc(status, what, result);
        if (what == HttpApiConfig.CHECK_PHONE_ID) {
            ToastUtil.toast(R.string.warn_mobile_exit2);
        }
    }

    @Override
    public void onHttpFail(int status, int what, String json) {
        // A body that does not parse to an ErrorResponse is ignored; the base class's onHttpFail
        // is not called here.
        ErrorResponse errorResponse = parsErrorResponse(json);
        if (errorResponse == null) {
            return;
        }
        int errorCode = errorResponse.getCode();
        switch (what) {
            case HttpApiConfig.CHECK_PHONE_ID:
                // Other error codes for this id, and every other request id, produce no feedback
                // here.
                if (errorCode == 211) {
                    toNext();
                }
                break;
        }
    }
}
