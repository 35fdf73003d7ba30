/*
 * Collects a remark, a resident-visibility flag and optional photos for marking a business task as
 * failed, then sends them to the server. Photos come from the Matisse picker or are pruned in the
 * preview pager. Both return through onActivityResult into photoPaths, which also feeds the
 * AddPicLayout. On submit a non-empty remark is required; with photos, each one is uploaded first
 * and the collected URLs are joined into the request, otherwise the request goes out directly. A
 * success response closes the screen with RESULT_OK, while a failed finish request re-enables the
 * right button so the user can retry.
 */
package com.norronex.activity.keeper.bizTask;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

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
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.StringUtils;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;

public class BizTaskFinishFailActivity extends BaseActivity implements OnPreviewListener {

    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    /**
     * Routes the PhotoPagerActivity result back into the preview case of onActivityResult.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;

    private AddPicLayout addPicLayout;
    private BizTaskResponse.ResultBean bizTask;
    private String bizTaskNo;
    /**
     * Local paths of the chosen photos, in order; this one list is shown by addPicLayout, handed
     * to the preview pager and uploaded on submit.
     */
    private ArrayList<String> photoPaths;
    private View rightBtn;
    private TextView tvCanSee;
    private CheckBox checkBox;
    private Textarea msgEt;
    private View scrollView;
    /**
     * Remote URLs gathered from successful uploads of the current batch, later joined with commas
     * into the finish request.
     */
    private ArrayList<String> imageUrls;
    /**
     * Uploads of the current batch still waiting for a success callback; the task request is sent
     * only once this reaches zero.
     */
    private int unHandleImagesCount;
    /**
     * Grows by one with each upload batch; callbacks compare their captured value to it so results
     * from an abandoned batch are ignored.
     */
    private int uploadAttempt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_biz_task_finish_fail);

        this.setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        rightBtn = findViewById(R.id.btn_right);

        // The progress dialog cannot be cancelled by the user, so the screen stays blocked while
        // uploads and the request run.
        dialog.setCancelable(false);

        scrollView = findViewById(R.id.scrollView);
        scrollView.setOnTouchListener(this);

        tvCanSee = findViewById(R.id.tvCanSee);
        checkBox = findViewById(R.id.agree_check);
        // Keeps the hint text in step with the checkbox, whose state is also sent as the visible
        // flag.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see));

        msgEt = (Textarea) findViewById(R.id.et_work_desc);

        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();

        Intent intent = getIntent();
        // Only bizTaskNo is used afterwards, to fill the request path in finishTask.
        bizTask = (BizTaskResponse.ResultBean) intent.getSerializableExtra("bizTask");
        bizTaskNo = intent.getStringExtra("bizTaskNo");
    }

    private void finishTask() {
        // Disabled before sending so repeated taps cannot submit twice; onHttpFail turns it back
        // on for this request id.
        rightBtn.setEnabled(false);
        dialog.show();

        FinishBizTaskParam param = new FinishBizTaskParam();

        // PATCH_FINISH_BIZ_TASK_ID must match the cases in onHttpSuc and onHttpFail, which close the screen or
        // re-enable the button.
        param.setRequestId(HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID);
        param.addHeader("Authorization", getHeaderToken()); // header

        param.setRemark(msgEt.getText());
        param.setVisible(checkBox.isChecked());
        param.setAction("fail_work");
        // Images are set only when uploads produced URLs; with two URLs a and b the field becomes
        // "a,b".
        if (!imageUrls.isEmpty()) {
            param.setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        ActResponseHandler handler = new ActResponseHandler(this, Response.class);
        // The <biz_task_no> placeholder is replaced with bizTaskNo, so task number 123 gives
        // api/norronex/biz_task/tasks/123/done.
        HttpExcutor.getInstance().patch(this, FinishBizTaskParam.setPathParamValue("api/norronex/biz_task/tasks/<biz_task_no>/done", "<biz_task_no>", bizTaskNo), param, handler);
    }

    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        // drop URLs left over from an earlier attempt
        imageUrls.clear();
        // Captured per batch: if batch 1 errors and the user resubmits, attempt becomes 2 and a
        // late callback from batch 1 sees 1 != 2 and returns.
        final int attempt = ++uploadAttempt;
        // Set before any upload starts, so the countdown in onSuccess reaches zero only after
        // every path in this batch has succeeded.
        unHandleImagesCount = photoPaths.size();
        for (int i = 0; i < photoPaths.size(); i++) {
            String path = photoPaths.get(i);
            CosUploadHelper.getInstance().uploadFile(path, new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String url, String meta) {
                    if (attempt != uploadAttempt) return;
                    --unHandleImagesCount;
                    imageUrls.add(url);
                    // After the last success the URL count is checked against the path list; on a
                    // mismatch the URLs are discarded and the user must submit again.
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        if (imageUrls.size() != photoPaths.size()) {
                            imageUrls.clear();
                            ToastUtil.toast(BizTaskFinishFailActivity.this, getString(R.string.photo_upload_fail));
                            rightBtn.setEnabled(true);
                        } else {
                            // finishTask shows the dialog again and keeps the button disabled
                            // until the PATCH answers.
                            finishTask();
                        }
                    }
                }

                @Override
                public void process(long l, long l1) {
                }

                @Override
                public void onError(Exception e, Exception e1) {
                    // A failure in the current batch hands control back to the user at once, even
                    // while other uploads are still running.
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
        // Cancelled picker or pager results leave photoPaths unchanged.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // Must match the forResult code passed to Matisse in onPick.
            case 11111:
                // 从相册中选择返回
                photoPaths.addAll(Matisse.obtainPathResult(data));
                addPicLayout.setPaths(photoPaths);
                break;
            case PREVIEW_PHOTO_REQUEST_CODE:
                // 预览图片返回
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                } else {
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(photos);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Only the remark is required; photos are optional.
        if (TextUtils.isEmpty(msgEt.getText())) {
            ToastUtil.toastFail(this, getString(R.string.has_empty_data));
            return;
        }
        postImagesAndTask();
    }

    private void postImagesAndTask() {
        // Without photos no upload is needed and the request goes out at once.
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
            // Only the finish request closes the screen; RESULT_OK lets the caller react to the
            // change.
            case HttpApiConfig.PATCH_FINISH_BIZ_TASK_ID:
                Intent intent = new Intent();
                setResult(Activity.RESULT_OK, intent);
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
                rightBtn.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreview(int currentPosition, boolean showButton) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", currentPosition);// 当前选中的图片
        intent.putExtra("show_delete", showButton);
        intent.putExtra("photos", photoPaths);// 所有的图片
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)  // Choose the mime type is img
                .theme(R.style.Matisse_Dracula)  // Change to dark style
                .showSingleMediaType(true)  // Show only image or video
                .countable(true)  // true:selected image number, false:selected image index
                .capture(true)  // Enable the photograph function
                .captureStrategy(new CaptureStrategy(true, "com.aldemex.wyguide.PhotoFileProvider", "Pictures")) // Photograph function configuration
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())  // Remaining free slots
                .isOnlyWater(false)
                .originalEnable(false)
                .maxOriginalSize(10)  // Maximum size of the original image, unit MB
                .imageEngine(new GlideEngine())  // Image Load Engine
                .forResult(11111);  // Result Callback Code
    }
}
