/*
 * A vertical row widget that inflates widget_common_menu_item into itself. init reads every
 * CommonMenuItem attribute into fields first, and then addChildView finds the left label, right
 * label, EditText, content layout and divider and applies those fields to them. The style
 * attribute picks text mode, where the right label is shown and the left label stretches up to it,
 * or edit mode, where the EditText is shown and the left label wraps its text. After construction
 * the public setters change the child views directly and do not update the stored fields. The one
 * exception is that setRightImageVisibility reads the stored image id again.
 */
package com.aldemex.baseui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.Dimension;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.aldemex.baseui.R;
import com.aldemex.libvanke.util.DisplayUtil;
import com.aldemex.libvanke.util.StrUtil;

import java.lang.reflect.Method;

public class CommonMenuItem extends LinearLayout {

    /**
     * These mirror Typeface's style values 0 to 3, the same scale that the editTextTextStyle
     * attribute is read on.
     */
    public static final int NORMAL = 0;
    public static final int BOLD = 1;
    public static final int ITALIC = 2;
    public static final int BOLD_ITALIC = 3;

    // 普通模式
    private static final int TEXT_STYLE = 1;
    //  编辑模式
    private static final int EDIT_STYLE = 2;

    private String mLeftText;
    private int mLeftTextColor;
    private int mLeftTextSize;
    private boolean mIsLeftTextVisible;

    private String mRightText;
    private int mImageResId;
    private boolean mIsImageVisible;
    private int mRightTextColor;
    private float mRightTextSize;
    private boolean mIsRightTextVisible;

    private int mUnderlineColor;
    /**
     * The height is in pixels and is held as a float, but it is truncated to int when applied to
     * the divider.
     */
    private float mUnderlineHeight = 1f;
    // 下划线左右边距
    private float mLineMargin = 0f;
    // 将margin细分为左右上下
    private float mLineMarginRight = 0f;
    private float mLineMarginLeft = 0f;
    private float mLineMarginTop = 0f;
    private float mLineMarginBottom = 0f;

    private boolean mIsLineVisible = false;

    private TextView mLeftTv;
    private TextView mRightTv;
    private EditText mEditText;
    private int mEditTextColor;
    private int mEditTextSize;
    private int mEditMarginLeft;

    private String mEditHintText;
    private String mEditTextString;
    /**
     * A value of 1 means text mode and 2 means edit mode. Any other value falls to the default
     * branch of setStyleType and leaves the inflated layout untouched.
     */
    private int mStyle;
    private int mEditTextStyle = Typeface.BOLD;
    /**
     * A negative value removes all input filters; 0 or more installs a LengthFilter of that size.
     */
    private int mEditTextMaxLength;
    private ConstraintLayout mContentLayout;
    private int mContentMargin;
    private View mDivideView;
    /**
     * This shared empty array is passed to setFilters to clear every filter, including any set in
     * the layout XML.
     */
    private static final InputFilter[] NO_FILTERS = new InputFilter[0];
    private int mContentMarginTop;
    private int mContentMarginBottom;
    private int mContentMarginStart;
    private int mContentMarginEnd;

    public CommonMenuItem(Context context) {
        this(context, null);
    }

