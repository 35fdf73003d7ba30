/*
 * Runs a report form in which the user picks a project, a task type, a point and a keyword,
 * attaches photos and submits. Each pick returns through onActivityResult under its own request
 * code. The handler updates the shared fields or menu tags, restyles the submit button and, once
 * project, keyword and point are all set, fetches the duty posts for them. Submitting validates
 * the menus and uploads every photo through CosUploadHelper. Only when all uploads succeed does it
 * post a BaojieParam built from those fields and tags, together with a location taken in the
 * background after a permission check.
 */
package com.norronex.activity.common.baojie;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.AppInstance;
import com.norronex.activity.BaseAMapActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.common.checkin.CoordinateTransformUtil;
import com.norronex.activity.common.task.ProjectSelectDialogActivity;
import com.norronex.activity.common.task.TaskSelectDialogActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.activity.mainPage.permission.SetForPermissionDialog;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.http.response.ProjectsResponse;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.BaojieParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.baojie.AreaResult;
import com.norronex.retrofit.result.baojie.DutyPosResult;
import com.norronex.retrofit.result.baojie.KeywordResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.LogUtil;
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
 * 报事上报页
 */
public class BaojieReportActivity extends BaseAMapActivity implements OnPreviewListener,
        EasyPermissions.PermissionCallbacks {

    /**
     * 一级任务类型
     */
    @Autowired
    String firstType;

    /**
     * 页面标题
     */
    @Autowired
    String title;

    /**
     * 任务类型
     */
    @Autowired
    String typeName;

    /**
     * 任务code
     */
    @Autowired
    String typeCode;
    private static final int KEYWORD_CODE = 5;
    private TextView mNumsTips;
    /**
     * Local paths of the attached photos. AddPicLayout, the preview screen and the upload round
     * all read this list.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Remote paths collected during one upload round. The list is cleared when a round starts and
     * again when a round ends with a mismatch.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private static final int POINT_CODE = 4;//位置
    private static final int PROJECT_REQUEST_CODE = 1;//选择项目
    private static final int TASK_TYPE_REQUEST_CODE = 2;//选择任务类型
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;//带水印图片
    private TextView rightBtn;
    private AddPicLayout addPicLayout;
    /**
     * Uploads still pending in the current round. Whichever callback brings it to zero decides
     * whether the report is posted.
     */
    private int unHandleImagesCount;

    private String projectCode;
    /**
     * Area and point chosen in SelectArea. Both are null until a point is picked and are set back
     * to null when the project changes; postBaojie reads both.
     */
    private AreaResult.AreaBean area, point;
    /**
     * Task type code sent to the server. It is seeded from the type_code extra or set by the
     * task-type picker.
     */
    private String businessType;

    /**
     * The keywordMenu tag holds the selected KeywordResult and the movingLabelMenu tag holds the
     * fetched DutyPosResult. Other methods read both tags back by casting.
     */
    private BlockMenuItem projectMenu, taskTypeMenu, pointMenu, movingLabelMenu, keywordMenu;
    private EditText textarea;
    /**
     * Filled by the location listener. If no fix arrives before submission they stay 0 and are
     * sent as they are.
     */
    private double latitude = 0;
    private double longitude = 0;
    /**
     * Request codes for the two permission flows, matched in onPermissionsDenied and
     * onPermissionsGranted.
     */
    private static final int LOCATION_PE_CODE = 10086;
    private static final int STORAGE_PE_CODE = 10087;
    /**
     * Holds the most recently shown permission tips dialog so the permission callbacks can dismiss
     * it.
     */
    PermissionTipsDialog permissionTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_baojie_report);
        rightBtn = findViewById(R.id.btn_right);
        rightBtn.setText(R.string.btn_submit);
        setTitle(getIntent().getStringExtra("title"));
        findViewById(R.id.scrollView).setOnTouchListener(this);

        addPicLayout = findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        projectMenu = findViewById(R.id.menu_project);
        taskTypeMenu = findViewById(R.id.menu_task_type);
        movingLabelMenu = findViewById(R.id.menu_moving_label);
        keywordMenu = findViewById(R.id.menu_keyword);
        pointMenu = findViewById(R.id.menu_point);
        textarea = findViewById(R.id.et_detail_desc);
        // The extras are read here directly, so these values do not depend on ARouter injection. A
        // missing firstType ends the page with an exception, because the project and task pickers
        // both pass it on.
        firstType = getIntent().getStringExtra("firstType");
        if (TextUtils.isEmpty(firstType)) {
            throw new IllegalArgumentException("一级任务类型不能为null");
        }
        typeName = getIntent().getStringExtra("type_name");
        typeCode = getIntent().getStringExtra("type_code");
        // A preset type fills the task-type menu and businessType together, so the pickers and the
        // submit checks both treat it as chosen.
        if (!TextUtils.isEmpty(typeName) && !TextUtils.isEmpty(typeCode)) {
            taskTypeMenu.setDefaultExtendText(typeName);
            businessType = typeCode;
        }
        mNumsTips = findViewById(R.id.content_tips);
        textarea.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows a running count against 100, for example "37/100". The counter turns red
                // only when the length is exactly 100.
                mNumsTips.setText(editable.length() + "/100");
                if (editable.length() == 100) {
                    mNumsTips.setTextColor(getResources().getColor(R.color.red));
                } else {
                    mNumsTips.setTextColor(getResources().getColor(R.color.secondary_text_color));
                }
            }
        });
        // The default project comes from cached sign-in projects or from a network load; the
        // location permission check runs after that.
        initProjectSelector();
        checkLocationPermission();
    }

    /**
     * Number of location callbacks received by the listener started in goLocation.
     */
    private int count = 0;

    /**
     * Each fix is converted with gcj02tobd09 and overwrites the previous coordinates. Updates stop
     * once more than three fixes have arrived, or as soon as either converted value differs from
     * its constant in the check. Only a pair equal to both constants keeps listening, and then for
     * at most four callbacks.
     */
    private void goLocation() {
        initLocation(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                count++;
                double[] currLatLng = CoordinateTransformUtil.gcj02tobd09(bdLocation.getLongitude(), bdLocation.getLatitude());
                longitude = currLatLng[0];
                latitude = currLatLng[1];
                if (count > 3 || longitude != 0.0065 || latitude != 0.006) {
                    destroyLocation();
                }
            }
        });
    }

    /**
     * If both location permissions are held, location starts at once. Otherwise a tips dialog asks
     * first, and Continue requests them under LOCATION_PE_CODE, with the outcome arriving in
     * onPermissionsGranted or onPermissionsDenied. Cancel does nothing, so no location is taken
     * and the coordinates stay 0.
     */
    private void checkLocationPermission() {
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION};
        if (EasyPermissions.hasPermissions(this, permissions)) {
            goLocation();
        } else {
            permissionTipsDialog = new PermissionTipsDialog(this, permissions, new PermissionTipsDialog.PermissionCallBack() {
                @Override
                public void onContinue() {
                    MyPermissionUtils.requestPermissions(BaojieReportActivity.this, LOCATION_PE_CODE
                            , permissions);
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

        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // When the user has chosen never to be asked again, only a settings dialog is shown, and
        // either of its buttons closes the tips dialog. Otherwise the same permissions are
        // requested again under the same code, so a plain denial leads straight back to the system
        // prompt.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            SetForPermissionDialog dialog = new SetForPermissionDialog(this, new SetForPermissionDialog.PermissionCallBack() {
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
            dialog.show();
        } else {
            if (requestCode == STORAGE_PE_CODE) {
                MyPermissionUtils.requestPermissions(this, STORAGE_PE_CODE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE);

            } else if (requestCode == LOCATION_PE_CODE) {
                MyPermissionUtils.requestPermissions(this, LOCATION_PE_CODE,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION);

            }
        }

    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
        // Only a location grant resumes work. A storage grant just closes the dialog, so the user
        // has to open the album again.
        if (requestCode == LOCATION_PE_CODE) {
            goLocation();
        }
    }

    @Override
    public void onRightBtnClick(View v) {
        // Checks run in this order: photos, then the required menus, then the duty post. The first
        // failure shows a toast and stops the submit. A hidden duty-post menu passes, because
        // isEmpty ignores invisible views.
        if (photoPaths.isEmpty()) {
            ToastUtil.toast("请添加图片");
            return;
        }
        if (hasEmptyData()) {
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
            return;
        }
        if (isEmpty(movingLabelMenu)) {
            ToastUtil.toast("请确定责任岗位");
            return;
        }
        uploadImages();
    }

    private void initProjectSelector() {
        ProjectsResponse projectsResponse = SharedPreferenceDao.getInstance().getSignInProjects();
        // Takes the first project of the first cached group as the default. If the cache is
        // missing or has no projects, it fetches them from the network instead.
        if (projectsResponse != null && projectsResponse.getResult().size() > 0 && projectsResponse.getResult().get(0).projects.size() > 0) {
            projectCode = projectsResponse.getResult().get(0).projects.get(0).project_code;
            String project_name = projectsResponse.getResult().get(0).projects.get(0).project_name;
            projectMenu.setDefaultExtendText(project_name);
        } else {
            requestProjects();
        }
    }

    private void requestProjects() {
        HttpCall.getApiService().getMeProjects()
                .compose(RxObservableUtils.applySchedulers2()).subscribe(new BaseObserver<List<ProjectsResponse.Result>>(this, false) {
            @Override
            public void onSuccess(List<ProjectsResponse.Result> result) {
                // Stores the reply, then re-runs initProjectSelector only when the first group has
                // projects. An empty reply therefore ends after this one request instead of
                // triggering another fetch.
                dao.putSignInProjects(convertType(result));
                if (result != null && !result.isEmpty() && result.get(0).projects.size() > 0) {
                    initProjectSelector();
                }
            }
        });
    }

    private ProjectsResponse convertType(List<ProjectsResponse.Result> result) {
        ProjectsResponse meProjectsResponse = new ProjectsResponse();
        meProjectsResponse.setResult(result);
        return meProjectsResponse;
    }

    /**
     * Starts one upload per photo in the same loop and disables submit while they run. The counter
     * goes down in both the success and the error callback, so the last callback to arrive ends
     * the round. Example with 3 photos and one failure: the third callback sees 0. If that
     * callback is a success, it finds 2 URLs against 3 paths and reports failure; if it is the
     * error, it reports failure itself.
     */
    private void uploadImages() {
        imageUrls.clear();
        rightBtn.setEnabled(false);
        dialog.show();
        unHandleImagesCount = photoPaths.size();
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(photoPaths.get(i), new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String cosPath, String filePath) {
                    Log.e("上传阿里云成功:", cosPath);
                    unHandleImagesCount--;
                    // URLs are appended in the order the success callbacks arrive, which is the
                    // order sent in the request.
                    imageUrls.add(cosPath);
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        // A count mismatch means at least one upload in this round failed. The
                        // collected URLs are dropped so the next attempt starts empty.
                        if (imageUrls.size() != photoPaths.size()) {
                            imageUrls.clear();
                            ToastUtil.toast(BaojieReportActivity.this, getString(R.string.photo_upload_fail));
                            rightBtn.setEnabled(true);
                        } else {
                            postBaojie();
                        }
                    }
                }

                @Override
                public void onError(Exception clientExcepion, Exception serviceException) {
                    LogUtil.e("上传阿里云失败clientExcepion:", clientExcepion.getMessage() + ",serviceException:" + serviceException);
                    // A failed photo counts down too; the last callback of the batch closes the
                    // dialog and re-enables submit.
                    unHandleImagesCount--;
                    if (unHandleImagesCount == 0) {
                        ToastUtil.toast("图片上传有误，请重试");
                        dialog.cancel();
                        rightBtn.setEnabled(true);
                    }

                }

                @Override
                public void process(long currentSize, long totalSize) {
                    // Logs a whole-number percentage that rounds down, for example 512 of 2048
                    // bytes gives 25%.
                    LogUtil.e("上传中:", (currentSize * 100 / totalSize) + "%");
                }
            });
        }
    }

    /**
     * Builds the request from the shared fields and menu tags. It relies on area and point being
     * non-null, which the pointMenu check in onRightBtnClick stands for, since a project change
     * resets both fields and the menu text together. On success the page closes. On failure submit
     * is re-enabled, and the next try uploads every photo again.
     */
    private void postBaojie() {
        BaojieParam param = new BaojieParam();
        param.setBusinessType(businessType);
        param.setProjectCode(projectCode);
        param.setLatitude(latitude);
        param.setLongitude(longitude);
        param.setContent(textarea.getText().toString());
        BaojieParam.ExtrasBean extrasBean = new BaojieParam.ExtrasBean();
        BaojieParam.ExtrasBeanSon extrasBeanArea = new BaojieParam.ExtrasBeanSon();
        BaojieParam.ExtrasBeanSon extrasBeanPoint = new BaojieParam.ExtrasBeanSon();
        extrasBeanArea.setCode(area.getCode());
        extrasBeanArea.setName(area.getName());
        extrasBeanArea.setId(area.getId());
        extrasBeanPoint.setCode(point.getCode());
        extrasBeanPoint.setName(point.getName());
        extrasBeanPoint.setId(point.getId());
        extrasBean.setArea(extrasBeanArea);
        extrasBean.setPoint(extrasBeanPoint);
        // These are the objects stored by the KEYWORD_CODE result and by getDutyPost, read back
        // from the menu tags.
        extrasBean.setKeyword((KeywordResult) keywordMenu.getTag());
        extrasBean.setPos((DutyPosResult) movingLabelMenu.getTag());
        param.setExtras(extrasBean);
        param.setImages(imageUrls);
        HttpCall.getApiService().postBaojie(param)
                .compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle()).
                subscribe(new BaseObserver<EasyResult>(this, null) {
                    @Override
                    public void onSuccess(EasyResult result) {
                        ToastUtil.toastImgMsg(BaojieReportActivity.this, 0, getString(R.string.submit_report_suc));
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        rightBtn.setEnabled(true);
                    }
                });
    }

    /**
     * 获取岗位
     */
    private void checkDutyPost() {
        // The duty-post lookup needs project, keyword and point. Until all three are set it is
        // skipped, and nothing already shown is cleared.
        if (TextUtils.isEmpty(projectCode) || isEmpty(keywordMenu) || point == null) {
            return;
        }
        getDutyPost();
    }

    private void getDutyPost() {
        HttpCall.getApiService()
                .getPos(projectCode, point.getId(), ((KeywordResult) keywordMenu.getTag()).getPostTypeId())
                .compose(RxObservableUtils.applySchedulers2()).compose(bindToLifecycle())
                .subscribe(new BaseObserver<DutyPosResult>(this, null) {
                    @Override
                    public void onSuccess(DutyPosResult result) {
                        // A unique result shows the name of the first post in the first group.
                        // Otherwise the menu shows the post count, for example "3个" for three
                        // posts.
                        if (result.isIsUnique()) {
                            movingLabelMenu.setExtendText(result.getPostGroups().get(0).getPosts().get(0).getName());
                        } else {
                            movingLabelMenu.setExtendText(result.getPostsSize() + "个");
                        }
                        // The whole result is kept as the tag for postBaojie. Making the menu
                        // visible also puts it under the empty check on submit.
                        movingLabelMenu.setTag(result);
                        movingLabelMenu.setVisibility(View.VISIBLE);
                    }
                });
    }


    /**
     * Only restyles the submit button grey or green and never enables or disables it, so
     * onRightBtnClick still does its own validation.
     */
    private void checkSubmitAble() {
        if (TextUtils.isEmpty(projectCode) || isEmpty(keywordMenu) || point == null || TextUtils.isEmpty(businessType) || photoPaths.isEmpty()) {
            rightBtn.setBackgroundResource(R.drawable.shape_submit_grey_style);
            rightBtn.setTextColor(getResources().getColor(R.color.secondary_text_color));
        } else {
            rightBtn.setBackgroundResource(R.drawable.shape_submit_green_style);
            rightBtn.setTextColor(getResources().getColor(com.aldemex.baseui.R.color.white));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored, so a cancelled picker leaves the form
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                // 11111 is the request code passed to Matisse in onPick. The picked paths are
                // appended to the existing ones.
                case 11111: {
                    List<String> picPaths = Matisse.obtainPathResult(data);
                    photoPaths.addAll(picPaths);
                    addPicLayout.setPaths(photoPaths);
                    checkSubmitAble();
                }
                break;
                case REQUEST_TAKE_WATER_IMAGE:
                    if (resultCode != Activity.RESULT_OK) {
                        return;
                    }
                    String photoPath = data.getStringExtra("PHOTO_PATH_KEY");
                    photoPaths.add(photoPath);
                    addPicLayout.setPaths(photoPaths);
                    checkSubmitAble();
                    break;
                // The preview screen returns the remaining list under SELECTED_PHOTOS, so
                // photoPaths is replaced rather than appended.
                case PREVIEW_PHOTO_REQUEST_CODE:
                    photoPaths.clear();
                    if (data == null) {
                        //从预览界面返回 点击删除图片完了
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(paths);
                        addPicLayout.setPaths(photoPaths);
                        checkSubmitAble();
                    }
                    break;
                case POINT_CODE://巡查点
                    point = (AreaResult.AreaBean) data.getSerializableExtra("SELECTED_POINT");
                    area = (AreaResult.AreaBean) data.getSerializableExtra("SELECTED_AREA");
                    pointMenu.setDefaultExtendText(point.getName());
                    // A new point clears the duty-post text, and checkDutyPost then fetches it
                    // again if project and keyword are already set.
                    movingLabelMenu.setDefaultExtendText(null);
                    checkDutyPost();
                    checkSubmitAble();
                    break;
                case PROJECT_REQUEST_CODE://上报项目选择
                    projectMenu.setExtendText(data.getStringExtra("name"));
                    String originalProjectCode = projectCode;
                    projectCode = data.getStringExtra("code");
                    // A different project invalidates the point and the duty post. The point menu
                    // gets the please-choose text, which isEmpty treats as empty, and point and
                    // area become null so the later checks see them as unset.
                    if (!projectCode.equals(originalProjectCode)) {//项目变了，岗位和点位重新选择
                        movingLabelMenu.setExtendText(null);
                        pointMenu.setExtendText(getString(R.string.warn_pls_choose));
                        point = null;
                        area = null;
                    }
                    checkDutyPost();
                    checkSubmitAble();
                    break;
                case TASK_TYPE_REQUEST_CODE:
                    taskTypeMenu.setDefaultExtendText(data.getStringExtra("type"));
                    String originalBusinessType = businessType;
                    businessType = data.getStringExtra("code");
                    // A different type resets the keyword menu text to the please-choose text and
                    // clears the duty post. Picking the same type keeps both.
                    if (!businessType.equals(originalBusinessType)) {
                        keywordMenu.setExtendText(getString(R.string.warn_pls_choose));
                        movingLabelMenu.setExtendText(null);
                    }
                    checkSubmitAble();
                    break;
                case KEYWORD_CODE:
                    KeywordResult keywordResult = (KeywordResult) data.getSerializableExtra("SELECTED_BEAN");
                    keywordMenu.setDefaultExtendText(keywordResult.getKeyword());
                    // The stored KeywordResult is what onPoint, getDutyPost and postBaojie read
                    // back from this tag.
                    keywordMenu.setTag(keywordResult);
                    movingLabelMenu.setDefaultExtendText(null);
                    checkDutyPost();
                    checkSubmitAble();
                    break;
            }
        }
    }

    /**
     * 选择项目
     */
    public void onProject(View view) {
        Intent intent = new Intent(this, ProjectSelectDialogActivity.class);
        // The picked project returns as "name" and "code" extras under PROJECT_REQUEST_CODE.
        intent.putExtra("firstType", firstType);
        startActivityForResult(intent, PROJECT_REQUEST_CODE);
    }

    /**
     * 选择具体任务类型
     */
    public void onTaskType(View view) {
        Intent intent = new Intent(this, TaskSelectDialogActivity.class);
        intent.putExtra("firstType", firstType);
        // The current type code goes under SELECTED_TYPE_CODE; the pick returns "type" and "code"
        // extras.
        intent.putExtra("SELECTED_TYPE_CODE", businessType);
        startActivityForResult(intent, TASK_TYPE_REQUEST_CODE);
    }

    /**
     * 巡查点选择
     */
    public void onPoint(View view) {
        // A point needs a project and a task type first. The keyword's post type id is added only
        // once a keyword has been chosen, so point and keyword can be picked in either order.
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast("请先选择项目");
            return;
        }
        if (TextUtils.isEmpty(businessType)) {
            ToastUtil.toast("请先选择任务类型");
            return;
        }
        Intent intent = new Intent(this, SelectArea.class);
        intent.putExtra("projectCode", projectCode);
        intent.putExtra("BUSINESS_TYPE", businessType);
        KeywordResult keywordResult = (KeywordResult) keywordMenu.getTag();
        if (keywordResult != null) {
            intent.putExtra("KEYWORD_POST_TYPE_ID", keywordResult.getPostTypeId());
        }
        startActivityForResult(intent, POINT_CODE);
    }

    //预览图片
    @Override
    public void onPreview(int i, boolean show_delete) {
        // Sends the whole photo list and the tapped index. The reply replaces photoPaths under
        // PREVIEW_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", i);
        intent.putExtra("show_delete", show_delete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    // The taken photo's path comes back as PHOTO_PATH_KEY under
                    // REQUEST_TAKE_WATER_IMAGE.
                    case R.id.water_camera:
                        if (AppInstance.getInstance().isTest() && Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP - 1) {
                            CameraActivity.start(BaojieReportActivity.this, REQUEST_TAKE_WATER_IMAGE);
                        } else {
                            CameraActivity.start(BaojieReportActivity.this, REQUEST_TAKE_WATER_IMAGE);
                        }
                        break;
                    case R.id.water_album:
                        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(BaojieReportActivity.this, permissions)) {
                            Matisse.from(BaojieReportActivity.this)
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
                            // Without storage permission a tips dialog asks first. Continue
                            // requests it under STORAGE_PE_CODE, and after a grant the album has
                            // to be opened again.
                            permissionTipsDialog = new PermissionTipsDialog(BaojieReportActivity.this, permissions, new PermissionTipsDialog.PermissionCallBack() {
                                @Override
                                public void onContinue() {
                                    MyPermissionUtils.requestPermissions(BaojieReportActivity.this, STORAGE_PE_CODE,
                                            permissions);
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

    private boolean hasEmptyData() {
        // A non-empty taskTypeMenu may come from the intent preset in onCreate rather than from
        // the picker.
        return isEmpty(projectMenu) || isEmpty(taskTypeMenu) || isEmpty(pointMenu);
    }

    private boolean isEmpty(View view) {
        // A view counts as empty only while it is visible. A menu item also counts as empty when
        // its text contains the please-choose text, and any other view type returns false.
        boolean emptyChecked = view.getVisibility() == View.VISIBLE;
        if (view instanceof EditText) {
            EditText editText = (EditText) view;
            String text = editText.getText().toString();
            return emptyChecked && TextUtils.isEmpty(text);
        } else if (view instanceof BlockMenuItem) {
            String text = ((BlockMenuItem) view).getExtendText();
            return emptyChecked && (TextUtils.isEmpty(text) || text.contains(getString(R.string.warn_pls_choose)));
        } else if (view instanceof Textarea) {
            Textarea textarea = (Textarea) view;
            CharSequence text = textarea.getText();
            return emptyChecked && TextUtils.isEmpty(text);
        }
        return false;
    }

    /**
     * 选择关键字
     */
    public void onKeyword(View view) {
        // Needs a project and a task type first. The point id is passed only when a point has been
        // chosen.
        if (TextUtils.isEmpty(projectCode)) {
            ToastUtil.toast("请先选择项目");
            return;
        }
        if (TextUtils.isEmpty(businessType)) {
            ToastUtil.toast("请先选择任务类型");
            return;
        }
        Intent intent = new Intent(this, SelectKeyword.class);
        intent.putExtra("PROJECT_CODE", projectCode);
        intent.putExtra("BUSINESS_TYPE", businessType);
        AreaResult.AreaBean areaBean = point;
        if (areaBean != null) {
            intent.putExtra("CHECKPOINT_ID", areaBean.getId());
        }
        startActivityForResult(intent, KEYWORD_CODE);
    }
}
