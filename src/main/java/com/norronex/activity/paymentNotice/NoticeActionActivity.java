/*
 * Records a collection action for the item whose ID arrives in the launching intent. The user
 * picks a type, then a delivery way and a reason when the type needs them, attaches photos, and
 * submits. Each picker's answer comes back through onActivityResult, which updates the menus and
 * then rebuilds the photo hint with updateTips. On submit, onRightBtnClick checks the way and
 * either sends the request at once or first uploads every photo, sending it only after all uploads
 * succeed. photoPaths is shared by the picker, the preview pager and the uploader, and imageUrls
 * carries the upload results into the request.
 */
package com.norronex.activity.paymentNotice;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.norronex.activity.BaseActivity;
import com.norronex.activity.IActivityToolbar;
import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.BlockMenuItem;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.norronex.retrofit.core.BaseObserver;
import com.norronex.retrofit.core.HttpCall;
import com.norronex.retrofit.param.NoticeActionParam;
import com.norronex.retrofit.result.EasyResult;
import com.norronex.retrofit.utils.RxObservableUtils;
import com.norronex.upload.QiniuUploader;
import com.norronex.util.ToastUtil;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.aldemex.wyguide.R;

import java.util.ArrayList;
import java.util.Arrays;

import me.iwf.photopicker.PhotoPagerActivity;
import me.iwf.photopicker.PhotoPicker;

import org.json.JSONObject;

public class NoticeActionActivity extends BaseActivity implements IActivityToolbar, OnPreviewListener {

    @BindView(R.id.typeMenu)
    BlockMenuItem typeMenu;
    @BindView(R.id.wayMenu)
    BlockMenuItem wayMenu;
    @BindView(R.id.photoTipsMenu)
    BlockMenuItem photoTipsMenu;
    @BindView(R.id.addPic_layout)
    AddPicLayout addPicLayout;
    @BindView(R.id.reasonMenu)
    BlockMenuItem reasonMenu;
    @BindView(R.id.et_detail_desc)
    Textarea etDetailDesc;
    @BindView(R.id.btn_right)
    Button rightBtn;

    /**
     * Order matters: putNoticeAction sends the index of the chosen entry as the type, so "普通记录" is
     * sent as 0 and "发诉讼" as 3.
     */
    private static final ArrayList<String> TYPES = new ArrayList<>(Arrays.asList("普通记录",
            "发催费通知书", "发律师函", "发诉讼"));
    private static final ArrayList<String> WAYS = new ArrayList<>(Arrays.asList("微信送达",
            "上门送达", "快递送达"));
    private static final String LAWSUIT_WAY = "送达立案通知书";

    private static final ArrayList<String> LAWYER_WAYS = new ArrayList<>(Arrays.asList("挂号信",
            "快递送达"));

    /**
     * Must stay parallel to WAYS: updateTips reads the tip at WAYS.indexOf(way), so both lists
     * need the same length and order.
     */
    private static final String[] WAYS_TIPS = {"附与业主沟通记录",
            "附通知书张贴门上及门牌号", "附业主签收的快递回执"};
    private static final String LAWSUIT_WAY_TIPS = "附立案通知书送达记录";
    /**
     * Must stay parallel to LAWYER_WAYS, indexed the same way as WAYS_TIPS.
     */
    private static final String[] LAWYER_WAYS_TIPS = {"附挂号信回执",
            "附业主签收的快递回执"};

    private static final ArrayList<String> REASONS = new ArrayList<>(Arrays.asList("物业服务收费存在瑕疵",
            "业主不满邻里纠纷", "业主不满邻居违章装修", "联系不上业主",
            "新业主不愿承担原业主欠费", "未收楼-业主自身原因", "未收楼-地产原因",
            "房屋质量配套不满意", "物业制止业主违章装修", "无理由拒交", "其他原因"));

    public static final String ID = "ID";
    /**
     * Each request code tells onActivityResult which screen is returning a result.
     */
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    private static final int TYPE_REQUEST_CODE = 100;
    private static final int WAY_REQUEST_CODE = 101;
    private static final int REASON_REQUEST_CODE = 102;

