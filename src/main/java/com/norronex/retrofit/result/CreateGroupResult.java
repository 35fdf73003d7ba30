/*
 * Result of creating a group, carrying the group's cloud id and name as strings under their
 * snake_case field names.
 */
package com.norronex.retrofit.result;

public class CreateGroupResult {
    /**
     * group_cloud_id : 123131321321
     * group_name : 某某的群
     */

    private String group_cloud_id;
    private String group_name;

    /**
     * The id is kept as a String, so a long id like the sample 123131321321, which is above the
     * int limit of 2147483647, needs no numeric parsing.
     */
    public String getGroup_cloud_id() {
        return group_cloud_id;
    }

    public void setGroup_cloud_id(String group_cloud_id) {
        this.group_cloud_id = group_cloud_id;
    }

    public String getGroup_name() {
        return group_name;
    }

    public void setGroup_name(String group_name) {
        this.group_name = group_name;
    }
}
