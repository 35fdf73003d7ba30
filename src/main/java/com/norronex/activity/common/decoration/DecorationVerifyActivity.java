/*
 * Shows one decoration registration task and lets the user approve or reject it, with an optional
 * note and photos. The task comes either as a parcelable extra or is fetched by its number, and
 * displayContent then fills both the verify and the detail views before requestOperations labels
 * the buttons with the actions the server allows. A button tap builds a DecorationActionParam. If
 * photos were picked, they are uploaded to Qiniu first, and patchAction is sent only once every
 * upload has succeeded, carrying the joined URLs. A successful patch clears the photo state and
 * reloads the detail, which runs the display and operations steps again.
 */
package com.norronex.activity.common.decoration;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.activity.commom.ViewImageActivity;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.ShowPicLayout;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.result.decoration.DecorationActionParam;
import com.norronex.retrofit.result.decoration.DecorationResult;
import com.norronex.retrofit.result.decoration.OperationResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.TimeUtil;
import com.norronex.util.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.utils.StringUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class DecorationVerifyActivity extends BaseActivity implements IActivityToolbar {


    /**
     * Intent extra keys: BIZ_TASK holds a parcelable task and BIZ_TASK_NO its number. The number
     * is what every network call here uses, even when the task itself was passed.
     */
    public static final String BIZ_TASK = "bizTask";
    public static final String BIZ_TASK_NO = "bizTaskNo";
    /**
     * Request code for previewing the picked photos in PhotoPagerActivity; its result replaces
     * photoPaths in onActivityResult.
     */
    public static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    @BindView(R.id.menuHouse)
    BlockMenuItem menuHouse;
    @BindView(R.id.menuContacts)
    BlockMenuItem menuContacts;
    @BindView(R.id.menuMobile)
    BlockMenuItem menuMobile;
    @BindView(R.id.decorationTv)
    TextView decorationTv;
    @BindView(R.id.extraContentTv)
    TextView extraContentTv;
    @BindView(R.id.showPicTipsTv)
    TextView showPicTipsTv;
    @BindView(R.id.menuStartTime)
    BlockMenuItem menuStartTime;
    @BindView(R.id.menuEndTime)
    BlockMenuItem menuEndTime;
    @BindView(R.id.showPicLayout)
    ShowPicLayout showPicLayout;
    @BindView(R.id.showPicLayout2)
    ShowPicLayout showPicLayout2;
    @BindView(R.id.et_detail_desc)
    Textarea etDetailDesc;
    @BindView(R.id.addPicLayout)
    AddPicLayout addPicLayout;
    @BindView(R.id.rejectBtn)
    Button rejectBtn;
    @BindView(R.id.approveBtn)
    Button approveBtn;
    @BindView(R.id.bottomLayout)
    View bottomLayout;
    @BindView(R.id.extraLayout)
    View extraLayout;
    @BindView(R.id.opinionLayout)
    View opinionLayout;
    @BindView(R.id.verifyLayout)
    LinearLayout verifyLayout;
    @BindView(R.id.detailLayout)
    LinearLayout detailLayout;
    @BindView(R.id.projectTv)
    TextView projectTv;
    @BindView(R.id.houseTv)
    TextView houseTv;
    @BindView(R.id.statusTv)
    TextView statusTv;
    @BindView(R.id.nameMobileTv)
    TextView nameMobileTv;
    @BindView(R.id.decorationTv2)
    TextView decorationTv2;
    @BindView(R.id.timeRangeTv)
    TextView timeRangeTv;
    @BindView(R.id.scrollView)
    ScrollView scrollView;

    private String bizTaskNo;
    private DecorationResult.DataBean bizTask;
    /**
     * Local paths of the photos picked for the next action. The picker limit, the preview pager
     * and the upload loop all read this list.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Remote URLs collected from finished uploads. patchAction joins them into the extras, and
     * each outcome of a submission clears them so that a retry starts empty.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * Rebuilt on every button tap and read later by patchAction, which may run only after the
     * asynchronous uploads finish.
     */
    private DecorationActionParam param;
    /**
     * Countdown of uploads still outstanding. Each completion decrements it, and the completion
     * that brings it to zero decides between submitting and reporting failure.
     */
    private int unHandleImagesCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The content view is set and the fields are bound before super.onCreate, so the views
        // already exist when the base class runs.
        setContentView(R.layout.act_decoration_verify);

        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        scrollView.setOnTouchListener(this);
        addPicLayout.setOnPreviewListener(new OnPreviewListener() {
            @Override
            public void onPick() {
                // The picker may add only the room that is left. For example, if getMaxSize() is 9
                // and 3 photos are already picked, at most 6 more can be chosen.
                PhotoPicker.builder()
                        .setPhotoCount(addPicLayout.getMaxSize() - photoPaths.size())
                        .setShowCamera(true)
                        .setOnlyWaterImage(false)
                        .start(DecorationVerifyActivity.this);
            }

            @Override
            public void onPreview(int position, boolean delete) {
                // The whole picked list is handed to the pager, and delete is allowed when the
                // flag says so. The pager's result comes back under PREVIEW_PHOTO_REQUEST_CODE.
                Intent intent = new Intent(DecorationVerifyActivity.this, PhotoPagerActivity.class);
                intent.putExtra("current_item", position);
                intent.putExtra("show_delete", delete);
                intent.putExtra("photos", photoPaths);
                startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
            }
        });
        showPicLayout.setOnPreviewListener(new OnPreviewListener() {
            @Override
            public void onPick() {
            }

            @Override
            public void onPreview(int pos, boolean showDelete) {
                Intent intent = new Intent(DecorationVerifyActivity.this, ViewImageActivity.class);
                intent.putExtra("current_item", pos);
                intent.putExtra("show_delete", showDelete);
                // The first grid shows the task's own images for viewing only, so no result is
                // expected.
                intent.putExtra("photos", bizTask.getImages());
                startActivity(intent);
            }
        });
        showPicLayout2.setOnPreviewListener(new OnPreviewListener() {
            @Override
            public void onPick() {
            }

            @Override
            public void onPreview(int pos, boolean showDelete) {
                Intent intent = new Intent(DecorationVerifyActivity.this, ViewImageActivity.class);
                intent.putExtra("current_item", pos);
                intent.putExtra("show_delete", showDelete);
                // Extras images are stored as one comma-separated string, so the string is split
                // again here. For example, "a,b" becomes [a, b], matching the grid filled in
                // displayContent.
                intent.putExtra("photos",
                        new ArrayList<>(Arrays.asList(bizTask.getExtras().getImages().split(","))));
                startActivity(intent);
            }
        });

        bizTaskNo = getIntent().getStringExtra(BIZ_TASK_NO);
        bizTask = getIntent().getParcelableExtra(BIZ_TASK);

        // Without a parcelable task, the detail is fetched first, and its success triggers the
        // display and the operations request. Otherwise the passed task is shown at once.
        if (bizTask == null) {
            requestDetail();
        } else {
            displayContent();
            requestOperations();
        }
    }


    @OnClick({R.id.rejectBtn, R.id.approveBtn})
    public void onViewClicked(View view) {
        // The action string comes from the button's tag, which displayOperations set from the
        // server's list. The typed note goes into the extras for either action.
        param = new DecorationActionParam();
        param.setBizTaskNo(bizTaskNo);
        param.setAction((String) view.getTag());
        DecorationResult.ExtrasBean extrasBean = new DecorationResult.ExtrasBean();
        extrasBean.setContent(etDetailDesc.getText());
        param.setExtras(extrasBean);

        switch (view.getId()) {
            case R.id.rejectBtn:
                // A reject needs a non-empty note. Without one the switch breaks here and nothing
                // is sent.
                if (TextUtils.isEmpty(etDetailDesc.getText())) {
                    ToastUtil.toast("请填写拒绝理由");
                    break;
                }
                // a reject with a reason is submitted the same way as an approve
            case R.id.approveBtn:
                // With no picked photos the patch goes out at once. Otherwise the uploads run
                // first, and patchAction is called from the last upload callback.
                if (photoPaths.isEmpty()) {
                    patchAction();
                } else {
                    uploadImages();
                }
                break;
        }
    }

    private void patchAction() {
        // Uploaded URLs are joined with commas, so u1 and u2 become "u1,u2". With no uploads, the
        // images field of the extras is left unset.
        if (!imageUrls.isEmpty()) {
            param.getExtras().setImages(StringUtils.join(imageUrls.toArray(new String[imageUrls.size()]), ","));
        }
        HttpCall.getApiService()
                .patchDecoration(bizTaskNo, param)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult decorationResult) {
                        // Success clears both lists and the picker grid so that the next action
                        // starts fresh. It re-enables the buttons that uploadImages disabled and
                        // reloads the detail, whose new status may switch the screen between the
                        // verify and detail layouts.
                        imageUrls.clear();
                        photoPaths.clear();
                        addPicLayout.setPaths(photoPaths);
                        rejectBtn.setEnabled(true);
                        approveBtn.setEnabled(true);
                        requestDetail();
                    }

                    @Override
                    public void onFailure(int code, String message) {
                        super.onFailure(code, message);
                        // Failure drops the uploaded URLs but keeps the picked photos, so a retry
                        // uploads the same files again.
                        imageUrls.clear();
                        rejectBtn.setEnabled(true);
                        approveBtn.setEnabled(true);
                    }
                });
    }

    /**
     * Replaces bizTask with the server's copy, then redraws and refetches the operations. It is
     * used on the first load when no task was passed, and again after each successful action.
     */
    private void requestDetail() {
        HttpCall.getApiService()
                .getDecorationDetail(bizTaskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<DecorationResult.DataBean>(this) {
                    @Override
                    public void onSuccess(DecorationResult.DataBean decorationResult) {
                        DecorationVerifyActivity.this.bizTask = decorationResult;
                        displayContent();
                        requestOperations();
                    }
                });
    }

    /**
     * Fetches the actions currently allowed for this task; the result decides whether the buttons
     * and the opinion input are shown.
     */
    private void requestOperations() {
        HttpCall.getApiService()
                .getDecorationOperations(bizTaskNo)
                .compose(RxObservableUtils.applySchedulers2())
                .subscribe(new BaseObserver<List<OperationResult>>(this) {
                    @Override
                    public void onSuccess(List<OperationResult> operations) {
                        displayOperations(operations);
                    }
                });
    }

    private void displayContent() {
        scrollView.setVisibility(View.VISIBLE);
        boolean isVerify;
        // Status code "1007" selects the verify layout and its title, and any other code selects
        // the detail layout. Both sets of views are filled below either way, so only visibility
        // differs.
        if ("1007".equals(bizTask.getStatusCode())) {
            isVerify = true;
            getSupportActionBar().setTitle("装修登记审核");
            verifyLayout.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        } else {
            isVerify = false;
            getSupportActionBar().setTitle("装修登记详情");
            detailLayout.setVisibility(View.VISIBLE);
            verifyLayout.setVisibility(View.GONE);
        }
        menuHouse.setExtendText(bizTask.getHouseName());
        menuContacts.setExtendText(bizTask.getContact());
        menuMobile.setExtendText(bizTask.getMobile());
        decorationTv.setText(bizTask.getContent());
        // Both dates are formatted once as yyyy/MM/dd and reused for the two menu items and the
        // combined range text.
        String timeStart = TimeUtil.get(bizTask.getAppointmentStartTime(), "yyyy/MM/dd");
        String timeEnd = TimeUtil.get(bizTask.getAppointmentEndTime(), "yyyy/MM/dd");
        menuStartTime.setExtendText(timeStart);
        menuEndTime.setExtendText(timeEnd);
        projectTv.setText(bizTask.getProjectName());
        houseTv.setText(bizTask.getHouseName());
        statusTv.setText(bizTask.getStatusText());
        // The status colour is a string from the server. If parsing throws, the exception is
        // swallowed and the text keeps its current colour.
        try {
            statusTv.setTextColor(Color.parseColor(bizTask.getStatusColor()));
        } catch (Exception e) {
        }
        nameMobileTv.setText(bizTask.getContact() + "：" + bizTask.getMobile());
        decorationTv2.setText(bizTask.getContent());
        timeRangeTv.setText("装修周期：" + timeStart + "~" + timeEnd);
        // Task images are shown only when the list is non-null and non-empty, and the tip above
        // them only in verify mode.
        if (bizTask.getImages() != null && !bizTask.getImages().isEmpty()) {
            showPicLayout.setVisibility(View.VISIBLE);
            showPicLayout.setPaths(bizTask.getImages());
            showPicTipsTv.setVisibility(isVerify ? View.VISIBLE : View.GONE);
        } else {
            showPicLayout.setVisibility(View.GONE);
            showPicTipsTv.setVisibility(View.GONE);
        }
        if (bizTask.getExtras() != null) {
            // The extras block is hidden only when both its images string and its content are
            // empty.
            extraLayout.setVisibility(TextUtils.isEmpty(bizTask.getExtras().getImages())
                    && TextUtils.isEmpty(bizTask.getExtras().getContent()) ? View.GONE : View.VISIBLE);
            if (!TextUtils.isEmpty(bizTask.getExtras().getImages())) {
                showPicLayout2.setVisibility(View.VISIBLE);
                showPicLayout2.setPaths(Arrays.asList(bizTask.getExtras().getImages().split(",")));
            } else {
                showPicLayout2.setVisibility(View.GONE);
            }
            extraContentTv.setText(bizTask.getExtras().getContent());
        } else {
            extraLayout.setVisibility(View.GONE);
        }
    }

    private void displayOperations(List<OperationResult> operations) {
        // A null or empty list hides both the buttons and the opinion input.
        if (operations == null || operations.isEmpty()) {
            bottomLayout.setVisibility(View.GONE);
            opinionLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
            opinionLayout.setVisibility(View.VISIBLE);
            OperationResult operationApprove = null;
            OperationResult operationReject = null;
            // The loop scans for the "approve" and "reject" actions. If an action appears more
            // than once, the last one wins. A button whose action is absent keeps its earlier text
            // and tag.
            for (OperationResult operationResult : operations) {
                if ("approve".equals(operationResult.getAction())) {
                    operationApprove = operationResult;
                }
                if ("reject".equals(operationResult.getAction())) {
                    operationReject = operationResult;
                }
            }
            if (operationApprove != null) {
                approveBtn.setText(operationApprove.getText());
                approveBtn.setTag(operationApprove.getAction());
            }
            if (operationReject != null) {
                rejectBtn.setText(operationReject.getText());
                rejectBtn.setTag(operationReject.getAction());
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results with RESULT_OK are handled; a cancelled picker or pager leaves photoPaths
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case PREVIEW_PHOTO_REQUEST_CODE: {
                    // The pager's list replaces the picked photos, since the user may have deleted
                    // some. A null data clears them all.
                    photoPaths.clear();
                    if (data == null) {
                        addPicLayout.setPaths(photoPaths);
                    } else {
                        ArrayList<String> photos =
                                data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(photos);
                        addPicLayout.setPaths(photoPaths);
                    }
                }
                break;

                // result of the photo picker
                case PhotoPicker.REQUEST_CODE:
                    // Picker results are appended to the photos already chosen rather than
                    // replacing them.
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;

                default:
                    break;
            }
        }
    }

    private void uploadImages() {
        // Both buttons stay disabled and the dialog stays up for the whole batch. The counter is
        // set to the photo count before the token request starts.
        rejectBtn.setEnabled(false);
        approveBtn.setEnabled(false);
        dialog.show();
        unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onFailed() {
                // initQiniuToken has closed the dialog and told the user already.
                rejectBtn.setEnabled(true);
                approveBtn.setEnabled(true);
            }

            @Override
            public void onSuccess() {
                for (int i = 0; i < photoPaths.size(); i++) {
                    // Each photo is passed its loop index as a string, "0", "1" and so on, as the
                    // key argument.
                    QiniuUploader.upload(DecorationVerifyActivity.this,
                            photoPaths.get(i), i + "",
                            new UpCompletionHandler() {
                                @Override
                                public void complete(String key, ResponseInfo info,
                                                     JSONObject response) {
                                    unHandleImagesCount--;
                                    if (info.isOK()) {
                                        // A successful upload's URL is the qiniu_host prefix
                                        // followed by the returned key.
                                        imageUrls.add(dao.getCommonDict().qiniu_host + key);
                                    }
                                    if (unHandleImagesCount == 0) {
                                        dialog.cancel();
                                        // If any upload failed, the URL count falls short, for
                                        // example 3 photos but only 2 URLs. Then every URL is
                                        // discarded, a failure toast is shown and the buttons come
                                        // back, and nothing is submitted.
                                        if (imageUrls.size() != photoPaths.size()) {
                                            imageUrls.clear();
                                            ToastUtil.toast(DecorationVerifyActivity.this,
                                                    getString(R.string.photo_upload_fail));
                                            rejectBtn.setEnabled(true);
                                            approveBtn.setEnabled(true);
                                        } else {
                                            patchAction();
                                        }
                                    }
                                }
                            });
                }
            }
        });
    }
}
