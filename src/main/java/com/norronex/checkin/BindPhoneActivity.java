/*
 * Shows the device's model and install UUID next to the phone bound to the staff account, and lets
 * the user bind this device or move the binding to it. On every resume, isInterPhone() matches
 * Build.MODEL case-insensitively against a cached list of intercom models, renders, then fetches
 * that list from the server, caches it and matches again. Only when that fetch returns a non-empty
 * list does getBindPhoneMsg run: it renders the first locally stored BindPhoneMsg row at once,
 * then queries the server and replaces the stored row. setBindPhoneStatusMsg draws the whole
 * status area from the shared fields bindPhoneMsg and isInterPhone, so it can be called again
 * whenever either changes. A successful bind request fetches the bind status again.
 */
package com.norronex.checkin;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hedan.textdrawablelibrary.TextViewDrawable;
import com.norronex.AppInstance;
import com.norronex.activity.BaseActivity;
import com.norronex.dao.SPDao;
import com.norronex.entity.dbMaster.DaoSession;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.DeviceMsgParam;
import com.norronex.retrofit.result.BindPhoneMsg;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.util.DeviceUtil;
import com.norronex.util.Installation;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class BindPhoneActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    /**
     * Request code handed to EasyPermissions; the result comes back through
     * onRequestPermissionsResult carrying the same code.
     */
    private static final int RC_READ_PHONE_STATUS = 1002;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.my_bind_phone_model)
    TextView myBindPhoneModel;
    @BindView(R.id.my_bind_phone_sn)
    TextView myBindPhoneSN;
    @BindView(R.id.currentPhoneTitleTv)
    TextView currentPhoneTitleTv;
    @BindView(R.id.phone_model)
    TextView phoneModel;
    @BindView(R.id.phone_SN)
    TextView phoneSN;
    @BindView(R.id.change_phone)
    Button changePhone;
    @BindView(R.id.bind_status_tips)
    TextViewDrawable bindStatusTips;
    @BindView(R.id.bind_status_img_tips)
    ImageView bindStatusImgTips;
    @BindView(R.id.no_sense_img)
    ImageView noSenseImg;
    /**
     * Latest bind state, from the local DAO or the server; it stays null until one of them
     * supplies a row, and rendering is skipped while it is null.
     */
    BindPhoneMsg bindPhoneMsg;
	/**
	 * Read once when the activity is created; it is shown in the model label, compared with the
	 * intercom model list and sent in the bind request.
	 */
	String model = Build.MODEL;
    /**
     * Set only by isInterPhone(): the cached pass can only turn it on, while the server pass
     * clears it before matching again.
     */
    boolean isInterPhone;//是否是对讲机
    /**
     * Null until onCreateOptionsMenu runs, so setBindPhoneStatusMsg checks it before showing the
     * item.
     */
    private MenuItem menuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_my_phone);

        // The listener ignores which item was tapped, so every toolbar menu item opens the records
        // screen.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        phoneSN.setText("绑定唯一码：" + Installation.readUUID());
        phoneModel.setText("手机：" + model);
        // Runs on every creation; if the permissions are already held, nothing is requested.
        checkPermission();
    }
    private void checkPermission() {
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Requests all three permissions together if any one of them is missing.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_message),
                    RC_READ_PHONE_STATUS, perms);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to EasyPermissions, which calls back onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // Denial only shows a toast; the screen still loads and binding is still offered.
        ToastUtil.toast("获取绑定识别码异常");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bind_phone_records_menu, menu);
        menuItem = menu.findItem(R.id.see_more);
        // Starts hidden; it is shown later once the status says the account is bound with a
        // non-empty model.
        menuItem.setVisible(false);
        return true;
    }

    /**
     * Passes type "1" to MyBindPhoneRecordsActivity as a string extra.
     */
    private Toolbar.OnMenuItemClickListener onMenuItemClick = menuItem -> {
        Intent intent = new Intent(this, MyBindPhoneRecordsActivity.class);
        intent.putExtra("type", "1");
        startActivity(intent);
        return true;
    };

    /**
     * Branch order decides what is shown: stationMatch overrides everything; next comes
     * bound-with-model versus not bound; within each of those, intercom is checked before
     * matchCurrent. For example, with bindStatus true, a model of "X", matchCurrent false and a
     * non-intercom device, the final else shows the change-binding button.
     */
    private void setBindPhoneStatusMsg() {
        if (bindPhoneMsg == null) {
            return;
        }
        /**
         *  bindStatus 是否绑定手机
         *  matchCurrent 当前手机是否匹配已经绑定的手机
         *  bindPhoneList 绑定手机 是否为空
         */
        if (bindPhoneMsg.getBindStatus() && menuItem != null && !TextUtils.isEmpty(bindPhoneMsg.getDeviceModel())) {
            menuItem.setVisible(true);
        }
        if (bindPhoneMsg.getStationMatch()) {
            this.myBindPhoneModel.setText("无需绑定手机");
            this.myBindPhoneSN.setVisibility(View.INVISIBLE);
            this.currentPhoneTitleTv.setText("当前设备");
            this.changePhone.setVisibility(View.GONE);
            this.bindStatusTips.setText("你是对讲机打卡用户，无需绑定手机");
            this.bindStatusImgTips.setImageResource(R.drawable.warn_green);
            this.noSenseImg.setImageResource(R.drawable.phone_gray);
        } else {
            // A bound status with an empty model is treated like not bound.
            if (bindPhoneMsg.getBindStatus() && !TextUtils.isEmpty(bindPhoneMsg.getDeviceModel())) {
                this.myBindPhoneModel.setText("我的绑定手机：" + bindPhoneMsg.getDeviceModel());
                this.myBindPhoneSN.setVisibility(View.VISIBLE);
                // Only the first entry of the bind list is shown as the bound code.
                if (bindPhoneMsg.getBindPhoneList() != null && bindPhoneMsg.getBindPhoneList().size() > 0) {
                    this.myBindPhoneSN.setText("绑定唯一码：" + bindPhoneMsg.getBindPhoneList().get(0));
                }
                this.currentPhoneTitleTv.setText("当前设备（已绑定的手机）");
                this.changePhone.setVisibility(View.GONE);
                this.bindStatusTips.setVisibility(View.INVISIBLE);
                this.bindStatusImgTips.setVisibility(View.INVISIBLE);
                this.noSenseImg.setImageResource(R.drawable.logo_change_phone);
                if (isInterPhone) {
                    this.changePhone.setVisibility(View.GONE);
                    this.bindStatusTips.setVisibility(View.VISIBLE);
                    this.bindStatusTips.setTextColor(Color.RED);
                    this.currentPhoneTitleTv.setText("当前设备");
                    this.bindStatusImgTips.setVisibility(View.VISIBLE);
                    this.bindStatusImgTips.setImageResource(R.drawable.warn_red);
                    this.bindStatusTips.setText("当前设备为对讲机，不支持绑定");
                } else if (bindPhoneMsg.getMatchCurrent()) {
                    List<String> phoneMsgList = bindPhoneMsg.getBindPhoneList();
                    // The bound device is recognised by its install UUID appearing in the server's
                    // list, not by its model.
                    if (phoneMsgList.contains(Installation.readUUID())) {
                        this.changePhone.setVisibility(View.GONE);
                        this.bindStatusTips.setVisibility(View.GONE);
                        this.bindStatusImgTips.setVisibility(View.INVISIBLE);
                    } else {
                        this.changePhone.setVisibility(View.GONE);
                        this.bindStatusTips.setVisibility(View.VISIBLE);
                        this.bindStatusTips.setTextColor(getResources().getColor(R.color.colorPrimary));
                        this.bindStatusTips.setText("当前手机已被他人绑定，请联系HR进行处理");
                        this.bindStatusImgTips.setVisibility(View.VISIBLE);
                        this.bindStatusImgTips.setImageResource(R.drawable.warn_green);
                    }
                } else {
                    this.bindStatusTips.setVisibility(View.VISIBLE);
                    this.bindStatusTips.setTextColor(getResources().getColor(R.color.colorPrimary));
                    this.bindStatusTips.setText("若这是你的新手机，请更换绑定");
                    this.currentPhoneTitleTv.setText("当前设备（非绑定的手机）");
                    this.bindStatusImgTips.setVisibility(View.VISIBLE);
                    this.bindStatusImgTips.setImageResource(R.drawable.warn_green);
                    this.changePhone.setVisibility(View.VISIBLE);
                    // onChangeBindPhone compares the button text literally against this label, so
                    // both strings must stay identical.
                    this.changePhone.setText("更换绑定");
                }
            } else {
                this.myBindPhoneModel.setText("你还未绑定手机");
                this.myBindPhoneSN.setVisibility(View.INVISIBLE);
                this.currentPhoneTitleTv.setText("当前设备");
                this.bindStatusTips.setVisibility(View.INVISIBLE);
                this.bindStatusImgTips.setVisibility(View.INVISIBLE);
                this.noSenseImg.setImageResource(R.drawable.phone_gray);
                if (isInterPhone) {
                    this.changePhone.setVisibility(View.GONE);
                    this.bindStatusTips.setVisibility(View.VISIBLE);
                    this.bindStatusTips.setTextColor(Color.RED);
                    this.bindStatusImgTips.setVisibility(View.VISIBLE);
                    this.bindStatusImgTips.setImageResource(R.drawable.warn_red);
                    this.bindStatusTips.setText("当前设备为对讲机，不支持绑定");
                } else if (bindPhoneMsg.getMatchCurrent()) {
                    this.changePhone.setVisibility(View.GONE);
                    this.bindStatusTips.setVisibility(View.VISIBLE);
                    this.bindStatusTips.setTextColor(getResources().getColor(R.color.colorAccent));
                    this.bindStatusTips.setText("当前手机已被他人绑定，请联系HR进行处理");
                    this.bindStatusImgTips.setVisibility(View.VISIBLE);
                    this.bindStatusImgTips.setImageResource(R.drawable.warn_green);
                } else {
                    this.bindStatusTips.setVisibility(View.VISIBLE);
                    this.bindStatusTips.setTextColor(getResources().getColor(R.color.colorPrimary));
                    this.bindStatusTips.setText("若这是你的常用手机，请绑定");
                    this.bindStatusImgTips.setVisibility(View.VISIBLE);
                    this.bindStatusImgTips.setImageResource(R.drawable.warn_green);
                    this.changePhone.setVisibility(View.VISIBLE);
                    // Any visible button text other than the change label makes onChangeBindPhone
                    // ask for confirmation and then bind.
                    this.changePhone.setText("绑定");
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Running on each resume makes the status refresh after returning from
        // ChangeBindPhoneActivity.
        isInterPhone();

    }

    private void getBindPhoneMsg(boolean isInterPhone) {
        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        // Shows the cached row straight away, so the screen is filled before the network answers.
        List<BindPhoneMsg> bindPhoneMsgs = daoSession.getBindPhoneMsgDao().loadAll();
        if (bindPhoneMsgs != null && bindPhoneMsgs.size() > 0) {
            bindPhoneMsg = bindPhoneMsgs.get(0);
        }
        setBindPhoneStatusMsg();
        String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/getBindPhoneMsg";
        String id;
        // The identifier sent depends on the intercom flag: the device token for intercoms, the
        // hardware serial otherwise. The install UUID is sent as well in both cases.
        if (isInterPhone) {
            id = DeviceUtil.getDeviceToken();
        } else {
            id = Build.SERIAL;
        }
        HttpCall.getApiService().getBindPhoneMsg(urlPath, id, Installation.readUUID())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BindPhoneMsg>(null, false) {
                    @Override
                    public void onSuccess(BindPhoneMsg bindPhoneMsgBack) {
                        if (bindPhoneMsgBack != null) {
                            bindPhoneMsg = bindPhoneMsgBack;
                            // Clearing before saving keeps exactly one row, which is the row the
                            // get(0) above reads.
                            daoSession.getBindPhoneMsgDao().deleteAll();
                            daoSession.getBindPhoneMsgDao().save(bindPhoneMsgBack);
                            setBindPhoneStatusMsg();
                        }

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    /**
     * Updates only the model label with an intercom or phone prefix, then redraws the status
     * because the intercom flag may have changed.
     */
    private void setPhoneSNText() {
        if (isInterPhone) {
            phoneModel.setText("对讲机 - " + model);
        }else {
            phoneModel.setText("手机 - " + model);
        }
        setBindPhoneStatusMsg();
    }

    private void isInterPhone(){
        // The cached list is stored as a JSON array string; an empty string means no list has been
        // cached yet.
        String phoneModuleListStr = SPDao.getInstance().getData("KEY_INTER_PHONE_MODULES", "",String.class);
        if (!TextUtils.isEmpty(phoneModuleListStr)){
            List<String> phoneModuleList = new Gson().fromJson(phoneModuleListStr, new TypeToken<List<String>>() {}.getType());
            if (phoneModuleList != null && phoneModuleList.size() > 0) {
                for (String interPhoneModel : phoneModuleList) {
                    // Matches by comparing lower-cased strings; a model equal to any entry in the
                    // list marks the device as an intercom.
                    if (interPhoneModel.toLowerCase().equals(model.toLowerCase())) {
                        isInterPhone = true;
                        // Only ever writes true here; nothing on this screen resets the stored
                        // flag.
                        SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                        phoneSN.setText("绑定唯一码：" + Installation.readUUID());
                    }
                }
            }
        }
        // Renders from the cached result before the server list arrives.
        setPhoneSNText();
        // 获取对讲机型号相关信息
        HttpCall.getApiService().getInterPhoneList().compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> phoneModule) {
                        if (phoneModule != null && phoneModule.size() > 0) {
                            SPDao.getInstance().saveData("KEY_INTER_PHONE_MODULES", new Gson().toJson(phoneModule));
                            // Reset before matching, so a model dropped from the server list
                            // clears the flag for this screen.
                            isInterPhone = false;
                            for (String interPhoneModel : phoneModule) {
                                if (interPhoneModel.toLowerCase().equals(model.toLowerCase())) {
                                    isInterPhone = true;
                                    SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                                    phoneSN.setText("绑定唯一码：" + Installation.readUUID());
                                }
                            }
                            setPhoneSNText();
                            // The bind-status request is made only from here and after a bind, so
                            // an empty or failed model list leaves the status unfetched.
                            getBindPhoneMsg(isInterPhone);
                        }
                    }
                    @Override
                    public void onFailure(int code, String message) {

                    }
                });
    }


    /**
     * Does nothing while the button is hidden; otherwise its text decides between opening the
     * change screen and confirming a new binding.
     */
    public void onChangeBindPhone(View view) {
        if (changePhone.getVisibility() == View.VISIBLE) {
            if (changePhone.getText().equals("更换绑定")) {
                Intent intent = new Intent(this, ChangeBindPhoneActivity.class);
                startActivity(intent);
            } else {
                AlertDialog.Builder builder1 = new AlertDialog.Builder(this)
                        .setTitle(R.string.warn_title_hint)
                        .setMessage("请确认当前设备为常用手机")
                        .setNegativeButton(R.string.btn_cancel, null)
                        .setPositiveButton("确认绑定", (dialog1, which) -> {
							postBindPhoneMsg();
                        });
                AlertDialog dlg1 = builder1.create();
                dlg1.show();
                //改变AlertDialog的按钮颜色一定要在show后
                dlg1.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ContextCompat.getColor(this, io.rong.imkit.R.color.red));
                // Negative button colour is set after show() for the same reason as the positive
                // one.
                dlg1.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ContextCompat.getColor(this, R.color.blue));
            }
        }
    }

    private void postBindPhoneMsg() {
        // Without an install UUID the request is not sent, and only a failure toast appears.
        if (TextUtils.isEmpty(Installation.readUUID())) {
            ToastUtil.toastFail("获取手机唯一码失败，请打开手机存储权限");
        } else {
            // Sends the model and install UUID, with an empty third argument.
            DeviceMsgParam deviceMsgParam = new DeviceMsgParam(model, Installation.readUUID(), "");
            String urlPath = HttpApiConfig.rmHost + "rm/api/app/staffs/upBindPhoneMsg";
            HttpCall.getApiService().postBindPhoneMsg(urlPath, deviceMsgParam)
                    .compose(RxObservableUtils.applySchedulers2())
                    .compose(bindToLifecycle())
                    .subscribe(new BaseObserver<EasyResult>(this, "正在绑定...") {
                        @Override
                        public void onSuccess(EasyResult easyResult) {
                            ToastUtil.toastSuccess("绑定成功！");
                            // Fetches the status again so the screen switches to the bound layout.
                            getBindPhoneMsg(isInterPhone);
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                            // The failure text from the server replaces the bound code, and the
                            // action button is hidden until the next status render.
                            changePhone.setVisibility(View.GONE);
                            bindStatusTips.setVisibility(View.INVISIBLE);
                            bindStatusImgTips.setVisibility(View.INVISIBLE);
                            myBindPhoneModel.setVisibility(View.VISIBLE);
                            myBindPhoneSN.setVisibility(View.VISIBLE);
                            myBindPhoneModel.setText("绑定失败");
                            myBindPhoneSN.setText(message);
                            noSenseImg.setImageResource(R.drawable.warn_mark);
                        }
                    });
        }
    }
}
