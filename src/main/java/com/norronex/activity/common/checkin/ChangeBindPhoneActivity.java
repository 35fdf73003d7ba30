/*
 * Collects a reason for moving the account's phone binding to this device, shows the device model
 * and the UUID from Installation, and submits all three to the staff bind-phone endpoint. Typing
 * runs through the TextWatcher callbacks, which cap the reason at maxNum characters and update the
 * counter and hint labels. The toolbar menu item starts submission once the reason has at least 5
 * characters. Either outcome opens ChangeBindPhoneTipsActivity with the result and finishes this
 * screen.
 */
package com.norronex.activity.common.checkin;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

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
 * 更换绑定手机的界面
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

    /**
     * Captured when the activity object is created and sent as the model in the bind request.
     */
    String model = Build.MODEL;
    /**
     * Shared by the counter label, the over-limit toast and truncation.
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
        // onMenuItemClick is a field initialized before onCreate runs, so it is ready here; the
        // item itself is inflated in onCreateOptionsMenu.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        mEdit = findViewById(R.id.edit_area);
        tips_txt = findViewById(R.id.input_tips_text);
        // Appends to the label text from the layout, so that text acts as a prefix; the same UUID
        // is read again when submitting.
        phoneSN.setText(phoneSN.getText()+Installation.readUUID());
        phoneModel.setText(phoneModel.getText()+ Build.MODEL);
        mEdit.addTextChangedListener(this);
        toggleInputMethod();

    }
    /**
     * Sees the text before the edit, so the toast and keyboard close fire when the field already
     * holds maxNum or more characters and another change arrives.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        //字符长度达到上限时提示，并收起输入法
        if (s.toString().length() == maxNum || s.toString().length() > maxNum) {
            Toast.makeText(this, "超过最大字数限制！", Toast.LENGTH_LONG).show();
            closeInputMethod();
        }

    }
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s != null) {
            //光标位置
            int editStart = mEdit.getSelectionStart();
            int editEnd = mEdit.getSelectionEnd();
            mEdit.removeTextChangedListener(this);
            mEdit.addTextChangedListener(this);
            mEdit.setSelection(editStart, editEnd);
        }
        //如果字符的长度超过了上限，就将字符串进行截取，同时把其显示出来
        if (s.toString().length() > maxNum) {
            String truncated = mEdit.getText().subSequence(0, maxNum).toString();
            // setText notifies this watcher again while it is attached, so the nested call sees
            // exactly maxNum characters and takes the else branch; e.g. pasting up to 130
            // characters keeps the first 120 and the counter shows 120/120.
            mEdit.setText(truncated);
            //设置新的光标所在位置
            mEdit.setSelection(truncated.length());
            tips_txt.setText(maxNum + "/" + maxNum);
        }else{
            // Hint tiers: 0 characters asks for a reason, 1 to 4 asks for at least 5, and 5 or
            // more clears the hint; the same limit of 5 gates submission in onMenuItemClick.
            tips_txt.setText(s.toString().length()+"/"+maxNum);
            if(s.toString().length()==0){
                tips_more_txt.setText("须填写更换绑定理由");
            }else if(s.toString().length()<5){
                tips_more_txt.setText("更换绑定理由须5个字以上");
            }else{
                tips_more_txt.setText("");
            }

        }
    }

    private void postBindPhoneMsg(){

        // Without a stored UUID nothing is sent, and the user is asked to grant storage
        // permission.
        if(TextUtils.isEmpty(Installation.readUUID())){
            ToastUtil.toast(mContext,"获取手机唯一码失败，请授权助英台存储权限", Toast.LENGTH_SHORT);
            return;
        }
        DeviceMsgParam param = new DeviceMsgParam(model, Installation.readUUID(), mEdit.getText().toString());
        String fullUrl = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/upBindPhoneMsg";
        // applySchedulers2 sets the threads, and bindToLifecycle ties the subscription to this
        // activity's lifecycle.
        HttpCall.getApiService().postBindPhoneMsg(fullUrl,param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this,"") {

                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        // Success and failure both hand off to the tips screen and finish this
                        // one, so the user cannot return to edit the reason.
                        Intent i = new Intent(ChangeBindPhoneActivity.this, ChangeBindPhoneTipsActivity.class);
                        i.putExtra(ChangeBindPhoneTipsActivity.isSuccessKey, true);
                        ChangeBindPhoneActivity.this.startActivity(i);
                        ChangeBindPhoneActivity.this.finish();

                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        Intent i = new Intent(ChangeBindPhoneActivity.this, ChangeBindPhoneTipsActivity.class);
                        i.putExtra(ChangeBindPhoneTipsActivity.isSuccessKey, false);
                        // The server's failure message becomes the error detail on the tips
                        // screen.
                        i.putExtra(ChangeBindPhoneTipsActivity.tipsKey, msg);
                        ChangeBindPhoneActivity.this.startActivity(i);
                        ChangeBindPhoneActivity.this.finish();
                    }


                });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.change_bind_phone_menu, menu);
        return true;
    }

    /**
     * Acts only on the see_more item but returns true for every item, marking each click consumed.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        if (item.getItemId() == R.id.see_more) {
            // Counts raw characters, spaces included; a 4-character reason shows a toast and sends
            // nothing.
            if(mEdit.getText().length()<5){
                ToastUtil.toast("更换理由至少5个字");
            }else
            {
                postBindPhoneMsg();
            }

        }
        return true;
    };


}