    private String id;
    /**
     * Holds the hint that is shown on photoTipsMenu and also sent as attachWord, so the request
     * carries the same text the user saw.
     */
    private String tips;
    /**
     * The way list offered by wayMenu; it is assigned only when "发催费通知书" or "发律师函" is chosen as
     * the type.
     */
    private ArrayList<String> whichWays;
    /**
     * Counts uploads that have not yet reported back; the final check runs when it reaches zero.
     */
    private int unHandleImagesCount;
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_notice_action);
        // Binding needs the inflated layout, so it has to come after setContentView.
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        // Used as the path argument of the putNoticeAction request.
        id = getIntent().getStringExtra(ID);
        addPicLayout.setOnPreviewListener(this);
    }

    /**
     * For "普通记录" or an empty way, tips is cleared and a plain label is shown. Otherwise the tip is
     * wrapped in full-width brackets. Example: type "发律师函" with way "快递送达" gives LAWYER_WAYS index
     * 1, so tips becomes "（附业主签收的快递回执）". For "发诉讼" the way is ignored and LAWSUIT_WAY_TIPS is
     * used.
     */
    private void updateTips(String type, String way) {
        if ("普通记录".equals(type)) {
            tips = null;
            photoTipsMenu.setText("照片");
        } else if (TextUtils.isEmpty(way)) {
            tips = null;
            photoTipsMenu.setText("照片证明");
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append("（");
            if ("发催费通知书".equals(type))
                tips = WAYS_TIPS[WAYS.indexOf(way)];
            else if ("发律师函".equals(type))
                tips = LAWYER_WAYS_TIPS[LAWYER_WAYS.indexOf(way)];
            else if ("发诉讼".equals(type))
                tips = LAWSUIT_WAY_TIPS;
            if (!TextUtils.isEmpty(tips))
                sb.append(tips);
            sb.append("）");
            tips = sb.toString();
            photoTipsMenu.setText("照片证明" + tips);
        }
    }

    @Override
    public void onRightBtnClick(View view) {
        // A way is required only while wayMenu is visible, which means after a type other than
        // "普通记录" is chosen.
        if (wayMenu.getVisibility() == View.VISIBLE && TextUtils.isEmpty(wayMenu.getExtendText())) {
            ToastUtil.toast("请选择送达方式");
        } else {
            // With no photos the request goes straight out; otherwise the upload has to finish
            // first so imageUrls is filled.
            if (photoPaths.isEmpty()) {
                putNoticeAction();
            } else {
                uploadImages();
            }
        }
    }

    private void putNoticeAction() {
        NoticeActionParam param = new NoticeActionParam();
        // Sends the position of the chosen text in TYPES, or -1 if nothing matches.
        param.setType(TYPES.indexOf(typeMenu.getExtendText()));
        param.setAttachWord(tips);
        param.setContent(typeMenu.getExtendText());
        param.setMethod(wayMenu.getExtendText());
        // The reason is sent only while its menu is visible, so it is left out for "普通记录".
        if (reasonMenu.getVisibility() == View.VISIBLE)
            param.setReason(reasonMenu.getExtendText());
        param.setRemark(etDetailDesc.getText());
        if (!imageUrls.isEmpty())
            param.setImageUrls(imageUrls); //照片地址
        HttpCall.getApiService()
                .putNoticeAction(id, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(this.bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess("添加成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int code, String msg) {
                        super.onFailure(code, msg);
                        // Re-enables the button that uploadImages disabled, so the user can try
                        // again.
                        rightBtn.setEnabled(true);
                    }
                });
    }

    private void uploadImages() {
        // Disabling the button blocks a second submit while uploads are running.
        rightBtn.setEnabled(false);
        dialog.show();
        // Clearing stops URLs from an earlier failed attempt from being mixed into this one.
        imageUrls.clear();
        // The counter is set before any upload starts, so a quick completion cannot reach zero too
        // early.
        unHandleImagesCount = photoPaths.size();
        QiniuUploader.initQiniuToken(this, new QiniuUploader.OnQiniuTokenCompleteListener() {
            @Override
            public void onSuccess() {
                for (int i = 0; i < photoPaths.size(); i++) {
                    // Each upload is given its index in photoPaths as its key, and the stored URL
                    // is qiniu_host plus the key.
                    QiniuUploader.upload(NoticeActionActivity.this, photoPaths.get(i), String.valueOf(i), new UpCompletionHandler() {
                        @Override
                        public void complete(String key, ResponseInfo info, JSONObject response) {
                            // The counter drops on failure as well as success, so the final check
                            // runs only after every upload has reported.
                            unHandleImagesCount--;
                            if (info.isOK()) {
                                imageUrls.add(dao.getCommonDict().getResult().qiniu_host + key);
                            }
                            if (unHandleImagesCount == 0) {
                                dialog.cancel();
                                // One failure leaves fewer URLs than photos: for example, 3 photos
                                // with 1 failure leave 2 URLs, so all of them are discarded and
                                // nothing is submitted.
                                if (imageUrls.size() != photoPaths.size()) {
                                    imageUrls.clear();
                                    ToastUtil.toast(NoticeActionActivity.this, getString(R.string.photo_upload_fail));
                                    rightBtn.setEnabled(true);
                                } else {
                                    putNoticeAction();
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

    @OnClick({R.id.typeMenu, R.id.wayMenu, R.id.reasonMenu})
    public void onViewClicked(View view) {
        // Each menu opens the same selection screen with its own title, list, current choice and
        // request code.
        switch (view.getId()) {
            case R.id.typeMenu:
                startActivityForResult(new Intent(this, SelectActionTypeActivity.class)
                                .putExtra("TITLE", "选择催缴类型")
                                .putExtra("LISTS", TYPES)
                                .putExtra("SELECTED_NAME", typeMenu.getExtendText()),
                        TYPE_REQUEST_CODE);
                break;
            case R.id.wayMenu:
                startActivityForResult(new Intent(this, SelectActionTypeActivity.class)
                                .putExtra("TITLE", "选择送达方式")
                                .putExtra("LISTS", whichWays)
                                .putExtra("SELECTED_NAME", wayMenu.getExtendText()),
                        WAY_REQUEST_CODE);
                break;
            case R.id.reasonMenu:
                startActivityForResult(new Intent(this, SelectActionTypeActivity.class)
                                .putExtra("TITLE", "选择欠费原因")
                                .putExtra("LISTS", REASONS)
                                .putExtra("SELECTED_NAME", reasonMenu.getExtendText()),
                        REASON_REQUEST_CODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        String type, way, reason;
        ArrayList<String> photos;
        // Only confirmed results are handled; a cancelled screen leaves the menus and tips
        // unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_REQUEST_CODE:
                    type = data.getStringExtra("CHOSEN");
                    typeMenu.setExtendText(type);
                    typeMenu.setText("类型");
                    // Choosing a type first resets the way and reason menus to their defaults,
                    // then the branches below adjust them for the chosen type.
                    wayMenu.setVisibility(View.VISIBLE);
                    wayMenu.setExtendIconVisible();
                    wayMenu.setEnabled(true);
                    reasonMenu.setVisibility(View.VISIBLE);
                    // Clears the way so a choice made under the previous type is not carried over.
                    wayMenu.setExtendText(null);
                    if ("普通记录".equals(type)) {
                        typeMenu.setText("类型*");
                        wayMenu.setVisibility(View.GONE);
                        reasonMenu.setVisibility(View.GONE);
                    } else if ("发催费通知书".equals(type)) {
                        whichWays = WAYS;
                    } else if ("发律师函".equals(type)) {
                        whichWays = LAWYER_WAYS;
                    } else if ("发诉讼".equals(type)) {
                        // "发诉讼" has a single fixed way, so it is filled in and the menu cannot be
                        // opened.
                        wayMenu.setExtendText(LAWSUIT_WAY);
                        wayMenu.setEnabled(false);
                        wayMenu.setExtendIconGone();
                    }
                    break;
                case WAY_REQUEST_CODE:
                    way = data.getStringExtra("CHOSEN");
                    wayMenu.setExtendText(way);
                    break;
                case REASON_REQUEST_CODE:
                    reason = data.getStringExtra("CHOSEN");
                    reasonMenu.setExtendText(reason);
                    // Only the hint changes for "其他原因"; nothing here enforces the text it asks
                    // for.
                    etDetailDesc.setHint("其他原因".equals(reason) ? "请详述欠费原因（必填）" : "备注（选填）");
                    break;
                case 233:
                    // result of the photo picker
                    photoPaths.addAll(data.getStringArrayListExtra("SELECTED_PHOTOS"));
                    addPicLayout.setPaths(photoPaths);
                    break;
                case PREVIEW_PHOTO_REQUEST_CODE:
                    // The preview screen returns the photos that are left, which replace the list;
                    // with no data the list stays empty.
                    photoPaths.clear();
                    if (data != null) {
                        photos = data.getStringArrayListExtra("SELECTED_PHOTOS");
                        photoPaths.addAll(photos);
                    }
                    addPicLayout.setPaths(photoPaths);
                    break;
            }
            // Runs after every confirmed result, so changing the type (which clears the way)
            // resets the photo label to the version without a tip.
            updateTips(typeMenu.getExtendText(), wayMenu.getExtendText());
        }
    }

    @Override
    public void onPreview(int pos, boolean enableAdd) {
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", pos);
        intent.putExtra("show_delete", enableAdd);
        // The pager gets the current photo list, and with deletion allowed it sends back what is
        // left under PREVIEW_PHOTO_REQUEST_CODE.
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
