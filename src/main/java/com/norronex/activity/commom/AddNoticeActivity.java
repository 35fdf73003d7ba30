/*
 * Full-screen text editor that returns the entered text to its caller as the CONTENT extra with
 * RESULT_OK. Intent extras set the title, starting text, editability, a hint line and the length
 * limit (200 unless MAX_INPUT is given). The TextWatcher callbacks keep a live "n/max" counter and
 * cut anything past the limit. Submit is wired only when the screen is editable, and it demands at
 * least 5 non-blank characters.
 */
package com.norronex.activity.commom;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class AddNoticeActivity extends BaseActivity implements TextWatcher {
    public final static String TITLE = "title";
    public final static String CONTENT = "content";
    public final static String EDITABLE = "editable";
    public final static String CONTENTTIPS = "content_tips";
    public final static String MAXINPUT = "max_input";
    private String title = "添加记录";
    private MenuItem submit;
    private String content;
    private String content_tips;
    private boolean editable = true;
    private int maxNum = 200;
    private EditText mEdit;
    private TextView tips_txt;
    private TextView common_tips;
    private Toolbar toolbar;

    /**
     * Accepts the text only when its trimmed length is 5 or more; "  abcd  " trims to 4 and is
     * rejected. The returned CONTENT is the untrimmed text.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {
        switch (menuItem.getItemId()) {
            case R.id.action_submit://提交数据
                if (TextUtils.isEmpty(mEdit.getText().toString().trim()) || mEdit.getText().toString().trim().length() < 5) {
                    ToastUtil.toast(mContext, "至少填写5个字！", 0);
                } else {
                    closeInputMethod();
                    Intent intent = new Intent();
                    intent.putExtra(CONTENT, mEdit.getText().toString());
                    setResult(RESULT_OK, intent);
                    finish();
                }
                break;
            default:
                break;
        }
        return true;
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_notice);
        // These reads replace the field defaults. A missing TITLE gives a null title, and a
        // missing EDITABLE gives false, so the screen is read-only unless the caller asks
        // otherwise.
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
        getSupportActionBar().setTitle(title); //这里设置了标题就不会显示app名称


        mEdit = (EditText) findViewById(R.id.edit_area);
        tips_txt = (TextView) findViewById(R.id.input_tips_text);
        tips_txt.setText("0/" + maxNum);
        if (!TextUtils.isEmpty(content_tips)) {
            ((TextView) findViewById(R.id.common_tips)).setText(content_tips);
        }

//        如果传过来的内容大于最大值直接截断，否则填充
        if (!TextUtils.isEmpty(content) && content.length() > maxNum) {
            content = content.substring(0, maxNum);
        }
        if (!TextUtils.isEmpty(content)) {
            mEdit.setText(content);
            mEdit.setSelection(content.length());
            tips_txt.setText(content.length() + "/" + maxNum);
        }

//        如果不可编辑，点击提交校验就不运行了
        mEdit.setEnabled(editable);

        mEdit.addTextChangedListener(this);
        // The submit item is still shown by onCreateOptionsMenu, but without this listener tapping
        // it does nothing on a read-only screen.
        if (editable)
            toolbar.setOnMenuItemClickListener(onMenuItemClick);

        toggleInputMethod();//打开软键盘
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // Runs before every edit, deletions included. If the text already holds maxNum or more
        // characters, the user gets the warning toast and the keyboard closes.
        if (s.toString().length() == maxNum || s.toString().length() > maxNum) {
            ToastUtil.toast(mContext, "超过最大字数限制！", 0);
            closeInputMethod();
        }
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            // The selection is saved, the watcher is removed and re-added, and the selection is
            // restored.
            int start = mEdit.getSelectionStart();
            int end = mEdit.getSelectionEnd();
            mEdit.removeTextChangedListener(this);
            mEdit.addTextChangedListener(this);
            mEdit.setSelection(start, end);
        }
        // Text over the limit is cut back to the first maxNum characters. For example, pasting to
        // 205 characters with max 200 keeps 200. The cursor moves to the end and the counter shows
        // "200/200".
        if (s.toString().length() > maxNum) {
//            超过最大值，直接截取掉多余的数
            String content = mEdit.getText().subSequence(0, maxNum).toString();
            mEdit.setText(content);
            mEdit.setSelection(content.length());
            tips_txt.setText(maxNum + "/" + maxNum);
        } else {
            tips_txt.setText(s.toString().length() + "/" + maxNum);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.submit, menu);
        submit = menu.findItem(R.id.action_submit);//提交按钮
        submit.setVisible(true);
        return true;
    }

}
