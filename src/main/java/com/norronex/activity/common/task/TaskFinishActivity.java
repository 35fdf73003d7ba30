/*
 * Lets the user complete a task by collecting a work description, a resident-visibility choice and
 * photos, then posting them to the task's done endpoint. onCreate reads the task from the intent,
 * shows the appraiser's contact, and starts two independent requests: requestTaskTag decides
 * whether a tag screen must come before submission (needAppendTag), and getPushImgTag decides
 * whether photos are mandatory (isMustImg). A right-button click goes to SetTaskTagActivity for an
 * rmCode or straight to postImagesAndTask, which uploads each local photo and only then calls
 * finishTask with the collected URLs. Server replies arrive in onHttpSuc and onHttpFail, keyed by
 * request id, while photoPaths is shared by the camera, album, preview and upload steps.
 */
package com.norronex.activity.common.task;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.camera.CameraActivity;
import com.norronex.activity.mainPage.permission.MyPermissionUtils;
import com.norronex.activity.mainPage.permission.PermissionTipsDialog;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.BaseGetParam;
import com.norronex.http.param.FinishTaskParam;
import com.norronex.http.response.FinishTaskResponse;
import com.norronex.http.response.Response;
import com.norronex.http.response.TasksResponse;
import com.norronex.retrofit.TaskPushImgResult;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.aldemex.libvanke.model.HttpResultNew;
import com.aldemex.libvanke.net.netimpl.RxSubscriber;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Function: 完成任务
 */
public class TaskFinishActivity extends BaseActivity implements OnPreviewListener, EasyPermissions.PermissionCallbacks {

    /**
     * Request code for the camera screen, whose result carries one file path under
     * "PHOTO_PATH_KEY".
     */
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    private TextView tvCanSee;
    /**
     * Becomes true only when getPushImgTag's response says images are required, after which
     * finishTask refuses to submit with an empty photo list.
     */
    private boolean isMustImg = false;
    /**
     * 任务门牌号
     */
    private String rmCode;

