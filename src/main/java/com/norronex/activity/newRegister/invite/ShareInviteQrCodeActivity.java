/*
 * Shows an invite QR code for the current organisation and lets the user set how many people it
 * admits, how long it lasts and whether invitees may pick their role; the code can then be saved
 * or shared. The selected roles arrive as an InviteSelectedRolesBean through onNewIntent or
 * onActivityResult. Each change to the count, the validity or the switch copies the current
 * settings into that bean and asks the server for a new share link. The link is drawn as a QR
 * bitmap and kept in shareURL. Saving first checks storage permission through EasyPermissions,
 * then pastes a snapshot of the QR layout onto a fixed-size background with an expiry line and
 * writes it to the image cache.
 */
package com.norronex.activity.newRegister.invite;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.web.ShareHrInviteDialogActivity;
import com.norronex.activity.common.web.ShareKnowledgeParam;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.activity.newRegister.selectPosition.MySection;
import com.norronex.cache.CacheConfig;
import com.norronex.commonview.RoundPickerView;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.im.wigget.switchbutton.SwitchButton;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.core.ThirdObserver;
import com.norronex.retrofit.result.newregister.HadJobBean;
import com.norronex.retrofit.result.newregister.ServiceLine;
import com.norronex.util.BitMapUtil;
import com.norronex.util.DensityUtil;
import com.norronex.util.FileStorage;
import com.norronex.util.TimeUtil;
import com.norronex.widget.CommonDialog;
import com.umeng.analytics.MobclickAgent;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 注册时-邀请入职-分享二维码
 */

