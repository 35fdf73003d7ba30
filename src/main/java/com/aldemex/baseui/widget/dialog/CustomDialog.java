/*
 * Builds a QMUI dialog with an optional title area (background image, rounded top image, subtitle,
 * title), a content area (subcontent, content, input field) and action buttons, and styles each
 * piece from theme attributes. The builder's chained setters only record values. create makes a
 * CustomDialog, wraps its dialog view in a root layout, builds the title, content and action
 * views, and stacks them vertically with constraints. It then applies width, cancel flags and skin
 * manager, and copies the texts and the live EditText into the dialog so callers can read them
 * back, such as getEditTextContent. The assign helpers amend each view's existing ConstraintLayout
 * params, so they must run after those params are set.
 */
package com.aldemex.baseui.widget.dialog;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.bumptech.glide.Glide;
import com.qmuiteam.qmui.skin.QMUISkinManager;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.util.QMUILangHelper;
import com.qmuiteam.qmui.util.QMUIResHelper;
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogBuilder;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogRootLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialogView;
import com.aldemex.baseui.R;

import java.util.List;

/**
 * 基础样式Dialog
 * 包括title，content，多个action
 */
public class CustomDialog extends QMUIDialog {
    /**
     * 对话框标题
     */
    private CharSequence mTitle;
    /**
     * subtitle
     */
    private CharSequence mSubTitle;
    /**
     * 对话框内容
     */
    private CharSequence mContent;
    /**
     * subcontent
     */
    private CharSequence mSubContent;
    /**
     * Input field built by the builder's onCreateContent and handed over at the end of create. It
     * stays null for a dialog that create never filled.
     */
    private EditText mEditText;
    /**
     * themeResId is passed unchanged to QMUIDialog. BaseStyleDialogBuilder.create makes instances
     * this way and fills the text fields afterwards.
     */
    public CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CharSequence getSubTitle() {
        return mSubTitle;
    }
    /**
     * Package-private like the other setters that lack public, so only code in this package, such
     * as the builder's create, fills these values. Each setter only stores a field and never
     * touches views already built.
     */
    void setSubTitle(CharSequence subTitle) {
        this.mSubTitle = subTitle;
    }

    public CharSequence getTitle() {
        return mTitle;
    }
    /**
     * Overrides Dialog.setTitle but only stores the text and does not call super. The visible
     * title comes from the builder's title TextView, not from this field.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.mTitle = title;
    }
    public CharSequence getSubContent() {
        return mSubContent;
    }
    void setSubContent(CharSequence subContent) {
        this.mSubContent = subContent;
    }

    public CharSequence getContent() {
        return mContent;
    }
    public void setContent(CharSequence Content) {
        this.mContent = Content;
    }

    /**
     * Reads the EditText's text on every call, so it reflects what the user typed. It returns null
     * only when no EditText was handed over. The field exists even when hidden, so a hidden input
     * still yields its preset text, or an empty string when none was set.
     */
    public String getEditTextContent() {
        return mEditText == null ? null : mEditText.getText().toString();
    }
    void setEditText(EditText editText) {
        this.mEditText = editText;
    }
    /**
     * Setter values are read only when create runs, so calls made after create don't change that
     * dialog. Each create call builds new views and overwrites the view fields below with them.
     */
    public static class BaseStyleDialogBuilder extends QMUIDialogBuilder<BaseStyleDialogBuilder> {
        /**
         * It is applied to the dialog view's width in create.
         */
        private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
        private int mMaxWidth = -1; // not specified
        /**
         * Passed to the root layout's setMaxPercent in create. It stays 0.75 unless setMaxPercent
         * changes it.
         */
        private float mMaxPercent = 0.75f;

        /**
         * Both flags start false and create always applies them. A dialog from this builder
         * therefore can't be cancelled by the back key or by an outside touch unless the setters
         * turn them on.
         */
        private boolean mCancelable;
        private boolean mCanceledOnTouchOutside;
        /**
         * Null unless setSkinManager is called. create passes it, null included, to the dialog's
         * setSkinManager.
         */
        private QMUISkinManager mSkinManager;
        private QMUIDialogView.OnDecorationListener mOnDecorationListener;
        /**
         * Image sources for the title area. A non-empty URL wins over a resource id, and an id of
         * 0 or less counts as unset. With neither source, the matching image view is made GONE.
         */
        protected String mImageUrl;
        protected String mTopImageUrl;
        protected int mTopImageResId;
        protected int mImageResId;

        /**
         * Title-area views recreated by each onCreateTitle call. They stay null when hasTitle
         * returned false.
         */
        protected TextView mTitleView;
        protected TextView mSubTitleTextView;
        /**
         * Texts for the title area. A null or empty value hides its TextView. create copies these
         * into the dialog.
         */
        protected CharSequence mTitle;
        protected CharSequence mSubTitle;

        /**
         * Content-area views recreated by each onCreateContent call. They are the targets of
         * assignContentWithAttr.
         */
        protected TextView mContentTv;
        protected TextView mSubContentTv;
        protected CharSequence mContent;
        protected CharSequence mSubContent;
        /**
         * Set by isShowEditText(), but the editText_isShow style attribute can overwrite it. That
         * attribute is applied before onCreateContent checks this flag.
         */
        protected boolean isShowEditText;

