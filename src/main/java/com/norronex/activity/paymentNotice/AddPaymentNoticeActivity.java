/*
 * Screen where the user types a payment-notice text and submits it with a PUT to the arrears log
 * path for the house code taken from the intent extra "HOUSE_CODE". The activity is its own
 * TextWatcher on the edit field: it updates a length counter and restores the selection after each
 * change. Submitting shows the progress dialog, and both HTTP callbacks dismiss it. onResume and
 * onPause bracket a Umeng analytics page session.
 */
package com.norronex.activity.paymentNotice;

import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PutPaymentContentParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

public class AddPaymentNoticeActivity extends BaseActivity implements TextWatcher{

    private Toolbar toolbar;
    private EditText mEdit;
    private TextView tips_txt;
    private Button submit;
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_notice);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("添加催缴记录");
        submit = (Button) findViewById(R.id.submit1);
        mEdit = (EditText) findViewById(R.id.edit_area);
        tips_txt = (TextView) findViewById(R.id.input_tips_text);
        mEdit.addTextChangedListener(this);
        toggleInputMethod();
        // The house code stored in `id` is used later as the path value when submitting.
        id = getIntent().getStringExtra("HOUSE_CODE");

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // This runs before the edit, so `s` is the old text. When it is exactly 200 characters, a
        // long toast is shown and the keyboard is closed.
        if (s.toString().length() == 200) {
            Toast.makeText(this, "最多200字哦！", Toast.LENGTH_LONG).show();
            closeInputMethod();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The counter shows the new length over 120. For example, 37 characters displays "37/120".
        tips_txt.setText(s.toString().length() + "/120");
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // The selection is saved, the watcher is detached and re-attached, and then the saved
            // selection is restored on the field.
            int start = mEdit.getSelectionStart();
            int end = mEdit.getSelectionEnd();
            mEdit.removeTextChangedListener(this);
            mEdit.addTextChangedListener(this);
            mEdit.setSelection(start, end);
        }
    }

    public void onSubmitPaymentNotice(View view) {
        // The length is counted on the untrimmed text, while the trimmed text is what `setTag`
        // sends. The button label must also be non-empty.
        if (!TextUtils.isEmpty(submit.getText().toString().trim()) && mEdit.getText().toString().length() >= 5) {
            dialog.show();
            PutPaymentContentParam param = new PutPaymentContentParam();
            param.setTag(mEdit.getText().toString().trim());
            param.setRequestId(HttpApiConfig.PAYMENT_EDIT_CONTENT_TAG_ID);
            param.addHeader("Authorization", getHeaderToken());
            ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
            // The house code is passed as the value for the "<int_id>" placeholder in the path
            // template.
            HttpExcutor.getInstance().put(this, PutPaymentContentParam.setPathParamValue(
                    "api/norronex/arrears/<int_id>/log", "<int_id>", id), param, handler);
        } else {
            Toast.makeText(this, "至少5个字 ！", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        dialog.dismiss();
        super.onHttpSuc(status, what, obj);
        // Only request PAYMENT_EDIT_CONTENT_TAG_ID, the submit, reacts here: it shows a success toast and closes the
        // screen.
        switch (what) {
            case HttpApiConfig.PAYMENT_EDIT_CONTENT_TAG_ID:
                ToastUtil.toastSuccess("添加成功");
                finish();
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        dialog.dismiss();
        // Failures need no screen-specific handling beyond dismissing the dialog first.
        super.onHttpFail(status, what, jstr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The "reminder_page" page start here is paired with the page end in onPause.
        MobclickAgent.onPageStart("reminder_page");
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("reminder_page");
        MobclickAgent.onPause(this);
    }

}
