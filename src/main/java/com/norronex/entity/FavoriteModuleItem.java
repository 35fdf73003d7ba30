package com.norronex.entity;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * A module on the user's own workbench ("my apps"). Two items are equal when their codes are, so
 * a list finds an item again by code, whatever its other fields hold.
 */
public class FavoriteModuleItem {
    /**
     * Runtime-only, like ModuleItem's: Gson skips it and it is not stored.
     */
    private transient int badgeCount;
    private String code;
    private String name;
    private String icon;
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("action_url")
    private String actionUrl;
    @SerializedName("action_id")
    private String actionId;
    @SerializedName("badge_color")
    private String badgeColor;

    public FavoriteModuleItem() {
    }

    public FavoriteModuleItem(String code, String name, String icon, String actionType,
                              String actionUrl, String actionId, String badgeColor) {
        this.code = code;
        this.name = name;
        this.icon = icon;
        this.actionType = actionType;
        this.actionUrl = actionUrl;
        this.actionId = actionId;
        this.badgeColor = badgeColor;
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

    /**
     * As in ModuleItem, a non-empty actionUrl is the action that opens the module.
     */
    public String getActionType() {
        if (!TextUtils.isEmpty(actionUrl)) {
            return actionUrl;
        }
        return actionType;
    }

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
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

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FavoriteModuleItem)) {
            return false;
        }
        return TextUtils.equals(code, ((FavoriteModuleItem) o).code);
    }

    @Override
    public int hashCode() {
        return code == null ? 0 : code.hashCode();
    }
}
