/*
 * Carries an organization node with its list of child nodes, exposed through plain getters and
 * setters with no derived logic.
 */
package com.norronex.entity.register;

import java.util.List;

public class SearchResult {
    private List<Organization.DataBean> children;
    private Organization.DataBean parent;

    public List<Organization.DataBean> getChildren() {
        return children;
    }

    public void setChildren(List<Organization.DataBean> children) {
        this.children = children;
    }

    public Organization.DataBean getParent() {
        return parent;
    }

    public void setParent(Organization.DataBean parent) {
        this.parent = parent;
    }
}
