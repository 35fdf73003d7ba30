package call.ruixun.com.zytcalllib.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * A video frame of the call screen; its surface is handed to the SIP stack.
 */
public class VideoTextureView extends TextureView {
    private Surface mSurface;

    public VideoTextureView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The surface to draw the video in, or null while the view has no texture yet.
     */
    public Surface getSurface() {
        if (mSurface == null && getSurfaceTexture() != null) {
            mSurface = new Surface(getSurfaceTexture());
        }
        return mSurface;
    }
}
