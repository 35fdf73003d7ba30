/*
 * Lets the user type a text note for one house and send it with an HTTP PUT. The house code
 * arrives in the HOUSE_CODE intent extra and is substituted into the request path. The activity is
 * its own TextWatcher: it updates a character counter and warns when an edit starts from 200
 * characters. On success it shows a toast and closes; on failure the base class handles the
 * response. Page start and end events are reported to MobclickAgent in onResume and onPause.
 */
package com.norronex.activity.common.paymentNotice;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.PutPaymentContentParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

public class AddPaymentNoticeActivity extends BaseActivity implements TextWatcher {


    private Toolbar toolbar;
    private Button submit;
    private EditText mEdit;
    private TextView tips_txt;
    /**
     * Holds the HOUSE_CODE extra, read at the end of onCreate. It is null when the intent carries
     * no such extra.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_payment_notice);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // getSupportActionBar returns the toolbar just installed by setSupportActionBar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("添加催缴记录");

        submit = (Button) findViewById(R.id.submit1);
        mEdit = (EditText) findViewById(R.id.edit_area);
        tips_txt = (TextView) findViewById(R.id.input_tips_text);
        mEdit.addTextChangedListener(this);
        toggleInputMethod();


        id = getIntent().getStringExtra("HOUSE_CODE");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // The length is read before the change is applied. The warning and keyboard close
        // therefore fire on any edit made while the text is exactly 200 characters long, deletions
        // included.
        if (s.toString().length() == 200) {
            Toast.makeText(this, "最多200字哦！", Toast.LENGTH_LONG).show();
            closeInputMethod();
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Shows the current length over 120, for example "45/120". The text itself is not cut
        // here.
        tips_txt.setText(s.toString().length() + "/" + 120);
    }

    @Override
    public void afterTextChanged(Editable s) {

        // The selection read here is restored after the watcher is removed and re-added. The text
        // is not edited in between, so no watcher callback runs during these steps.
        if (s != null) {
            int editStart = mEdit.getSelectionStart();
            int editEnd = mEdit.getSelectionEnd();

            mEdit.removeTextChangedListener(this);
            mEdit.addTextChangedListener(this);
            mEdit.setSelection(editStart, editEnd);
        }
    }


    public void onSubmitPaymentNotice(View view) {
        // The length is checked on the untrimmed text, but trimmed text is sent. For example,
        // "abcd" is refused, while "  abc" passes the 5-character check and sends "abc".
        if (TextUtils.isEmpty(submit.getText().toString().trim()) || mEdit.getText().toString().length() < 5) {
            Toast.makeText(this, "至少5个字 ！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown only after validation passes. Both onHttpSuc and onHttpFail dismiss it.
        dialog.show();

        PutPaymentContentParam params = new PutPaymentContentParam();
        params.setTag(mEdit.getText().toString().trim());
        params.setRequestId(HttpApiConfig.PAYMENT_EDIT_CONTENT_TAG_ID);
        params.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // "<int_id>" in the path is replaced by the house code. Request id
        // PAYMENT_EDIT_CONTENT_TAG_ID is what onHttpSuc matches.
        HttpExcutor.getInstance().put(this, PutPaymentContentParam.setPathParamValue("api/norronex/arrears/<int_id>/log", "<int_id>", id), params, handler);

    }


    @Override
    public void onHttpSuc(int sucStatus, int requestID, Object jobj) {
        dialog.dismiss();
        super.onHttpSuc(sucStatus, requestID, jobj);

        // Only request PAYMENT_EDIT_CONTENT_TAG_ID closes the screen, and only after the base class
        // has handled the response.
        if (requestID == HttpApiConfig.PAYMENT_EDIT_CONTENT_TAG_ID) {
            ToastUtil.toastSuccess("添加成功");
            finish();
        }
    }

    @Override
    public void onHttpFail(int sucStatus, int requestID, String jstr) {
        // The dialog is dismissed before the base class handles the failure.
        dialog.dismiss();
        super.onHttpFail(sucStatus, requestID, jstr);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The page name "reminder_page" must match the onPageEnd call in onPause so the two events
        // pair up.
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
