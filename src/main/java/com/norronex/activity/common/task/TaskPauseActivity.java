/*
 * Collects a pause note, an optional resume time, a resident-visibility choice and photos, then
 * hands them back to the caller as an activity result. Photos reach photoPaths by three routes:
 * the in-app camera, the Matisse album picker (after a storage permission flow) and the preview
 * screen, which may replace the whole list. Each route ends by pushing the list into addPicLayout.
 * Submitting requires a note, uploads photoPaths first when it is non-empty, and only then calls
 * resultOk, which packs the extras and finishes.
 */
package com.norronex.activity.common.task;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.DateTimePickerDialog;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.upload.cos.RxCosUploader;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.aldemex.libvanke.data.RxManager;
import com.aldemex.libvanke.data.RxManagerPool;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import es.dmoral.toasty.Toasty;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 任务中止
 */
public class TaskPauseActivity extends BaseActivity implements OnPreviewListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for CameraActivity; onActivityResult appends the photo path it returns.
     */
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    /**
     * Request code for the preview screen, whose result replaces the whole photo list instead of
     * adding to it.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private Textarea msgEt;
    private BlockMenuItem resumeTimeMenu;
    /**
     * Resume time with seconds; it stays null until the picker is confirmed, so the "resumeTime"
     * extra may be null.
     */
    private String date;
    private DateTimePickerDialog dtDialog;
    private CheckBox checkBox;
    private TextView tvCanSee;
    private AddPicLayout addPicLayout;
    /**
     * Photo paths in display order. addPicLayout receives this same list object through setPaths,
     * and its size limits how many more the album picker allows.
     */
    private ArrayList<String> photoPaths;
    /**
     * Starts as an empty string, so with no photos the "imageUrls" extra is "" rather than null.
     */
    private String imageUrls = "";
    protected RxManager mRxManager = RxManagerPool.get().obtain();
    PermissionTipsDialog permissionTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_pause);
        RxCosUploader.init(getApplication());
        setTitle(getString(R.string.title_task_pause));
        setTitleCenter();
        setRightBtnText(getString(R.string.btn_submit));
        msgEt = (Textarea) findViewById(R.id.et_msg);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        // Keeps the label in step with the checkbox: checked shows the resident-can-see text,
        // unchecked the can-not-see text.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see));
        resumeTimeMenu = (BlockMenuItem) findViewById(R.id.menu_resume_time);
        // Only startCal is read, because a single resume time is wanted; endCal is ignored.
        dtDialog = new DateTimePickerDialog(this, new DateTimePickerDialog.OnCalendarSetListener() {

            @Override
            public void onCalendarSet(Calendar startCal, Calendar endCal) {
                // The stored value keeps seconds for the result, while the menu shows the same
                // time trimmed to minutes.
                date = TimeUtil.get(startCal.getTime(), "yyyy-MM-dd HH:mm:ss");
                resumeTimeMenu.setExtendText(TimeUtil.get(startCal.getTime(), "yyyy-MM-dd HH:mm"));
            }
        }, true);

        // Created before any picker or preview callback can read its size or add to it.
        photoPaths = new ArrayList<>();
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);

    }

    public void onSelectTime(View view) {
        dtDialog.show();
    }

    @Override
    public void onRightBtnClick(View v) {

        // Only the note is required; resume time and photos may be left empty.
        if (TextUtils.isEmpty(msgEt.getText())) {
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
        } else {
            // With photos, finishing waits for the upload callback; with none, the result is
            // returned at once with imageUrls still "".
            if (!photoPaths.isEmpty()) {
                dialog.show();
                CosUploadHelper.getInstance().uploadFile(photoPaths, new CosUploadHelper.CosCallBack() {
                    @Override
                    public void process(long l, long l1) {

                    }

                    @Override
                    public void onSuccess(String url, String metaData) {
                        // The single url string from the helper is passed on unchanged as the
                        // "imageUrls" extra.
                        imageUrls = url;
                        dialog.cancel();
                        resultOk();
                    }

                    @Override
                    public void onError(Exception e, Exception e1) {
                        // On failure the dialog closes and the activity stays open, so the user
                        // can submit again; imageUrls is not changed.
                        dialog.dismiss();
                        Toasty.info(mContext, "图片上传失败").show();
                    }
                });
            } else {
                resultOk();
            }
        }
    }

    /**
     * Builds the RESULT_OK intent and finishes. "internal" is null when the box is checked
     * (residents may see) and "true" when it is not.
     */
    public Observable<Void> resultOk() {
        Intent i = new Intent();
        i.putExtra("msg", msgEt.getText());
        i.putExtra("resumeTime", date);
        i.putExtra("imageUrls", imageUrls);
        i.putExtra("internal", checkBox.isChecked() ? null : "true");
        setResult(Activity.RESULT_OK, i);
        finish();
        return null;
    }

    @Override
    public void onPreview(int position, boolean isDeletable) {
        // Sends the whole list plus the tapped index; the delete flag lets the preview drop
        // photos, and its answer returns under PREVIEW_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(TaskPauseActivity.this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", isDeletable);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // Camera opens CameraActivity directly; the album route first needs
        // WRITE_EXTERNAL_STORAGE.
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.water_camera:
                        CameraActivity.start(TaskPauseActivity.this, REQUEST_TAKE_WATER_IMAGE);
                        break;
                    case R.id.water_album:
                        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(TaskPauseActivity.this, perms)) {
                            onSelectPictures();
                        } else {
                            // The tips dialog explains the request before the system prompt; only
                            // onContinue asks, and onCancel leaves the picker closed.
                            permissionTipsDialog = new PermissionTipsDialog(TaskPauseActivity.this,perms, new PermissionTipsDialog.PermissionCallBack() {
                                @Override
                                public void onContinue() {
                                    MyPermissionUtils.requestPermissions(TaskPauseActivity.this,STORAGE_PE_CODE,perms);
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                            if (permissionTipsDialog != null){
                                permissionTipsDialog.show();
                            }
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Allows only the free slots: for example a max size of 9 with 3 photos held lets 6 be chosen.
     * Request code 11111 is matched in onActivityResult.
     */
    private void onSelectPictures() {
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())
                .isOnlyWater(true)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new GlideEngine())
                .forResult(11111);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are dropped here, leaving photoPaths as it was.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            case REQUEST_TAKE_WATER_IMAGE:
                if (resultCode != RESULT_OK) return;
                String path = data.getStringExtra("PHOTO_PATH_KEY");
                // A camera photo is appended after those already chosen.
                photoPaths.add(path);
                addPicLayout.setPaths(photoPaths);
                break;
            case PREVIEW_PHOTO_REQUEST_CODE:
                // The preview result replaces the list: it is cleared first, then refilled with
                // the photos the preview kept, or left empty when no data comes back.
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                } else {
                    ArrayList<String> list = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(list);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
            case 11111:
                // Album picks are appended after the existing photos.
                List<String> selectList = Matisse.obtainPathResult(data);
                photoPaths.addAll(selectList);
                addPicLayout.setPaths(photoPaths);
                break;
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // The tips dialog is closed first; only the storage request code opens the picker.
        if (permissionTipsDialog != null){
            permissionTipsDialog.dismiss();
        }
        if (requestCode == STORAGE_PE_CODE) {
            onSelectPictures();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // When the permission is permanently denied, a settings dialog is shown whose two buttons
        // both just close the tips dialog; otherwise the permission is requested again directly.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new SetForPermissionDialog(this, new SetForPermissionDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    if (permissionTipsDialog != null){
                        permissionTipsDialog.dismiss();
                    }
                }
                @Override
                public void onCancel() {
                    if (permissionTipsDialog != null){
                        permissionTipsDialog.dismiss();
                    }
                }
            }).show();
        } else {
            if (requestCode == STORAGE_PE_CODE){
                MyPermissionUtils.requestPermissions(this,STORAGE_PE_CODE,Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }

    /**
     * Links the storage request made from onPick with the permission callbacks above.
     */
    private static final int STORAGE_PE_CODE = 10087;


}
