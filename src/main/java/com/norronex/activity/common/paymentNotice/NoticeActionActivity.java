/*
 * Records a collection action against the item whose id arrives in the ID extra. The user picks an
 * action type, a delivery way and an arrears reason through SelectActionTypeActivity, attaches
 * photos, and submits. Each choice returns through onActivityResult, which reshapes the way and
 * reason menus for the chosen type and then calls updateTips to rebuild the photo label and the
 * tips text. On submit, onRightBtnClick either sends at once or first uploads every photo; the
 * upload callbacks share photoPaths, imageUrls, unHandleImagesCount and uploadBatch, and
 * putNoticeAction sends the form only when all uploads of the current batch succeed.
 */
package com.norronex.activity.common.paymentNotice;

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
import com.norronex.upload.cos.CosUploadHelper;
import com.norronex.util.ToastUtil;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.Arrays;

public class NoticeActionActivity extends BaseActivity implements IActivityToolbar, OnPreviewListener {

    /**
     * Intent extra key under which callers pass the id that putNoticeAction sends with the
     * request.
     */
    public static final String ID = "ID";
    /**
     * Fixed delivery way that is filled in and locked when the last TYPES entry is chosen; its
     * single tip is LAWSUIT_WAY_TIPS.
     */
    private static final String LAWSUIT_WAY = "送达立案通知书";
    private static final String LAWSUIT_WAY_TIPS = "附立案通知书送达记录";
    private static final int TYPE_REQUEST_CODE = 100;
    private static final int WAY_REQUEST_CODE = 101;
    private static final int REASON_REQUEST_CODE = 102;
    private static final int PREVIEW_PHOTO_REQUEST_CODE = 41;
    /**
     * Order matters: putNoticeAction sends an entry's index as the type code, so the first entry
     * is sent as 0 and the last as 3.
     */
    private static final ArrayList<String> TYPES = new ArrayList<>(Arrays.asList("普通记录", "发催费通知书", "发律师函", "发诉讼"));
    /**
     * WAYS and WAYS_TIPS are parallel: updateTips takes the tip at the index of the chosen way, so
     * a new way needs a tip at the same index; LAWYER_WAYS and LAWYER_WAYS_TIPS follow the same
     * rule.
     */
    private static final ArrayList<String> WAYS = new ArrayList<>(Arrays.asList("微信送达", "上门送达", "快递送达"));
    private static final ArrayList<String> LAWYER_WAYS = new ArrayList<>(Arrays.asList("挂号信", "快递送达"));
    private static final String[] WAYS_TIPS = {"附与业主沟通记录", "附通知书张贴门上及门牌号", "附业主签收的快递回执"};
    private static final String[] LAWYER_WAYS_TIPS = {"附挂号信回执", "附业主签收的快递回执"};
    /**
     * The last entry is the one that switches the description hint in onActivityResult.
     */
    private static final ArrayList<String> REASONS = new ArrayList<>(Arrays.asList(
            "物业服务收费存在瑕疵", "业主不满邻里纠纷", "业主不满邻居违章装修",
            "联系不上业主", "新业主不愿承担原业主欠费", "未收楼-业主自身原因", "未收楼-地产原因",
            "房屋质量配套不满意", "物业制止业主违章装修", "无理由拒交", "其他原因"));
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
    private String id;
    /**
     * Options offered by the way picker; set to WAYS or LAWYER_WAYS when the second or third TYPES
     * entry is chosen, and left as it was for the other types.
     */
    private ArrayList<String> whichWays;
    /**
     * Local paths of photos from the picker or kept after preview; imageUrls holds the uploaded
     * URLs once a batch succeeds.
     */
    private ArrayList<String> photoPaths = new ArrayList<>();
    private ArrayList<String> imageUrls = new ArrayList<>();
    private String tips;
    /**
     * Uploads of the current batch still pending; reaching zero in onSuccess ends the batch.
     */
    private int unHandleImagesCount;
    /**
     * Incremented on each upload run, so callbacks from an earlier run, which captured an older
     * value, are ignored.
     */
    private int uploadBatch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setContentView(R.layout.act_notice_action);
        ButterKnife.bind(this);
        super.onCreate(savedInstanceState);
        id = getIntent().getStringExtra(ID);
        addPicLayout.setOnPreviewListener(this);
    }

    /**
     * The first TYPES entry needs no proof and a missing way gives only the generic label; both
     * leave tips null, so no attach word is sent.
     */
    private void updateTips(String type, String way) {
        if ("普通记录".equals(type)) {
            tips = null;
            photoTipsMenu.setText("照片");
            return;
        }
        if (TextUtils.isEmpty(way)) {
            tips = null;
            photoTipsMenu.setText("照片证明");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("（");
        // Example: with the second TYPES entry and the second WAYS entry, indexOf gives 1,
        // WAYS_TIPS[1] is taken and wrapped in full-width parentheses, and the label becomes the
        // proof text followed by it.
        if ("发催费通知书".equals(type)) {
            tips = WAYS_TIPS[WAYS.indexOf(way)];
        } else if ("发律师函".equals(type)) {
            tips = LAWYER_WAYS_TIPS[LAWYER_WAYS.indexOf(way)];
        } else if ("发诉讼".equals(type)) {
            tips = LAWSUIT_WAY_TIPS;
        }
        if (!TextUtils.isEmpty(tips)) {
            sb.append(tips);
        }
        sb.append("）");
        // tips is overwritten with the wrapped form, so the parentheses are part of the attach
        // word that putNoticeAction sends.
        tips = sb.toString();
        photoTipsMenu.setText("照片证明" + tips);
    }

    @Override
    public void onRightBtnClick(View rightBtn) {
        // A visible way menu must have a value; for the last TYPES entry it is prefilled, so the
        // check passes there.
        if (wayMenu.getVisibility() == View.VISIBLE && TextUtils.isEmpty(wayMenu.getExtendText())) {
            ToastUtil.toast("请选择送达方式");
            return;
        }
        // Without photos the form goes out at once with no URLs; otherwise sending waits for
        // uploadImages to finish.
        if (photoPaths.isEmpty()) {
            imageUrls.clear();
            putNoticeAction();
        } else {
            uploadImages();
        }
    }

    /**
     * Builds the request from the current menu texts: the type index in TYPES (-1 if no type was
     * chosen), the type name as content, the way text as method, the reason only while its menu is
     * shown, and image URLs only when some were uploaded.
     */
    private void putNoticeAction() {
        NoticeActionParam param = new NoticeActionParam();
        param.setType(TYPES.indexOf(typeMenu.getExtendText()));
        param.setAttachWord(tips);
        param.setContent(typeMenu.getExtendText());
        param.setMethod(wayMenu.getExtendText());
        if (reasonMenu.getVisibility() == View.VISIBLE) {
            param.setReason(reasonMenu.getExtendText());
        }
        param.setRemark(etDetailDesc.getText());
        if (!imageUrls.isEmpty()) {
            param.setImageUrls(imageUrls);
        }
        // On success the caller gets RESULT_OK and the screen closes; on failure the submit button
        // is enabled again so the user can retry.
        HttpCall.getApiService().putNoticeAction(id, param)
                .compose(RxObservableUtils.applySchedulers2())
                .compose(bindToLifecycle())
                .subscribe(new BaseObserver<EasyResult>(this) {
                    @Override
                    public void onSuccess(EasyResult easyResult) {
                        ToastUtil.toastSuccess("添加成功");
                        setResult(RESULT_OK);
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        super.onFailure(errorCode, errorMsg);
                        rightBtn.setEnabled(true);
                    }
                });
    }

    private void uploadImages() {
        // Stays disabled until the batch ends in a failure or the request fails, so the button
        // cannot start a second run meanwhile.
        rightBtn.setEnabled(false);
        dialog.show();
        // Drop URLs left over from an earlier, unsuccessful submit
        imageUrls.clear();
        unHandleImagesCount = photoPaths.size();
        // Example: a retry after a failed upload moves uploadBatch from 1 to 2, so a late callback
        // from run 1 still holds batch 1 and returns early.
        final int batch = ++uploadBatch;
        for (int i = 0; i < photoPaths.size(); i++) {
            CosUploadHelper.getInstance().uploadFile(photoPaths.get(i), new CosUploadHelper.CosCallBack() {
                @Override
                public void onSuccess(String uriPath, String attachment_id) {
                    if (batch != uploadBatch) {
                        return;
                    }
                    unHandleImagesCount--;
                    // URLs are appended in the order the uploads finish.
                    imageUrls.add(uriPath);
                    // Example: with three photos the count drops 3, 2, 1, 0, and only the third
                    // success reaches this branch and sends the form.
                    if (unHandleImagesCount == 0) {
                        dialog.cancel();
                        // When fewer URLs than chosen photos are held, nothing is sent and the
                        // collected URLs are dropped.
                        if (imageUrls.size() != photoPaths.size()) {
                            imageUrls.clear();
                            ToastUtil.toast(NoticeActionActivity.this, getString(R.string.photo_upload_fail));
                            rightBtn.setEnabled(true);
                        } else {
                            putNoticeAction();
                        }
                    }
                }

                @Override
                public void onError(Exception e, Exception e1) {
                    // An error does not decrement the count, so this batch never reaches zero and
                    // never sends; the button and dialog are reset here instead.
                    if (batch != uploadBatch) {
                        return;
                    }
                    rightBtn.setEnabled(true);
                    dialog.dismiss();
                    ToastUtil.toast("图片上传有误，请重试");
                }

                @Override
                public void process(long l, long l1) {

                }
            });
        }
    }

    /**
     * Each menu opens SelectActionTypeActivity with its title, its option list and its current
     * value; the choice comes back as the CHOSEN extra under the matching request code.
     */
    @OnClick({R.id.typeMenu, R.id.wayMenu, R.id.reasonMenu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.typeMenu:
                startActivityForResult(new Intent(this, SelectActionTypeActivity.class)
                        .putExtra("TITLE", "选择催缴类型")
                        .putExtra("LISTS", TYPES)
                        .putExtra("SELECTED_NAME", typeMenu.getExtendText())

                        , TYPE_REQUEST_CODE);
                break;
            case R.id.wayMenu:
                startActivityForResult(new Intent(this, SelectActionTypeActivity.class)
                        .putExtra("TITLE", "选择送达方式")
                        .putExtra("LISTS", whichWays)
                        .putExtra("SELECTED_NAME", wayMenu.getExtendText())

                        , WAY_REQUEST_CODE);
                break;
            case R.id.reasonMenu:
                startActivityForResult(new Intent(this, SelectActionTypeActivity.class)
                        .putExtra("TITLE", "选择欠费原因")
                        .putExtra("LISTS", REASONS)
                        .putExtra("SELECTED_NAME", reasonMenu.getExtendText())

                        , REASON_REQUEST_CODE);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled screens change nothing, and updateTips is skipped as well.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case PREVIEW_PHOTO_REQUEST_CODE:
                // The preview screen returns the whole remaining list, so photoPaths is replaced
                // rather than merged; a null result clears all photos.
                photoPaths.clear();
                if (data == null) {
                    addPicLayout.setPaths(photoPaths);
                } else {
                    ArrayList<String> selectedPhoto = data.getStringArrayListExtra("SELECTED_PHOTOS");
                    photoPaths.addAll(selectedPhoto);
                    addPicLayout.setPaths(photoPaths);
                }
                break;
            // Choosing a type first resets the way menu to shown, editable and empty and shows the
            // reason menu; each type then adjusts that state.
            case TYPE_REQUEST_CODE:
                String typeChooseName = data.getStringExtra("CHOSEN");
                typeMenu.setExtendText(typeChooseName);
                typeMenu.setText("类型");
                wayMenu.setVisibility(View.VISIBLE);
                wayMenu.setExtendIconVisible();
                wayMenu.setEnabled(true);
                reasonMenu.setVisibility(View.VISIBLE);
                wayMenu.setExtendText(null);
                // The first type hides both the way and reason menus, so onRightBtnClick skips the
                // way check and putNoticeAction sends no reason.
                if ("普通记录".equals(typeChooseName)) {
                    typeMenu.setText("类型*");
                    wayMenu.setVisibility(View.GONE);
                    reasonMenu.setVisibility(View.GONE);
                } else if ("发催费通知书".equals(typeChooseName)) {
                    whichWays = WAYS;
                } else if ("发律师函".equals(typeChooseName)) {
                    whichWays = LAWYER_WAYS;
                } else if ("发诉讼".equals(typeChooseName)) {
                    wayMenu.setExtendText(LAWSUIT_WAY);
                    wayMenu.setEnabled(false);
                    wayMenu.setExtendIconGone();
                }
                break;
            case WAY_REQUEST_CODE:
                String chooseName = data.getStringExtra("CHOSEN");
                wayMenu.setExtendText(chooseName);
                break;
            case REASON_REQUEST_CODE:
                String reason = data.getStringExtra("CHOSEN");
                reasonMenu.setExtendText(reason);
                // Only the last REASONS entry gets the detailed-reason hint.
                etDetailDesc.setHint("其他原因".equals(reason) ? "请详述欠费原因（必填）" : "备注（选填）");
                break;
            // Request code passed by onPick; newly picked photos are appended to the ones already
            // chosen.
            case 11111:
                photoPaths.addAll(Matisse.obtainPathResult(data));
                addPicLayout.setPaths(photoPaths);
                break;
            default:
                break;
        }
        // Runs after every accepted result, so the label and tips follow changes to both type and
        // way.
        updateTips(typeMenu.getExtendText(), wayMenu.getExtendText());
    }

    @Override
    public void onPreview(int position, boolean showDelete) {
        // The pager's result returns under PREVIEW_PHOTO_REQUEST_CODE and replaces photoPaths.
        Intent intent = new Intent(this, PhotoPagerActivity.class);
        intent.putExtra("current_item", position);
        intent.putExtra("show_delete", showDelete);
        intent.putExtra("photos", photoPaths);
        startActivityForResult(intent, PREVIEW_PHOTO_REQUEST_CODE);
    }

    @Override
    public void onPick() {
        // maxSelectable allows only the room that is left: if getMaxSize returned 9 with 3 photos
        // chosen, at most 6 more can be picked.
        Matisse.from(this)
                //选择图片类型
                .choose(MimeType.ofOnlyImage(), false)
                //主题
                .theme(R.style.Matisse_Dracula)
                //只能选择一种样式：true：图片or视频，false：可以同时选择
                .showSingleMediaType(true)
                //显示真实选择顺序
                .countable(true)
                //开启照相机
                .capture(true)
                //配置捕获策略
                .captureStrategy(new CaptureStrategy(true, "com.aldemex.wyguide.PhotoFileProvider", "Pictures"))
                //最大选择图片数量
                .maxSelectable(addPicLayout.getMaxSize() - photoPaths.size())
                .isOnlyWater(false)
                //是否开启原图
                .originalEnable(false)
                //设置原图最大大小
                .maxOriginalSize(10)
                //配置glide加载图片
                .imageEngine(new GlideEngine())
                //图片选择结果回调
                .forResult(11111);
    }
}
