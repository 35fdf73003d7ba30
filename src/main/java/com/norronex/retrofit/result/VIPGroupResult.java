/*
 * Wraps a list of groups, each with a cloud id, a name and two image strings, groupAvatar and
 * portraitUri, read through getters.
 */
package com.norronex.retrofit.result;

import java.util.List;

public class VIPGroupResult {
    private List<GroupsBean> groups;

    public List<GroupsBean> getGroups() {
        return groups;
    }

    public static class GroupsBean {
        private String groupCloudId;
        private String groupName;
        private String groupAvatar;
        /**
         * Kept as a separate string from groupAvatar; this class does not relate the two.
         */
        private String portraitUri;

        public String getGroupCloudId() {
            return groupCloudId;
        }

        public String getGroupName() {
            return groupName;
        }

        public String getGroupAvatar() {
            return groupAvatar;
        }

        public String getPortraitUri() {
            return portraitUri;
        }
    }
}
