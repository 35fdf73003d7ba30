/*
 * Collects photos, a remark and, for the pass and fail review actions, a rank and a task type,
 * then uploads local photos to Qiniu and returns the image URLs and remark to the calling screen
 * as an activity result. onCreate reads the task and action from the intent and shows the matching
 * widgets. Photos arrive through onPick, onActivityResult and the preview pager, and all of them
 * collect in photoPaths, which AddPicLayout renders. onRightBtnClick validates the input,
 * uploadImages separates already-hosted URLs from local files and uploads the local ones, and
 * returnResult merges both lists into the result Intent and finishes.
 */
package com.norronex.activity.baojie;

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
import com.norronex.activity.camera.WaterCameraActivity;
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
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

/**
 * 上传资料
 */
public class UploadInfoActivity extends BaseActivity implements OnPreviewListener {

    /**
     * Request code for the photo pager; its result replaces photoPaths as a whole instead of
     * appending to it.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 111;
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    /**
     * Intent extra; when true, the asterisk is shown and an empty remark blocks submission.
     */
    public static final java.lang.String IS_REMARK_MUST_INPUT = "IS_REMARK_MUST_INPUT";
    /**
     * Intent extra naming the action; it picks the title and visible widgets and is sent to
     * getRankV2 when ranks are fetched.
     */
    public static final String ACTION = "ACTION";


    @BindView(R.id.addPic_layout)
    AddPicLayout addPicLayout;
    @BindView(R.id.backUpStar)
    TextView backUpStar;
    @BindView(R.id.et_detail_desc)
    Textarea textarea;
    @BindView(R.id.btn_right)
    Button rightBtn;

    @BindView(R.id.rankMenu)
    BlockMenuItem rankMenu;

    /**
     * Every photo currently shown, mixing remote URLs (starting with "http") and local file paths;
     * AddPicLayout and the pager are always fed this list.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * URLs built from successful uploads during a submit; cleared when the count of successes
     * falls short.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Uploads still pending; each completion callback decrements it and the callback that brings
     * it to zero makes the final decision.
     */
    private int unHandleImagesCount;
    /**
     * Entries of photoPaths that are already remote, rebuilt on each submit and placed ahead of
     * new uploads in the result.
     */
    private ArrayList<String> tempPreImages = new ArrayList<>();

