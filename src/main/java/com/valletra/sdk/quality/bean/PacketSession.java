/*
 * One timestamped packet count, stored through Java serialization inside CallSession's list
 * columns.
 */
package com.valletra.sdk.quality.bean;

import java.io.Serializable;

public class PacketSession implements Serializable{
    /*
     * 接收、播放、发送包的时间
     */
    public String recorderTime;
    /*
     *每秒接收、播放、发送的包的个数
     */
    public int packets;

}
