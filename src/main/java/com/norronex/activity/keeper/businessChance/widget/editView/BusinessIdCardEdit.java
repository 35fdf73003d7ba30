/*
 * A form view for an ID number with front and back ID photos. A photo-add tap records which side
 * is wanted, then asks PhotoSelectUtil to capture. Its success callback stores the path in that
 * side's slot of picPaths, shows a rounded preview, and swaps the add area for a delete button.
 * initPhotoSelectView must run before any add tap, because photoSelectUtil is null until then. The
 * host has to forward activity results through onActivityResult. check() requires an ID number
 * accepted by VerificationUtil and both photo paths.
 */
package com.norronex.activity.keeper.businessChance.widget.editView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.norronex.activity.qr.PhotoSelectUtil;
import com.norronex.commonview.RoundCornersTransformation;
import com.norronex.commonview.Textarea;
import com.norronex.util.VerificationUtil;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.aldemex.libvanke.util.Logger;
import com.aldemex.libvanke.util.ToastUtils;
import com.aldemex.wyguide.R;

import java.util.ArrayList;

public class BusinessIdCardEdit extends BusinessBaseEdit implements View.OnClickListener {
    public EditText mEditIdCard;

    public LinearLayout llAddIDCardZ;    //身份证附图控件
    public QMUIRadiusImageView2 ivIDCardZ;          //身份证附图内容
    public LinearLayout llAddIDCardF;
    public QMUIRadiusImageView2 ivIDCardF;
    public Textarea mTip;
    public ArrayList<String> photoPaths = new ArrayList<>();
    //删除图片按钮
    public ImageView ivDeletePicZ;
    public ImageView ivDeletePicF;
    private PhotoSelectUtil photoSelectUtil;                   //附图选择
    /**
     * Records the side being captured so the asynchronous callback knows which slot to fill. It
     * starts at 0, and the callback treats any value other than addIDZ as the back side.
     */
    private int addWhichCard = 0;
    private static int addIDZ = 1;   //添加的是身份证正面
    private static int addIDF = 2;   //添加的是身份证反面


    public BusinessIdCardEdit(Context context) {
        this(context, null);
    }

    public BusinessIdCardEdit(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BusinessIdCardEdit(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context);
    }

    /**
     * Inflates before the lookups and listener wiring; every constructor reaches this through the
     * three-argument one.
     */
    private void initAttr(Context context) {
        LayoutInflater.from(context).inflate(R.layout.report_id_card_view, this);
        mEditIdCard = (EditText) findViewById(R.id.report_id_num);
        llAddIDCardZ = (LinearLayout) findViewById(R.id.llAddIDCard_z);
        llAddIDCardZ.setOnClickListener(this);
        llAddIDCardF = (LinearLayout) findViewById(R.id.llAddIDCard_f);
        llAddIDCardF.setOnClickListener(this);
        ivIDCardZ = (QMUIRadiusImageView2) findViewById(R.id.ivIDCard_z);
        ivIDCardF = (QMUIRadiusImageView2) findViewById(R.id.ivIDCard_f);
        ivDeletePicZ = (ImageView) findViewById(R.id.ivDeletePic2_z);
        ivDeletePicZ.setOnClickListener(this);
        ivDeletePicF = (ImageView) findViewById(R.id.ivDeletePic2_f);
        ivDeletePicF.setOnClickListener(this);
        mTip = (Textarea) findViewById(R.id.et_detail_desc);

        // Each edit to the ID number notifies through setListener so the caller can check the form
        // again.
        mEditIdCard.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                setListener();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The side is stored before capture starts, because the result arrives later in the
            // callback.
            case R.id.llAddIDCard_z:
                /** 添加图片(正面) */
                addWhichCard = addIDZ;
                photoSelectUtil.selectCustomCamera(true, 1);
                break;
            case R.id.llAddIDCard_f:
                /** 添加图片（反面） */
                addWhichCard = addIDF;
                photoSelectUtil.selectCustomCamera(true, 2);
                break;
            // Deleting restores the placeholder and add area and blanks the slot, so check() fails
            // until that side is added again.
            case R.id.ivDeletePic2_z:
                ivIDCardZ.setImageResource(R.drawable.addpic_id);
                llAddIDCardZ.setVisibility(VISIBLE);
                ivDeletePicZ.setVisibility(GONE);
                picPaths[0] = "";
                break;
            case R.id.ivDeletePic2_f:
                ivIDCardF.setImageResource(R.drawable.addpic_id);
                llAddIDCardF.setVisibility(VISIBLE);
                ivDeletePicF.setVisibility(GONE);
                picPaths[1] = "";
                break;
        }
    }


    /**
     * Index 0 holds the front and index 1 the back. A slot is null before any pick and empty after
     * a delete, and TextUtils.isEmpty treats both as missing.
     */
    String[] picPaths = new String[2];

    /**
     * The helper is created only once, so later calls keep the first Activity and callback.
     */
    public void initPhotoSelectView(Activity context) {
        //附图添加
        if (photoSelectUtil == null) {
            photoSelectUtil = new PhotoSelectUtil(context, null, false, true, new PhotoSelectUtil.VsCallback<Uri>() {
                @Override
                public void onSuccess(Uri result) {
                    // Any exception while storing or showing the photo is reported with a toast
                    // and logged instead of crashing the view.
                    try {
                        if (addWhichCard == addIDZ) {
                            picPaths[0] = result.getPath();
                            showImageContent(context, result.getPath(), ivIDCardZ);
                            ivDeletePicZ.setVisibility(VISIBLE);
                            llAddIDCardZ.setVisibility(GONE);
                        } else {
                            picPaths[1] = result.getPath();
                            showImageContent(context, result.getPath(), ivIDCardF);
                            ivDeletePicF.setVisibility(VISIBLE);
                            llAddIDCardF.setVisibility(GONE);
                        }
                        setListener();
                    } catch (Exception e) {
                        ToastUtils.getInstance().show("图片选择出错");
                        Logger.d(e.getMessage());
                    }
                }

                @Override
                public void onFail(Exception e) {

                }
            });
        }
    }

    /**
     * The corner transformation is built from the view's own context, while Glide is bound to the
     * context passed in; the image is centre-cropped into the target view.
     */
    private void showImageContent(Context context, String url, ImageView tivImage) {
        //设置图片圆角角度
        RoundCornersTransformation transformation = new RoundCornersTransformation(getContext(), 6.0F);
        Glide.with(context)
                .load(url)
                .transform(transformation)
                .centerCrop()
                .into(tivImage);
    }


    /**
     * Only codes 1 to 4 reach the helper; 1 and 2 match the values passed to selectCustomCamera,
     * and every other code is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 1 || requestCode == 2 ||
                requestCode == 3 || requestCode == 4) {
            photoSelectUtil.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 检查
     * @return
     */
    public boolean check() {
        // The text is tested for emptiness first, so VerificationUtil is never called with an
        // empty number.
        if (TextUtils.isEmpty(mEditIdCard.getText()) || !VerificationUtil.isIDCard(mEditIdCard.getText().toString())) {
            return false;
        }

        if (TextUtils.isEmpty(picPaths[0]) || TextUtils.isEmpty(picPaths[1])) {
            return false;
        }
        return true;
    }
}
