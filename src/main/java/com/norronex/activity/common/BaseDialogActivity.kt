/*
 * Builds a dialog-style activity: a shared frame with a title, a confirm text and a close icon,
 * into which each subclass's own layout is inflated. Subclasses supply the child layout, the title
 * and whether the confirm text shows. initViewsAndEvents binds the header views, wires both
 * buttons to close the activity, and finally hands the content container to initView.
 */
package com.norronex.activity.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.aldemex.baseui.ui.BaseCommonActivity
import com.aldemex.libvanke.util.statusbar.StatusBarUtil
import com.aldemex.wyguide.R

/**
 * @描述 Dialog
 */
abstract class BaseDialogActivity : BaseCommonActivity() {
    var sureTextView : TextView? = null
    var cancelImageView : ImageView? = null
    var titleTextView : TextView? = null
    private var sureListener : OnSureListener? = null
    protected var rootLayout : ViewGroup? = null
    protected var contentLayout : FrameLayout? = null

    override fun isStatusBarCustom(): Boolean {
        return false
    }

    override fun isUseAnimEnterAndExitXml(): Boolean {
        return true
    }

    override fun getContentViewLayout(): View? {
        // The frame is inflated with no parent, so it comes back as a detached root view.
        rootLayout = LayoutInflater.from(this).inflate(R.layout.base_dialog_act,null) as ViewGroup

        contentLayout = rootLayout?.findViewById(R.id.contentGroup)

        // contentLayout is passed as the parent only so the child gets FrameLayout layout params;
        // attachToRoot is false, so the next line adds it explicitly.
        val contentView = LayoutInflater.from(this).inflate(getChildViewID(), contentLayout, false)
        contentLayout?.addView(contentView)
        return rootLayout
    }

    override fun getContentViewLayoutID(): Int {
        return 0
    }

    override fun initViewsAndEvents(savedInstanceState: Bundle?) {
        StatusBarUtil.setTranslucent(this)

        sureTextView = findViewById(R.id.sureTv)
        cancelImageView = findViewById(R.id.cancelIv)
        titleTextView = findViewById(R.id.titleTv)

        if (isShowSureTv()) {
            sureTextView?.visibility = View.VISIBLE
            sureTextView?.setOnClickListener{
                // The listener runs before finish(). If no listener was set, the tap only closes
                // the activity.
                sureListener?.onSure()
                finish()
            }
        } else {
            // INVISIBLE rather than GONE keeps the confirm text's space in the header.
            sureTextView?.visibility = View.INVISIBLE
        }

        cancelImageView?.setOnClickListener { finish() }

        titleTextView?.text = getDialogTitle()

        // Runs last, after the header is bound, and passes the container rather than the inflated
        // child view.
        initView(contentLayout)
    }

    abstract fun getChildViewID(): Int
    abstract fun initView(parent: View?)
    abstract fun getDialogTitle(): CharSequence
    abstract fun isShowSureTv(): Boolean

    /**
     * Only the most recent listener is kept. It takes effect only if it is set before the confirm
     * text is tapped.
     */
    fun setOnSureListener(listener : OnSureListener) {
        sureListener = listener
    }

    interface OnSureListener{
        fun onSure()
    }
}
