/*
 * Carries push-notification extra fields and turns them into the Intent for the screen to open
 * when the notification is tapped. The static overload maps a type string to an activity and an
 * extra key. The instance method falls back to the launch screen, adds task flags and attaches
 * itself as a Serializable extra.
 */
package com.norronex.http.response;

import android.content.Context;
import android.content.Intent;

import com.norronex.activity.fm.WebViewActivity;
import com.norronex.activity.launch.LaunchActivity;
import com.norronex.activity.message.MessageDetailActivity;
import com.norronex.activity.task.TaskDetailActivity;

import java.io.Serializable;

/**
 * 极光extra数据json对应类
 */
public class JPushExtras implements Serializable{
	public String action_type;//跳转类型 message消息，fm_push网页,task工单详情页
	public String action_id;//跳转的ID
	public String message;//消息内容
	public String title; //消息标题
	public int msg_id;//消息的id
	
	public static Intent getJumpAction(Context context,String type,String id){
		Intent intent=null;
		// A null or unknown type matches no branch and returns null; calling equals on the literal
		// avoids dereferencing a null type.
		if("task".equals(type)){
			intent=new Intent(context,TaskDetailActivity.class);
			intent.putExtra("taskNo", id);
		}else if("fm_push".equals(type)){
			intent=new Intent(context,WebViewActivity.class);
			intent.putExtra("url", id);
		}else if("message".equals(type)){
			intent=new Intent(context,MessageDetailActivity.class);
			intent.putExtra("msgId", id);
		}
		return intent;
	}
	
	/**
	 * 获取点击后跳转的页面
	 * @param context
	 * @return
	 */
	public Intent getJumpAction(Context context){
		Intent intent=getJumpAction(context, action_type, action_id);
		if(intent==null){
			intent=new Intent(context,LaunchActivity.class);
		}
		// NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
		// removes activities above an existing instance of the target.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// The whole object goes along, so the opened screen can read every push field, not only
		// the id.
		intent.putExtra("extras", this);
		return intent;
	}
}
