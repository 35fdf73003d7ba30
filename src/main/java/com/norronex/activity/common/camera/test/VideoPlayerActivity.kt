/*
 * Plays the video file whose path arrives in the "mMP4Path" intent extra. The controller bar is
 * shown for four seconds, and playback restarts each time it completes, so the video loops.
 */
package com.norronex.activity.common.camera.test

import android.os.Bundle
import android.text.TextUtils
import android.widget.MediaController
import androidx.appcompat.app.AppCompatActivity
import com.aldemex.wyguide.R
import kotlinx.android.synthetic.main.activity_video_player.*

/**
 * 视频播放界面
 */
class VideoPlayerActivity : AppCompatActivity() {

    var mMediaController: MediaController? = null

    private var mMP4Path: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_video_player)
        mMP4Path = intent.getStringExtra("mMP4Path")
        this.mMediaController = MediaController(this)
        if (!TextUtils.isEmpty(mMP4Path)) {
            video_view.setVideoPath(mMP4Path)
            video_view.setMediaController(mMediaController)
            video_view.seekTo(0)//设置播放起始位置
            video_view.requestFocus()
            video_view.start()//开始播放
        }
        // Posted so that show() runs once the view is attached. It is posted even when no path was
        // given.
        video_view.post { mMediaController?.show(4000) }///视频控制条会显示指定的时间：单位是 毫秒（ms）
        video_view.setOnCompletionListener {
            // Setting the path again on completion restarts playback from the start. An empty path
            // leaves playback stopped.
            if (!TextUtils.isEmpty(mMP4Path)) {//循环播放
                video_view.setVideoPath(mMP4Path)
                video_view.start()//开始播放
            }
        }
    }
}
