/*
 * Builds and shows a popup whose background is a colored rounded bubble with a small triangular
 * pointer aimed at an anchor view. Builder collects the layout id, size, margins and radius in dp,
 * color resource and Direction, then create() makes an anonymous subclass, attaches a
 * CommonPopupHelper and returns apply()'s result. showInContext may first show the content
 * invisibly and retry after 100 ms. showInternalInContext then reads the popup size, picks a
 * horizontal position inside the margins and a side above or below, paints the bubble into a
 * bitmap used as the content background, and shows the popup there. The view setters forward to
 * the helper and return the popup for chaining.
 */
package com.norronex.commonview.popupwin;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;

import com.norronex.util.DisplayUtil;
import com.norronex.util.RunOnUIThreadUtils;
import com.aldemex.wyguide.R;

public abstract class CommonPopup extends BasePopup<CommonPopup> {

    /**
     * Chooses the side of the anchor: above and below force that side, while context puts the
     * popup below only when the anchor's top is at or above the popup height in pixels, and above
     * otherwise.
     */
    public enum Direction {
        above,
        below,
        context;
    }

    private static final int DEFAULT_LAYOUT_PARAMS_HEIGHT = RelativeLayout.LayoutParams.WRAP_CONTENT;
    private static final int DEFAULT_LAYOUT_PARAMS_WIDTH = RelativeLayout.LayoutParams.WRAP_CONTENT;
    /**
     * Default fill color of the bubble when Builder.setBackgroundColorResId is never called.
     */
    private static final int DEFAULT_BACKGROUND_COLOR_RES_ID = R.color.red;
    private static final int DEFAULT_RADIUS_IN_DP = 1;
    /**
     * Used as the pointer's half-width in dp; OFFSET_Y_IN_DP is its height, which is also kept
     * free at the top and bottom of the bubble.
     */
    private static final int OFFSET_X_IN_DP = 10;
    private static final int OFFSET_Y_IN_DP = 8;

    private Context mContext;
    private CommonPopupHelper mHelper;
    private int mWidth;
    private int mHeight;
    private int mRadius;
    private int mMarginStart;
    private int mMarginEnd;
    private int mBackgroundColorResId;
    private Direction mDirection;

    /**
     * A width of -1 (MATCH_PARENT) is replaced by the screen width minus both margins, for example
     * 1080 - 30 - 30 = 1020 px; other widths, including WRAP_CONTENT (-2), are stored as given.
     */
    CommonPopup(Context context, int width, int marginStart, int marginEnd, int height, int backgroundColorResId, Direction direction, int radius) {
        setContext(context);
        this.mContext = context;
        this.mMarginStart = marginStart;
        this.mMarginEnd = marginEnd;
        if (width == -1) {
            this.mWidth = DisplayUtil.getScreenWidth() - this.mMarginStart - this.mMarginEnd;
        } else {
            this.mWidth = width;
        }
        this.mHeight = height;
        this.mBackgroundColorResId = backgroundColorResId;
        this.mDirection = direction;
        this.mRadius = radius;
    }

    protected abstract int getLayoutId();

    @Override
    protected void initViews(View view, CommonPopup popup) {
        // 空实现
    }

    @Override
    protected void initAttributes() {
        // The width and height may still be layout-param constants here; the real pixel size is
        // read later through getWidth() and getHeight().
        int width = mWidth;
        int height = mHeight;
        setContentView(getLayoutId(), width, height);

        setFocusAndOutsideEnable(true);
    }

    /**
     * Same as the two-argument form, with no extra vertical offset.
     */
    public void showInContext(final View anchor) {
        showInContext(anchor, 0);
    }

    public void showInContext(final View anchor, final int offsetYInDp) {
        // If isRealWHAlready() is false, the content is shown invisibly at 0,0 first, so that the
        // delayed second pass can read a nonzero width and height.
        if (!isRealWHAlready()) {
            getContentView().setVisibility(View.INVISIBLE);
            showAtLocation(anchor, Gravity.NO_GRAVITY, 0, 0);
            // After 100 ms the invisible window is dismissed before showInternalInContext opens it
            // again at the computed place; showInternalInContext makes the content visible again.
            RunOnUIThreadUtils.runOnUIDelayed(new Runnable() {
                @Override
                public void run() {
                    dismiss();
                    showInternalInContext(anchor, offsetYInDp);
                }
            }, 100);
        } else {
            showInternalInContext(anchor, offsetYInDp);
        }
    }

