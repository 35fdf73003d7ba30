/*
 * Supplies per-level layouts and binders for tree rows. Because getViewType returns the node's
 * level, each depth gets its own view type, keyed the same way as getNodeLayoutId(level).
 */
package com.norronex.commonview.treeview.base;

import android.view.View;

import com.norronex.commonview.treeview.TreeNode;

public abstract class BaseNodeViewFactory {

  public abstract int getNodeLayoutId(int level);

  public abstract BaseNodeViewBinder getNodeViewBinder(View itemView, int level);

  public int getViewType(TreeNode node) {
    return node.getLevel();
  }

}
