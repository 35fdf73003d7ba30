/*
 * Collects photos and a remark for one step of a cleaning task, validates them, uploads new local
 * photos and hands everything back to the caller with setResult. The ACTION extra picks the title
 * and whether the rank and task-type pickers are shown. Photos enter photoPaths from the camera,
 * the album picker or the preview screen through onActivityResult. Submitting runs
 * onRightBtnClick, then uploadImages, then returnResult. photoPaths is the one list shared by the
 * picture layout, the preview screen and the upload step.
 */
package com.norronex.activity.common.baojie;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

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
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.baojie.BaojieBean;
import com.norronex.retrofit.result.baojie.BaojieRankResult;
import com.norronex.retrofit.utils.RxObservableUtils;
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

/**
 * Implements OnPreviewListener so AddPicLayout can open previews and the add-photo sheet, and the
 * EasyPermissions callbacks for the storage permission that album picking needs.
 */
public class UploadInfoActivity extends BaseActivity implements OnPreviewListener, EasyPermissions.PermissionCallbacks {


    /**
     * Intent extra key whose value sets the page mode: "pass", "fail", "submit", "re-submit",
     * "submit_update", "reject" or "reject_2nd".
     */
    public final static String ACTION = "ACTION";

    @BindView(R.id.btn_right)
    Button rightBtn;
    @BindView(R.id.rankMenu)
    BlockMenuItem rankMenu;
    @BindView(R.id.addPic_layout)
    AddPicLayout addPicLayout;
    @BindView(R.id.backUpStar)
    TextView backUpStar;
    @BindView(R.id.et_detail_desc)
    Textarea textarea;
    @BindView(R.id.taskTypeMenu)
    BlockMenuItem taskTypeMenu;
    /**
     * Every photo currently shown, in display order, with remote URLs (starting with "http") and
     * local file paths mixed together.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * URLs returned by the successful uploads of the current submit, added in the order the
     * success callbacks run.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Remote URLs split out of photoPaths at submit; returnResult puts them ahead of imageUrls.
     */
    private ArrayList<String> tempPreImages = new ArrayList<>();
    private String action;
    /**
     * Number of uploads in the current submit whose callback has not run yet.
     */
    private int unHandleImagesCount;
    PermissionTipsDialog permissionTipsDialog;

    private static final int PREVIEW_PHOTO_REQUEST_CODE = 111;
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;

    /**
     * Task passed in as "bizTask"; when it is present, returnResult writes the rank and task type
     * into its extras.
     */
    private BaojieBean task;