    public CommonMenuItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMenuItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    /**
     * Every attribute must be copied into fields before addChildView runs, because addChildView
     * and its helpers read only the fields. The TypedArray is recycled in between.
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(VERTICAL);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CommonMenuItem);

        // The default is TEXT_STYLE, so an item declared without the style attribute shows the
        // right label and hides the EditText.
        mStyle = typedArray.getInteger(R.styleable.CommonMenuItem_style, TEXT_STYLE);
        // 右侧图标
        mImageResId = typedArray.getResourceId(R.styleable.CommonMenuItem_rightImage, R.mipmap.more_dark);
        mIsImageVisible = typedArray.getBoolean(R.styleable.CommonMenuItem_rightImageVisibility, true);

        // 右侧文字
        mRightText = typedArray.getString(R.styleable.CommonMenuItem_rightText);
        // 右侧文字大小
        mRightTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_rightTextSize, DisplayUtil.sp2px(14f));
        // 右侧文字颜色
        mRightTextColor = typedArray.getColor(R.styleable.CommonMenuItem_rightTextColor, ContextCompat.getColor(getContext(), R.color.V4_F1));
        // 右侧文字是否可见
        mIsRightTextVisible = typedArray.getBoolean(R.styleable.CommonMenuItem_rightTextVisibility, !StrUtil.isEmpty(mRightText));

        // 左侧文字
        mLeftText = typedArray.getString(R.styleable.CommonMenuItem_leftText);
        // 左侧文字大小
        mLeftTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_leftTextSize, DisplayUtil.sp2px(16f));
        // 左侧文字颜色
        mLeftTextColor = typedArray.getColor(R.styleable.CommonMenuItem_leftTextColor, ContextCompat.getColor(getContext(), R.color.V4_F1));
        // 左侧文字是否可见
        mIsLeftTextVisible = typedArray.getBoolean(R.styleable.CommonMenuItem_leftTextVisibility, !StrUtil.isEmpty(mLeftText));

        // 下划线高度
        mUnderlineHeight = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_lineHeight, DisplayUtil.dp2px(0.5f));
        // 下划线颜色
        mUnderlineColor = typedArray.getColor(R.styleable.CommonMenuItem_lineColor, ContextCompat.getColor(getContext(), R.color.V4_F4));
        // 下划线边距
        mLineMargin = typedArray.getDimension(R.styleable.CommonMenuItem_lineMargin, 0);
        // getDimension returns fractional pixels, and setUnderlineAttr truncates them; for
        // example, 7.8px becomes a 7px margin.
        mLineMarginLeft = typedArray.getDimension(R.styleable.CommonMenuItem_lineMarginLeft, 0);
        mLineMarginRight = typedArray.getDimension(R.styleable.CommonMenuItem_lineMarginRight, 0);
        mLineMarginTop = typedArray.getDimension(R.styleable.CommonMenuItem_lineMarginTop, 0);
        mLineMarginBottom = typedArray.getDimension(R.styleable.CommonMenuItem_lineMarginBottom, 0);
        // 下划线是否可见
        mIsLineVisible = typedArray.getBoolean(R.styleable.CommonMenuItem_lineVisibility, true);

        // 编辑文本左边距
        mEditMarginLeft = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_editTextMarginLeft, DisplayUtil.dp2px(context, 20f));
        // 编辑文本的提示信息
        mEditHintText = typedArray.getString(R.styleable.CommonMenuItem_editTextHint);
        // 编辑文本的文字尺寸
        mEditTextSize = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_editTextSize, DisplayUtil.dp2px(context, 16f));
        // 编辑文本的文字颜色
        mEditTextColor = typedArray.getColor(R.styleable.CommonMenuItem_editTextColor, ContextCompat.getColor(getContext(), R.color.V4_F1));
        // 编辑文本的文字
        mEditTextString = typedArray.getString(R.styleable.CommonMenuItem_editText);
        // 编辑文本的最大长度
        mEditTextMaxLength = typedArray.getInteger(R.styleable.CommonMenuItem_editTextMaxLength, Integer.MAX_VALUE);
        // 编辑文本的文字样式
        mEditTextStyle = typedArray.getInteger(R.styleable.CommonMenuItem_editTextTextStyle, Typeface.BOLD);

        // 内容区域margin
        mContentMargin = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_contentMargin, DisplayUtil.dp2px(context, 0f));
        // 内容区域上margin
        mContentMarginTop = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_contentMarginTop, DisplayUtil.dp2px(context, 18f));
        // 内容区域下margin
        mContentMarginBottom = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_contentMarginBottom, DisplayUtil.dp2px(context, 18f));
        // 内容区域左margin
        mContentMarginStart = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_contentMarginStart, DisplayUtil.dp2px(context, 0f));
        // 内容区域右margin
        mContentMarginEnd = typedArray.getDimensionPixelSize(R.styleable.CommonMenuItem_contentMarginEnd, DisplayUtil.dp2px(context, 0f));

        typedArray.recycle();

        addChildView(context);
    }

    /**
     * 添加子布局
     */
    private void addChildView(Context context) {
        // The layout is inflated with this view as the attached root, so divide_view becomes a
        // direct child of this LinearLayout. setUnderlineAttr and setLineMargin rely on that when
        // they cast its params to LinearLayout.LayoutParams.
        LayoutInflater.from(context).inflate(R.layout.widget_common_menu_item, this);
        mContentLayout = findViewById(R.id.content_layout);
        mLeftTv = findViewById(R.id.left_tv);
        mRightTv = findViewById(R.id.right_tv);
        mEditText = findViewById(R.id.edit_text);
        mDivideView = findViewById(R.id.divide_view);

        // This must run before the visibility code below. That code sets the right label's
        // visibility again from mIsRightTextVisible, so in edit mode a right label with text is
        // shown again.
        setStyleType(mStyle);

        // 左侧文字
        if (!TextUtils.isEmpty(mLeftText)) {
            mLeftTv.setText(mLeftText);
        }
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mLeftTextSize);
        mLeftTv.setTextColor(mLeftTextColor);
        if (!mIsLeftTextVisible) {
            mLeftTv.setVisibility(GONE);
        } else {
            mLeftTv.setVisibility(VISIBLE);
        }

