/*
 * Collects photos and a responsible duty post for the task passed in as the "bizTask" extra,
 * uploads the photos, and returns their storage paths with updated task extras to the caller.
 * Photos come back through onActivityResult from the album picker, the camera screen or the
 * preview screen into photoPaths, and addPicLayout is given that same list after each change.
 * Submitting needs at least one photo and a selected duty post. uploadImages then sends each path
 * through CosUploadHelper and counts the callbacks down, and only a batch where every upload
 * succeeds reaches returnResult, which sets RESULT_OK and finishes. The album picker needs storage
 * write permission, which is asked for through a tips dialog and EasyPermissions.
 */
package com.norronex.activity.common.baojie;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.http.response.BusinessTypesResponse;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

public class NewUploadInfoActivity extends BaseActivity implements OnPreviewListener, EasyPermissions.PermissionCallbacks {
    public static final String ACTION = "ACTION";
    /**
     * Request codes that onActivityResult switches on, alongside REQUEST_TAKE_WATER_IMAGE and the
     * literal 11111 used for the album picker.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 111;
    private static final int SELECT_DUTY_POST = 666;
    /**
     * Local file paths of the chosen photos, in the order they were added; its size also limits
     * how many more the album picker may return.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();

    @BindView(R.id.wrongTv)
    TextView wrongTv;

    @BindView(R.id.dutyMenu)
    BlockMenuItem dutyMenu;

    @BindView(R.id.btn_right)
    Button rightBtn;

    @BindView(R.id.addPic_layout)
    AddPicLayout addPicLayout;

    @BindView(R.id.et_detail_desc)
    Textarea textarea;

    /**
     * Number of uploads in the current batch whose callback has not fired yet; uploadImages resets
     * it to the batch size, and whichever callback brings it to zero ends the batch.
     */
    private int unHandleImagesCount;
    /**
     * Storage paths (cosPath, not accessUrl) of the photos uploaded successfully in the current
     * batch; cleared when a batch starts and after a failed one.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private BaojieBean task;
    private String action;
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    /**
     * 当前任务的责任岗位
     */
    private DutyPosResult.PostsBean selectedDutyPos;
    PermissionTipsDialog permissionTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baojie_new_upload);
        ButterKnife.bind(this);
        task= (BaojieBean) getIntent().getSerializableExtra("bizTask");
        action= getIntent().getStringExtra(ACTION);
        setTitle("上传资料");
        rightBtn.setText(R.string.btn_submit);
        addPicLayout.setOnPreviewListener(this);

        // A task that already carries a duty post locks the menu to it: the menu is disabled, its
        // extend icon is hidden, and the post counts as selected, so submit can pass without a
        // pick. Otherwise, when pos data exists, the menu shows the number of candidate posts,
        // e.g. 3 posts gives "3个".
        if (task.getExtras().isHasDutyPost()) {
            dutyMenu.setEnabled(false);
            dutyMenu.setExtendIconGone();
            selectedDutyPos = task.getExtras().getDutyPost();
            dutyMenu.setExtendText(selectedDutyPos.getName());
        } else {
            if (task.getExtras().getPos() != null) {
                dutyMenu.setExtendText(task.getExtras().getPos().getPostsSize() + "个");
            }
        }

    }

    /**
     * All three bound views reach this method through the generated binding, and the switch tells
     * them apart by view id.
     */
    @OnClick({R.id.wrongTv, R.id.dutyMenu, R.id.btn_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_right:
                // The checks run in order: an empty photo list is reported before a missing duty
                // post, and the upload starts only when both checks pass.
                if (photoPaths.isEmpty()) {
                    ToastUtil.toast("请上传图片后提交");
                } else if(selectedDutyPos==null){
                    ToastUtil.toast("请确定责任岗位");
                } else {
                    uploadImages();
                }
                break;
            case R.id.wrongTv:
                // Opens the post picker over the posts of the task's whole project, with search
                // shown.
                startActivityForResult(new Intent(this, SelectDutyPostActivity.class)
                        .putExtra("PROJECT_CODE",task.getProjectCode()).putExtra("SHOW_SEARCH",true), SELECT_DUTY_POST);
                break;
            case R.id.dutyMenu:
                // The text stays empty only when onCreate found no pos data and nothing has been
                // picked since, and in that case the tap is ignored. Otherwise the picker gets the
                // task's own post list with search hidden.
                if (!TextUtils.isEmpty(dutyMenu.getExtendText())) {
                    startActivityForResult(new Intent(this, SelectDutyPostActivity.class)
                            .putExtra("DATA",task.getExtras().getPos().getPostsBeans()).putExtra("SHOW_SEARCH",false), SELECT_DUTY_POST);
                }
                break;
        }
    }

    private void uploadImages() {
        // Submit stays disabled while a batch runs, so a second tap cannot start an overlapping
        // batch; only a failed batch re-enables it.
        rightBtn.setEnabled(false);
        dialog.show();
        // The counter starts at the full count, e.g. 3 photos start it at 3, and the third
        // callback to arrive, whether success or error, ends the batch.
        unHandleImagesCount = photoPaths.size();
        imageUrls.clear();
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(photoPaths.get(i), new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String cosPath, String accessUrl) {
                    unHandleImagesCount--;
                    imageUrls.add(cosPath);
                    if (unHandleImagesCount == 0) {
                        //所有图片尝试上传完毕
                        dialog.cancel();
                        // A shorter list means an earlier callback was an error. For example, with
                        // 3 photos, 2 successes and 1 error, a final success sees 2 paths against
                        // 3 photos and reports failure.
                        if (imageUrls.size() != photoPaths.size()) {
                            //有上传错误的
                            imageUrls.clear();
                            ToastUtil.toast(NewUploadInfoActivity.this, getString(R.string.photo_upload_fail));
                            rightBtn.setEnabled(true);
                        } else {
                            //全部上传成功的，回传数据
                            returnResult();
                        }
                    }
                }

                @Override
                public void process(long currentSize, long totalSize) {

                }

                @Override
                public void onError(Exception clientExcepion, Exception serviceException) {
                   // Counts the failed photo down. At zero the batch had an error, so imageUrls is
                   // cleared and submit is re-enabled.
                   unHandleImagesCount--;
                   if (unHandleImagesCount == 0) {
                       imageUrls.clear();
                       rightBtn.setEnabled(true);
                       dialog.dismiss();
                       ToastUtil.toast("图片上传有误，请重试");
                   }
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result other than RESULT_OK leaves the current photos and post unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PREVIEW_PHOTO_REQUEST_CODE:
                    // The preview screen returns the whole list it kept, possibly with some photos
                    // deleted, so the local list is replaced rather than added to. A result with
                    // no data clears every photo.
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> selected = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(selected);
                        addPicLayout.setPaths(photoPaths);
                    }
                    break;
                case SELECT_DUTY_POST: {
                    // Overwrites any earlier choice, including one taken from the task extras in
                    // onCreate.
                    selectedDutyPos = (DutyPosResult.PostsBean) data.getSerializableExtra("SELECTED");
                    dutyMenu.setExtendText(selectedDutyPos.getName());
                    break;
                }
                case REQUEST_TAKE_WATER_IMAGE:
                    // The camera screen returns one path per shot, which is added after the
                    // existing photos.
                    String path=data.getStringExtra("PHOTO_PATH_KEY");
                    photoPaths.add(path);
                    addPicLayout.setPaths(photoPaths);
                    break;
                case 11111: {
                    // 相册选图结果
                    photoPaths.addAll(Matisse.obtainPathResult(data));
                    addPicLayout.setPaths(photoPaths);
                }
                break;
            }
        }
    }

    @Override
    public void onPreview(int index, boolean isCanDelete) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", index);
        intent.putExtra("show_delete", isCanDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // Offers the album or the camera; either way the new photo reaches photoPaths through
        // onActivityResult.
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener((DialogInterface.OnClickListener) (dialog, which) -> {
            switch (which) {
                case R.id.water_album: {
                    String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                    if (EasyPermissions.hasPermissions(NewUploadInfoActivity.this, perms)) {
                        // Limits the album pick to the slots left. For example, a layout maximum
                        // of 9 with 3 photos already chosen allows 6 more, and the result returns
                        // under request code 11111.
                        Matisse.from(NewUploadInfoActivity.this)
                                .choose(MimeType.ofOnlyImage(), false)
                                .theme(R.style.Matisse_Dracula)
                                .showSingleMediaType(true)
                                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())
                                .isOnlyWater(true)
                                .originalEnable(false)
                                .maxOriginalSize(10)
                                .imageEngine(new GlideEngine())
                                .forResult(11111);
                    } else {
                        // Without the permission, a tips dialog explains it first, and the system
                        // request with code 10086 is made only when the user continues. A grant
                        // does not reopen the picker, so the user picks the album again.
                        permissionTipsDialog = new PermissionTipsDialog(NewUploadInfoActivity.this, perms, new PermissionTipsDialog.PermissionCallBack() {
                            @Override
                            public void onContinue() {
                                MyPermissionUtils.requestPermissions(NewUploadInfoActivity.this, 10086, perms);
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        if (permissionTipsDialog != null) {
                            permissionTipsDialog.show();
                        }
                    }
                }
                break;
                case R.id.water_camera: {
                    // The photo taken here comes back under REQUEST_TAKE_WATER_IMAGE.
                    CameraActivity.start(this, REQUEST_TAKE_WATER_IMAGE);
                }
                break;
            }
        }).show();
    }

    private void returnResult() {
        Intent result = new Intent();
        // Hands a fresh copy of the uploaded paths to the caller under "images", so clearing
        // imageUrls afterwards cannot change what was returned.
        result.putExtra("images", new ArrayList<>(imageUrls));
        if(task !=null){
            BaojieParam.ExtrasBean extra=task.getExtras();
            // The extras are changed in place to record the chosen post as the task's duty post,
            // so extras passed back into this screen lock the post as onCreate does.
            extra.setHasDutyPost(true);
            extra.setDutyPostText(selectedDutyPos.getName());
            extra.setDutyPost(selectedDutyPos);
            result.putExtra("extras",extra);
        }
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Collects the grandchildren of the first top-level business type whose url starts with
     * "cleaning_task", taking them only from its first sub type. The search stops at that first
     * match even when it has no sub types, and it returns an empty list when nothing matches.
     */
    private List<BusinessTypesResponse.Data> getBaojieTaskTypes() {
        List<BusinessTypesResponse.Data> subs = new ArrayList<>();
        List<BusinessTypesResponse.Data> all = dao.getBusinessTypes();
        for (BusinessTypesResponse.Data root : all) {
            if (root.url.startsWith("cleaning_task")) {
                if (!root.sub_type.isEmpty()) {
                    subs.addAll(root.sub_type.get(0).sub_type);
                }
                break;
            }
        }
        return subs;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the system result to EasyPermissions, which then calls onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // A grant only closes the tips dialog.
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial closes the tips dialog and stops asking. An ordinary denial of the
        // album request (10086) asks again at once, so the system prompt repeats until the user
        // grants it or denies it permanently.
        if(EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (permissionTipsDialog != null) {
                permissionTipsDialog.dismiss();
            }
        }
        else{
            if(requestCode==10086){
                MyPermissionUtils.requestPermissions(this, requestCode, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
}
