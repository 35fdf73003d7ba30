/*
 * Lets the user view or edit a short text passed in through intent extras. When editing is
 * allowed, it returns the text to the caller as the CONTENT extra with RESULT_OK. onCreate reads
 * the extras, shortens overlong content, fills the editor and the counter, and registers the
 * activity as its own TextWatcher. The watcher keeps the counter label in the form length/max and
 * cuts the text back to maxNum characters. The toolbar menu listener requires at least five
 * characters before finishing.
 */
package com.norronex.activity.common;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

/**
 * 公告的内容编辑页面
 */
public class AddNoticeActivity extends BaseActivity implements TextWatcher {
    public static final String CONTENT = "content";
    public static final String EDITABLE = "editable";
    public static final String CONTENTTIPS = "content_tips";
    public static final String TITLE = "title";

    /**
     * Caller-supplied character limit; when this extra is absent, maxNum keeps its default of 200.
     */
    public static final String MAXINPUT = "max_input";
    private String title = "添加记录";
    private String content;
    private String content_tips;
    private EditText mEdit;
    private boolean editable = true;
    private TextView tips_txt;

    private TextView common_tips;
    private int maxNum = 200;
    private MenuItem submit;

    private Toolbar toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice);
        // These reads replace the field initializers: a missing TITLE gives a null title, and a
        // missing EDITABLE makes the screen read-only, because the default passed here is false.
        title = getIntent().getStringExtra(TITLE);
        content = getIntent().getStringExtra(CONTENT);
        editable = getIntent().getBooleanExtra(EDITABLE, false);
        content_tips = getIntent().getStringExtra(CONTENTTIPS);
        if (getIntent().hasExtra(MAXINPUT)) {
            maxNum = getIntent().getIntExtra(MAXINPUT, 200);
        }
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(title);
        mEdit = (EditText) findViewById(R.id.edit_area);
        tips_txt = (TextView) findViewById(R.id.input_tips_text);
        tips_txt.setText("0/" + maxNum);
        if (!TextUtils.isEmpty(content_tips)) {
            ((TextView) findViewById(R.id.common_tips)).setText(content_tips);
        }
        // Overlong incoming content is shortened before it reaches the editor; with maxNum 200, a
        // 250-character string keeps its first 199 characters, so the counter starts at 199/200.
        if (!TextUtils.isEmpty(content) && content.length() > maxNum) {
           content=content.substring(0,maxNum-1);
        }

        if (!TextUtils.isEmpty(content)) {
            mEdit.setText(content);
            mEdit.setSelection(content.length());
            tips_txt.setText(content.length() + "/" + maxNum);
        }
        mEdit.setEnabled(editable);
        mEdit.addTextChangedListener(this);
        // The submit handler is registered only when editing is allowed.
        if (editable) {
            toolbar.setOnMenuItemClickListener(onMenuItemClick);
        }
        toggleInputMethod();

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before each change: once the text already holds maxNum or more characters, any
        // further edit shows the limit toast and closes the keyboard, while the actual cut happens
        // in afterTextChanged.
        if (s.toString().length() ==maxNum  ||s.toString().length() >maxNum  ) {
            ToastUtil.toast(mContext, "超过最大字数限制！", 0);

            closeInputMethod();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(s!=null){
            int start = mEdit.getSelectionStart();
            int end = mEdit.getSelectionEnd();

            mEdit.removeTextChangedListener(this);
            mEdit.addTextChangedListener(this);

            mEdit.setSelection(start, end);

        }
        // Text longer than maxNum, for example after a paste, is cut to its first maxNum
        // characters; the setText call re-enters this watcher, which then takes the else branch
        // and shows maxNum/maxNum.
        if (s.toString().length() > maxNum) {
            String truncated = mEdit.getText().subSequence(0, maxNum).toString();
            mEdit.setText(truncated);
            mEdit.setSelection(truncated.length());
            tips_txt.setText(maxNum + "/" + maxNum);
        } else {
            tips_txt.setText(s.toString().length() + "/" + maxNum);
        }

    }

    /**
     * Accepts the text only if its trimmed form has at least five characters, so "  abcd " trims
     * to four and is rejected; the returned extra keeps the untrimmed text, and returning true
     * marks every menu click as handled.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.action_submit) {
            if (TextUtils.isEmpty(mEdit.getText().toString().trim()) || mEdit.getText().toString().trim().length() < 5) {
                ToastUtil.toast(mContext,"至少填写5个字！",0 );
            } else {
                closeInputMethod();
                Intent intent = new Intent();
                intent.putExtra(CONTENT, mEdit.getText().toString());
                setResult(RESULT_OK, intent);
                AddNoticeActivity.this.finish();
            }

        }
        return true;
    };

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.submit, menu);
        // The submit item is made visible here whatever the editable flag is.
        submit = menu.findItem(R.id.action_submit);
        submit.setVisible(true);
        return true;
    }

    /**
     * Required by TextWatcher; the counting is done in afterTextChanged instead.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}
