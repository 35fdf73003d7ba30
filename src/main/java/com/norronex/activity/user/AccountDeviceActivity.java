/*
 * Account and device settings screen. It shows the stored phone number, sends each menu row to its
 * screen while logging an analytics event, and guards the device-binding web page behind a storage
 * permission. onCreate reads the cached staff profile and locks the phone row for account type 1.
 * onNewIntent writes a new phone number back to both the row and the stored profile. The
 * EasyPermissions callbacks drive the tips and settings dialogs, and getBindMsg turns the server's
 * binding status into the label on myPhoneMenu.
 */
package com.norronex.activity.user;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.activity.oauth.OauthLogActivity;
import com.norronex.activity.oauth.OauthPhoneActivity;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.dao.SPDao;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.Installation;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class AccountDeviceActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.oauthPhone)
    BlockMenuItem oauthPhone;
    @BindView(R.id.oauthRecords)
    BlockMenuItem oauthRecords;
    @BindView(R.id.changePhoneMenu)
    BlockMenuItem changePhoneMenu;
    @BindView(R.id.changePasswordMenu)
    BlockMenuItem changePasswordMenu;
    @BindView(R.id.cancelAccount)
    TextView cancelAccount;
    @BindView(R.id.myPhoneMenu)
    BlockMenuItem myPhoneMenu;
    @BindView(R.id.sipcall_info_tv)
    TextView sipcallInfo;
    @BindView(R.id.public_tips)
    TextView publicTips;

    /**
     * Rationale dialog shown before the permission request. The grant and denial callbacks dismiss
     * it once a result arrives.
     */
    PermissionTipsDialog permissionTipsDialog;
    private static final int RC_READ_PHONE_STATUS = 1002;
    /**
     * Device model that isInterPhone() compares, ignoring case, with the cached and fetched model
     * lists.
     */
    private String model = android.os.Build.MODEL;
    /**
     * Set to true by isInterPhone() when this device's model appears in one of those lists.
     */
    private boolean isInterPhone = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_account_device);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.settings_account_device);

        // The mobile falls back to an empty string when no profile is stored.
        MeResult staffMe = SharedPreferenceDao.getInstance().getStaffMe();
        changePhoneMenu.setExtendText(staffMe != null ? staffMe.getMobile() : "");

        // Account type 1 makes the phone row read-only and shows the public tip, and any other
        // type hides the tip.
        if (dao.getStaffMe().getAccount_type() == 1) {
            changePhoneMenu.setEditable(false);
            publicTips.setVisibility(View.VISIBLE);

        } else {
            publicTips.setVisibility(View.GONE);

        }
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Checks the cached model list saved under KEY_INTER_PHONE_MODULES first, then refreshes it
     * from the server. Example: a cached entry "ab-12" matches a model "AB-12" because both sides
     * are lower-cased.
     */
    private void isInterPhone() {
        String toJson = SPDao.getInstance().getData("KEY_INTER_PHONE_MODULES", "", String.class);
        if (!TextUtils.isEmpty(toJson)) {
            Gson gson = new Gson();
            List<String> itemList = gson.fromJson(toJson, new TypeToken<List<String>>() {
            }.getType());
            if (itemList != null && itemList.size() > 0) {
                for (String inter : itemList) {
                    if (inter.toLowerCase().equals(model.toLowerCase())) {
                        isInterPhone = true;
                    }
                }
            }

        }

        // On success the fresh list replaces the cache and the flag is recomputed from a start of
        // false. A null or empty list leaves both as they were and skips getBindMsg. On failure,
        // the flag taken from the cache is passed on.
        HttpCall.getGalaxyApiService().getInterPhoneList().
                compose(RxObservableUtils.applySchedulers2()).
                compose(bindToLifecycle()).
                subscribe(new BaseObserver<List<String>>(null, false) {
                    @Override
                    public void onSuccess(List<String> listHttpResult) {
                        if (listHttpResult != null && listHttpResult.size() > 0) {
                            SPDao.getInstance().saveData("KEY_INTER_PHONE_MODULES", new Gson().toJson(listHttpResult));
                            isInterPhone = false;
                            for (String inter : listHttpResult) {
                                if (inter.toLowerCase().equals(model.toLowerCase())) {
                                    isInterPhone = true;
                                }
                            }
                            getBindMsg(isInterPhone);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        getBindMsg(isInterPhone);
                    }
                });

    }

    /**
     * Every branch records an account_click event whose first_module names the row and then opens
     * that row's screen. The device-binding row goes through checkPermission instead.
     */
    @SuppressLint("NonConstantResourceId")
    @OnClick({R.id.changePhoneMenu, R.id.changePasswordMenu, R.id.myPhoneMenu, R.id.cancelAccount, R.id.oauthPhone, R.id.oauthRecords})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.changePasswordMenu:
                HashMap<String, String> map2 = new HashMap<>();
                map2.put("first_module", "登录密码");
                MobclickAgent.onEvent(this,
                        "account_click", map2);
                startActivity(new Intent(this, InputOldPasswordActivity.class));
                break;
            case R.id.changePhoneMenu:
                HashMap<String, String> map1 = new HashMap<>();
                map1.put("first_module", "登录账号");
                MobclickAgent.onEvent(this,
                        "account_click", map1);
                startActivity(new Intent(this, ChangePhoneActivity.class));
                break;
            case R.id.cancelAccount:
                HashMap<String, String> map3 = new HashMap<>();
                map3.put("first_module", "注销账号");
                MobclickAgent.onEvent(this,
                        "account_click", map3);
                startActivity(new Intent(this, AccountCancelActivity.class));
                break;
            case R.id.myPhoneMenu:
                HashMap<String, String> map4 = new HashMap<>();
                map4.put("first_module", "绑定设备管理");
                MobclickAgent.onEvent(this,
                        "account_click", map4);
                checkPermission();
                break;
            case R.id.oauthPhone:
                Installation.readUUID();
                HashMap<String, String> map5 = new HashMap<>();
                map5.put("first_module", "授信设备");
                MobclickAgent.onEvent(this,
                        "account_click", map5);
                startActivity(new Intent(this, OauthPhoneActivity.class));
                break;
            case R.id.oauthRecords:
                HashMap<String, String> map6 = new HashMap<>();
                map6.put("first_module", "账号授权");
                MobclickAgent.onEvent(this,
                        "account_click", map6);
                startActivity(new Intent(this, OauthLogActivity.class));
                break;
        }
    }

    /**
     * Receives NEW_PHONE_NO when this activity is brought back with a new intent, and an empty
     * value is ignored. Otherwise both the row and the stored profile are updated, so later reads
     * of the profile see the new number.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        String stringExtra = intent.getStringExtra("NEW_PHONE_NO");
        if (TextUtils.isEmpty(stringExtra)) {
            return;
        }
        changePhoneMenu.setExtendText(stringExtra);
        MeResult update = dao.getStaffMe();
        update.setMobile(stringExtra);
        dao.putStaffMe(update);

    }


    /**
     * Opens the device-binding web page at once when write-storage access is held. Otherwise it
     * shows the rationale dialog, whose continue button makes the request under
     * RC_READ_PHONE_STATUS. A later grant only dismisses the dialog, so the page opens on the next
     * tap of the row.
     */
    private void checkPermission() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            Installation.readUUID();
            gotoWebWithoutBar(HttpApiConfig.getNewRmHost() + "home-app/employee-bind-phone");
        } else {
            permissionTipsDialog = new PermissionTipsDialog(mContext, perms, new PermissionTipsDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    MyPermissionUtils.requestPermissions(AccountDeviceActivity.this, RC_READ_PHONE_STATUS, perms);
                }

                @Override
                public void onCancel() {

                }
            });
            if (permissionTipsDialog != null)
                permissionTipsDialog.show();
        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the result so that EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null)
            permissionTipsDialog.dismiss();

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial shows the settings dialog, and either of its buttons closes the
        // rationale dialog.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SetForPermissionDialog setForPermissionDialog = new SetForPermissionDialog(mContext, new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    if (permissionTipsDialog != null)
                        permissionTipsDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    if (permissionTipsDialog != null)
                        permissionTipsDialog.dismiss();
                }
            });

            setForPermissionDialog.show();
        } else {
            // An ordinary denial asks again, but only for this screen's request code.
            if (requestCode == RC_READ_PHONE_STATUS) {
                MyPermissionUtils.requestPermissions(this, RC_READ_PHONE_STATUS, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }

    }

    /**
     * Fetches the binding status for this installation's id and maps it to the row label. A
     * station match needs no binding, an unbound status or an empty device model reads as unbound,
     * and otherwise the bound device model is shown. A null body leaves the label unchanged.
     */
    public void getBindMsg(boolean isInterPhone) {
        String _url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/getBindPhoneMsg";
        HttpCall.
                getApiService().
                getBindPhoneMsg(_url, "null", Installation.readUUID()).
                compose(RxObservableUtils.applySchedulers2()).
                compose(bindToLifecycle()).
                subscribe(new BaseObserver<BindPhoneMsg>(null, false) {
                    @Override
                    public void onSuccess(BindPhoneMsg bindPhoneMsgBack) {
                        if (bindPhoneMsgBack != null) {
                            if (bindPhoneMsgBack.isStationMatch()) {
                                myPhoneMenu.setExtendText("无需绑定手机");
                            } else {
                                if (!bindPhoneMsgBack.getBindStatus()) {
                                    myPhoneMenu.setExtendText("未绑定手机");
                                } else {
                                    if (TextUtils.isEmpty(bindPhoneMsgBack.getDeviceModel())) {
                                        myPhoneMenu.setExtendText("未绑定手机");
                                    } else {
                                        myPhoneMenu.setExtendText(bindPhoneMsgBack.getDeviceModel());
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        super.onFailure(errorCode, msg);
                    }
                });
    }

}
