/*
 * Lets the user attach photos and a description to one to-do task, and submits them as either a
 * customer-visit record or a patrol record. The to-do type and task id come from the launching
 * intent. The type picks the title, the hints and whether the report-task entry is shown. Photos
 * come from the Matisse picker or from the photo pager, and both results land in photoPaths, which
 * AddPicLayout mirrors. Confirming from the menu uploads each photo and collects the returned URLs
 * in imageUrls. Only once every upload has succeeded does finishTask post them with the text and
 * close with RESULT_OK.
 */
package com.norronex.activity.keeper.housekeepertransfer;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.common.task.TaskReportActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.dao.SharedPreferenceDao;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.ToastUtil;
import com.norronex.util.keyboard.KeyboardChangeListener;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements OnPreviewListener so AddPicLayout can call back into onPreview and onPick.
 */
public class ToDoDetailActivity extends BaseActivity implements OnPreviewListener {

    private AddPicLayout addPicLayout;
    /**
     * Request code for the photo pager, whose result replaces photoPaths as a whole, unlike the
     * picker's code 11111, whose result is appended.
     */
    private static final int PREVIEW_PICK_PHOTO_REQUEST_CODE = 41;
    public static final String TODO_TYPE_KEY = "TODO_TYPE_KEY";
    /**
     * Task id from the "id" extra, 0 when absent; it is passed to both post calls.
     */
    private int taskId;
    private String todoType;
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
    /**
     * Local paths of the chosen photos in display order, shared by the picker result, the pager
     * result, the preview launch and the upload loop.
     */
    private ArrayList<String> photoPaths;
    /**
     * Remote URLs from successful uploads, added in completion order rather than photo order, and
     * sent as image_url.
     */
    private ArrayList<String> imageUrls;
    /**
     * Uploads still outstanding in the current attempt; set to the photo count before any upload
     * starts and decremented by each success callback.
     */
    int unHandleImagesCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_to_do_detail);
        ButterKnife.bind(this);
        todoType = getIntent().getStringExtra(TODO_TYPE_KEY);
        taskId = getIntent().getIntExtra("id", 0);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The customer-visit branch hides the report-task entry; every other type shows it with
        // the patrol texts.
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

        reportTask.setOnClickListener(v -> {
            // Reporting is allowed only when the stored "signstatus" preference is "1"; comparing
            // from the literal side also covers a missing value.
            if (!"1".equals(SharedPreferenceDao.getInstance().get("signstatus"))) {
                ToastUtil.toastFail("未开始工作");
                return;
            }
            // Opens the report screen with a fixed first type, task type and title, independent of
            // this task.
            Intent intent = new Intent(mContext, TaskReportActivity.class);
            intent.putExtra("firstType", "BUCR01");
            intent.putExtra("task_type", 1);
            intent.putExtra("title", "公共环境报事");
            startActivity(intent);
        });

        addPicLayout = (AddPicLayout) findViewById(R.id.addPic_layout);
        addPicLayout.setOnPreviewListener(this);
        photoPaths = new ArrayList<>();
        imageUrls = new ArrayList<>();

        //语音输入按钮
        new KeyboardChangeListener(this).setKeyBoardListener((isShow, keyboardHeight) -> {
            // The voice input button is visible only while the soft keyboard is shown.
            if (isShow) {
                recordIv.setVisibility(View.VISIBLE);
            } else {
                recordIv.setVisibility(View.GONE);
            }
        });
    }

    @OnClick(R.id.recordIv)
    public void onViewClicked() {
    }

    /**
     * Appends recognized speech to the existing description instead of replacing it.
     */
    public void showSpeechResult(String s) {
        etDetailDesc.setText(etDetailDesc.getText() + s);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.housekeeper_transfer_confirm, menu);
        MenuItem menuItem = menu.findItem(R.id.action_confirm);
        menuItem.setOnMenuItemClickListener(menuItem1 -> {
            // Photos are required: with none, a toast is shown and nothing is uploaded; returning
            // false leaves the click unconsumed.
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
        // Cancelled results are ignored, so backing out of the pager leaves photoPaths unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 11111:
                    // Picker result: new paths are appended, e.g. 2 held plus 3 picked gives 5.
                    List<String> result = Matisse.obtainPathResult(data);
                    photoPaths.addAll(result);
                    addPicLayout.setPaths(photoPaths);
                    break;
                case PREVIEW_PICK_PHOTO_REQUEST_CODE:
                    // Pager result: the list is rebuilt from SELECTED_PHOTOS, which reflects
                    // deletions made there; with no data the list ends up empty.
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> result1 = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(result1);
                        addPicLayout.setPaths(photoPaths);
                    }
                    break;
            }
        }
    }


    private void finishTask() {
        // The bean holds the imageUrls list itself, so every uploaded URL must already be in it
        // when this runs.
        PostDataBean postDataBean = new PostDataBean(etDetailDesc.getText().toString(), imageUrls);
        if (todoType.equals(TodoFragment.CUSTOMER_VISIT_ACTION)) {
            HttpCall.getApiService().postCustomerVisit(taskId, postDataBean)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new BaseObserver<EasyResult>(ToDoDetailActivity.this) {
                        @Override
                        public void onSuccess(EasyResult workFlowDetailResult) {
                            ToastUtil.toastSuccess("提交成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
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
                    .subscribe(new BaseObserver<EasyResult>(ToDoDetailActivity.this) {
                        @Override
                        public void onSuccess(EasyResult workFlowDetailResult) {
                            ToastUtil.toastSuccess("提交成功");
                            Intent intent = new Intent();
                            setResult(RESULT_OK, intent);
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
    public void onPreview(int pos, boolean showDelete) {
        // Opens the pager on the tapped photo with the full path list; the edited list returns
        // under PREVIEW_PICK_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", showDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PICK_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // The selection limit is the layout's capacity minus photos already held, e.g. a capacity
        // of 9 with 4 chosen allows 5 more; results return under 11111.
        Matisse.from(this)
                .choose(MimeType.ofOnlyImage(), false)
                .theme(R.style.Matisse_Dracula)
                .showSingleMediaType(true)
                .countable(true)
                .capture(true)
                .captureStrategy(
                        new CaptureStrategy(true, "com.aldemex.wyguide.PhotoFileProvider", "Pictures"))
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())
                .isOnlyWater(false)
                .originalEnable(false)
                .maxOriginalSize(10)
                .imageEngine(new GlideEngine())
                .forResult(11111);
    }


    private void uploadImages() {
        // The progress dialog stays up until the last success callback or an error callback closes
        // it.
        dialog.show();
        // drop urls left over from an earlier attempt so the size check below stays valid
        imageUrls.clear();
        // The counter is set before any upload starts, so only the final success callback sees it
        // reach zero.
        unHandleImagesCount = photoPaths.size();
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(photoPaths.get(i), new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String result, String tag) {
                    unHandleImagesCount--;
                    imageUrls.add(result);
                    // On the last outstanding success, the URL count is compared with the photo
                    // count; a mismatch clears the URLs and shows a failure toast instead of
                    // submitting.
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        if (imageUrls.size() != photoPaths.size()) {
                            imageUrls.clear();
                            ToastUtil.toast(ToDoDetailActivity.this, getString(R.string.photo_upload_fail));
                        } else {
                            finishTask();
                        }
                    }
                }

                @Override
                public void process(long progress, long max) {
                }

                @Override
                public void onError(Exception e, Exception e1) {
                    // An error dismisses the dialog and asks for a retry; the counter is not
                    // decremented here, so an attempt with a failed upload does not submit, and
                    // the next confirm starts over.
                    dialog.dismiss();
                    ToastUtil.toast("图片上传有误，请重试");
                }
            });
        }

    }

    /**
     * Body for both post calls: the description text and the uploaded image URLs.
     */
    public static class PostDataBean {
        String content;
        List<String> image_url;

        public PostDataBean(String content, List<String> imageUrls) {
            this.content = content;
            this.image_url = imageUrls;
        }
    }
}
