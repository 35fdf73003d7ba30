/*
 * Gson target for a push's extra JSON, describing a custom voice and its refresh flags.
 */
package com.norronex.receiver;

public class VoiceMessage {

   public String speaker;
   public int speed;
   public String voice;
   public boolean isOffline; // 判断是否收到 离线消息
   public boolean isTaskTimeOutChanged;//是否超时时间修改
}
