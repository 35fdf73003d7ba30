/*
 * Links one H.264 encoder and one AAC encoder to a shared PjMP4Muxer, forwards raw frames to them,
 * and reports recorded time to native code. The constructor creates the muxer and starts a thread
 * that keeps passing PjMP4Muxer's elapsed milliseconds to mediaRecordMuxerMP4Durations until
 * closeEncoder sets the stop flag. Each encoder is created separately and handed the same muxer.
 * recordMuxerNextMP4 uses both encoders' output formats to prepare the muxer's roll-over file.
 */
package org.pjsip.mediarecord;

import android.media.MediaFormat;

public class PjMediaMuxer {

    private static final String TAG="PjMediaMuxer.java";
    private PjMP4Muxer muxer;//mp4复用器

    private PjH264Encoder  h264Encoder;
    private PjAACEncoder   aacEncoder;
    private Thread         mThread;
    private String          videoPath; //mp4文件存储路径
    /**
     * Set by closeEncoder to end the polling loop; nothing clears it again.
     */
    private boolean         stopThreadRun=false;

    public PjMediaMuxer( final String videoPath) {

        this.videoPath     = videoPath;
        this.muxer         = new PjMP4Muxer(videoPath);

        this.stopThreadRun = false;
        mThread =  new Thread(new Runnable() {
            @Override
            public void run() {
                // Calls the native method back to back, with no pause between calls.
                while(!stopThreadRun){
                   mediaRecordMuxerMP4Durations(PjMP4Muxer.getPresentationTimeMs());
                }
            }
        });

        if(mThread!=null){
            mThread.start();
        }
    }

    /**
     * If the encoder constructor throws, the exception is printed and h264Encoder keeps its
     * previous value, so frames may be dropped.
     */
    public void createH264Encoder(int width, int height, int bufferRate,int bitRate,int maxGOP){

        try{
            this.h264Encoder = new PjH264Encoder(width,height,bufferRate,bitRate,maxGOP);
            this.h264Encoder.setMuxer(muxer);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void createAacEncoder(int sampleRateInHz, int channelCount, int bitrate){

        try{
           this.aacEncoder = new PjAACEncoder(sampleRateInHz,channelCount,bitrate);
           this.aacEncoder.setMuxer(muxer);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * If createH264Encoder did not succeed, h264Encoder is null and the frame is dropped.
     */
    public void h264OfferEncoder(byte[] data, int ts){
        synchronized (this){
            if(this.h264Encoder == null) return;
            this.h264Encoder.offerEncoder(data,ts);
        }
    }

    public void aacOfferEncoder(byte[] data, int ts){
        // Synchronizing on this keeps frame offers from overlapping recordMuxerNextMP4 and
        // closeEncoder.
        synchronized (this){
            if(this.aacEncoder == null) return;
            this.aacEncoder.offerEncoder(data,ts);
        }
    }

    /**
     * 预留下个MP4录像
     */
    public void recordMuxerNextMP4(String nextFilePath){
        synchronized (this){
            // Both encoders and both output formats are needed, because the next file must get a
            // video track and an audio track before it can start.
            if(aacEncoder == null || h264Encoder == null) return;
            MediaFormat audioFormat = aacEncoder.getAACEncodeOutFormat();
            MediaFormat videoFormat = h264Encoder.getH264EncodeOutFormat();
            if(audioFormat == null || videoFormat ==null) return;
            muxer.muxerNextMP4(nextFilePath,videoFormat,audioFormat);
            // Pushes the duration, just reset to 0 by muxerNextMP4, to native code right away.
            mediaRecordMuxerMP4Durations(PjMP4Muxer.getPresentationTimeMs());
        }
    }

    public void closeEncoder(){
        synchronized (this){
            // The polling loop is told to stop first; the muxer is then closed before either
            // encoder.
            stopThreadRun = true;
            muxer.close();
            if(h264Encoder != null) h264Encoder.close();
            if(aacEncoder != null) aacEncoder.close();
        }
    }

    //JNI method
    native int mediaRecordMuxerMP4Durations(long timeMs);
}
