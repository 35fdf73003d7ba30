/*
 * Lets the user submit a request to change the phone bound to their account. onCreate appends
 * Installation.readUUID() and Build.MODEL to the device labels and registers the activity as the
 * watcher of the reason input. The watcher keeps the reason within maxNum characters and shows a
 * count and a hint. The toolbar item sends only when the reason has at least 5 characters.
 * postBindPhoneMsg sends the model, the UUID and the reason; either outcome opens
 * ChangeBindPhoneTipsActivity with a success flag, plus the server message on failure, and then
 * closes this screen.
 */
package com.norronex.checkin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.DeviceMsgParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.Installation;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

/**
 * 更换绑定手机号
 */

public class ChangeBindPhoneActivity extends BaseActivity implements TextWatcher {

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.phone_model)
  TextView phoneModel;
  @BindView(R.id.phone_SN)
  TextView phoneSN;
  @BindView(R.id.edit_area)
  EditText mEdit;
  @BindView(R.id.input_tips_text)
  TextView tips_txt;
  @BindView(R.id.input_tips_text_more)
  TextView tips_more_txt;
  String model = Build.MODEL;
  String SN = Build.SERIAL;
  /**
   * maxNum is the 120-character cap, used both for the "n/120" counter and for truncating longer
   * input.
   */
  int maxNum = 120;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.act_change_bind_phone);
    ButterKnife.bind(this);
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setTitle("更换绑定手机");
    toolbar.setOnMenuItemClickListener(onMenuItemClick);
    mEdit = (EditText) findViewById(R.id.edit_area);
    tips_txt = (TextView) findViewById(R.id.input_tips_text);
    // The value is appended to the label's existing text, so the text from the layout acts as a
    // prefix.
    phoneSN.setText(phoneSN.getText() + Installation.readUUID());
    phoneModel.setText(phoneModel.getText() + Build.MODEL);
    mEdit.addTextChangedListener(this);

    toggleInputMethod();
    //初始调起系统软键盘
  }

  //文本改变之前执行的操作
  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    //输入文本之前的状态
    if (s.toString().length() == maxNum || s.toString().length() > maxNum) {
      Toast.makeText(this, "超过最大字数限制！", Toast.LENGTH_LONG).show();
      closeInputMethod();
    }
  }


  //文本改变的时候执行的操作
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }


  //文本改变之后执行的操作
  @Override
  public void afterTextChanged(Editable s) {
    if (s != null) {
      int start = mEdit.getSelectionStart();
      int end = mEdit.getSelectionEnd();
      mEdit.removeTextChangedListener(this);
      mEdit.addTextChangedListener(this);
      mEdit.setSelection(start, end);
    }
    int length = s.toString().length();
    // Pasting 130 characters keeps the first 120. setText fires this watcher again with length
    // 120, which takes the else branch; the cursor is then moved to the end.
    if (length > maxNum) {
      String now = mEdit.getText().subSequence(0, maxNum).toString();
      mEdit.setText(now);
      mEdit.setSelection(now.length());
      tips_txt.setText(maxNum + "/" + maxNum);
    } else {
      tips_txt.setText(s.toString().length() + "/" + maxNum);
      // The hint depends on length: 0 shows the must-fill hint, 1 to 4 shows the five-character
      // minimum, and 5 or more clears it.
      if (length == 0) {
        tips_more_txt.setText("须填写更换绑定理由");
      } else if (length < 5) {
        tips_more_txt.setText("更换绑定理由须5个字以上");
      } else {
        tips_more_txt.setText("");
      }
    }
  }



  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    getMenuInflater().inflate(R.menu.change_bind_phone_menu, menu);
    return true;
  }

  private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {
    //点击事件在这里
    switch (menuItem.getItemId()) {
      case R.id.see_more:
        // This uses the same 5-character threshold as the hint, so a 4-character reason shows a
        // toast and sends nothing.
        if (mEdit.getText().length() >= 5) {
          postBindPhoneMsg();
        } else {
          ToastUtil.toast("更换理由至少5个字");
        }
        break;
      default:
        break;
    }
    return true;
  };

  private void postBindPhoneMsg() {
    // An empty UUID shows a toast asking for storage permission and sends no request.
    if (TextUtils.isEmpty(Installation.readUUID())) {
      ToastUtil.toast(mContext, "获取手机唯一码失败，请授权助英台存储权限",
          Toast.LENGTH_SHORT);
    } else {
      DeviceMsgParam deviceMsgParam = new DeviceMsgParam(model, Installation.readUUID(),
          mEdit.getText().toString());
      String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/upBindPhoneMsg";
      // bindToLifecycle ends the subscription with the activity's lifecycle, so no callback runs
      // against a destroyed screen.
      HttpCall.getApiService().postBindPhoneMsg(urlPath, deviceMsgParam)
          .compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
          .subscribe(new BaseObserver<EasyResult>(this, "") {
            @Override
            public void onSuccess(EasyResult easyResult) {
              Intent intent = new Intent(ChangeBindPhoneActivity.this,
                  ChangeBindPhoneTipsActivity.class);
              // Both callbacks call finish after starting the result screen, so going back from
              // the result does not return to the form.
              intent.putExtra(ChangeBindPhoneTipsActivity.isSuccessKey, true);
              startActivity(intent);
              finish();
            }

            @Override
            public void onFailure(int code, String message) {
              Intent intent = new Intent(ChangeBindPhoneActivity.this,
                  ChangeBindPhoneTipsActivity.class);
              intent.putExtra(ChangeBindPhoneTipsActivity.isSuccessKey, false);
              intent.putExtra(ChangeBindPhoneTipsActivity.tipsKey, message);
              startActivity(intent);
              finish();
            }
          });
    }


  }

}
