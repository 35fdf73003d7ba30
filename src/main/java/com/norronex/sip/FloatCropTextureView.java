/*
 * Shows SIP video on a TextureView scaled to fill the view with its aspect kept and the overflow
 * cropped, and lets the user drag it as a floating window that glides to the nearer side edge on
 * release. The SurfaceTexture is kept when its surface is destroyed and released only on window
 * detach, so getSurface can hand out one Surface for the view's whole attached life. On touch-down
 * the start point is recorded, on move the view follows the finger, and on up MoveAnimator carries
 * it to an edge and a short tap is reported as a click. Bounds come from the parent's size and are
 * refreshed on each touch-down and after a configuration change.
 */
package com.norronex.sip;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;

import com.valletra.sdk.utils.SipLog;

/**
 * A TextureView that center-crops the video to fill the view and can be
 * dragged around and snapped to the nearest side edge.
 */
public class FloatCropTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = FloatCropTextureView.class.getSimpleName();


    /**
     * Kept when onSurfaceTextureDestroyed returns false, put back into the view by
     * onSurfaceTextureAvailable, and released in onDetachedFromWindow.
     */
    private SurfaceTexture mSurfaceTexture;// Sip 视频纹理
    private Surface mSurface;
    private final Matrix mMatrix = new Matrix();
    /**
     * Source video size read by onMeasure for the crop; volatile so a write from another thread is
     * seen by the UI thread. The start values apply until setVideoSize is called.
     */
    private volatile int mVideoWidth = 480;
    private volatile int mVideoHeight = 640;
    /**
     * Right-most X that keeps the view inside its parent (parent width minus view width), not the
     * screen width; set by updateSize.
     */
    protected int mScreenWidth;
    private int mScreenHeight;
    /**
     * Fixed top limit in pixels for dragging only; moveToEdge clamps Y to 0 instead.
     */
    private int mStatusBarHeight;
    private float mOriginalX;
    private float mOriginalY;
    private float mOriginalRawX;
    private float mOriginalRawY;
    /**
     * Y saved on switching to landscape and restored at the next portrait snap; 0 means nothing is
     * saved, so a real Y of exactly 0 is not restored.
     */
    private float mPortraitY;
    private long mLastTouchDownTime;
    private static final int TOUCH_TIME_THRESHOLD = 150;
    private ITextureViewLifeCycleListener itextureViewLifeCycleListener;
    public static final int MARGIN_EDGE = 13;
    /**
     * Side last chosen by isNearestLeft; reused after a rotation rather than recomputed.
     */
    private boolean isNearestLeft = true;
    public MagnetViewListener mMagnetViewListener;
    protected MoveAnimator mMoveAnimator;

    public FloatCropTextureView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, null);
    }

    public FloatCropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
        mMoveAnimator = new MoveAnimator();
        mStatusBarHeight = 100;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        // If a texture was kept from an earlier destruction, it is put back into the view so the
        // Surface already handed out still draws here; otherwise the new texture becomes the kept
        // one.
        if (mSurfaceTexture != null) {
            setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = surfaceTexture;
        }
        if (itextureViewLifeCycleListener != null) {
            itextureViewLifeCycleListener.available();
        }
        SipLog.d(TAG, "onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        SipLog.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning false stops TextureView from releasing this texture, so a texture still held
        // (not yet released at detach) is kept here for the next onSurfaceTextureAvailable.
        if (mSurfaceTexture != null) {
            mSurfaceTexture = surfaceTexture;
        }
        SipLog.d(TAG, "onSurfaceTextureDestroyed");
        if (itextureViewLifeCycleListener != null) {
            itextureViewLifeCycleListener.destroy();
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SipLog.d(TAG, "onDetachedFromWindow");
        // Releases what onSurfaceTextureDestroyed kept, so the next onSurfaceTextureAvailable
        // stores a fresh texture and getSurface builds a new Surface.
        if (mSurfaceTexture != null) {
            mSurfaceTexture.release();
            mSurfaceTexture = null;
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    /**
     * 获取Sip视频纹理
     */
    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Prefers the kept texture, which stays set after the view's own texture is gone.
        if (mSurfaceTexture != null) {
            return mSurfaceTexture;
        }
        return super.getSurfaceTexture();
    }

    /**
     * 获取Sip视频源
     */
    public Surface getSurface() {
        // Built once per texture and cached; returns null while there is no texture yet.
        if (mSurface == null && getSurfaceTexture() != null) {
            mSurface = new Surface(getSurfaceTexture());
        }
        return mSurface;
    }

    public void setLifeCycleListener(ITextureViewLifeCycleListener listener) {
        this.itextureViewLifeCycleListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // A zero dimension would divide by zero below; the view then keeps the size from
        // super.onMeasure and no crop transform is set.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }

        // Measure the dimensions
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);

        // Apply transformations
        setMeasuredDimension(width, height);
        // TextureView stretches the frame to the view, so each axis is scaled by scaleR over its
        // own factor to make both equal to the larger one. E.g. a 720x720 view with a 480x640
        // video gives scaleW 1.5, scaleH 1.125 and a matrix of (1, 1.333) about the center, so the
        // frame shows as 720x960 with 120 px cut from the top and bottom.
        float scaleW = 1.0f * width / mVideoWidth;
        float scaleH = 1.0f * height / mVideoHeight;
        float scaleR = Math.max(scaleW, scaleH);
        mMatrix.setScale(scaleR / scaleW, scaleR / scaleH, width / 2, height / 2);
        setTransform(mMatrix);
    }

    /**
     * 每次更改时需要调用此方法视频源大小
     *
     * @param width  视频宽度
     * @param height 视频高度
     */
    public void setVideoSize(int width, int height) {
        // Only stored; nothing here requests layout, so the crop changes at the next measure pass.
        mVideoWidth = width;
        mVideoHeight = height;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true for every other event claims the whole gesture, so MOVE and UP reach this
        // view.
        if (event == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                changeOriginalTouchParams(event);
                // Bounds are re-read at each touch so the drag uses the parent's current size, and
                // stopping the animator keeps an unfinished snap from moving the view under the
                // finger.
                updateSize();
                mMoveAnimator.stop();
                break;
            case MotionEvent.ACTION_MOVE:
                updateViewPosition(event);
                break;
            case MotionEvent.ACTION_UP:
                clearPortraitY();
                moveToEdge();
                // A click is judged by time alone, whatever the distance dragged, and is reported
                // after the snap has started.
                if (isOnClickEvent()) {
                    dealClickEvent();
                }
                break;
        }
        return true;
    }

    public void moveToEdge() {
        moveToEdge(isNearestLeft(), false);
    }

    protected void dealClickEvent() {
        if (null != mMagnetViewListener) {
            mMagnetViewListener.onClick(this);
        }
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.mMagnetViewListener = magnetViewListener;
    }

    /**
     * Measured from the down time set in changeOriginalTouchParams; e.g. a release 120 ms after
     * down is a click, but one at 150 ms is not.
     */
    protected boolean isOnClickEvent() {
        return System.currentTimeMillis() - mLastTouchDownTime < TOUCH_TIME_THRESHOLD;
    }

    /**
     * mScreenWidth already excludes the view width: with a 1080 px parent and a 300 px view the
     * middle is 390, so an X of 400 snaps right to 767. The result is also stored for use after a
     * rotation.
     */
    protected boolean isNearestLeft() {
        int middle = mScreenWidth / 2;
        isNearestLeft = getX() < middle;
        return isNearestLeft;
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        if (getParent() == null) {
            return;
        }
        final boolean isLandscape = newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE;
        // Must run before the posted snap, which restores this Y when returning to portrait.
        markPortraitY(isLandscape);

        ((ViewGroup) getParent()).post(new Runnable() {
            @Override
            public void run() {
                updateSize();
                moveToEdge(isNearestLeft, isLandscape);
            }
        });
    }

    private void markPortraitY(boolean isLandscape) {
        if (isLandscape) {
            mPortraitY = getY();
        }
    }

    /**
     * Runs passes on the main looper, reposting itself until done. Each pass moves the view by a
     * fraction of the distance still left, that fraction being elapsed ms / 400 capped at 1, so
     * the motion eases out and the final pass lands exactly on the target. E.g. a pass at 100 ms
     * covers a quarter of the remaining gap.
     */
    private class MoveAnimator implements Runnable {
        private Handler handler = new Handler(Looper.getMainLooper());
        private float destinationX;
        private float destinationY;
        private long startingTime;

        void start(float x, float y) {
            this.destinationX = x;
            this.destinationY = y;
            startingTime = System.currentTimeMillis();
            handler.post(this);
        }

        @Override
        public void run() {
            // Ends the chain once the view's root has no parent, so a detached view is not moved.
            if (getRootView() == null || getRootView().getParent() == null) {
                return;
            }
            float progress = Math.min(1, (System.currentTimeMillis() - startingTime) / 400f);
            float deltaX = (destinationX - getX()) * progress;
            float deltaY = (destinationY - getY()) * progress;
            move(deltaX, deltaY);
            if (progress < 1) {
                handler.post(this);
            }
        }

        private void stop() {
            handler.removeCallbacks(this);
        }
    }

    /**
     * X is MARGIN_EDGE or mScreenWidth minus it. Y is the current Y, or the saved portrait Y when
     * returning to portrait, clamped to 0..mScreenHeight minus the view height; if the view is
     * taller than the parent, that bound is negative and wins.
     */
    private void moveToEdge(boolean isLeftEdge, boolean isLandscape) {
        float moveDistance = isLeftEdge ? MARGIN_EDGE : mScreenWidth - MARGIN_EDGE;
        float y = getY();
        if (!isLandscape && mPortraitY != 0) {
            y = mPortraitY;
            clearPortraitY();
        }
        mMoveAnimator.start(moveDistance, Math.min(Math.max(0, y), mScreenHeight -
                getHeight()));
    }


    private void changeOriginalTouchParams(MotionEvent event) {
        mOriginalX = getX();
        mOriginalY = getY();
        mOriginalRawX = event.getRawX();
        mOriginalRawY = event.getRawY();
        mLastTouchDownTime = System.currentTimeMillis();
    }

    private void updateSize() {
        ViewGroup parent = ((ViewGroup) getParent());
        if (parent != null) {
            // Subtracting the view width makes this the right-most X, so the edge math works on
            // the view's left side.
            mScreenWidth = parent.getWidth() - getWidth();
            mScreenHeight = parent.getHeight();
        }
    }

    private void updateViewPosition(MotionEvent event) {
        setX(mOriginalX + event.getRawX() - mOriginalRawX);
        float moveY = mOriginalY + event.getRawY() - mOriginalRawY;
        // The top is clamped first and the bottom second, so in a parent shorter than
        // mStatusBarHeight plus the view height the bottom limit wins. X is not clamped while
        // dragging; the snap on release brings it back.
        if (moveY < mStatusBarHeight) {
            moveY = mStatusBarHeight;
        }
        setY(moveY > mScreenHeight - getHeight() ? mScreenHeight - getHeight() : moveY);
    }

    private void clearPortraitY() {
        mPortraitY = 0f;
    }

    private void move(float deltaX, float deltaY) {
        setX(getX() + deltaX);
        setY(getY() + deltaY);
    }


    public interface MagnetViewListener {
        void onClick(FloatCropTextureView magnetView);
    }

    public interface ITextureViewLifeCycleListener {
        void available();

        void destroy();
    }

}
