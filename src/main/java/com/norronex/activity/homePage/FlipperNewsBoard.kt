/*
 * Auto-flipping view that animates FlipperNewsAdapter pages in and out every five seconds.
 * updateNews refills the list it shares with the adapter and then notifies the adapter.
 */
package com.norronex.activity.homePage

import android.content.Context
import android.util.AttributeSet
import android.widget.AdapterViewFlipper
import com.norronex.entity.PushNotice
import com.aldemex.wyguide.R

class FlipperNewsBoard @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AdapterViewFlipper(context, attrs) {
    /**
     * The adapter holds this same list instance, so updates must change it in place rather than
     * replace it.
     */
    internal val news by lazy { ArrayList<PushNotice>() }
    private val flipperAdapter by lazy {
        FlipperNewsAdapter(context, news)
    }

    init {
        setInAnimation(context, R.animator.adapter_flipper_in)
        setOutAnimation(context, R.animator.adapter_flipper_out)
        setAutoStart(true)
        flipInterval = 5000
        setAnimateFirstView(false)
        setAdapter(flipperAdapter)
    }

    fun updateNews(data: List<PushNotice>) {
        // Equal contents skip the clear and the refresh.
        if (news == data) {
            return
        }
        news.clear()
        news.addAll(data)
        flipperAdapter.notifyDataSetChanged()
    }

}
