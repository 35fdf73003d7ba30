/*
 * Renders ShareMessage content in the IM conversation list as a warning-style card and sends every
 * tap to a fixed helper-list route. The message kit asks isMessageViewType which provider handles
 * a message, then creates the view holder from msg_warn_item and binds the message's fields into
 * it; clicks and summary requests come back through the other overrides.
 */
package com.norronex.im.message.share

import android.content.Context
import android.text.Spannable
import android.text.SpannableString
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import com.norronex.router.RouterDispatcher
import com.aldemex.wyguide.R
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider
import io.rong.imkit.model.UiMessage
import io.rong.imkit.widget.adapter.IViewProviderListener
import io.rong.imkit.widget.adapter.ViewHolder
import io.rong.imlib.model.MessageContent

class ShareItemProvider : BaseMessageItemProvider<ShareMessage>(){


    /**
     * Shows read state but no avatar, and summaries omit the sender name.
     */
    init {
        mConfig.showReadState = true
        mConfig.showPortrait = false
        mConfig.showSummaryWithName = false
    }

    override fun onItemClick(
        holder: ViewHolder?,
        message: ShareMessage?,
        uiMessage: UiMessage?,
        position: Int,
        messages: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ): Boolean {
        // The route ignores the message itself, so every share card opens the same list; returning
        // true marks the click as handled.
        RouterDispatcher.openRoute(
            holder?.context,
            RouterDispatcher.getUrl("/security/message_center/helper_list")
        )
        return true
    }

    override fun getSummarySpannable(context: Context?, message: ShareMessage?): Spannable {
        // Gives these messages no preview text.
        return SpannableString("")
    }

    override fun isMessageViewType(messageContent: MessageContent?): Boolean =
        messageContent is ShareMessage

    override fun onCreateMessageContentViewHolder(parent: ViewGroup?, viewType: Int): ViewHolder {
        val view =
            LayoutInflater.from(parent?.context).inflate(R.layout.msg_warn_item, parent, false)
        return ViewHolder(parent?.context, view)
    }

    override fun bindMessageContentViewHolder(
        holder: ViewHolder?,
        parentHolder: ViewHolder?,
        content: ShareMessage?,
        uiMessage: UiMessage?,
        position: Int,
        messages: MutableList<UiMessage>?,
        listener: IViewProviderListener<UiMessage>?
    ) {
        // Title shows the message type, subtitle its title, then sender and end time; a null
        // content sets all four texts to null.
        holder?.getView<TextView>(R.id.title)?.text = content?.type
        holder?.getView<TextView>(R.id.sub_title_tv)?.text = content?.title
        holder?.getView<TextView>(R.id.sender_tv)?.text = content?.staff
        holder?.getView<TextView>(R.id.expired_tv)?.text = content?.endTime
    }

}
