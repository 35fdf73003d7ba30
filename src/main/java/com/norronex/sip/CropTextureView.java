/*
 * A TextureView that handles its own surface-texture callbacks, keeps one SurfaceTexture alive
 * across destroy and available cycles, and scales its content so video of the set size fills the
 * view with center cropping. The texture is captured when it first becomes available, returned by
 * getSurfaceTexture, and attached again on later availability. onSurfaceTextureDestroyed returns
 * false so it is not released, and onDetachedFromWindow releases both it and the Surface that
 * getSurface builds lazily. A listener hears each available and destroy event. setVideoSize only
 * stores the size that onMeasure uses.
 */
package com.norronex.sip;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.valletra.sdk.utils.SipLog;

public class CropTextureView extends TextureView implements TextureView.SurfaceTextureListener {

    private static final String TAG = "CropTextureView";


    /**
     * Null until the first availability and again after detach; in between it outlives destroy
     * callbacks.
     */
    private SurfaceTexture mSurfaceTexture;
    /**
     * Built on demand from the current texture and released on detach.
     */
    private Surface mSurface;
    /**
     * Reused on every measure pass, so no new Matrix is allocated.
     */
    private final Matrix mMatrix = new Matrix();
    /**
     * Defaults to 480×640 until setVideoSize is called; a zero in either dimension turns off the
     * scaling in onMeasure.
     */
    private volatile int mVideoWidth = 480;
    private volatile int mVideoHeight = 640;
    private ITextureViewLifeCycleListener itextureViewLifeCycleListener;

    public void setLifeCycleListener(ITextureViewLifeCycleListener listener) {
        this.itextureViewLifeCycleListener = listener;
    }
    public interface ITextureViewLifeCycleListener {
        void available();
        void destroy();

    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // On a later availability the kept texture is attached again in place of the one just
        // supplied, so a Surface built from it stays valid.
        if (mSurfaceTexture != null) {

            setSurfaceTexture(mSurfaceTexture);
        } else {
            mSurfaceTexture = surface;
        }
        if (itextureViewLifeCycleListener!=null){
            itextureViewLifeCycleListener.available();
        }
        SipLog.d(TAG,"onSurfaceTextureAvailable");
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        SipLog.d(TAG, "onSurfaceTextureSizeChanged");
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning false tells TextureView not to release the texture. A texture still held (not
        // yet released at detach) is kept here and released in onDetachedFromWindow.
        if (mSurfaceTexture != null) {
            mSurfaceTexture=surface;
        }
        SipLog.d(TAG, "onSurfaceTextureDestroyed");
        if (itextureViewLifeCycleListener!=null){
            itextureViewLifeCycleListener.destroy();
        }
        return false;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        SipLog.d(TAG, "onDetachedFromWindow");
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

    public CropTextureView(Context context) {
        this(context, null);
    }

    public CropTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registers itself as the listener, so the framework's texture callbacks arrive at this
        // class.
        setSurfaceTextureListener(this);
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // The kept texture takes priority over the framework's current one.
        if (mSurfaceTexture != null) {
            return mSurfaceTexture;
        }
        return super.getSurfaceTexture();
    }

    public Surface getSurface() {
        if (mSurface == null) {
            // Returns null while no texture exists; a Surface is created only once and then
            // reused.
            if (getSurfaceTexture() != null) mSurface = new Surface(getSurfaceTexture());
        }
        return mSurface;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Returning early avoids dividing by zero and leaves the default measured size and the
        // current transform unchanged.
        if (mVideoWidth == 0 || mVideoHeight == 0) {
            return;
        }
        // With an EXACTLY or AT_MOST spec the spec size wins; only with UNSPECIFIED does the video
        // size become the view size.
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);

        float scaleX = width * 1.0f / mVideoWidth;
        float scaleY = height * 1.0f / mVideoHeight;
        // Example: a 1080×1920 view and 480×640 video give scaleX 2.25 and scaleY 3.0, so max is
        // 3.0.
        float max = Math.max(scaleX, scaleY);
        // 计算居中偏移量
        int pivotPointX = width / 2;
        int pivotPointY = height / 2;
        //计算实际缩放比例
        scaleX = max * 1.0f / scaleX;
        // Continuing the example: scaleX becomes 3.0/2.25 ≈ 1.333 and scaleY 1.0. The content,
        // which is stretched to the view by default, widens to 1440×1920; that restores the 3:4
        // ratio, and the overflow is cropped evenly about the center.
        scaleY = max * 1.0f / scaleY;

        mMatrix.setScale(scaleX, scaleY, pivotPointX, pivotPointY);
        // 生效
        setTransform(mMatrix);
    }

    /**
     * 设置视频尺寸
     */
    public void setVideoSize(int videoWidth, int videoHeight) {
        // No layout is requested here, so the new size takes effect on the next measure pass.
        this.mVideoWidth = videoWidth;
        this.mVideoHeight = videoHeight;
    }
}
