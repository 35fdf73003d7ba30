package org.pjsip.mediarecord;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * AAC encoder of the recorded sound: takes 16-bit PCM and hands the encoded stream, and its format
 * once known, to the muxer.
 */
public class PjAACEncoder {
    private static final long TIMEOUT_US = 10000;
    private final MediaCodec mCodec;
    private PjMP4Muxer mMuxer;
    private MediaFormat mOutFormat;

    public PjAACEncoder(int sampleRateInHz, int channelCount, int bitRate) throws IOException {
        MediaFormat format = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, sampleRateInHz, channelCount);
        format.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate);
        mCodec = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
        mCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        mCodec.start();
    }

    public void setMuxer(PjMP4Muxer muxer) {
        mMuxer = muxer;
    }

    /**
     * Encodes one block of samples; ts is its time in milliseconds.
     */
    public void offerEncoder(byte[] data, int ts) {
        mOutFormat = encode(mCodec, data, ts, mMuxer, false, mOutFormat);
    }

    public MediaFormat getAACEncodeOutFormat() {
        return mOutFormat;
    }

    public void close() {
        mCodec.stop();
        mCodec.release();
    }

    /**
     * Queues the input into the codec and drains what it has encoded into the muxer: the output
     * format becomes a track, the encoded buffers its samples. Returns the output format, once
     * known.
     */
    static MediaFormat encode(MediaCodec codec, byte[] data, int ts, PjMP4Muxer muxer, boolean isVideo, MediaFormat outFormat) {
        int inIndex = codec.dequeueInputBuffer(TIMEOUT_US);
        if (inIndex >= 0) {
            ByteBuffer input = codec.getInputBuffer(inIndex);
            input.clear();
            input.put(data);
            codec.queueInputBuffer(inIndex, 0, data.length, ts * 1000L, 0);
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        int outIndex = codec.dequeueOutputBuffer(info, 0);
        while (outIndex != MediaCodec.INFO_TRY_AGAIN_LATER) {
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                outFormat = codec.getOutputFormat();
                if (muxer != null) {
                    muxer.addTrack(outFormat, isVideo);
                }
            } else if (outIndex >= 0) {
                if (muxer != null) {
                    muxer.pumpStream(codec.getOutputBuffer(outIndex), info, isVideo);
                }
                codec.releaseOutputBuffer(outIndex, false);
            }
            outIndex = codec.dequeueOutputBuffer(info, 0);
        }
        return outFormat;
    }
}
