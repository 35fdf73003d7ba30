/*
 * Describes a group's details: member count and limit, creation value, announcement, avatar, name,
 * safe-mode and favourite flags, the member list and the owner cloud ids. Members are nested
 * MembersBean entries, each with a cloud id, a name and an avatar. Every field is plain state with
 * a getter and setter and no checks, so lists and strings stay null until they are set.
 */
package com.norronex.im.beans;

import java.util.List;

public class IMGroupExtraInfos {

    private int total_members;
    private String created;
    private String announce;
    private int max_members;
    private String group_avatar;
    private String group_name;
    private boolean safe_mode;
    private boolean favourite;
    private List<MembersBean> members;
    /**
     * A list, so a group may record more than one owner cloud id, and an ownership check must
     * search it rather than compare a single value.
     */
    private List<String> owner_cloud_id;

    public boolean isFavourite() {
        return favourite;
    }

    public void setFavourite(boolean favourite) {
        this.favourite = favourite;
    }

    public boolean isSafe_mode() {
        return safe_mode;
    }

    public void setSafe_mode(boolean safe_mode) {
        this.safe_mode = safe_mode;
    }

    public int getTotal_members() {
        return total_members;
    }

    public void setTotal_members(int total_members) {
        this.total_members = total_members;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getAnnounce() {
        return announce;
    }

    public void setAnnounce(String announce) {
        this.announce = announce;
    }

    public int getMax_members() {
        return max_members;
    }

    public void setMax_members(int max_members) {
        this.max_members = max_members;
    }

    public String getGroup_avatar() {
        return group_avatar;
    }

    public void setGroup_avatar(String group_avatar) {
        this.group_avatar = group_avatar;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }

    public List<MembersBean> getMembers() {
        return members;
    }

    public void setMembers(List<MembersBean> members) {
        this.members = members;
    }

    public List<String> getOwner_cloud_id() {
        return owner_cloud_id;
    }

    public void setOwner_cloud_id(List<String> owner_cloud_id) {
        this.owner_cloud_id = owner_cloud_id;
    }

    public static class MembersBean {

        private String cloud_id;
        private String name;
        /**
         * Typed as Object, so its runtime type depends on what was stored; callers must check it
         * before treating it as a URL string.
         */
        private Object avatar;

        public String getCloud_id() {
            return cloud_id;
        }

        public void setCloud_id(String cloud_id) {
            this.cloud_id = cloud_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Object getAvatar() {
            return avatar;
        }

        public void setAvatar(Object avatar) {
            this.avatar = avatar;
        }
    }

    @Override
    public String toString() {
        // Prints every field except safe_mode and favourite; only created and group_name are
        // quoted, and members print through MembersBean's default toString.
        return "IMGroupExtraInfos{" +
                "total_members=" + total_members +
                ", created='" + created + '\'' +
                ", announce=" + announce +
                ", max_members=" + max_members +
                ", group_avatar=" + group_avatar +
                ", group_name='" + group_name + '\'' +
                ", members=" + members +
                ", owner_cloud_id=" + owner_cloud_id +
                '}';
    }
}
