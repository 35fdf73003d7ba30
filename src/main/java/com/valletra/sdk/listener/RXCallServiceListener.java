package com.valletra.sdk.listener;

/**
 * 通话回调总接口
 */
public interface RXCallServiceListener {

    /**
     * Unlike the call callbacks below, this one carries no callId, so its arguments cannot tell a
     * listener which call the size belongs to. Width and height arrive as plain ints, and no unit
     * is stated. The size may be reported again whenever the video changes.
     */
    void onVideoSize(int width, int height);

    /**
     * 服务状态发送变化时候的回调
     */
    void onStackStatus(boolean isStart);

    /**
     *  呼出的回调接口
     * @param callId  呼出操作成功时SDK返回的通话Id，后续操作都需要使用该Id,如接听，拒绝等
     * @param userAccount 呼出的用户account
     * @param displayName  呼出的用户姓名
     * @param isVideoCall 是否是视频通话，true是视频通话，false是音频通话
     */
    void onOutgoingCall(int callId, String userAccount, String displayName, boolean isVideoCall);

    /**
     * 呼入来电的回调接口
     * @param callId  呼出操作成功时SDK返回的通话Id，后续操作都需要使用该Id,如接听，拒绝等
     * @param userAccount  呼出的用户account
     * @param displayName 呼出的用户姓名
     * @param isVideoCall 是否是视频通话，true是视频通话，false是音频通话
     */
    void onIncomingCall(int callId, String userAccount, String displayName, boolean isVideoCall);

    /**
     * 通话状态发生改变的回调接口
     * @param callId  呼出操作成功时SDK返回的通话Id，后续操作都需要使用该Id,如接听，拒绝等
     * @param infoCode 目前一些call info的状态值。
     *  1-无效的号码/错误的地址
     *
     *  0-正常
     *  403-拒绝通话
     *  404-地址不存在
     *  486-正忙
     *  487-取消通话
     *  488-拒绝当前媒体类型
     *  200-成功
     * @param status 通话状态
     *                  * inline static const char * const InvStateText[] =
     *                  *
     *                  * // '09 UNKNOWN',
     *                  * // '01 CALLING',
     *                  * //    '02 INCOMING',
     *                  * // '03 EARLY',
     *                  * // '04 CONNECTING',
     *                  * // '05 CONFIRMED',
     *                  * //  '06 DISCONNCTD',
     *                  *
     *                  *  "Null",        //< Before INVITE is sent or received  <font color="#FF0000">未知，SDK没必要用到。</font>
     *                  * "Calling",      //< After INVITE is sent    <font color="#FF0000">呼出状态，已经呼出对方，在呼叫，SDK可以不用响应</font>
     *                  * "Incoming",     //< After INVITE is received.   <font color="#FF0000">呼入状态，video status含有VideoCall就是视频通话，没有视频就是音频来电</font>
     *                  * "Early",        //< After response with To tag.   <font color="#FF0000">大部分时候，会跳过这个状态，直接到confirm. 从呼叫到连接，中间0到5秒不等，对方接听或者来电响铃中。</font>
     *                  * "Connecting",   //< After 2xx is sent/received.    <font color="#FF0000">音视频连接中</font>
     *                  * "Confirmed",    //< After ACK is sent/received.   <font color="#FF0000">音视频连接上</font>
     *                  * "Disconnected", //< Session is terminated.  <font color="#FF0000">呼叫或者通话挂断</font>
     * @param statusCode 目前statusCode的状态值是可靠的。其中
     * 100-呼叫中（Trying/ Ringing），
     * 200-接通中（connecting)，
     * 未收到回执的时候通话时长为0
     * @param statusText 网络层描述
     */
    void onCallStatus(int callId, int infoCode, int status, String statusText);
}
