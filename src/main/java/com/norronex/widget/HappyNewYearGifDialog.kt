/*
 * Shows a full-screen popup that plays a GIF from the cached theme path and then closes itself
 * after a set number of seconds. The constructor inflates the layout and starts the Glide load.
 * show() starts a timer coroutine, calls the Activity's onDialogShow and then displays the popup.
 * cancel() dismisses the popup and calls onDialogDismiss. Both extension functions set the window
 * alpha to 1.0.
 */
package com.norronex.widget

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import com.bumptech.glide.Glide
import com.norronex.activity.happynewyear.HappyNewYearManager
import com.norronex.cache.CacheConfig
import com.aldemex.wyguide.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class HappyNewYearGifDialog constructor(private val context: Activity) :
    PopupWindow() {
    /**
     * This is the number of seconds before the popup closes itself. show() reads it when it runs,
     * so set it before calling show(). The default of 2 gives a delay of 2000 ms.
     */
    var duration: Int = 2
    init {
        val view = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).inflate(
            R.layout.activity_happy_newyear_gif,
            null
        )
        contentView = view
        this.width = ViewGroup.LayoutParams.MATCH_PARENT
        this.height = ViewGroup.LayoutParams.MATCH_PARENT
        //设置触摸外围可消失
        this.isFocusable = true
        //允许点击外部消失
        this.isOutsideTouchable = true
        update()

        val gif: ImageView = view.findViewById(R.id.gif)
        // The path joins the cache directory constant and the GIF name as they are, with no
        // separator added here.
        Glide.with(context).asGif().load(CacheConfig.CACHE_THEME_UI +HappyNewYearManager.GIF).into(gif);
    }

    fun show() {
        //异步延时执行
        CoroutineScope(Dispatchers.IO).launch {
            // The wait runs off the main thread. The popup must be dismissed on the UI thread,
            // which is why the code switches to Main to call dismiss().
            delay(1000L * duration)

            CoroutineScope(Dispatchers.Main).launch {
                dismiss()
            }
        }
        // The timer starts before the popup is shown. When the timer closes the popup, it calls
        // dismiss() directly, so onDialogDismiss does not run on that path, unlike in cancel().
        context.onDialogShow()
        showAtLocation(context.window.decorView, Gravity.BOTTOM, 0, 0)
    }

    fun cancel() {
        dismiss()
        context.onDialogDismiss()
    }
}

fun Activity.onDialogShow(){
    val layoutParams = window.attributes
    layoutParams.alpha = 1.0f
    window.attributes = layoutParams
}

fun Activity.onDialogDismiss(){
    val layoutParams = window.attributes
    layoutParams.alpha = 1.0f
    window.attributes = layoutParams
}
