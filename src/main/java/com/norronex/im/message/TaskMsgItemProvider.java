/*
 * Shows a task message as a card with the task's title, description and, when its time row is
 * visible, creation time. The conversation list summary is the task description, cut to 100
 * characters and passed through the emoji helper. Tapping the card does nothing beyond reading the
 * task, and the click is not consumed.
 */
package com.norronex.im.message;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.extension.component.emoticon.AndroidEmoji;
import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class TaskMsgItemProvider extends BaseMessageItemProvider<TaskMsg> {

    private static final String TAG = "TaskMsgItemProvider";

    /**
     * The avatar and the sender name are hidden, and the read state is kept.
     */
    public TaskMsgItemProvider() {
        mConfig.showReadState = true;
        mConfig.showPortrait = false;  //不显示头像
        mConfig.showSummaryWithName = false;  //不显示名字

    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof TaskMsg;
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.vk_rc_item_task_msg, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }


    @Override
    protected void bindMessageContentViewHolder(ViewHolder yourHolder, ViewHolder parentHolder, TaskMsg content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {


        // Every text in the card comes from this nested task object.
        Task task = content.getTask();

        //任务标题
        TextView titleTextView = yourHolder.getView(R.id.titleTextView);
        titleTextView.setText(task.getTitle());

        //任务类型
        yourHolder.getView(R.id.bucketTextView).getVisibility();

        //任务描述
        TextView deviceIdTextView = yourHolder.getView(R.id.contentTextView);
        deviceIdTextView.setText(task.getContent());


        //任务时间
        View timeLinearLayout = yourHolder.getView(R.id.timeLinearLayout);
        // The time text is filled only if the time row is already visible; this method never
        // changes that visibility, so it comes from the inflated layout.
        if (timeLinearLayout.getVisibility() == View.VISIBLE) {
            TextView timeTextView = yourHolder.getView(R.id.timeTextView);
            timeTextView.setText(task.getCreated());
        }



    }



    @Override
    protected boolean onItemClick(ViewHolder yourHolder, TaskMsg content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        if (content != null){
            content.getTask();
        }
        // Returning false leaves the click unhandled by this provider.
        return false;
    }

    @Override
    public Spannable getSummarySpannable(Context context, TaskMsg content) {
        // The summary is null when the message, its task, or the task content is null.
        if (content == null){
            return null;
        }else{
            Task task = content.getTask();
            if (task == null){
                return null;
            }else{
                String str = task.getContent();
                if(str != null){
                    // The text is cut to its first 100 characters: a 150-character description
                    // keeps characters 0 to 99, while a 60-character one stays whole.
                    if (str.length() > 100){
                        str = str.substring(0, 100);
                    }
                    // AndroidEmoji.ensure runs on the truncated text, so emoji handling applies
                    // only to what remains.
                    return new SpannableString(AndroidEmoji.ensure(str));
                }else {
                    return null;
                }
            }
        }
    }
}
