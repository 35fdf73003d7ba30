/*
 * ModuleItem describes one module entry: its code, name and icon; an action given by type, id and
 * URL; a badge colour and count; a selected flag; group name and type; favourite order; and an
 * active time. Gson's @SerializedName maps snake_case JSON keys for the action and badge-colour
 * fields. badgeCount is transient, so it lives only in memory. getActionType prefers the action
 * URL over the stored action type. The selected flag and favourite order each have a primitive and
 * a boxed setter that write the same field.
 */
package com.norronex.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

public class ModuleItem {
    /**
     * Gson and Java serialization both skip transient fields, so badgeCount is never read from or
     * written to JSON and starts at 0 on every new or deserialized object.
     */
    private transient int badgeCount;
    private String code;
    private String name;
    private String icon;
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("action_id")
    private String actionId;
    @SerializedName("action_url")
    private String actionUrl;

    @SerializedName("badge_color")
    private String badgeColor;
    private boolean selected;
    private String groupName;
    private String groupType;
    private int favoriteOrder;
    /**
     * Starts at 0 for the no-argument constructor. The full constructor and the setter can still
     * store null, which getActive_time then returns as is.
     */
    private Long active_time = 0L;

    public ModuleItem() {
    }

    /**
     * Does not touch badgeCount, which stays 0 until setBadgeCount is called.
     */
    public ModuleItem(String code, String name, String icon, String actionType, String actionId,
                      String actionUrl, String badgeColor, boolean selected, String groupName,
                      String groupType, int favoriteOrder, Long active_time) {
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.actionType = actionType;
        this.actionId = actionId;
        this.actionUrl = actionUrl;
        this.badgeColor = badgeColor;
        this.selected = selected;
        this.groupName = groupName;
        this.groupType = groupType;
        this.favoriteOrder = favoriteOrder;
        this.active_time = active_time;
    }

    public int getBadgeCount() {
        return badgeCount;
    }

    public void setBadgeCount(int badgeCount) {
        this.badgeCount = badgeCount;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getActionType() {
        // TextUtils.isEmpty treats both null and "" as empty. With actionType "native", an
        // actionUrl of "" returns "native", while an actionUrl of "page" returns "page". The raw
        // actionType is therefore unreachable through this getter whenever a URL is present.
        if (!TextUtils.isEmpty(actionUrl)) {
            return actionUrl;
        }
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getBadgeColor() {
        return badgeColor;
    }

    public void setBadgeColor(String badgeColor) {
        this.badgeColor = badgeColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getFavoriteOrder() {
        return favoriteOrder;
    }

    public void setFavoriteOrder(int favoriteOrder) {
        this.favoriteOrder = favoriteOrder;
    }

    /**
     * Reads the same field as isSelected; both names return identical values.
     */
    public boolean getSelected() {
        return selected;
    }

    /**
     * Auto-unboxing means passing null here throws NullPointerException, because the field is a
     * primitive boolean.
     */
    public void setSelected(Boolean selected) {
        this.selected = selected;
    }

    /**
     * Unboxes into the primitive int field, so a null argument throws NullPointerException.
     */
    public void setFavoriteOrder(Integer favoriteOrder) {
        this.favoriteOrder = favoriteOrder;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }

    @Override
    public String toString() {
        // Prints the raw actionType, not getActionType's URL-first result, and leaves out
        // actionUrl, badgeCount and active_time.
        return "ModuleItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", actionType='" + actionType + '\'' +
                ", actionId='" + actionId + '\'' +
                ", badgeColor='" + badgeColor + '\'' +
                ", selected=" + selected +
                ", groupName='" + groupName + '\'' +
                ", groupType='" + groupType + '\'' +
                ", favoriteOrder=" + favoriteOrder +
                '}';
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    public Long getActive_time() {
        return active_time;
    }

    public void setActive_time(Long active_time) {
        this.active_time = active_time;
    }
}