    private BaojieBean task;
    /**
     * Intent extra with images attached earlier; they are appended to photoPaths shortly after
     * creation.
     */
    public static final String PRE_IMAGES = "PRE_IMAGES";
    private boolean isRemarkMustInputFlag;
    private String action;
    @BindView(R.id.taskTypeMenu)
    BlockMenuItem taskTypeMenu;
    @BindView(R.id.taskTypeTv)
    TextView taskTypeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baojie_upload);
        ButterKnife.bind(this);
        // May be null, in which case returnResult puts no extras into the result.
        task = (BaojieBean) getIntent().getSerializableExtra("bizTask");
        action = getIntent().getStringExtra(ACTION);
        // Actions not listed below keep the default title and change no visibility.
        if (!TextUtils.isEmpty(action)) {
            switch (action) {
                case "submit_update":
                    setTitle("编辑资料");
                    break;
                case "reject":
                case "reject_2nd":
                    setTitle("填写原因");
                    break;
                case "submit":
                case "re-submit":
                    setTitle("上传资料");
                    break;
                // Pass shows the rank picker, preselects the first rank fetched from the server
                // and pre-fills the remark.
                case "pass":
                    setTitle("合格");
                    rankMenu.setVisibility(View.VISIBLE);
                    requestRank();
                    textarea.setText("合格");
                    break;
                // Fail also shows the task type picker, which makes a task type required in
                // onRightBtnClick and adds it to the returned extras.
                case "fail":
                    setTitle("不合格");
                    requestRank();
                    rankMenu.setVisibility(View.VISIBLE);
                    taskTypeMenu.setVisibility(View.VISIBLE);
                    taskTypeTv.setVisibility(View.VISIBLE);
                    break;
            }
        }
        rightBtn.setText(R.string.btn_submit);
        isRemarkMustInputFlag = getIntent().getBooleanExtra(IS_REMARK_MUST_INPUT, false);
        backUpStar.setVisibility(isRemarkMustInputFlag ? View.VISIBLE : View.GONE);
        addPicLayout.setOnPreviewListener(this);
        final ArrayList<String> preImages = getIntent().getStringArrayListExtra(PRE_IMAGES);
        if (preImages != null && preImages.size() > 0) {
            // The pre-attached images are applied through a main-thread Handler 500 ms after
            // creation rather than immediately.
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
     * Preselects the first rank for the current action: its name becomes the extend text that
     * validation checks, and its code is stored as the view tag that returnResult reads. The
     * subscription is tied to the activity lifecycle.
     */
    private void requestRank() {
        HttpCall.getApiService().getRankV2(action)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<BaojieRankResult>(this) {
                    @Override
                    public void onSuccess(BaojieRankResult baojieRankResult) {
                        rankMenu.setExtendText((baojieRankResult.getRanks().get(0).getName()));
                        rankMenu.setTag(baojieRankResult.getRanks().get(0).getCode());
                    }
                });
    }


    /**
     * Checks run in a fixed order (rank, remark, photos, task type) and only the first failure is
     * toasted; e.g. with a rank chosen, remark optional and no photos, the message is "请上传图片后提交".
     */
    @Override
    public void onRightBtnClick(View view) {
        String msg = null;
        if (rankMenu.getVisibility() == View.VISIBLE && TextUtils.isEmpty(rankMenu.getExtendText())) {
            msg = "请选择等级后提交";
        } else if (isRemarkMustInputFlag && TextUtils.isEmpty(textarea.getText())) {
            msg = "请填写备注后提交";
        } else if (photoPaths.isEmpty()) {
            msg = "请上传图片后提交";
        } else if (taskTypeMenu.getVisibility() == View.VISIBLE && TextUtils.isEmpty(taskTypeMenu.getExtendText())) {
            msg = "请填写任务类型后提交";
        }
        if (!TextUtils.isEmpty(msg)) {
            ToastUtil.toast(msg);
            return;
        }
        uploadImages();
    }

    /**
     * The button stays disabled and the dialog shown until the outcome is known; only the failure
     * paths re-enable it, since success finishes the activity.
     */
    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        tempPreImages.clear();
        final ArrayList<String> tempPhotoPaths = new ArrayList<>();
        for (int i = 0; i < photoPaths.size(); i++) {
            String path = photoPaths.get(i);
            if (path.startsWith("http")) {//图片已上传过的
                tempPreImages.add(path);
            } else {
                tempPhotoPaths.add(path);
            }
        }
        // With no local files there is nothing to upload, so the result is returned at once with
        // the remote URLs only.
        if (tempPhotoPaths.isEmpty()) {
            returnResult();
            return;
        }
        // Set before requesting the token so the callbacks count down from the number of local
        // files.
        unHandleImagesCount = tempPhotoPaths.size();

        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onSuccess() {

                for (int i = 0; i < tempPhotoPaths.size(); i++) {
                    // Each file is uploaded with its index as a string argument; on success the
                    // URL is the dictionary's qiniu_host followed by the key the completion
                    // reports.
                    QiniuUploader.upload(UploadInfoActivity.this ,tempPhotoPaths.get(i), i + "", new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            unHandleImagesCount--;
                            if (info.isOK()) {
                                imageUrls.add(dao.getCommonDict().getResult().qiniu_host + key);
                            }
                            // Success means every local file produced a URL; e.g. with 3 local
                            // files and 2 OK responses, imageUrls holds 2 ≠ 3, so it is cleared, a
                            // toast is shown and the button is re-enabled for a retry.
                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                if (imageUrls.size() != tempPhotoPaths.size()) {
                                    imageUrls.clear();
                                    ToastUtil.toast(UploadInfoActivity.this, getString(R.string.photo_upload_fail));
                                    rightBtn.setEnabled(true);
                                    return;
                                }
                                returnResult();
                            }
                        }
                    });
                }
            }

            // The token request failed before any upload started, so only the dialog and the
            // button are reset.
            @Override
            public void onFailed() {
                dialog.cancel();
                rightBtn.setEnabled(true);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not OK are ignored, so backing out of the pager or camera leaves the
        // list unchanged.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // The watermark camera returns a single path, which is appended.
            case REQUEST_TAKE_WATER_IMAGE:
                String pathStr = data.getStringExtra("PHOTO_PATH_KEY");
                photoPaths.add(pathStr);
                addPicLayout.setPaths(photoPaths);
                break;
            // photo picker result
            case 233:
                // Photos selected in the picker are appended to the existing list.
                photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                addPicLayout.setPaths(photoPaths);
                break;

            case PREVIEW_PHOTO_REQUEST_CODE:
                // The pager returns the full remaining list after deletions, so the old list is
                // cleared first; with no data it stays empty.
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                    return;
                }
                ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");

                photoPaths.addAll(photos);
                addPicLayout.setPaths(photoPaths);
                break;
        }
    }

    /**
     * Opens the pager at the tapped position over the current list; the edited list comes back
     * under PREVIEW_PHOTO_REQUEST_CODE.
     */
    @Override
    public void onPreview(int pos, boolean showDelete) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", showDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.water_album:
                        // Only the remaining slots can be picked, e.g. if getMaxSize() is 9 and 4
                        // photos are present, 5 more; the camera is hidden and only watermarked
                        // images are offered.
                        PhotoPicker.builder()
                                .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())//还用选择的数量
                                .setShowCamera(false)
                                .setOnlyWaterImage(true)
                                .start(UploadInfoActivity.this);
                        break;
                    case R.id.water_camera:
                        Intent openWaterCameraIntent = new Intent(UploadInfoActivity.this, WaterCameraActivity.class);
                        startActivityForResult(openWaterCameraIntent, REQUEST_TAKE_WATER_IMAGE);
                        break;
                }
            }
        }).show();
    }


    /**
     * Remote images come first, followed by new uploads in the order their callbacks completed,
     * which may differ from the order in photoPaths.
     */
    private void returnResult() {
        Intent data = new Intent();
        ArrayList<String> returnImageList = new ArrayList<>();
        if (!tempPreImages.isEmpty()) {
            returnImageList.addAll(tempPreImages);
        }
        returnImageList.addAll(imageUrls);
        data.putExtra("images", returnImageList);
        // With the rank visible, the remark becomes "考核等级：<rank name>\n说明：<text>"; otherwise it is
        // just the text.
        if (rankMenu.getVisibility() == View.VISIBLE) {
            data.putExtra("remark", "考核等级：" + rankMenu.getExtendText() + "\n说明：" + textarea.getText());
        } else {
            data.putExtra("remark", textarea.getText());
        }
        if (task != null) {
            // The task's own extras object is modified in place. The rank is written from
            // rankMenu's tag and text whether or not the rank picker is visible.
            BaojieParam.ExtrasBean extras = task.getExtras();
            BaojieParam.ExtrasBeanSon selectedRank = new BaojieParam.ExtrasBeanSon();
            selectedRank.setCode((String) rankMenu.getTag());
            selectedRank.setName(rankMenu.getExtendText());
            extras.setRank(selectedRank);
            if (taskTypeMenu.getVisibility() == View.VISIBLE) {
                BaojieParam.ExtrasBeanSon selectedTaskType = new BaojieParam.ExtrasBeanSon();
                selectedTaskType.setCode((String) taskTypeMenu.getTag());
                selectedTaskType.setName(taskTypeMenu.getExtendText());
                extras.setBusinessType(selectedTaskType);
            }
            data.putExtra("extras", extras);
        }

        setResult(RESULT_OK, data);
        finish();
    }

    /**
     * The rank list is fetched again on every click, so the sheet reflects the server's current
     * ranks for the action.
     */
    @OnClick({R.id.rankMenu, R.id.taskTypeMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rankMenu:
                HttpCall.getApiService().getRankV2(action)
                        .compose(RxObservableUtils.applySchedulers2())
                        .compose(bindToLifecycle())
                        .subscribe(new BaseObserver<BaojieRankResult>(this) {
                            @Override
                            public void onSuccess(final BaojieRankResult baojieRankResult) {
                                BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(UploadInfoActivity.this);

                                for (int i = 0; i < baojieRankResult.getRanks().size(); i++) {
                                    // Each item's id is its index in the ranks list, which the
                                    // click handler uses to look the rank back up.
                                    bottomSheetBuilder.sheet(i, null, baojieRankResult.getRanks().get(i).getName());
                                }

                                bottomSheetBuilder.listener(new MenuItem.OnMenuItemClickListener() {
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item) {
                                        // Id -1 is the cancel item added after build; it changes
                                        // nothing.
                                        if (item.getItemId() == -1) {
                                            return false;
                                        }
                                        BaojieRankResult.RanksBean rank = baojieRankResult.getRanks().get(item.getItemId());
                                        rankMenu.setExtendText(rank.getName());
                                        rankMenu.setTag(rank.getCode());
                                        return false;
                                    }
                                });
                                BottomSheet sheet = bottomSheetBuilder.build();
                                // Added to the built menu with id -1 in group 1, apart from the
                                // rank items that use ids from 0 upward.
                                sheet.getMenu().add(1, -1, 0, R.string.cancel);
                                sheet.show();
                            }
                        });
                break;
            case R.id.taskTypeMenu:
                BottomSheet.Builder bottomSheetBuilder = new BottomSheet.Builder(UploadInfoActivity.this);
                // Task types come from the locally stored business types rather than a network
                // call.
                final List<BusinessTypesResponse.Data> types = getBaojieTaskTypes();
                for (int i = 0; i < types.size(); i++) {
                    bottomSheetBuilder.sheet(i, null, types.get(i).name);
                }

                bottomSheetBuilder.listener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        if (item.getItemId() == -1) {
                            return false;
                        }
                        // The item id is the index into types, as assigned in the loop above.
                        BusinessTypesResponse.Data type = types.get(item.getItemId());
                        taskTypeMenu.setExtendText(type.name);
                        taskTypeMenu.setTag(type.code);
                        return false;
                    }
                });
                BottomSheet sheet = bottomSheetBuilder.build();
                sheet.getMenu().add(1, -1, 0, R.string.cancel);
                sheet.show();
                break;
            default:
                break;
        }
    }

    /**
     * Takes the first business type whose url starts with "cleaning_task" and returns the sub
     * types of its first sub type. The loop stops at that first match. An empty list results when
     * no type matches or the match has no sub types.
     */
    private List<BusinessTypesResponse.Data> getBaojieTaskTypes() {
        List<BusinessTypesResponse.Data> secondTypes = new ArrayList<>();
        List<BusinessTypesResponse.Data> firstTypes = dao.getBusinessTypes();
        for (BusinessTypesResponse.Data f : firstTypes) {
            if (!f.url.startsWith("cleaning_task")) {
                continue;
            }
            if (!f.sub_type.isEmpty()) {
                secondTypes.addAll(f.sub_type.get(0).sub_type);
            }
            break;
        }
        return secondTypes;
    }
}
