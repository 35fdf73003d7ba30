// Stand-in for RongCloud's PushNotificationMessage: a push notification's conversation, text and extra.
package io.rong.push.notification;

/**
 * Unlike RongCloud's PushNotificationMessage, this stub is not Parcelable and carries only these
 * five fields.
 */
public class PushNotificationMessage {
    private String conversationType;
    private String targetId;
    private String pushTitle;
    private String pushContent;
    private String extra;

    public PushNotificationMessage(String conversationType, String targetId, String pushTitle, String pushContent, String extra) {
        this.conversationType = conversationType;
        this.targetId = targetId;
        this.pushTitle = pushTitle;
        this.pushContent = pushContent;
        this.extra = extra;
    }

    public String getConversationType() {
        return conversationType;
    }

    public String getTargetId() {
        return targetId;
    }

    public String getPushTitle() {
        return pushTitle;
    }

    public String getPushContent() {
        return pushContent;
    }

    public String getExtra() {
        return extra;
    }
}
