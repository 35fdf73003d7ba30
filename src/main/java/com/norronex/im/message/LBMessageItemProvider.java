/*
 * Displays LBMessage notifications as text rows with a creation time and turns a tap into in-app
 * navigation. An action type counts as actionable unless it is empty, the literal "null", or
 * "read_only_msg"; this decides whether the tip view shows and whether a tap is handled. On a tap,
 * one fixed route opens the step-count screen directly. Otherwise the action id may get a source
 * parameter and a behaviour report, a click event is tracked, and the router is asked to open the
 * target. The context captured during binding is reused by the click handler and by the "version
 * not supported" dialog when the router cannot find the route.
 */
package com.norronex.im.message;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronex.activity.mainPage.feigetask.userbehavior.AiUserBehavior;
import com.norronex.activity.mainPage.feigetask.userbehavior.UserBehaviorParam;
import com.norronex.activity.stepcount.StepCountMainActivity;
import com.norronex.eventtracking.EventTracking;
import com.norronex.eventtracking.TrackingEvent;
import com.norronex.http.response.PushExtras;
import com.norronex.router.RouterDispatcher;
import com.norronex.widget.CommonDialog;
import com.aldemex.libvanke.router.RouterCallback;
import com.aldemex.wyguide.R;

import io.rong.imkit.conversation.messgelist.provider.BaseMessageItemProvider;
import io.rong.imkit.model.UiMessage;
import io.rong.imkit.widget.adapter.IViewProviderListener;
import io.rong.imkit.widget.adapter.ViewHolder;
import io.rong.imlib.model.MessageContent;

import java.util.List;

public class LBMessageItemProvider extends BaseMessageItemProvider<LBMessage> {

    /**
     * Set on every bind and read by onItemClick and the onLost dialog, so a click relies on at
     * least one earlier bind.
     */
    private Context mContext;

    public LBMessageItemProvider() {
        mConfig.showReadState = true;
        mConfig.showPortrait = false;  //不显示头像
        mConfig.showSummaryWithName = false;  //不显示名字
    }

    @Override
    protected ViewHolder onCreateMessageContentViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.im_custom_text, viewGroup, false);
        return new ViewHolder(viewGroup.getContext(), view);
    }


    @Override
    protected void bindMessageContentViewHolder(ViewHolder yourHolder, ViewHolder parentHolder, final LBMessage content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        mContext = yourHolder.getContext();

        // Empty, "null" and "read_only_msg" action types mark the message as read-only; any other
        // value is actionable.
        final String actionType = content.getAction_type();
        if (!TextUtils.isEmpty(actionType)
                && !"null".equals(actionType)
                && !"read_only_msg".equals(actionType)) {
            // Actionable messages show the tips view, and read-only messages hide the whole
            // more-tips layout.
            yourHolder.getView(R.id.tips).setVisibility(View.VISIBLE);
        } else {
            yourHolder.getView(R.id.more_tips_layout).setVisibility(View.GONE);
        }


        TextView textView = yourHolder.getView(R.id.message);
        textView.setText(content.getMessage());
        TextView createTime = yourHolder.getView(R.id.createTime);
        createTime.setText(content.getCreated());
    }


    @Override
    public Spannable getSummarySpannable(Context context, LBMessage content) {

        if (content == null)
            return null;

        // A trailing space is appended to the message text for the summary.
        return new SpannableString(content.getMessage() + " ");
    }

    @Override
    protected boolean onItemClick(ViewHolder yourHolder, LBMessage content, UiMessage data, int i, List<UiMessage> list, IViewProviderListener<UiMessage> listener) {
        String actionType = content.getAction_type();

        if (!TextUtils.isEmpty(actionType)
                && !"null".equals(actionType)
                && !"read_only_msg".equals(actionType)) {

            // This exact action type bypasses the router and starts StepCountMainActivity. It
            // returns false, so the click is not reported as handled.
            if ("norronex://aldemex.com/user/sport/list".equals(actionType)) {
                mContext.startActivity(new Intent(mContext, StepCountMainActivity.class));
                return false;
            }

            String actionId = content.getAction_id();
            // Only action ids that contain "/feige/info" and lack "source=zyt" are tagged. For
            // example, "x/feige/info?taskId=42" becomes "x/feige/info?taskId=42&source=zyt", and
            // "x/feige/info" becomes "x/feige/info?source=zyt".
            if(!TextUtils.isEmpty(actionId) && actionId.contains("/feige/info") && !actionId.contains("source=zyt")){
                if(actionId.contains("?")){
                    actionId += "&source=zyt";
                } else {
                    actionId += "?source=zyt";
                }
                // Any exception while parsing or reporting is swallowed, so the behaviour report
                // never blocks the navigation below.
                try{
                    UserBehaviorParam param = new UserBehaviorParam();
                    param.userBehaviorType = "to_detail_recommend";
                    // Adding 7 skips "taskId=". From "...?taskId=42&source=zyt" the substring is
                    // "42&source=zyt", and splitting on "&" gives "42". The report is sent only
                    // when "taskId" occurs.
                    int index = actionId.indexOf("taskId");
                    if (index != -1) {
                        // 跳过 "taskId=" 取参数值
                        param.taskSpecId = actionId.substring(index + 7).split("&")[0];
                        AiUserBehavior.alUserBehavior(param);
                    }
                } catch (Exception e){
                }
            }
            // The click event label includes the message's classify value.
            EventTracking.commonEventTrackingMokeClick(TrackingEvent.EventIdClick.ZYT_MESSAGE_DETAIL_CLICK,
                    "消息-" + content.getClassify() + "-查看详情");
            // The router string is built from the original action type and the possibly tagged
            // action id. Only onLost acts: it tells the user to update because the route is
            // unknown.
            RouterDispatcher.INSTANCE.routeInternal(mContext, PushExtras.getRouterString(content.getAction_type(), actionId), null,
                    new RouterCallback() {
                        @Override
                        public void onArrival() {

                        }

                        @Override
                        public void onFound() {

                        }

                        @Override
                        public void onLost(Uri uri) {

                            new CommonDialog(mContext)
                                    .setTitle("版本不支持")
                                    .setMessage("请更新后使用该功能")
                                    .setSingle(true)
                                    .setPositive("确定")
                                    .setOnClickBottomListener(new CommonDialog.OnClickBottomListener() {
                                        @Override
                                        public void onPositiveClick() {

                                        }

                                        @Override
                                        public void onNegtiveClick() {
                                        }
                                    })
                                    .show();

                        }

                        @Override
                        public void onInterceptor() {

                        }
                    });
            // Returning true marks the tap as consumed for actionable messages; read-only ones
            // return false.
            return true;
        } else {
            return false;
        }

    }

    @Override
    protected boolean isMessageViewType(MessageContent messageContent) {
        return messageContent instanceof LBMessage;
    }
}