        /**
         * Hint and preset text applied when onCreateContent builds the EditText. A hint from the
         * edittext style is applied afterwards and replaces this hint.
         */
        private String mEditTextHint;
        private String mEditTextContent;
        protected EditText mEditText;
        /**
         * Containers whose ids serve as constraint anchors. The assign helpers also use them to
         * resolve the gravity attribute.
         */
        private ConstraintLayout mTitleConstraintLayout;
        private ConstraintLayout mContentConstraintLayout;
        /**
         * Context from the constructor. create builds the CustomDialog with it, while every view
         * uses the dialog's own context.
         */
        private Context mContext;
        protected ImageView mTitleBackgroundImageView;
        protected QMUIRadiusImageView2 mTitleTopImageView;
        /**
         * Divider views created in onCreateContent. assignDivideLayoutWithAttr sets their
         * background, size and constraints.
         */
        private View mContentTopView;
        private View mContentBottomView;

        /**
         * Keeps the context because create needs it to construct the CustomDialog.
         */
        public BaseStyleDialogBuilder(Context context) {
            super(context);
            mContext = context;
        }

        public BaseStyleDialogBuilder setTitle(CharSequence title) {
            mTitle = title;
            return this;
        }
        public BaseStyleDialogBuilder setSubTitle(CharSequence subTitle) {
            mSubTitle = subTitle;
            return this;
        }
        public BaseStyleDialogBuilder setContent(CharSequence content) {
            mContent = content;
            return this;
        }
        public BaseStyleDialogBuilder setSubContent(CharSequence subContent) {
            mSubContent = subContent;
            return this;
        }

        /**
         * Asks for the input field to be shown. A value for editText_isShow in the edittext style
         * overrides this request.
         */
        public BaseStyleDialogBuilder isShowEditText(boolean isShowEditText) {
            this.isShowEditText = isShowEditText;
            return this;
        }

        /**
         * URL for the title background image, loaded with Glide. It takes precedence over
         * setImageResId.
         */
        public BaseStyleDialogBuilder setImageUrl(String url) {
            mImageUrl = url;
            return this;
        }

        /**
         * URL for the rounded top image. It takes precedence over setTopImageResId.
         */
        public BaseStyleDialogBuilder setTopImageUrl(String topImageUrl) {
            mTopImageUrl = topImageUrl;
            return this;
        }

        /**
         * A positive id alone makes hasTitle true, so the title area is built even when there is
         * no title text.
         */
        public BaseStyleDialogBuilder setTopImageResId(int resId) {
            mTopImageResId = resId;
            return this;
        }
        public BaseStyleDialogBuilder setImageResId(int resId) {
            mImageResId = resId;
            return this;
        }

        public BaseStyleDialogBuilder setEditTextHint(String hint) {
            mEditTextHint = hint;
            return this;
        }

        /**
         * Initial text of the input field. It is also what getEditTextContent returns if the user
         * changes nothing.
         */
        public BaseStyleDialogBuilder setEditTextContent(String content) {
            mEditTextContent = content;
            return this;
        }
        /**
         * 添加多个 action
         */
        public BaseStyleDialogBuilder addAction(List<CustomDialogAction> customDialogActions) {
            mActions.addAll(customDialogActions);
            return this;
        }

        /**
         * 设置 dialog 的宽度
         */
        public BaseStyleDialogBuilder setWidth(int width) {
            mWidth = width;
            return this;
        }


        /**
         * A positive value caps the dialog view through setMaxWidth in create. Zero or any
         * negative value, including the default -1, leaves the width uncapped.
         */
        public BaseStyleDialogBuilder setMaxWidth(int maxWidth) {
            mMaxWidth = maxWidth;
            return this;
        }

