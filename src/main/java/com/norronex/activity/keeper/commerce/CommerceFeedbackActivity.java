/*
 * Collects a free-text note and returns it to the calling activity. The title-bar submit button
 * rejects blank input with a toast. Otherwise it returns the trimmed text under
 * "COMMERCE_FEEDBACK" with RESULT_OK and closes the screen.
 */
package com.norronex.activity.keeper.commerce;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.Textarea;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

public class CommerceFeedbackActivity extends BaseActivity {

    private Textarea textarea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_commerce_feedback);
        setTitle("有效信息");
        setRightBtnText(getString(R.string.btn_submit));
        textarea = this.findViewById(R.id.et_feedback);
    }


    @Override
    public void onRightBtnClick(View v) {
        String inputText = textarea.getText().trim();
        // The text is trimmed first, so whitespace-only input counts as empty.
        if (TextUtils.isEmpty(inputText)) {
            ToastUtil.toastFail(this, getString(R.string.pls_complete_input));
            return;
        }

        //submit to parent activity
        Intent data = new Intent();
        data.putExtra("COMMERCE_FEEDBACK", textarea.getText().trim());
        // Leaving without submitting sets no RESULT_OK, so the caller gets Android's default
        // cancelled result.
        setResult(RESULT_OK, data);
        finish();
    }
}
