/*
 * Edits one resident's remark. The id and current remark arrive by Intent and the text area is
 * prefilled with the remark. The right button rejects blank input and PUTs the trimmed text to a
 * path holding the id. On success it toasts, returns the trimmed text as RESULT_OK under "remark",
 * and finishes.
 */
package com.norronex.activity.common.resident;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.UpdateRemarkParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class ResidentRemarkActivity extends BaseActivity {

    private Textarea textarea;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_remark);
        // A missing id defaults to -1, which then goes into the path as
        // api/norronex/customer/-1/remark.
        id = getIntent().getIntExtra("id", -1);
        String remark = getIntent().getStringExtra("remark");
        setTitle(getString(R.string.title_resident_remark));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));

        textarea = (Textarea) findViewById(R.id.et_remark);
        textarea.setText(remark);
    }

    private void updateRemark() {
        //更新居民备注
        UpdateRemarkParam param = new UpdateRemarkParam();
        // The text is trimmed here as well as in the check, so the stored remark and the one
        // returned to the caller match what was validated.
        param.setRemark(textarea.getText().trim());
        param.setRequestId(HttpApiConfig.PUT_RESIDENT_REMARK_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<>(this, Response.class);
        // The id is substituted into the path, so id 7 gives api/norronex/customer/7/remark.
        HttpExcutor.getInstance().put(this, UpdateRemarkParam.setPathParamValue("api/norronex/customer/<user_id>/remark", "<user_id>", "" + id), param, handler);
    }

    @Override
    public void onRightBtnClick(View view) {
        //提交
        if (TextUtils.isEmpty(textarea.getText().trim())) {
            ToastUtil.toastFail(this, getString(R.string.pls_complete_input));
            return;
        }

        updateRemark();
    }

    @Override
    public void onHttpSuc(int rsp, int reqId, Object content) {
        super.onHttpSuc(rsp, reqId, content);
        // There is no reqId check because the update is the only request sent. The returned remark
        // is read from the text area again at reply time.
        ToastUtil.toastSuccess(this, getString(R.string.submit_suc));
        //返回新的备注内容，更新居民详情中的内容
        Intent intent = new Intent();
        intent.putExtra("remark", textarea.getText().trim());
        ResidentRemarkActivity.this.setResult(RESULT_OK, intent);
        finish();
    }
}