public class ShareInviteQrCodeActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks {
    @BindView(R.id.invite_qrcode)
    ImageView downloadPic;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.inviteCount)
    TextView inviteCount;
    @BindView(R.id.inviteTime)
    TextView inviteTime;
    @BindView(R.id.save_layout)
    LinearLayout saveLayout;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.btn_right)
    Button btn_right;
    /**
     * Server values for people count and validity, read from integer resources and indexed by
     * countIndex and timeIndex. Each array must line up entry for entry with its display list,
     * because the picker index chosen from the string list is used directly on the int array.
     */
    private int[] inviteCountArray;
    private int[] inviteTimeArray;
    private List<String> peopleNumSelectList;
    private List<String> timeSelectList;
    /**
     * Backing list for myAdapter. onNewIntent clears and refills it in place, so the adapter keeps
     * the same list instance.
     */
    private List<InviteDeptRoleCodeBean> inviteDeptRoleCodeBeans = new ArrayList<>();

    /**
     * Picker positions shared by the labels, getInviteQrCode and combineBitmap; 0 selects the
     * first entry of each array at start.
     */
    private int timeIndex = 0;
    private int countIndex = 0;

    /**
     * Extra key for the InviteSelectedRolesBean, read in onNewIntent and onActivityResult.
     */
    public static final String INVITE_DATE = "INVITE_DATA";
    @BindView(R.id.save_invite_tv)
    TextView saveInviteTv;
    @BindView(R.id.rolesLayout)
    LinearLayout rolesLayout;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;

    MyAdapter myAdapter;
    @BindView(R.id.invite_tips_layout)
    LinearLayout inviteTipsLayout;
    @BindView(R.id.invite_info_layout)
    LinearLayout inviteInfoLayout;
    /**
     * 只有选中岗位信息之后才进入该页面, 所以使用该Bean保存上一个页面跳转带过来的数据
     */
    private InviteSelectedRolesBean inviteSelectedRolesBean;

    private ArrayList<MySection> mMySectionList = new ArrayList<>();
    @BindView(R.id.switch_btn)
    SwitchButton switchBtn;

    /**
     * Reads no extras from the launching intent. inviteSelectedRolesBean therefore stays null
     * here, and getInviteQrCode returns early until onNewIntent or onActivityResult supplies the
     * bean.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_share_invite_qrcode);
        ButterKnife.bind(this);
        setTitle("邀请加入");
        // Starts the asynchronous access check. Its result is delivered on the main thread, so it
        // is handled only after the rest of onCreate has run.
        getPermissionData();
        inviteCountArray = getResources().getIntArray(R.array.invite_count_array_int);
        inviteTimeArray = getResources().getIntArray(R.array.invite_time_array_int);
        peopleNumSelectList = Arrays.asList(getResources().getStringArray(R.array.invite_count_array));
        timeSelectList = Arrays.asList(getResources().getStringArray(R.array.invite_time_array));
        // Labels start at index 0, matching the initial countIndex and timeIndex.
        inviteCount.setText(peopleNumSelectList.get(countIndex));
        inviteTime.setText(timeSelectList.get(timeIndex));
        myAdapter = new MyAdapter(inviteDeptRoleCodeBeans);
        mRecyclerView.setAdapter(myAdapter);
        // Disabling nested scrolling lets the role list lay out fully inside the NestedScrollView
        // and scroll with it rather than on its own.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setFocusable(false);
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(mContext);
        //设置主轴排列方式，这里设置了 FlexWrap.Wrap换行，FlexDirection.ROW主轴为水平方向，起点在左端
        layoutManager.setFlexWrap(FlexWrap.WRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        /**
         * 设置项目在侧轴上的对齐方式，这里为居中。默认值为 STRETCH(值为4)，会沿侧轴拉伸各项目以填充容器
         * AlignSelf 设置单个item 的对齐方式
         */
        layoutManager.setAlignItems(AlignItems.CENTER);
        // Each wrapped row is packed toward the start edge, leaving any spare space at its end.
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRecyclerView.setLayoutManager(layoutManager);
        btn_right.setText("我的邀请");
        btn_right.setTextColor(Color.parseColor("#31CD7C"));
        btn_right.setVisibility(View.VISIBLE);
        // Toggling whether invitees may choose their role changes isSelectableRole, so a fresh
        // link is requested.
        switchBtn.setOnCheckedChangeListener((buttonView, isChecked) -> getInviteQrCode());
        EventTracking.commonEventTrackingMokePV(TrackingEvent.EventIdPV.ZYT_MY_INVITE_PV, "我的-邀请加入");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause so the page time is measured for each visible session.
        MobclickAgent.onPageStart("invite_QRcode_pageView");
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("invite_QRcode_pageView");
    }

    private void getPermissionData(){
        // Fetches the first 20 service lines for the current organisation name; failure code 1001
        // is treated as the user lacking access.
        HttpCall.getGalaxyApiService().getInviteServiceLineNew(1, 20, dao.getSafe("current_orga_name"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<ServiceLine>(null) {
                    @Override
                    public void onFailure(int code, String message) {
                        // Code 1001 shows a single-button dialog whose confirm closes this page.
                        // Every other code falls back to ThirdObserver's default failure handling.
                        if (code == 1001){
                            CommonDialog commonDialog = new CommonDialog(ShareInviteQrCodeActivity.this.mContext);
                            commonDialog.setMessage("你暂时没有权限，无法使用该功能").setSingle(true).setPositive("确定").setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                @Override
                                public void onPositiveClick() {
                                    ShareInviteQrCodeActivity.this.finish();
                                }

                                @Override
                                public void onNegtiveClick() {

                                }
                            }).show();
                        }else {
                            super.onFailure(code, message);
                        }
                    }

                    @Override
                    public void onSuccess(ServiceLine result) {

                    }
                });
    }

    /**
     * Logs the tap, then opens a picker at the current count. The chosen index updates the label
     * and, because the bean carries num, triggers a new QR request.
     */
    public void onSelectCount(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "邀请限制");
        MobclickAgent.onEvent(this, "invite_QRcode_pageView", map);
        new RoundPickerView().showWithIndex(this, "邀请人数", peopleNumSelectList, countIndex, index -> {
            countIndex = index;
            inviteCount.setText(peopleNumSelectList.get(countIndex));
            getInviteQrCode();
        });
    }

    @Override
    public void onRightBtnClick(View v) {
        super.onRightBtnClick(v);
        EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_INVITE_DETAIL_MY_INVITE_CLICK, "我的-邀请加入-我的邀请");
        startActivity(new Intent(this, InviteHistoryActivity.class));
    }

    /**
     * When the extra is present, the bean, tips text, panel visibility and role chips are all
     * replaced before the QR request. Without it, the existing bean is reused and only a new code
     * is fetched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.hasExtra(INVITE_DATE)) {
            mMySectionList = (ArrayList<MySection>) intent.getSerializableExtra("roles_selected_list");
            inviteSelectedRolesBean = (InviteSelectedRolesBean) intent.getSerializableExtra(INVITE_DATE);
            tips.setText(String.format(getString(R.string.invite_register_tips), inviteSelectedRolesBean.inviterName, dao.getSafe("current_orga_name")));
            // With at least one role, the info and role panels show; otherwise the tips panel
            // shows instead. INVISIBLE keeps the space of hidden panels in the layout.
            if ((inviteSelectedRolesBean.getDeptRoleCodeList() != null && inviteSelectedRolesBean.getDeptRoleCodeList().size() > 0)){
                inviteTipsLayout.setVisibility(View.INVISIBLE);
                inviteInfoLayout.setVisibility(View.VISIBLE);
                rolesLayout.setVisibility(View.VISIBLE);
            }else {
                inviteTipsLayout.setVisibility(View.VISIBLE);
                inviteInfoLayout.setVisibility(View.INVISIBLE);
                rolesLayout.setVisibility(View.INVISIBLE);
            }
            // Clear followed by addAll keeps myAdapter bound to the same list instance it was
            // created with.
            inviteDeptRoleCodeBeans.clear();
            inviteDeptRoleCodeBeans.addAll(inviteSelectedRolesBean.deptRoleCodeList);
            myAdapter.notifyDataSetChanged();
        }
        // Runs even without the extra, so returning to this page refreshes the link from the
        // current bean.
        getInviteQrCode();
    }

    public void onSelectTime(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "邀请限制");
        MobclickAgent.onEvent(this, "invite_QRcode_pageView", map);
        new RoundPickerView().showWithIndex(this, "有效期限", timeSelectList, timeIndex, index -> {
            timeIndex = index;
            inviteTime.setText(timeSelectList.get(timeIndex));
            getInviteQrCode();
        });
    }

    @Override
    public void onBack(View v) {
        super.onBack(v);
    }

    /**
     * Link from the most recent successful QR request, read by onShareInvite.
     */
    String shareURL;

    /**
     * Copies the current UI choices into the shared bean before sending it, so the bean reflects
     * the last request. Example: with the switch on, timeIndex 1 and countIndex 0, it sends
     * isSelectableRole Y, validity inviteTimeArray[1] and num inviteCountArray[0].
     */
    private void getInviteQrCode() {

        // No bean means no roles have been received yet, so there is nothing to request.
        if (inviteSelectedRolesBean == null) {
            return;
        }
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "邀请加入至");
        MobclickAgent.onEvent(this, "invite_QRcode_pageView", map);

        inviteSelectedRolesBean.isSelectableRole = switchBtn.isChecked() ? "Y" : "N";
        inviteSelectedRolesBean.validity = inviteTimeArray[timeIndex];
        inviteSelectedRolesBean.num = inviteCountArray[countIndex];
        HttpCall.getGalaxyApiService().getInviteQrCode(inviteSelectedRolesBean)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ThirdObserver<String>(mContext, true) {
                    @Override
                    public void onSuccess(String shareUrl) {
                        // Builds a QR image of the returned link with the app logo set inside it.
                        // The link is stored only on success, so a failed request keeps the
                        // previous image and URL.
                        Bitmap qrBitmap = BitMapUtil.createLOGOQRImage(ShareInviteQrCodeActivity.this.mContext, shareUrl, BitmapFactory.decodeResource(getResources(), R.drawable.qr_code_logo));
                        downloadPic.setImageBitmap(qrBitmap);
                        shareURL = shareUrl;
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                    }
                });
    }

    public void onEdit(View v) {
        goAddMoreJobs();
    }

    /**
     * Opens the business-line selection in add-role mode. is_add_role is set both as a direct
     * extra and through a Bundle under the same key.
     */
    private void goAddMoreJobs() {
        List<HadJobBean> hadJobBeans = new ArrayList<>();
        for (InviteDeptRoleCodeBean inviteDeptRoleCodeBean : inviteDeptRoleCodeBeans) {
            hadJobBeans.add(new HadJobBean(inviteDeptRoleCodeBean.getDeptCode(), inviteDeptRoleCodeBean.getRoleCode()));
        }
        Intent intent = new Intent(mContext, InviteSelectBusinessLineAct.class);
        intent.putExtra("is_add_role", true);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_add_role", true);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * num is written only by getInviteQrCode, so this check sees the count from the last request.
     * A zero count stops the save with a toast.
     */
    public void onSaveInvite(View v) {
        if (inviteSelectedRolesBean.getNum() == 0) {
            Toast.makeText(mContext, "请选择邀请人数", Toast.LENGTH_LONG).show();
        } else {
            HashMap<String, String> map = new HashMap<>();
            map.put("first_module", "保存图片");
            MobclickAgent.onEvent(this, "invite_QRcode_pageView", map);
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_INVITE_DETAIL_SAVE_QRCODE_CLICK, "我的-邀请加入-保存二维码");
            checkStoragePermission();
        }
    }

    /**
     * Builds the share title from the inviter name and the organisation name, then hands it with
     * shareURL to the share dialog activity under the data extra.
     */
    public void onShareInvite(View v) {
        HashMap<String, String> map = new HashMap<>();
        map.put("first_module", "邀请加入至");
        MobclickAgent.onEvent(this, "invite_QRcode_pageView", map);
        String title = String.format(getString(R.string.invite_register_share_tips), inviteSelectedRolesBean.inviterName, dao.getSafe("current_orga_name"));
        EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_INVITE_DETAIL_INVITE_NOW_CLICK, "我的-邀请加入-立即邀请");
        ShareKnowledgeParam param = new ShareKnowledgeParam(title, "我和示例公司的小伙伴在助英台等你，用这个专属链接加入我们吧！", shareURL, "logo_icon_card");
        Intent intent = new Intent(this, ShareHrInviteDialogActivity.class);
        intent.putExtra("data", param);
        startActivity(intent);
    }

    /**
     * 选择岗位
     *
     * @param view 点击的控件
     */
    public void onSelectJobs(View view) {
        EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MY_INVITE_DETAIL_SET_ROLE_CLICK, "我的-邀请加入-立即设置岗位");
        Intent intent = new Intent(mContext, InviteSelectBusinessLineAct.class);
        startActivity(intent);
    }

    /**
     * Replaces the bean with the returned extra but does not request a new code; the next picker,
     * switch or onNewIntent call uses it. A null data intent leaves the bean unchanged, while a
     * data intent without the extra sets it to null.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null == data) {
            return;
        }
        inviteSelectedRolesBean = (InviteSelectedRolesBean) data.getSerializableExtra(INVITE_DATE);
    }

    /**
     * 保存到相册
     */
    private void saveInviteImage() {
        // Enabling the drawing cache renders saveLayout into a bitmap. createBitmap copies that
        // bitmap because the cache is released as soon as caching is turned off on the next line.
        saveLayout.setDrawingCacheEnabled(true);
        Bitmap bitmap = Bitmap.createBitmap(saveLayout.getDrawingCache());
        saveLayout.setDrawingCacheEnabled(false);
        Bitmap bitmap1 = combineBitmap(bitmap);
        // The file name is the current time formatted as yyyyMMddHHmmss, so two saves within the
        // same second produce the same name.
        File imageDir = new FileStorage(CacheConfig.CACHE_IMAGE).createTempFile(TimeUtil.getStringDate("yyyyMMddHHmmss") + ".jpg");
        BitMapUtil.saveBmpToSD(bitmap1, imageDir.getAbsolutePath());

        Uri uri = Uri.fromFile(imageDir);
        // The media-scan broadcast makes the saved file appear in the gallery.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
        Toast.makeText(ShareInviteQrCodeActivity.this, "已保存", Toast.LENGTH_SHORT).show();
    }

    /**
     * 合并图片
     * <p>
     * width  1125       高 1509
     *
     * @param downloadBitmap 要绘制到背景上的二维码区域截图
     * @return 合并后的图片
     */
    public Bitmap combineBitmap(Bitmap downloadBitmap) {
        //尺寸大概  1125*1509
        Bitmap bitmapBg = BitmapFactory.decodeResource(getResources(), R.drawable.invite_join_bg);
        // The background is forced to 1125 by 1509 so the fixed offsets below line up whatever the
        // drawable's source size.
        bitmapBg = BitMapUtil.resizeImage(bitmapBg, 1125, 1509);
        int width = downloadBitmap.getWidth();
        int height = downloadBitmap.getHeight();

        //按宽度 702 等比缩放
        int targetWidth = 702;
        // Keeps the aspect ratio at width 702. For example, a 1080 by 1350 capture gives 1350 *
        // 702 / 1080 = 877 after integer division. Multiplying before dividing keeps precision; a
        // zero-width capture would divide by zero.
        int targetHeight = height * targetWidth / width;
        Bitmap scaledBitmap = Bitmap.createScaledBitmap(downloadBitmap, targetWidth, targetHeight, false);

        // The output is always 1125 by 1509. Anything drawn beyond it is clipped, such as a scaled
        // capture taller than 1509 - 222 = 1287 pixels.
        Bitmap canvasBitmap = Bitmap.createBitmap(1125, 1509, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(canvasBitmap);
        canvas.drawBitmap(bitmapBg, 0f, 0f, null);
        int drawLeft = 200;  //距左边 200
        int drawTop = 222; //距上边 222
        // The capture sits at x 200, y 222; 200 + 702 leaves 223 pixels to the right edge.
        canvas.drawBitmap(scaledBitmap, drawLeft, drawTop, null);

        // Expiry in Unix seconds, with the validity treated as hours: a value of 24 adds 24 * 3600
        // = 86400 seconds to now. It is computed at save time, not taken from when the server
        // issued the code.
        long time = System.currentTimeMillis() / 1000 + (inviteTimeArray[timeIndex]) * 3600L;
        Paint paint = new Paint();
        // 15dp is converted to pixels; the colour is black with alpha 0x4D, so the text is
        // translucent.
        paint.setTextSize(DensityUtil.dip2px(mContext, 15));
        paint.setColor(0x4D000000);

        // The baseline sits at y 1200, indented 22 pixels past the capture's left edge.
        canvas.drawText("二维码有效期至 " + TimeUtil.get(time, "yyyy-MM-dd HH:mm:ss"), drawLeft + 22, 1200, paint);
        canvas.save();
        canvas.restore();
        return canvasBitmap;
    }

    PermissionTipsDialog permissionTipsDialog;

    /**
     * Without storage permission, a tips dialog appears first, and only its continue button
     * triggers the system request with code 10086; cancel leaves the image unsaved. With
     * permission already granted, the image is saved at once.
     */
    private void checkStoragePermission() {
        String[] cameraPerms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, cameraPerms)) {
            permissionTipsDialog = new PermissionTipsDialog(mContext, cameraPerms, new PermissionTipsDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    MyPermissionUtils.requestPermissions(ShareInviteQrCodeActivity.this, 10086, cameraPerms);
                }

                @Override
                public void onCancel() {
                }
            });
            if (permissionTipsDialog != null) {
                permissionTipsDialog.show();
            }
        } else {
            saveInviteImage();
        }
    }


    /**
     * EasyPermissions turns the raw result into the onPermissionsGranted or onPermissionsDenied
     * callbacks below.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 转发响应结果给EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Runs for any request code. It dismisses the tips dialog if one was created, then saves the
     * image.
     */
    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        /*
         * 权限已授予：关闭提示框并保存图片
         */
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        saveInviteImage();
    }

    /**
     * On a permanent denial, both buttons of the settings dialog only close the tips dialog.
     * Otherwise a denial under 10086 requests again, so the prompt repeats until the user grants
     * permission or denies it permanently.
     */
    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        /*
        权限被永久拒绝时弹框询问用户前往设置
         */
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new SetForPermissionDialog(mContext, new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }

                @Override
                public void onCancel() {
                    if (permissionTipsDialog != null) {
                        permissionTipsDialog.dismiss();
                    }
                }
            }).show();
        } else {
            if (requestCode == 10086) {
                //未永久拒绝存储权限时再次申请
                MyPermissionUtils.requestPermissions(this, 10086, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
}