    private void showInternalInContext(View anchor, int offsetYInDp) {

        int w = getWidth();
        int h = getHeight();

        // If either size is still zero or negative, nothing is shown and the content stays
        // invisible.
        if (w == 0 || h == 0 || w <= 0 || h <= 0) {
            return;
        }

        Path path = new Path();
        getContentView().setVisibility(View.VISIBLE);

        int xOffset = 0;
        int screenWidth = DisplayUtil.getScreenWidth();

        Rect anchorRect = new Rect();
        //获取控件在屏幕显示的矩形位置
        anchor.getGlobalVisibleRect(anchorRect);
        // Anchor bounds are in screen coordinates, so xOffset and yOffset below are absolute
        // positions for showAtLocation.
        int anchorCenterX = (anchorRect.left + anchorRect.right) / 2;
        // Example with a 1080 px screen, w 600 and margins of 30: a center of 900 overflows, since
        // 900 + 300 > 1080, so xOffset = 1080 - 600 - 30 = 450. A center of 500 gives 500 - 300 =
        // 200. A center of 100 is below 30 + 300, so xOffset = 30.
        if (anchorCenterX >= mMarginStart + w / 2) {//此种情况PopWindow水平方向能保证包裹anchor的水平中心
            if (anchorCenterX + w / 2 > screenWidth) {//PopWindow太靠屏幕右侧
                xOffset = screenWidth - w - mMarginEnd;
            } else {
                xOffset = anchorCenterX - w / 2;
            }
        } else {
            //中心点靠前
            xOffset = mMarginStart;
        }

        //锚点的中心X点
        int anchorMidX = (anchorRect.left > xOffset ? anchorRect.left : xOffset)
                + (anchorRect.right < xOffset + w ? anchorRect.right : xOffset + w);
        // This is the middle of the part of the anchor that overlaps the popup, turned into
        // bitmap-local x. Example: anchor 860..940 with xOffset 450 and w 600 gives (860 + 940) /
        // 2 - 450 = 450, where the pointer tip goes.
        anchorMidX = anchorMidX / 2 - xOffset;
        // The pointer spans anchorMidX ± triangleWidth and is triangleHeight tall. Both branches
        // draw the body from y = triangleHeight to h - triangleHeight, leaving a band of that
        // height at the top and the bottom.
        int triangleWidth = q.rorbin.badgeview.DisplayUtil.dp2px(mContext, OFFSET_X_IN_DP);
        int triangleHeight = q.rorbin.badgeview.DisplayUtil.dp2px(mContext, OFFSET_Y_IN_DP);

        int yOffset = 0;
        // Below is taken for Direction.below, or for context when anchorRect.top <= h. Above is
        // taken for Direction.above, or for context when there are more than h pixels above the
        // anchor. In both branches the converted offsetYInDp is added, so a positive value always
        // moves the popup down.
        if (mDirection != Direction.above && (mDirection != Direction.context || anchorRect.top <= h)) {
            //PopupWindow放在下面
            yOffset = anchorRect.bottom + q.rorbin.badgeview.DisplayUtil.dp2px(mContext, offsetYInDp);

            // The outline runs clockwise from the top-left corner arc, with the pointer cut into
            // the top edge and its tip at y = 0 over the anchor. The arcTo calls use forceMoveTo
            // false, so each corner joins the previous line and the path stays one closed shape.
            path.addArc(0, triangleHeight, mRadius * 2, triangleHeight + mRadius * 2,
                    180, 90);
            path.lineTo(anchorMidX - triangleWidth, triangleHeight);
            path.lineTo(anchorMidX, 0);
            path.lineTo(anchorMidX + triangleWidth, triangleHeight);
            path.lineTo(w - mRadius, triangleHeight);
            path.arcTo(w - mRadius * 2, triangleHeight, w, triangleHeight + mRadius * 2, 270, 90, false);
            path.lineTo(w, h - triangleHeight - mRadius);
            path.arcTo(w - mRadius * 2, h - triangleHeight - mRadius * 2, w, h - triangleHeight, 0, 90, false);
            path.lineTo(mRadius, h - triangleHeight);
            path.arcTo(0, h - triangleHeight - mRadius * 2, mRadius * 2, h - triangleHeight, 90, 90, false);
            path.close();

            // The animation style is set before showAtLocation so that it applies to this showing.
            getPopupWindow().setAnimationStyle(com.aldemex.baseui.R.style.TopPopAnim);
        } else {
            //PopWindow放在上面
            yOffset = anchorRect.top - h + q.rorbin.badgeview.DisplayUtil.dp2px(mContext, offsetYInDp);
            // The same clockwise rounded outline, but the pointer is drawn into the bottom edge on
            // the way back from the bottom-right corner, with its tip at y = h.
            path.addArc(0, triangleHeight, mRadius * 2, triangleHeight + mRadius * 2,
                    180, 90);
            path.lineTo(w - mRadius, triangleHeight);
            path.arcTo(w - mRadius * 2, triangleHeight, w, triangleHeight + mRadius * 2, 270, 90, false);
            path.lineTo(w, h - triangleHeight - mRadius);
            path.arcTo(w - mRadius * 2, h - triangleHeight - mRadius * 2, w, h - triangleHeight, 0, 90, false);
            path.lineTo(anchorMidX + triangleWidth, h - triangleHeight);
            path.lineTo(anchorMidX, h);
            path.lineTo(anchorMidX - triangleWidth, h - triangleHeight);
            path.lineTo(mRadius, h - triangleHeight);
            path.arcTo(0, h - triangleHeight - mRadius * 2, mRadius * 2, h - triangleHeight, 90, 90, false);
            path.close();

            getPopupWindow().setAnimationStyle(com.aldemex.baseui.R.style.BottomPopAnim);
        }

        Resources resources = anchor.getResources();
        // A new w × h bitmap is drawn on every show, so the bubble follows the current anchor
        // position and popup size.
        Bitmap bitmap = createBackgroundBitmapInContext(w, h, path);

        BitmapDrawable background = new BitmapDrawable(resources, bitmap);
        getContentView().setBackground(background);

        // NO_GRAVITY makes xOffset and yOffset plain screen coordinates.
        showAtLocation(anchor, Gravity.NO_GRAVITY, xOffset, yOffset);
    }

