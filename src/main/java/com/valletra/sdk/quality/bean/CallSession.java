/*
 * One call-quality record, stored by ORMLite and built by Gson from the JSON passed to
 * QualityManager.addCallSession. Field names therefore serve as both JSON keys and column names.
 */
package com.valletra.sdk.quality.bean;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * No table name is given, so ORMLite derives it from the class name.
 */
@DatabaseTable
public class CallSession {
    /**
     * id
     */
    @DatabaseField(generatedId = true)
    public int sessionId;
    /**
     * 0 被叫，1 主叫
     */
    @DatabaseField
    public int isCaller;
    /**
     * 本机号码
     */
    @DatabaseField
    public String localSipNo;
    /**
     * 本机号码名字
     */
    @DatabaseField
    public String localSipName;
    /**
     * 会话开始时间
     */
    @DatabaseField
    public long answerTime;
    /**
     * 会话结束时间
     */
    @DatabaseField
    public long endTime;
    /**
     * 本次呼叫持续时间
     */
    @DatabaseField
    public long callDuration;
    /**
     * 呼叫类型 0 音频，1 视频
     */
    @DatabaseField
    public int callType;
    /**
     * 对端号码
     */
    @DatabaseField
    public String remoteSipNo;
    /**
     * 对端号码名字
     */
    @DatabaseField
    public String remoteSipName;
    /**
     * 对讲当前讲话人sipno
     */
    @DatabaseField
    public String pocSpeakSipNo;
    /**
     * 对讲当前讲话人名字
     */
    @DatabaseField
    public String pocSpeakSipName;
    /**
     * 会话开始时间
     */
    @DatabaseField
    public long pocCallBeginTime;
    /**
     * 会话结束时间
     */
    @DatabaseField
    public long pocCallEndTime;
    /**
     * 对讲会话持续时间
     */
    @DatabaseField
    public long pocCallDuration;
    /**
     * 发送到服务器的包数量
     */
    @DatabaseField
    public int sendPackets;
    /**
     * 接收到对端的包数量
     */
    @DatabaseField
    public int recPackets;
    /**
     * 本地播放包数量
     */
    @DatabaseField
    public int playPackets;

    /**
     * QualityManager only queues JSON whose text contains this field's name.
     */
    @DatabaseField
    public boolean isPocRecKeepAlivePacket;

    @DatabaseField
    public boolean isPocTalked;

    @DatabaseField
    public boolean isPocSpeaker;

    @DatabaseField
    public String pocMsgDateTime;

    /**
     * SERIALIZABLE columns store the list as Java-serialized bytes, so SerializedList and
     * PacketSession must stay Serializable. Changing PacketSession's fields alters its default
     * serialVersionUID, and rows saved earlier could then no longer be read back.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public SerializedList<PacketSession> sendPerDatas;

    /**
     * Stored the same way as sendPerDatas.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public SerializedList<PacketSession> playPerDatas;

    /**
     * Stored the same way as sendPerDatas.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE)
    public SerializedList<PacketSession> recPerDatas;
}
