package com.norronex.activity.common.resident.model;

import com.chad.library.adapter.base.entity.node.BaseExpandNode;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The projects and grids whose houses and residents the staff member may see.
 */
public class ProjectsPrivilegeResult {
    @SerializedName("project_codes")
    private List<String> projectCodes;
    @SerializedName("grid_codes")
    private List<String> gridCodes;
    private List<ProjectsBean> projects;

    public List<String> getProjectCodes() {
        return projectCodes;
    }

    public List<String> getGridCodes() {
        return gridCodes;
    }

    public List<ProjectsBean> getProjects() {
        return projects;
    }

    /**
     * A project of the house list; its houses are added as child nodes once they are loaded.
     */
    public static class ProjectsBean extends BaseExpandNode {
        private String code;
        private String name;
        private transient List<BaseNode> childNode;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        @Override
        public List<BaseNode> getChildNode() {
            return childNode;
        }

        public void setChildNode(List<BaseNode> childNode) {
            this.childNode = childNode;
        }
    }
}
