/*
 * Lets the user mark a task as finished: it shows the contact avatar, name and phone from the
 * "bizTask" extra and collects a remark, a visibility flag and photos, then sends a PATCH with
 * action "finish_work". The right button calls postImagesAndTask. If there are no photos it sends
 * the request at once. Otherwise uploadImages first uploads every photo through QiniuUploader,
 * collects the returned keys in imageUrls, and calls finishTask only once every upload has
 * succeeded. photoPaths is shared with the picker and the pager preview, whose results rewrite it
 * in onActivityResult. The screen closes with RESULT_OK after a successful request, or when
 * BizTaskFinishFailActivity reports success.
 */
package com.norronex.activity.bizTask;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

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
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class BizTaskFinishActivity extends BaseActivity implements OnPreviewListener {

    
    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    /**
     * Matched in onActivityResult to replace photoPaths with what the pager preview hands back.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    /**
     * Identifies the result from BizTaskFinishFailActivity, which is started from toFail.
     */
    private static final int FINISH_FAIL_REQUEST_CODE = 42;
    
    private View rightBtn;
    private View scrollView;
    private ImageView headImgIv;
    private TextView nameTv;
    private TextView phoneTv;
    private CheckBox checkBox;
    private TextView tvCanSee;
    private Textarea msgEt;
    private String avatar;
    private String contact;
    private String mobile;
    private AddPicLayout addPicLayout;//照片控件
    /**
     * Local paths of the chosen photos, in the order they were added; the loop index over this
     * list is passed to each upload.
     */
    private ArrayList<String> photoPaths;
    /**
     * Keys reported by successful uploads, added in the order uploads complete rather than the
     * order photos were picked.
     */
    private ArrayList<String> imageUrls;
    /**
     * Number of uploads in the current batch that have not reported back yet; the callback that
     * brings it to zero decides the outcome of the batch.
     */
    private int unHandleImagesCount;
    private BizTaskResponse.ResultBean bizTask;
    private String bizTaskNo;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_task_finish);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        rightBtn = findViewById(R.id.btn_right);
        // The progress dialog cannot be dismissed by the user, so the screen stays blocked until
        // the code cancels it after an upload or request.
        dialog.setCancelable(false);
        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);
        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        // The label is updated only when the box changes, so its first text comes from the layout.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });
        msgEt = (Textarea) findViewById(R.id.et_work_desc);
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();

        Intent intent = getIntent();
        // The caller must supply "bizTask", because its getters are called just below; bizTaskNo
        // is only used to build the request path.
        bizTask = (BizTaskResponse.ResultBean) intent.getSerializableExtra("bizTask");
        bizTaskNo = intent.getStringExtra("bizTaskNo");
        avatar = bizTask.getAvatarUrl();
        contact = bizTask.getUsername();
        mobile = bizTask.getMobile();

        headImgIv = (ImageView) findViewById(R.id.iv_head_img);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);

        ImageLoader.getInstance().displayImage(
                avatar, headImgIv,
                MyDisplayImageOptions.getInstance()
                        .getAvatarOptions());
        nameTv.setText(contact);
        phoneTv.setText(mobile);
        
    }

    /**
     * Sends the finish request. Request id PATCH_FINISH_BIZ_TASK_ID is what onHttpSuc and onHttpFail match on, so they
     * must stay equal. The button stays disabled until the request fails or the screen closes,
     * which blocks a second submission.
     */
    private void finishTask() {
        rightBtn.setEnabled(false);
        dialog.show();
        FinishBizTaskParam param = new FinishBizTaskParam();
        param.setRequestId(HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setRemark(msgEt.getText());
        param.setVisible(checkBox.isChecked());
        param.setAction("finish_work");
        // With no uploaded keys the images field is never set. Otherwise the keys are joined with
        // commas, so keys "a" and "b" give "a,b".
        if (!imageUrls.isEmpty()) {
            param.setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        ActResponseHandler handler = new ActResponseHandler(this, Response.class);
        // The placeholder is replaced with the task number, so "T1" gives
        // "api/norronex/biz_task/tasks/T1/done".
        HttpExcutor.getInstance().patch(this, FinishBizTaskParam.setPathParamValue("api/norronex/biz_task/tasks/<biz_task_no>/done", "<biz_task_no>", bizTaskNo) , param, handler);
    }

    private void uploadImages() {
        // The button is disabled and keys from an earlier failed batch are dropped, so a retry
        // starts with an empty imageUrls.
        rightBtn.setEnabled(false);
        dialog.show();
        imageUrls.clear();
        // The counter is set before the token request, so every upload callback counts down from
        // the full batch size.
        unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onFailed() {
                // If getting the token fails, no upload starts; the dialog closes and the button
                // becomes usable again for a retry.
                dialog.cancel();
                rightBtn.setEnabled(true);
            }

            @Override
            public void onSuccess() {
                // All uploads are started in this loop without waiting for one another, so their
                // callbacks may arrive in any order.
                for (int i = 0; i < photoPaths.size(); i++) {
                    QiniuUploader.upload(BizTaskFinishActivity.this, photoPaths.get(i), "" + i, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // Every completion counts down, whether it succeeded or not; only a
                            // successful one adds its key.
                            unHandleImagesCount--;
                            if (info.isOK()) {
                                imageUrls.add(key);
                            }
                            // Only the last callback checks the result. With 3 photos and 2
                            // successes, the sizes 2 and 3 differ, so the keys are cleared, a
                            // toast is shown and the button is re-enabled. With 3 successes,
                            // finishTask runs and shows the dialog again for the request.
                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                if (imageUrls.size() != photoPaths.size()) {//有图片上传出错
                                    imageUrls.clear();
                                    ToastUtil.toast(BizTaskFinishActivity.this, getString(R.string.photo_upload_fail));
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
        // Cancelled or failed results are ignored, so backing out of the picker or preview leaves
        // the photos unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PhotoPicker.REQUEST_CODE://选择照片返回
                    // Picked photos are added to those already chosen; onPick caps how many can be
                    // picked so the layout's maximum holds.
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;
                case PREVIEW_PHOTO_REQUEST_CODE:
                    // The preview returns the full remaining list, so the current list is replaced
                    // rather than merged. A null result is treated as every photo having been
                    // removed.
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
                case FINISH_FAIL_REQUEST_CODE:
                    // When the failure report succeeded, this screen also closes with RESULT_OK,
                    // so its caller sees the task as handled either way.
                    returnResult(RESULT_OK);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Returns an empty result intent; the caller gets only the result code.
     */
    private void returnResult(int resultCode) {
        Intent data = new Intent();
        setResult(resultCode, data);
        finish();
    }

    @Override
    public void onRightBtnClick(View view) {
        postImagesAndTask();
    }

    private void postImagesAndTask() {
        // With no photos the upload step is skipped entirely and imageUrls stays empty.
        if (photoPaths.isEmpty()) {//如果没有需要被上传的图片
            finishTask();
        } else {//有需要上传的图片
            uploadImages();
        }
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        // The base handler runs first; then only the finish request's id closes the screen.
        super.onHttpSuc(status, what, obj);
        switch (what) {
            case HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID:
                returnResult(RESULT_OK);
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
                // A failed request re-enables the button so the user can submit again with the
                // same remark and keys.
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
        // The pager receives the current path list; what it returns is handled in the
        // PREVIEW_PHOTO_REQUEST_CODE case.
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // Allows only the remaining slots to be picked: with a maximum of 9 and 3 photos chosen,
        // the picker allows 6.
        PhotoPicker.builder()
                .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())
                .setShowCamera(true)
                .start(this);
    }

    public void onCall(View view) {
        // ACTION_DIAL opens the dialer with the displayed number already filled in, so the user
        // still has to place the call.
        Intent intent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + phoneTv.getText()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    public void toFail(View view) {
        Intent intent = new Intent(this, BizTaskFinishFailActivity.class);
        // The same task and task number are passed on, so the failure report patches the same task
        // path.
        intent.putExtra("bizTask", bizTask);
        intent.putExtra("bizTaskNo", bizTaskNo);
        startActivityForResult(intent, FINISH_FAIL_REQUEST_CODE);
    }

}
