// Stand-in for RongCloud IMKit's GroupNotificationMessageData: the data of a group notification.
package io.rong.imkit.model;

import java.util.ArrayList;
import java.util.List;

public class GroupNotificationMessageData {
    private String operatorNickname;
    private String targetGroupName;
    private long timestamp;
    private List<String> targetUserIds = new ArrayList<>();
    private List<String> targetUserDisplayNames = new ArrayList<>();
    private String oldCreatorId;
    private String oldCreatorName;
    private String newCreatorId;
    private String newCreatorName;

    public String getOperatorNickname() {
        return operatorNickname;
    }

    public void setOperatorNickname(String operatorNickname) {
        this.operatorNickname = operatorNickname;
    }

    public String getTargetGroupName() {
        return targetGroupName;
    }

    public void setTargetGroupName(String targetGroupName) {
        this.targetGroupName = targetGroupName;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public List<String> getTargetUserIds() {
        return targetUserIds;
    }

    public List<String> getTargetUserDisplayNames() {
        return targetUserDisplayNames;
    }

    public String getOldCreatorId() {
        return oldCreatorId;
    }

    public void setOldCreatorId(String oldCreatorId) {
        this.oldCreatorId = oldCreatorId;
    }

    public String getOldCreatorName() {
        return oldCreatorName;
    }

    public void setOldCreatorName(String oldCreatorName) {
        this.oldCreatorName = oldCreatorName;
    }

    public String getNewCreatorId() {
        return newCreatorId;
    }

    public void setNewCreatorId(String newCreatorId) {
        this.newCreatorId = newCreatorId;
    }

    public String getNewCreatorName() {
        return newCreatorName;
    }

    public void setNewCreatorName(String newCreatorName) {
        this.newCreatorName = newCreatorName;
    }
}