        /**
         * True when the base builder reports a title or when any background or top image is given
         * by non-empty URL or positive resource id. Example: only setTopImageResId(id) with id > 0
         * makes this true, and onCreateTitle then builds the area with both texts hidden.
         */
        @Override
        protected boolean hasTitle() {
            return super.hasTitle() || !QMUILangHelper.isNullOrEmpty(mImageUrl) || mImageResId>0 || mTopImageResId>0 || !QMUILangHelper.isNullOrEmpty(mTopImageUrl);
        }
        /**
         * Returns null when hasTitle is false, so create lays out without a title. Otherwise it
         * stacks views in one ConstraintLayout. The background image fills the container behind
         * everything and the top image is pinned to the top. The subtitle sits below the top
         * image, and the title sits below the subtitle, pinned to the bottom.
         */
        @Override
        protected View onCreateTitle(QMUIDialog dialog, QMUIDialogView parent, Context context) {
            if (hasTitle()) {
                mTitleView = new TextView(context);
                mTitleView.setId(R.id.vk_dialog_title_tv);
                mTitleView.setText(mTitle);
                mTitleView.setGravity(Gravity.CENTER);

                mSubTitleTextView = new TextView(context);
                mSubTitleTextView.setId(R.id.vk_dialog_subtitle_tv);
                mSubTitleTextView.setText(mSubTitle);
                mSubTitleTextView.setGravity(Gravity.CENTER);

                mTitleBackgroundImageView = new ImageView(context);
                mTitleBackgroundImageView.setId(R.id.vk_dialog_title_img);

                mTitleConstraintLayout = new ConstraintLayout(context);
                mTitleConstraintLayout.setId(R.id.vk_dialog_container);
                // Size 0 with all four edges constrained means match-constraints, so the
                // background stretches over the whole container. It is added first so the children
                // added later draw over it.
                ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams(0,0);
                layoutParams.rightToRight = R.id.vk_dialog_container;
                layoutParams.leftToLeft = R.id.vk_dialog_container;
                layoutParams.topToTop = R.id.vk_dialog_container;
                layoutParams.bottomToBottom = R.id.vk_dialog_container;
                mTitleConstraintLayout.addView(mTitleBackgroundImageView,layoutParams);

                mTitleTopImageView = new QMUIRadiusImageView2(context, null, R.attr.vk_dialog_top_image_style);
                mTitleTopImageView.setId(R.id.vk_dialog_title_top_img);
                // Glide loads into the view asynchronously. With no source the view is GONE, so it
                // takes no space.
                if (!QMUILangHelper.isNullOrEmpty(mImageUrl)) {
                    Glide.with(context).load(mImageUrl).into(mTitleBackgroundImageView);
                } else if (mImageResId>0) {
                    mTitleBackgroundImageView.setImageResource(mImageResId);
                } else {
                    mTitleBackgroundImageView.setVisibility(View.GONE);
                }
                ConstraintLayout.LayoutParams layoutParams2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                layoutParams2.topToTop = R.id.vk_dialog_container;
                layoutParams2.leftToLeft = R.id.vk_dialog_container;
                layoutParams2.rightToRight = R.id.vk_dialog_container;
                mTitleTopImageView.setLayoutParams(layoutParams2);
                if (!QMUILangHelper.isNullOrEmpty(mTopImageUrl)) {
                    Glide.with(context).load(mTopImageUrl).into(mTitleTopImageView);
                } else if (mTopImageResId>0) {
                    mTitleTopImageView.setImageResource(mTopImageResId);
                } else {
                    mTitleTopImageView.setVisibility(View.GONE);
                }

                ConstraintLayout.LayoutParams subTitleParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Anchored to the top image's id. If that image is GONE, ConstraintLayout
                // collapses it to a point at the container top, and the subtitle moves up to
                // there.
                subTitleParams.topToBottom = R.id.vk_dialog_title_top_img;
                subTitleParams.leftToLeft = R.id.vk_dialog_container;
                subTitleParams.rightToRight = R.id.vk_dialog_container;
                mSubTitleTextView.setLayoutParams(subTitleParams);

                ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                // Pinned both under the subtitle and to the container bottom, so the title-area
                // height ends at the title.
                params.topToBottom = R.id.vk_dialog_subtitle_tv;
                params.bottomToBottom = R.id.vk_dialog_container;
                params.leftToLeft = R.id.vk_dialog_container;
                params.rightToRight = R.id.vk_dialog_container;
                mTitleView.setLayoutParams(params);

                // Runs after every view has its constraint params, because the assign helpers read
                // and amend the existing params. Without existing params they would create fresh
                // WRAP_CONTENT ones that lack these anchors.
                assignTitleWithAttr();
                // The top image is added last, so it draws above the background and both texts.
                mTitleConstraintLayout.addView(mSubTitleTextView);
                mTitleConstraintLayout.addView(mTitleView);
                mTitleConstraintLayout.addView(mTitleTopImageView);
                // A null or empty text becomes GONE. The neighbours constrained to that view then
                // attach through the collapsed view.
                if (QMUILangHelper.isNullOrEmpty(mSubTitle)) {
                    mSubTitleTextView.setVisibility(View.GONE);
                } else {
                    mSubTitleTextView.setVisibility(View.VISIBLE);
                }
                if (QMUILangHelper.isNullOrEmpty(mTitle)) {
                    mTitleView.setVisibility(View.GONE);
                } else {
                    mTitleView.setVisibility(View.VISIBLE);
                }

                return mTitleConstraintLayout;
            }
            return null;
        }

