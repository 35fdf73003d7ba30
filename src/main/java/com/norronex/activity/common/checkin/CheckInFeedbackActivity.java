/*
 * Lets the user report a check-in problem with a trimmed description of at least 5 characters, one
 * of four problem types chosen in a radio group, and optional photos. Photos come from the Matisse
 * picker, the photo pager preview, or a tap on the suggested latest screenshot, and all are kept
 * in photoPaths. On submit with photos, each file is uploaded through CosUploadHelper and the
 * returned URLs are collected in imageUrls; the feedback is posted through HttpExcutor with those
 * URLs only when every upload produced one. The submit button is disabled and the progress dialog
 * shown during uploading and posting, and the button is re-enabled on failure and in the HTTP
 * callbacks.
 */
package com.norronex.activity.common.checkin;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;

import com.norronex.activity.BaseActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.handler.ActResponseHandler;
import com.norronex.http.HttpExcutor;
import com.norronex.http.param.FeedbackParam;
import com.norronex.http.response.Response;
import com.norronex.serverapi.HttpApiConfig;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.LogUtil;
import com.norronex.util.ToastUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CheckInFeedbackActivity extends BaseActivity implements OnPreviewListener, View.OnTouchListener {

    private Textarea et;
    private Button btn_right;
    private AddPicLayout addPic_layout;
    private View previewLayout;
    private ImageView previewIv;
    private RadioGroup radioGroup;
    /**
     * Local file paths of the attached photos, pushed into addPic_layout after every change.
     */
    private ArrayList<String> photoPaths = new ArrayList<String>();
    /**
     * Latest screenshot found at startup as (DATE_MODIFIED in seconds, file path), or null if none
     * is recent enough.
     */
    private Pair<Long, String> pair;
    /**
     * Number of uploads still awaiting a callback during uploadImages.
     */
    private int unHandleImagesCount;
    /**
     * Remote URLs from successful uploads, sent as the feedback images; empty when posting without
     * photos.
     */
    private ArrayList<String> imageUrls = new ArrayList<String>();
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 0x29;

    public static final String SELECTED_PROBLEM_TYPE = "SELECTED_PROBLEM_TYPE";
    /**
     * Matched to RADIO_BUTTON_IDS_ARRAY by index, e.g. rb2 maps to "error_time"; these are also
     * the accepted values of the SELECTED_PROBLEM_TYPE extra.
     */
    public static final String[] PROBLEM_TYPES = {"error_position", "error_attendance", "error_time", "other"};
    private static final List<Integer> RADIO_BUTTON_IDS_ARRAY = Arrays.asList(R.id.rb0, R.id.rb1, R.id.rb2, R.id.rb3);
    /**
     * Empty until a radio button is checked, and onRightBtnClick refuses to submit while it is
     * empty.
     */
    private String problemType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_check_in_feedback);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Keeps the user from dismissing the progress dialog while uploads or the post are
        // running.
        dialog.setCancelable(false);
        et = (Textarea) findViewById(R.id.et_feedback);
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                previewLayout.setVisibility(View.GONE);
                // Returning false lets the text area still receive the touch for focus and typing.
                return false;
            }
        });
        btn_right = findViewById(R.id.btn_right);
        addPic_layout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPic_layout.setOnPreviewListener(this);
        addPic_layout.setOnTouchListener(this);
        // Touches on the scroll view also close the keyboard and hide the screenshot suggestion.
        findViewById(com.valletra.R.id.scrollView).setOnTouchListener(this);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Finds the checked button's position in RADIO_BUTTON_IDS_ARRAY and takes the
                // problem type at the same index.
                problemType = PROBLEM_TYPES[RADIO_BUTTON_IDS_ARRAY.indexOf(checkedId)];
                LogUtil.d(TAG, "checked:" + problemType);
            }
        });
        previewLayout = findViewById(R.id.previewLayout);
        previewIv = findViewById(R.id.previewIv);
        previewLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // pair is non-null here because the preview is made visible only when a recent
                // screenshot was found, and hiding it after the tap means the screenshot is added
                // once.
                photoPaths.add(pair.second);
                addPic_layout.setPaths(photoPaths);
                previewLayout.setVisibility(View.GONE);
            }
        });

        // Offers the newest screenshot modified within the last 60 seconds as a one-tap
        // attachment.
        pair = getLatestScreenshot(this);
        if (pair != null) {
            previewLayout.setVisibility(View.VISIBLE);
            LogUtil.e(TAG, "" + pair.first);
            LogUtil.e(TAG, "" + pair.second);
            ImageLoader.getInstance().displayImage("file://" + pair.second, previewIv);
        } else {
            previewLayout.setVisibility(View.GONE);
        }

        String selectedProblemType = getIntent().getStringExtra(SELECTED_PROBLEM_TYPE);
        if (!TextUtils.isEmpty(selectedProblemType)) {
            // Checking the matching radio button fires onCheckedChanged, which fills problemType
            // as if the user had tapped it; unknown values leave nothing checked.
            int selectedRadioButton = Arrays.asList(PROBLEM_TYPES).indexOf(selectedProblemType);
            if (selectedRadioButton != -1) {
                ((RadioButton) findViewById(RADIO_BUTTON_IDS_ARRAY.get(selectedRadioButton))).setChecked(true);
            }
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // Whitespace is trimmed before counting, so five spaces do not pass.
        if (et.getText().trim().length() < 5) {
            ToastUtil.toast(this, R.string.toast_pls_complete_feedback5);
            return;
        }
        if (TextUtils.isEmpty(problemType)) {
            ToastUtil.toast(this, "请选择问题类别");
            return;
        }

        // Without photos the post goes out at once with an empty imageUrls list.
        if (photoPaths.isEmpty()) {
            postFeedback();
        } else {
            uploadImages();
        }
    }

    /**
     * Shared by the touch listeners and onPick so the keyboard and the screenshot suggestion are
     * out of the way.
     */
    private void reset() {
        closeInputMethod();
        previewLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        reset();
        // Returns whatever the base handler returns, so reset itself does not decide whether the
        // event is consumed.
        return super.onTouch(v, event);
    }

    private void uploadImages() {
        btn_right.setEnabled(false);
        dialog.show();
        // Count of uploads still outstanding. Each callback decrements it, and the check
        // below runs when it reaches 0.
        unHandleImagesCount = photoPaths.size();
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(photoPaths.get(i), i + "", new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String url, String metaData) {
                    // Success and error callbacks both decrement the counter, and whichever
                    // callback arrives last decides the outcome.
                    unHandleImagesCount--;
                    if (!TextUtils.isEmpty(url))
                        imageUrls.add(url);
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        // A failed upload or an empty URL leaves fewer URLs than paths, e.g. 3
                        // photos with one failure end with 2 URLs, so the partial list is dropped
                        // and the button re-enabled for a retry; URLs are added in completion
                        // order, not photo order.
                        if (imageUrls.size() != photoPaths.size()) {
                            imageUrls.clear();
                            ToastUtil.toast(CheckInFeedbackActivity.this, getString(R.string.photo_upload_fail));
                            btn_right.setEnabled(true);
                        } else {
                            postFeedback();
                        }
                    }
                }

                @Override
                public void onError(Exception clientException, Exception serviceException) {
                    unHandleImagesCount--;
                    // An error as the last callback ends as failure even when the other uploads
                    // succeeded.
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        imageUrls.clear();
                        ToastUtil.toast(CheckInFeedbackActivity.this, getString(R.string.photo_upload_fail));
                        btn_right.setEnabled(true);
                    }
                }

                @Override
                public void process(long complete, long target) {

                }
            });
        }
    }

    /**
     * Also reached directly from onRightBtnClick without photos, so it shows the dialog and
     * disables the button itself.
     */
    private void postFeedback() {
        dialog.show();
        btn_right.setEnabled(false);
        FeedbackParam param = new FeedbackParam();
        param.setRequestId(HttpApiConfig.POST_FEEDBACKS_ID);
        param.addHeader("Authorization", getHeaderToken());
        param.setContent(et.getText());
        param.setProblemType(problemType);
        param.setAnonymous(false);
        // Every feedback sent from this screen carries the fixed category "attendance".
        param.setCategoryCode("attendance");
        param.setImages(imageUrls);
        ActResponseHandler handler = new ActResponseHandler(this, Response.class);
        // An ActResponseHandler built with this activity and the Response class is passed as the
        // handler; onHttpSuc and onHttpFail below re-enable the submit button.
        HttpExcutor.getInstance().post(this, "api/norronex/feedbacks", param, handler);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results leave the photo list unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Request code used by onPick for the Matisse picker; the chosen paths are
                // appended to the current list.
                case 11111:
                    photoPaths.addAll(Matisse.obtainPathResult(data));
                    addPic_layout.setPaths(photoPaths);
                    break;
                case PREVIEW_PHOTO_REQUEST_CODE:
                    // The list returned under SELECTED_PHOTOS replaces photoPaths instead of
                    // adding to it; with no data the list stays empty.
                    photoPaths.clear();
                    if (data == null) {
                        addPic_layout.setPaths(photoPaths);
                        return;
                    }
                    ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(paths);
                    addPic_layout.setPaths(photoPaths);
                    break;
            }
        }
    }

    @Override
    public void onHttpSuc(int tag, int what, Object obj) {
        btn_right.setEnabled(true);
        super.onHttpSuc(tag, what, obj);
        // After a successful post a toast is shown and the screen closes.
        ToastUtil.toastSuccess(this, getString(R.string.submit_suc));
        finish();
    }

    @Override
    public void onHttpFail(int tag, int what, String rsp) {
        btn_right.setEnabled(true);
        super.onHttpFail(tag, what, rsp);
    }

    @Override
    public void onPreview(int pos, boolean deletable) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", deletable);
        // The whole current list is passed so the pager can page through all attachments starting
        // at pos.
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        reset();
        // Limits the pick to free slots, e.g. a layout maximum of 9 with 3 attached allows 6 more;
        // results come back to onActivityResult with code 11111.
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .maxSelectable(addPic_layout.getMaxSize() - photoPaths.size())
                .isOnlyWater(false)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new GlideEngine())
                .forResult(11111);
    }

    /**
     * 获取最新的一张截图
     * <p>
     * 此处添加了前提条件，时间间隔必须要小于等于 60 秒
     * returns result = (Long DATE_MODIFIED,String DATA)
     */
    public static Pair<Long, String> getLatestScreenshot(Context context) {

        ContentResolver contentResolver = context.getContentResolver();
        Uri external = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String selection = MediaStore.Images.Media.BUCKET_ID + " = ?";
        // MediaStore's BUCKET_ID for a folder is the hash code of its lowercased path, which
        // getBucketId reproduces.
        String[] selectionArgs = {getBucketId(getScreenshotsPath())};

        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.DATE_MODIFIED};
        // Sorted newest first so the first row is the latest screenshot.
        Cursor cursor = contentResolver.query(external, projection, selection, selectionArgs, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
        Pair<Long, String> result = null;
        if (cursor.moveToFirst()) {
            result = new Pair<Long, String>(cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)),
                    cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA)));
        }
        // The cursor is closed before the time check because only the copied values are needed
        // after this.
        if (!cursor.isClosed()) {
            // 关闭游标
            cursor.close();
        }

        // 添加了时间限制
        int now = (int) (System.currentTimeMillis() / 1000);
        // DATE_MODIFIED is in seconds, and so is now; e.g. a file modified at 1000 with now at
        // 1045 gives 45 and the pair is returned, while now at 1070 gives 70 and null is returned.
        int timeLimit = 60; // 秒
        //判断一下 result 不等于 null 的情况
        if (result != null && now - result.first <= timeLimit) {
            return result;
        } else {
            return null;
        }


    }

    private static String getBucketId(String path) {
        // Lowercasing before hashing makes paths that differ only in case give the same id.
        return String.valueOf(path.toLowerCase().hashCode());
    }

    /**
     * 获取截图路径
     */
    public static String getScreenshotsPath() {
        // Prefers DCIM/Screenshots and falls back to Pictures/Screenshots when the first is
        // absent; the fallback is returned without checking that it exists.
        String path = Environment.getExternalStorageDirectory().toString() + "/DCIM/Screenshots";
        File file = new File(path);
        if (!file.exists()) {
            path = Environment.getExternalStorageDirectory().toString() + "/Pictures/Screenshots";
        }
        return path;
    }
}