    public final static String IS_REMARK_MUST_INPUT = "IS_REMARK_MUST_INPUT";
    public static final String PRE_IMAGES = "PRE_IMAGES";
    /**
     * When true, the star marker is shown and submit is refused while the remark is empty.
     */
    private boolean isRemarkMustInputFlag;
    @BindView(R.id.taskTypeTv)
    TextView taskTypeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baojie_upload);
        ButterKnife.bind(this);

        // Null when the extra is absent; returnResult then skips the extras block.
        task = (BaojieBean) getIntent().getSerializableExtra("bizTask");

        action = getIntent().getStringExtra(ACTION);
        // An unknown or missing action leaves the default title and keeps the pickers in their
        // layout state.
        if (!TextUtils.isEmpty(action)) {
            //当前页业务流程有不通过、合格、是否提交审核
            switch (action) {
                case "pass":
                    setTitle("合格");
                    rankMenu.setVisibility(View.VISIBLE);
                    // "pass" preselects the first rank from the server and prefills the remark, so
                    // the remark is never empty.
                    requestRank();
                    textarea.setText("合格");
                    break;
                case "fail":
                    setTitle("不合格");
                    // "fail" also shows the task-type picker, which makes a task type required in
                    // onRightBtnClick.
                    requestRank();
                    rankMenu.setVisibility(View.VISIBLE);
                    taskTypeMenu.setVisibility(View.VISIBLE);
                    taskTypeTv.setVisibility(View.VISIBLE);
                    break;
                case "submit":
                case "re-submit":
                    setTitle("上传资料");
                    break;
                case "submit_update":
                    setTitle("编辑资料");
                    break;
                case "reject":
                case "reject_2nd":
                    setTitle("填写原因");
                    break;
            }
        }
        rightBtn.setText(R.string.btn_submit);

        //备注是否必填，必填时显示*号并校验
        isRemarkMustInputFlag = getIntent().getBooleanExtra(IS_REMARK_MUST_INPUT, false);
        backUpStar.setVisibility(isRemarkMustInputFlag ? View.VISIBLE : View.GONE);
        addPicLayout.setOnPreviewListener(this);

        //预设图片url
        ArrayList preImages = getIntent().getStringArrayListExtra("PRE_IMAGES");
        // The literal key read here equals PRE_IMAGES.
        if (preImages != null && preImages.size() > 0) {
            //延时显示图片
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    photoPaths.addAll(preImages);
                    addPicLayout.setPaths(photoPaths);
                }
            }, 500);
        }
    }

    /**
     * Fetches the ranks for the current action and shows the first one as the default. Its name
     * goes into the menu text and its code into the menu tag, and returnResult reads both back.
     */
    private void requestRank() {
        HttpCall.getApiService().getRankV2(action)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<BaojieRankResult>(this) {
                    @Override
                    public void onSuccess(BaojieRankResult baojieRankResult) {
                        rankMenu.setExtendText(baojieRankResult.getRanks().get(0).getName());
                        rankMenu.setTag(baojieRankResult.getRanks().get(0).getCode());
                    }
                });
    }

    /**
     * Checks run in a fixed order: a rank when the rank menu is visible, a remark when required,
     * at least one photo, and a task type when its menu is visible. The first failure shows one
     * toast and stops. Visibility alone decides whether rank and task type are required, so the
     * mode set in onCreate drives this validation.
     */
    @Override
    public void onRightBtnClick(View v) {
        //需要选择等级但未选择
        if (rankMenu.getVisibility() == View.VISIBLE && TextUtils.isEmpty(rankMenu.getExtendText())) {
            ToastUtil.toast("请选择等级后提交");
            return;
        }
        //如果备注必填
        else if (isRemarkMustInputFlag && TextUtils.isEmpty(textarea.getText())) {
            ToastUtil.toast("请填写备注后提交");
            return;
        }
        //如果未上传图片
        else if (photoPaths.isEmpty()) {
            ToastUtil.toast("请上传图片后提交");
            return;
        }
        //如果存在任务类型
        else if (taskTypeMenu.getVisibility() == View.VISIBLE && TextUtils.isEmpty(taskTypeMenu.getExtendText())) {
            ToastUtil.toast("请填写任务类型后提交");
            return;
        }
        uploadImages();
    }

    /**
     * Splits photoPaths into remote URLs, which are kept as they are, and local paths, which each
     * go to the upload helper in a separate call. The button is disabled first so a second tap
     * cannot start another batch, and each failure path re-enables it. If nothing is local the
     * result returns at once; for example, three preset URLs and no new photos return just those
     * three URLs.
     */
    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        // Both lists are cleared so a retry after a failed batch carries no URLs over from the
        // earlier attempt.
        tempPreImages.clear();
        imageUrls.clear();
        final ArrayList<String> tempPhotoPaths = new ArrayList<>();
        for (String photoPath : photoPaths) {
            if (photoPath.startsWith("http")) {
                tempPreImages.add(photoPath);   //url放一起。新上传的在一起。
            } else {
                tempPhotoPaths.add(photoPath);
            }
        }
        if (tempPhotoPaths.isEmpty()) {
            returnResult();
            return;
        }
        // Every callback decrements this counter. The result is returned only when it reaches
        // zero and every upload has succeeded.
        unHandleImagesCount = tempPhotoPaths.size();
        for (int i = 0; i < tempPhotoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(tempPhotoPaths.get(i), new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String resultUrl, String key) {
                    unHandleImagesCount--;
                    imageUrls.add(resultUrl);
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        // Reached when the last callback is a success; a smaller count means an
                        // earlier callback was an error. Example: with 3 uploads where one fails
                        // and a success arrives last, the counter goes 3 to 0 but imageUrls holds
                        // 2. The batch is discarded, and submitting again re-uploads all three.
                        if (imageUrls.size() != tempPhotoPaths.size()) {
                            imageUrls.clear();
                            ToastUtil.toast(UploadInfoActivity.this, getString(R.string.photo_upload_fail));
                            rightBtn.setEnabled(true);
                            return;
                        }
                        returnResult();
                    }
                }

                @Override
                public void onError(Exception clientException, Exception serviceException) {
                    unHandleImagesCount--;
                    // When the last callback is an error, this branch ends the batch instead, and
                    // any URLs already added stay in imageUrls until the next submit clears them.
                    if (unHandleImagesCount == 0) {
                        rightBtn.setEnabled(true);
                        dialog.dismiss();
                        ToastUtil.toast("图片上传有误，请重试");
                    }
                }

                @Override
                public void process(long currentSize, long totalSize) {

                }
            });
        }

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancel, leave photoPaths unchanged in every
        // case, including the preview case.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_WATER_IMAGE:  //水印拍照
                    // The camera screen returns one path under "PHOTO_PATH_KEY", which is appended
                    // at the end.
                    String imgPath = data.getStringExtra("PHOTO_PATH_KEY");
                    photoPaths.add(imgPath);
                    addPicLayout.setPaths(photoPaths);
                    break;
                // The preview screen returns the photos the user kept, so the list is replaced
                // rather than merged; no data means an empty list.
                case PREVIEW_PHOTO_REQUEST_CODE:
                    //删除的图片，进行删除
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                        break;
                    }
                    ArrayList<String> selectedPhotos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(selectedPhotos);
                    addPicLayout.setPaths(photoPaths);
                    break;
                // 11111 is the request code handed to Matisse in onPick, and the chosen paths are
                // appended.
                case 11111:     //相册选择
                    List<String> pathList = Matisse.obtainPathResult(data);
                    photoPaths.addAll(pathList);
                    addPicLayout.setPaths(photoPaths);
                    break;
            }
        }
    }

    /**
     * Opens the pager on the full photoPaths at pos. Removals come back through
     * PREVIEW_PHOTO_REQUEST_CODE.
     */
    @Override
    public void onPreview(int pos, boolean deletable) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", deletable);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        new BottomSheet.Builder(UploadInfoActivity.this).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.water_camera:
                        CameraActivity.start(UploadInfoActivity.this, REQUEST_TAKE_WATER_IMAGE);
                        break;
                    case R.id.water_album:
                        final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        // Without storage permission the tips dialog is shown, and only its
                        // continue button requests the permission, under code 10086. The picker
                        // does not open afterwards, so the user taps album again.
                        if (EasyPermissions.hasPermissions(UploadInfoActivity.this, perms)) {
                            Matisse.from(UploadInfoActivity.this)
                                    .choose(MimeType.ofOnlyImage(), false)
                                    .theme(R.style.Matisse_Dracula)
                                    .showSingleMediaType(true)
                                    .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size()) // 还能选择的图片数
                                    .isOnlyWater(true)
                                    .originalEnable(false)
                                    .maxOriginalSize(10)
                                    .imageEngine(new GlideEngine())
                                    .forResult(11111);
                        } else {
                            permissionTipsDialog = new PermissionTipsDialog(UploadInfoActivity.this, perms, new PermissionTipsDialog.PermissionCallBack() {
                                @Override
                                public void onContinue() {
                                    MyPermissionUtils.requestPermissions(UploadInfoActivity.this, 10086, perms);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            if (permissionTipsDialog != null)
                                permissionTipsDialog.show();
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * Builds the result. "images" holds the preset URLs first, then the newly uploaded ones. When
     * the rank menu is visible, "remark" is prefixed with the rank; for example, rank "A" and text
     * "ok" give "考核等级：A\n说明：ok".
     */
    private void returnResult() {
        Intent intent = new Intent();
        final ArrayList<String> urlResult = new ArrayList<>();
        if (!tempPreImages.isEmpty()) {
            urlResult.addAll(tempPreImages);
        }
        urlResult.addAll(imageUrls);
        intent.putExtra("images", urlResult);
        if (rankMenu.getVisibility() == View.VISIBLE)
            intent.putExtra("remark", "考核等级：" + rankMenu.getExtendText() + "\n说明：" + textarea.getText());
        else
            intent.putExtra("remark", textarea.getText());
        // The task's own extras object is changed and sent back. The rank is written whenever a
        // task exists, even when the rank menu is hidden and its text and tag were never set.
        if (task != null) {
            BaojieParam.ExtrasBean extras = task.getExtras();
            BaojieParam.ExtrasBeanSon son = new BaojieParam.ExtrasBeanSon();
            son.setCode((String) rankMenu.getTag());
            son.setName(rankMenu.getExtendText());
            extras.setRank(son);

            // The business type is set only when its menu is visible, which is "fail" mode.
            if (taskTypeMenu.getVisibility() == View.VISIBLE) {
                son = new BaojieParam.ExtrasBeanSon();
                son.setCode((String) taskTypeMenu.getTag());
                son.setName(taskTypeMenu.getExtendText());
                extras.setBusinessType(son);
            }

            intent.putExtra("extras", extras);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Both pickers build a bottom sheet whose item ids are list indices, so the click handler maps
     * an id straight back to its entry. The appended cancel item uses id -1 and is ignored.
     */
    @OnClick({R.id.rankMenu, R.id.taskTypeMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rankMenu:
                // Ranks are fetched again on every tap rather than reusing the list from
                // requestRank.
                HttpCall.getApiService().getRankV2(action)
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(this.bindToLifecycle())
                        .subscribe(new BaseObserver<BaojieRankResult>(this) {
                            @Override
                            public void onSuccess(BaojieRankResult baojieRankResult) {
                                BottomSheet.Builder builder = new BottomSheet.Builder(UploadInfoActivity.this);
                                for (int i = 0; i < baojieRankResult.getRanks().size(); i++) {
                                    builder.sheet(i, null, baojieRankResult.getRanks().get(i).getName());
                                }
                                builder.listener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        if (item.getItemId() == -1)
                                            return false;
                                        final BaojieRankResult.RanksBean ranksBean = baojieRankResult.getRanks().get(item.getItemId());
                                        rankMenu.setExtendText(ranksBean.getName());
                                        rankMenu.setTag(ranksBean.getCode());
                                        return false;
                                    }
                                });

                                BottomSheet bottomSheet = builder.build();

                                //显示底部弹出框，末尾追加取消项
                                bottomSheet.getMenu().add(1, -1, 0, com.valletra.R.string.cancel);
                                bottomSheet.show();
                            }
                        });
                break;
            case R.id.taskTypeMenu:
                // Task types come from locally stored business types, not the network. An empty
                // list gives a sheet with only the cancel item.
                BottomSheet.Builder builder = new BottomSheet.Builder(this);
                final List<BusinessTypesResponse.Data> types = getBaojieTaskTypes();
                for (int i = 0; i < types.size(); i++) {
                    builder.sheet(i, null, types.get(i).name);
                }
                builder.listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == -1)
                            return false;
                        final BusinessTypesResponse.Data data = types.get(item.getItemId());
                        taskTypeMenu.setExtendText(data.name);
                        taskTypeMenu.setTag(data.code);
                        return false;
                    }
                });

                BottomSheet bottomSheet = builder.build();

                //显示底部弹出框，末尾追加取消项
                bottomSheet.getMenu().add(1, -1, 0, com.valletra.R.string.cancel);
                bottomSheet.show();
                break;
        }
    }

    /**
     * Returns the nested sub-types of the first business type whose url starts with
     * "cleaning_task", taken from the sub_type list of its first sub_type entry. The search stops
     * at that first match. No stored types, no match or missing nesting each give an empty list.
     */
    private List<BusinessTypesResponse.Data> getBaojieTaskTypes() {
        List<BusinessTypesResponse.Data> types = new ArrayList<>();
        if (dao.getBusinessTypes() == null) {
            return types;
        }
        for (BusinessTypesResponse.Data data : dao.getBusinessTypes()) {
            if (data.url != null && data.url.startsWith("cleaning_task")) {
                // A type without children has no sub_type list; that counts as none.
                if (data.sub_type != null && !data.sub_type.isEmpty() && data.sub_type.get(0).sub_type != null) {
                    types.addAll(data.sub_type.get(0).sub_type);
                }
                break;
            }
        }
        return types;
    }

    /**
     * Forwards the result to EasyPermissions, which then calls onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null)
            permissionTipsDialog.dismiss();
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanent denial closes the dialog and makes no further request. Any other denial of
        // request 10086 asks for the same permission again.
        if (EasyPermissions.somePermissionPermanentlyDenied(UploadInfoActivity.this, perms)) {
            if (permissionTipsDialog != null)
                permissionTipsDialog.dismiss();
        } else {
            if (requestCode == 10086) {
                final String[] perms_internal = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                MyPermissionUtils.requestPermissions(UploadInfoActivity.this, requestCode, perms_internal);
            }
        }
    }
}