    private Bitmap createBackgroundBitmapInContext(int width, int height, Path path) {
        // ARGB_4444 stores each pixel in 16 bits; the path is filled once with the resolved color
        // of mBackgroundColorResId.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        paint.setColor(ContextCompat.getColor(mContext, mBackgroundColorResId));
        canvas.drawPath(path, paint);
        return bitmap;
    }

    //region build Helper
    public void setHelper(CommonPopupHelper helper) {
        // create() sets the helper right after construction; until it is set, every setter below
        // skips its work and just returns this.
        this.mHelper = helper;
    }

    /**
     * Each setter in this region forwards its arguments unchanged to the helper when one is set,
     * and returns this so calls can be chained after create().
     */
    public CommonPopup setText(int viewId, CharSequence value) {
        if (mHelper != null) {
            mHelper.setText(viewId, value);
        }
        return this;
    }

    public CommonPopup setImageResource(int viewId, int imageResId) {
        if (mHelper != null) {
            mHelper.setImageResource(viewId, imageResId);
        }
        return this;
    }

    public CommonPopup setImageBitmap(int viewId, Bitmap imageBitmap) {
        if (mHelper != null) {
            mHelper.setImageBitmap(viewId, imageBitmap);
        }
        return this;
    }

    public CommonPopup setImageDrawable(int viewId, Drawable drawable) {
        if (mHelper != null) {
            mHelper.setImageDrawable(viewId, drawable);
        }
        return this;
    }

    public CommonPopup setBackgroundColor(int viewId, int color) {
        if (mHelper != null) {
            mHelper.setBackgroundColor(viewId, color);
        }
        return this;
    }

    public CommonPopup setBackgroundRes(int viewId, int backgroundRes) {
        if (mHelper != null) {
            mHelper.setBackgroundRes(viewId, backgroundRes);
        }
        return this;
    }

    public CommonPopup setTextColor(int viewId, int textColor) {
        if (mHelper != null) {
            mHelper.setTextColor(viewId, textColor);
        }
        return this;
    }

    public CommonPopup setTextColorRes(int viewId, int textColorRes) {
        if (mHelper != null) {
            mHelper.setTextColorRes(viewId, textColorRes);
        }
        return this;
    }

    public CommonPopup setAlpha(int viewId, float value) {
        if (mHelper != null) {
            mHelper.setAlpha(viewId, value);
        }
        return this;
    }

    public CommonPopup setVisible(int viewId, boolean visible) {
        if (mHelper != null) {
            mHelper.setVisible(viewId, visible);
        }
        return this;
    }

    public CommonPopup linkify(int viewId) {
        if (mHelper != null) {
            mHelper.linkify(viewId);
        }
        return this;
    }

    /**
     * The varargs form applies one typeface to several view ids in a single call.
     */
    public CommonPopup setTypeface(Typeface typeface, int... viewIds) {
        if (mHelper != null) {
            mHelper.setTypeface(typeface, viewIds);
        }
        return this;
    }

    public CommonPopup setProgress(int viewId, int progress) {
        if (mHelper != null) {
            mHelper.setProgress(viewId, progress);
        }
        return this;
    }

    /**
     * This overload passes a max along with the progress, while setMax changes only the max.
     */
    public CommonPopup setProgress(int viewId, int progress, int max) {
        if (mHelper != null) {
            mHelper.setProgress(viewId, progress, max);
        }
        return this;
    }

