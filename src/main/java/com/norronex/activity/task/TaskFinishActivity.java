/*
 * Lets a worker close out a task: it shows the task's contact, collects a work description, photos
 * and a visibility choice, then submits them. On creation it asks the server (request id 941)
 * whether the task carries tags. If it does, the right button becomes "next" and opens
 * SetTaskTagActivity, whose returned rmCode continues the submission. Submission uploads any
 * picked photos through QiniuUploader first and counts completions in unHandleImagesCount. Only
 * when every upload succeeded does it post the finish request (id 977) with the uploaded keys, and
 * success opens SucHintTaskFinishActivity.
 */
package com.norronex.activity.task;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.cocosw.bottomsheet.BottomSheet;
import com.norronex.activity.BaseActivity;
import com.norronex.activity.camera.WaterCameraActivity;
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
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class TaskFinishActivity extends BaseActivity implements OnPreviewListener {
    /**
     * Task number taken from the intent and substituted into the done endpoint path for both the
     * tag check and the finish post.
     */
    private String taskNo;
    private String avatar;
    private String contact;
    private String mobile;
    private String taskType;
    /**
     * Tag code returned by SetTaskTagActivity; it stays null when no tag step runs and is sent as
     * is.
     */
    private String rmCode;
    private String projectCode;
    private AddPicLayout addPicLayout;
    /**
     * Local paths of the chosen photos, mirrored in addPicLayout; whether this is empty decides if
     * uploads run before finishing.
     */
    private ArrayList<String> photoPaths;
    /**
     * Keys of photos uploaded in the current batch, joined with commas into the finish request;
     * cleared after a batch in which any upload failed.
     */
    private ArrayList<String> imageUrls;
    private CheckBox checkBox;
    private TextView tvCanSee;
    private Textarea msgEt;
    private ImageView headImgIv;
    private TextView nameTv;
    private TextView phoneTv;
    private DisplayImageOptions mOptions;
    private TasksResponse.Task task;
    private View rightBtn;
    private View scrollView;
    /**
     * Set when the tag check returns rm_task_tag; switches the right button from a direct submit
     * to the tag-selection step.
     */
    private boolean needAppendTag;
    /**
     * Request codes that route onActivityResult; the photo picker's result is matched under the
     * literal code 233.
     */
    private static final int PICK_PHOTO_REQUEST_CODE = 40;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private static final int REQUEST_TAKE_WATER_IMAGE = 1000;
    private static final int TAG_REQUEST_CODE = 3;
    /**
     * Uploads still waiting for their completion callback; reaching zero marks the batch finished.
     */
    private int unHandleImagesCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_task_finish);
        setTitle(getString(R.string.title_task_finish));
        setTitleCenter();
        // The text starts empty and is filled in by onHttpSuc once the tag check answers, as
        // either submit or next.
        setRightBtnText("");
        rightBtn = findViewById(R.id.btn_right);
        // The progress dialog can't be dismissed while a request or upload is running.
        dialog.setCancelable(false);


        scrollView = findViewById(R.id.scrollView);
        // The activity itself receives the scroll view's touch events.
        scrollView.setOnTouchListener(this);

        checkBox = (CheckBox) findViewById(R.id.agree_check);
        tvCanSee = (TextView) findViewById(R.id.tvCanSee);
        // Checked means residents can see the report, which finishTask sends as a null internal
        // flag.
        checkBox.setOnCheckedChangeListener((compoundButton, isChecked) -> {
            tvCanSee.setText(isChecked ? R.string.str_resident_can_see : R.string.str_resident_can_not_see);
        });

        msgEt = (Textarea) findViewById(R.id.et_work_desc);

        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();

        Intent intent = getIntent();
        // The "task" extra is required, because its fields are read directly below.
        task = (TasksResponse.Task) intent.getSerializableExtra("task");
        taskNo = intent.getStringExtra("taskNo");

        avatar = task.avatar;
        contact = task.contact;
        mobile = task.mobile;
        projectCode = task.project_code;
        taskType = task.business_type_name;

        headImgIv = (ImageView) findViewById(R.id.iv_head_img);
        nameTv = (TextView) findViewById(R.id.tv_name);
        phoneTv = (TextView) findViewById(R.id.tv_phone);
        // The avatar is rounded with a radius of half the image view's declared layout width, so a
        // square view shows a circle; an empty URI shows the default head.
        mOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.head_default)
                .displayer(new RoundedBitmapDisplayer(headImgIv.getLayoutParams().width / 2))
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();

        ImageLoader.getInstance().displayImage(avatar, headImgIv, mOptions);
        nameTv.setText(contact);
        phoneTv.setText(mobile);

        // The tag check runs once, when the screen is created.
        requestTaskTag();
    }

    /**
     * GETs the done endpoint for this task; the reply reaches onHttpSuc as 941, which decides
     * whether a tag step is needed.
     */
    private void requestTaskTag() {
        dialog.show();
        BaseGetParam param = new BaseGetParam() {
            @Override
            public void onInitApi() {
                // For example, task number T1 gives api/norronex/tasks/T1/done.
                api = "api/norronex/tasks/<task_no>/done".replace("<task_no>", taskNo);
            }
        };
        param.setRequestId(941);
        param.addHeader("Authorization", getHeaderToken());
        ActResponseHandler<FinishTaskResponse> handler = new ActResponseHandler<>(this,
                FinishTaskResponse.class);
        HttpExcutor.getInstance().get(this, param, handler);
    }


    /**
     * Posts the completion with description, visibility, tag code and image keys; the reply
     * arrives as request 977.
     */
    private void finishTask() {
        // Disabled to block double submits; a failed 977 reply in onHttpFail enables it again.
        rightBtn.setEnabled(false);
        dialog.show();
        FinishTaskParam param = new FinishTaskParam();
        param.setRequestId(977);
        param.addHeader("Authorization", getHeaderToken());
        param.setMsg(msgEt.getText());
        // An unchecked box sends internal "true"; a checked box passes null instead.
        param.setInternal(checkBox.isChecked() ? null : "true");
        param.setRmCode(rmCode);
        // Images are attached only when at least one key exists; for example, keys a and b are
        // sent as "a,b".
        if (!imageUrls.isEmpty()) {
            param.setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        ActResponseHandler handler = new ActResponseHandler<>(this, Response.class);
        HttpExcutor.getInstance().post(this,
                FinishTaskParam.setPathParamValue("api/norronex/tasks/<task_no>/done", "<task_no>", taskNo),
                param, handler);
    }

    /**
     * Fetches an upload token, then starts one upload per photo; each callback decrements the
     * counter, and the last one decides what happens next.
     */
    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();
        // The counter is set before any upload starts, so callbacks can only reach zero after the
        // whole batch has reported.
        unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onSuccess() {
                for (int i = 0; i < photoPaths.size(); i++) {
                    QiniuUploader.upload(TaskFinishActivity.this, photoPaths.get(i), i + "",
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info, JSONObject response) {
                                    // Decremented on failure as well, so the batch still ends when
                                    // some uploads fail.
                                    unHandleImagesCount--;
                                    if (info.isOK()) {
                                        // Keys are added in completion order, which need not match
                                        // photo order.
                                        imageUrls.add(key);
                                    }
                                    if (unHandleImagesCount == 0) {
                                        dialog.cancel();
                                        // Example: three photos with two successes gives 2 keys
                                        // against 3 paths, so the keys are dropped, a failure
                                        // toast shows and the button is re-enabled; nothing is
                                        // partly submitted.
                                        if (imageUrls.size() != photoPaths.size()) {
                                            imageUrls.clear();
                                            ToastUtil.toast(TaskFinishActivity.this, getString(R.string.photo_upload_fail));
                                            rightBtn.setEnabled(true);
                                        } else {
                                            finishTask();
                                        }
                                    }
                                }
                            });
                }
            }

            @Override
            public void onFailed() {
                dialog.cancel();
                rightBtn.setEnabled(true);
            }
        });
    }


    /**
     * @param resultCode -1 success
     *                   0 cancel
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled; a cancelled child screen leaves all state unchanged.
        if (resultCode == -1) {
            switch (requestCode) {
                // PhotoPicker result from onPick; the selected photos are appended to those
                // already chosen.
                case 233:
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;
                // Preview returns the photos left after deletions, so the list is replaced whole;
                // null data leaves it empty.
                case PREVIEW_PHOTO_REQUEST_CODE: {
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                        break;
                    }
                    ArrayList<String> photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(photos);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
                case REQUEST_TAKE_WATER_IMAGE: {
                    // The watermark camera returns one path, which is appended.
                    String pathStr = data.getStringExtra("PHOTO_PATH_KEY");
                    photoPaths.add(pathStr);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
                case TAG_REQUEST_CODE:
                    // Once a tag is chosen, submission continues at once.
                    rmCode = data.getStringExtra("rmCode");
                    postImagesAndTask();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Until the tag check returns, needAppendTag is false, so a tap submits directly.
        if (needAppendTag) {
            Intent intent = new Intent(this, SetTaskTagActivity.class);
            intent.putExtra("taskType", taskType);
            startActivityForResult(intent, TAG_REQUEST_CODE);
        } else {
            postImagesAndTask();
        }
    }

    /**
     * With no photos the finish request is posted directly; otherwise it is posted only after a
     * fully successful upload batch.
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
            case 941:
                FinishTaskResponse response = (FinishTaskResponse) obj;
                // A null result or no tags means a plain submit; otherwise the tags are stored in
                // mCache before switching to next.
                if (response.getResult() == null || response.getResult().rm_task_tag == null) {
                    setRightBtnText(R.string.btn_submit);
                } else {
                    mCache.putFinishTags(response.getResult().rm_task_tag);
                    needAppendTag = true;
                    setRightBtnText(R.string.str_next);
                }
                break;
            case 977:
                // The task number and task are handed on to the success screen.
                Intent intentFinish = new Intent(this, SucHintTaskFinishActivity.class);
                intentFinish.putExtra("taskNo", taskNo);
                intentFinish.putExtra("task", task);
                startActivity(intentFinish);
                break;
            default:
                break;
        }
    }

    @Override
    public void onHttpFail(int status, int what, String jstr) {
        super.onHttpFail(status, what, jstr);
        switch (what) {
            // Only a failed finish post re-enables the button; other failures just fall through to
            // the base handling.
            case 977:
                rightBtn.setEnabled(true);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPreview(int pos, boolean showDelete) {
        // Passes the current list and position; the result comes back under the preview code and
        // replaces the list.
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", showDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // A bottom sheet offers the watermark camera or the watermark-only album.
        new BottomSheet.Builder(this).sheet(R.menu.pick_photo).listener((dialog, which) -> {
            switch (which) {
                case R.id.water_camera:
                    Intent openWaterCameraIntent = new Intent(mContext, WaterCameraActivity.class);
                    startActivityForResult(openWaterCameraIntent, REQUEST_TAKE_WATER_IMAGE);
                    break;
                case R.id.water_album:
                    // The limit is the remaining capacity; for example, a maximum of 9 with 4
                    // chosen allows 5 more.
                    PhotoPicker.builder()
                            .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())
                            .setShowCamera(false)
                            .setOnlyWaterImage(true)
                            .start(TaskFinishActivity.this);
                    break;
            }
        }).show();
    }

    /**
     * ACTION_DIAL only pre-fills the dialer with the displayed number; the user places the call.
     */
    public void onCall(View view) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneTv.getText()));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
