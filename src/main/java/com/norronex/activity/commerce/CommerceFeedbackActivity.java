/*
 * Collects a free-text note and hands it back to the starting activity as its result. The
 * title-bar right button submits. If the input is blank after trimming, a toast is shown.
 * Otherwise the trimmed text is returned under "COMMERCE_FEEDBACK" with RESULT_OK, and the
 * activity finishes.
 */
package com.norronex.activity.commerce;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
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
    textarea = (Textarea) findViewById(R.id.et_feedback);

  }

  private void goBackTips() {
    AlertDialog.Builder builder = new AlertDialog.Builder(this);
    builder.setTitle(R.string.commerce_unable_title);
    builder.setMessage(R.string.commerce_unable_content);
    // Both buttons have empty handlers, so either one only closes the dialog.
    builder.setPositiveButton(R.string.btn_confirm, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
      @Override
      public void onClick(DialogInterface dialog, int which) {
      }
    });
    AlertDialog dlg = builder.create();
    dlg.show();
  }

  @Override
  public void onRightBtnClick(View view) {
    // Trimming first means input made only of spaces counts as empty, and the trimmed form is what
    // gets returned.
    if (TextUtils.isEmpty(textarea.getText().trim())) {
      ToastUtil.toastFail(this, getString(R.string.pls_complete_input));
    } else {
      Intent intent = new Intent();
      intent.putExtra("COMMERCE_FEEDBACK", textarea.getText().trim());
      setResult(RESULT_OK, intent);
      finish();
    }
  }

}
