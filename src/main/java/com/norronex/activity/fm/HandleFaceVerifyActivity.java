/*
 * On creation, requests a face-verification token from the server and passes it to RPSDK's audit
 * flow, which sets this activity's result and finishes it. If the token request fails with code
 * 200, FaceVerifyActivity is started, and an OK result from it repeats the token request. Any
 * other failure, or a non-OK result from FaceVerifyActivity, finishes the activity. On a passed
 * audit the caller sees RESULT_OK; any other audit outcome gives RESULT_FIRST_USER with an int
 * extra under ERROR_MSG.
 */
package com.norronex.activity.fm;

import android.content.Intent;
import android.os.Bundle;

import com.alibaba.security.rp.RPSDK;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.user.FaceVerifyActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.faceid.FaceIdTokenResult;
import com.norronex.retrofit.utils.RxObservableUtils;

/**
 * requestFaceVerify
 *
 */
public class HandleFaceVerifyActivity extends BaseActivity {

    /**
     * Request code for the FaceVerifyActivity launch; onActivityResult checks it before repeating
     * the token request.
     */
    public static final int UPLOAD_FACE_REQUEST_CODE = 11;

    /**
     * Key of the int extra attached to RESULT_FIRST_USER results.
     */
    public static final String ERROR_MSG = "ERROR_MSG";

    /**
     * No content view is set; the activity only drives the request and audit, then finishes.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        verifyFaceId();

    }

    /**
     * Can run more than once: onActivityResult calls it again after FaceVerifyActivity returns OK,
     * which fetches a fresh token.
     */
    private void verifyFaceId() {
        HttpCall.getGalaxyApiService()
                .verifyFaceId()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<FaceIdTokenResult>(this) {

                    @Override
                    public void onSuccess(FaceIdTokenResult result) {

                        // The server token starts the audit with this activity as its context; the
                        // listener runs once the audit completes.
                        RPSDK.start(result.getToken(), HandleFaceVerifyActivity.this, new RPSDK.RPCompletedListener() {

                            @Override
                            public void onAuditResult(RPSDK.AUDIT audit, String s, String s1) {
                                if (audit == RPSDK.AUDIT.AUDIT_PASS) {
                                    setResult(RESULT_OK);
                                } else {
                                    Intent data = new Intent();
                                    // Starts at -1, so an audit value that matches no case below
                                    // reports the same code as AUDIT_NOT.
                                    int statusCode = -1;
                                    switch (audit) {
                                        case AUDIT_NOT:
                                            statusCode = -1;
                                            break;
                                        case AUDIT_FAIL:
                                            statusCode = 1;
                                            break;
                                        case AUDIT_EXCEPTION:
                                            statusCode = -2;
                                            break;
                                    }
                                    data.putExtra(ERROR_MSG, statusCode);
                                    // The ERROR_MSG extra is an int: -1 for not audited, 1 for failed,
                                    // -2 for exception.
                                    setResult(RESULT_FIRST_USER, data);
                                }
                                // Runs after either branch, so the caller always receives the
                                // result set just above.
                                finish();
                            }
                        });

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // Code 200 is not reported as an error here: it sends the user to
                        // FaceVerifyActivity, and the token request is repeated when that activity
                        // returns OK.
                        if (code == 200) {
                            Intent intent = new Intent(HandleFaceVerifyActivity.this, FaceVerifyActivity.class);
                            startActivityForResult(intent, UPLOAD_FACE_REQUEST_CODE);
                        } else {
                            // Other codes go through the base observer's failure handling, then
                            // the activity closes with no result set, which the caller sees as
                            // RESULT_CANCELED.
                            super.onFailure(code, message);
                            finish();
                        }
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, including a cancelled upload, ends this activity; an OK result
        // carrying any other request code is ignored.
        if (resultCode != RESULT_OK) {
            finish();
        } else if (requestCode == UPLOAD_FACE_REQUEST_CODE) {
            verifyFaceId();
        }
    }
}
