// Stand-in for BRVAH 3.x's BaseExpandNode: a node whose children BaseNodeAdapter shows when it is expanded.
package com.chad.library.adapter.base.entity.node;

public abstract class BaseExpandNode extends BaseNode {
    private boolean isExpanded = false;

    public boolean isExpanded() {
        return isExpanded;
    }

    public void setExpanded(boolean expanded) {
        isExpanded = expanded;
    }
}
