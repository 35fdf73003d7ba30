/*
 * Collects a check-in feedback report and posts it to the feedbacks endpoint: free text, a problem
 * type chosen from four radio buttons, and optional photos. On open it looks for a screenshot
 * taken in the last minute and offers it as a one-tap attachment. Submission checks the text and
 * the type first. With photos, it fetches an upload token, uploads every photo, and posts only
 * when all uploads succeed, sending the returned keys as the image list. photoPaths is the shared
 * selection that the picker, the pager preview, the screenshot tap and the uploader all read or
 * rewrite.
 */
package com.norronex.checkin;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import androidx.appcompat.widget.Toolbar;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.FeedbackParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldemex.wyguide.R;

import io.rong.imageloader.core.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class CheckInFeedbackActivity extends BaseActivity implements OnPreviewListener, View.OnTouchListener {


    /**
     * Request code for the photo pager started in onPreview; onActivityResult uses it to replace
     * the whole selection with what the pager returns.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private AddPicLayout addPicLayout;

    /**
     * Local file paths of the attached photos, in display order; the AddPicLayout is refreshed
     * from this list after every change.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Keys of the photos uploaded so far in the current attempt; emptied when any upload fails, so
     * a retry starts fresh.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();
    /**
     * Count of uploads still pending; reaching zero marks the end of a batch whether or not each
     * upload succeeded.
     */
    private int unHandleImagesCount;
    private Textarea textarea;
    private Button rightBtn;
    /**
     * Stays null until a radio button is checked, and onRightBtnClick refuses to submit while it
     * is empty.
     */
    private String problemType;
    private RadioGroup radioGroup;
    public static final String SELECTED_PROBLEM_TYPE = "SELECTED_PROBLEM_TYPE";
    /**
     * Order matters: index i here pairs with the i-th id in RADIO_BUTTON_IDS_ARRAY, and
     * CheckInProblemActivity passes index 3 to preselect the last button.
     */
    public static final String[] PROBLEM_TYPES = {"error_position", "error_attendance", "error_time", "other"};
    private static final List<Integer> RADIO_BUTTON_IDS_ARRAY = Arrays.asList(R.id.rb0, R.id.rb1, R.id.rb2, R.id.rb3);
    private View previewLayout;
    private ImageView previewIv;
    /**
     * The recent screenshot's modification time in seconds and its file path, or null when none
     * qualifies.
     */
    private Pair<Long, String> pair;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_in_feedback);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The shared progress dialog cannot be dismissed by the user, so it stays up across the
        // token, upload and post steps.
        dialog.setCancelable(false);

        textarea = (Textarea) findViewById(R.id.et_feedback);
        // Tapping into the text hides the screenshot suggestion; returning false lets the text
        // field still handle the touch.
        textarea.setOnTouchListener((view, motionEvent) -> {
            previewLayout.setVisibility(View.GONE);
            return false;
        });
        rightBtn = (Button) findViewById(R.id.btn_right);
        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        addPicLayout.setOnTouchListener(this);
        findViewById(es.dmoral.toasty.R.id.scrollView).setOnTouchListener(this);

        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);

        // Registered before the intent extra is applied below, so the programmatic setChecked also
        // fires this listener and sets problemType.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps the checked id to the type at the same position; for example, rb2 gives
                // "error_time".
                problemType = PROBLEM_TYPES[RADIO_BUTTON_IDS_ARRAY.indexOf(checkedId)];
                LogUtil.d(TAG, "checked:" + problemType);
            }
        });

        previewLayout = findViewById(R.id.previewLayout);
        previewIv = (ImageView) findViewById(R.id.previewIv);

        // Accepting the suggestion appends the screenshot path to the selection and hides the
        // card; the card is only visible when pair is non-null.
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photoPaths.add(pair.second);
                addPicLayout.setPaths(photoPaths);
                previewLayout.setVisibility(View.GONE);
            }
        });
        // Runs after the click listener is set; a null result keeps the card hidden.
        pair = getLatestScreenshot(this);
        if (pair != null) {
            previewLayout.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, "" + pair.first);
            LogUtil.e(TAG, "" + pair.second);
            ImageLoader.getInstance().displayImage("file://" + pair.second, previewIv);
        } else {
            previewLayout.setVisibility(View.GONE);
        }

        // Lets a caller preselect a type; an empty or unknown value leaves every button unchecked.
        String selectedProblemType = getIntent().getStringExtra(SELECTED_PROBLEM_TYPE);
        if (!TextUtils.isEmpty(selectedProblemType)) {
            int selectedIndex = Arrays.asList(PROBLEM_TYPES).indexOf(selectedProblemType);
            if (selectedIndex != -1) {
                ((RadioButton) findViewById(RADIO_BUTTON_IDS_ARRAY.get(selectedIndex))).setChecked(true);
            }
        }

    }

    /**
     * Shared by touches on the form and by onPick: hides the keyboard and the screenshot
     * suggestion.
     */
    private void reset() {
        closeInputMethod();
        previewLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        reset();
        return super.onTouch(v, event);
    }

    /**
     * 上传图片时，会获取七牛token,发布反馈时，不需要七牛Token
     */
    private void uploadImages() {
        rightBtn.setEnabled(false);
        dialog.show();

        // Set before the token request, so every completion callback counts down from the full
        // batch size, for example 3.
        unHandleImagesCount = photoPaths.size();

        // If the token request fails, nothing is uploaded; the dialog closes and the button is
        // enabled again for another try.
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onFailed() {
                dialog.cancel();
                rightBtn.setEnabled(true);
            }

            @Override
            public void onSuccess() {
                // Each upload is started with its index as the key argument; the callbacks may
                // arrive in any order.
                for (int i = 0; i < photoPaths.size(); i++) {
                    QiniuUploader.upload(CheckInFeedbackActivity.this, photoPaths.get(i), "" + i, new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            unHandleImagesCount--;
                            // Only successful uploads add their key, but every callback decrements
                            // the counter, so each batch reaches zero.
                            if (info.isOK()) {
                                imageUrls.add(key);
                            }

                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                // Example: 3 photos with 2 successes leaves 2 keys against 3
                                // paths, so the keys are dropped, a toast is shown and nothing is
                                // posted; 3 of 3 goes on to postFeedback.
                                if (imageUrls.size() != photoPaths.size()) {
                                    imageUrls.clear();
                                    ToastUtil.toast(CheckInFeedbackActivity.this, getString(R.string.photo_upload_fail));
                                    rightBtn.setEnabled(true);
                                } else {
                                    postFeedback();
                                }

                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Sends the text, the problem type and imageUrls with the login token header, fixed as
     * non-anonymous under the attendance category. When there are no photos it is called directly,
     * and imageUrls is then empty.
     */
    private void postFeedback() {
        // Shown again here because the upload path cancels the dialog before calling this method.
        dialog.show();
        rightBtn.setEnabled(false);

        FeedbackParam param = new FeedbackParam();
        param.setRequestId(HttpApiConfig.POST_FEEDBACKS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setContent(textarea.getText());
        param.setProblemType(problemType);
        param.setAnonymous(false);
        param.setCategoryCode("attendance");

        param.setImages(imageUrls);
        // Responses go through a handler bound to this activity; onHttpSuc and onHttpFail below
        // enable the button again.
        ActResponseHandler<Response> handler = new ActResponseHandler<>(this, Response.class);

        HttpExcutor.getInstance().post(this, "api/norronex/feedbacks", param, handler);
    }



    @Override
    public void onRightBtnClick(View view) {
        // The text is trimmed before the check, so "  abcd  " counts as 4 characters and is
        // rejected.
        if (textarea.getText().trim().length() < 5) {
            ToastUtil.toast(this, R.string.toast_pls_complete_feedback5);
        } else if (TextUtils.isEmpty(problemType)) {
            ToastUtil.toast(this, "请选择问题类别");
        } else {
            // Photos must be uploaded first so their keys can go into the request.
            if (photoPaths.isEmpty()) {
                postFeedback();
            } else {
                uploadImages();
            }
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // The picked paths are appended to those already chosen.
                case PhotoPicker.REQUEST_CODE:
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;
                // The pager returns the full remaining list, possibly after deletions, so the
                // selection is replaced rather than merged; a result with no data empties it.
                case PREVIEW_PHOTO_REQUEST_CODE:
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
    }

    @Override
    public void onHttpSuc(int status, int what, Object obj) {
        rightBtn.setEnabled(true);
        super.onHttpSuc(status, what, obj);
        // On success a confirmation toast is shown and the screen closes.
        ToastUtil.toastSuccess(this, getString(R.string.submit_suc));
        finish();
    }


    @Override
    public void onHttpFail(int status, int what, String jstr) {
        rightBtn.setEnabled(true);
        super.onHttpFail(status, what, jstr);
    }

    //预览照片
    @Override
    public void onPreview(int pos, boolean showDelete) {
        // The pager receives the whole selection and may delete from it when showDelete is true;
        // its result comes back under PREVIEW_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", showDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    //添加图片
    @Override
    public void onPick() {
        reset();
        // Limits the picker to the remaining slots; for example, a maximum of 9 with 4 already
        // chosen allows 5 more.
        PhotoPicker.builder()
                .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())
                .setShowCamera(false)
                .start(this);
    }

    /**
     * Queries MediaStore for the newest image in the screenshots bucket, sorted by modification
     * time descending. It returns that image's time and path only if the image changed within the
     * last 60 seconds.
     */
    public static Pair<Long, String> getLatestScreenshot(Context context) {
        String SCREENSHOTS_IMAGE_BUCKET_NAME = getScreenshotsPath();
        String SCREENSHOTS_IMAGE_BUCKET_ID = getBucketId(SCREENSHOTS_IMAGE_BUCKET_NAME);
        String[] projection = new String[]{MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        String[] selectionArgsForScreenshots = new String[]{SCREENSHOTS_IMAGE_BUCKET_ID};
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, selection, selectionArgsForScreenshots, MediaStore.Images.Media.DATE_MODIFIED + " DESC");

        Pair<Long, String> screenshotsPair = null;
        // An empty cursor leaves the result null.
        if (cursor.moveToFirst()) {
            screenshotsPair = new Pair<Long, String>(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)), cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
        if (!cursor.isClosed()) {
            cursor.close();
        }
        // DATE_MODIFIED is in seconds, so the current time is converted to seconds before
        // comparing.
        int now = (int) (System.currentTimeMillis() / 1000);
        // Example: a screenshot modified 90 seconds ago gives 90 > 60 and is discarded; one
        // modified 30 seconds ago is kept.
        if (screenshotsPair != null) {
            //如果是1分钟前的图片,那么不显示
            if (now - screenshotsPair.first > 60) {
                screenshotsPair = null;
            }
        }
        return screenshotsPair;
    }

    /**
     * Builds the value compared with BUCKET_ID: the string form of the hashCode of the lower-cased
     * path.
     */
    private static String getBucketId(String path) {
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * Prefers DCIM/Screenshots under external storage when that folder exists; otherwise it
     * returns the Pictures/Screenshots path without checking that it exists.
     */
    public static String getScreenshotsPath() {
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        File file = new File(path);
        if (!file.exists()) {
            path = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return path;
    }
}
