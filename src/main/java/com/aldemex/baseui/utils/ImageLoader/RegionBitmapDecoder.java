/*
 * A Glide decoder that turns an encoded image buffer into a bitmap cut from the centre of the
 * image to the target's aspect ratio. It runs only when a request sets DECODE_REGION to true.
 * decode first reads just the image bounds through a marked stream, then rewinds it. It then opens
 * a BitmapRegionDecoder on the same buffered stream and decodes the computed centre rectangle,
 * downsampled, in RGB_565. The bitmap pool is looked up once and kept, and the crop rectangle is
 * rebuilt on every call.
 */
package com.aldemex.baseui.utils.ImageLoader;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Rect;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;
import com.bumptech.glide.util.ByteBufferUtil;
import com.bumptech.glide.util.ExceptionCatchingInputStream;
import com.bumptech.glide.util.MarkEnforcingInputStream;
import com.aldemex.libvanke.LibApplication;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public class RegionBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    /**
     * Read limit for the mark set before the bounds pass; the header read has to stay within these
     * 5 MiB so that reset can rewind to the first byte.
     */
    private static final int MARK_POSITION = 5 * 1024 * 1024;
    //自定义个开关handles的option，利于扩展
    public static final Option<Boolean> DECODE_REGION = Option.memory("RegionBitmapDecoder", false);

    private final String ID = RegionBitmapDecoder.class.getName();
    /**
     * Glide's shared bitmap pool, fetched on the first decode and reused afterwards; each returned
     * resource is tied to it.
     */
    private BitmapPool mPool;

    /**
     * Crop rectangle of the latest decode, replaced on every call.
     */
    private Rect mRect;

    /**
     * Claims a buffer solely on the option value, without looking at the image bytes.
     */
    @Override
    public boolean handles(ByteBuffer source, Options options) throws IOException {
        //处理options为空，自定义的option为空
        if (options == null) {
            return false;
        }
        if (options.get(DECODE_REGION) == null) {
            return false;

        }
        return options.get(DECODE_REGION).booleanValue();
    }

    /**
     * Returns null instead of throwing, both for a null buffer and for any exception raised once
     * the stream has been rewound.
     */
    @Override
    public Resource<Bitmap> decode(ByteBuffer data, int outWidth, int outHeight, Options options) throws IOException {
        if (data == null) {
            return null;
        }
        //获取一个享元池
        if (mPool == null) {
            mPool = Glide.get(LibApplication.getApp()).getBitmapPool();
        }
        // The buffer stream is wrapped in turn by buffering, exception-catching and mark-enforcing
        // layers, so the header can be read and then rewound.
        InputStream is = ByteBufferUtil.toStream(data);

        //计算inSampleSize
        ArrayPool byteArrayPool = Glide.get(LibApplication.getApp()).getArrayPool();
        byte[] bytes = byteArrayPool.get(64 * 1024, byte[].class);
        RecyclableBufferedInputStream bis = new RecyclableBufferedInputStream(
                is, Glide.get(LibApplication.getApp()).getArrayPool());

        ExceptionCatchingInputStream exceptionStream =
                ExceptionCatchingInputStream.obtain(bis);
        MarkEnforcingInputStream invalidatingStream =
                new MarkEnforcingInputStream(exceptionStream);

        BitmapFactory.Options ops = new BitmapFactory.Options();
        // First pass only fills in outWidth and outHeight; no pixels are allocated.
        ops.inJustDecodeBounds = true;

        invalidatingStream.mark(MARK_POSITION);
        BitmapFactory.decodeStream(invalidatingStream, null, ops);
        int width = ops.outWidth;
        int height = ops.outHeight;

        byteArrayPool.put(bytes);

        // The same options object is reused for the region decode.
        ops.inJustDecodeBounds = false;
        try {
            //复原重新读取
            invalidatingStream.reset();
            // Reads from the rewound buffered layer, which sits beneath the marking wrappers.
            BitmapRegionDecoder decoder = BitmapRegionDecoder.newInstance(bis, false);
            // Integer ratio on the larger side, e.g. 3000x4000 to 300x300 gives max(13, 10) = 13;
            // BitmapFactory then rounds this down to the power of two 8.
            int sampleSize = Math.max(height / outHeight, width / outWidth);
            ops.inSampleSize = sampleSize;
            Bitmap.Config config = Bitmap.Config.RGB_565;
            ops.inPreferredConfig = config;

            //计算rect参数，直接从图片中间区域截取。
            float left = 0f;
            float top;
            float scale;
            // The target is scaled up until it just fits inside the source, and the excess side is
            // cropped equally from both ends. For example, 3000x4000 to 300x300 gives scale 10, top 500
            // and rect (0,500,3000,3500). 4000x3000 gives left 500 and rect (500,0,3500,3000).
            scale = Math.min((float) width / outWidth, (float) height / outHeight);
            if (height > width) {
                left = Math.max(0f, (width - outWidth * scale) / 2f);
                top = (height - outHeight * scale) / 2f;
                if (top < 0f) {
                    top = 0f;
                }
            } else {
                float tempX = (width - outWidth * scale) / 2f;
                left = tempX < 0f ? 0f : tempX;
                top = Math.max(0f, (height - outHeight * scale) / 2f);
            }
            // The origin is truncated and the size is rounded; e.g. 4000x3000 to 300x200 gives
            // scale 13.33, left 0 and top 166.67, so the rect is (0,166,4000,2833).
            mRect = new Rect((int) left, (int) top,
                    (int) (left + (int) (outWidth * scale + 0.5f)), (int) (top + (int) (outHeight * scale + 0.5f)));

            // Only the rectangle is decoded, shrunk by inSampleSize, so a 3000x3000 region at
            // sample 8 comes out about 375x375.
            Bitmap bitmap = decoder.decodeRegion(mRect, ops);
            decoder.recycle();

            // Once wrapped, the bitmap goes back to mPool when Glide recycles the resource.
            return BitmapResource.obtain(bitmap, mPool);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        } finally {
            // Returns the exception-catching wrapper for reuse on every path, failures included.
            exceptionStream.release();
        }
    }
}
