/*
 * Runs a face check and reports the outcome to the caller through setResult. onCreate fetches a
 * token from the API, then starts the verifier with it. A pass gives RESULT_OK, while a fail or
 * not-verified result gives RESULT_FIRST_USER with an ERROR_MSG extra, and the activity then
 * finishes. If the token call fails with code 200, FaceVerifyActivity opens first, and a RESULT_OK
 * return starts the whole check again; any other failure finishes the activity.
 */
package com.norronex.activity.common.web;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.security.realidentity.RPEventListener;
import com.alibaba.security.realidentity.RPResult;
import com.alibaba.security.realidentity.RPVerify;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.user.FaceVerifyActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.faceid.FaceIdTokenResult;
import com.norronex.retrofit.utils.RxObservableUtils;

public class HandleFaceVerifyActivity extends BaseActivity {

    /**
     * Request code used to recognise the return from FaceVerifyActivity in onActivityResult.
     */
    public static final int UPLOAD_FACE_REQUEST_CODE = 11;
    /**
     * Extra key holding the verifier code and message joined by a hyphen.
     */
    public static final String ERROR_MSG = "ERROR_MSG";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyFaceId();
    }

    private void verifyFaceId() {
        HttpCall.getGalaxyApiService().verifyFaceId()
                .compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<FaceIdTokenResult>(this) {
                    @Override
                    public void onSuccess(FaceIdTokenResult faceIdTokenResult) {
                        RPVerify.startByNative(HandleFaceVerifyActivity.this, faceIdTokenResult.getToken(), new RPEventListener() {
                            @Override
                            public void onFinish(RPResult auditResult, String code, String msg) {
                                // A result other than the three handled leaves the result unset,
                                // so the caller sees RESULT_CANCELED, which is Android's default;
                                // finish() still runs.
                                if (auditResult == RPResult.AUDIT_PASS) {
                                    setResult(RESULT_OK);
                                    Toast.makeText(mContext, "人脸验证通过", Toast.LENGTH_SHORT).show();
                                } else if (auditResult == RPResult.AUDIT_FAIL) {
                                    Toast.makeText(mContext, "人脸识别失败，请重新识别 " + msg + "_" + code, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    // For example, code "1003" with msg "timeout" stores
                                    // "1003-timeout".
                                    intent.putExtra(ERROR_MSG, code + "-" + msg);
                                    setResult(RESULT_FIRST_USER, intent);
                                } else if (auditResult == RPResult.AUDIT_NOT) {
                                    Toast.makeText(mContext, "未验证 " + msg + "_" + code, Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent();
                                    intent.putExtra(ERROR_MSG, code + "-" + msg);
                                    setResult(RESULT_FIRST_USER, intent);
                                }
                                finish();
                            }
                        });
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The base handling runs first; then code 200 opens FaceVerifyActivity and
                        // waits for its result instead of finishing.
                        super.onFailure(code, message);
                        if (code == 200) {
                            Intent intent = new Intent(HandleFaceVerifyActivity.this, FaceVerifyActivity.class);
                            startActivityForResult(intent, UPLOAD_FACE_REQUEST_CODE);
                        } else {
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK return, for any request code, ends this activity without retrying.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }
        switch (requestCode) {
            case UPLOAD_FACE_REQUEST_CODE:
                // Retries from the token request, so each successful return from
                // FaceVerifyActivity costs one more API call.
                verifyFaceId();
                break;
            default:
                break;
        }
    }
}
