/*
 * Lets the user fill in either a customer visit record or a quality patrol record for one to-do
 * item, then submit it. The to-do type and id come from the launching intent. The type sets the
 * title, the hints and whether the report-task entry is shown. Photos come from the picker and the
 * pager preview, and both feed photoPaths through onActivityResult. On confirm, a token is
 * fetched, every path is uploaded through QiniuUploader and the returned keys become imageUrls.
 * finishTask posts the text and URLs and closes with RESULT_OK only if every upload succeeded.
 */
package com.norronex.activity.housekeepertransfer;

import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.speech.BaseSpeechActivity;
import com.norronex.activity.task.TaskReportActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.norronex.util.keyboard.KeyboardChangeListener;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldemex.wyguide.R;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

/**
 * Extends the speech base class so dictated text can go into the description, and serves as the
 * preview and pick listener of the picture grid.
 */
public class ToDoDetailActivity extends BaseSpeechActivity implements OnPreviewListener {

    public static final String TODO_TYPE_KEY = "TODO_TYPE_KEY";
    /**
     * Request code for the photo pager preview. Its result replaces photoPaths entirely, while the
     * picker result only appends to it.
     */
    private static final int PREVIEW_PICK_PHOTO_REQUEST_CODE = 41;
    @BindView(R.id.take_img_tips)
    TextView takeImgTips;
    @BindView(R.id.input_content_tips)
    TextView inputContentTips;
    @BindView(R.id.et_detail_desc)
    Textarea etDetailDesc;
    @BindView(R.id.report_task)
    LinearLayout reportTask;
    @BindView(R.id.recordIv)
    ImageView recordIv;
    private String todoType;
    private AddPicLayout addPicLayout;
    /**
     * Local paths of the chosen photos. This is the one list that addPicLayout shows and that is
     * uploaded on confirm.
     */
    private ArrayList<String> photoPaths;
    /**
     * Remote URLs built from successful uploads. They are added in callback completion order, so
     * the order can differ from photoPaths.
     */
    private ArrayList<String> imageUrls;
    /**
     * Server id of the to-do item, read from the "id" extra, with 0 as the default.
     */
    private int taskId;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_detail);
        ButterKnife.bind(this);
        todoType = getIntent().getStringExtra(TODO_TYPE_KEY);
        taskId = getIntent().getIntExtra("id", 0);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // The type extra must be present because equals is called on it. Customer visits hide the
        // report-task entry and patrol records show it.
        if (todoType.equals(TodoFragment.CUSTOMER_VISIT_ACTION)) {
            getSupportActionBar().setTitle("客户拜访记录");
            takeImgTips.setText(R.string.need_up_img_tips2);
            reportTask.setVisibility(View.GONE);
            etDetailDesc.setHint(getResources().getString(R.string.housekeeper_transfer_hint1));
        } else {
            getSupportActionBar().setTitle("品质巡查记录");
            takeImgTips.setText(R.string.need_up_img_tips1);
            reportTask.setVisibility(View.VISIBLE);
            etDetailDesc.setHint(getResources().getString(R.string.housekeeper_transfer_hint2));
        }

        // Reporting opens only when the stored sign status is "1". Otherwise a toast is shown and
        // nothing is started.
        reportTask.setOnClickListener(v -> {
            if (!"1".equals(SharedPreferenceDao.getInstance().get("signstatus"))) {
                ToastUtil.toastFail("未开始工作");
                return;
            }
            Intent intent = new Intent(mContext, TaskReportActivity.class);
            intent.putExtra("firstType", "BUCR01");
            intent.putExtra("isPublic", true);
            intent.putExtra("title", "公共环境报事");
            startActivity(intent);
        });

        addPicLayout = findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();
        // The microphone icon is visible only while the soft keyboard is up.
        KeyboardChangeListener listener=new KeyboardChangeListener(this);
        listener.setKeyBoardListener((isShow, keyboardHeight) -> {
            if (isShow){
                recordIv.setVisibility(View.VISIBLE);
            }else {
                recordIv.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void showSpeechResult(String result) {
        // Appends the recognized speech to the existing text instead of replacing it.
        etDetailDesc.setText(etDetailDesc.getText()+result);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.housekeeper_transfer_confirm, menu);
        MenuItem confirmBtn = menu.findItem(R.id.action_confirm);
        // Confirm refuses to upload when no photo is chosen. Returning false does not consume the
        // click, so normal menu handling still follows.
        confirmBtn.setOnMenuItemClickListener(menuItem -> {
            if (photoPaths.isEmpty()) {
                ToastUtil.toastFail("请上传照片");
            } else {
                uploadImages();
            }
            return false;
        });
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK are ignored, so cancelling the picker or the pager keeps
        // the current list.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PREVIEW_PICK_PHOTO_REQUEST_CODE:
                    // The pager hands back the whole remaining list after any deletions, so the
                    // old list is cleared first. A null intent leaves the list empty.
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> photos = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
                        photoPaths.addAll(photos);
                        addPicLayout.setPaths(photoPaths);
                    }

                    break;
                case PhotoPicker.REQUEST_CODE:
                    // The picker hands back only the newly selected photos, and these are appended
                    // to the existing ones.
                    photoPaths.addAll(data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS));
                    addPicLayout.setPaths(photoPaths);
                    break;
                default:
                    break;
            }
        }
    }


    private void finishTask() {
        PostDataBean postDataBean = new PostDataBean(etDetailDesc.getText().toString(), imageUrls);
        if (todoType.equals(TodoFragment.CUSTOMER_VISIT_ACTION)) {
            HttpCall.getApiService().postCustomerVisit(taskId, postDataBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EasyResult>(this) {
                        @Override
                        public void onSuccess(EasyResult workFlowDetailResult) {
                            ToastUtil.toastSuccess("提交成功");
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                        }
                    });
        } else {
            HttpCall.getApiService().postPatrolRecord(taskId, postDataBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EasyResult>(this) {
                        @Override
                        public void onSuccess(EasyResult workFlowDetailResult) {
                            ToastUtil.toastSuccess("提交成功");
                            Intent data = new Intent();
                            setResult(RESULT_OK, data);
                            finish();
                        }

                        @Override
                        public void onFailure(int code, String message) {
                            super.onFailure(code, message);
                        }
                    });
        }
    }

    @Override
    public void onPreview(int position, boolean delete) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", delete);
        intent.putExtra("photos", this.photoPaths);
        startActivityForResult(intent, PREVIEW_PICK_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // Limits the picker to the free slots. For example, a grid maximum of 9 with 4 photos
        // already chosen allows 5 more.
        PhotoPicker.builder()
                .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())
                .setShowCamera(true)
                .start(this);
    }

    @OnClick(R.id.recordIv)
    public void onViewClicked() {
        startAISpeech(etDetailDesc);
    }


    /**
     * Body of both submit calls: the description text and the list of uploaded image URLs.
     */
    public static class PostDataBean {
        String content;
        List<String> image_url;

        public PostDataBean(String content, List<String> image_url) {
            this.content = content;
            this.image_url = image_url;
        }
    }

    /**
     * Number of uploads still waiting for a completion callback. It is set to the photo count
     * before uploading and drops by one in each callback, whether or not that upload succeeded.
     */
    int unHandleImagesCount = 0;

    /**
     * Clears earlier URLs and shows the progress dialog, then fetches an upload token. After that,
     * one upload per photo starts, and the results are joined by counting callbacks down to zero.
     */
    private void uploadImages() {
        dialog.show();
        imageUrls.clear();
        this.unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onSuccess() {
                for (int i = 0; i < photoPaths.size(); i++) {
                    // Each photo is uploaded with its list index as the key, for example "0" or
                    // "1". The URL is the qiniu_host from the common dictionary followed by the
                    // returned key.
                    QiniuUploader.upload(ToDoDetailActivity.this, photoPaths.get(i), i + "", new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            unHandleImagesCount--;
                            if (info.isOK()) {
                                imageUrls.add(dao.getCommonDict().getResult().qiniu_host + key);
                            }
                            // Only the last callback decides the outcome. If every upload
                            // succeeded, the record is submitted. Otherwise the URLs are dropped
                            // and nothing is sent; for example, 3 photos with 2 successes gives 2
                            // != 3 and a failure toast.
                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                if (imageUrls.size() != photoPaths.size()) {
                                    imageUrls.clear();
                                    ToastUtil.toast(ToDoDetailActivity.this, getString(R.string.photo_upload_fail));
                                    return;
                                }
                                finishTask();
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailed() {
                dialog.cancel();
                ToastUtil.toast(ToDoDetailActivity.this, getString(R.string.photo_upload_fail));

            }
        });
    }
}