    private TasksResponse.Task task;
    private AddPicLayout addPicLayout;
    private Textarea msgEt;
    private CheckBox checkBox;
    /**
     * Local file paths of the chosen photos, replaced or extended by every camera, album and
     * preview result.
     */
    private ArrayList<String> photoPaths;
    /**
     * Remote URLs filled in by upload callbacks, in completion order rather than the order of
     * photoPaths.
     */
    private ArrayList<String> imageUrls;
    /**
     * Countdown of uploads not yet reported as successful, reset to the photo count at the start
     * of each upload round.
     */
    private int unHandleImagesCount;
    private String taskNo;
    /**
     * Set in onHttpSuc when the server returns finish tags, making the right button open the tag
     * screen before submission.
     */
    private boolean needAppendTag;
    private View rightBtn;
    private View scrollView;
    private String projectCode;
    private String taskType;
    PermissionTipsDialog permissionTipsDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_finish);
        setTitle(getString(R.string.title_task_finish));
        setTitleCenter();
        setRightBtnText("");
        rightBtn = findViewById(R.id.btn_right);
        // Keeps the shared progress dialog from being dismissed by the user while requests and
        // uploads are running.
        dialog.setCancelable(false);

        appraiser_ll = (LinearLayout) findViewById(R.id.appraiser_ll);
        isMustImgTips = (ImageView) findViewById(R.id.star_user);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        // Only the label changes here; the checked state is read again in finishTask to decide the
        // internal flag.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> tvCanSee.setText(isChecked ?
                R.string.str_resident_can_see : R.string.str_resident_can_not_see));
        msgEt = (Textarea) findViewById(R.id.et_work_desc);
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();
        Intent intent = getIntent();
        // Precondition: the intent must carry a "task" extra, because its appraiser, project and
        // business-type fields are read immediately below.
        task = (TasksResponse.Task) intent.getSerializableExtra("task");
        taskNo = intent.getStringExtra("taskNo");
        avatar = task.appraiser_avatar;
        contact = task.appraiser_name;
        mobile = task.appraiser_mobile;
        // With no appraiser mobile the whole contact row is hidden, so onCall is not offered.
        if (TextUtils.isEmpty(mobile)) {
            appraiser_ll.setVisibility(View.GONE);
        }
        projectCode = task.project_code;
        taskType = task.business_type_name;

        headImgIv = (ImageView) findViewById(R.id.iv_head_img);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        // The corner radius is half the avatar view's layout width, so a square view becomes a
        // circle; for example a width of 120 px gives a radius of 60.
        mOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.head_default).displayer(new RoundedBitmapDisplayer(headImgIv.getLayoutParams().width / 2)).cacheOnDisk(true).considerExifParams(true).build();
        ImageLoader.getInstance().displayImage(avatar, headImgIv, mOptions);
        nameTv.setText(contact);
        phoneTv.setText(mobile);

        // Both requests run at once; the right button has empty text until the tag request answers
        // and onHttpSuc sets "next" or "submit".
        requestTaskTag();
        getPushImgTag();
    }

    private ImageView isMustImgTips;
    private ImageView headImgIv;
    private TextView nameTv;
    private TextView phoneTv;
    private LinearLayout appraiser_ll;
    private String avatar;
    private String contact;
    private String mobile;
    private DisplayImageOptions mOptions;
    private static final int TAG_REQUEST_CODE = 3;
    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;

    /**
     * Asks by the task's business type whether photos are required; on failure isMustImg stays
     * false, so photos remain optional.
     */
    private void getPushImgTag() {
        HttpCall.getGalaxyApiService()
                .getPushImagesTag(task.business_type)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new RxSubscriber<HttpResultNew<TaskPushImgResult>>() {

                    @Override
                    protected void onSuccess(HttpResultNew<TaskPushImgResult> response) {
                        if (response.getData().isPushImgTag()) {
                            isMustImg = true;
                            isMustImgTips.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    protected void onFail(Throwable e) {

                    }
                });
    }

    /**
     * GETs the same done endpoint that finishTask later posts to, with the task number substituted
     * into the path, to learn whether finish tags exist.
     */
    private void requestTaskTag() {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                api = "api/norronex/tasks/<task_no>/done";
                api = api.replace("<task_no>", taskNo);
            }
        };
        // The id GET_FINISH_TASK_ID must match the case in onHttpSuc that reads the finish tags.
        param.setRequestId(HttpApiConfig.GET_FINISH_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler handler = new ActResponseHandler<FinishTaskResponse>(this,
                FinishTaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }

    private void finishTask() {
        // Only enforced when the server demanded images; otherwise an empty photo list is
        // submitted without images.
        if (photoPaths.isEmpty() && isMustImg) {
            ToastUtil.toast("请添加图片");
            return;
        }
        // The button stays disabled until onHttpFail re-enables it for request POST_FINISH_TASK_ID.
        // A successful post opens the success screen instead, so the same submission cannot be sent
        // twice.
        rightBtn.setEnabled(false);
        dialog.show();
        FinishTaskParam param = new FinishTaskParam();
        // The id POST_FINISH_TASK_ID must match the cases in onHttpSuc and onHttpFail.
        param.setRequestId(HttpApiConfig.POST_FINISH_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setMsg(msgEt.getText());

        // A checked box sends no internal value, letting residents see the record; unchecked sends
        // "true", marking it internal.
        param.setInternal(checkBox.isChecked() ?
                null : "true");
        // rmCode is only set after the tag screen returns, so it stays null when no tags were
        // required.
        param.setRmCode(rmCode);
        // URLs are joined into one comma-separated string, for example two uploads give
        // "urlA,urlB"; the field is left unset when there are none.
        if (!imageUrls.isEmpty()) {
            param.setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        ActResponseHandler handler = new ActResponseHandler<Response>(this, Response.class);
        HttpExcutor.getInstance().post(this, FinishTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/done",
                "<task_no>", taskNo), param, handler);
    }

    /**
     * Starts one upload per photo path at the same time; each success decrements the countdown and
     * appends its URL, and the last success decides between retrying and submitting.
     */
    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        unHandleImagesCount = photoPaths.size();
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(photoPaths.get(i), new CosUploadHelper.CosCallBack() {

                @Override
                public void process(long progress, long max) {

                }

                @Override
                public void onSuccess(String url, String key) {
                    unHandleImagesCount = unHandleImagesCount - 1;
                    imageUrls.add(url);
                    // Example: three photos set the countdown to 3; after three successes it
                    // reaches 0, and with three URLs for three paths finishTask is called.
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        // If the URL count does not match the path count, the collected URLs are
                        // dropped so the next attempt starts from an empty list.
                        if (imageUrls.size() != photoPaths.size()) {
                            imageUrls.clear();
                            if (!TaskFinishActivity.this.isFinishing()) {
                                // The toast and button change are posted to the UI thread, and
                                // skipped entirely if the activity is already finishing.
                                runOnUiThread(() ->
                                {
                                    ToastUtil.toast(TaskFinishActivity.this, getString(R.string.photo_upload_fail));
                                    rightBtn.setEnabled(true);
                                });

                            }
                        } else {
                            finishTask();
                        }
                    }
                }

                @Override
                public void onError(Exception clientExcepion, Exception serviceException) {
                    dialog.dismiss();
                    rightBtn.setEnabled(true);
                    ToastUtil.toast("图片上传有误，请重试");
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Cancelled or failed results are ignored, leaving photoPaths and rmCode untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_TAKE_WATER_IMAGE://拍照
                    String path = data.getStringExtra("PHOTO_PATH_KEY");
                    photoPaths.add(path);
                    addPicLayout.setPaths(photoPaths);
                    break;
                // Album result; the request code matches the forResult call in onPick, and the
                // picked paths are appended to the existing ones.
                case 11111:
                    photoPaths.addAll(Matisse.obtainPathResult(data));
                    addPicLayout.setPaths(photoPaths);
                    break;
                // The tag screen returns the chosen rmCode, after which submission continues
                // exactly as if no tag had been needed.
                case TAG_REQUEST_CODE:
                    rmCode = data.getStringExtra("rmCode");
                    postImagesAndTask();
                    break;
                // The preview screen returns the full remaining selection, so the list is rebuilt
                // from it; a null intent clears every photo.
                case PREVIEW_PHOTO_REQUEST_CODE:
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> selected = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(selected);
                        addPicLayout.setPaths(photoPaths);
                    }

                    break;

            }
        }
    }


    @Override
    public void onRightBtnClick(View v) {
        // Submission is routed through the tag screen whenever the tag request reported finish
        // tags.
        if (needAppendTag) {
            Intent intent = new Intent(this, SetTaskTagActivity.class);
            intent.putExtra("taskType", taskType);
            startActivityForResult(intent, TAG_REQUEST_CODE);
        } else {
            postImagesAndTask();
        }
    }

    /**
     * Photos must be uploaded first because finishTask sends URLs, not local paths.
     */
    private void postImagesAndTask() {
        if (photoPaths.isEmpty()) {
            //没有图片的情况
            finishTask();
        } else {
            uploadImages();
        }
    }

    /**
     * Dispatches on the request id set in each param, so every id used in a request needs a
     * matching case here.
     */
    @Override
    public void onHttpSuc(int uri, int what, Object result) {
        super.onHttpSuc(uri, what, result);
        switch (what) {
            case HttpApiConfig.GET_FINISH_TASK_ID:
                FinishTaskResponse response = (FinishTaskResponse) result;
                if (response.getResult() != null && response.getResult().rm_task_tag != null) {
                    // Stores the returned tags in the shared cache before the button label changes
                    // to "next".
                    mCache.putFinishTags(response.getResult().rm_task_tag);
                    needAppendTag = true;
                    this.setRightBtnText(R.string.str_next);
                } else {
                    this.setRightBtnText(R.string.btn_submit);
                }
                break;
            // After a successful post the success screen is opened with the task, and the button
            // is left disabled.
            case HttpApiConfig.POST_FINISH_TASK_ID:
                Intent intent = new Intent(this, SucHintTaskFinishActivity.class);
                intent.putExtra("taskNo", taskNo);
                intent.putExtra("task", task);
                startActivity(intent);
                // Tells local listeners that the task number under "workNo" is finished so they
                // can drop it from their data.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("remove_data_filter").putExtra("workNo", taskNo));
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int uri, int what, String jstr) {
        super.onHttpFail(uri, what, jstr);
        switch (what) {
            case HttpApiConfig.POST_FINISH_TASK_ID:
                rightBtn.setEnabled(true);
                break;
            default:
                break;
        }
    }

    /**
     * Opens the photo pager on the tapped position with the current paths; its result comes back
     * as PREVIEW_PHOTO_REQUEST_CODE.
     */
    @Override
    public void onPreview(int position, boolean showDelete) {
        Intent intent = new Intent(TaskFinishActivity.this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", showDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    /**
     * Offers camera or album; the album path needs storage permission and first explains it
     * through a tips dialog.
     */
    @Override
    public void onPick() {
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case R.id.water_camera:
                        //拍照
                        CameraActivity.start(TaskFinishActivity.this, REQUEST_TAKE_WATER_IMAGE);
                        break;
                    case R.id.water_album:
                        //从相册中选取
                        final String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        if (EasyPermissions.hasPermissions(TaskFinishActivity.this, perms)) {
                            Matisse.from(TaskFinishActivity.this)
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
                            // The dialog asks for the permission with request code 10086 only when
                            // the user continues; cancelling does nothing.
                            permissionTipsDialog = new PermissionTipsDialog(TaskFinishActivity.this, perms, new PermissionTipsDialog.PermissionCallBack() {
                                @Override
                                public void onContinue() {
                                    MyPermissionUtils.requestPermissions(TaskFinishActivity.this,
                                            10086, perms);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            if (permissionTipsDialog != null) {
                                permissionTipsDialog.show();
                            }
                        }
                        break;
                }
            }
        }).show();
    }

    /**
     * 跳转到拨号界面，同时传递电话号码
     *
     * @param view
     */
    @SuppressLint("WrongConstant")
    public void onCall(View view) {
        // Dials whatever the phone field shows, which onCreate set from the appraiser's mobile.
        Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneTv.getText()));
        dialIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(dialIntent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding to EasyPermissions is what triggers onPermissionsGranted or
        // onPermissionsDenied below.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // On grant the explanation dialog is simply closed; the user has to open the album again
        // from the bottom sheet.
        if (permissionTipsDialog != null) {
            permissionTipsDialog.dismiss();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // A permanent denial only closes the dialog, while an ordinary denial for code 10086 asks
        // again.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            if (permissionTipsDialog != null) {
                permissionTipsDialog.dismiss();
            }
        } else {
            if (requestCode == 10086) {
                MyPermissionUtils.requestPermissions(this, 10086, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            }
        }
    }
}
