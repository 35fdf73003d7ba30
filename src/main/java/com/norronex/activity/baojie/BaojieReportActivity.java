/*
 * Collects a cleaning report (project, task type, moving label, area, point, description and
 * watermarked photos) and submits it. Picker screens launched by the onX click handlers return
 * selections through onActivityResult. Those handlers enforce the order project, moving label,
 * area, point. Submitting first uploads every photo to Qiniu and counts completions in
 * unHandleImagesCount; postBaojie sends the form with the collected URLs only when all uploads
 * have succeeded. The submit button stays disabled through the whole upload-and-post sequence and
 * is re-enabled on each failure path.
 */
package com.norronex.activity.baojie;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.camera.WaterCameraActivity;
import com.norronex.activity.task.SelectProjectActivity;
import com.norronex.activity.task.SelectTaskTypeActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.result.baojie.MovingLabelResult;
import com.norronex.retrofit.result.baojie.PointResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class BaojieReportActivity extends BaseActivity implements OnPreviewListener {

    /**
     * Request codes that onActivityResult switches on; they must stay distinct from each other and
     * from 233, the code handled there for album picks.
     */
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    private static final int PROJECT_REQUEST_CODE = 1;
    private static final int TASK_TYPE_REQUEST_CODE = 2;
    private static final int MOVING_LABEL_CODE = 3;
    private static final int AREA_CODE = 4;
    private static final int POINT_CODE = 5;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    /**
     * Local paths of the photos to submit, pushed to addPicLayout through setPaths after every
     * change so the layout and this list stay in step.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Remote URLs filled during upload; posting needs exactly one entry per photo, and the list is
     * cleared on each failure path so a retry starts empty.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private AddPicLayout addPicLayout;
    private BlockMenuItem projectMenu, taskTypeMenu, movingLabelMenu, areaMenu, pointMenu;
    private Textarea textarea;
    private Button rightBtn;
    private String projectCode;
    private String businessType;
    /**
     * Uploads still waiting for their completion callback; the callback that brings it to zero
     * decides whether the whole batch succeeded.
     */
    private int unHandleImagesCount;
    private MovingLabelResult.MovingLabelBean movingLabel;
    private AreaResult.AreaBean area;
    private PointResult.PointBean point;
    private String firstType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baojie_report);
        rightBtn = (Button) findViewById(R.id.btn_right);
        rightBtn.setText(R.string.btn_submit);
        setTitle("保洁报事");
        findViewById(R.id.scrollView).setOnTouchListener(this);
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        projectMenu = (BlockMenuItem) findViewById(R.id.menu_project);
        taskTypeMenu = (BlockMenuItem) findViewById(R.id.menu_task_type);
        movingLabelMenu = (BlockMenuItem) findViewById(R.id.menu_moving_label);
        areaMenu = (BlockMenuItem) findViewById(R.id.menu_area);
        pointMenu = (BlockMenuItem) findViewById(R.id.menu_point);

        textarea = (Textarea) findViewById(R.id.et_detail_desc);

        // A missing or empty extra aborts creation with an exception, so every caller must supply
        // it; it is later forwarded to the project and task-type pickers.
        firstType = getIntent().getStringExtra("firstType");
        if (TextUtils.isEmpty(firstType)) {
            throw new IllegalArgumentException("一级任务类型不能为null");
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Photos are checked first, so a form with no photos shows that toast even when selections
        // are also missing.
        if (photoPaths.isEmpty()) {
            ToastUtil.toast("请添加图片");
        } else if (hasEmptyData()) {
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
        } else {
            uploadImages();
        }
    }

    /**
     * Fetches an upload token, then starts one upload per photo. Callbacks can complete in any
     * order, so URLs are appended in completion order and success is judged by count: with 3
     * photos and one failed upload, the counter reaches 0 with only 2 URLs, so the list is cleared
     * and the button re-enabled.
     */
    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        // Set before the token request so the counter already covers every upload that onSuccess
        // will start.
        unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onSuccess() {
                for (int i = 0; i < photoPaths.size(); i++) {
                    // The photo index doubles as the upload key that the callback receives back.
                    QiniuUploader.upload(BaojieReportActivity.this, photoPaths.get(i), i + "", new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            unHandleImagesCount--;
                            if (info.isOK()) {
                                // Only successful uploads add a URL, built as the configured host
                                // followed by the returned key.
                                imageUrls.add(dao.getCommonDict().getResult().qiniu_host + key);
                            }
                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                if (imageUrls.size() != photoPaths.size()) {
                                    imageUrls.clear();
                                    ToastUtil.toast(BaojieReportActivity.this, getString(R.string.photo_upload_fail));
                                    rightBtn.setEnabled(true);
                                } else {
                                    //上传所有图片完毕
                                    postBaojie();
                                }
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                // A token failure starts no upload and no callback will arrive, so the dialog and
                // button are restored here directly.
                dialog.cancel();
                rightBtn.setEnabled(true);
            }
        });
    }

    /**
     * Builds the request from the current selections and dereferences area, movingLabel and point.
     * hasEmptyData guards these by requiring each menu to show a chosen name rather than the
     * placeholder, and each menu's text is set or reset together with its field. The partition is
     * never picked separately; it is read from the moving label's parent partition.
     */
    private void postBaojie() {
        BaojieParam param = new BaojieParam();
        param.setBusinessType(businessType);
        param.setProjectCode(projectCode);
        param.setContent(textarea.getText());
        BaojieParam.ExtrasBean extras = new BaojieParam.ExtrasBean();
        BaojieParam.ExtrasBeanSon area = new BaojieParam.ExtrasBeanSon();
        BaojieParam.ExtrasBeanSon movingLabel = new BaojieParam.ExtrasBeanSon();
        BaojieParam.ExtrasBeanSon partition = new BaojieParam.ExtrasBeanSon();
        BaojieParam.ExtrasBeanSon point = new BaojieParam.ExtrasBeanSon();
        area.setCode(this.area.getCode());
        area.setName(this.area.getName());
        movingLabel.setCode(this.movingLabel.getCode());
        movingLabel.setName(this.movingLabel.getName());
        partition.setCode(this.movingLabel.getParentPartition().getCode());
        partition.setName(this.movingLabel.getParentPartition().getName());
        point.setCode(this.point.getCode());
        point.setName(this.point.getName());
        extras.setArea(area);
        extras.setMovingLabel(movingLabel);
        extras.setPartition(partition);
        extras.setPoint(point);
        param.setExtras(extras);
        param.setImages(imageUrls);
        HttpCall.getApiService().postBaojie(param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this, null) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        ToastUtil.toastSuccess(BaojieReportActivity.this, getString(R.string.submit_suc));
                        // The button stays disabled after success because the activity is
                        // finishing.
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // The photos upload again on the next tap, so their URLs start from zero.
                        imageUrls.clear();
                        rightBtn.setEnabled(true);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker or camera changes nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_WATER_IMAGE:
                    if (resultCode == RESULT_OK) {
                        String pathStr = data.getStringExtra("PHOTO_PATH_KEY");
                        // The watermark camera returns a single path, which is appended.
                        photoPaths.add(pathStr);
                        addPicLayout.setPaths(photoPaths);
                    }
                    break;
                case PREVIEW_PHOTO_REQUEST_CODE:
                    // The pager returns the whole remaining list, deletions included, so the
                    // current list is replaced rather than merged; a null result leaves it empty.
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                        break;
                    }
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(photos);
                    addPicLayout.setPaths(photoPaths);
                    break;
                case PROJECT_REQUEST_CODE:
                    projectMenu.setExtendText(data.getStringExtra("name"));
                    // Labels, areas and points are requested per project, so choosing a different
                    // project clears all three along with their menu text. The first pick compares
                    // against null and clears them as well, which leaves them unset as before.
                    String preProjectCode = projectCode;
                    projectCode = data.getStringExtra("code");
                    if (!projectCode.equals(preProjectCode)) {
                        movingLabel = null;
                        movingLabelMenu.setExtendText(getString(R.string.warn_pls_choose));
                        area = null;
                        areaMenu.setExtendText(getString(R.string.warn_pls_choose));
                        point = null;
                        pointMenu.setExtendText(getString(R.string.warn_pls_choose));
                    }
                    break;
                case TASK_TYPE_REQUEST_CODE:
                    taskTypeMenu.setExtendText(data.getStringExtra("type"));
                    // businessType keeps the code for the request while the menu shows the type
                    // name.
                    businessType = data.getStringExtra("code");
                    break;
                case MOVING_LABEL_CODE:
                    movingLabel = (MovingLabelResult.MovingLabelBean) data.getSerializableExtra("movingLabel");
                    movingLabelMenu.setExtendText(movingLabel.getName());
                    break;
                case AREA_CODE:
                    area = (AreaResult.AreaBean) data.getSerializableExtra("SELECTED_BEAN");
                    areaMenu.setExtendText(area.getName());
                    break;
                case POINT_CODE:
                    point = (PointResult.PointBean) data.getSerializableExtra("SELECTED_BEAN");
                    pointMenu.setExtendText(point.getName());
                    break;
                case 233:
                    // photos picked from the album
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;
            }
        }
    }

    public void onProject(View view) {
        Intent intent = new Intent(this, SelectProjectActivity.class);
        intent.putExtra("firstType", firstType);
        startActivityForResult(intent, PROJECT_REQUEST_CODE);
    }

    public void onTaskType(View view) {
        Intent intent = new Intent(this, SelectTaskTypeActivity.class);
        intent.putExtra("firstType", firstType);
        intent.putExtra("SELECTED_TYPE_CODE", businessType);
        startActivityForResult(intent, TASK_TYPE_REQUEST_CODE);
    }

    public void onMovingLabel(View view) {
        // Part of the selection chain: a moving label needs a project, an area needs a moving
        // label, and a point needs both a moving label and an area.
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast("请先选择项目");
            return;
        }
        Intent intent = new Intent(this, SelectMovingLabel.class);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("movingLabel", movingLabel);
        startActivityForResult(intent, MOVING_LABEL_CODE);
    }

    public void onArea(View view) {
        if (movingLabel == null) {
            ToastUtil.toast("请先选择移动标签");
            return;
        }
        Intent intent = new Intent(this, SelectArea.class);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("movingLabel", movingLabel);
        intent.putExtra("SELECTED_BEAN", area);
        startActivityForResult(intent, AREA_CODE);
    }

    public void onPoint(View view) {
        if (movingLabel == null) {
            ToastUtil.toast("请先选择移动标签");
            return;
        } else if (area == null) {
            ToastUtil.toast("请先选择抽查区域");
            return;
        }
        Intent intent = new Intent(this, SelectPoint.class);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("movingLabel", movingLabel);
        intent.putExtra("area", area);
        intent.putExtra("SELECTED_BEAN", point);
        startActivityForResult(intent, POINT_CODE);
    }

    @Override
    public void onPreview(int position, boolean canDel) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", canDel);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // The camera choice adds one path per result; the album choice returns under code 233 and
        // appends its list.
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.water_camera:
                        Intent openWaterCameraIntent = new Intent(BaojieReportActivity.this, WaterCameraActivity.class);
                        startActivityForResult(openWaterCameraIntent, REQUEST_TAKE_WATER_IMAGE);
                        break;
                    case R.id.water_album:
                        PhotoPicker.builder()
                                .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())
                                .setShowCamera(false)
                                .setOnlyWaterImage(true)
                                .start(BaojieReportActivity.this);
                        break;
                }
            }
        }).show();
    }

    /**
     * Only the five selection menus are checked, so the description may be left blank.
     */
    private boolean hasEmptyData() {
        return isEmpty(projectMenu) || isEmpty(taskTypeMenu) || isEmpty(movingLabelMenu) || isEmpty(areaMenu) || isEmpty(pointMenu);
    }

    private boolean isEmpty(View view) {
        // Hidden views never count as empty, so a hidden field does not block submission.
        boolean visible = view.getVisibility() == View.VISIBLE;
        boolean empty = false;
        if (view instanceof EditText) {
            empty = visible && TextUtils.isEmpty(((EditText) view).getText().toString());
        } else if (view instanceof BlockMenuItem) {
            String extendText = ((BlockMenuItem) view).getExtendText();
            // For menus, both blank text and the "please choose" placeholder count as unselected.
            empty = visible && (TextUtils.isEmpty(extendText) || extendText.equals(getString(R.string.warn_pls_choose)));
        } else if (view instanceof Textarea) {
            empty = visible && TextUtils.isEmpty(((Textarea) view).getText());
        }
        return empty;
    }
}
