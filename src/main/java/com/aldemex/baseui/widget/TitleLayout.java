/*
 * Builds a title bar by inflating R.layout.title_layout into this RelativeLayout and keeping
 * references to its children: a centre title and image, a left back image, left text, a close
 * image, right text, two right images and an underline. Callers then configure the bar through
 * setters that change text, images, colours, visibility and click listeners on those children. The
 * back image starts with the mipmap back icon and this view as its listener, so a tap calls
 * onBackPressed on the hosting Activity until a left image listener replaces it. Setting left text
 * hides the close image, and setting a left image hides the left text.
 */
package com.aldemex.baseui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;
import androidx.core.content.ContextCompat;

import com.aldemex.baseui.R;

public class TitleLayout extends RelativeLayout implements View.OnClickListener {

    private TextView mTitleTv;//中间的标题
    private ImageView mCenterIv;
    private ImageView mBackImg;
    private ImageView mRightImg;
    private ImageView mCloseImg;//关闭按钮
    private TextView mRightTv;//右侧文字
    private TextView mLeftText;
    private ImageView mSecondRightImg;
    private View underlineView;

    public TitleLayout(Context context) {
        super(context);
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TitleLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * All three constructors funnel here. The inflate must run first because every lookup below
     * reads children it adds, and an id missing from the layout leaves a null field that later
     * setters dereference.
     */
    private void init(Context context) {
        inflate(context, R.layout.title_layout, this);
        mTitleTv = findViewById(R.id.title_tv);
        mCenterIv = findViewById(R.id.center_iv);
        mBackImg = findViewById(R.id.back_img);
        mCloseImg = findViewById(R.id.close_img);
        mRightImg = findViewById(R.id.right_img);
        mLeftText = findViewById(R.id.left_tv);
        // Registers this view as the default handler, so onClick below runs the back action until
        // setLeftImgClickListener or setLeftImg with a listener overwrites it.
        mBackImg.setOnClickListener(this);
        mRightTv = findViewById(R.id.right_tv);
        mSecondRightImg = findViewById(R.id.right_second_img);
        underlineView = findViewById(R.id.underlineView);
        mBackImg.setImageResource(R.mipmap.img_topbar_back_normal);
    }

    public void setUnderlineViewVisibility(int visibility) {
        underlineView.setVisibility(visibility);
    }

    public void hideLeftImg() {
        mBackImg.setVisibility(GONE);
    }

    /**
     * Null or empty text is ignored and the previous title stays, unlike the resource overload
     * below, which always replaces it.
     */
    public void setTitle(CharSequence title) {
        if (!TextUtils.isEmpty(title))
            mTitleTv.setText(title);
    }

    public TextView getTitleTv() {
        return mTitleTv;
    }

    public void setTitle(@StringRes int title) {
        mTitleTv.setText(title);
    }

    /**
     * Zero or negative ids hide the image. A positive id is applied as the background, not as the
     * image source.
     */
    public void setCenterIv(int resId) {
        if (resId <= 0){
            mCenterIv.setVisibility(GONE);
        }else{
            mCenterIv.setVisibility(VISIBLE);
            mCenterIv.setBackgroundResource(resId);
        }

    }

    /**
     * 设置左侧图片Button，默认是返回，有时候需要设置成关闭功能
     */
    public void setLeftImgClickListener(OnClickListener onClickListener) {
        // Forces the back image visible again, undoing hideLeftImg, and the new listener replaces
        // the default back action.
        mBackImg.setVisibility(VISIBLE);
        mBackImg.setOnClickListener(onClickListener);
    }

    /**
     * 设置左侧可以是文字
     */
    public void setLeftText(String title, OnClickListener onClickListener) {
        // Colour id 0 means the current text colour is kept.
        setLeftText(title, 0, onClickListener);
    }

    public void setLeftText(String title, @ColorRes int textColorId, OnClickListener onClickListener) {
        // Hides the close image but does not make the left text visible; call setLeftVisible if it
        // was hidden earlier, for example by setLeftImg.
        setCloseImgShow(false);
        mLeftText.setText(title);
        if (textColorId != 0) {
            mLeftText.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        }
        mLeftText.setOnClickListener(onClickListener);
    }

    public void setLeftImg(@DrawableRes int imgId, OnClickListener onClickListener) {
        setLeftImg(imgId);
        setLeftImgClickListener(onClickListener);
    }

    public void setLeftText(@StringRes int title, OnClickListener onClickListener) {
        // Unlike the String overload, this one applies the greyishBrown colour resource instead of
        // keeping the current colour.
        setLeftText(title, R.color.greyishBrown, onClickListener);
    }

    public void setLeftText(@StringRes int title, @ColorRes int textColorId, OnClickListener onClickListener) {
        setCloseImgShow(false);
        mLeftText.setText(getContext().getResources().getString(title));
        if (textColorId != 0) {
            mLeftText.setTextColor(ContextCompat.getColor(getContext(), textColorId));
        }
        mLeftText.setOnClickListener(onClickListener);
    }

    public TextView getLeftText() {
        return mLeftText;
    }

    //设置左侧文字的显示隐藏
    public void setLeftVisible(boolean visibility) {
        mLeftText.setVisibility(visibility ? VISIBLE : GONE);
    }

    //设置关闭图片的显示隐藏
    public void setCloseImgShow(boolean isShow) {
        mCloseImg.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setCloseImgListener(OnClickListener listener) {
        mCloseImg.setOnClickListener(listener);
    }

    /**
     * Each call shows the image and replaces both its drawable and its listener; hideRightImg
     * reverses only the visibility.
     */
    public void setRightImg(int resId, OnClickListener onClickListener) {
        mRightImg.setVisibility(VISIBLE);
        mRightImg.setImageResource(resId);
        mRightImg.setOnClickListener(onClickListener);
    }

    public void setSecondRightImg(int resId, OnClickListener onClickListener) {
        mSecondRightImg.setVisibility(VISIBLE);
        mSecondRightImg.setImageResource(resId);
        mSecondRightImg.setOnClickListener(onClickListener);
    }
    public ImageView getSecondRightImg() {
        return mSecondRightImg;
    }
    public void setRightText(String text, OnClickListener onClickListener) {
        setRightText(text, 0, onClickListener);
    }

    /**
     * A colour id of 0 leaves the text colour as it was; any other id is resolved through
     * ContextCompat.
     */
    public void setRightText(@StringRes int stringResId, @ColorRes int colorId, OnClickListener onClickListener) {
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setText(getContext().getString(stringResId));
        if (colorId != 0) {
            mRightTv.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
        mRightTv.setOnClickListener(onClickListener);
    }

    public void setRightText(String text, @ColorRes int colorId, OnClickListener onClickListener) {
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setText(text);
        if (colorId != 0) {
            mRightTv.setTextColor(ContextCompat.getColor(getContext(), colorId));
        }
        mRightTv.setOnClickListener(onClickListener);
    }

    public void hideRightText() {
        mRightTv.setVisibility(GONE);
    }

    public void hideRightImg() {
        mRightImg.setVisibility(GONE);
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public ImageView getLeftImg() {
        return mBackImg;
    }

    /**
     * Hides the left text so only the image shows, but leaves the image's visibility and its
     * current click listener unchanged.
     */
    public void setLeftImg(@DrawableRes int resId) {
        mLeftText.setVisibility(GONE);
        mBackImg.setImageResource(resId);
    }

    @Override
    public void onClick(View v) {
        // Only acts when the view's context is an Activity itself; with a wrapped context, such as
        // a ContextThemeWrapper, a back tap does nothing.
        if (getContext() instanceof Activity) {
            ((Activity) getContext()).onBackPressed();
        }
    }

}
