/*
 * Lets the user report that a task could not be completed. It requires a non-empty remark, takes a
 * visibility flag and optional photos, and sends a PATCH to the task's done path with action
 * "fail_work". The right button checks the remark, then postImagesAndTask either sends at once or,
 * when photos exist, uploads each one through QiniuUploader and calls finishTask only after every
 * upload has succeeded. photoPaths is shared with the photo picker and pager preview through
 * onActivityResult. On success the screen closes with RESULT_OK, which BizTaskFinishActivity
 * passes on to its own caller.
 */
package com.norronex.activity.bizTask;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.FinishBizTaskParam;
import com.norronex.http.response.BizTaskResponse;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class BizTaskFinishFailActivity extends BaseActivity implements OnPreviewListener {

    
    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    /**
     * Marks results from the pager preview, which replace the current photo list.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    
    private View rightBtn;
    private View scrollView;
    private CheckBox checkBox;
    private TextView tvCanSee;
    private Textarea msgEt;
    private AddPicLayout addPicLayout;//照片控件
    /**
     * Local photo paths in the order chosen; each upload is given its index in this list.
     */
    private ArrayList<String> photoPaths;
    /**
     * Keys of successfully uploaded photos, in completion order; cleared at the start of each
     * batch and after a partial failure.
     */
    private ArrayList<String> imageUrls;
    /**
     * Uploads still outstanding in the current batch; the callback that reaches zero decides
     * whether the request is sent.
     */
    private int unHandleImagesCount;
    /**
     * Read from the intent but not used further on this screen; only bizTaskNo goes into the
     * request.
     */
    private BizTaskResponse.ResultBean bizTask;
    private String bizTaskNo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_task_finish_fail);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rightBtn = findViewById(R.id.btn_right);
        // The user cannot dismiss the progress dialog, which keeps the screen blocked until the
        // code cancels it.
        dialog.setCancelable(false);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        // The label follows later changes to the box; until then it shows the layout's own text.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });
        msgEt = (Textarea) findViewById(R.id.et_work_desc);
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();

        Intent intent = getIntent();
        bizTask = (BizTaskResponse.ResultBean) intent.getSerializableExtra("bizTask");
        // bizTaskNo replaces the placeholder in the request path, so a missing extra leaves the
        // task number unset in the URL.
        bizTaskNo = intent.getStringExtra("bizTaskNo");
        
    }

    /**
     * Request id PATCH_FINISH_BIZ_TASK_ID must match the cases in onHttpSuc and onHttpFail. The button is re-enabled
     * only when the request fails.
     */
    private void finishTask() {
        rightBtn.setEnabled(false);
        dialog.show();
        FinishBizTaskParam param = new FinishBizTaskParam();
        param.setRequestId(HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setRemark(msgEt.getText());
        param.setVisible(checkBox.isChecked());
        param.setAction("fail_work");
        // The images field is sent only when uploads produced keys, joined with commas, such as
        // "k1,k2".
        if (!imageUrls.isEmpty()) {
            param.setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        ActResponseHandler handler = new ActResponseHandler(this, Response.class);
        HttpExcutor.getInstance().patch(this, FinishBizTaskParam.setPathParamValue("api/norronex/biz_task/tasks/<biz_task_no>/done", "<biz_task_no>", bizTaskNo) , param, handler);
    }

    private void uploadImages() {
        // Disabling the button blocks a second batch while this one is running; clearing the keys
        // drops any left over from a failed attempt.
        rightBtn.setEnabled(false);
        dialog.show();
        imageUrls.clear();
        // The count is fixed before the token request, so each upload callback counts down from
        // the full number of photos.
        unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onFailed() {
                // Without a token no upload starts; the dialog closes and the button is re-enabled
                // so the user can try again.
                dialog.cancel();
                rightBtn.setEnabled(true);
            }

            @Override
            public void onSuccess() {
                // Uploads are started back to back without waiting, so callbacks can arrive in any
                // order and each one updates the shared count.
                for (int i = 0; i < photoPaths.size(); i++) {
                    QiniuUploader.upload(BizTaskFinishFailActivity.this, photoPaths.get(i), "" + i, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Failed uploads still count down, but add no key, so a failure shows
                            // up as fewer keys than photos.
                            unHandleImagesCount--;
                            if (info.isOK()) {
                                imageUrls.add(key);
                            }
                            // Only the final callback acts. If 2 of 4 uploads succeed, 2 keys
                            // against 4 paths means the keys are cleared, a toast is shown and
                            // nothing is sent. If all 4 succeed, the request goes out.
                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                if (imageUrls.size() != photoPaths.size()) {//有图片上传出错
                                    imageUrls.clear();
                                    ToastUtil.toast(BizTaskFinishFailActivity.this, getString(R.string.photo_upload_fail));
                                    rightBtn.setEnabled(true);
                                } else {
                                    finishTask();
                                }
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the picker or preview keeps the
        // current photos.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE://选择照片返回
                    // New picks are added to the existing list; onPick limits the count so the
                    // total stays within the layout's maximum.
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;
                case PREVIEW_PHOTO_REQUEST_CODE:
                    // The preview hands back the whole remaining list, so the old list is cleared
                    // first. No data means every photo was removed.
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(photos);
                        addPicLayout.setPaths(photoPaths);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // A remark is required when reporting a failure; with an empty remark nothing is uploaded
        // or sent.
        if (TextUtils.isEmpty(msgEt.getText())) {
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
        } else {
            postImagesAndTask();
        }
    }

    private void postImagesAndTask() {
        // Without photos the upload step is skipped and the request carries no images.
        if (photoPaths.isEmpty()) {//如果没有需要被上传的图片
            finishTask();
        } else {//有需要上传的图片
            uploadImages();
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID:
                // Closing with RESULT_OK lets BizTaskFinishActivity close itself too.
                Intent data = new Intent();
                setResult(RESULT_OK, data);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        super.onHttpFail(status, what, jstr);
        switch (what) {
            case HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID:
                // Only a failed request re-enables the button; on success the screen closes
                // instead.
                rightBtn.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreview(int pos, boolean showDelete) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", showDelete);
        // The pager gets the current list, and its result replaces that list in onActivityResult.
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        PhotoPicker.builder()
                .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())
                .setShowCamera(true)
                .start(this);
    }

    
}
