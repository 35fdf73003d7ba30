/*
 * Shows whether this device is bound as the user's clock-in phone and lets the user bind it. Each
 * onResume decides whether the device is an intercom by matching Build.MODEL against an intercom
 * model list, first from the SPDao cache and then from the server. Once that request ends, whether
 * it succeeds or fails, bind info is loaded, first from the local DAO cache and then from the
 * server, which replaces the cache. Every change to the shared bindPhoneMsg or isInterPhone fields
 * is followed by setBindPhoneStatusMsg, which redraws the status views. The action button either
 * opens ChangeBindPhoneActivity or asks for confirmation, posts the current model and installation
 * UUID, then reloads the bind info.
 */
package com.norronex.activity.common.checkin;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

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
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

@Deprecated
public class BindPhoneActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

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
     * Read once when the activity is constructed, and used for the labels, the intercom model
     * match and the bind upload.
     */
    String model = Build.MODEL;
    /**
     * Last known bind info, from the DAO cache or the server; it stays null until one of them
     * supplies it, and rendering does nothing while it is null.
     */
    BindPhoneMsg bindPhoneMsg;

    /**
     * Null until onCreateOptionsMenu runs, which may be after the first render, so
     * setBindPhoneStatusMsg checks it before use.
     */
    private MenuItem menuItem;

    /**
     * True when Build.MODEL matches an intercom model; the cached-list scan only ever sets it,
     * while the server-list scan first resets it to false.
     */
    boolean isInterPhone;
    /**
     * Request code handed to EasyPermissions so that the result callback can be matched to this
     * request.
     */
    private static final int RC_READ_PHONE_STATUS = 1002;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_bind_phone);
        // Must follow setContentView so the annotated view fields can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.title_my_phone);
        // Any toolbar menu click opens the bind records screen; the only item starts hidden.
        toolbar.setOnMenuItemClickListener(onMenuItemClick);

        phoneSN.setText("绑定唯一码：" + Installation.readUUID());
        phoneModel.setText("手机：" + model);
        // Permissions are requested only when at least one of the three is missing; a denial only
        // shows a toast.
        checkPermission();

    }

    //Android 6.0版本之后申请运行时权限处理
    private void checkPermission(){
        String[] perms = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, getString(R.string.permission_rationale_message), RC_READ_PHONE_STATUS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Passes the result on to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        ToastUtil.toast("获取绑定识别码异常");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.bind_phone_records_menu, menu);
        menuItem = menu.findItem(R.id.see_more);
        // Hidden until setBindPhoneStatusMsg finds a bound device that has a model name.
        menuItem.setVisible(false);
        return true;
    }

    private Toolbar.OnMenuItemClickListener onMenuItemClick = item -> {
        Intent intent = new Intent(this, MyBindPhoneRecordsActivity.class);
        // The records screen is opened with type "1".
        intent.putExtra("type", "1");
        startActivity(intent);
        return true;
    };

    /**
     * Picks one of three layouts: station match, bound with a device model, or otherwise unbound.
     * Inside the last two, the intercom flag is checked before getMatchCurrent. Example: bound,
     * model set, not an intercom, matchCurrent true and the bound list contains this UUID gives no
     * tips and no button; the same case without the UUID in the list warns that the phone is bound
     * to someone else.
     */
    private void setBindPhoneStatusMsg() {

        if (bindPhoneMsg==null)
            return;
        // This only ever shows the records item; nothing here hides it again.
        if (bindPhoneMsg.getBindStatus()){
            if (menuItem!=null && !TextUtils.isEmpty(bindPhoneMsg.getDeviceModel()))
                menuItem.setVisible(true);
        }
        // Checked first, so a station match overrides any bind status.
        if(bindPhoneMsg.getStationMatch()){   //全员绑定设备（对讲机打卡）
            myBindPhoneModel.setText("无需绑定手机");
            myBindPhoneSN.setVisibility(View.INVISIBLE);
            currentPhoneTitleTv.setText("当前设备");

            changePhone.setVisibility(View.GONE);
            bindStatusTips.setText("你是对讲机打卡用户，无需绑定手机");
            bindStatusImgTips.setImageResource(R.drawable.warn_green);
            noSenseImg.setImageResource(R.drawable.phone_gray);

        }else if (bindPhoneMsg.getBindStatus() && !TextUtils.isEmpty(bindPhoneMsg.getDeviceModel())){
            myBindPhoneModel.setText("我的绑定手机：" + bindPhoneMsg.getDeviceModel());
            myBindPhoneSN.setVisibility(View.VISIBLE);
            // The first entry of the bound list is shown; when the list is empty, the code view
            // keeps its earlier text.
            if (bindPhoneMsg.getBindPhoneList()!=null && bindPhoneMsg.getBindPhoneList().size()>0)
                myBindPhoneSN.setText("绑定唯一码：" + bindPhoneMsg.getBindPhoneList().get(0));

            currentPhoneTitleTv.setText("当前设备（已绑定的手机）");
            changePhone.setVisibility(View.GONE);
            bindStatusTips.setVisibility(View.INVISIBLE);
            bindStatusImgTips.setVisibility(View.INVISIBLE);
            noSenseImg.setImageResource(R.drawable.logo_change_phone);

            // An intercom overrides the match checks and never gets the bind button.
            if (isInterPhone){
                changePhone.setVisibility(View.GONE);
                bindStatusTips.setVisibility(View.VISIBLE);
                bindStatusTips.setTextColor(Color.RED);
                currentPhoneTitleTv.setText("当前设备");
                bindStatusImgTips.setVisibility(View.VISIBLE);
                bindStatusImgTips.setImageResource(R.drawable.warn_red);
                bindStatusTips.setText("当前设备为对讲机，不支持绑定");
            }else if (bindPhoneMsg.getMatchCurrent()){
                //已绑定UUID
                if (bindPhoneMsg.getBindPhoneList()!=null && bindPhoneMsg.getBindPhoneList().contains(Installation.readUUID())){
                    changePhone.setVisibility(View.GONE);
                    bindStatusTips.setVisibility(View.GONE);
                    bindStatusImgTips.setVisibility(View.INVISIBLE);

                }else {//未绑定UUID
                    changePhone.setVisibility(View.GONE);
                    bindStatusTips.setVisibility(View.VISIBLE);
                    bindStatusTips.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));
                    bindStatusTips.setText("当前手机已被他人绑定，请联系HR进行处理");
                    bindStatusImgTips.setVisibility(View.VISIBLE);
                    bindStatusImgTips.setImageResource(R.drawable.warn_green);
                }

            }else {
                // The bound device is not this one, so the button is shown with the label that
                // onChangeBindPhone compares to open ChangeBindPhoneActivity.
                bindStatusTips.setVisibility(View.VISIBLE);
                bindStatusTips.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));
                bindStatusTips.setText("若这是你的新手机，请更换绑定");

                currentPhoneTitleTv.setText("当前设备（非绑定的手机）");

                bindStatusImgTips.setVisibility(View.VISIBLE);
                bindStatusImgTips.setImageResource(R.drawable.warn_green);
                changePhone.setVisibility(View.VISIBLE);
                changePhone.setText("更换绑定");
            }

        }else {
            // No binding, or a binding without a device model, lands here.
            myBindPhoneModel.setText("你还未绑定手机");
            myBindPhoneSN.setVisibility(View.INVISIBLE);
            currentPhoneTitleTv.setText("当前设备");

            bindStatusTips.setVisibility(View.INVISIBLE);
            bindStatusImgTips.setVisibility(View.INVISIBLE);
            noSenseImg.setImageResource(R.drawable.phone_gray);

            if (isInterPhone){
                changePhone.setVisibility(View.GONE);
                bindStatusTips.setVisibility(View.VISIBLE);
                bindStatusTips.setTextColor(Color.RED);
                bindStatusImgTips.setVisibility(View.VISIBLE);
                bindStatusImgTips.setImageResource(R.drawable.warn_red);
                bindStatusTips.setText("当前设备为对讲机，不支持绑定");

            }else if (bindPhoneMsg.getMatchCurrent()){
                changePhone.setVisibility(View.GONE);
                bindStatusTips.setVisibility(View.VISIBLE);
                bindStatusTips.setTextColor(getResources().getColor(com.valletra.R.color.colorAccent));
                bindStatusTips.setText("当前手机已被他人绑定，请联系HR进行处理");
                bindStatusImgTips.setVisibility(View.VISIBLE);
                bindStatusImgTips.setImageResource(R.drawable.warn_green);
            }else {
                bindStatusTips.setVisibility(View.VISIBLE);
                bindStatusTips.setTextColor(getResources().getColor(com.valletra.R.color.colorPrimary));

                bindStatusTips.setText("若这是你的常用手机，请绑定");
                bindStatusImgTips.setVisibility(View.VISIBLE);
                bindStatusImgTips.setImageResource(R.drawable.warn_green);
                changePhone.setVisibility(View.VISIBLE);
                // Any label other than the rebind one leads onChangeBindPhone to the confirmation
                // dialog and upload path.
                changePhone.setText("绑定");
            }

        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from ChangeBindPhoneActivity or from the permission
        // dialog refreshes the whole status.
        isInterPhone();
    }

    /**
     * The cached row is drawn first so the screen is filled while the request runs, and the server
     * reply then replaces both the field and the cache.
     */
    private void getBindPhoneMsg(boolean isInterPhone) {

        DaoSession daoSession = AppInstance.getInstance().getDaoSession();
        List<BindPhoneMsg> list = daoSession.getBindPhoneMsgDao().loadAll();
        // Only the first stored row is used, which matches the single row that the success path
        // keeps.
        if (list!=null && list.size()>0){
            bindPhoneMsg = list.get(0);
        }
        setBindPhoneStatusMsg();

        String url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/getBindPhoneMsg";
        // Intercoms are identified by DeviceUtil.getDeviceToken and phones by Build.SERIAL; the
        // installation UUID is sent with either one.
        String modelName = isInterPhone?DeviceUtil.getDeviceToken():Build.SERIAL;

        HttpCall.getApiService().getBindPhoneMsg(url, modelName, Installation.readUUID())
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BindPhoneMsg>(null, false) {
                    @Override
                    public void onSuccess(BindPhoneMsg bindPhoneMsgBack) {

                        // A null reply leaves the cached info and the display unchanged.
                        if (bindPhoneMsgBack!=null){
                            bindPhoneMsg = bindPhoneMsgBack;

                            // Deleting before saving keeps at most one stored row.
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
     * The label prefix follows the intercom flag, and the status is then redrawn because the
     * layout also depends on that flag.
     */
    private void setPhoneSNText() {
        if (isInterPhone) {
            phoneModel.setText("对讲机 - " + model);
        } else {
            phoneModel.setText("手机 - " + model);
        }
        setBindPhoneStatusMsg();
    }

    /**
     * Matches Build.MODEL against the cached list before the network request returns, so the first
     * render already uses the last known list.
     */
    private void isInterPhone() {
        String jsonStr = SPDao.getInstance().getData("KEY_INTER_PHONE_MODULES", "", String.class);
        if (!TextUtils.isEmpty(jsonStr)) {
            Gson gson = new Gson();
            List<String> phoneModule = gson.fromJson(jsonStr, new TypeToken<List<String>>() {
            }.getType());
            if (phoneModule != null && phoneModule.size() > 0) {
                for (String module : phoneModule) {
                    // Matching ignores case, so a listed "ABC-1" matches a model of "abc-1"; the
                    // list is scanned in full even after a match.
                    if (module.toLowerCase().equals(model.toLowerCase())) {
                        isInterPhone = true;
                        SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                        phoneSN.setText("绑定唯一码：" + Installation.readUUID());
                    }
                }
            }
        }
        // Draws the labels and status with the cached flag before the server list arrives.
        setPhoneSNText();


        // The bind status is requested once this call finishes. If this call fails or returns
        // empty, the intercom flag from the cached list is used.
        HttpCall.getGalaxyApiService().getInterPhoneList()
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<List<String>>(this) {
                    @Override
                    public void onSuccess(List<String> phoneModule) {
                        if (phoneModule != null && phoneModule.size() > 0) {
                            // A non-empty server list replaces the cache that the next resume
                            // reads.
                            SPDao.getInstance().saveData("KEY_INTER_PHONE_MODULES", new Gson().toJson(phoneModule));
                            // Reset before the scan, so a model dropped from the server list is no
                            // longer treated as an intercom.
                            isInterPhone = false;
                            for (String module : phoneModule) {
                                if (module.toLowerCase().equals(model.toLowerCase())) {
                                    isInterPhone = true;
                                    SPDao.getInstance().saveData("KEY_IS_INTER_PHONE", true);
                                    phoneSN.setText("绑定唯一码：" + Installation.readUUID());
                                }
                            }
                            setPhoneSNText();
                        }
                        // Also reached when the list is empty; the flag from the cached scan is
                        // then kept.
                        getBindPhoneMsg(isInterPhone);

                    }

                    @Override
                    public void onFailure(int code, String message) {
                        getBindPhoneMsg(isInterPhone);
                    }
                });
    }

    public void onChangeBindPhone(View view) {

        // Ignores clicks while the button is not shown, so a hidden button cannot start a bind.
        if (changePhone.getVisibility()!=View.VISIBLE)
            return;

        // Dispatches on the label that setBindPhoneStatusMsg gave the button in the
        // not-this-device branch.
        if (changePhone.getText().equals("更换绑定")) {
            startActivity(new Intent(this, ChangeBindPhoneActivity.class));
        }else {
            CommonDialog commonDialog = new CommonDialog(this);
            // Only the positive button uploads; cancelling just closes the dialog.
            commonDialog.setTitle("提示").setMessage("请确认当前设备为常用手机").setNegtive("取消").setPositive("确认绑定")
                .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                    @Override
                    public void onPositiveClick() {
                        //上报
                        postBindPhoneMsg();
                    }

                    @Override
                    public void onNegtiveClick() {

                    }
                }).show();

        }
    }

    //上报当前手机，作为常用手机
    private void postBindPhoneMsg() {

        // Without an installation UUID there is nothing to bind, so no request is sent.
        if (TextUtils.isEmpty(Installation.readUUID())){
            ToastUtil.toastFail("获取手机唯一码失败，请打开手机存储权限");
            return;
        }
        // The model and UUID are sent, with an empty third value.
        DeviceMsgParam deviceMsgParam = new DeviceMsgParam(model, Installation.readUUID(), "");

        String url = HttpApiConfig.getNewRmApiHost() + "api/app/staffs/upBindPhoneMsg";

        HttpCall.getApiService().postBindPhoneMsg(url, deviceMsgParam)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this, "正在绑定...") {
                    @Override
                    public void onSuccess(EasyResult bindPhoneMsgBack) {

                        ToastUtil.toastSuccess("绑定成功！");

                        // Reloads the bind info so the server's new state replaces the cache and
                        // the display.
                        getBindPhoneMsg(isInterPhone);
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        // The base handling runs first; then the status area is replaced by the
                        // failure title and the server message, and the button is hidden until the
                        // next resume redraws the screen.
                        super.onFailure(code, message);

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
