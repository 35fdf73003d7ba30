/*
 * Writes encoded audio and video buffers into an MP4 file through MediaMuxer, and can roll over to
 * a second, pre-built file. addTrack registers the two tracks and starts the muxer once both
 * exist; pumpStream drops samples until then. Sample timestamps are replaced with wall-clock
 * microseconds measured from the first written sample. muxerNextMP4 prepares a next muxer that
 * already has both tracks, and a later video buffer passing the check in switchNextMuxerHandle
 * closes the current file and swaps the next one in. presentationTimeMs is static, so all
 * instances share it, and PjMediaMuxer reads it.
 */
package org.pjsip.mediarecord;

import android.media.MediaCodec;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.util.Log;

import java.nio.ByteBuffer;

public class PjMP4Muxer {
    private static final String TAG = "PjMP4Muxer.java";
    /**
     * Track indexes stay -1 until addTrack assigns them; close resets them to -1.
     */
    private MediaMuxer mMuxer = null;
    private int mVideoTrackIndex = -1;
    private int mAudioTrackIndex = -1;

    /**
     * Prepared roll-over muxer with its own track indexes; null when no next file is pending.
     */
    private MediaMuxer mNextMuxer = null;
    private int mNextVideoTrackIndex = -1;
    private int mNextAudioTrackIndex = -1;

    /**
     * Zero means no sample has been timed yet, so the next pumpStream call takes the current time
     * as the file's origin.
     */
    private long startPts = 0;//微秒级
    private static long presentationTimeMs=0;//毫秒级

    /**
     * If MediaMuxer cannot be created, the exception is only printed and mMuxer stays null, which
     * makes addTrack and pumpStream return without doing anything.
     */
    public PjMP4Muxer(String pathName) {
        try {
            mMuxer = new MediaMuxer(pathName,
                    MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public synchronized void addTrack(MediaFormat inputFormat, boolean isVideo) {
        if (mMuxer == null) {
            return;
        }

        // Once both tracks exist the muxer has started, and later calls are ignored rather than
        // adding a track to a started muxer.
        if( ( mAudioTrackIndex != -1 && mVideoTrackIndex != -1) ) return;

        int index = mMuxer.addTrack(inputFormat);
        Log.i(TAG, String.format("addTrack %s result %d", isVideo ? "video" : "audio", index));
        if (isVideo) {
            mVideoTrackIndex = index;
            if (mAudioTrackIndex != -1) {
                Log.i(TAG, "both audio and video added,and muxer is started");
                // Whichever of the two track calls comes second starts the muxer, so the order of
                // audio and video does not matter.
                mMuxer.start();
            }
        } else {
            mAudioTrackIndex = index;
            if (mVideoTrackIndex != -1)
                mMuxer.start();
        }
    }

    public synchronized void
        pumpStream(ByteBuffer buf, MediaCodec.BufferInfo bufferInfo, boolean isVideo) {

        // The roll-over check runs before anything is written, so the buffer that triggers the
        // switch becomes the first sample of the new file.
        switchNextMuxerHandle(buf,isVideo);

        if (mMuxer == null) {
            return;
        }
        if (mAudioTrackIndex == -1 || mVideoTrackIndex == -1) {
            return;
        }

        // Example: if the first sample arrives at 5000000 µs on the nano clock, startPts becomes
        // 5000000, and a sample 40 ms later gets presentationTimeUs of about 40000.
        long currentPts=System.nanoTime() / 1000;

        if(startPts == 0){
            startPts=currentPts;//start record,set  timestamp to 0
        }

        long presentationTimeUs = (System.nanoTime() / 1000 - startPts);
        // Whatever timestamp the encoder set is overwritten with this elapsed time.
        bufferInfo.presentationTimeUs = presentationTimeUs;

        // While no next file is pending, this tracks elapsed time in ms (2500000 µs gives 2500);
        // muxerNextMP4 sets it to 0 and it is not updated again until the swap.
        if(mNextMuxer == null)//原MP4录像
            presentationTimeMs=bufferInfo.presentationTimeUs/1000;//下个MP4文件的起始时间戳准备

        // Codec config buffers are skipped because MediaMuxer takes that data from the format
        // given to addTrack.
        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
            // Codec config data is not written as a sample.
        }else if (bufferInfo.size != 0) {
            // Position and limit restrict the buffer to the valid bytes described by bufferInfo.
            buf.position(bufferInfo.offset);
            buf.limit(bufferInfo.offset + bufferInfo.size);
            mMuxer.writeSampleData(isVideo ? mVideoTrackIndex : mAudioTrackIndex, buf,
                    bufferInfo);
        }

        if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
            Log.i(TAG, "BUFFER_FLAG_END_OF_STREAM received");
        }
    }

    //判断音频轨道是否添加
    public boolean isAudioTrackAdd(){
        return (mAudioTrackIndex != -1);
    }

    //判断视频轨道是否添加
    public boolean isVideoTrackAdd(){
        return (mVideoTrackIndex != -1);
    }

    public static long getPresentationTimeMs(){
        return presentationTimeMs;
    }

    /**
     * Both tracks are added here; if creation or addTrack throws, the exception is only printed.
     */
    public void muxerNextMP4(String pathName, MediaFormat videoFormat,  MediaFormat audioFormat) {
        try {
            mNextMuxer = new MediaMuxer(pathName, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
            mNextVideoTrackIndex = mNextMuxer.addTrack(videoFormat);
            mNextAudioTrackIndex = mNextMuxer.addTrack(audioFormat);
            presentationTimeMs = 0;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A muxer with both tracks has been started and is stopped, then released; the state reset
     * means the next file's timestamps start again from zero.
     */
    public void close(){

        if (mMuxer !=null){

            if((mAudioTrackIndex != -1 && mVideoTrackIndex != -1) ){

                Log.i(TAG, "muxer is started. now it will be stoped.");
                try {
                    mMuxer.stop();
                    mMuxer.release();
                }catch (IllegalStateException e){
                    e.printStackTrace();
                    Log.e(TAG,"PjMP4Muxer stop failed,Meesage:"+e.getMessage());
                }
                mAudioTrackIndex = -1;
                mVideoTrackIndex = -1;
                startPts=0;
                presentationTimeMs=0;
                return;
            }

            // A muxer that never got both tracks was never started, so it is only released.
            mMuxer.release();
            Log.i(TAG, String.format( "muxer is failed to be stoped."));
        }
    }

    /**
     * 切换下个MP4，软编码I帧头 0x 00 00 00 01 65
     * @param buf
     */
    private void switchNextMuxerHandle(ByteBuffer buf,boolean isVideo){

        // Only video buffers can trigger a switch, and only when the byte at index 4 matches the
        // value checked below.
        if(!isVideo) return;

        //判断是不是I帧头
        if(buf.get(4) == (byte)0x65 ){

            if(mNextMuxer != null){

                // close finishes the current file and clears startPts, so timing restarts for the
                // new file.
                close();//停止当前录像，才能切换下个录像

                mMuxer = mNextMuxer;

                //设置新MP4的轨道索引
                mVideoTrackIndex = mNextVideoTrackIndex;
                mAudioTrackIndex = mNextAudioTrackIndex;

                // The new muxer is started only if muxerNextMP4 managed to add both tracks.
                if((mAudioTrackIndex != -1 && mVideoTrackIndex != -1) ){
                    mMuxer.start();
                }

                mNextMuxer = null;//为下次的MP4预留对象
                mNextVideoTrackIndex = -1;
                mNextAudioTrackIndex = -1;
            }
        }
    }
}
