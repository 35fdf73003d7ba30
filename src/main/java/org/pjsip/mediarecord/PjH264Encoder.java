package org.pjsip.mediarecord;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;

/**
 * H.264 encoder of the recorded video: takes NV12 frames and hands the encoded stream, and its
 * format once known, to the muxer.
 */
public class PjH264Encoder {
    private final MediaCodec mCodec;
    private PjMP4Muxer mMuxer;
    private MediaFormat mOutFormat;

    public PjH264Encoder(int width, int height, int frameRate, int bitRate, int maxGOP) throws IOException {
        MediaFormat format = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, width, height);
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // The key frame interval in seconds, from the group of pictures in frames.
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, Math.max(1, maxGOP / Math.max(1, frameRate)));
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
    }

    public void setMuxer(PjMP4Muxer muxer) {
        mMuxer = muxer;
    }

    /**
     * Encodes one frame; ts is its time in milliseconds.
     */
    public void offerEncoder(byte[] data, int ts) {
        mOutFormat = PjAACEncoder.encode(mCodec, data, ts, mMuxer, true, mOutFormat);
    }

    public MediaFormat getH264EncodeOutFormat() {
        return mOutFormat;
    }

    public void close() {
        mCodec.stop();
        mCodec.release();
    }
}
