/*
 * Edits the remark of the resident whose id and current remark come in the intent. The submit
 * button checks that the trimmed text is not empty, then sends it with PUT to the resident's
 * remark path; on success the trimmed text goes back to the caller under "remark" with RESULT_OK
 * and the screen closes.
 */
package com.norronex.activity.resident;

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

/**
 * 备注
 */
public class ResidentRemarkActivity extends BaseActivity {

    private Textarea textarea;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_resident_remark);

        // -1 is used when no id extra was given, and is then put into the path as it is.
        id = getIntent().getIntExtra("id", -1);
        String remark = getIntent().getStringExtra("remark");
        setTitle(getString(R.string.title_resident_remark));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));
        textarea = (Textarea) findViewById(R.id.et_remark);
        textarea.setText(remark);
    }

    private void updateRemark() {
        UpdateRemarkParam param = new UpdateRemarkParam();
        param.setRemark(textarea.getText().trim());
        param.setRequestId(HttpApiConfig.PUT_RESIDENT_REMARK_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The <user_id> placeholder is replaced, e.g. id 7 gives api/norronex/customer/7/remark.
        HttpExcutor.getInstance().put(this,
                UpdateRemarkParam.setPathParamValue("api/norronex/customer/<user_id>/remark", "<user_id>", "" + id),
                param, handler);
    }

    @Override
    public void onRightBtnClick(View v) {
        if (TextUtils.isEmpty(textarea.getText().trim())) {
            ToastUtil.toastFail(this, getString(R.string.pls_complete_input));
        } else {
            updateRemark();
        }
    }

    @Override
    public void onHttpSuc(int code, int action, Object result) {
        // Every success is treated as the remark update, the only request this screen sends; the
        // caller gets the box's current text, trimmed again.
        super.onHttpSuc(code, action, result);
        ToastUtil.toastSuccess(this, getString(R.string.submit_suc));
        Intent intent = new Intent();
        intent.putExtra("remark", textarea.getText().trim());
        setResult(RESULT_OK, intent);
        finish();
    }
}