        /**
         * Always returns the content container, even when content, subcontent and input are all
         * hidden. create therefore always places a content block. The children stack as
         * subcontent, content, then EditText, each with width 0 so it spans the container between
         * its side constraints.
         */
        @Override
        protected View onCreateContent(QMUIDialog qmuiDialog, QMUIDialogView qmuiDialogView, Context context) {
            mContentTv = new TextView(context);
            mSubContentTv = new TextView(context);
            mContentConstraintLayout = new ConstraintLayout(context);
            mContentTopView = new View(context);
            mContentBottomView = new View(context);
            mContentTv.setGravity(Gravity.CENTER);
            mSubContentTv.setGravity(Gravity.CENTER);
            mContentTv.setId(R.id.vk_dialog_content_tv);
            mSubContentTv.setId(R.id.vk_dialog_subcontent_tv);
            mContentConstraintLayout.setId(R.id.vk_dialog_content_container);
            mContentTopView.setId(R.id.vk_dialog_content_top_view);
            mContentBottomView.setId(R.id.vk_dialog_content_bottom_view);


            // The EditText is always created and handed to the dialog in create. isShowEditText
            // only decides whether it is visible.
            mEditText = new EditText(context);
            mEditText.setId(R.id.vk_dialog_edittext);
            mContentConstraintLayout.addView(mEditText);
            // Preset text and hint are set before styling, so a hint from the edittext style
            // replaces this one.
            mEditText.setText(mEditTextContent);
            mEditText.setHint(mEditTextHint);

            mContentConstraintLayout.addView(mSubContentTv);
            mContentConstraintLayout.addView(mContentTv);

            mContentTv.setText(mContent);
            mSubContentTv.setText(mSubContent);

            // Vertical chain: subcontent's bottom points at content's top, and content's bottom
            // points at the EditText's top, which ends at the container bottom. Hidden members
            // collapse and the chain closes up.
            ConstraintLayout.LayoutParams subLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            subLayoutParams.topToTop = R.id.vk_dialog_content_container;
            subLayoutParams.bottomToTop = R.id.vk_dialog_content_tv;
            subLayoutParams.leftToLeft = R.id.vk_dialog_content_container;
            subLayoutParams.rightToRight = R.id.vk_dialog_content_container;
            mSubContentTv.setLayoutParams(subLayoutParams);

            ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            params.topToBottom = R.id.vk_dialog_subcontent_tv;
            params.bottomToTop = R.id.vk_dialog_edittext;
            params.leftToLeft = R.id.vk_dialog_content_container;
            params.rightToRight = R.id.vk_dialog_content_container;
            mContentTv.setLayoutParams(params);

            ConstraintLayout.LayoutParams editTextParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
            editTextParams.topToBottom = R.id.vk_dialog_content_tv;
            editTextParams.bottomToBottom = R.id.vk_dialog_content_container;
            editTextParams.leftToLeft = R.id.vk_dialog_content_container;
            editTextParams.rightToRight = R.id.vk_dialog_content_container;
            mEditText.setLayoutParams(editTextParams);
            // Must follow the setLayoutParams calls above. It must also precede the isShowEditText
            // check below, since styling may rewrite that flag from editText_isShow.
            assignContentWithAttr();

            // This only hides the field. A true value leaves it VISIBLE, as it was created.
            if (!isShowEditText) {
                mEditText.setVisibility(View.GONE);
            }

            // A null or empty text hides its view. The chain then ties the remaining views
            // together through the collapsed one.
            if (QMUILangHelper.isNullOrEmpty(mContent)) {
               mContentTv.setVisibility(View.GONE);
            }
            if (QMUILangHelper.isNullOrEmpty(mSubContent)) {
               mSubContentTv.setVisibility(View.GONE);
            }
            return mContentConstraintLayout;
        }

        /**
         * For each title-area view it applies text appearance through QMUIResHelper, then layout
         * params from the same style attribute. It works on the current fields, so it must be
         * called after onCreateTitle has built the views and set their params.
         */
        public void assignTitleWithAttr() {
            QMUIResHelper.assignTextViewWithAttr(mTitleView, R.attr.vk_dialog_title_style);
            QMUIResHelper.assignTextViewWithAttr(mSubTitleTextView, R.attr.vk_dialog_subtitle_style);
            assignTextViewLayoutWithAttr(mTitleView, R.attr.vk_dialog_title_style,mTitleConstraintLayout);
            assignTextViewLayoutWithAttr(mSubTitleTextView, R.attr.vk_dialog_subtitle_style,mTitleConstraintLayout);
            assignImageViewWithAttr(mTitleBackgroundImageView, R.attr.vk_dialog_image_style,mTitleConstraintLayout);
            assignImageViewWithAttr(mTitleTopImageView, R.attr.vk_dialog_top_image_style,mTitleConstraintLayout);
        }

        /**
         * Content-area counterpart of assignTitleWithAttr. It runs inside onCreateContent after
         * the constraint params are set. The edittext style also gets the EditText-specific
         * helper, which can change isShowEditText.
         */
        public void assignContentWithAttr() {
            QMUIResHelper.assignTextViewWithAttr(mSubContentTv, R.attr.vk_dialog_subcontent_style);
            QMUIResHelper.assignTextViewWithAttr(mContentTv, R.attr.vk_dialog_content_style);
            assignTextViewLayoutWithAttr(mSubContentTv, R.attr.vk_dialog_subcontent_style, mContentConstraintLayout);
            assignTextViewLayoutWithAttr(mContentTv, R.attr.vk_dialog_content_style, mContentConstraintLayout);

            QMUIResHelper.assignTextViewWithAttr(mEditText, R.attr.vk_dialog_edittext_style);
            assignEditTextWithAttr(mEditText, R.attr.vk_dialog_edittext_style, mContentConstraintLayout);
        }

