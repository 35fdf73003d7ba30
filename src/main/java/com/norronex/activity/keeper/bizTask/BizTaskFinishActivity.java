/*
 * Lets a staff member complete a business task with a remark, optional photos and a
 * resident-visibility flag, and shows the task's contact details. When no photo is chosen, the
 * right toolbar button sends the task at once. Otherwise every photo is uploaded to storage first,
 * and the PATCH request goes out only when every upload of the current run succeeds. The right
 * button stays disabled from the first upload or submit until a failure occurs or the screen
 * closes. Photos are added through the picker and can be trimmed in the preview, and a separate
 * fail screen can close this one through its result.
 */
package com.norronex.activity.keeper.bizTask;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.cache.MyDisplayImageOptions;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.FinishBizTaskParam;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class BizTaskFinishActivity extends BaseActivity implements OnPreviewListener {
    private Textarea msgEt;
    private AddPicLayout addPicLayout;
    private ArrayList<String> photoPaths;
    private ArrayList<String> imageUrls;
    private CheckBox checkBox;
    private String bizTaskNo;
    /**
     * Request codes for startActivityForResult. The photo picker uses 11111 instead of one of
     * these constants.
     */
    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private static final int FINISH_FAIL_REQUEST_CODE = 42;
    /**
     * Uploads in the current run that have not yet reported success.
     */
    private int unHandleImagesCount;
    /**
     * Goes up with each upload run. Callbacks capture its value and return early once a newer run
     * has started, so late replies from an earlier try are ignored.
     */
    private int uploadAttempt;

    private BizTaskResponse.ResultBean bizTask;
    private ImageView headImgIv;

    private TextView nameTv;
    private TextView phoneTv;

    //头像
    private String avatar;
    //名字
    private String contact;
    //手机号
    private String mobile;
    private View rightBtn;
    private View scrollView;
    private TextView tvCanSee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_task_finish);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rightBtn = findViewById(R.id.btn_right);
        // The user cannot dismiss the progress dialog while uploads or the submit are running.
        dialog.setCancelable(false);
        scrollView = findViewById(com.valletra.R.id.scrollView);
        scrollView.setOnTouchListener(this);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        // Only the hint text changes here; the checked state itself is sent as the visible flag in
        // finishTask.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });
        msgEt = (Textarea) findViewById(R.id.et_work_desc);
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();
        Intent intent = getIntent();
        // The intent must carry the bizTask extra, because its getters are called on it directly
        // below.
        bizTask = (BizTaskResponse.ResultBean) intent.getSerializableExtra("bizTask");
        bizTaskNo = intent.getStringExtra("bizTaskNo");

        avatar = bizTask.getAvatarUrl();
        contact = bizTask.getUsername();
        mobile = bizTask.getMobile();
        headImgIv = findViewById(R.id.iv_head_img);
        nameTv = findViewById(R.id.tv_name);
        phoneTv = findViewById(R.id.tv_phone);
        ImageLoader.getInstance().displayImage(avatar, headImgIv, MyDisplayImageOptions.getInstance().getAvatarOptions());
        nameTv.setText(contact);
        phoneTv.setText(mobile);
    }

    /**
     * Builds and sends the PATCH that completes the task, setting the remark, the checkbox state
     * and the action finish_work on the request.
     */
    private void finishTask() {
        // Kept disabled while a submit is in flight, so a second tap cannot send the task twice.
        // It is enabled again on failure of request PATCH_FINISH_BIZ_TASK_ID.
        rightBtn.setEnabled(false);
        dialog.show();
        FinishBizTaskParam param = new FinishBizTaskParam();
        param.setRequestId(HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setRemark(msgEt.getText());
        param.setVisible(checkBox.isChecked());
        param.setAction("finish_work");
        // Images are sent only when uploads produced paths, as one comma-joined string of the
        // storage paths returned by the uploads.
        if (!imageUrls.isEmpty())
            param.setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);
        // The placeholder in the path is replaced with this task's number.
        String finishBizTaskPath = FinishBizTaskParam.setPathParamValue(
                "api/norronex/biz_task/tasks/<biz_task_no>/done",
                "<biz_task_no>",
                bizTaskNo);
        HttpExcutor.getInstance().patch(this, finishBizTaskPath, param, handler);
    }

    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        // One pending upload per chosen photo. Earlier URLs are cleared so a retry does not mix
        // results from two runs.
        unHandleImagesCount = photoPaths.size();
        imageUrls.clear();
        // Each callback below captures this run's number.
        final int attempt = ++uploadAttempt;
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(photoPaths.get(i), new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String cosPath, String path) {
                    // Successes from an earlier run are ignored, so they cannot count toward this
                    // run.
                    if (attempt != uploadAttempt) return;
                    unHandleImagesCount--;
                    imageUrls.add(cosPath);
                    // Only the last success of a run reaches this check. An error does not lower
                    // the counter, so one failed upload means finishTask never runs for that run:
                    // with three photos and one failure, the counter goes 3, 2, 1 and stays at 1.
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        // Compares the collected paths with the current photo list. On a mismatch
                        // it discards the paths, shows a toast and lets the user try again.
                        if (imageUrls.size() != photoPaths.size()) {
                            imageUrls.clear();
                            ToastUtil.toast(BizTaskFinishActivity.this, getString(R.string.photo_upload_fail));
                            rightBtn.setEnabled(true);
                        } else {
                            finishTask();
                        }
                    }
                }

                @Override
                public void process(long progress, long total) {
                }

                @Override
                public void onError(Exception clientException, Exception serviceException) {
                    // Every error in the current run re-enables the button and shows a toast, so
                    // the user can start a new run.
                    if (attempt != uploadAttempt) return;
                    rightBtn.setEnabled(true);
                    dialog.dismiss();
                    ToastUtil.toast("图片上传有误，请重试");
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled preview or picker, leaves the photo list
        // unchanged.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case FINISH_FAIL_REQUEST_CODE:
                // The fail screen reported success, so this screen also returns RESULT_OK and
                // closes.
                returnResult(RESULT_OK);
                break;
            case PREVIEW_PHOTO_REQUEST_CODE:
                // The preview returns the whole remaining selection, so it replaces the list. A
                // result without data leaves the list empty.
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                } else {
                    // This local list hides the field of the same name; the field is reached
                    // through this.photoPaths.
                    ArrayList<String> photoPaths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    this.photoPaths.addAll(photoPaths);
                    addPicLayout.setPaths(this.photoPaths);
                }
                break;
            // Picker results are added to the photos already chosen.
            case 11111: {
                List<String> pathResult = Matisse.obtainPathResult(data);
                photoPaths.addAll(pathResult);
                addPicLayout.setPaths(photoPaths);
                break;
            }
        }
    }

    private void returnResult(int resultCode) {
        setResult(resultCode, new Intent());
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        postImagesAndTask();
    }

    /**
     * 如果无图片就直接完成任务，有图片就先上传
     */
    private void postImagesAndTask() {
        if (photoPaths.isEmpty()) {
            finishTask();
        } else {
            uploadImages();
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID:
                // The completed task is reported to the caller as RESULT_OK.
                returnResult(RESULT_OK);
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String error) {
        super.onHttpFail(status, what, error);
        switch (what) {
            case HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID:
                // Only a failed completion request re-enables the button here.
                rightBtn.setEnabled(true);
                break;
        }
    }

    @Override
    public void onPreview(int position, boolean showDelete) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", showDelete);
        // The preview receives the current paths and may send back a shorter list under
        // PREVIEW_PHOTO_REQUEST_CODE.
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // The picker allows only the remaining room: if the layout holds 9 and 3 are chosen, up to
        // 6 more can be picked. Camera capture is on, and results return under request code 11111.
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false) // 选择 mime 的类型
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "com.aldemex.wyguide.PhotoFileProvider", "Pictures"))
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size()) // 图片选择的最多数量
                .isOnlyWater(false)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new GlideEngine())
                .forResult(11111);
    }

    public void onCall(View view) {
        // ACTION_DIAL opens the dialer with the shown number filled in; it does not place the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneTv.getText()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void toFail(View view) {
        // The fail screen receives the same task and number. When it returns RESULT_OK,
        // onActivityResult closes this screen as well.
        Intent intent = new Intent(this, BizTaskFinishFailActivity.class);
        intent.putExtra("bizTask", bizTask);
        intent.putExtra("bizTaskNo", bizTaskNo);
        startActivityForResult(intent, FINISH_FAIL_REQUEST_CODE);
    }
}
