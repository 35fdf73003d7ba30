/*
 * Lists the trusted devices registered to the stored staff member's mobile number and lets the
 * user remove any device except the current one. onCreate loads the staff profile from shared
 * preferences and attaches an adapter over oauthDeviceList. It then reads the local installation
 * UUID if storage permission is already granted, or shows a tip dialog that leads to the system
 * permission request. getData fetches the device list by mobile number. Each row compares its
 * device number with readUUID to decide between a delete icon and the marker for this device.
 * Deleting confirms with a dialog, calls the removal endpoint, then drops the matching entries
 * from the shared list and refreshes the layouts.
 */
package com.norronex.activity.oauth;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.activity.oauth.bean.OauthDevice;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdDeviceObserver;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.MeResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.util.Installation;
import com.norronex.widget.CommonDialog;
import com.aldemex.wyguide.R;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class OauthPhoneActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {

    private MyAdapter myAdapter;
    /**
     * The adapter is built on this list object, and every update clears, refills or removes from
     * it in place and then calls notifyDataSetChanged.
     */
    private List<OauthDevice> oauthDeviceList = new ArrayList<OauthDevice>();
    private RecyclerView mRecyclerView;
    private SetForPermissionDialog setForPermissionDialog;
    PermissionTipsDialog permissionTipsDialog;
    MeResult staffMe;
    /**
     * Stays empty until storage permission is granted and the UUID is read. While empty, no row is
     * treated as this device, so every row shows its delete icon.
     */
    String readUUID = "";
    /**
     * Request code passed to the permission request and matched again in onPermissionsGranted.
     */
    private static final int WRITE_EXTERNAL_STORAGE = 11186;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_oauth_phone);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("授信设备");
        // May be null; getData checks before using it.
        staffMe = SharedPreferenceDao.getInstance(this).getStaffMe();
        myAdapter = new MyAdapter(oauthDeviceList);
        mRecyclerView = findViewById(R.id.recyclerView);
        mRecyclerView.setAdapter(myAdapter);
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // If permission is missing, the UUID is read only later, in onPermissionsGranted.
        // Cancelling the tip dialog leaves readUUID empty.
        if (EasyPermissions.hasPermissions(this, perms)) {
            readUUID = Installation.readUUID();
        } else {
            permissionTipsDialog = new PermissionTipsDialog(mContext, perms, new PermissionTipsDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    MyPermissionUtils.requestPermissions(OauthPhoneActivity.this, WRITE_EXTERNAL_STORAGE, perms);
                }

                @Override
                public void onCancel() {
                }
            });
            if (permissionTipsDialog != null) {
                permissionTipsDialog.show();
            }
        }
        // Runs without waiting for the permission outcome, so the list can load before readUUID is
        // set.
        getData();
    }

    /**
     * With no stored staff profile or an empty mobile number, no request is made and the list and
     * layouts are left as they are.
     */
    private void getData() {
        if (staffMe == null) {
            return;
        }
        if (TextUtils.isEmpty(staffMe.getMobile())) {
            return;
        }
        HttpCall.getOauthApiService().deviceList(staffMe.getMobile())
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new ThirdDeviceObserver<List<OauthDevice>>(null) {
                    // Left empty; the device list is handled in the overload that also receives a
                    // code.
                    @Override
                    public void onSuccess(List<OauthDevice> list) {

                    }

                    @Override
                    public void onSuccess(int code, List<OauthDevice> list) {
                        oauthDeviceList.clear();
                        if (list != null && !list.isEmpty()) {
                            oauthDeviceList.addAll(list);
                        }
                        if (!oauthDeviceList.isEmpty()) {
                            findViewById(io.rong.imkit.R.id.content_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.empty_layout).setVisibility(View.GONE);
                        } else {
                            findViewById(io.rong.imkit.R.id.content_layout).setVisibility(View.GONE);
                            findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                        }
                        myAdapter.notifyDataSetChanged();
                    }
                });
    }

    public class MyAdapter extends BaseQuickAdapter<OauthDevice, BaseViewHolder> {

        public MyAdapter(List<OauthDevice> data) {
            super(R.layout.oauth_phone_list_item, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final OauthDevice item) {

            helper.setText(R.id.oauth_device, item.getDeviceModel());
            // String concatenation turns the device number into text, printing "null" for a null
            // number instead of throwing.
            helper.setText(R.id.oauth_uuid, "" + item.getDeviceNumber());
            // Example: readUUID "abc" and a row whose device number is "abc" hides the delete icon
            // and shows the marker for this device. Any other number, or an empty readUUID, shows
            // the delete icon.
            if (TextUtils.isEmpty(readUUID)) {
                helper.getView(R.id.iconDelete).setVisibility(View.VISIBLE);
                helper.getView(R.id.self).setVisibility(View.GONE);
            } else {
                if (readUUID.equals("" + item.getDeviceNumber())) {
                    helper.getView(R.id.iconDelete).setVisibility(View.GONE);
                    helper.getView(R.id.self).setVisibility(View.VISIBLE);
                } else {
                    helper.getView(R.id.iconDelete).setVisibility(View.VISIBLE);
                    helper.getView(R.id.self).setVisibility(View.GONE);
                }
            }

            // A new listener is set on every bind, so it always captures the item currently bound
            // to this row.
            helper.getView(R.id.iconDelete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showDilog();
                }

                private void showDilog() {
                    new CommonDialog(OauthPhoneActivity.this)
                            .setTitle("")
                            .setMessage("您确定要移除该授信设备的权限吗？下次登陆该设备时需要进行身份验证")
                            .setNegtive("取消")
                            .setPositive("确定")
                            .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                        @Override
                        public void onPositiveClick() {
                            // staffMe is non-null here, because rows exist only after getData has
                            // passed its null and empty-mobile checks.
                            HttpCall.getOauthApiService().creditRemove(staffMe.getMobile(), "" + item.getDeviceNumber())
                                    .compose(RxObservableUtils.applySchedulers2())
                                    .subscribe(new ThirdObserver<Object>(null) {
                                        @Override
                                        public void onSuccess(Object o) {
                                            // Removes every entry with the same device number, not
                                            // just the tapped one. Stepping i back after a removal
                                            // rechecks the element that moved into that slot.
                                            // Example: [A,B,B,C] removing B at i=1 gives [A,B,C],
                                            // and i returns to 1 and removes the second B.
                                            for (int i = 0; i < oauthDeviceList.size(); i++) {
                                                if (oauthDeviceList.get(i).getDeviceNumber().equals("" + item.getDeviceNumber())) {
                                                    oauthDeviceList.remove(i);
                                                    i--;
                                                }
                                            }
                                            // Removing the last device switches the screen to the
                                            // empty layout.
                                            if (!oauthDeviceList.isEmpty()) {
                                                findViewById(io.rong.imkit.R.id.content_layout).setVisibility(View.VISIBLE);
                                                findViewById(R.id.empty_layout).setVisibility(View.GONE);
                                            } else {
                                                findViewById(io.rong.imkit.R.id.content_layout).setVisibility(View.GONE);
                                                findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
                                            }
                                            myAdapter.notifyDataSetChanged();
                                            Toasty.success(OauthPhoneActivity.this, "删除设备成功").show();
                                        }

                                        // Defers to the base observer's failure handling. The list
                                        // is only changed on success, so a failed removal leaves
                                        // the row in place.
                                        @Override
                                        public void onFailure(int code, String message) {
                                            super.onFailure(code, message);
                                        }
                                    });
                        }

                        @Override
                        public void onNegtiveClick() {

                        }
                    }).show();
                }
            });

        }

    }

    /**
     * The tip dialog is dismissed for any grant, but the UUID is read only for this screen's
     * storage request code.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        if (requestCode == WRITE_EXTERNAL_STORAGE) {
            readUUID = Installation.readUUID();
        }
    }

    /**
     * The null check on setForPermissionDialog stops a second settings dialog from stacking on top
     * of one already showing. Both of its callbacks clear the field, so it can appear again after
     * a later denial.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        // Some permissions have been denied
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)
                && null == setForPermissionDialog) {
            setForPermissionDialog = new SetForPermissionDialog(this, "文件访问权限申请", getResources().getString(R.string.file_write_external_storage), new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    setForPermissionDialog = null;
                }

                @Override
                public void onCancel() {
                    setForPermissionDialog = null;
                }
            });
            setForPermissionDialog.show();
        }
    }

    /**
     * Hands the system result to EasyPermissions, which calls onPermissionsGranted or
     * onPermissionsDenied on this activity.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(
                requestCode, permissions, grantResults, this);
    }
}
