/*
 * Subclasses must supply a view id through getCheckableViewId. They may also override
 * onNodeSelectedChanged, which does nothing by default, to react when a node is selected or
 * deselected.
 */
package com.norronex.commonview.treeview.base;

import android.view.View;

import com.norronex.commonview.treeview.TreeNode;

/**
 * NodeViewBinder的带勾选功能的版本
 */

public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

  public CheckableNodeViewBinder(View itemView) {
    super(itemView);
  }

  public abstract int getCheckableViewId();

  /**
   * 选中状态改变时调用
   *
   * @param isSelected 选中状态
   */
  public void onNodeSelectedChanged(TreeNode treeNode, boolean isSelected) {
  }

}