    public CommonPopup setMax(int viewId, int max) {
        if (mHelper != null) {
            mHelper.setMax(viewId, max);
        }
        return this;
    }

    public CommonPopup setRating(int viewId, float rating) {
        if (mHelper != null) {
            mHelper.setRating(viewId, rating);
        }
        return this;
    }

    public CommonPopup setRating(int viewId, float rating, int max) {
        if (mHelper != null) {
            mHelper.setRating(viewId, rating, max);
        }
        return this;
    }

    public CommonPopup setTag(int viewId, Object tag) {
        if (mHelper != null) {
            mHelper.setTag(viewId, tag);
        }
        return this;
    }

    public CommonPopup setTag(int viewId, int key, Object tag) {
        if (mHelper != null) {
            mHelper.setTag(viewId, key, tag);
        }
        return this;
    }

    public CommonPopup setChecked(int viewId, boolean checked) {
        if (mHelper != null) {
            mHelper.setChecked(viewId, checked);
        }
        return this;
    }

    /**
     * 关于事件的
     */
    public CommonPopup setOnClickListener(int viewId, View.OnClickListener listener) {
        // The listener setters use the same forwarding pattern as the setters above; with no
        // helper, the listener is not attached.
        if (mHelper != null) {
            mHelper.setOnClickListener(viewId, listener);
        }
        return this;
    }

    public CommonPopup setOnTouchListener(int viewId, View.OnTouchListener listener) {
        if (mHelper != null) {
            mHelper.setOnTouchListener(viewId, listener);
        }
        return this;
    }

    public CommonPopup setOnLongClickListener(int viewId, View.OnLongClickListener listener) {
        if (mHelper != null) {
            mHelper.setOnLongClickListener(viewId, listener);
        }
        return this;
    }
    //endregion

    public static class Builder {

        private SparseArray<View> mViews;
        Context mContext;
        int mLayoutId;
        /**
         * Width and height default to WRAP_CONTENT, so the screen-width rule in the constructor
         * applies only when setWidth(-1) is called.
         */
        int mBackgroundColorResId = DEFAULT_BACKGROUND_COLOR_RES_ID;
        int mWidth = DEFAULT_LAYOUT_PARAMS_WIDTH;
        int mHeight = DEFAULT_LAYOUT_PARAMS_HEIGHT;
        /**
         * -1 marks that no radius was set, and create() then uses DEFAULT_RADIUS_IN_DP converted
         * to pixels.
         */
        int mRadius = -1;
        int mMarginStart;
        int mMarginEnd;
        /**
         * Without setDirection, the side is picked from the room above the anchor at show time.
         */
        Direction mDirection = Direction.context;

        private Builder(Context context, int layoutId) {
            mContext = context;
            mLayoutId = layoutId;
        }

        public static Builder obtain(Context context, int layoutId) {
            return new Builder(context, layoutId);
        }


        public Builder setBackgroundColorResId(int backgroundColorResId) {
            mBackgroundColorResId = backgroundColorResId;
            return Builder.this;
        }

        public Builder setWidth(int width) {
            mWidth = width;
            return this;
        }

        /**
         * Margins are given in dp and stored in pixels, unlike setWidth and setHeight, which store
         * their values as given.
         */
        public Builder setMargin(int marginStartInDp, int marginEndInDp){
            this.mMarginStart = q.rorbin.badgeview.DisplayUtil.dp2px(mContext, marginStartInDp);
            this.mMarginEnd = q.rorbin.badgeview.DisplayUtil.dp2px(mContext, marginEndInDp);
            return this;
        }

        public Builder setHeight(int height) {
            mHeight = height;
            return this;
        }

        public Builder setDirection(Direction direction) {
            mDirection = direction;
            return this;
        }

        /**
         * Stores the radius in pixels, so the -1 default check in create() is skipped from then
         * on.
         */
        public Builder setRadius(int radiusInDp) {
            this.mRadius = q.rorbin.badgeview.DisplayUtil.dp2px(mContext, radiusInDp);
            return this;
        }

        public CommonPopup create() {
            if (mRadius == -1) {
                mRadius = q.rorbin.badgeview.DisplayUtil.dp2px(mContext, DEFAULT_RADIUS_IN_DP);
            }
            mViews = new SparseArray<>();
            // The anonymous subclass supplies getLayoutId from this builder, and the helper gets
            // the same layout id and the new popup.
            CommonPopup popup = new CommonPopup(mContext, mWidth, mMarginStart, mMarginEnd, mHeight, mBackgroundColorResId, mDirection, mRadius) {
                @Override
                protected int getLayoutId() {
                    return mLayoutId;
                }
            };
            popup.setHelper(new CommonPopupHelper(mContext, mLayoutId, popup));
            return popup.apply();
        }
    }

}
