/*
 * Request body describing a handover of a grid from an old keeper to a new one. It holds the two
 * keeper ids, the grid code, time, reason, description with a picture, online data, two approvers,
 * a cc person and a create type. Each field carries an explicit @SerializedName, so renaming a
 * Java field leaves its JSON key unchanged, while editing an annotation changes what is sent.
 * Fields are filled only through setters, and there is no constructor with arguments, so unset
 * Strings stay null and unset ids stay 0.
 */
package com.norronex.retrofit.param;

import com.google.gson.annotations.SerializedName;

public class PostHandoverParam {

    /**
     * old_keeper_id : 435445466
     * new_keeper_id : 14664560
     * grid_code : ZC002074000004754
     * handover_time : 1529575190818
     * reason : 因个人原因离职
     * handover_description : 所负责网格暂无问题
     * online_data : 在线数据
     * create_type : platform
     */

    @SerializedName("old_keeper_id")
    private int oldKeeperId;
    @SerializedName("new_keeper_id")
    private int newKeeperId;
    @SerializedName("grid_code")
    private String gridCode;
    /**
     * handoverTime is a String, so it is sent as a JSON string even when it holds only digits.
     */
    @SerializedName("handover_time")
    private String  handoverTime;
    @SerializedName("reason")
    private String reason;
    @SerializedName("handover_description")
    private String handoverDescription;
    /**
     * The picture, approver and cc keys are sent like the keys in the sample above. A null one is
     * left out of the JSON under Gson's default settings.
     */
    @SerializedName("handover_description_pic")
    private String handoverDescriptionPic;
    @SerializedName("online_data")
    private String onlineData;
    @SerializedName("first_approver")
    private String firstApprover;
    @SerializedName("second_approver")
    private String secondApprover;
    @SerializedName("cc_person")
    private String ccPerson;
    @SerializedName("create_type")
    private String createType;

    public int getOldKeeperId() {
        return oldKeeperId;
    }

    public void setOldKeeperId(int oldKeeperId) {
        this.oldKeeperId = oldKeeperId;
    }

    public int getNewKeeperId() {
        return newKeeperId;
    }

    public void setNewKeeperId(int newKeeperId) {
        this.newKeeperId = newKeeperId;
    }

    public String getGridCode() {
        return gridCode;
    }

    public void setGridCode(String gridCode) {
        this.gridCode = gridCode;
    }

    public String getHandoverTime() {
        return handoverTime;
    }

    public void setHandoverTime(String handoverTime) {
        this.handoverTime = handoverTime;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getHandoverDescription() {
        return handoverDescription;
    }

    public void setHandoverDescription(String handoverDescription) {
        this.handoverDescription = handoverDescription;
    }

    public String getOnlineData() {
        return onlineData;
    }

    public void setOnlineData(String onlineData) {
        this.onlineData = onlineData;
    }

    public String getFirstApprover() {
        return firstApprover;
    }

    public void setFirstApprover(String firstApprover) {
        this.firstApprover = firstApprover;
    }

    public String getSecondApprover() {
        return secondApprover;
    }

    public void setSecondApprover(String secondApprover) {
        this.secondApprover = secondApprover;
    }

    public String getCcPerson() {
        return ccPerson;
    }

    public void setCcPerson(String ccPerson) {
        this.ccPerson = ccPerson;
    }

    public String getCreateType() {
        return createType;
    }

    public void setCreateType(String createType) {
        this.createType = createType;
    }

    /**
     * These accessors come last, but Gson follows field declaration order, not method order, so
     * their position has no effect on the JSON.
     */
    public String getHandoverDescriptionPic() {
        return handoverDescriptionPic;
    }

    public void setHandoverDescriptionPic(String handoverDescriptionPic) {
        this.handoverDescriptionPic = handoverDescriptionPic;
    }
}
