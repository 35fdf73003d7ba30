package com.norronex.entity.register;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * One level of the organization tree shown while registering: the parent organization and its
 * children.
 */
public class Organization {
    private DataBean parent;
    private List<DataBean> data;

    public DataBean getParent() {
        return parent;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * An organization; next tells what the level below it is, and it travels between the
     * registration screens as an extra.
     */
    public static class DataBean implements Serializable {
        private String code;
        private String name;
        @SerializedName("organization_code")
        private String organizationCode;
        @SerializedName("level_code")
        private String levelCode;
        @SerializedName("child_grade")
        private String childGrade;
        private int next;
        private DataBean parent;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getOrganizationCode() {
            return organizationCode;
        }

        public String getLevelCode() {
            return levelCode;
        }

        public String getChildGrade() {
            return childGrade;
        }

        public int getNext() {
            return next;
        }

        public DataBean getParent() {
            return parent;
        }

        public void setParent(DataBean parent) {
            this.parent = parent;
        }
    }
}