        // 右侧文字
        if (!TextUtils.isEmpty(mRightText)) {
            mRightTv.setText(mRightText);
        }
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mRightTextSize);
        mRightTv.setTextColor(mRightTextColor);
        if (!mIsRightTextVisible) {
            mRightTv.setVisibility(GONE);
        } else {
            mRightTv.setVisibility(VISIBLE);
        }
        // On API 16 and below the drawable is set through reflection. Any exception is printed and
        // the right label keeps its current drawables.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method m = TextView.class.getDeclaredMethod(
                        "setCompoundDrawablesRelativeWithIntrinsicBounds", Integer.class, Integer.class, Integer.class, Integer.class);
                m.setAccessible(true);
                if (m != null){
                    if (!mIsImageVisible) {
                        m.invoke(mRightTv, 0, 0, 0, 0);
                    } else {
                        m.invoke(mRightTv, 0, 0, mImageResId, 0);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (!mIsImageVisible) {
                mRightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0);
            } else {
                // The image goes in the end slot of the relative drawables, so it sits after the
                // right text and flips under right-to-left layouts. The id 0 clears that slot.
                mRightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, mImageResId, 0);
            }
        }
        // 下划线
        setUnderlineAttr();

        // 编辑
        setEditTextAttr();

        mDivideView.setVisibility(mIsLineVisible ? View.VISIBLE : View.GONE);

        // For example, contentMargin=8px pads every side by 8px and drops the 18dp top and bottom
        // defaults. At 0 the four per-side values are used instead.
        if (mContentMargin > 0) {
            mContentLayout.setPadding(mContentMargin, mContentMargin, mContentMargin, mContentMargin);
        } else {
            mContentLayout.setPadding(mContentMarginStart, mContentMarginTop, mContentMarginEnd, mContentMarginBottom);
        }
    }


    private boolean isAdapterLeft;
    /**
     * The true argument makes the left label wrap its text, and the right label takes the
     * remaining width (width 0 means match constraints) starting at the left label's end. The
     * false argument reverses this. Both paths force text mode by showing the right label and
     * hiding the EditText. Constraints set earlier by setStyleType or a previous call are not
     * cleared; only the ones named here are added.
     */
    public void adapterTextLayout(boolean isAdapter) {
        if (mLeftTv == null || mRightTv == null) {
            return;
        }
        ConstraintLayout.LayoutParams layoutParamsLeft = (ConstraintLayout.LayoutParams) mLeftTv.getLayoutParams();
        ConstraintLayout.LayoutParams layoutParamsRight = (ConstraintLayout.LayoutParams) mRightTv.getLayoutParams();
        mRightTv.setVisibility(VISIBLE);
        mEditText.setVisibility(GONE);

        if (isAdapter) {
            layoutParamsLeft.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParamsRight.width = 0;
            layoutParamsRight.leftToRight = R.id.left_tv;
        } else {
            layoutParamsRight.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
            layoutParamsLeft.width = 0;
            layoutParamsLeft.rightToLeft = R.id.right_tv;
        }
        mLeftTv.setLayoutParams(layoutParamsLeft);
        mRightTv.setLayoutParams(layoutParamsRight);
        requestLayout();
    }

    /**
     * 设置样式
     */
    private void setStyleType(int style) {
        // mLeftTv must sit in a ConstraintLayout for this cast to succeed.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mLeftTv.getLayoutParams();

        switch (style) {
            case TEXT_STYLE:
                mRightTv.setVisibility(VISIBLE);
                mEditText.setVisibility(GONE);
                // A width of 0 with rightToLeft stretches the left label to fill the space up to
                // the right label.
                layoutParams.width = 0;
                layoutParams.rightToLeft = R.id.right_tv;
                break;
            case EDIT_STYLE:
                mRightTv.setVisibility(GONE);
                mEditText.setVisibility(VISIBLE);
                layoutParams.width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                // The right-side constraint is removed before the label is anchored to the content
                // layout's left, so the label only wraps its text. This uses the id of
                // content_layout, which findViewById already proved exists.
                layoutParams.rightToLeft = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.leftToLeft = mContentLayout.getId();
                break;
            default:
                break;
        }
    }

    /**
     * 设置编辑
     */
    private void setEditTextAttr() {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mEditText.getLayoutParams();
        // Only the left margin is replaced, and the top, right and bottom margins from the XML are
        // kept.
        layoutParams.setMargins(mEditMarginLeft, layoutParams.topMargin, layoutParams.rightMargin, layoutParams.bottomMargin);
        mEditText.setLayoutParams(layoutParams);

        // A missing or "" hint attribute falls back to the R.string.input text.
        if (TextUtils.isEmpty(mEditHintText)) {
            mEditText.setHint(getResources().getString(R.string.input));
        } else {
            mEditText.setHint(mEditHintText);
        }

        // A missing editText attribute gives null here, which TextView shows as empty text.
        mEditText.setText(mEditTextString);
        mEditText.setTextColor(mEditTextColor);
        mEditText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditTextSize);
        mEditText.setTypeface(Typeface.defaultFromStyle(mEditTextStyle));

        // For example, a max length of 0 installs LengthFilter(0), which blocks all input, while
        // -1 takes the else branch and leaves no limit.
        if (mEditTextMaxLength >= 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mEditTextMaxLength)});
        } else {
            mEditText.setFilters(NO_FILTERS);
        }
    }

    /**
     * 设置 下划线 属性
     */
    private void setUnderlineAttr() {
        mDivideView.setVisibility(mIsLineVisible ? View.VISIBLE : View.GONE);
        mDivideView.setBackgroundColor(mUnderlineColor);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDivideView.getLayoutParams();
        // The (int) casts truncate, so a 1.5px height becomes 1px.
        layoutParams.height = (int) mUnderlineHeight;
        layoutParams.leftMargin = (int) mLineMarginLeft;
        layoutParams.rightMargin = (int) mLineMarginRight;
        layoutParams.topMargin = (int) mLineMarginTop;
        layoutParams.bottomMargin = (int) mLineMarginBottom;
    }

    /**
     * This forces the left label visible even when the leftTextVisibility attribute hid it. The
     * setter for the right label does the same.
     */
    public void setLeftTextName(CharSequence text) {
        mLeftTv.setVisibility(VISIBLE);
        mLeftTv.setText(text);
    }

    /**
     * The size is taken in pixels, so 42 means 42px, not 42sp.
     */
    public void setLeftTextSize(@Dimension int textSize) {
        mLeftTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }
    /**
     * Returns a plain String copy. getRightTextName below returns the CharSequence as it is,
     * keeping any spans.
     */
    public String getRightText() {
        return mRightTv.getText().toString();
    }
    public CharSequence getRightTextName() {
        return mRightTv.getText();
    }

    public void setRightTextName(CharSequence text) {
        mRightTv.setVisibility(VISIBLE);
        mRightTv.setText(text);
    }

    /**
     * The argument is a color resource id, resolved through Resources.getColor rather than a raw
     * ARGB value.
     */
    public void setRightTextColor(@ColorRes int textColorId) {
        mRightTv.setTextColor(getResources().getColor(textColorId));
    }

    public void setRightTextBold(){
        mRightTv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
    }

    /**
     * This replaces the end drawable with the given one, and null removes it. mImageResId is left
     * unchanged, so a later setRightImageVisibility(true) brings back the attribute image.
     */
    public void setRightImageView(Drawable drawable) {
        // 适配API 16
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method m = TextView.class.getDeclaredMethod(
                        "setCompoundDrawablesRelativeWithIntrinsicBounds", Drawable.class, Drawable.class, Drawable.class, Drawable.class);
                m.setAccessible(true);
                if (m != null) {
                    m.invoke(mRightTv, null, null, drawable, null);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            mRightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
        }
    }

    /**
     * true sets mImageResId from the attributes (default more_dark) in the end slot, and false
     * clears it. Any drawable from setRightImageView is replaced either way.
     */
    public void setRightImageVisibility(boolean visible) {

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                Method m = TextView.class.getDeclaredMethod(
                        "setCompoundDrawablesRelativeWithIntrinsicBounds", Integer.class, Integer.class, Integer.class, Integer.class);
                m.setAccessible(true);
                if (m != null){
                    m.invoke(mRightTv, 0, 0, visible ? mImageResId : 0, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            mRightTv.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, visible ? mImageResId : 0, 0);
        }
    }

    /**
     * This changes only the divider view; mIsLineVisible keeps its attribute value.
     */
    public void setLineVisible(boolean visible) {
        mDivideView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public EditText getEditText() {
        return mEditText;
    }

    public TextView getRightTv() {
        return mRightTv;
    }

    public void setLineColor(@ColorRes int lineColor) {
        mDivideView.setBackgroundColor(getResources().getColor(lineColor));
    }

    /**
     * The arguments are in pixels and ordered left, right, top, bottom. That differs from
     * setContentMargin, which takes left, top, right, bottom.
     */
    public void setLineMargin(int left, int right, int top, int bottom) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDivideView.getLayoutParams();
        layoutParams.leftMargin = left;
        layoutParams.rightMargin = right;
        layoutParams.topMargin = top;
        layoutParams.bottomMargin = bottom;
        mDivideView.setLayoutParams(layoutParams);
    }

    /**
     * The height is truncated to whole pixels, so 1.7 becomes 1px.
     */
    public void setLineHeight(double lineHeight) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mDivideView.getLayoutParams();
        layoutParams.height = (int) lineHeight;
        mDivideView.setLayoutParams(layoutParams);
    }

    /**
     * The padding replaces whatever contentMargin or the per-side attributes applied.
     */
    public void setContentMargin(int left, int top, int right, int bottom) {
        mContentLayout.setPadding(left, top, right, bottom);
    }


    /**
     * Like setLeftTextSize, the size is taken in pixels.
     */
    public void setRightTextSize(@Dimension int textSize) {
        mRightTv.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSize);
    }

    public void setIsRightTextVisible(boolean isRightTextVisible) {
        mRightTv.setVisibility(isRightTextVisible ? VISIBLE : GONE);
    }
}
