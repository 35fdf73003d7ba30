/*
 * Collects the user's full name, ID number and ID type to finish account registration, using the
 * mobile, password and SMS code handed in by the launching intent. On create it fetches the list
 * of ID types and preselects the entry whose text is "身份证"; three text watchers keep the next
 * button enabled only while the name, ID and type texts are all non-empty. Submitting builds a
 * RegisterParams from these fields and the chosen type's server value. On success it stores the
 * returned tokens and credentials, queues IM reconnection when needed, starts dictionary loading,
 * fetches the staff profile and opens VerifyOrgaCodeActivity.
 */
package com.norronex.activity.newRegister;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.RegisterParams;
import com.norronex.retrofit.result.RegisterResult;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.result.register.IDType;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.service.CommonDictIntentService;
import com.norronex.util.ToastUtil;
import com.norronex.util.rxbus.EventMsg;
import com.norronex.util.rxbus.RxBus;
import com.norronex.workmanager.ConnectIMServerWorker;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class RegisterWithIDActivity extends BaseActivity {
    private EditText nameEt;
    private EditText idEt;
    /**
     * Registration inputs from the previous step, read from intent extras in onCreate and
     * forwarded unchanged in registerAccount; each is null if its extra was not supplied.
     */
    private String mobile;
    private String password;
    private String smsCode;
    private Button next;
    private TextView idTypeTv;
    /**
     * Position in idTypeList of the chosen type, set by the loader's default match and by the
     * picker, then read in registerAccount; stays 0 when nothing matches and the user never picks.
     */
    private int selectIDTypeIndex = 0;
    /**
     * Replaced wholesale by the server list on load; options1Items holds the same entries' display
     * text at the same indexes, so an index chosen in the picker is valid for both lists.
     */
    private List<IDType> idTypeList = new ArrayList<>();
    List<String> options1Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_register_with_id);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mobile = getIntent().getStringExtra("mobile");
        password = getIntent().getStringExtra("password");
        smsCode = getIntent().getStringExtra("smsCode");
        nameEt = (EditText) findViewById(R.id.nameEt);
        idEt = (EditText) findViewById(R.id.idEt);
        next = (Button) findViewById(R.id.btn_next);
        // Disabled until the watchers below see all three fields filled.
        next.setEnabled(false);
        idTypeTv = (TextView) findViewById(R.id.idTypeTv);
        // Runs asynchronously; when the default type text is filled in, the idTypeTv watcher
        // re-checks the button state.
        getIdTypeData();
        nameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same check in all three watchers: any empty text disables next, e.g. a name and
                // ID typed but no type loaded yet leaves it disabled.
                if (TextUtils.isEmpty(nameEt.getText().toString())
                        || TextUtils.isEmpty(idEt.getText().toString())
                        || TextUtils.isEmpty(idTypeTv.getText().toString())) {
                    next.setEnabled(false);
                } else {
                    next.setEnabled(true);
                }

            }
        });
        idEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(nameEt.getText().toString())
                        || TextUtils.isEmpty(idEt.getText().toString())
                        || TextUtils.isEmpty(idTypeTv.getText().toString())) {
                    next.setEnabled(false);
                } else {
                    next.setEnabled(true);
                }

            }
        });
        // Watching the type label matters because it is filled by code (loader or picker) rather
        // than typing, and that change must also re-evaluate the button.
        idTypeTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (TextUtils.isEmpty(nameEt.getText().toString())
                        || TextUtils.isEmpty(idEt.getText().toString())
                        || TextUtils.isEmpty(idTypeTv.getText().toString())) {
                    next.setEnabled(false);
                } else {
                    next.setEnabled(true);
                }

            }
        });
    }

    /**
     * Only the name is re-checked here; emptiness of the ID and type is enforced by the button's
     * enabled state.
     */
    public void onSubmit(View view) {
        // This event is sent before validation and the tagged click event after it, so a submit
        // rejected for an empty name records only this first one.
        MobclickAgent.onEvent(mContext, "41");

        if (TextUtils.isEmpty(nameEt.getText().toString())) {
            ToastUtil.toastImgMsg(mContext, 0, getString(R.string.warn_name));
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "下一步");
        MobclickAgent.onEvent(this, "register_identity_click", map);

        registerAccount();
    }

    public void onGetIDType(View view) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "选择");
        MobclickAgent.onEvent(this, "register_identity_click", map);

        showIdType();
    }

    /**
     * On success rebuilds options1Items in server order and, for an entry whose text equals "身份证",
     * selects it and shows it; if several match, the last one wins. Failure does nothing, leaving
     * both lists as they were.
     */
    private void getIdTypeData() {
        HttpCall.getGalaxyApiService().getRegisterIDType()
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<List<IDType>>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<List<IDType>> listHttpResultNew) {
                        idTypeList = listHttpResultNew.getData();
                        options1Items.clear();
                        for (int i = 0; i < idTypeList.size(); i++) {
                            options1Items.add(idTypeList.get(i).getText());
                            if ("身份证".equals(idTypeList.get(i).getText())) {
                                selectIDTypeIndex = i;
                                idTypeTv.setText("身份证");
                            }
                        }
                    }

                    @Override
                    protected void onFail(Throwable throwable) {

                    }
                });
    }

    /**
     * Hides the keyboard before showing options1Items; choosing row n stores n and shows its text,
     * which fires the idTypeTv watcher.
     */
    private void showIdType() {
        closeInputMethod();
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            selectIDTypeIndex = options1;
            idTypeTv.setText(options1Items.get(options1));
        }).build();
        pvOptions.setPicker(options1Items);
        pvOptions.setTitleText("选择证件类型");
        pvOptions.show();
    }


    /**
     * The type sent is the server value of idTypeList[selectIDTypeIndex], not the shown text, so
     * the index must lie within the loaded list when this runs.
     */
    private void registerAccount() {
        RegisterParams registerParams = new RegisterParams();
        registerParams.setFullname(nameEt.getText().toString());
        registerParams.setIdentityId(idEt.getText().toString());
        registerParams.setIdentityIdType(idTypeList.get(selectIDTypeIndex).getValue());
        registerParams.setMobile(mobile);
        registerParams.setPassword(password);
        registerParams.setSmsCode(smsCode);

        HttpCall.getGalaxyApiService().registerV2Account(registerParams)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<RegisterResult>>() {
                    @Override
                    protected void onSuccess(HttpResultNew<RegisterResult> registerResult) {
                        HashMap map = new HashMap<>();
                        map.put("is_success", true);
                        MobclickAgent.onEvent(RegisterWithIDActivity.this, "register_result", map);

                        // HttpCall gets the token with a "Bearer " prefix, while the copy stored a
                        // few lines below is the raw token.
                        HttpCall.setToken("Bearer " + registerResult.getData().getAccessToken());
                        dao.putSafe("username", mobile);
                        dao.putSafe("userpwd", password);
                        //更新token
                        dao.putSafe("token", registerResult.getData().getAccessToken());
                        dao.putSafe("refresh_token", registerResult.getData().getRefreshToken());
                        dao.put("KEY_EXPIRES_NEW",
                                registerResult.getData().getExpires());
                        // Called only after the credentials and tokens are stored, keyed by the
                        // mobile number.
                        AppInstance.getInstance().setDaoSession(mobile);
                        //重新连接融云
                        if (!RongIM.getInstance().getCurrentConnectionStatus().
                                equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
                            ConnectIMServerWorker.enqueue();
                        }

                        ToastUtil.toastSuccess("注册成功");
                        //获取码表数据
                        startService(new Intent(mContext, CommonDictIntentService.class));
                        RxBus.getInstance().
                                post(new EventMsg(3, "forceUpdateMainUIMsg"));
                        // Runs on io-to-io schedulers and is not awaited; the next screen opens
                        // straight away.
                        requestStaffMe();

                        Intent intt = new Intent(RegisterWithIDActivity.this, VerifyOrgaCodeActivity.class);
                        startActivity(intt);

                    }

                    @Override
                    protected void onFail(Throwable throwable) {

                        // Two separate register_result events are sent: one with is_success false
                        // and one carrying the failure message.
                        HashMap map = new HashMap<>();
                        map.put("is_success", false);
                        MobclickAgent.onEvent(RegisterWithIDActivity.this, "register_result", map);

                        HashMap failReasonmMap = new HashMap<>();
                        failReasonmMap.put("fail_reason", "" + throwable.getLocalizedMessage());
                        MobclickAgent.onEvent(RegisterWithIDActivity.this, "register_result", failReasonmMap);
                    }
                });
    }


    /**
     * Stores the fetched profile and, separately, its id under KEY_STAFF_ME_ID; BaseObserver is
     * constructed with null and no failure handler is overridden here.
     */
    private void requestStaffMe() {
        HttpCall.getGalaxyApiService().getStaffMe().compose(RxObservableUtils.applyScheduler_io2io())
                .subscribe(new BaseObserver<MeResult>(null) {
                    @Override
                    public void onSuccess(MeResult meResult) {
                        dao.putStaffMe(meResult);

                        dao.put("KEY_STAFF_ME_ID", meResult.getId());
                    }

                });
    }


}
