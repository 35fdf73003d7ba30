/*
 * A form view that gathers photos for a supplementary document report and keeps the chosen file
 * paths in photoPaths. initView sets the title and image label from the tag and wires the
 * AddPicLayout callbacks. Those callbacks start a preview or an image-picker activity from the
 * host Activity. The host has to pass the results back through onActivityResult. There the two
 * request codes send the data to either appending new picks or replacing the list with what the
 * preview kept. Every change redraws AddPicLayout and calls the inherited setListener. check()
 * reports whether at least one photo is present.
 */
package com.norronex.activity.keeper.businessChance.widget.editView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.TextView;

import com.norronex.commonview.AddPicLayout;
import com.norronex.commonview.OnDelListener;
import com.norronex.commonview.OnPreviewListener;
import com.norronex.commonview.Textarea;
import com.aldemex.wyguide.R;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;
import com.zhihu.matisse.preview.PhotoPagerActivity;

import java.util.ArrayList;
import java.util.List;

public class BusinessHouseImageEdit extends BusinessBaseEdit {

    public TextView mTitle;
    public Textarea mTip;
    public TextView mTypeKey;
    public AddPicLayout mAddPicLayout;
    public EditText mEditHouseTip;
    /**
     * Paths in display order, shared by the delete, pick and preview flows; each one edits this
     * list and then pushes the whole list to AddPicLayout.
     */
    public ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Preview and pick use different codes so onActivityResult can route their results; the host
     * must forward results carrying these exact values.
     */
    public static final int RENT_PREVIEW_PHOTO_REQUEST_CODE = 273;
    public static final int RENT_PICK_PHOTO_REQUEST_CODE = 274;
    /**
     * Constructor context, used only when redrawing thumbnails; activities are launched with the
     * Activity given to initView.
     */
    private Context context;

    public BusinessHouseImageEdit(Context context) {
        this(context, null);
    }

    public BusinessHouseImageEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessHouseImageEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    /**
     * The layout is inflated into this view before the lookups so the children can be found.
     */
    private void initAttr(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.report_house_img_view, this);
        mAddPicLayout = (AddPicLayout) findViewById(R.id.house_img);
        mEditHouseTip = (EditText) findViewById(R.id.report_house_tip);
        mTitle = (TextView) findViewById(R.id.business_account_info);
        mTypeKey = (TextView) findViewById(R.id.report_house_type_tv);
        mTip =  (Textarea) findViewById(R.id.et_detail_desc);
    }

    /**
     * A null or empty tag returns before any callback is wired, so picking and previewing stay
     * inactive. An unknown tag still sets the title and wires callbacks but leaves the label as
     * inflated.
     */
    public void initView(Activity context, String businessTag) {
        if (TextUtils.isEmpty(businessTag)) {
            return;
        }
        mTitle.setText(businessTag);
        if (businessTag.equals("补充房产证")) {
            mTypeKey.setText("房产证/购房合同图片");
        } else if (businessTag.equals("补充房源委托书")) {
            mTypeKey.setText("房源委托书图片");
        } else if (businessTag.equals("补充房屋实勘图")) {
            mTypeKey.setText("房屋实勘图图片");
        }
        setOnPreviewListener(context);
    }

    /**
     * 设置图片预览
     */
    private void setOnPreviewListener(Activity context) {
        // Without the layout there is nothing to attach callbacks to, so setup stops here.
        if (mAddPicLayout == null) {
            return;
        }
        mAddPicLayout.setOnPreviewListener(new OnPreviewListener() {
            // The preview receives the full current list and the tapped index; the list it returns
            // replaces photoPaths in previewPaths.
            @Override
            public void onPreview(int curItem, boolean showDel) {
                Intent intent = new Intent(context, PhotoPagerActivity.class);
                intent.putExtra("current_item", curItem);
                intent.putExtra("show_delete", showDel);
                intent.putExtra("photos", photoPaths);
                context.startActivityForResult(intent, RENT_PREVIEW_PHOTO_REQUEST_CODE);
            }

            // The selection cap is the layout's limit minus what is already chosen. For example, a
            // limit of 9 with 3 photos allows 6 more, so picks can never push the total past the
            // limit.
            @Override
            public void onPick() {
                Matisse.from(context)
                        .choose(MimeType.ofOnlyImage(), false) // 选择 mime 的类型
                        .theme(R.style.Matisse_Dracula)//设置主题
                        .showSingleMediaType(true) //只显示单一媒体类型
                        .countable(true) // 显示选择的图片数量
                        .capture(true)  // 是否提供拍照功能
                        .captureStrategy(new CaptureStrategy(true, "com.aldemex.wyguide.PhotoFileProvider", "Pictures"))
                        .maxSelectable(mAddPicLayout.getMaxSize() - photoPaths.size()) // 图片选择张数
                        .isOnlyWater(false)
                        .originalEnable(false) // 不提供原图选项
                        .maxOriginalSize(10) // 原图大小上限
                        .imageEngine(new GlideEngine()) // 图像加载引擎
                        .forResult(RENT_PICK_PHOTO_REQUEST_CODE);
            }
        });
        mAddPicLayout.setOnDelListener(new OnDelListener() {
            // A position past the end of the list is ignored, so a stale index cannot throw.
            @Override
            public void onDel(int position) {
                if (photoPaths.isEmpty() || photoPaths.size() <= position) {
                    return;
                }
                photoPaths.remove(position);
                if (mAddPicLayout == null) {
                    return;
                }
                mAddPicLayout.setPaths(photoPaths, R.drawable.deletepic_24, context);
                setListener();
            }
        });
    }

    /**
     * 选择图片
     */
    private void pickPaths(Intent data) {
        // New picks are appended after the existing photos rather than replacing them.
        if (photoPaths == null || mAddPicLayout == null) {
            return;
        }
        List<String> result = Matisse.obtainPathResult(data);
        photoPaths.addAll(result);
        mAddPicLayout.setPaths(photoPaths, R.drawable.deletepic_24, context);
    }

    /**
     * 预览图片
     */
    private void previewPaths(Intent data) {
        // The list is cleared first because the preview returns the complete set it kept. For
        // example, deleting one of three photos there leaves two. Null data empties the list.
        if (photoPaths == null || mAddPicLayout == null) {
            return;
        }
        photoPaths.clear();

        if (null == data) {
            mAddPicLayout.setPaths(photoPaths, R.drawable.deletepic_24, context);
            return;
        }
        ArrayList<String> paths = data.getStringArrayListExtra("SELECTED_PHOTOS");
        photoPaths.addAll(paths);
        mAddPicLayout.setPaths(photoPaths, R.drawable.deletepic_24, context);
    }

    /**
     * Only the request code chooses the branch; every other code is ignored, and each handled code
     * is followed by setListener.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RENT_PREVIEW_PHOTO_REQUEST_CODE:
                previewPaths(data);
                setListener();
                break;
            case RENT_PICK_PHOTO_REQUEST_CODE:
                pickPaths(data);
                setListener();
                break;
        }
    }

    /**
     * Passes only when at least one path is present; the paths themselves are not checked.
     */
    public boolean check() {
        if (photoPaths == null || photoPaths.isEmpty()) {
            return false;
        }
        return true;
    }


}