        /**
         * Styles both divider views from one style. They share background, height, width and side
         * margins. The top view gets its own top and bottom margins, and the bottom view only a
         * top margin. It returns without effect until onCreateContent has created both views.
         * Example: a style with layout_gravity 1 aligns both views to the container start and
         * unsets their end.
         */
        public void assignDivideLayoutWithAttr(int styleId, ConstraintLayout constraintLayout) {
            if (mContentTopView == null || mContentBottomView==null) {
                return;
            }
            // layout_gravity: 1 靠左，3 靠右，其余居中
            int gravity = 2;
            // styleId is a theme attribute resolved against the view context's theme. Only
            // attributes the resolved style actually sets appear in the index loop, so unset ones
            // keep the current params.
            TypedArray typedArray = mContentTopView.getContext().obtainStyledAttributes(null, R.styleable.dialog_style, styleId, 0);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mContentTopView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            ConstraintLayout.LayoutParams layoutParams2 = (ConstraintLayout.LayoutParams) mContentBottomView.getLayoutParams();
            if (layoutParams2 == null) {
                layoutParams2 = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.dialog_style_layout_gravity) {
                    gravity = typedArray.getInt(attr, 2);
                }else if (attr == R.styleable.dialog_style_android_background) {
                    mContentTopView.setBackground(typedArray.getDrawable(attr));
                    mContentBottomView.setBackground(typedArray.getDrawable(attr));
                } else if (attr == R.styleable.dialog_style_android_layout_height) {
                    layoutParams.height = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams2.height = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                } else if (attr == R.styleable.dialog_style_android_layout_width) {
                    layoutParams.width = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.MATCH_PARENT);
                    layoutParams2.width = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.MATCH_PARENT);
                } else if (attr == R.styleable.dialog_style_bottom_divide_to_top) {
                    layoutParams2.topMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_top_divide_top_to_top) {
                    layoutParams.topMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_top_divide_bottom_to_bottom) {
                    layoutParams.bottomMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginLeft) {
                    layoutParams.leftMargin = typedArray.getDimensionPixelSize(attr,0);
                    layoutParams2.leftMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginRight) {
                    layoutParams.rightMargin = typedArray.getDimensionPixelSize(attr,0);
                    layoutParams2.rightMargin = typedArray.getDimensionPixelSize(attr,0);
                }
            }
            // Recycled once the loop ends, so the array must not be read after this point.
            typedArray.recycle();

            if (gravity == 1) {
                layoutParams.startToStart = constraintLayout.getId();
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
                layoutParams2.startToStart = constraintLayout.getId();
                layoutParams2.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            } else if (gravity == 3) {
                layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.endToEnd = constraintLayout.getId();
                layoutParams2.startToStart = ConstraintLayout.LayoutParams.UNSET;
                layoutParams2.endToEnd = constraintLayout.getId();
            } else {
                layoutParams.startToStart = constraintLayout.getId();
                layoutParams.endToEnd = constraintLayout.getId();
                layoutParams2.startToStart = ConstraintLayout.LayoutParams.UNSET;
                layoutParams2.endToEnd = constraintLayout.getId();
            }
            // constrainedWidth keeps a WRAP_CONTENT width from growing past the space between the
            // view's constraints.
            layoutParams2.constrainedWidth = true;
            layoutParams.constrainedWidth = true;
            mContentTopView.setLayoutParams(layoutParams);
            mContentBottomView.setLayoutParams(layoutParams2);
        }

        /**
         * Reads size, margins, background, hint, hint colour, visibility flag and bold style for
         * the input field from one style. Setting isShowEditText here affects visibility only
         * because onCreateContent checks the flag after this call.
         */
        public void assignEditTextWithAttr(EditText editText, int styleId, ConstraintLayout constraintLayout) {
            if (editText == null) {
                return;
            }
            TypedArray typedArray = editText.getContext().obtainStyledAttributes(null, R.styleable.dialog_style, styleId, 0);
            int indexCount = typedArray.getIndexCount();
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) editText.getLayoutParams();
            if (layoutParams == null) {
                // New params default to full width. The EditText built in onCreateContent already
                // has params, so those are amended instead.
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.dialog_style_android_layout_height) {
                    layoutParams.height = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                } else if (attr == R.styleable.dialog_style_android_layout_width) {
                    layoutParams.width = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.MATCH_PARENT);
                } else if (attr == R.styleable.dialog_style_android_layout_marginBottom) {
                    layoutParams.bottomMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginTop) {
                    layoutParams.topMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginLeft) {
                    layoutParams.leftMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginRight) {
                    layoutParams.rightMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_background) {
                    editText.setBackground(typedArray.getDrawable(attr));
                } else if (attr == R.styleable.dialog_style_android_hint) {
                    editText.setHint(typedArray.getString(attr));
                } else if (attr == R.styleable.dialog_style_android_textColorHint) {
                    editText.setHintTextColor(typedArray.getColorStateList(attr));
                } else if (attr == R.styleable.dialog_style_editText_isShow) {
                    isShowEditText = typedArray.getBoolean(attr, false);
                } else if (attr == R.styleable.dialog_style_android_textStyle) {
                    // textStyle 1 clears fake bold and 2 sets it; any other value leaves the paint
                    // unchanged. Example: a style value of 2 calls setFakeBoldText(true).
                    int style = typedArray.getInt(attr, 1);
                    switch (style) {
                        case 1:
                            editText.getPaint().setFakeBoldText(false);
                            break;
                        case 2:
                            editText.getPaint().setFakeBoldText(true);
                            break;
                    }
                }
            }
            typedArray.recycle();

            layoutParams.constrainedWidth = true;
            // constrainedWidth is forced on before the params are written back.
            editText.setLayoutParams(layoutParams);
        }

        /**
         * Works like the text layout helper but without background. It reads gravity, size and
         * margins, and sets the start/end constraints only after the loop. Example: for the
         * background image, which has width 0 and left/right anchors, gravity 3 sets endToEnd to
         * the container and unsets startToStart.
         */
        public void assignImageViewWithAttr(ImageView imageView, int styleId, ConstraintLayout constraintLayout) {
            if (imageView == null) {
                return;
            }
            // layout_gravity: 1 靠左，3 靠右，其余居中
            int gravity = 2;
            TypedArray typedArray = imageView.getContext().obtainStyledAttributes(null, R.styleable.dialog_style, styleId, 0);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) imageView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.dialog_style_layout_gravity) {
                    gravity = typedArray.getInt(attr, 2);
                } else if (attr == R.styleable.dialog_style_android_layout_height) {
                    layoutParams.height = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                } else if (attr == R.styleable.dialog_style_android_layout_width) {
                    layoutParams.width = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.MATCH_PARENT);
                } else if (attr == R.styleable.dialog_style_android_layout_marginBottom) {
                    layoutParams.bottomMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginTop) {
                    layoutParams.topMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginLeft) {
                    layoutParams.leftMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginRight) {
                    layoutParams.rightMargin = typedArray.getDimensionPixelSize(attr,0);
                }
            }
            typedArray.recycle();

            // The gravity read in the loop is applied after it, so attribute order in the style
            // doesn't matter. When layout_gravity is absent, 2 is kept and both start and end are
            // constrained to the container.
            if (gravity == 1) {
                layoutParams.startToStart = constraintLayout.getId();
                layoutParams.endToEnd = ConstraintLayout.LayoutParams.UNSET;
            } else if (gravity == 3) {
                layoutParams.startToStart = ConstraintLayout.LayoutParams.UNSET;
                layoutParams.endToEnd = constraintLayout.getId();
            } else {
                layoutParams.startToStart = constraintLayout.getId();
                layoutParams.endToEnd = constraintLayout.getId();
            }

            layoutParams.constrainedWidth = true;
            imageView.setLayoutParams(layoutParams);
        }

        /**
         * Unlike the image helper, gravity is applied inside the loop through left/right
         * constraints. If the style has no layout_gravity, the anchors set in onCreateTitle or
         * onCreateContent stay as they were. Example: gravity 1 keeps leftToLeft and unsets
         * rightToRight, so the text hugs the left edge.
         */
        public void assignTextViewLayoutWithAttr(View targetView, int styleId, ConstraintLayout constraintLayout) {
            if (targetView == null) {
                return;
            }
            int gravity;
            TypedArray typedArray = targetView.getContext().obtainStyledAttributes(null, R.styleable.dialog_style, styleId, 0);
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) targetView.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT,ConstraintLayout.LayoutParams.WRAP_CONTENT);
            }
            int indexCount = typedArray.getIndexCount();
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.dialog_style_layout_gravity) {
                    // layout_gravity: 1 靠左，3 靠右，其余居中
                    gravity = typedArray.getInt(attr, 2);
                    if (gravity == 1) {
                        layoutParams.leftToLeft = constraintLayout.getId();
                        layoutParams.rightToRight = ConstraintLayout.LayoutParams.UNSET;
                    } else if (gravity == 3) {
                        layoutParams.leftToLeft = ConstraintLayout.LayoutParams.UNSET;
                        layoutParams.rightToRight = constraintLayout.getId();
                    } else {
                        layoutParams.leftToLeft = constraintLayout.getId();
                        layoutParams.rightToRight = constraintLayout.getId();
                    }
                } else if (attr == R.styleable.dialog_style_android_layout_marginBottom) {
                    layoutParams.bottomMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginTop) {
                    layoutParams.topMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginLeft) {
                    layoutParams.leftMargin = typedArray.getDimensionPixelSize(attr,0);
                    // Sets both the absolute and the relative margin to the same value, so the
                    // margin is the same whichever one the layout resolves.
                    layoutParams.setMarginStart(typedArray.getDimensionPixelSize(attr,0));
                } else if (attr == R.styleable.dialog_style_android_layout_marginRight) {
                    layoutParams.rightMargin = typedArray.getDimensionPixelSize(attr,0);
                    layoutParams.setMarginEnd(typedArray.getDimensionPixelSize(attr,0));
                } else if (attr == R.styleable.dialog_style_android_background) {
                    targetView.setBackground(typedArray.getDrawable(attr));
                } else if (attr == R.styleable.dialog_style_android_layout_height) {
                    layoutParams.height = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.WRAP_CONTENT);
                } else if (attr == R.styleable.dialog_style_android_layout_width) {
                    layoutParams.width = typedArray.getLayoutDimension(attr, ConstraintLayout.LayoutParams.MATCH_PARENT);
                }
            }
            typedArray.recycle();

            layoutParams.constrainedWidth = true;
            // Written back even when no attribute matched, which also turns constrainedWidth on
            // for every styled text view.
            targetView.setLayoutParams(layoutParams);
        }

        /**
         * 设置 dialog 能否被用户取消
         */
        @Override
        public BaseStyleDialogBuilder setCancelable(boolean cancelable) {
            // Only records the flag; create passes it to the dialog.
            mCancelable = cancelable;
            return this;
        }

        /**
         * 设置能否点击对话框外部来取消对话框
         */
        @Override
        public BaseStyleDialogBuilder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            // Only records the flag; create passes it to the dialog after the content is attached.
            mCanceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        /**
         * 注册一个装饰监听器，在创建 dialog 时设置给 QMUIDialogView
         */
        @Override
        public BaseStyleDialogBuilder setOnDecorationListener(QMUIDialogView.OnDecorationListener onDecorationListener) {
            // Stored until create sets it on the dialog view fetched back from the root layout.
            mOnDecorationListener = onDecorationListener;
            return this;
        }

        /**
         * 设置 dialog 的最大宽度比例
         */
        @Override
        public BaseStyleDialogBuilder setMaxPercent(float maxPercent) {
            // Stored until create passes it to the root layout.
            mMaxPercent = maxPercent;
            return this;
        }

        /**
         * 设置这个 builder 创建出来的 Dialog 的换肤管理器
         */
        @Override
        public BaseStyleDialogBuilder setSkinManager(QMUISkinManager skinManager) {
            mSkinManager = skinManager;
            return this;
        }

        /**
         * 设置 wrapper 的属性
         */
        private void assignRootAttr(View wrapper) {
            if (wrapper == null) {
                return;
            }
            TypedArray typedArray =
                    wrapper.getContext().obtainStyledAttributes(null, R.styleable.dialog_style, R.attr.vk_dialog_wrap, 0);
            FrameLayout.LayoutParams layoutParams;
            layoutParams = (FrameLayout.LayoutParams) wrapper.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                        FrameLayout.LayoutParams.WRAP_CONTENT);
            }

            int indexCount = typedArray.getIndexCount();
            int topPadding = 0;
            int bottomPadding = 0;
            int leftPadding = 0;
            int rightPadding = 0;
            for (int i = 0; i < indexCount; i++) {
                int attr = typedArray.getIndex(i);
                if (attr == R.styleable.dialog_style_android_layout_marginBottom) {
                    layoutParams.bottomMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginTop) {
                    layoutParams.topMargin = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_layout_marginLeft) {
                    layoutParams.leftMargin = typedArray.getDimensionPixelSize(attr,0);
                    layoutParams.setMarginStart(typedArray.getDimensionPixelSize(attr,0));
                } else if (attr == R.styleable.dialog_style_android_layout_marginRight) {
                    layoutParams.rightMargin = typedArray.getDimensionPixelSize(attr,0);
                    layoutParams.setMarginEnd(typedArray.getDimensionPixelSize(attr,0));
                } else if (attr == R.styleable.dialog_style_android_background) {
                    wrapper.setBackground(typedArray.getDrawable(attr));
                } else if (attr == R.styleable.dialog_style_android_layout_height) {
                    layoutParams.height = typedArray.getLayoutDimension(attr, FrameLayout.LayoutParams.WRAP_CONTENT);
                } else if (attr == R.styleable.dialog_style_android_layout_width) {
                    layoutParams.width = typedArray.getLayoutDimension(attr, FrameLayout.LayoutParams.MATCH_PARENT);
                } else if (attr == R.styleable.dialog_style_android_paddingTop) {
                    topPadding = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_paddingBottom) {
                    bottomPadding = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_paddingLeft) {
                    leftPadding = typedArray.getDimensionPixelSize(attr,0);
                } else if (attr == R.styleable.dialog_style_android_paddingRight) {
                    rightPadding = typedArray.getDimensionPixelSize(attr,0);
                }
            }
            typedArray.recycle();
            // Padding sides the style omits are reset to 0, since all four are passed. Example: a
            // style with only paddingTop 16px yields padding (0, 16, 0, 0).
            wrapper.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
            wrapper.setLayoutParams(layoutParams);
        }

        /**
         * Build order: the dialog first, then the dialog view, root layout and root styling, and
         * only then the title, content and action views. Those three are constrained into the
         * dialog view as a vertical stack of title, content and actions. Each edge falls back to
         * the parent edge when its neighbour is missing.
         */
        @Override
        public QMUIDialog create(int themeResId) {
            mDialog = new CustomDialog(mContext, themeResId);
            // The dialog's context carries themeResId, and every view is built with it. The assign
            // helpers therefore resolve their theme attributes against that theme.
            Context context = mDialog.getContext();
            mDialogView = onCreateDialogView(context);
            mDialogView.setId(R.id.vk_dialog_view);
            mRootView = new QMUIDialogRootLayout(context, mDialogView, onCreateDialogLayoutParams());
            mRootView.setMaxPercent(mMaxPercent);
            assignRootAttr(mDialogView);
            configRootLayout(mRootView);
            // Read back from the root layout, so the rest of create works on the view the root
            // actually holds.
            mDialogView = mRootView.getDialogView();
            mDialogView.setOnDecorationListener(mOnDecorationListener);

            // The title may be null. Content is never null from this builder's onCreateContent,
            // which always returns its container.
            View qmuiDialogViewTitle = onCreateTitle(mDialog, mDialogView, context);
            View qmuiDialogViewMessage = onCreateContent(mDialog, mDialogView, context);
            // The divider thickness is 1dp converted to pixels for the screen density. Its colour
            // comes from the skin attribute.
            setActionDivider(QMUIDisplayHelper.dpToPx(1), R.attr.qmui_skin_support_dialog_action_divider_color, 0, 0);
            View qmuiDialogViewActionContainer = onCreateOperatorLayout(mDialog, mDialogView, context);
            // Fallback ids are assigned before any constraint below refers to getId(). Views that
            // already have ids keep them.
            checkAndSetId(qmuiDialogViewTitle, R.id.qmui_dialog_title_id);
            checkAndSetId(qmuiDialogViewActionContainer, R.id.qmui_dialog_operator_layout_id);
            checkAndSetId(qmuiDialogViewMessage, R.id.qmui_dialog_content_id);

            // With all three present, the title's bottom goes to the content's top, and the
            // content sits between the title bottom and the actions top. The actions' top goes to
            // the content's bottom.
            if (qmuiDialogViewTitle != null) {
                ConstraintLayout.LayoutParams layoutParamsForTitle = onCreateTitleLayoutParams(context);
                if (qmuiDialogViewMessage != null) {
                    layoutParamsForTitle.bottomToTop = qmuiDialogViewMessage.getId();
                } else {
                    if (qmuiDialogViewActionContainer != null) {
                        layoutParamsForTitle.bottomToTop = qmuiDialogViewActionContainer.getId();
                    } else {
                        layoutParamsForTitle.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                    }
                }
                mDialogView.addView(qmuiDialogViewTitle, layoutParamsForTitle);
            }

            if (qmuiDialogViewMessage != null) {
                ConstraintLayout.LayoutParams layoutParamsForMessage = onCreateContentLayoutParams(context);
                if (qmuiDialogViewTitle != null) {
                    layoutParamsForMessage.topToBottom = qmuiDialogViewTitle.getId();
                } else {
                    layoutParamsForMessage.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                }
                if (qmuiDialogViewActionContainer != null) {
                    layoutParamsForMessage.bottomToTop = qmuiDialogViewActionContainer.getId();
                } else {
                    layoutParamsForMessage.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
                }
                // false lets the content block keep its wrapped height even if that exceeds the
                // space between its constraints.
                layoutParamsForMessage.constrainedHeight = false;
                mDialogView.addView(qmuiDialogViewMessage, layoutParamsForMessage);
            }

            if (qmuiDialogViewActionContainer != null) {
                ConstraintLayout.LayoutParams layoutParamsForAction =
                        onCreateOperatorLayoutLayoutParams(context);
                if (qmuiDialogViewMessage != null) {
                    layoutParamsForAction.topToBottom = qmuiDialogViewMessage.getId();
                } else {
                    if (qmuiDialogViewTitle != null) {
                        layoutParamsForAction.topToBottom = qmuiDialogViewTitle.getId();
                    } else {
                        layoutParamsForAction.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
                    }
                }
                mDialogView.addView(qmuiDialogViewActionContainer, layoutParamsForAction);
            }

            ViewGroup.LayoutParams layoutParams = mDialogView.getLayoutParams();
            // The default is WRAP_CONTENT. This assumes the root layout has already given the
            // dialog view its params.
            layoutParams.width = mWidth;
            if (mMaxWidth > 0) {
                mDialogView.setMaxWidth(mMaxWidth);
            }
            mDialogView.setLayoutParams(layoutParams);

            // The root layout goes into the window content at wrapped size.
            mDialog.addContentView(mRootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            mDialog.setCancelable(mCancelable);
            mDialog.setCanceledOnTouchOutside(mCanceledOnTouchOutside);
            mDialog.setSkinManager(mSkinManager);
            // Hook that runs after the dialog is fully assembled and before the builder fields are
            // copied into it.
            onAfterCreate(mDialog, mRootView, context);

            ((CustomDialog) mDialog).setSubTitle(mSubTitle);
            ((CustomDialog) mDialog).setTitle(mTitle);
            ((CustomDialog) mDialog).setSubContent(mSubContent);
            ((CustomDialog) mDialog).setContent(mContent);
            ((CustomDialog) mDialog).setEditText(mEditText);
            // By now the dialog holds the title, subtitle, content, subcontent and the live
            // EditText. Callers cast the QMUIDialog result to CustomDialog to read them through
            // its getters.
            return mDialog;
        }

        /**
         * Gives a fallback id only to a view that has none. The title and content containers
         * already get ids in onCreateTitle and onCreateContent, so the constraints in create use
         * those ids.
         */
        private void checkAndSetId(View view, int id) {
            if (view != null && view.getId() == View.NO_ID) {
                view.setId(id);
            }
        }

    }
}
