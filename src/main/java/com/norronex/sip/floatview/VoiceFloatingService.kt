/*
 * Keeps the latest start Intent in extras and reads every call detail from it. onCreate registers
 * a local receiver for the show and dismiss actions. showWindow adds one overlay view and starts a
 * ticker on the main thread that refreshes the duration each second. A tap or a dismiss broadcast
 * calls stopSelf, and onDestroy stops the ticker, removes the view and unregisters the receiver.
 */
package com.norronex.sip.floatview

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.PixelFormat
import android.os.Build
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.aldemex.wyguide.R
import com.norronex.sip.ui.AudioCallDetailActivity
import com.norronex.sip.ui.VideoCallDetailActivity
import com.norronex.util.TimeUtil

/**
 * Floating window of a call whose screen was shrunk. It is started with the call screen's extras
 * (comingfrom, callState, stateCode, answerStartTime, isMute, isSpeaker, isVideo), shows the call
 * duration once answered, and a tap opens the call screen again with the same extras.
 * "action_show_floating" shows the window again, "action_dismiss_floating" ends the service.
 */
class VoiceFloatingService : Service() {

    companion object {
        /**
         * True from onCreate to onDestroy; only the service sets it.
         */
        var isStart = false
            private set
    }

    private lateinit var windowManager: WindowManager
    private var floatingView: View? = null
    private var extras: Intent? = null
    private val handler = Handler(Looper.getMainLooper())

    private val ticker = object : Runnable {
        override fun run() {
            // A missing time reads as 0, which shows the waiting text.
            val answerStartTime = extras?.getLongExtra("answerStartTime", 0) ?: 0
            val text = floatingView?.findViewById<TextView>(R.id.tv_floating_duration)
            // Only callState 5 with a positive start time shows the elapsed time, now minus
            // answerStartTime, formatted with the pattern mm:ss.
            if (extras?.getIntExtra("callState", -1) == 5 && answerStartTime > 0) {
                text?.text = TimeUtil.getFormatTime("mm:ss", System.currentTimeMillis() - answerStartTime)
            } else {
                text?.text = "等待接听"
            }
            // Reposts itself every second until onDestroy removes it.
            handler.postDelayed(this, 1000)
        }
    }

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "action_show_floating" -> showWindow()
                "action_dismiss_floating" -> stopSelf()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        isStart = true
        windowManager = getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val filter = IntentFilter("action_show_floating")
        filter.addAction("action_dismiss_floating")
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        if (intent != null) {
            // A null Intent keeps the previous extras; a new one is read by the ticker on its next
            // tick.
            extras = intent
        }
        // A window already shown stays as it is; only extras change.
        showWindow()
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }

    private fun showWindow() {
        // One view at a time, and nothing is shown until extras exist.
        if (floatingView != null || extras == null) {
            return
        }
        val view = LayoutInflater.from(this).inflate(R.layout.layout_voice_floating, null)
        view.setOnClickListener { openCallScreen() }
        // From Android 8 apps must use TYPE_APPLICATION_OVERLAY for such windows; earlier versions
        // use TYPE_PHONE.
        val type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
        } else {
            @Suppress("DEPRECATION")
            WindowManager.LayoutParams.TYPE_PHONE
        }
        val params = WindowManager.LayoutParams(
            WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, type,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.END or Gravity.CENTER_VERTICAL
        windowManager.addView(view, params)
        floatingView = view
        handler.post(ticker)
    }

    private fun openCallScreen() {
        val from = extras ?: return
        val screen = if (from.getBooleanExtra("isVideo", false)) VideoCallDetailActivity::class.java
        else AudioCallDetailActivity::class.java
        val intent = Intent(this, screen)
        // The start Intent's own extras are copied, so the call screen gets what started this
        // service.
        from.extras?.let { intent.putExtras(it) }
        // Back on the call screen, which no longer floats.
        intent.putExtra("isFloat", false)
        // Starting an activity from a Service context needs a new task.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
        // Stopping removes the window in onDestroy.
        stopSelf()
    }

    override fun onDestroy() {
        // The ticker is removed first so it cannot touch a removed view.
        handler.removeCallbacks(ticker)
        floatingView?.let { windowManager.removeView(it) }
        floatingView = null
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver)
        isStart = false
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
